/*
 * Carries a sticker's name, tag list and size across a Parcel.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

class RomaticSticker implements Parcelable {

    /**
     * Rebuilds objects through the Parcel constructor, which reads the fields in the same order
     * that writeToParcel writes them.
     */
    public static final Creator<RomaticSticker> CREATOR = new Creator<RomaticSticker>() {
        @Override
        public RomaticSticker createFromParcel(Parcel in) {
            return new RomaticSticker(in);
        }

        @Override
        public RomaticSticker[] newArray(int size) {
            return new RomaticSticker[size];
        }
    };

    String name;
    List<String> tags;
    long size;


    /**
     * Reads name, tags, then size; this order must stay the same as in writeToParcel, or the
     * fields shift.
     */
    protected RomaticSticker(Parcel in) {
        name = in.readString();
        tags = in.createStringArrayList();
        size = in.readLong();

    }


    /**
     * size stays 0 here until setSize is called.
     */
    RomaticSticker(String name, List<String> tags) {
        this.name = name;
        this.tags = tags;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public void setSize(long size) {
        this.size = size;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeStringList(tags);
        dest.writeLong(size);

    }
}
