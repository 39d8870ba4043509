package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.R;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.adapters.BackgroundAdapter;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.adapters.ColorAdapter;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.adapters.FontAdapter;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.adapters.StickerAdapter;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.models.StickerData;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.models.StickerPack;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.utils.Utils;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.utils.BitmapCompression;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.view.AddStickerView;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.view.ClipArt;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.view.ClipArtText;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.view.HorizontalListView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import yuku.ambilwarna.AmbilWarnaDialog;

/**
 * Expects the launching intent to carry a parcelable "STICKER_PACK" and an int "POSITION" (0 when
 * absent), and hands back "RESPONSE_STICKER_INDEX" with RESULT_OK after a save.
 */
public class BackgroundSaveActivity extends Activity {
    /**
     * These five strings are only keys that alignText compares with equals and maps to Gravity
     * constants; their text is never shown.
     */
    public static final String BOTTOM = "bottom";
    public static final String CENTER = "center";
    public static final String LEFT = "left";
    public static final String RIGHT = "right";
    public static final String TOP = "top";
    ImageView colorButton;
    Context context;
    ImageView editTextButton;
    /**
     * Holds the gravity last chosen in alignText and is not reset when another text item is
     * selected, so an unknown key reuses the previous value.
     */
    int alignGravity;
    LinearLayout editTextLayout;
    ImageView fontButton;
    ImageView sizeButton;
    ImageView photoView;
    LinearLayout layoutContainer, textAlignLayout;
    /**
     * Replaced on each background choice, whether decoded from an asset or downloaded, and then
     * put into photoView.
     */
    Bitmap backgroundBitmap;
    /**
     * Opened and closed within the offline background item click; it holds no open stream between
     * clicks.
     */
    InputStream backgroundStream = null;
    String[] backgroundNames;
    String[] fontFiles;
    RelativeLayout backgroundLayout;
    HorizontalListView backgroundList;
    BackgroundAdapter backgroundAdapter;
    HorizontalListView colorList;
    ColorAdapter colorAdapter;
    HorizontalListView fontList;
    SharedPreferences preferences;
    RelativeLayout adViewContainer;
    AdView adView;
    TextView adSpaceText;
    RelativeLayout adaptiveContainer;
    InterstitialAd interstitialAd;
    FontAdapter fontAdapter;
    private AssetManager assetManager;
    ImageView backButton;
    ImageView addBackgroundButton;
    ImageView addStickerButton;
    ImageView addTextButton;
    ImageView alignButton;
    ImageView alignLeftButton;
    ImageView alignCenterButton;
    ImageView alignRightButton;
    ImageView alignTopButton;
    ImageView alignBottomButton;
    /**
     * Each entry is an asset path with its folder prefix ("bg/" or "font/"), because
     * AssetManager.open and Typeface.createFromAsset need the full path while AssetManager.list
     * returns bare names.
     */
    ArrayList<String> backgroundPaths, fontPaths;
    ImageView saveButton;
    SeekBar textSizeSeekBar;
    /**
     * The text item most recently created by the add-text dialog; selection itself goes by id, not
     * by this reference.
     */
    ClipArtText newTextView;
    StickerAdapter stickerAdapter;
    StickerPack stickerPack;
    /**
     * Comes from the "POSITION" extra and decides which file names the save writes; it is also
     * returned unchanged as the result.
     */
    int stickerPosition;
    /**
     * Request code used for every cut or crop editor start; a RESULT_OK answer to it resizes the
     * frame and adds the sticker overlay.
     */
    public int Crop_Image_Request = 143;
    ArrayList<String> colorNames;
    RelativeLayout frameLayout;
    /**
     * Sticker overlays in stacking order, with the last one drawn on top; onTop moves an overlay
     * to the end of this list.
     */
    private ArrayList<View> mViews;
    /**
     * The overlay currently in edit mode. It stays null until the first addStickerView, which is
     * why the callers check it before calling setInEdit.
     */
    private AddStickerView mCurrentView;
    /**
     * Set only by the save paths, and only when stickerPosition is 0 or 1, to name the PNG and
     * WebP files.
     */
    int currentStickerIndex, previousStickerIndex;
    /**
     * Counter for text item ids: the first text gets 1000, the next 1001, and so on, so each text
     * in the frame has its own id.
     */
    int nextViewId = 1000;
    int baseViewId = 1000;
    /**
     * Starts at 1000. Text views get ids from 1000 upward, so until a text is tapped the text
     * tools act on the first text added.
     */
    int selectedViewId = this.baseViewId;
    ImageView offlineStickerButton;
    /**
     * Both the online and the offline sticker pickers use this code, so their results go through
     * the same branch of onActivityResult.
     */
    int offlineStickerRequestCode = 111;
    /**
     * The colour the picker opens with until the user confirms another.
     */
    int selectedColor = Color.WHITE;
    /**
     * Stays empty until InteAd splits the preference string. The save check tests
     * interstitialRequested before indexing it, and && stops before [1] is read on an empty array.
     */
    String[] interstitialConfig = new String[0];
    /**
     * Filled by AdmobBanAd from the "Admob_Ban_01" preference; field 0 is the unit id and field 1
     * the show flag.
     */
    String[] bannerConfig = new String[0];
    /**
     * True once InteAd has run, which only happens when the device was online in onCreate; it
     * guards the save button's reads of interstitialConfig.
     */
    boolean interstitialRequested = false;

    /**
     * Sends the back arrow through onBackPressed, so it also reopens the creator screen rather
     * than just closing this one.
     */
    class BackClickListener implements View.OnClickListener {
        BackClickListener() {
        }

        public void onClick(View v) {
            onBackPressed();
        }
    }

    /**
     * showAddText hides the background panel and opens the add-text dialog.
     */
    class AddTextClickListener implements View.OnClickListener {
        AddTextClickListener() {
        }

        public void onClick(View v) {
            showAddText();

        }
    }

    /**
     * Closes the background, font, size and alignment panels so only the colour dialog is in view.
     */
    class TextColorClickListener implements View.OnClickListener {
        TextColorClickListener() {
        }

        public void onClick(View v) {
            backgroundLayout.setVisibility(RelativeLayout.GONE);
            fontList.setVisibility(View.GONE);
            textSizeSeekBar.setVisibility(View.GONE);
            textAlignLayout.setVisibility(LinearLayout.GONE);
            // The false argument turns off the alpha slider, so the picker returns opaque colours
            // only; a confirmed colour is kept in selectedColor so the next dialog opens with it.
            AmbilWarnaDialog dialog = new AmbilWarnaDialog(BackgroundSaveActivity.this, selectedColor, false, new AmbilWarnaDialog.OnAmbilWarnaListener() {

                public void onOk(AmbilWarnaDialog dialog, int color) {
                    selectedColor = color;
                    setSelectedTextColor(color);
                }

                public void onCancel(AmbilWarnaDialog dialog) {
                }
            });
            dialog.show();
        }
    }

    /**
     * Hides the other tool panels and rebuilds and shows the font list, whose item clicks change
     * the selected text's typeface.
     */
    class TextFontClickListener implements View.OnClickListener {
        TextFontClickListener() {
        }

        public void onClick(View v) {
            backgroundLayout.setVisibility(RelativeLayout.GONE);
            colorList.setVisibility(View.GONE);
            textSizeSeekBar.setVisibility(View.GONE);
            textAlignLayout.setVisibility(LinearLayout.GONE);
            FontList();
        }
    }

    /**
     * Only shows the seek bar; text sizes change from its listener, which adds 30 to the progress.
     */
    class TextSizeClickListener implements View.OnClickListener {
        TextSizeClickListener() {
        }

