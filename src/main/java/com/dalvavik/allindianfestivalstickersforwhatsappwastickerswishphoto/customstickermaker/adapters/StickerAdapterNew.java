/*
 * Grid adapter whose cells are 80 dp square SimpleDraweeViews; each cell is handed its
 * StickerData's URL and loads the image itself, so getView only builds the view. getItem returns
 * the StickerData.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.models.StickerData;
import com.facebook.drawee.view.SimpleDraweeView;

import java.util.ArrayList;

/**
 * The online sticker grid, each sticker loaded from its URL.
 */
public class StickerAdapterNew extends BaseAdapter {
    private final Context context;
    private final ArrayList<StickerData> stickers;

    public StickerAdapterNew(Context context, ArrayList<StickerData> stickers) {
        this.context = context;
        this.stickers = stickers;
    }

    @Override
    public int getCount() {
        return stickers.size();
    }

    @Override
    public Object getItem(int position) {
        return stickers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int size = (int) (80 * context.getResources().getDisplayMetrics().density);
        SimpleDraweeView imageView = new SimpleDraweeView(context);
        // AbsListView parameters suit a grid; BackgroundAdapter replaces them when these views go
        // into a Gallery.
        imageView.setLayoutParams(new AbsListView.LayoutParams(size, size));
        imageView.setImageURI(stickers.get(position).getUrl());
        return imageView;
    }
}
