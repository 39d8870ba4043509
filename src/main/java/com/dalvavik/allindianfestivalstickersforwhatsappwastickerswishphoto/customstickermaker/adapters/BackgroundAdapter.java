/*
 * Reuses the URL-loaded views of StickerAdapterNew and only swaps their layout parameters, so they
 * can sit in a Gallery.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Gallery;

import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.models.StickerData;

import java.util.ArrayList;

/**
 * The feed's backgrounds for the compose screen's horizontal list, each loaded from its URL.
 */
public class BackgroundAdapter extends StickerAdapterNew {
    public BackgroundAdapter(Context context, ArrayList<StickerData> backgrounds) {
        super(context, backgrounds);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        // The parent sets AbsListView parameters, but a Gallery needs its own type, so they are
        // copied with the same width and height.
        view.setLayoutParams(new Gallery.LayoutParams(view.getLayoutParams()));
        return view;
    }
}
