/*
 * A Parcelable pack that carries only its identifier, so it can travel in intent extras between
 * the pack screen and the compose screen, where the identifier names the folder.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A sticker pack; its stickers are the files in filesDir/<identifier>.
 */
public class StickerPack implements Parcelable {
    /**
     * Reads back the single string that writeToParcel writes; both sides must keep the same fields
     * in the same order.
     */
    public static final Creator<StickerPack> CREATOR = new Creator<StickerPack>() {
        @Override
        public StickerPack createFromParcel(Parcel in) {
            return new StickerPack(in.readString());
        }

        @Override
        public StickerPack[] newArray(int size) {
            return new StickerPack[size];
        }
    };

    private final String identifier;

    public StickerPack(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(identifier);
    }
}
