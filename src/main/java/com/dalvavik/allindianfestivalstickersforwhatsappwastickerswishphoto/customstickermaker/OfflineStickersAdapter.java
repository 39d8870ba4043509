/*
 * Supplies the grid cells for the sticker picker. Each cell is an ImageView sized to a quarter of
 * the screen width and filled by decoding the asset at its path, and a tap reports the cell's
 * position back to OfflineStickerActivity.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.R;
import com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.utils.Utils;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

public class OfflineStickersAdapter extends RecyclerView.Adapter<OfflineStickersAdapter.MyViewHolder> {

    /**
     * The same list object that the activity built, so positions here match the activity's
     * stickerPaths.
     */
    ArrayList<String> stickerPaths;
    Context context;
    InputStream currentStream = null;


    public OfflineStickersAdapter(Context context, ArrayList<String> stickerPaths) {
        this.context = context;
        this.stickerPaths = stickerPaths;

    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, final int viewType) {

        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.single_row_frame_items, parent, false);

        return new MyViewHolder(view);
    }


    public int getItemCount() {

        return stickerPaths.size();
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {

        try
        {

            // Width and height are both the screen width divided by 4, for example 1080 / 4 = 270
            // px, giving square cells for the four-column grid.
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(Utils.getScreenWidth() / 4, Utils.getScreenWidth() / 4);
            holder.frame.setLayoutParams(param);
            param.setMargins(10, 10, 10, 10);
            // The asset is opened and decoded again on every bind; nothing is cached, so scrolling
            // back to a cell decodes its asset again.
            currentStream=context.getAssets().open(stickerPaths.get(position));

                holder.frame.setImageBitmap(BitmapFactory.decodeStream(currentStream));
            currentStream.close();

            // The cast requires the context to be an OfflineStickerActivity, and the position
            // captured at bind time is the one passed on.
            holder.frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((OfflineStickerActivity)context).selectSticker(position);
                }
            });
        } catch (IOException e) {
            // If opening the asset fails, neither the image nor the click listener is set during
            // this bind.
            e.printStackTrace();
        }

    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        public ImageView frame;


        public MyViewHolder(View itemView) {
            super(itemView);

            frame = itemView.findViewById(R.id.icon);
        }
    }

}
