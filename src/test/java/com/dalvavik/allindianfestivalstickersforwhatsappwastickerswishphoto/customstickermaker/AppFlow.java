/*
 * Test helpers that move the app from screen to screen as a user and the system would, using
 * Robolectric shadows to read the intents an activity started and to deliver results. Most helpers
 * take the next queued intent and open it with open(), so they must be called in the order the app
 * starts screens. Results go back through returnTo, which then runs pending main-thread work.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stickerfeed.FeedServer;

/**
 * Plays the host's part for the tests: starts the screens the app asks for and hands results back,
 * from the launcher on.
 */
public class AppFlow {
    /**
     * Launcher, then the creator, whose button (R.id.cutButton or R.id.cropButton) opens the
     * compose screen, which is returned created and resumed.
     */
    public static BackgroundSaveActivity compose(int buttonId) {
        return compose(creator(), buttonId);
    }

    /**
     * The compose screen that the creator's button (R.id.cutButton or R.id.cropButton) opens,
     * created and resumed.
     */
    public static BackgroundSaveActivity compose(RamaticStickerCreatorActivity creator, int buttonId) {
        creator.findViewById(buttonId).performClick();
        // The click queues an intent started for a result; the next such intent opens the compose
        // screen.
        return (BackgroundSaveActivity) open(shadowOf(creator).getNextStartedActivityForResult().intent);
    }

    /**
     * The gallery answers the compose screen's pick with a w by h image of one colour; returns the
     * editor the compose screen opens then, created and resumed.
     */
    public static Activity pickPhoto(BackgroundSaveActivity compose, int w, int h, int color) throws IOException {
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        // The picked image is a real PNG in the cache folder, so the app decodes it from a file
        // Uri as it would a gallery file.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The first queued result request is the compose screen's pick; answering it makes the
        // screen start the editor, which becomes the next request.
        ShadowActivity.IntentForResult pick = shadowOf(compose).getNextStartedActivityForResult();
        shadowOf(compose).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
        return open(shadowOf(compose).getNextStartedActivityForResult().intent);
    }

    /**
     * Hands the result of the finished activity to the one that started it for a result.
     */
    public static void returnTo(Activity caller, Activity finished) {
        // The original intent pairs the result with its request; the code and data are whatever
        // the finished activity set.
        shadowOf(caller).receiveResult(finished.getIntent(), shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
        // Idling runs the work that the result handler posted to the main looper.
        idle();
    }

    /**
     * Creates and resumes the activity that the intent names.
     */
    public static Activity open(Intent intent) {
        try {
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            // setup() drives create, start, post-create and resume, and makes the activity
            // visible.
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // An unknown class fails the test rather than returning null.
            throw new AssertionError(e);
        }
    }

    public static Intent next(Activity activity) {
        // Each call takes the next started intent off the shadow's queue, so repeated calls walk
        // through the intents in order.
        return shadowOf(activity).getNextStartedActivity();
    }

    public static void idle() {
        // Runs only the tasks that are due now; delayed tasks wait for idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Starts the feed stand-in and points the app's feed URLs at it.
     */
    public static FeedServer feed() throws IOException {
        FeedServer feed = FeedServer.start();
        Confingurationfile.sticker_name = feed.baseUrl() + "/customsticker/stickername.json";
        Confingurationfile.sticker_url = feed.baseUrl() + "/customsticker/tab1.json";
        Confingurationfile.sticker_bg = feed.baseUrl() + "/customsticker/stickerbg.json";
        return feed;
    }

    /**
     * The device reports no network to the screens created after this.
     */
    public static void offline() {
        // Clearing the active network makes connectivity checks report none.
        shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /**
     * Launcher, then the creator screen it opens, created and resumed.
     */
    public static RamaticStickerCreatorActivity creator() {
        // The launcher's first started intent opens the creator.
        return (RamaticStickerCreatorActivity) open(next(Robolectric.buildActivity(Splash_activity.class).setup().get()));
    }

    /**
     * Hands the finished editor's result to the compose screen; returns the view this added to
     * the compose frame (the new overlay), or null.
     */
    public static View overlayFrom(BackgroundSaveActivity compose, Activity editor) {
        // Counted first, so the child at the old count is the first one added; getChildAt gives
        // null when nothing was added.
        int overlays = compose.frameLayout.getChildCount();
        returnTo(compose, editor);
        return compose.frameLayout.getChildAt(overlays);
    }
}
