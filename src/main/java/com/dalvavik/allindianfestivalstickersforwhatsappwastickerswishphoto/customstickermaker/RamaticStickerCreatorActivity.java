/*
 * Receives a StickerPack from its intent, and each button opens BackgroundSaveActivity with a mode
 * stored in Utils.go and the next free position. On a successful result it loads that sticker's
 * webp file into the ImageView and shows a saved message. The pack's folder under filesDir, named
 * by the pack identifier, is both where positions are counted and where the result is read.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.ImageView;

import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.R;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.models.StickerPack;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.utils.Utils;

import java.io.File;

/**
 * The sticker pack screen: starts the compose screen for the next sticker of the pack and shows
 * the one it saved.
 */
public class RamaticStickerCreatorActivity extends BaseActivity {
    /**
     * Matched in onActivityResult, so only results from this launch are handled.
     */
    static final int ADD_STICKER_REQUEST = 200;
    StickerPack stickerPack;
    ImageView stickerImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sticker_creator);
        stickerPack = getIntent().getParcelableExtra("STICKER_PACK");
        stickerImage = findViewById(R.id.stickerImage);
        findViewById(R.id.cutButton).setOnClickListener(v -> addSticker(1));
        findViewById(R.id.cropButton).setOnClickListener(v -> addSticker(2));
    }

    /**
     * The next sticker's position is the number of files already in the pack's folder.
     */
    void addSticker(int go) {
        // The mode travels through the static Utils.go rather than the intent, so it is set before
        // the activity starts.
        Utils.go = go;
        String[] files = packFolder().list();
        Intent intent = new Intent(this, BackgroundSaveActivity.class);
        intent.putExtra("STICKER_PACK", stickerPack);
        // list returns null when the folder does not exist yet, which counts as 0; a folder
        // holding 0.png, 1.webp and 2.webp gives position 3.
        intent.putExtra("POSITION", files == null ? 0 : files.length);
        startActivityForResult(intent, ADD_STICKER_REQUEST);
    }

    File packFolder() {
        return new File(getFilesDir(), stickerPack.getIdentifier());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == ADD_STICKER_REQUEST && resultCode == RESULT_OK && data != null) {
            // A missing extra gives 0, which the max below turns into 1.webp.
            int index = data.getIntExtra("RESPONSE_STICKER_INDEX", 0);
            // Position 0 writes the tray icon 0.png and the sticker 1.webp.
            File sticker = new File(packFolder(), Math.max(index, 1) + ".webp");
            stickerImage.setImageBitmap(BitmapFactory.decodeFile(sticker.getPath()));
            MessageDialogFragment.newInstance(0, "Sticker " + index + " saved")
                    .show(getSupportFragmentManager(), "saved");
        }
    }
}
