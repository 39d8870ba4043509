/*
 * Backs a Gallery of 64 dp square thumbnails, each decoded from an asset path on the calling
 * thread every time the item is built; getItem returns the path.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.adapters;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * Shows the images at the given asset paths.
 */
public class StickerAdapter extends BaseAdapter {
    private final Context context;
    private final ArrayList<String> paths;

    public StickerAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // 64 dp in pixels: at density 2.0 this is 128 px.
        int size = (int) (64 * context.getResources().getDisplayMetrics().density);
        ImageView imageView = new ImageView(context);
        imageView.setLayoutParams(new Gallery.LayoutParams(size, size));
        // CENTER_CROP fills the square and trims the longer side of the image.
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        try (InputStream in = context.getAssets().open(paths.get(position))) {
            imageView.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return imageView;
    }
}
