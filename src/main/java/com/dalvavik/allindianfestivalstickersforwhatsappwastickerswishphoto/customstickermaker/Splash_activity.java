/*
 * Launcher that forwards at once to RamaticStickerCreatorActivity with a fixed pack identifier.
 * The three static lists are state shared across screens; they start empty, nothing here fills
 * them, and they live as long as the process.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.models.StickerData;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.models.StickerPack;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.models.TabList;

import java.util.ArrayList;

/**
 * Launcher: holds the lists the screens share and opens the sticker pack screen.
 */
public class Splash_activity extends Activity {
    public static ArrayList<TabList> stickerNameList = new ArrayList<>();
    public static ArrayList<StickerData> stickerDataArrayList = new ArrayList<>();
    public static ArrayList<StickerData> stickerBgList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same pack each launch, so the stickers saved before stay in its folder.
        Intent intent = new Intent(this, RamaticStickerCreatorActivity.class);
        intent.putExtra("STICKER_PACK", new StickerPack("custom_sticker_pack"));
        startActivity(intent);
        // Finishing right after the start drops this screen from the back stack, so back from the
        // pack screen leaves the app.
        finish();
    }
}
