/*
 * Walks the app from the launcher activity along each activity it starts, opening the next one
 * until none is started. It then records the last screen: the decor view is drawn into an ARGB
 * bitmap, and printTexts walks the same view tree.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import stickerfeed.FeedServer;

/**
 * The start example (README), not part of the test run: plays the host's part, starting the
 * feed stand-in and the launcher, and follows the screens the app opens. It writes the screen it
 * reaches to target/start-screen.png and prints that screen's visible texts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {
    @Test
    public void start() throws Exception {
        FeedServer feed = AppFlow.feed();
        Activity activity = Robolectric.buildActivity(Splash_activity.class).setup().get();
        for (Intent next; (next = AppFlow.next(activity)) != null; ) {
            activity = AppFlow.open(next);
        }
        View root = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size; createBitmap throws if either side is
        // zero.
        Bitmap shot = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(shot));
        // FileOutputStream does not create the target folder, so it must already exist.
        try (FileOutputStream out = new FileOutputStream(new File("target", "start-screen.png"))) {
            shot.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screen: " + activity.getClass().getSimpleName());
        printTexts(root);
        feed.stop();
    }

    private static void printTexts(View view) {
        // An invisible or gone view is skipped together with all of its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Buttons and edit fields are TextViews too, so their texts print; empty texts do not.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
