/*
 * Backs a Gallery of colour swatches: each position's string is parsed into the fill of a new
 * plain View, while getItem returns the string itself, so a selection yields the colour text.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;

import java.util.ArrayList;

/**
 * One square swatch, 36 dp wide, per "#RRGGBB" colour string.
 */
@SuppressWarnings("deprecation")
public class ColorAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> colorNames;

    public ColorAdapter(Context context, ArrayList<String> colorNames) {
        this.context = context;
        this.colorNames = colorNames;
    }

    public int getCount() {
        return colorNames.size();
    }

    public Object getItem(int position) {
        return colorNames.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Gallery always passes a null convertView, so each swatch is built here.
        View swatch = new View(context);
        // 36 dp in pixels: at density 3.0 this is 108 px.
        int size = (int) (36 * context.getResources().getDisplayMetrics().density);
        swatch.setLayoutParams(new Gallery.LayoutParams(size, size));
        // Color.parseColor throws IllegalArgumentException for a string it cannot parse, so
        // getView fails for that position.
        swatch.setBackgroundColor(Color.parseColor(colorNames.get(position)));
        return swatch;
    }
}
