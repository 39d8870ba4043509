package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.R;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.models.StickerPack;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.utils.Utils;
import com.isseiaoki.simplecropview.CropImageView;

/**
 * Crops the bitmap held in Utils.photo and hands the result back through Utils.stickerBitmap,
 * not through the result Intent. Shows an adaptive banner when online.
 */
public class CropImageActivity extends Activity implements View.OnClickListener {

    private CropImageView ivPhoto;
    ImageView backButton;
    FrameLayout cropFrame;
    ImageView cropButton;
    ImageView rectCropButton;
    ImageView circleCropButton;
    SharedPreferences prefs;
    AdView bannerAd;
    String[] adConfig = new String[]{};
    RelativeLayout adContainer;
    RelativeLayout adaptiveLayout;
    TextView adSpaceText;
    StickerPack stickerPack;


    /**
     * Width for the adaptive banner in dp. Before layout the container width is 0, so the full
     * screen width is used: 1080 px at density 2.75 gives 392 dp after truncation.
     */
    private AdSize getAdSize() {
        // Determine the screen width (less decorations) to use for the ad width.
        //If the ad hasn't been laid out, default to the full screen width
        //Get Display object
        Display display = this.getWindowManager().getDefaultDisplay();
        //Create DisplayMetrics object
        DisplayMetrics outMetrics = new DisplayMetrics();
        //Fill the DisplayMetrics object with the values
        display.getMetrics( outMetrics );

        float density  = outMetrics.density;
        float adWidthPixels = adContainer.getWidth();
        if( adWidthPixels == 0 ) {
            adWidthPixels = outMetrics.widthPixels;
        }

        int adWidth = (int) ( adWidthPixels / density );

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The ad size must be set before loadAd; an AdView without a size cannot load.
     */
    private void loadBanner() {
        // Create an ad request.
        AdRequest adRequest =
                new AdRequest.Builder()
                        .build();

        //Banner Size
        AdSize adSize = getAdSize();

        // Set the adSize for the bannerAd.
        bannerAd.setAdSize(adSize);

        //Load Ad
        bannerAd.loadAd(adRequest);
    }

    public void AdmobBanAd(){
        // The stored value is "unitId,flag" and must contain a comma, or adConfig[1] is out of
        // range. The default applies only when the key is absent.
        adConfig = prefs.getString("Admob_Ban_04","ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX,0").split(",");
        bannerAd = new AdView(getApplicationContext());
        bannerAd.setAdUnitId(adConfig[0]);
        adaptiveLayout = findViewById(R.id.adaptiveMain);
        adSpaceText = findViewById(R.id.adSpace);
        adContainer = findViewById(R.id.adView); // container for ad
        // Clearing the container keeps a repeated call from stacking a second AdView.
        adContainer.removeAllViews();
        adContainer.addView(bannerAd);
        // Flag "1" turns the banner off: the whole ad area is hidden and no request is sent.
        if (adConfig[1].equals("1")){
            adSpaceText.setVisibility(View.GONE);
            adContainer.setVisibility(View.GONE);
            adaptiveLayout.setVisibility(View.GONE);
        }else {
            loadBanner();
            bannerAd.setAdListener(new AdListener(){
                @Override
                public void onAdClicked() {
                    // Code to be executed when the user clicks on an ad.
                    super.onAdClicked();
                }

                @Override
                public void onAdClosed() {
                    // Code to be executed when the user is about to return
                    // to the app after tapping on an ad.
                    super.onAdClosed();
                }

                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    // Code to be executed when an ad request fails.

                    super.onAdFailedToLoad(loadAdError);
                    // A failed request collapses the ad area instead of leaving an empty
                    // placeholder.
                    adSpaceText.setVisibility(View.GONE);
                    adContainer.setVisibility(View.GONE);
                    adaptiveLayout.setVisibility(View.GONE);
                }

                @Override
                public void onAdImpression() {
                    // Code to be executed when an impression is recorded
                    // for an ad.
                    super.onAdImpression();
                }

                @Override
                public void onAdLoaded() {
                    super.onAdLoaded();
                    // The placeholder text stays until an ad actually arrives.
                    adSpaceText.setVisibility(View.GONE);
                    adContainer.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdOpened() {
                    // Code to be executed when an ad opens an overlay that
                    // covers the screen.
                    super.onAdOpened();
                }
            });
        }
    }

    public void FindId() {
        cropFrame = findViewById(R.id.frmLayout);
        ivPhoto = findViewById(R.id.cropImageView);
        backButton = findViewById(R.id.ivBack);
        cropButton = findViewById(R.id.ivCrop);
        rectCropButton = findViewById(R.id.ractCrop);
        circleCropButton = findViewById(R.id.circleCrop);
        backButton.setOnClickListener(this);
        cropButton.setOnClickListener(this);
        rectCropButton.setOnClickListener(this);
        circleCropButton.setOnClickListener(this);
    }

    /**
     * A connection still being set up counts as online; no active network gives false.
     */
    public boolean isOnline() {
        ConnectivityManager cm =
                (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        return netInfo != null && netInfo.isConnectedOrConnecting();
    }

    /**
     * super finishes this screen, then the creator screen is started again with the same pack,
     * which is null if the caller sent none.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent in = new Intent(CropImageActivity.this, RamaticStickerCreatorActivity.class);
        in.putExtra("STICKER_PACK", stickerPack);
        startActivity(in);
    }

    @Override
    public void onClick(View view) {
        if (view == backButton) {
            onBackPressed();
        } else if (view == cropButton) {
            // The caller must read Utils.stickerBitmap; the result Intent carries no data.
            Utils.stickerBitmap = ivPhoto.getCroppedBitmap();
            setResult(Activity.RESULT_OK, new Intent());
            finish();
        } else if (view == rectCropButton) {
            ivPhoto.setCropMode(CropImageView.CropMode.SQUARE);
        } else if (view == circleCropButton) {
            ivPhoto.setCropMode(CropImageView.CropMode.CIRCLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_crop);

        prefs = getSharedPreferences(
                "MyPref", Context.MODE_PRIVATE);
        prefs.edit();
        // Offline, no AdView is created, so bannerAd stays null and the lifecycle methods skip it.
        if(isOnline())
            AdmobBanAd();
        else {
            adaptiveLayout = findViewById(R.id.adaptiveMain);
            adSpaceText = findViewById(R.id.adSpace);
            adSpaceText.setVisibility(View.GONE);
            adaptiveLayout.setVisibility(View.GONE);
        }
        FindId();
        stickerPack = getIntent().getParcelableExtra("STICKER_PACK");
        getIntent().getIntExtra("POSITION",0);
        // The crop frame and view are sized to the bitmap's pixel dimensions and centered. Without
        // a photo the layout keeps its XML sizes.
        if (Utils.photo != null) {
            //set height and width of crop image frame
            RelativeLayout.LayoutParams params =
                    new RelativeLayout.LayoutParams(Utils.photo.getWidth(), Utils.photo.getHeight());
            params.addRule(RelativeLayout.CENTER_IN_PARENT);
            cropFrame.setLayoutParams(params);

            FrameLayout.LayoutParams paramsCropImageView =
                    new FrameLayout.LayoutParams(Utils.photo.getWidth(), Utils.photo.getHeight());
            paramsCropImageView.gravity = Gravity.CENTER;
            ivPhoto.setLayoutParams(paramsCropImageView);
            ivPhoto.setImageBitmap(Utils.photo);
            ivPhoto.setScaleType(ImageView.ScaleType.FIT_XY);
        }
    }

    @Override
    protected void onDestroy() {
        // Destroys the banner and clears the references to it and its container.
        if (bannerAd != null) {
            bannerAd.destroy();
            bannerAd = null;
            adContainer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // bannerAd is null when offline, hence the checks here and in onResume.
        if (bannerAd != null) {
            bannerAd.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bannerAd != null) {
            bannerAd.resume();
        }
    }

}
