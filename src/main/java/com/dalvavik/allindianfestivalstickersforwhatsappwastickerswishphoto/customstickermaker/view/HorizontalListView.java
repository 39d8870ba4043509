/*
 * A Gallery made to read as a flat horizontal strip.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Gallery;

/**
 * A horizontal list built on the platform Gallery: setAdapter and setOnItemClickListener come from
 * it, and a tap on an item calls the item click listener with that position. Items are fully
 * opaque and spaced apart, whatever the theme's gallery style says.
 */
@SuppressWarnings("deprecation")
public class HorizontalListView extends Gallery {

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Gallery dims items that are not selected; an alpha of 1 turns that off.
        setUnselectedAlpha(1f);
        // 4 dp between items, cast down to whole pixels: 12 at density 3.
        setSpacing((int) (4 * getResources().getDisplayMetrics().density));
    }
}
