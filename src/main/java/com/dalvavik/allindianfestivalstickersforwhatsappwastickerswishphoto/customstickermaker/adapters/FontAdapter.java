/*
 * Backs a Gallery of font previews: each asset path becomes a TextView whose text is the file's
 * base name and whose typeface is loaded from that same path. getItem returns the path, so a
 * selection yields the asset to load.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.TextView;

import java.util.ArrayList;

/**
 * One item per font asset path: the font's file name, without folder and extension, written in
 * that font.
 */
@SuppressWarnings("deprecation")
public class FontAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> fontPaths;

    public FontAdapter(Context context, ArrayList<String> fontPaths) {
        this.context = context;
        this.fontPaths = fontPaths;
    }

    public int getCount() {
        return fontPaths.size();
    }

    public Object getItem(int position) {
        return fontPaths.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        // Gallery always passes a null convertView, so each item is built here.
        TextView textView = new TextView(context);
        // 8 dp on each side; at density 2.0 this is 16 px.
        int padding = (int) (8 * context.getResources().getDisplayMetrics().density);
        textView.setPadding(padding, padding, padding, padding);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(18);
        textView.setLayoutParams(new Gallery.LayoutParams(Gallery.LayoutParams.WRAP_CONTENT, Gallery.LayoutParams.WRAP_CONTENT));
        String path = fontPaths.get(position);
        // lastIndexOf gives -1 when there is no slash, so substring(0) keeps the whole string;
        // fonts/SourceSansPro-Regular.ttf becomes SourceSansPro-Regular.ttf, and then
        // SourceSansPro-Regular below.
        String name = path.substring(path.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        // Requiring dot > 0 keeps a name with no dot, or with only a leading dot, unchanged.
        if (dot > 0) {
            name = name.substring(0, dot);
        }
        textView.setText(name);
        // A new Typeface is created from the asset each time the item is built.
        textView.setTypeface(Typeface.createFromAsset(context.getAssets(), path));
        return textView;
    }
}
