/*
 * Immutable holder for the address of one feed image, read when StickerAdapterNew fills a cell.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.models;

/**
 * One image of the sticker feed.
 */
public class StickerData {
    private final String url;

    public StickerData(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }
}
