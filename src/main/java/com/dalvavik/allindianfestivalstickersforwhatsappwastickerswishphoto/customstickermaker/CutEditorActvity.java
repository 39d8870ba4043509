/*
 * Hosts the interactive cutting screen. A CustomEditView is built over the shared bitmap in
 * Utils.photo, either in onCreate or after a gallery pick returns in onActivityResult, where the
 * picked image is first fitted to canvasLayout. Button handlers write the chosen mode into static
 * fields (cutMode, currentAction, previousAction), which outlive any one instance, and then drive
 * the edit view. save shows a progress dialog, hands the finished bitmap back through
 * Utils.stickerBitmap and finishes with RESULT_OK. Helper methods write PNGs and thumbnails under
 * a folder named after the app_name resource on external storage and ask the media scanner to
 * index them, and onDestroy recycles the edit view's bitmaps.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.media.ThumbnailUtils;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.R;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.models.StickerPack;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.utils.BitmapCompression;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.utils.Utils;
import com.orhanobut.dialogplus.DialogPlus;
import com.robertlevonyan.components.picker.ItemModel;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Editor screen that cuts a shape out of the photo held in Utils.photo. The cut buttons pick a
 * mode, and the save button runs applyCutMode and then saveBitmap on the edit view.
 */
public class CutEditorActvity extends Activity {
    /**
     * Action codes stored in currentAction, previousAction and cutMode. In the shown handlers,
     * SMARTCUTPATH, CIRCLE and RECTANGLE also go to editView.buttonsel, and cutMode goes to
     * applyCutMode.
     */
    public static final int SMARTCUTPATH = 1;
    public static final int CIRCLE = 2;
    public static final int RECTANGLE = 3;
    public static final int ACTION_ADDER = 4;
    public static final int ACTIONERASE = 5;
    public static final int ACTION_FLIP = 6;
    public static final int ACTION_SPLASH = 7;
    public static final int ACTION_GALLERY = 8;
    public static final int ACTION_SAVE = 9;
    public static final int ACTION_OK = 10;
    /**
     * Static, so the value carries over to later instances in the same process. -1 means no action
     * has been chosen yet.
     */
    static int currentAction = -1;
    public static Boolean actionzooom = false;
    /**
     * 0 means no cut shape is chosen. The save handlers force it back to 0 when save is pressed
     * before any cut button.
     */
    static int cutMode = 0;
    static int previousAction = -1;
    /**
     * Set to true by SaveConfirmClickListener. Being static, it stays true for later instances
     * until something resets it.
     */
    static boolean saveRequested = false;
    /**
     * Static list that onCreate replaces with an empty one each time.
     * setCroppedImagesBitmaptrimmed appends to it.
     */
    static List<Bitmap> croppedBitmaps;
    RelativeLayout editLayout;
    /**
     * Weak reference to the bitmap that Utils.photo points at. The static field keeps that bitmap
     * strongly reachable for as long as it still refers to the same object.
     */
    WeakReference<Bitmap> photoRef;
    Calendar calendar;
    int dayOfWeek;
    AsyncTask<Bitmap, Void, Void> saveTask;
    /**
     * Index i holds the bitmap shown by child i of croppedImagesLayout, whose tag is the string
     * form of i. delCroppedImg and refreshCroppedImg depend on this pairing.
     */
    List<Bitmap> croppedImages;
    CustomEditView editView;
    String tempFileName;
    String fileName;
    Image cachedImage;
    Uri photoUri;
    /**
     * Set to true by CutEditorDialogClickListener.SetFlagClickListener.
     */
    boolean userEdited;
    LinearLayout croppedImagesLayout;
    private PopupWindow mPopupWindow_review;
    private int position;
    /**
     * savedPaths and thumbnailPaths grow together in savecutphotostoSDCard, so equal indexes name
     * the full image and its thumbnail.
     */
    ArrayList<String> savedPaths;
    ArrayList<String> thumbnailPaths;
    /**
     * Rewritten by each save helper and by the media scanner callback, so it always holds the most
     * recently computed directory.
     */
    String saveDirectory = "";
    boolean savedToSd = false;
    boolean savedHidden = false;
    private StickerPack stickerPack;
    DialogPlus popupDialog;
    private RelativeLayout mAdView;
    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Stays true until a cut button is used. If save is pressed while it is still true, cutMode is
     * reset to 0 before applyCutMode.
     */
    boolean firstEdit = true;
    Bitmap thumbnail;
    ImageView backButton, saveButton;
    RelativeLayout circleCutButton, rectangleButton;
    LinearLayout smartCutButton;
    Dialog saveDialog;
    LinearLayout canvasLayout;
    FrameLayout loadingOverlay;
    private CutEditorClickHandler clickHandler = new CutEditorClickHandler();

