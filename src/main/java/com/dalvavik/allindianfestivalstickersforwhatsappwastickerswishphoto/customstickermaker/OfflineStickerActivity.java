/*
 * Shows a four-column grid of sticker images read from bundled asset folders and returns the one
 * the user taps. onCreate first decides whether to show a banner ad, using the network state and a
 * comma-separated value in the "MyPref" preferences. It then lists twelve asset folders, joins
 * their kept entries into stickerPaths, and hands that list to OfflineStickersAdapter. A tap in
 * the adapter calls selectSticker with the cell position, which decodes that asset into
 * Utils.stickerBitmap and finishes with RESULT_OK. Pressing back also finishes with RESULT_OK but
 * sets Utils.sticker to 1, while onCreate sets it to 0, and the banner follows the activity
 * through onPause, onResume and onDestroy.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.BaseAdView;
import com.google.android.gms.ads.LoadAdError;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.R;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class OfflineStickerActivity extends Activity {

    /**
     * Each folder has a pair of fields: the raw names returned by AssetManager.list, and the kept
     * entries as asset paths prefixed with the folder name.
     */
    String[] files2021;
    ArrayList<String> paths2021;
    String[] lohriFiles;
    ArrayList<String> lohriPaths;
    String[] pongalFiles;
    ArrayList<String> pongalPaths;

    String[] republicDayFiles;
    ArrayList<String> republicDayPaths;

    String[] januaryStickerFiles;

    ArrayList<String> januaryStickerPaths;
    String[] happyRepublicDayFiles;
    ArrayList<String> happyRepublicDayPaths;
    SharedPreferences prefs;
    String[] makarSankrantiFiles;
    ArrayList<String> makarSankrantiPaths;

    String[] makarSankranti2Files;
    ArrayList<String> makarSankranti2Paths;

    String[] kiteFestivalFiles;
    ArrayList<String> kiteFestivalPaths;

    String[] merryChristmasFiles;
    ArrayList<String> merryChristmasPaths;

    String[] newYearFiles;
    ArrayList<String> newYearPaths;

    String[] tilGudLadduFiles;
    ArrayList<String> tilGudLadduPaths;
    /**
     * Concatenation of all per-folder path lists; the adapter holds this same list, and
     * selectSticker indexes it by grid position.
     */
    ArrayList<String> stickerPaths;
    /**
     * Filled by AdmobBanAd from the split preference value: element 0 is the ad unit id, and
     * element 1 is a flag where "1" hides the banner.
     */
    String[] adConfig = {};
    private AssetManager assetManager;
    RecyclerView stickerList;
    ImageView backButton;
    OfflineStickersAdapter stickerAdapter;
    RelativeLayout adViewContainer;
    AdView adView;
    TextView adSpace;
    RelativeLayout adaptiveMain;
    /**
     * Holds the stream of the asset being decoded in selectSticker; it is reassigned on each call.
     */
    InputStream currentStream = null;

    /**
     * Converts the banner width from pixels to dp for the adaptive anchored size. Before layout
     * the container reports width 0, so the full screen width is used instead: for example, 1080
     * px at density 2.625 gives 411.43, which is cast down to 411 dp.
     */
    private AdSize getAdSize() {

        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);

        float density = outMetrics.density;

        float adWidthPixels = adViewContainer.getWidth();
        if (adWidthPixels == 0) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Needs adView and adViewContainer from AdmobBanAd, because getAdSize reads the container
     * width and the size has to be set on the view before loadAd.
     */
    private void loadBanner() {
        AdRequest adRequest =
                new AdRequest.Builder().build();

        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Builds the banner and places it in the container before the flag is checked, so the view
     * exists even when the flag hides the ad area. The stored value must have at least two
     * comma-separated parts, or reading adConfig[1] throws.
     */
    public void AdmobBanAd() {
        adConfig = prefs.getString("Admob_Ban_01", "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX,0").split(",");

        adView = new AdView(getApplicationContext());
        adView.setAdUnitId(adConfig[0]);
        adaptiveMain = findViewById(R.id.adaptiveMain);
        adSpace = findViewById(R.id.adSpace);
        adViewContainer = findViewById(R.id.adView);
        // Clearing first keeps only one AdView in the container if this method runs again.
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);

        // With flag "1" no ad is requested at all, and the placeholder, container and wrapper are
        // all hidden.
        if (adConfig[1].equals("1")) {
            adSpace.setVisibility(View.GONE);
            adViewContainer.setVisibility(View.GONE);
            adaptiveMain.setVisibility(View.GONE);
        } else {
            loadBanner();
            adView.setAdListener(new AdListener() {
                @Override
                public void onAdClicked() {
                    super.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    super.onAdClosed();
                }

                // On a load failure the placeholder, container and wrapper are all hidden,
                // collapsing the ad area.
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    super.onAdFailedToLoad(loadAdError);
                    adSpace.setVisibility(View.GONE);
                    adViewContainer.setVisibility(View.GONE);
                    adaptiveMain.setVisibility(View.GONE);
                }

                @Override
                public void onAdImpression() {
                    super.onAdImpression();
                }

                // On success the placeholder text is replaced by the container that holds the
                // loaded banner.
                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    adSpace.setVisibility(View.GONE);
                    adViewContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened() {
                    super.onAdOpened();
                }
            });
        }
    }


    /**
     * Returns false when there is no active network, since getActiveNetworkInfo then yields null;
     * otherwise it reports whether that network is connected or connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        return cm.getActiveNetworkInfo() != null && cm.getActiveNetworkInfo().isConnectedOrConnecting();
    }


    @Override
    public void onBackPressed() {
        Intent i = new Intent();
        // Utils.sticker is set on every back exit, before the result is returned.
        Utils.sticker = 1;
        setResult(RESULT_OK, i);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_offline_sticker);
        // After a tap on a sticker the value stays 0; after a back exit it is 1.
        Utils.sticker = 0;

        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        prefs.edit();

        // The offline branch never calls AdmobBanAd, so adView stays null and the lifecycle
        // methods below skip the banner; here only the placeholder and the wrapper are hidden.
        if (isOnline()) {

            AdmobBanAd();
        } else {
            adaptiveMain = findViewById(R.id.adaptiveMain);
            adSpace = findViewById(R.id.adSpace);
            adSpace.setVisibility(View.GONE);
            adaptiveMain.setVisibility(View.GONE);
        }
        assetManager = getAssets();
        stickerPaths = new ArrayList<>();

        // An IOException from listing any folder jumps to the catch. That skips the remaining
        // folders and also the grid and back-button setup, so the screen then shows no stickers.
        try {

            // Each folder block keeps only entries whose names do not end in ".png" and prefixes
            // them with the folder name. For example, in "Happy Lohri" an entry "a.jpg" becomes
            // "Happy Lohri/a.jpg", while "b.png" is dropped.
            republicDayPaths = new ArrayList<>();
            republicDayFiles = assetManager.list("26 Jan Republic Day");
            for (int i = 0; i < republicDayFiles.length; i++) {
                if (!(republicDayFiles[i].endsWith(".png"))) {
                    republicDayPaths.add("26 Jan Republic Day/" + republicDayFiles[i]);
                }
            }


            januaryStickerPaths = new ArrayList<>();
            januaryStickerFiles = assetManager.list("26 January Stickers");
            for (int i = 0; i < januaryStickerFiles.length; i++) {
                if (!(januaryStickerFiles[i].endsWith(".png"))) {
                    januaryStickerPaths.add("26 January Stickers/" + januaryStickerFiles[i]);
                }
            }

            paths2021 = new ArrayList<>();
            files2021 = assetManager.list("2021");
            for (int i = 0; i < files2021.length; i++) {
                if (!(files2021[i].endsWith(".png"))) {
                    paths2021.add("2021/" + files2021[i]);
                }
            }


            lohriPaths = new ArrayList<>();
            lohriFiles = assetManager.list("Happy Lohri");
            for (int i = 0; i < lohriFiles.length; i++) {
                if (!(lohriFiles[i].endsWith(".png"))) {
                    lohriPaths.add("Happy Lohri/" + lohriFiles[i]);
                }
            }

            pongalPaths = new ArrayList<>();
            pongalFiles = assetManager.list("Happy Pongal");
            for (int i = 0; i < pongalFiles.length; i++) {
                if (!(pongalFiles[i].endsWith(".png"))) {
                    pongalPaths.add("Happy Pongal/" + pongalFiles[i]);
                }
            }

            happyRepublicDayPaths = new ArrayList<>();
            happyRepublicDayFiles = assetManager.list("Happy Republic Day");
            for (int i = 0; i < happyRepublicDayFiles.length; i++) {
                if (!(happyRepublicDayFiles[i].endsWith(".png"))) {
                    happyRepublicDayPaths.add("Happy Republic Day/" + happyRepublicDayFiles[i]);
                }
            }

            makarSankrantiPaths = new ArrayList<>();
            makarSankrantiFiles = assetManager.list("HappyMakarSankranti");
            for (int i = 0; i < makarSankrantiFiles.length; i++) {
                if (!(makarSankrantiFiles[i].endsWith(".png"))) {
                    makarSankrantiPaths.add("HappyMakarSankranti/" + makarSankrantiFiles[i]);
                }
            }

            makarSankranti2Paths = new ArrayList<>();
            makarSankranti2Files = assetManager.list("HappyMakarSankranti2");
            for (int i = 0; i < makarSankranti2Files.length; i++) {
                if (!(makarSankranti2Files[i].endsWith(".png"))) {
                    makarSankranti2Paths.add("HappyMakarSankranti2/" + makarSankranti2Files[i]);
                }
            }

            kiteFestivalPaths = new ArrayList<>();
            kiteFestivalFiles = assetManager.list("KiteFestivals");
            for (int i = 0; i < kiteFestivalFiles.length; i++) {
                if (!(kiteFestivalFiles[i].endsWith(".png"))) {
                    kiteFestivalPaths.add("KiteFestivals/" + kiteFestivalFiles[i]);
                }
            }

            merryChristmasPaths = new ArrayList<>();
            merryChristmasFiles = assetManager.list("merrychritsmas");
            for (int i = 0; i < merryChristmasFiles.length; i++) {
                if (!(merryChristmasFiles[i].endsWith(".png"))) {
                    merryChristmasPaths.add("merrychritsmas/" + merryChristmasFiles[i]);
                }
            }

            newYearPaths = new ArrayList<>();
            newYearFiles = assetManager.list("newyear");
            for (int i = 0; i < newYearFiles.length; i++) {
                if (!(newYearFiles[i].endsWith(".png"))) {
                    newYearPaths.add("newyear/" + newYearFiles[i]);
                }
            }

            tilGudLadduPaths = new ArrayList<>();
            tilGudLadduFiles = assetManager.list("Til Gud Laddu");
            for (int i = 0; i < tilGudLadduFiles.length; i++) {
                if (!(tilGudLadduFiles[i].endsWith(".png"))) {
                    tilGudLadduPaths.add("Til Gud Laddu/" + tilGudLadduFiles[i]);
                }
            }


            // The order of these addAll calls fixes the grid order. The index in stickerPaths is
            // the same position later passed to selectSticker, so both must use this one list.
            stickerPaths.addAll(republicDayPaths);
            stickerPaths.addAll(januaryStickerPaths);
            stickerPaths.addAll(paths2021);
            stickerPaths.addAll(lohriPaths);
            stickerPaths.addAll(pongalPaths);
            stickerPaths.addAll(happyRepublicDayPaths);
            stickerPaths.addAll(makarSankrantiPaths);
            stickerPaths.addAll(makarSankranti2Paths);
            stickerPaths.addAll(kiteFestivalPaths);
            stickerPaths.addAll(merryChristmasPaths);
            stickerPaths.addAll(newYearPaths);
            stickerPaths.addAll(tilGudLadduPaths);
            backButton = findViewById(R.id.back);
            stickerList = findViewById(R.id.stickerList);
            // Four columns here match the adapter, which sizes every cell to a quarter of the
            // screen width.
            stickerList.setLayoutManager(new GridLayoutManager(OfflineStickerActivity.this, 4));
            stickerList.setHasFixedSize(true);
            // The adapter receives this activity as its Context because it casts it back to
            // OfflineStickerActivity to call selectSticker.
            stickerAdapter = new OfflineStickersAdapter(OfflineStickerActivity.this, stickerPaths);
            stickerList.setAdapter(stickerAdapter);
            // The on-screen back arrow goes through onBackPressed, so it returns the same result
            // and sets the same Utils.sticker value as the system back.
            backButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        // The ad view is destroyed and the references are cleared.
        if (adView != null) {
            adView.destroy();
            adView = null;
            adViewContainer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // adView is null when the device was offline at creation or after onDestroy, so this check
        // skips the banner in those cases.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Resumed after super.onResume, mirroring onPause, which pauses before calling super.
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * The decoded bitmap is handed back through the static Utils.stickerBitmap, not through the
     * result Intent, which carries no extras. BitmapFactory returns null for data it cannot
     * decode, and that null is passed on as it is. If opening the asset throws, the activity stays
     * open.
     */
    public void selectSticker(int position) {


        try {
            // position is the adapter position and is used as an index into stickerPaths; an
            // out-of-range value throws and is caught below.
            currentStream = getAssets().open(stickerPaths.get(position));
            Utils.stickerBitmap = BitmapFactory.decodeStream(currentStream);
            currentStream.close();
            Intent i = new Intent();
            setResult(RESULT_OK, i);
            // setResult comes before finish so that the caller receives RESULT_OK.
            finish();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