        public void onClick(View v) {
            backgroundLayout.setVisibility(RelativeLayout.GONE);
            colorList.setVisibility(View.GONE);
            fontList.setVisibility(View.GONE);
            textAlignLayout.setVisibility(LinearLayout.GONE);
            textSizeSeekBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Closes the other panels and opens a dialog prefilled with the selected text item's current
     * text.
     */
    class EditTextClickListener implements View.OnClickListener {
        EditTextClickListener() {
        }

        public void onClick(View v) {
            backgroundLayout.setVisibility(RelativeLayout.GONE);
            colorList.setVisibility(View.GONE);
            fontList.setVisibility(View.GONE);
            textSizeSeekBar.setVisibility(View.GONE);
            EditTextData();
        }
    }

    /**
     * Shows the row holding the five alignment buttons; the buttons act on the selected text item.
     */
    class TextAlignClickListener implements View.OnClickListener {
        TextAlignClickListener() {
        }

        public void onClick(View v) {
            backgroundLayout.setVisibility(RelativeLayout.GONE);
            colorList.setVisibility(View.GONE);
            fontList.setVisibility(View.GONE);
            textSizeSeekBar.setVisibility(View.GONE);
            textAlignLayout.setVisibility(LinearLayout.VISIBLE);
        }
    }

    /**
     * Each of the five alignment listeners passes one key to alignText, which applies it to the
     * text item whose id matches selectedViewId.
     */
    class AlignLeftClickListener implements View.OnClickListener {
        AlignLeftClickListener() {
        }

        public void onClick(View v) {
            alignText(LEFT);
        }
    }

    class AlignCenterClickListener implements View.OnClickListener {
        AlignCenterClickListener() {
        }

        public void onClick(View v) {
            alignText(CENTER);
        }
    }

    class AlignRightClickListener implements View.OnClickListener {
        AlignRightClickListener() {
        }

        public void onClick(View v) {
            alignText(RIGHT);
        }
    }

    class AlignTopClickListener implements View.OnClickListener {
        AlignTopClickListener() {
        }

        public void onClick(View v) {
            alignText(TOP);
        }
    }

    class AlignBottomClickListener implements View.OnClickListener {
        AlignBottomClickListener() {
        }

        public void onClick(View v) {
            alignText(BOTTOM);
        }
    }

    /**
     * Offers two background sources: a remote list when there is a connection, and images bundled
     * in the assets "bg" folder otherwise.
     */
    class AddBackgroundClickListener implements View.OnClickListener {
        AddBackgroundClickListener() {
        }

        public void onClick(View v) {
            // Connectivity is checked at click time, so the same button can switch between the
            // remote and the bundled source during one session.
            if (isOnline()) {
                // The fetch runs in the background, so the adapter below may be built on a list
                // that is still empty; GetStickerBG refreshes it once the list is filled.
                if (Splash_activity.stickerBgList.size() == 0) {
                    new GetStickerBG().execute();
                }
                // The edit-text tools row is hidden while the background panel is open.
                editTextLayout.setVisibility(LinearLayout.GONE);
                backgroundLayout.setVisibility(RelativeLayout.VISIBLE);
                // The adapter wraps the static list itself, so entries appended later by
                // GetStickerBG show up after notifyDataSetChanged. GetStickerBG's onPostExecute
                // runs on the main thread after this click handler has returned, so
                // backgroundAdapter is assigned by the time it is used.
                backgroundAdapter = new BackgroundAdapter(BackgroundSaveActivity.this, Splash_activity.stickerBgList);
                backgroundList.setAdapter(backgroundAdapter);
                backgroundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        // Read on the main thread and captured as final so the background task
                        // downloads the entry that was tapped even if the list changes later.
                        final String url = Splash_activity.stickerBgList.get(position).getUrl();
                        // The image is downloaded in the background and shown on the main thread.
                        // Any exception is printed and cancels the task, so the previous
                        // background stays.
                        new AsyncTask<Void, Void, Bitmap>() {
                            protected Bitmap doInBackground(Void... params) {
                                try {
                                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                                    // Marks the connection for reading the response body; the
                                    // whole stream is decoded into one Bitmap.
                                    connection.setDoInput(true);
                                    connection.connect();
                                    InputStream input = connection.getInputStream();
                                    Bitmap bitmap = BitmapFactory.decodeStream(input);
                                    input.close();
                                    connection.disconnect();
                                    return bitmap;
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    cancel(false);
                                    return null;
                                }
                            }

                            // Runs on the main thread, so it can set the image and close the
                            // panel; the picked image replaces backgroundBitmap.
                            protected void onPostExecute(Bitmap bitmap) {
                                backgroundBitmap = bitmap;
                                photoView.setImageBitmap(backgroundBitmap);
                                backgroundLayout.setVisibility(RelativeLayout.GONE);
                            }
                        }.execute();
                    }
                });
                // Stops here so the bundled-asset branch below runs only when offline.
                return;
            }
            editTextLayout.setVisibility(LinearLayout.GONE);
            backgroundLayout.setVisibility(RelativeLayout.VISIBLE);
            try {
                // The list is replaced before asset listing, so if listing throws the adapter gets
                // an empty or partly filled list instead of an old one.
                backgroundPaths = new ArrayList<>();
                backgroundNames = BackgroundSaveActivity.this.assetManager.list("bg");
                for (int i = 0; i < backgroundNames.length; i++) {
                    backgroundPaths.add("bg/" + backgroundNames[i]);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            stickerAdapter = new StickerAdapter(BackgroundSaveActivity.this, backgroundPaths);
            backgroundList.setAdapter(stickerAdapter);
            backgroundList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        // Opens the asset by its prefixed path, decodes it and closes the stream
                        // before showing it; any failure is printed and the panel stays open.
                        backgroundStream = BackgroundSaveActivity.this.context.getAssets().open(backgroundPaths.get(position));
                        backgroundBitmap = BitmapFactory.decodeStream(backgroundStream);
                        backgroundStream.close();
                        photoView.setImageBitmap(backgroundBitmap);
                        backgroundLayout.setVisibility(RelativeLayout.GONE);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * The online sticker picker needs a connection; without one only a toast is shown and nothing
     * starts.
     */
    class AddStickerClickListener implements View.OnClickListener {
        AddStickerClickListener() {
        }

        public void onClick(View view) {
            if (isOnline()) {
                Intent intent = new Intent(BackgroundSaveActivity.this, SelectStickerActivity.class);
                startActivityForResult(intent, offlineStickerRequestCode);
                return;
            }
            Toast.makeText(BackgroundSaveActivity.this, "Please connect the internet!.", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the online picker this one starts without a connectivity check, and both reply under
     * the same request code.
     */
    class OfflineStickerClickListener implements View.OnClickListener {
        OfflineStickerClickListener() {
        }

        public void onClick(View view) {
            Intent intent = new Intent(BackgroundSaveActivity.this, OfflineStickerActivity.class);
            startActivityForResult(intent, offlineStickerRequestCode);
        }
    }

    class SaveClickListener implements View.OnClickListener {
        SaveClickListener() {
        }

        public void onClick(View v) {
            // Show the interstitial once the timer allowed it; saving then happens when it is dismissed
            if (isOnline() && interstitialRequested && interstitialConfig[1].equals("0") && Utils.interstitialDue) {
                // The flag is cleared before checking the ad, so even when no ad is loaded this
                // tap falls through and saves at once, and the next ad waits for the timer to set
                // the flag again.
                Utils.interstitialDue = false;
                if (interstitialAd != null) {
                    interstitialAd.show(BackgroundSaveActivity.this);
                    return;
                }
            }
            Intent returnIntent;
            // All text and clip-art children and the current overlay leave edit mode before the
            // snapshot, so the capture shows them in their non-editing state.
            disableall();
            if (BackgroundSaveActivity.this.mCurrentView != null) {
                BackgroundSaveActivity.this.mCurrentView.setInEdit(false);
            }
            // Removing the frame's background resource keeps it out of the captured bitmap.
            frameLayout.setBackgroundResource(0);
            frameLayout.setDrawingCacheEnabled(true);
            frameLayout.buildDrawingCache();
            // The drawing cache is the frame as currently drawn, including its children, and is
            // the single source for every file written below.
            Bitmap mainBitmap = frameLayout.getDrawingCache();
            // One folder per pack, named by its identifier, under the app's internal files
            // directory; mkdir creates just this last level.
            File path = new File(BackgroundSaveActivity.this.getFilesDir().getPath() + "/" + stickerPack.getIdentifier());
            if (!path.isDirectory()) {
                path.mkdir();
            }
            // Positions 0 and 1 both write the same two files: for 0, previous is 0 and current 1;
            // for 1, previous is 0 and current 1. So both give 0.png (96x96, PNG quality 100) and
            // 1.webp (512x512, WebP quality 75). Position 5 writes only 5.webp.
            if (stickerPosition == 0 || stickerPosition == 1) {
                if (stickerPosition == 0) {
                    previousStickerIndex = stickerPosition;
                    currentStickerIndex = stickerPosition + 1;
                } else {
                    previousStickerIndex = stickerPosition - 1;
                    currentStickerIndex = stickerPosition;
                }
                saveBitmapToFile(new File(path.getPath() + "/" + previousStickerIndex + ".png"), BackgroundSaveActivity.this.scale(mainBitmap, 96, 96), Bitmap.CompressFormat.PNG, 100);
                saveBitmapToFile(new File(path.getPath() + "/" + currentStickerIndex + ".webp"), BackgroundSaveActivity.this.scale(mainBitmap, 512, 512), Bitmap.CompressFormat.WEBP, 75);
            } else {
                saveBitmapToFile(new File(path.getPath() + "/" + stickerPosition + ".webp"), BackgroundSaveActivity.this.scale(mainBitmap, 512, 512), Bitmap.CompressFormat.WEBP, 75);
            }
            // This block is repeated in the interstitial dismiss callback. Change both together.
            returnIntent = new Intent();
            // The result carries the original position even when the file written used a different
            // index, such as 1.webp for position 0.
            returnIntent.putExtra("RESPONSE_STICKER_INDEX", stickerPosition);
            BackgroundSaveActivity.this.setResult(RESULT_OK, returnIntent);
            BackgroundSaveActivity.this.finish();
        }
    }

    /**
     * A touch on the frame itself, outside any child that handles it, takes every item out of edit
     * mode; returning true consumes the event.
     */
    class FrameTouchListener implements View.OnTouchListener {
        FrameTouchListener() {
        }

        public boolean onTouch(View v, MotionEvent event) {
            if (BackgroundSaveActivity.this.mCurrentView != null) {
                BackgroundSaveActivity.this.mCurrentView.setInEdit(false);
            }
            BackgroundSaveActivity.this.disableall();
            return true;
        }
    }

    /**
     * Fetches the remote background list once; it is started only when the static list is empty at
     * click time.
     */
    private class GetStickerBG extends AsyncTask<Void, Void, Void> {
        /**
         * Entries are collected here on the background thread and only added to the shared static
         * list in onPostExecute, on the main thread.
         */
        private final ArrayList<StickerData> backgrounds = new ArrayList<>();

        private GetStickerBG() {
        }

        protected void onPreExecute() {
            super.onPreExecute();
        }

        /**
         * Entries are collected here and appended to the static list shared with Splash_activity
         * on the main thread. Only JSONException is caught. A null response adds nothing.
         */
        protected Void doInBackground(Void... arg0) {
            try {
                // Expects a JSON object with an array "stickerbg" whose entries each have an
                // "image_file" string, which becomes the entry's URL.
                String jsonStr = new HttpHandler().makeServiceCall(Confingurationfile.sticker_bg);
                if (jsonStr != null) {
                    JSONArray jsonArray = new JSONObject(jsonStr).getJSONArray("stickerbg");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject c = jsonArray.getJSONObject(i);
                        // A missing "image_file" throws JSONException and ends the loop; entries
                        // already added are kept and still appended in onPostExecute.
                        backgrounds.add(new StickerData(c.getString("image_file")));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(Void result) {
            super.onPostExecute(result);
            // addAll appends, so the list only grows here; the click handler's size check is what
            // stops a second fetch once entries exist.
            Splash_activity.stickerBgList.addAll(backgrounds);
            backgroundAdapter.notifyDataSetChanged();
        }
    }

    class TextSizeSeekBarListener implements SeekBar.OnSeekBarChangeListener {
        TextSizeSeekBarListener() {
        }

        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // The size is progress plus 30, so progress 0 gives 30 and progress 20 gives 50.
            // fromUser is passed on so only user drags call setRemoveAutoSize.
            setTextSize(seekBar.getProgress() + 30, fromUser);
        }

        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        public void onStopTrackingTouch(SeekBar seekBar) {
        }
    }

    /**
     * Order matters: preferences are read before the ad setup that uses them, views are bound
     * before listeners, and the extras are read before the gallery picker starts.
     */
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_save);
        // Holds the ad configuration strings "Admob_Int_01" and "Admob_Ban_01" read by InteAd and
        // AdmobBanAd.
        preferences = getSharedPreferences("MyPref", Context.MODE_PRIVATE);
        preferences.edit();
        // Online, ads are set up, and AdmobBanAd finds the ad views itself. Offline, the ad space
        // and container are hidden and no ad objects are made, so adView stays null for the
        // lifecycle methods.
        if (isOnline()) {
            AdmobBanAd();
            InteAd();
        } else {
            adaptiveContainer = findViewById(R.id.adaptiveMain);
            adSpaceText = findViewById(R.id.adSpace);
            adSpaceText.setVisibility(View.GONE);
            adaptiveContainer.setVisibility(View.GONE);
        }
        context = this;
        layoutContainer = findViewById(R.id.layout);
        frameLayout = findViewById(R.id.framelayout);
        photoView = findViewById(R.id.ivPhoto);
        saveButton = findViewById(R.id.save);
        backButton = findViewById(R.id.ivBack);
        addTextButton = findViewById(R.id.addText);
        addBackgroundButton = findViewById(R.id.addBackground);
        addStickerButton = findViewById(R.id.addSticker);
        offlineStickerButton = findViewById(R.id.offlineSticker);
        colorButton = findViewById(R.id.editTxtColor);
        fontButton = findViewById(R.id.editTxtFont);
        sizeButton = findViewById(R.id.editTxtSize);
        editTextButton = findViewById(R.id.editTxt);
        alignButton = findViewById(R.id.editTxtAlign);
        alignLeftButton = findViewById(R.id.editTxtLeft);
        alignCenterButton = findViewById(R.id.editTxtCenter);
        alignRightButton = findViewById(R.id.editTxtRight);
        alignTopButton = findViewById(R.id.editTxtTop);
        alignBottomButton = findViewById(R.id.editTxtBottom);
        textSizeSeekBar = findViewById(R.id.seekbartextsize);
        textSizeSeekBar.setOnSeekBarChangeListener(new TextSizeSeekBarListener());
        backgroundList = findViewById(R.id.backgroundList);
        colorList = findViewById(R.id.colorList);
        fontList = findViewById(R.id.fontList);
        backgroundLayout = findViewById(R.id.backgroundRelative);
        editTextLayout = findViewById(R.id.editTextLayout);
        textAlignLayout = findViewById(R.id.textAlignLayout);
        // The pack is forwarded to the editors and the back target, and its identifier names the
        // save folder.
        stickerPack = getIntent().getParcelableExtra("STICKER_PACK");
        stickerPosition = getIntent().getIntExtra("POSITION", 0);
        mViews = new ArrayList<>();
        // The picker starts on every creation of this screen; its reply comes back under request
        // code 1.
        choosePictureFromGallery();
        assetManager = getAssets();
        try {
            fontPaths = new ArrayList<>();
            // Listing the bundled "font" folder; if it throws, fontPaths stays empty or partly
            // filled and the font list shows just those entries.
            fontFiles = assetManager.list("font");
            for (int i = 0; i < fontFiles.length; i++) {
                fontPaths.add("font/" + fontFiles[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        backButton.setOnClickListener(new BackClickListener());
        addTextButton.setOnClickListener(new AddTextClickListener());
        colorButton.setOnClickListener(new TextColorClickListener());
        fontButton.setOnClickListener(new TextFontClickListener());
        sizeButton.setOnClickListener(new TextSizeClickListener());
        editTextButton.setOnClickListener(new EditTextClickListener());
        alignButton.setOnClickListener(new TextAlignClickListener());
        alignLeftButton.setOnClickListener(new AlignLeftClickListener());
        alignCenterButton.setOnClickListener(new AlignCenterClickListener());
        alignRightButton.setOnClickListener(new AlignRightClickListener());
        alignTopButton.setOnClickListener(new AlignTopClickListener());
        alignBottomButton.setOnClickListener(new AlignBottomClickListener());
        addBackgroundButton.setOnClickListener(new AddBackgroundClickListener());
        addStickerButton.setOnClickListener(new AddStickerClickListener());
        offlineStickerButton.setOnClickListener(new OfflineStickerClickListener());
        saveButton.setOnClickListener(new SaveClickListener());
        frameLayout.setOnTouchListener(new FrameTouchListener());
    }

    /**
     * Converts the container width from pixels to dp for the adaptive banner, falling back to the
     * screen width when the container has no width yet. Example: 1080 px at density 2.75 gives
     * (int) 392.7 = 392 dp.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);
        float density = outMetrics.density;
        float adWidthPixels = adViewContainer.getWidth();
        if (adWidthPixels == 0.0f) {
            adWidthPixels = outMetrics.widthPixels;
        }
        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, (int) (adWidthPixels / density));
    }

    /**
     * Sets the adaptive size on the AdView before loading, using the container width measured at
     * call time.
     */
    private void loadBanner() {
        AdRequest adRequest =
                new AdRequest.Builder().build();
        AdSize adSize = getAdSize();
        adView.setAdSize(adSize);
        adView.loadAd(adRequest);
    }

    /**
     * Admob_Int_01 holds "unit id,flag,delay ms". With flag "0" the ad is loaded and a timer of
     * that many ms, 60000 by default, later sets Utils.interstitialDue. The value must then have
     * at least three fields.
     */
    public void InteAd() {
        // Set before the preference is parsed, so once this has run the save check can index
        // interstitialConfig.
        interstitialRequested = true;

        // The default string holds three fields, so a stored value with fewer fields makes the [1]
        // or [2] lookups below throw.
        interstitialConfig = preferences.getString("Admob_Int_01", "YOUR_ADMOB_INTERSTITIAL_UNIT_ID,0,60000").split(",");
        if (interstitialConfig[1].equals("0")) {
            // Third field, in milliseconds, is how long the timer waits before marking the ad as
            // due.
            long adapTime = Long.parseLong(interstitialConfig[2]);
            AdRequest adRequest = new AdRequest.Builder().build();
            // Loading is asynchronous; the ad is kept only when onAdLoaded arrives, and until then
            // the save button saves directly.
            InterstitialAd.load(this, interstitialConfig[0], adRequest, new InterstitialAdLoadCallback() {
                public void onAdLoaded(@NonNull InterstitialAd interstitialAd) {
                    BackgroundSaveActivity.this.interstitialAd = interstitialAd;
                    interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                        public void onAdDismissedFullScreenContent() {
                            // The shown ad is dropped after dismissal and nothing here loads
                            // another, so this screen shows at most one interstitial per load.
                            BackgroundSaveActivity.this.interstitialAd = null;
                            // Saves using the frame as it is when the ad closes, then finishes
                            // with the same result as the save button.
                            disableall();
                            if (BackgroundSaveActivity.this.mCurrentView != null) {
                                BackgroundSaveActivity.this.mCurrentView.setInEdit(false);
                            }
                            frameLayout.setBackgroundResource(0);
                            frameLayout.setDrawingCacheEnabled(true);
                            frameLayout.buildDrawingCache();
                            Bitmap mainBitmap = frameLayout.getDrawingCache();
                            File path = new File(BackgroundSaveActivity.this.getFilesDir().getPath() + "/" + stickerPack.getIdentifier());
                            if (!path.isDirectory()) {
                                path.mkdir();
                            }
                            if (stickerPosition == 0 || stickerPosition == 1) {
                                if (stickerPosition == 0) {
                                    previousStickerIndex = stickerPosition;
                                    currentStickerIndex = stickerPosition + 1;
                                } else {
                                    previousStickerIndex = stickerPosition - 1;
                                    currentStickerIndex = stickerPosition;
                                }
                                saveBitmapToFile(new File(path.getPath() + "/" + previousStickerIndex + ".png"), BackgroundSaveActivity.this.scale(mainBitmap, 96, 96), Bitmap.CompressFormat.PNG, 100);
                                saveBitmapToFile(new File(path.getPath() + "/" + currentStickerIndex + ".webp"), BackgroundSaveActivity.this.scale(mainBitmap, 512, 512), Bitmap.CompressFormat.WEBP, 75);
                            } else {
                                saveBitmapToFile(new File(path.getPath() + "/" + stickerPosition + ".webp"), BackgroundSaveActivity.this.scale(mainBitmap, 512, 512), Bitmap.CompressFormat.WEBP, 75);
                            }
                            Intent returnIntent = new Intent();
                            returnIntent.putExtra("RESPONSE_STICKER_INDEX", stickerPosition);
                            BackgroundSaveActivity.this.setResult(RESULT_OK, returnIntent);
                            BackgroundSaveActivity.this.finish();
                            Log.d("TAG", "The ad was dismissed.");
                        }

                        public void onAdFailedToShowFullScreenContent(AdError adError) {
                            // A failed show drops the ad. The tap that asked for it already
                            // returned, so nothing is saved on that tap; the due flag is cleared,
                            // so the next tap saves directly.
                            BackgroundSaveActivity.this.interstitialAd = null;
                            Log.d("TAG", "The ad failed to show.");
                        }

                        public void onAdShowedFullScreenContent() {
                            Log.d("TAG", "The ad was shown.");
                        }
                    });
                }

                // A load failure only drops the ad, so the next save tap saves directly.
                @Override
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    BackgroundSaveActivity.this.interstitialAd = null;
                }
            });
            // Only onFinish matters.
            new CountDownTimer(adapTime, 1000) {
                public void onTick(long millisUntilFinished) {
                }

                public void onFinish() {

                    // Utils.interstitialDue is static, so it stays true until a save tap clears
                    // it.
                    Utils.interstitialDue = true;
                }
            }.start();
            return;
        }
        // With any flag other than "0" no ad loads and a zero-length timer sets the shared flag
        // almost at once; the save check also needs flag "0", so on this screen no ad follows from
        // it.
        new CountDownTimer(0, 1000) {
            public void onTick(long millisUntilFinished) {
            }

            public void onFinish() {
                Utils.interstitialDue = true;
            }
        }.start();

    }

    /**
     * Reads "Admob_Ban_01" as "unit id,flag". Flag "1" hides the ad text, the ad view and its
     * container without loading; any other value loads a banner and shows the ad view only once it
     * loads.
     */
    public void AdmobBanAd() {

        bannerConfig = preferences.getString("Admob_Ban_01", "YOUR_ADMOB_BANNER_UNIT_ID,0").split(",");
        // Built in code with the application context and given the unit id from the preference
        // string.
        adView = new com.google.android.gms.ads.AdView(this.getApplicationContext());
        adView.setAdUnitId(bannerConfig[0]);
        adaptiveContainer = findViewById(R.id.adaptiveMain);
        adSpaceText = findViewById(R.id.adSpace);
        adViewContainer = findViewById(R.id.adView);
        // Clearing the container first keeps exactly one AdView inside it.
        adViewContainer.removeAllViews();
        adViewContainer.addView(adView);
        if (bannerConfig[1].equals("1")) {
            adSpaceText.setVisibility(View.GONE);
            adViewContainer.setVisibility(View.GONE);
            adaptiveContainer.setVisibility(View.GONE);

        } else {
            loadBanner();
            adView.setAdListener(new AdListener() {
                public void onAdLoaded() {
                    adSpaceText.setVisibility(View.GONE);
                    adViewContainer.setVisibility(View.VISIBLE);
                }

                // A failed load hides all three ad views, so the layout no longer keeps room for a
                // banner.
                public void onAdFailedToLoad(@NonNull LoadAdError loadAdError) {
                    adSpaceText.setVisibility(View.GONE);
                    adViewContainer.setVisibility(View.GONE);
                    adaptiveContainer.setVisibility(View.GONE);
                }

                public void onAdOpened() {
                }

                public void onAdClicked() {
                }

                public void onAdClosed() {
                }
            });
        }
    }

    /**
     * Fits the bitmap inside a boxWidth by boxHeight box keeping its aspect ratio, centred, with
     * transparent padding. Example: 1080x720 into 512x512 gives a factor of 512/1080 ≈ 0.474 and a
     * 512x341 image with about 85 px of transparent rows above and below.
     */
    private Bitmap scale(Bitmap bitmap, int boxWidth, int boxHeight) {
        // The ratios decide which side fills the box: a wider-than-box image fills the width,
        // otherwise the height fills and the width shrinks.
        float widthRatio = (float) bitmap.getWidth() / boxWidth;
        float heightRatio = (float) bitmap.getHeight() / boxHeight;
        int scaledHeight;
        int scaledWidth;
        if (widthRatio >= heightRatio) {
            scaledHeight = (int) ((float) boxWidth / bitmap.getWidth() * bitmap.getHeight());
            scaledWidth = boxWidth;
        } else {
            scaledWidth = (int) ((float) boxHeight / bitmap.getHeight() * bitmap.getWidth());
            scaledHeight = boxHeight;
        }
        // A new ARGB_8888 bitmap starts fully transparent, which gives the transparent padding
        // around the scaled image.
        Bitmap scaled = Bitmap.createBitmap(boxWidth, boxHeight, Bitmap.Config.ARGB_8888);
        float scaleX = (float) scaledWidth / bitmap.getWidth();
        float scaleY = (float) scaledHeight / bitmap.getHeight();
        float centerX = boxWidth / 2.0f;
        float centerY = boxHeight / 2.0f;
        Matrix matrix = new Matrix();
        // Scaling around the box centre keeps the image centred, since drawBitmap below first puts
        // the image's centre at that point. The integer halving of odd widths or heights shifts it
        // by at most half a source pixel.
        matrix.setScale(scaleX, scaleY, centerX, centerY);
        Canvas canvas = new Canvas(scaled);
        canvas.setMatrix(matrix);
        canvas.drawBitmap(bitmap, centerX - (bitmap.getWidth() / 2), centerY - (bitmap.getHeight() / 2), new Paint(Paint.FILTER_BITMAP_FLAG));
        return scaled;
    }

    /**
     * Linear search through the frame's children for the selected id; returns an empty string when
     * no child has it, for example before any text is added.
     */
    String getSelectedText() {
        int i = 0;
        while (i < frameLayout.getChildCount()) {
            if (frameLayout.getChildAt(i).getId() != this.selectedViewId) {
                i++;
            } else {
                return ((ClipArtText) frameLayout.getChildAt(i)).getText();
            }
        }
        return "";
    }

    /**
     * Applies to every child whose id matches; ids given by the add-text dialog increase by one,
     * so at most one text item matches.
     */
    void setSelectedText(String str) {
        for (int i = 0; i < frameLayout.getChildCount(); i++) {
            if (frameLayout.getChildAt(i).getId() == this.selectedViewId) {
                ((ClipArtText) frameLayout.getChildAt(i)).setText(str);
            }
        }
    }

    /**
     * Same lookup by selectedViewId as the other text setters; with no match the colour is kept
     * only in selectedColor.
     */
    void setSelectedTextColor(int color) {
        for (int i = 0; i < frameLayout.getChildCount(); i++) {
            if (frameLayout.getChildAt(i).getId() == this.selectedViewId) {
                ((ClipArtText) frameLayout.getChildAt(i)).setTextColour(color);
            }
        }
    }

    /**
     * Only the selected text gets the new typeface; other text items keep theirs.
     */
    void setSelectedTextFont(Typeface typeface) {
        for (int i = 0; i < frameLayout.getChildCount(); i++) {
            if (frameLayout.getChildAt(i).getId() == this.selectedViewId) {
                ((ClipArtText) frameLayout.getChildAt(i)).setTextFont(typeface);
            }
        }
    }

    /**
     * seekbarChanged carries the seek bar's fromUser flag, so setRemoveAutoSize is called only for
     * user drags and not for programmatic progress changes.
     */
    void setTextSize(int textSize, boolean seekbarChanged) {
        for (int i = 0; i < frameLayout.getChildCount(); i++) {
            if (frameLayout.getChildAt(i).getId() == this.selectedViewId) {
                ClipArtText textView = (ClipArtText) frameLayout.getChildAt(i);
                textView.setTextSize(textSize);
                if (seekbarChanged) {
                    textView.setRemoveAutoSize(textSize);
                }
            }
        }
    }

    /**
     * An unknown key leaves alignGravity unchanged, so the selected text gets the previous gravity
     * again.
     */
    void alignText(String alignment) {
        for (int i = 0; i < frameLayout.getChildCount(); i++) {
            if (frameLayout.getChildAt(i).getId() == this.selectedViewId) {
                ClipArtText textView = (ClipArtText) frameLayout.getChildAt(i);
                if (alignment.equals(CENTER)) {
                    this.alignGravity = Gravity.CENTER;
                } else if (alignment.equals(LEFT)) {
                    this.alignGravity = Gravity.LEFT;
                } else if (alignment.equals(RIGHT)) {
                    this.alignGravity = Gravity.RIGHT;
                } else if (alignment.equals(TOP)) {
                    this.alignGravity = Gravity.TOP;
                } else if (alignment.equals(BOTTOM)) {
                    this.alignGravity = Gravity.BOTTOM;
                }
                textView.setAlignment(this.alignGravity);
            }
        }
    }

    /**
     * Reverses the listener's +30 offset: an item whose getSeekProgress is 50 sets progress 20. If
     * the value changes, SeekBar calls onProgressChanged with fromUser false, so the size is
     * reapplied without setRemoveAutoSize.
     */
    void syncSeekBarProgress() {
        for (int i = 0; i < frameLayout.getChildCount(); i++) {
            if ((frameLayout.getChildAt(i) instanceof ClipArtText) && frameLayout.getChildAt(i).getId() == this.selectedViewId) {
                this.textSizeSeekBar.setProgress(((ClipArtText) frameLayout.getChildAt(i)).getSeekProgress() - 30);
            }
        }
    }

    /**
     * Rewrites the selected text item's text. An empty entry is replaced with the app name string,
     * and Cancel leaves the text unchanged.
     */
    public void EditTextData() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Enter text here...");
        final View DialogView = getLayoutInflater().inflate(R.layout.dialog_text_insert_edit, null);
        builder.setView(DialogView);
        final EditText editText = DialogView.findViewById(R.id.editenter_text);
        editText.setText(getSelectedText());
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                setSelectedText(editText.getText().toString().length() == 0 ? BackgroundSaveActivity.this.getResources().getString(R.string.app_name) : editText.getText().toString());
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Each OK creates a new text item, adds it to the frame and shows the text tools; the new item
     * is not selected, so selectedViewId still points at the earlier selection.
     */
    void showAddTextDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Enter text here...");
        final View DialogView = getLayoutInflater().inflate(R.layout.dialog_text_insert_edit, null);
        builder.setView(DialogView);
        final EditText editText = DialogView.findViewById(R.id.editenter_text);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                newTextView = new ClipArtText(BackgroundSaveActivity.this);
                newTextView.setText(editText.getText().toString().length() == 0 ? BackgroundSaveActivity.this.getResources().getString(R.string.app_name) : editText.getText().toString());
                frameLayout.addView(newTextView);
                // The id is taken from the counter and then the counter moves on, so the first
                // text gets 1000 and the second 1001.
                newTextView.setId(nextViewId++);
                editTextLayout.setVisibility(LinearLayout.VISIBLE);
                newTextView.setOnClickListener(new View.OnClickListener() {
                    // Tapping a text item clears edit mode on all items, makes it the target of
                    // the text tools, and moves the seek bar to its size.
                    public void onClick(View view) {
                        disableall();
                        selectedViewId = view.getId();
                        syncSeekBarProgress();
                    }
                });
            }
        });
        builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Calls disableAll on every ClipArt and every ClipArtText child; a child of both types gets
     * both calls, and other children are left alone.
     */
    public void disableall() {
        for (int i = 0; i < this.frameLayout.getChildCount(); i++) {
            if (this.frameLayout.getChildAt(i) instanceof ClipArt) {
                ((ClipArt) this.frameLayout.getChildAt(i)).disableAll();
            }
            if (this.frameLayout.getChildAt(i) instanceof ClipArtText) {
                ((ClipArtText) this.frameLayout.getChildAt(i)).disableAll();
            }
        }
    }

    /**
     * Reports false when there is no active network, and true while a network is connected or
     * still connecting.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm.getActiveNetworkInfo() == null || !cm.getActiveNetworkInfo().isConnectedOrConnecting()) {
            return false;
        }
        return true;
    }

    /**
     * Returns true once compress and close both finish; any exception thrown from them makes it
     * return false instead of propagating.
     */
    public boolean saveBitmapToFile(File file, Bitmap bitmap, Bitmap.CompressFormat compressFormat, int quality) {
        FileOutputStream outputStream = null;
        try {
            try {
                outputStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            bitmap.compress(compressFormat, quality, outputStream);
            outputStream.close();
            return true;
        } catch (Exception e2) {
            return false;
        }
    }

    /**
     * Fits Utils.photo inside layoutContainer keeping its aspect ratio. Examples for a 1080x1500
     * container: a 4000x3000 photo becomes 1080x810, and a 3000x4000 photo gives 1125 > 1080, so
     * it becomes 1080x1440. All arithmetic is integer.
     */
    public Bitmap bitmapResize() {
        // Reads the container's laid-out size, so it must run after layout; onActivityResult calls
        // it after the picker returns.
        int canvasWidth = this.layoutContainer.getWidth();
        int canvasHeight = this.layoutContainer.getHeight();
        int bitmapWidth = Utils.photo.getWidth();
        int bitmapHeight = Utils.photo.getHeight();
        if (bitmapWidth >= bitmapHeight) {
            int fittedHeight = (bitmapHeight * canvasWidth) / bitmapWidth;
            if (fittedHeight > canvasHeight) {
                canvasWidth = (canvasWidth * canvasHeight) / fittedHeight;
            } else {
                canvasHeight = fittedHeight;
            }
        } else {
            int fittedWidth = (bitmapWidth * canvasHeight) / bitmapHeight;
            if (fittedWidth > canvasWidth) {
                canvasHeight = (canvasHeight * canvasWidth) / fittedWidth;
            } else {
                canvasWidth = fittedWidth;
            }
        }
        return Bitmap.createScaledBitmap(Utils.photo, canvasWidth, canvasHeight, true);
    }

    private void choosePictureFromGallery() {
        // Picks from the external images collection through a chooser titled "select image"; the
        // reply comes to onActivityResult under request code 1.
        Intent in = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        in.setType("image/*");
        startActivityForResult(Intent.createChooser(in, "select image"), 1);
    }

    /**
     * Shows Utils.stickerBitmap as a full-frame overlay, appends it to mViews and makes it the one
     * being edited.
     */
    private void addStickerView() {
        // Any exception while building or adding the overlay is printed, and the frame is left as
        // it was.
        try {
            final AddStickerView stickerView = new AddStickerView(this);
            stickerView.setBitmap(Utils.stickerBitmap);
            stickerView.setOperationListener(new AddStickerView.OperationListener() {
                // Removing the overlay from both mViews and the frame keeps the list and the
                // drawing order in step.
                public void onDeleteClick() {
                    mViews.remove(stickerView);
                    frameLayout.removeView(stickerView);
                }

                public void onEdit(AddStickerView stickerView) {
                    if (stickerView != null) {
                        stickerView.setInEdit(false);
                    }
                    // Switches edit mode from the previous overlay to the one passed in, so only
                    // one overlay is in edit mode at a time.
                    BackgroundSaveActivity.this.mCurrentView.setInEdit(false);
                    BackgroundSaveActivity.this.mCurrentView = stickerView;
                    BackgroundSaveActivity.this.mCurrentView.setInEdit(true);
                }

                // Reorders mViews and the child order in frameLayout, which sets the drawing
                // order.
                public void onTop(AddStickerView stickerView) {
                    // An overlay already last is left alone; otherwise it moves to the end.
                    // Example: [A, B, C] with A tapped becomes [B, C, A], and bringToFront draws A
                    // above the others.
                    int position = mViews.indexOf(stickerView);
                    if (position != mViews.size() - 1) {
                        AddStickerView st = (AddStickerView) mViews.remove(position);
                        mViews.add(mViews.size(), st);
                        st.bringToFront();
                    }
                }
            });
            // The overlay fills the whole frame, so it receives touches over the full area.
            frameLayout.addView(stickerView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            mViews.add(stickerView);
            setCurrentEdit(stickerView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Requires a non-null argument: it turns off the previous overlay, then makes the new one
     * current and puts it in edit mode.
     */
    private void setCurrentEdit(AddStickerView stickerView) {
        if (mCurrentView != null) {
            mCurrentView.setInEdit(false);
        }
        if (stickerView != null) {
            stickerView.setInEdit(false);
        }
        mCurrentView = stickerView;
        mCurrentView.setInEdit(true);
    }

    /**
     * The three ifs are independent checks on the request code: 1 for the gallery pick,
     * Crop_Image_Request for the editors, and offlineStickerRequestCode for both sticker pickers.
     */
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Picked images are handled only for request 1 with RESULT_OK and a data URI. The URI is
        // stored in Utils.viewUri inside the condition.
        if (requestCode == 1 && resultCode == RESULT_OK && data != null && (Utils.viewUri = data.getData()) != null) {
            try {
                // The decoded image is copied as a mutable ARGB_8888 bitmap before resizing, and
                // any failure is printed without starting an editor.
                Utils.photo = BitmapCompression.getCorrectlyOrientedImage(getApplicationContext(), Utils.viewUri, Utils.getScreenHeight()).copy(Bitmap.Config.ARGB_8888, true);
                // bitmapResize reads Utils.photo, so it must follow the assignment above; the
                // result replaces Utils.photo.
                Utils.photo = bitmapResize();
                Intent i;
                // Utils.go chooses the editor that opens next. Values other than 1, 2 and 3 open
                // nothing.
                if (Utils.go == 1) {
                    i = new Intent(this, CutEditorActvity.class);
                    i.putExtra("STICKER_PACK", stickerPack);
                    startActivityForResult(i, this.Crop_Image_Request);
                } else if (Utils.go == 2) {
                    i = new Intent(this, CropImageActivity.class);
                    i.putExtra("STICKER_PACK", stickerPack);
                    startActivityForResult(i, this.Crop_Image_Request);
                } else if (Utils.go == 3) {
                    i = new Intent(this, CutEditorActvity.class);
                    i.putExtra("STICKER_PACK", stickerPack);
                    startActivityForResult(i, this.Crop_Image_Request);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (requestCode == this.Crop_Image_Request && resultCode == RESULT_OK) {
            // When the editor returns, the frame becomes a square of screen width, centred.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(Utils.getScreenWidth(), Utils.getScreenWidth());
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
            // The square layout replaces the frame's earlier layout params before the overlay is
            // added.
            frameLayout.setLayoutParams(layoutParams);
            try {

                // Exceptions from adding the overlay are swallowed, so a failed add leaves the
                // screen as it was with no message.
                addStickerView();
            } catch (Exception e2) {
            }
        }
        if (requestCode == this.offlineStickerRequestCode && resultCode == RESULT_OK) {
            try {

                // A sticker is added only when Utils.sticker is 0.
                if (Utils.sticker == 0) {
                    addStickerView();
                }
            } catch (Exception e3) {
            }
        }
        // The superclass is called after every branch, whatever the request code.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void showAddText() {
        backgroundLayout.setVisibility(View.GONE);

        // The background panel is closed first so the dialog opens with only the editing area
        // behind it.
        showAddTextDialog();

    }

    public void FontList() {
        // A new adapter is built each time the font button is tapped; clicking an entry creates a
        // Typeface from that asset path and applies it to the selected text.
        fontAdapter = new FontAdapter(this, fontPaths);
        fontList.setAdapter(fontAdapter);
        fontList.setVisibility(View.VISIBLE);
        fontList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {
                setSelectedTextFont(Typeface.createFromAsset(BackgroundSaveActivity.this.getAssets(), fontPaths.get(position)));
            }
        });
    }

    public void ColorList() {
        // The list is rebuilt from scratch on every call, so repeated calls do not add duplicate
        // entries.
        colorNames = new ArrayList<>();
        colorNames.add("#000000");
        colorNames.add("#2C3539");
        colorNames.add("#2B1B17");
        colorNames.add("#34282C");
        colorNames.add("#25383C");
        colorNames.add("#3B3131");
        colorNames.add("#413839");
        colorNames.add("#463E3F");
        colorNames.add("#4C4646");
        colorNames.add("#504A4B");
        colorNames.add("#565051");
        colorNames.add("#5C5858");
        colorNames.add("#625D5D");
        colorNames.add("#666362");
        colorNames.add("#6D6968");
        colorNames.add("#726E6D");
        colorNames.add("#736F6E");
        colorNames.add("#837E7C");
        colorNames.add("#848482");
        colorNames.add("#B6B6B4");
        colorNames.add("#D1D0CE");
        colorNames.add("#E5E4E2");
        colorNames.add("#BCC6CC");
        colorNames.add("#98AFC7");
        colorNames.add("#6D7B8D");
        colorNames.add("#657383");
        colorNames.add("#616D7E");
        colorNames.add("#646D7E");
        colorNames.add("#566D7E");
        colorNames.add("#737CA1");
        colorNames.add("#4863A0");
        colorNames.add("#2B547E");
        colorNames.add("#2B3856");
        colorNames.add("#151B54");
        colorNames.add("#000080");
        colorNames.add("#342D7E");
        colorNames.add("#15317E");
        colorNames.add("#151B8D");
        colorNames.add("#0000A0");
        colorNames.add("#0020C2");
        colorNames.add("#0041C2");
        colorNames.add("#2554C7");
        colorNames.add("#1569C7");
        colorNames.add("#2B60DE");
        colorNames.add("#1F45FC");
        colorNames.add("#6960EC");
        colorNames.add("#736AFF");
        colorNames.add("#488AC7");
        colorNames.add("#3090C7");
        colorNames.add("#659EC7");
        colorNames.add("#87AFC7");
        colorNames.add("#95B9C7");
        colorNames.add("#728FCE");
        colorNames.add("#2B65EC");
        colorNames.add("#306EFF");
        colorNames.add("#157DEC");
        colorNames.add("#1589FF");
        colorNames.add("#38ACEC");
        colorNames.add("#56A5EC");
        colorNames.add("#5CB3FF");
        colorNames.add("#3BB9FF");
        colorNames.add("#79BAEC");
        colorNames.add("#82CAFA");
        colorNames.add("#82CAFF");
        colorNames.add("#A0CFEC");
        colorNames.add("#B7CEEC");
        colorNames.add("#B4CFEC");
        colorNames.add("#C2DFFF");
        colorNames.add("#C6DEFF");
        colorNames.add("#AFDCEC");
        colorNames.add("#ADDFFF");
        colorNames.add("#BDEDFF");
        colorNames.add("#CFECEC");
        colorNames.add("#E0FFFF");
        colorNames.add("#EBF4FA");
        colorNames.add("#F0F8FF");
        colorNames.add("#F0FFFF");
        colorNames.add("#CCFFFF");
        colorNames.add("#93FFE8");
        colorNames.add("#9AFEFF");
        colorNames.add("#7FFFD4");
        colorNames.add("#00FFFF");
        colorNames.add("#7DFDFE");
        colorNames.add("#57FEFF");
        colorNames.add("#8EEBEC");
        colorNames.add("#50EBEC");
        colorNames.add("#4EE2EC");
        colorNames.add("#81D8D0");
        colorNames.add("#92C7C7");
        colorNames.add("#77BFC7");
        colorNames.add("#78C7C7");
        colorNames.add("#48CCCD");
        colorNames.add("#43C6DB");
        colorNames.add("#46C7C7");
        colorNames.add("#43BFC7");
        colorNames.add("#3EA99F");
        colorNames.add("#3B9C9C");
        colorNames.add("#438D80");
        colorNames.add("#348781");
        colorNames.add("#307D7E");
        colorNames.add("#5E7D7E");
        colorNames.add("#4C787E");
        colorNames.add("#008080");
        colorNames.add("#4E8975");
        colorNames.add("#78866B");
        colorNames.add("#617C58");
        colorNames.add("#728C00");
        colorNames.add("#667C26");
        colorNames.add("#254117");
        colorNames.add("#306754");
        colorNames.add("#347235");
        colorNames.add("#437C17");
        colorNames.add("#387C44");
        colorNames.add("#347C2C");
        colorNames.add("#347C17");
        colorNames.add("#348017");
        colorNames.add("#4E9258");
        colorNames.add("#6AA121");
        colorNames.add("#4AA02C");
        colorNames.add("#41A317");
        colorNames.add("#3EA055");
        colorNames.add("#6CBB3C");
        colorNames.add("#6CC417");
        colorNames.add("#4CC417");
        colorNames.add("#52D017");
        colorNames.add("#4CC552");
        colorNames.add("#54C571");
        colorNames.add("#99C68E");
        colorNames.add("#89C35C");
        colorNames.add("#85BB65");
        colorNames.add("#8BB381");
        colorNames.add("#9CB071");
        colorNames.add("#B2C248");
        colorNames.add("#9DC209");
        colorNames.add("#A1C935");
        colorNames.add("#7FE817");
        colorNames.add("#59E817");
        colorNames.add("#57E964");
        colorNames.add("#64E986");
        colorNames.add("#5EFB6E");
        colorNames.add("#00FF00");
        colorNames.add("#5FFB17");
        colorNames.add("#87F717");
        colorNames.add("#8AFB17");
        colorNames.add("#6AFB92");
        colorNames.add("#98FF98");
        colorNames.add("#B5EAAA");
        colorNames.add("#C3FDB8");
        colorNames.add("#CCFB5D");
        colorNames.add("#B1FB17");
        colorNames.add("#BCE954");
        colorNames.add("#EDDA74");
        colorNames.add("#EDE275");
        colorNames.add("#FFE87C");
        colorNames.add("#FFFF00");
        colorNames.add("#FFF380");
        colorNames.add("#FFFFC2");
        colorNames.add("#FFFFCC");
        colorNames.add("#FFF8C6");
        colorNames.add("#FFF8DC");
        colorNames.add("#F5F5DC");
        colorNames.add("#FAEBD7");
        colorNames.add("#FFEBCD");
        colorNames.add("#F3E5AB");
        colorNames.add("#ECE5B6");
        colorNames.add("#FFE5B4");
        colorNames.add("#FFDB58");
        colorNames.add("#FFD801");
        colorNames.add("#FDD017");
        colorNames.add("#EAC117");
        colorNames.add("#F2BB66");
        colorNames.add("#FBB917");
        colorNames.add("#FBB117");
        colorNames.add("#FFA62F");
        colorNames.add("#E9AB17");
        colorNames.add("#E2A76F");
        colorNames.add("#DEB887");
        colorNames.add("#FFCBA4");
        colorNames.add("#C9BE62");
        colorNames.add("#E8A317");
        colorNames.add("#EE9A4D");
        colorNames.add("#C8B560");
        colorNames.add("#D4A017");
        colorNames.add("#C2B280");
        colorNames.add("#C7A317");
        colorNames.add("#C68E17");
        colorNames.add("#B5A642");
        colorNames.add("#ADA96E");
        colorNames.add("#C19A6B");
        colorNames.add("#CD7F32");
        colorNames.add("#C88141");
        colorNames.add("#C58917");
        colorNames.add("#AF7817");
        colorNames.add("#B87333");
        colorNames.add("#966F33");
        colorNames.add("#806517");
        colorNames.add("#827839");
        colorNames.add("#827B60");
        colorNames.add("#786D5F");
        colorNames.add("#493D26");
        colorNames.add("#483C32");
        colorNames.add("#6F4E37");
        colorNames.add("#835C3B");
        colorNames.add("#7F5217");
        colorNames.add("#7F462C");
        colorNames.add("#C47451");
        colorNames.add("#C36241");
        colorNames.add("#C35817");
        colorNames.add("#C85A17");
        colorNames.add("#CC6600");
        colorNames.add("#E56717");
        colorNames.add("#E66C2C");
        colorNames.add("#F87217");
        colorNames.add("#F87431");
        colorNames.add("#E67451");
        colorNames.add("#FF8040");
        colorNames.add("#F88017");
        colorNames.add("#FF7F50");
        colorNames.add("#F88158");
        colorNames.add("#F9966B");
        colorNames.add("#E78A61");
        colorNames.add("#E18B6B");
        colorNames.add("#E77471");
        colorNames.add("#F75D59");
        colorNames.add("#E55451");
        colorNames.add("#E55B3C");
        colorNames.add("#FF0000");
        colorNames.add("#FF2400");
        colorNames.add("#F62217");
        colorNames.add("#F70D1A");
        colorNames.add("#F62817");
        colorNames.add("#E42217");
        colorNames.add("#E41B17");
        colorNames.add("#DC381F");
        colorNames.add("#C34A2C");
        colorNames.add("#C24641");
        colorNames.add("#C04000");
        colorNames.add("#C11B17");
        colorNames.add("#9F000F");
        colorNames.add("#990012");
        colorNames.add("#8C001A");
        colorNames.add("#7E3517");
        colorNames.add("#8A4117");
        colorNames.add("#7E3817");
        colorNames.add("#800517");
        colorNames.add("#810541");
        colorNames.add("#7D0541");
        colorNames.add("#7E354D");
        colorNames.add("#7D0552");
        colorNames.add("#7F4E52");
        colorNames.add("#7F5A58");
        colorNames.add("#7F525D");
        colorNames.add("#B38481");
        colorNames.add("#C5908E");
        colorNames.add("#C48189");
        colorNames.add("#C48793");
        colorNames.add("#E8ADAA");
        colorNames.add("#EDC9AF");
        colorNames.add("#FDD7E4");
        colorNames.add("#FCDFFF");
        colorNames.add("#FFDFDD");
        colorNames.add("#FBBBB9");
        colorNames.add("#FAAFBE");
        colorNames.add("#FAAFBA");
        colorNames.add("#F9A7B0");
        colorNames.add("#E7A1B0");
        colorNames.add("#E799A3");
        colorNames.add("#E38AAE");
        colorNames.add("#E56E94");
        colorNames.add("#F660AB");
        colorNames.add("#FC6C85");
        colorNames.add("#F6358A");
        colorNames.add("#F52887");
        colorNames.add("#E45E9D");
        colorNames.add("#E4287C");
        colorNames.add("#F535AA");
        colorNames.add("#FF00FF");
        colorNames.add("#E3319D");
        colorNames.add("#F433FF");
        colorNames.add("#D16587");
        colorNames.add("#C25A7C");
        colorNames.add("#CA226B");
        colorNames.add("#C12869");
        colorNames.add("#C12267");
        colorNames.add("#C25283");
        colorNames.add("#C12283");
        colorNames.add("#B93B8F");
        colorNames.add("#7E587E");
        colorNames.add("#571B7E");
        colorNames.add("#583759");
        colorNames.add("#4B0082");
        colorNames.add("#461B7E");
        colorNames.add("#4E387E");
        colorNames.add("#614051");
        colorNames.add("#5E5A80");
        colorNames.add("#6A287E");
        colorNames.add("#7D1B7E");
        colorNames.add("#A74AC7");
        colorNames.add("#B048B5");
        colorNames.add("#6C2DC7");
        colorNames.add("#842DCE");
        colorNames.add("#8D38C9");
        colorNames.add("#7A5DC7");
        colorNames.add("#7F38EC");
        colorNames.add("#8E35EF");
        colorNames.add("#893BFF");
        colorNames.add("#8467D7");
        colorNames.add("#A23BEC");
        colorNames.add("#B041FF");
        colorNames.add("#C45AEC");
        colorNames.add("#9172EC");
        colorNames.add("#9E7BFF");
        colorNames.add("#D462FF");
        colorNames.add("#E238EC");
        colorNames.add("#C38EC7");
        colorNames.add("#C8A2C8");
        colorNames.add("#E6A9EC");
        colorNames.add("#E0B0FF");
        colorNames.add("#C6AEC7");
        colorNames.add("#F9B7FF");
        colorNames.add("#D2B9D3");
        colorNames.add("#E9CFEC");
        colorNames.add("#EBDDE2");
        colorNames.add("#E3E4FA");
        colorNames.add("#FDEEF4");
        colorNames.add("#FFF5EE");
        colorNames.add("#FEFCFF");
        colorNames.add("#FFFFFF");
        // The colour strings are handed to ColorAdapter and the list is shown.
        this.colorAdapter = new ColorAdapter(this, this.colorNames);
        colorList.setAdapter(colorAdapter);
        colorList.setVisibility(View.VISIBLE);
        colorList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> arg0, View arg1, int position, long id) {
            }
        });
    }

    public void onBackPressed() {
        // Going back reopens the creator screen with the same pack, then super finishes this
        // screen; no result is set, so the caller gets the default RESULT_CANCELED.
        Intent intent = new Intent(BackgroundSaveActivity.this, RamaticStickerCreatorActivity.class);
        intent.putExtra("STICKER_PACK", stickerPack);
        startActivity(intent);
        super.onBackPressed();
    }

    /**
     * Destroys the banner and drops the ad references.
     */
    protected void onDestroy() {
        // adView is null when the screen was created offline, so the check keeps destroy from
        // being called on nothing.
        if (adView != null) {
            adView.destroy();
            adView = null;
            adViewContainer = null;
        }
        if (this.interstitialAd != null) {
            this.interstitialAd = null;
        }
        super.onDestroy();
    }

    /**
     * Pauses the banner with the screen; adView is null when no banner was created.
     */
    @Override
    public void onPause() {
        if (adView != null) {
            adView.pause();
        }
        super.onPause();
    }

    /**
     * Resumes the banner after the activity resumes; adView is null when no banner was created.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (adView != null) {
            adView.resume();
        }
    }
}
