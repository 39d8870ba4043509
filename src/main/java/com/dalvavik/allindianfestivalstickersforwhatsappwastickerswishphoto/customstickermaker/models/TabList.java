/*
 * Immutable pair of a tab title and its list URL; both are set once in the constructor and only
 * read afterwards.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.models;

/**
 * One tab of the online sticker picker: its title and the URL of its sticker list.
 */
public class TabList {
    private final String name;
    private final String url;

    public TabList(String name, String url) {
        this.name = name;
        this.url = url;
    }

    public String getName() {
        return name;
    }

    public String getUrl() {
        return url;
    }
}