    private ConsumeTouchListener consumeTouchListener = new ConsumeTouchListener();
    private ButtonTouchListener buttonTouchListener = new ButtonTouchListener();

    /**
     * Request code 1 is the value onActivityResult checks before handling the picked image.
     */
    private void choosePictureFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(Intent.createChooser(intent, "select image"), 1);
    }


    /**
     * Reads three comma-separated preference values, using the built-in defaults when a key is
     * absent, and splits each on commas into local arrays.
     */
    private void loadAds() {
        String adString = prefs.getString("Admob_Int_01", "ca-app-pub-0000000000000000/0000000000,0,60000");
        final String[] Adlist = adString.split(",");

        String adStringb = prefs.getString("Admob_Ban_05", "ca-app-pub-0000000000000000/0000000000,0");
        final String[] AdlistB = adStringb.split(",");

        adString = prefs.getString("update_time_duration", "3");
        final String[] TimeInterval = adString.split(",");
    }

    /**
     * Writes the bitmap as a PNG into a dot-prefixed folder. Returns true only after the stream is
     * flushed and closed. When storage is not mounted it shows a toast and returns false.
     */
    private boolean savecutphotostoSDCardhidden(Bitmap photo) {
        saveDirectory = Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        saveDirectory = saveDirectory + getResources().getString(R.string.app_name) + "/.CutPhotosHP/";
        // The name is the current time in milliseconds followed by "h.png", which keeps it apart
        // from the names savecutphotostoSDCard uses.
        tempFileName = System.currentTimeMillis() + "h.png";
        boolean success = false;
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            OutputStream stream;
            File dir = new File(saveDirectory);
            if (!dir.exists()) {
                // The result of mkdirs is not checked. If the folder cannot be made, the
                // FileOutputStream constructor throws, the exception is caught, and the method
                // returns false.
                dir.mkdirs();
            }

            try {
                stream = new FileOutputStream(saveDirectory + tempFileName);
                photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
                stream.flush();
                stream.close();
                success = true;
                return success;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        Toast.makeText(CutEditorActvity.this, "Please insert SD Card", Toast.LENGTH_LONG).show();
        return success;
    }


    /**
     * Letterboxes the source into an exact w_out by h_out canvas. For 400x200 into 100x100:
     * 400/100=4 is at least 200/100=2, so the width rules; w_scaled is 100, h_scaled is
     * 100/400*200=50, and both scale factors are 0.25. The result has transparent bands above and
     * below a 100x50 image.
     */
    private Bitmap scale(Bitmap source, int w_out, int h_out) {
        Bitmap aspect;
        int w_scaled, h_scaled;
        if ((float) source.getWidth() / (float) w_out >= (float) source.getHeight() / (float) h_out) {
            w_scaled = w_out;
            h_scaled = (int) ((float) w_scaled / (float) source.getWidth() * (float) source.getHeight());
        } else {
            h_scaled = h_out;
            w_scaled = (int) ((float) h_scaled / (float) source.getHeight() * (float) source.getWidth());
        }
        // ARGB_8888 starts fully transparent, so any area the scaled image does not cover stays
        // transparent.
        aspect = Bitmap.createBitmap(w_out, h_out, Bitmap.Config.ARGB_8888);
        float count_w = (float) w_scaled / (float) source.getWidth();
        float count_h = (float) h_scaled / (float) source.getHeight();
        Matrix m_s = new Matrix();
        m_s.setScale(count_w, count_h, (float) w_out / 2, (float) h_out / 2);
        Canvas c = new Canvas(aspect);
        c.setMatrix(m_s);
        // The bitmap is placed so that its centre sits on the canvas centre, which is also the
        // scale pivot, so it stays centred after scaling. For the 400x200 example, it is drawn at
        // (50-200, 50-100) = (-150, -50). source.getWidth()/2 is integer division, so an odd size
        // shifts the image by half a pixel.
        c.drawBitmap(source, (float) w_out / 2 - source.getWidth() / 2, (float) h_out / 2 - source.getHeight() / 2, new Paint(Paint.FILTER_BITMAP_FLAG));
        return aspect;
    }

    /**
     * Creates a media scanner client and connects it in an instance initializer. On connect it
     * scans saveDirectory plus fileName as image/png, and it disconnects once the scan completes.
     * fileName must already be set by savecutphotostoSDCard, which is why savecutphoto saves
     * before it scans.
     */
    private void scanNewImageAdded() {

        new MediaScannerConnection.MediaScannerConnectionClient() {


            MediaScannerConnection scanner = new MediaScannerConnection(CutEditorActvity.this.getApplicationContext(), this);

            {
                scanner.connect();
            }

            public void onMediaScannerConnected() {
                // The path is rebuilt here because the hidden saver may have pointed saveDirectory
                // at its own folder since the visible save.
                saveDirectory = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

                saveDirectory = saveDirectory + getResources().getString(R.string.app_name) + "/CutPhotos/";

                scanner.scanFile(saveDirectory + fileName, "image/png");
            }

            public void onScanCompleted(String path, Uri uri) {
                scanner.disconnect();
            }

        };
    }


    /**
     * Goes through loadPhoto, so the result is whatever Utils.photo currently holds.
     */
    Bitmap getCurrentPhoto() {
        return loadPhoto(photoUri);

    }

    /**
     * The uri argument is not read; the shared Utils.photo is returned.
     */
    Bitmap loadPhoto(Uri uri) {
        return Utils.photo;

    }

    /**
     * Fits Utils.photo inside canvasLayout while keeping its aspect ratio. For example,
     * 4000x3000 into 1080x1500 gives 1080x810, and 3000x4000 into 1080x1200 gives 900x1200.
     */
    public Bitmap bitmapResize() {
        // Before canvasLayout has been laid out, its size is 0. That gives a zero target size, and
        // createScaledBitmap then throws IllegalArgumentException.
        int boxWidth = canvasLayout.getWidth();
        int boxHeight = canvasLayout.getHeight();

        int width = Utils.photo.getWidth();
        int height = Utils.photo.getHeight();

        int newWidth;
        int newHeight;

        // Landscape or square: fit the width first, then shrink both sides if the height
        // overflows. For 4000x3000 into 1080x700: the height 810 exceeds 700, so the width becomes
        // 1080*700/810=933 and the height 700.
        if (width >= height) {
            newWidth = boxWidth;
            newHeight = (newWidth * height) / width;

            if (newHeight > boxHeight) {
                newWidth = (boxWidth * boxHeight) / newHeight;
                newHeight = boxHeight;
            }
        } else {
            // Portrait: fit the height first, then shrink if the width overflows. For 3000x4000
            // into 800x1500: the width 1125 exceeds 800, so the height becomes 1500*800/1125=1066
            // (integer division) and the width 800.
            newHeight = boxHeight;
            newWidth = (width * newHeight) / height;

            if (newWidth > boxWidth) {
                newHeight = (boxHeight * boxWidth) / newWidth;
                newWidth = boxWidth;
            }
        }

        return Bitmap.createScaledBitmap(Utils.photo, newWidth, newHeight, true);
    }

    /**
     * Same fit as bitmapResize, but applied to Utils.cropPhoto.
     */
    public Bitmap cropPhotoResize() {
        // Utils.cropPhoto must be set and canvasLayout must be laid out. The same zero-size
        // failure as bitmapResize applies.
        int boxWidth = canvasLayout.getWidth();
        int boxHeight = canvasLayout.getHeight();

        int width = Utils.cropPhoto.getWidth();
        int height = Utils.cropPhoto.getHeight();

        int newWidth;
        int newHeight;

        if (width >= height) {
            newWidth = boxWidth;
            newHeight = (newWidth * height) / width;

            if (newHeight > boxHeight) {
                newWidth = (boxWidth * boxHeight) / newHeight;
                newHeight = boxHeight;
            }
        } else {
            newHeight = boxHeight;
            newWidth = (width * newHeight) / height;

            if (newWidth > boxWidth) {
                newHeight = (boxHeight * boxWidth) / newWidth;
                newWidth = boxWidth;
            }
        }

        return Bitmap.createScaledBitmap(Utils.cropPhoto, newWidth, newHeight, true);
    }

    /**
     * Tags are decimal strings of each child's index. Every tag above the removed one is
     * decremented before removal, so the tags stay equal to the indexes afterwards. For tags
     * 0,1,2,3, deleting tag 1 gives 0,1,1,2, and removing child 1 leaves 0,1,2. A tag that is not
     * a number makes parseInt throw NumberFormatException.
     */
    public void delCroppedImg(ImageView img) {
        for (int i = 0; i < croppedImagesLayout.getChildCount(); i++) {
            if (Integer.parseInt((String) croppedImagesLayout.getChildAt(i).getTag()) > Integer.parseInt((String) img.getTag()))
                croppedImagesLayout.getChildAt(i).setTag("" + (Integer.parseInt((String) croppedImagesLayout.getChildAt(i).getTag()) - 1));

        }
        // img's own tag is unchanged by the loop, because only larger tags are decremented, so it
        // still gives the original index.
        croppedImagesLayout.removeViewAt(Integer.parseInt((String) img.getTag()));

        // parseInt yields an int, so this calls List.remove(int index) rather than remove(Object).
        croppedImages.remove(Integer.parseInt((String) img.getTag()));

        croppedImagesLayout.invalidate();

    }

    @SuppressWarnings("deprecation")

    class ConsumeTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Consume everything
            return true;
        }
    }

    /**
     * True only when an active network exists and is connected or connecting. When there is no
     * active network, getActiveNetworkInfo gives null and the method returns false.
     */
    public boolean isOnline() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo netInfo = cm.getActiveNetworkInfo();
        if (netInfo != null && netInfo.isConnectedOrConnecting()) {
            return true;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        // Handles only request code 1 with RESULT_OK and a non-null intent. Any other result falls
        // through to super.
        if ((requestCode == 1) && (resultCode == RESULT_OK) && (data != null)) {
            Utils.viewUri = data.getData();
            if (Utils.viewUri != null) {
                try {

                    Bitmap bitmap = BitmapCompression.getCorrectlyOrientedImage(getApplicationContext(), Utils.viewUri, Utils.getScreenHeight());
                    // The mutable copy must be stored in Utils.photo first, because bitmapResize
                    // reads it from there.
                    Utils.photo = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                    // Replaces Utils.photo with a copy scaled to fit canvasLayout. From here on,
                    // the fitted size sets both the layout sizes and the edit view's size.
                    Utils.photo = bitmapResize();

                    if (Utils.photo != null) {
                        photoRef = new WeakReference<>(Utils.photo);
                        saveDirectory = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

                        croppedImagesLayout = findViewById(R.id.cropped_images);

                        editView = new CustomEditView(this, Utils.photo.getWidth(), Utils.photo.getHeight());
                        if (photoRef == null || photoRef.get() == null) {
                            photoRef = new WeakReference<>(Utils.photo);
                        }

                        editLayout = findViewById(R.id.edit_view);

                        // editLayout is sized to exactly the bitmap and centred. These params take
                        // effect only if edit_view's parent is a FrameLayout.
                        FrameLayout.LayoutParams flLayoutParams =
                                new FrameLayout.LayoutParams(Utils.photo.getWidth(), Utils.photo.getHeight());

                        flLayoutParams.gravity = Gravity.CENTER;

                        editLayout.setLayoutParams(flLayoutParams);

                        // editView gets the same size as the bitmap and is centred, so its pixel
                        // size equals the bitmap's.
                        RelativeLayout.LayoutParams lpView = new RelativeLayout.LayoutParams(Utils.photo.getWidth(), Utils.photo.getHeight());
                        lpView.addRule(RelativeLayout.CENTER_IN_PARENT);
                        editView.setLayoutParams(lpView);

                        editLayout.addView(editView);

                        editView.setImage(photoRef.get());


                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back opens the sticker creator with the same pack and finishes this editor.
        Intent intent = new Intent(CutEditorActvity.this, RamaticStickerCreatorActivity.class);
        intent.putExtra("STICKER_PACK", stickerPack);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.editor_layout);

        savedPaths = new ArrayList<>();
        thumbnailPaths = new ArrayList<>();
        croppedImages = new ArrayList<>();
        croppedBitmaps = new ArrayList<>();

        // "MyPref" is the store that loadAds and the rate-pop flag read from.
        prefs = getSharedPreferences("MyPref", MODE_PRIVATE);
        prefsEditor = prefs.edit();

        calendar = Calendar.getInstance();
        // Calendar.DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
        dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);

        loadAds();

        //comfigure Rate pop
        if (prefs.getInt("week_day", 1) != dayOfWeek) {
            // With no stored week_day, the default 1 (Sunday) means the flag is cleared on every
            // day except Sunday.
            prefsEditor.putBoolean("rate_pop", false);
            // commit writes synchronously and returns whether the write succeeded.
            prefsEditor.commit();

        }


        canvasLayout = findViewById(R.id.layout);


        // Null if the launching intent carried no pack. onBackPressed passes it on unchanged
        // either way.
        stickerPack = getIntent().getParcelableExtra("STICKER_PACK");
        position = getIntent().getIntExtra("POSITION", 0);

        final ArrayList<ItemModel> ImageList = new ArrayList<>();
        ImageList.add(new ItemModel(10, "", 0, false, 0, 0));
        ImageList.add(new ItemModel(14, "", 0, false, 0, 0));


        // editView is created only here or in onActivityResult. Until then the button handlers
        // below do nothing.
        if (Utils.photo != null) {
            // Same steps as the gallery-result path, but using Utils.photo at the size it already
            // has, without fitting it to canvasLayout.
            photoRef = new WeakReference<>(Utils.photo);
            saveDirectory = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/";

            croppedImagesLayout = findViewById(R.id.cropped_images);

            editView = new CustomEditView(CutEditorActvity.this, Utils.photo.getWidth(), Utils.photo.getHeight());
            if (photoRef == null || photoRef.get() == null) {
                photoRef = new WeakReference<>(Utils.photo);
            }

            editLayout = findViewById(R.id.edit_view);

            FrameLayout.LayoutParams flLayoutParams =
                    new FrameLayout.LayoutParams(Utils.photo.getWidth(), Utils.photo.getHeight());

            flLayoutParams.gravity = Gravity.CENTER;

            editLayout.setLayoutParams(flLayoutParams);

            RelativeLayout.LayoutParams lpView = new RelativeLayout.LayoutParams(Utils.photo.getWidth(), Utils.photo.getHeight());
            lpView.addRule(RelativeLayout.CENTER_IN_PARENT);
            editView.setLayoutParams(lpView);

            editLayout.addView(editView);

            editView.setImage(photoRef.get());
        }


        backButton = findViewById(R.id.editorback);

        saveButton = findViewById(R.id.second_view);
        circleCutButton = findViewById(R.id.buttoncirclecut);
        rectangleButton = findViewById(R.id.buttonrectangle);
        smartCutButton = findViewById(R.id.buttonsmartcut);
        // ButtonTouchListener always returns true. This button therefore reacts to ACTION_DOWN in
        // that listener, not to a click.
        smartCutButton.setOnTouchListener(buttonTouchListener);

        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No edit view exists until a photo is present, so the press is ignored.
                if (editView == null) return;
                currentAction = ACTION_OK;
                if (firstEdit) {
                    cutMode = 0;
                    firstEdit = false;
                }

                // saveBitmap runs only if applyCutMode succeeded, and the redraw happens only if
                // both succeeded.
                boolean success = editView.applyCutMode(cutMode);
                if (success) {
                    success = editView.saveBitmap();
                    if (success) {
                        editView.invalidate();
                    }

                }
            }
        });

        rectangleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editView == null) return;

                // pathMode is turned off before buttonsel and setRectangle, so the edit view
                // leaves path drawing before the rectangle shape is set.
                currentAction = RECTANGLE;
                previousAction = RECTANGLE;
                cutMode = RECTANGLE;
                firstEdit = false;
                editView.pathMode = false;
                editView.buttonsel(currentAction);
                editView.setRectangle();

            }
        });


        circleCutButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (editView == null) return;

                currentAction = CIRCLE;
                previousAction = CIRCLE;
                cutMode = CIRCLE;
                firstEdit = false;
                editView.pathMode = false;
                editView.buttonsel(currentAction);
                editView.setcircle();
            }
        });


    }

    @Override
    protected void onDestroy() {

        // Each bitmap is recycled only if it is not already recycled, and its reference is then
        // cleared. System.gc is only a hint to collect.
        super.onDestroy();

        if (cachedImage != null) {
            if (cachedImage.bitmap != null && !cachedImage.bitmap.isRecycled()) {
                cachedImage.bitmap.recycle();
                cachedImage.bitmap = null;
                System.gc();
            }
        }

        if (editView != null) {
            if (editView.cutBitmap != null) {
                if (!editView.cutBitmap.isRecycled())
                    editView.cutBitmap.recycle();
                editView.cutBitmap = null;
                System.gc();
            }
            if (editView.resultBitmap != null) {
                if (!editView.resultBitmap.isRecycled())
                    editView.resultBitmap.recycle();
                editView.resultBitmap = null;
                System.gc();
            }
            if (editView.overlayBitmap != null) {
                if (!editView.overlayBitmap.isRecycled())
                    editView.overlayBitmap.recycle();
                editView.overlayBitmap = null;
                System.gc();
            }
            if (editView.previewBitmap != null) {
                if (!editView.previewBitmap.isRecycled())
                    editView.previewBitmap.recycle();
                editView.previewBitmap = null;
                System.gc();
            }
            if (editView.sourceBitmap != null) {
                if (!editView.sourceBitmap.isRecycled())
                    editView.sourceBitmap.recycle();
                editView.sourceBitmap = null;
                System.gc();
            }
            if (editView.drawBitmap != null) {
                if (!editView.drawBitmap.isRecycled())
                    editView.drawBitmap.recycle();
                editView.drawBitmap = null;
                System.gc();
            }

        }


    }


    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * Each branch reacts to a different touch phase: circle on ACTION_MOVE, rectangle and save on
     * ACTION_UP, smart cut on ACTION_DOWN. Pressed states are set by hand so that only the chosen
     * button looks pressed.
     */
    class ButtonTouchListener implements View.OnTouchListener {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Returns true even without an edit view, so the touch is still consumed.
            if (editView == null) return true;
            switch (v.getId()) {
                case R.id.buttoncirclecut: {
                    if (event.getAction() == MotionEvent.ACTION_MOVE) {
                        saveButton.setPressed(false);
                        circleCutButton.setPressed(true);
                        rectangleButton.setPressed(false);
                        smartCutButton.setPressed(false);
                        currentAction = CIRCLE;
                        previousAction = CIRCLE;
                        cutMode = CIRCLE;
                        firstEdit=false;
                        editView.pathMode = false;
                        editView.buttonsel(currentAction);
                        editView.setcircle();
                    }
                    break;


                }
                case R.id.buttonrectangle: {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        currentAction = RECTANGLE;
                        previousAction = RECTANGLE;
                        cutMode = RECTANGLE;
                        firstEdit = false;
                        saveButton.setPressed(false);
                        circleCutButton.setPressed(false);
                        rectangleButton.setPressed(true);
                        smartCutButton.setPressed(false);
                        editView.pathMode = false;
                        editView.buttonsel(currentAction);
                        editView.setRectangle();


                    }
                    break;
                }
                case R.id.buttonsmartcut: {
                    // Unlike the circle and rectangle branches, this branch leaves pathMode as it
                    // is and starts path drawing through drawpath.
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {

                        cutMode = SMARTCUTPATH;
                        previousAction = SMARTCUTPATH;
                        currentAction = SMARTCUTPATH;
                        firstEdit = false;
                        saveButton.setPressed(false);
                        circleCutButton.setPressed(false);
                        rectangleButton.setPressed(false);
                        smartCutButton.setPressed(true);

                        editView.buttonsel(currentAction);
                        editView.drawpath();

                    }
                    break;

                }
                case R.id.second_view: {
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        currentAction = ACTION_OK;
                        saveButton.setPressed(true);
                        circleCutButton.setPressed(false);
                        rectangleButton.setPressed(false);
                        smartCutButton.setPressed(false);

                        if (firstEdit) {
                            cutMode = 0;
                            firstEdit = false;
                        }
                        // Same apply-then-save order as the save button's click handler.
                        boolean success = editView.applyCutMode(cutMode);
                        if (success) {
                            success = editView.saveBitmap();
                            if (success) {
                                // After a successful save, the ACTION_UP event is passed on to the
                                // edit view before it is redrawn.
                                editView.dispatchTouchEvent(event);
                                editView.invalidate();


                            }

                        }

                    }

                    break;
                }
            }

            return true;
        }
    }

    /**
     * pos must be a valid index in both croppedImages and croppedImagesLayout, and that child must
     * be an ImageView. The bitmap at that slot is replaced in place.
     */
    public void refreshCroppedImg(Bitmap img, int pos) {
        croppedImages.set(pos, img);
        ((ImageView) croppedImagesLayout.getChildAt(pos)).setImageBitmap(img);
        croppedImagesLayout.invalidate();
    }


    /**
     * doInBackground returns at once, so onPostExecute follows on the main thread almost as soon
     * as the dialog is shown. The same SDK test in both callbacks ensures that the dialog which
     * was shown is the one dismissed.
     */
    public void save(Bitmap outputBitmap, int pos) {
        saveTask = new AsyncTask<Bitmap, Void, Void>() {

            MaterialDialog materialDialog;
            ProgressDialog progressDialog;

            protected void onPreExecute() {
                super.onPreExecute();
                // SDK_INT > 21 means API 22 and up. API 21 and below get the MaterialDialog
                // spinner.
                if (Build.VERSION.SDK_INT > 21) {
                    progressDialog = new ProgressDialog(CutEditorActvity.this);
                    progressDialog.setMessage("Saving");
                    progressDialog.show();
                } else {
                    materialDialog = new MaterialDialog.Builder(CutEditorActvity.this).title("Saving").content("Please Wait").progress(true, 0).progressIndeterminateStyle(false).show();
                }


            }

            @Override
            protected Void doInBackground(Bitmap... bitmaps) {
                return null;
            }

            protected void onPostExecute(Void result) {

                super.onPostExecute(result);

                // Requires editView and its loadingDialog to be non-null at this point.
                editView.loadingDialog.dismiss();
                if (Build.VERSION.SDK_INT > 21) {
                    progressDialog.dismiss();
                } else {
                    materialDialog.dismiss();
                }

                // The result goes back through Utils.stickerBitmap, and the result intent
                // carries no extras.
                Utils.stickerBitmap = outputBitmap;

                Intent intent = new Intent();

                setResult(Activity.RESULT_OK, intent);

                finish();

                saveButton.setClickable(true);

            }

        };
        saveTask.execute(outputBitmap);


    }


    /**
     * Returns true only if compressing and closing raise no exception. Any exception is swallowed
     * and reported as false.
     */
    public boolean saveBitmapToFile(File file, Bitmap bitmap, Bitmap.CompressFormat format, int quality) {

        try {

            FileOutputStream stream = null;
            try {
                stream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }

            // compress bitmap into provided stream
            bitmap.compress(format, quality, stream);

            // close the stream
            stream.close();

            //bitmap file successfully created
            return true;
        }

        catch (Exception e) {

        }

        // bitmap file failed to be created
        // return false for failure
        return false;
    }


    /**
     * Builds a fresh untitled dialog with a transparent background on each call. Tapping outside
     * cancels it through DialogCancelListener, Save goes to SaveConfirmClickListener, and Cancel
     * just dismisses it.
     */
    public void saveStickerSure() {

        saveDialog = new Dialog(CutEditorActvity.this);
        saveDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        saveDialog.getWindow().setBackgroundDrawable(new ColorDrawable(
                Color.TRANSPARENT));
        saveDialog.setContentView(R.layout.dialogsave);
        saveDialog.setCanceledOnTouchOutside(true);
        saveDialog.setOnCancelListener(new DialogCancelListener());


        TextView msg = saveDialog.findViewById(R.id.tv2);
        msg.setText("Do you want to Save changes?");

        LinearLayout yes = saveDialog.findViewById(R.id.buttonsave);
        LinearLayout no = saveDialog.findViewById(R.id.buttoncancel);

        TextView yesText = saveDialog.findViewById(R.id.btnsave);
        yesText.setText("Save");

        yes.setOnClickListener(new SaveConfirmClickListener());
        no.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                saveDialog.dismiss();
            }
        });

        saveDialog.show();

    }

    /**
     * Marks the save as requested and dismisses the dialog. loadingOverlay must already be set,
     * because it is hidden 500 ms later.
     */
    class SaveConfirmClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            saveRequested = true;
            loadingOverlay.postDelayed(new HideOverlayRunnable(), 500);
            saveDialog.dismiss();
        }

        class HideOverlayRunnable implements Runnable {
            @Override
            public void run() {
                loadingOverlay.setVisibility(View.GONE);
            }
        }
    }

    /**
     * The order matters: savecutphotostoSDCard sets fileName, which the scanner callback reads.
     * The scan is started whether or not the write succeeded.
     */
    public boolean savecutphoto(Bitmap photo) {
        boolean success = savecutphotostoSDCard(photo);
        scanNewImageAdded();
        savedToSd = success;
        return success;
    }

    public boolean savecutphotohidden(Bitmap photo) {
        boolean success = savecutphotostoSDCardhidden(photo);
        savedHidden = success;
        return success;
    }

    @SuppressWarnings("deprecation")
    public boolean savecutphotostoSDCard(Bitmap photo) {
        boolean success = false;
        // The thumbnail is 100 px wide with the height kept in proportion, for example 400x300
        // gives 100x75. The height uses integer division.
        thumbnail = ThumbnailUtils.extractThumbnail(photo, 100, (100 * photo.getHeight()) / photo.getWidth());
        saveDirectory = android.os.Environment.getExternalStorageDirectory().getAbsolutePath() + "/";
        // Thumbnails go to a dot-prefixed folder under the same file name as the full image, so
        // the two files pair by name.
        String saveThumbDirectory = saveDirectory + getResources().getString(R.string.app_name) + "/.thumbnails/";
        saveDirectory = saveDirectory + getResources().getString(R.string.app_name) + "/CutPhotos/";

        // A millisecond timestamp name, shared by the full image, the thumbnail and the media
        // scanner callback.
        fileName = System.currentTimeMillis() + ".png";
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            OutputStream stream, stream1;
            File thumbDir;
            File direc = new File(saveDirectory);
            thumbDir = new File(saveThumbDirectory);

            if (!thumbDir.exists()) {
                thumbDir.mkdirs();
            }

            if (!direc.exists()) {
                direc.mkdirs();
            }

            try {
                stream = new FileOutputStream(saveDirectory + fileName);
                stream1 = new FileOutputStream(saveThumbDirectory + fileName);
                photo.compress(Bitmap.CompressFormat.PNG, 100, stream);
                thumbnail.compress(Bitmap.CompressFormat.PNG, 100, stream1);
                stream1.flush();
                stream1.close();

                stream.flush();
                stream.close();
                success = true;

                // Both paths are recorded only after both files have been written and closed.
                savedPaths.add(saveDirectory + fileName);
                thumbnailPaths.add(saveThumbDirectory + fileName);

                if (thumbnail != null) {
                    thumbnail.recycle();
                    thumbnail = null;
                }


                return success;
            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }
        }
        // This path is reached only when storage is not mounted. The thumbnail is freed, and a
        // toast asks for an SD card.
        if (thumbnail != null) {
            thumbnail.recycle();
            thumbnail = null;
        }
        Toast.makeText(CutEditorActvity.this, "Please insert SD Card", Toast.LENGTH_LONG).show();
        return success;
    }

    /**
     * Appends to the static croppedBitmaps list, so the entries are shared across instances until
     * onCreate replaces the list.
     */
    public void setCroppedImagesBitmaptrimmed(Bitmap croppedimage) {
        croppedBitmaps.add(croppedimage);

    }


    class DialogCancelListener implements DialogInterface.OnCancelListener {

        @Override
        public void onCancel(DialogInterface dialogInterface) {
            saveDialog.dismiss();
        }
    }

    /**
     * onClick is empty, so attaching this handler has no effect.
     */
    class CutEditorClickHandler implements View.OnClickListener {
        @Override
        public void onClick(View view) {


        }
    }
}
