/*
 * Lets the user pick a sticker from a three-tab grid filled from remote JSON, and hands the chosen
 * image back to the calling screen through static fields in Utils. onCreate binds the views and
 * reuses the tab names and sticker list already held in Splash_activity; only when online and the
 * name list is empty does it start GetStickerName and GetSticker. A tab click stores that tab's
 * feed URL in Confingurationfile.sticker_url, clears the shared sticker list and runs GetSticker
 * again, which refills the list and rebuilds the grid adapter. A grid tap downloads the image off
 * the main thread, stores it in Utils.stickerBitmap and finishes with RESULT_OK. When online, an
 * anchored adaptive banner is also loaded and follows the activity's pause, resume and destroy.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.R;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.adapters.StickerAdapterNew;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.models.StickerData;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.models.TabList;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SelectStickerActivity extends Activity {
    GridView stickerGrid;
    TextView txt1View, txt2View, txt3View, createText;
    ImageView backImage;
    private ProgressDialog pDialog;
    RelativeLayout tab1Layout, tab2Layout, tab3Layout;
    SharedPreferences prefs;
    StickerAdapterNew adapter;
    /**
     * Static, so the chosen tab outlives this activity instance; on the next onCreate it picks
     * createText's label and which tab label is painted white.
     */
    public static int selectedTab = 0;
    Calendar calendar;
    AdView adView;
    RelativeLayout adaptiveMain,adViewContainer;
    TextView adSpace;
    /**
     * Filled by AdmobBanAd from a comma-separated preference: index 0 is the ad unit id and index
     * 1 is a flag where "1" hides the whole banner area.
     */
    String[] adIds = {};

    /**
     * Turns the container width from pixels into dp for the adaptive size request. Before layout
     * the container width is 0, so the full screen width is used instead. For example, 1080 px at
     * density 2.75 gives 392.7, which the int cast cuts to 392 dp.
     */
    private AdSize getAdSize() {
        Display display = this.getWindowManager().getDefaultDisplay();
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

    private void loadBanner() {
        // The size is set on the AdView before loadAd, because AdView needs a size before it can
        // load.
        AdRequest adRequest = new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Builds a new AdView, puts it in the container and either hides the ad area or loads the
     * banner. The stored preference must hold at least two comma-separated fields, since adIds[1]
     * is read; the default value has two.
     */
    public void AdmobBanAd() {
        adIds = prefs.getString("Admob_Ban_04", "ca-app-pub-0000000000000000/0000000000,0").split(",");

        adView = new AdView(getApplicationContext());
        adView.setAdUnitId(adIds[0]);
        adaptiveMain = findViewById(R.id.adaptiveMain);
        adSpace = findViewById(R.id.adSpace);
        adViewContainer = findViewById(R.id.adView);
        // Clearing first keeps a repeated call from stacking a second AdView in the container.
        adViewContainer.removeAllViews();

        adViewContainer.addView(adView);
        // A flag of "1" hides the ad area without loading; the AdView still exists, so the
        // lifecycle methods still pause, resume and destroy it.
        if (adIds[1].equals("1")) {
            adSpace.setVisibility(View.GONE);
            adViewContainer.setVisibility(View.GONE);
            adaptiveMain.setVisibility(View.GONE);
        } else {
            loadBanner();

            adView.setAdListener(new AdListener() {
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
                public void onAdFailedToLoad(@NonNull LoadAdError adError) {
                    // Code to be executed when an ad request fails.
                    super.onAdFailedToLoad(adError);
                    // On failure the placeholder, the container and the outer wrapper are all
                    // hidden, so no blank strip is left on screen.
                    adSpace.setVisibility(View.GONE);
                    adViewContainer.setVisibility(View.GONE);
                    adaptiveMain.setVisibility(View.GONE);
                }

                @Override
                public void onAdImpression() {
                    // Code to be executed when an impression is recorded
                    // for an ad.
                    super.onAdImpression();
                }

                @Override
                public void onAdLoaded() {
                    // Code to be executed when an ad finishes loading.
                    super.onAdLoaded();
                    // On success the placeholder text gives way to the loaded banner.
                    adSpace.setVisibility(View.GONE);
                    adViewContainer.setVisibility(View.VISIBLE);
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

    /**
     * No active network gives null and so false. A network that is still connecting counts as
     * online, so a request made right after can still fail.
     */
    public boolean isOnline() {
        ConnectivityManager connectivityManager
                = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnectedOrConnecting();
    }

    @Override
    public void onBackPressed() {
        // The back path sets Utils.sticker to 1 and returns an empty Intent. The grid path
        // instead sets Utils.stickerBitmap and leaves Utils.sticker untouched.
        Intent data = new Intent();
        Utils.sticker = 1;
        setResult(RESULT_OK, data);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_sticker);
        // Reset on every start, so a 1 seen by the caller can only come from a back press during
        // this visit.
        Utils.sticker = 0;

        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);

        prefs.edit();

        calendar = Calendar.getInstance();

        calendar.get(Calendar.DAY_OF_WEEK);

        stickerGrid = findViewById(R.id.stickerGrid);
        backImage = findViewById(R.id.ivBack);
        tab1Layout = findViewById(R.id.tab1);
        tab2Layout = findViewById(R.id.tab2);
        tab3Layout = findViewById(R.id.tab3);
        txt1View = findViewById(R.id.txt1);
        txt2View = findViewById(R.id.txt2);
        txt3View = findViewById(R.id.txt3);
        createText = findViewById(R.id.txtCreate);
        // GetSticker copies Confingurationfile.sticker_url when it is constructed, so this first
        // fetch reads whichever feed URL is set at this moment.
        if (isOnline() && Splash_activity.stickerNameList.size() == 0) {
            new GetStickerName().execute();
            new GetSticker().execute();
        }
        // Offline, no AdView is created and adView stays null, so onPause, onResume and onDestroy
        // skip the ad.
        if (isOnline()) {
            AdmobBanAd();
        } else {
            adaptiveMain = findViewById(R.id.adaptiveMain);
            adSpace = findViewById(R.id.adSpace);
            adSpace.setVisibility(View.GONE);
            adaptiveMain.setVisibility(View.GONE);
        }

        // If the name list holds fewer than three entries, get() throws IndexOutOfBoundsException
        // and the catch leaves the remaining labels as laid out. The adapter is set before the
        // label lookups, so the grid is still shown when they fail.
        try {
            adapter = new StickerAdapterNew(SelectStickerActivity.this, Splash_activity.stickerDataArrayList);
            stickerGrid.setAdapter(adapter);
            createText.setText(Splash_activity.stickerNameList.get(selectedTab).getName());
            txt1View.setText(Splash_activity.stickerNameList.get(0).getName());
            txt2View.setText(Splash_activity.stickerNameList.get(1).getName());
            txt3View.setText(Splash_activity.stickerNameList.get(2).getName());

            // The selected tab is white and the others are #d7d7d7. A selectedTab outside 0 to 2
            // leaves the default colours.
            if (selectedTab == 0) {
                txt1View.setTextColor(Color.parseColor("#FFFFFF"));
                txt2View.setTextColor(Color.parseColor("#d7d7d7"));
                txt3View.setTextColor(Color.parseColor("#d7d7d7"));
            } else if (selectedTab == 1) {
                txt2View.setTextColor(Color.parseColor("#FFFFFF"));
                txt1View.setTextColor(Color.parseColor("#d7d7d7"));
                txt3View.setTextColor(Color.parseColor("#d7d7d7"));
            } else if (selectedTab == 2) {
                txt3View.setTextColor(Color.parseColor("#FFFFFF"));
                txt2View.setTextColor(Color.parseColor("#d7d7d7"));
                txt1View.setTextColor(Color.parseColor("#d7d7d7"));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        stickerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The sticker is downloaded in the background. On a download error, or data that
                // decodeStream cannot decode, a toast is shown and the screen stays open.
                if (isOnline()) {
                    try {
                        // The URL is read on the main thread when the item is tapped, so position
                        // indexes the list as it is at that moment.
                        final String stickerUrl = Splash_activity.stickerDataArrayList.get(position).getUrl();
                        new AsyncTask<Void, Void, Bitmap>() {
                            @Override
                            protected Bitmap doInBackground(Void... params) {
                                Bitmap stickerBitmap = null;
                                try {
                                    URL url = new URL(stickerUrl);
                                    HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                                    connection.setDoInput(true);
                                    connection.connect();
                                    InputStream input = connection.getInputStream();
                                    // decodeStream returns null for data it cannot decode, which
                                    // leads to the same failure toast as a network error.
                                    stickerBitmap = BitmapFactory.decodeStream(input);
                                    input.close();
                                    connection.disconnect();
                                } catch (MalformedURLException e) {
                                    e.printStackTrace();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                return stickerBitmap;
                            }

                            @Override
                            protected void onPostExecute(Bitmap stickerBitmap) {
                                if (stickerBitmap == null) {
                                    Toast.makeText(SelectStickerActivity.this, "Sticker download failed.", Toast.LENGTH_SHORT).show();
                                    return;
                                }
                                // The caller reads the picked image from this static field once
                                // this activity returns RESULT_OK.
                                Utils.stickerBitmap = stickerBitmap;
                                SelectStickerActivity.this.setResult(RESULT_OK);
                                finish();
                            }
                        }.execute();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    Toast.makeText(SelectStickerActivity.this, "Connect the internet.", Toast.LENGTH_SHORT).show();
                }
            }
        });
        backImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Routing through onBackPressed gives the icon the same result and Utils.sticker
                // value as the system back key.
                onBackPressed();
            }
        });
        // Each tab stores its feed URL for GetSticker, repaints the labels and refetches. With
        // fewer than three names, as when the names feed failed, a click does nothing.
        tab1Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Splash_activity.stickerNameList.size() < 3) return;
                selectedTab = 0;
                createText.setText(Splash_activity.stickerNameList.get(0).getName());
                txt1View.setText(Splash_activity.stickerNameList.get(0).getName());
                // The URL has to be stored before GetSticker is constructed, because the task
                // copies it in a field initializer.
                Confingurationfile.sticker_url = Splash_activity.stickerNameList.get(0).getUrl();
                txt1View.setTextColor(Color.parseColor("#FFFFFF"));
                txt2View.setTextColor(Color.parseColor("#d7d7d7"));
                txt3View.setTextColor(Color.parseColor("#d7d7d7"));
                txt1View.setText(Splash_activity.stickerNameList.get(0).getName());
                txt2View.setText(Splash_activity.stickerNameList.get(1).getName());
                txt3View.setText(Splash_activity.stickerNameList.get(2).getName());
                // The adapter keeps pointing at this cleared list until GetSticker's onPostExecute
                // appends the new items and rebuilds the adapter.
                Splash_activity.stickerDataArrayList.clear();
                new GetSticker().execute();
            }
        });
        // Same steps as the first tab, for name and URL index 1.
        tab2Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Splash_activity.stickerNameList.size() < 3) return;
                selectedTab = 1;
                createText.setText(Splash_activity.stickerNameList.get(1).getName());
                txt2View.setText(Splash_activity.stickerNameList.get(1).getName());
                Confingurationfile.sticker_url = Splash_activity.stickerNameList.get(1).getUrl();
                txt2View.setTextColor(Color.parseColor("#FFFFFF"));
                txt1View.setTextColor(Color.parseColor("#d7d7d7"));
                txt3View.setTextColor(Color.parseColor("#d7d7d7"));
                txt1View.setText(Splash_activity.stickerNameList.get(0).getName());
                txt2View.setText(Splash_activity.stickerNameList.get(1).getName());
                txt3View.setText(Splash_activity.stickerNameList.get(2).getName());
                Splash_activity.stickerDataArrayList.clear();
                new GetSticker().execute();
            }
        });
        // Same steps as the first tab, for name and URL index 2.
        tab3Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (Splash_activity.stickerNameList.size() < 3) return;
                selectedTab = 2;
                createText.setText(Splash_activity.stickerNameList.get(2).getName());
                txt3View.setText(Splash_activity.stickerNameList.get(2).getName());
                Confingurationfile.sticker_url = Splash_activity.stickerNameList.get(2).getUrl();
                txt3View.setTextColor(Color.parseColor("#FFFFFF"));
                txt1View.setTextColor(Color.parseColor("#d7d7d7"));
                txt2View.setTextColor(Color.parseColor("#d7d7d7"));
                txt1View.setText(Splash_activity.stickerNameList.get(0).getName());
                txt2View.setText(Splash_activity.stickerNameList.get(1).getName());
                txt3View.setText(Splash_activity.stickerNameList.get(2).getName());
                Splash_activity.stickerDataArrayList.clear();
                new GetSticker().execute();
            }
        });

    }

    @Override
    protected void onDestroy() {
        // Only the online path creates an AdView. After destroy, the fields are nulled so that
        // later null checks see no ad.
        if (adView != null) {
            adView.destroy();
            adView = null;
            adViewContainer = null;
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        // Pauses ad activity while the screen is not in the foreground; onResume undoes it.
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }

    /**
     * Fetches the tab list from Confingurationfile.sticker_name and rebuilds
     * Splash_activity.stickerNameList from it, then writes the tab labels on the main thread.
     */
    private class GetStickerName extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {
            // A new list is assigned before the request, so earlier names are dropped even if this
            // fetch returns null or bad JSON.
            Splash_activity.stickerNameList = new ArrayList<>();
            HttpHandler sh = new HttpHandler();
            String jsonStr = sh.makeServiceCall(Confingurationfile.sticker_name);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    JSONArray tabname = jsonObj.getJSONArray("tabname");
                    // Each element of "tabname" gives one TabList from its "name" and "url"
                    // strings. A JSONException ends the loop but keeps the entries already added.
                    for (int i = 0; i < tabname.length(); i++) {
                        JSONObject c = tabname.getJSONObject(i);

                        String name = c.getString("name");
                        String url = c.getString("url");
                        TabList tabList = new TabList(name, url);
                        Splash_activity.stickerNameList.add(tabList);
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            try {
                // With fewer than three names, the first get() past the end throws and the labels
                // set before it stay. For example, with two names and selectedTab 0, createText,
                // txt1 and txt2 are set and txt3 is left as it was.
                createText.setText(Splash_activity.stickerNameList.get(selectedTab).getName());
                txt1View.setText(Splash_activity.stickerNameList.get(0).getName());
                txt2View.setText(Splash_activity.stickerNameList.get(1).getName());
                txt3View.setText(Splash_activity.stickerNameList.get(2).getName());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Appends one StickerData per "image_file" in the "sticker" array, on the main thread and only
     * while its tab is still the chosen one. It never clears the list itself.
     */
    private class GetSticker extends AsyncTask<Void, Void, Void> {
        /**
         * Copied once, when the task is created on the main thread, so a later tab switch cannot
         * change which feed this task reads.
         */
        private final String stickerUrl = Confingurationfile.sticker_url;
        /**
         * Results are gathered here in the background, so the shared list is changed only on the
         * main thread.
         */
        private final ArrayList<StickerData> stickers = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            HttpHandler sh = new HttpHandler();
            String jsonStr = sh.makeServiceCall(stickerUrl);
            if (jsonStr != null) {
                try {
                    JSONObject jsonObj = new JSONObject(jsonStr);
                    // Each element's "image_file" string becomes one StickerData. On a
                    // JSONException the items parsed so far are still kept.
                    JSONArray sticker = jsonObj.getJSONArray("sticker");
                    for (int i = 0; i < sticker.length(); i++) {
                        JSONObject c = sticker.getJSONObject(i);
                        String url = c.getString("image_file");
                        StickerData sticker_data = new StickerData(url);
                        stickers.add(sticker_data);
                    }
                } catch (final JSONException e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // onPostExecute runs on the UI thread, so the list is filled and the grid adapter is
            // rebuilt over it here.
            if (stickerUrl.equals(Confingurationfile.sticker_url)) {
                Splash_activity.stickerDataArrayList.addAll(stickers);
            }
            // The adapter is rebuilt even when the items were dropped, showing whatever the shared
            // list holds now.
            adapter = new StickerAdapterNew(SelectStickerActivity.this, Splash_activity.stickerDataArrayList);
            stickerGrid.setAdapter(adapter);
            super.onPostExecute(result);
        }
    }
}
