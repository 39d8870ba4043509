/*
 * Holds app-wide mutable static settings: JSON feed URLs for recommendations, ad IDs and custom
 * sticker data. It also holds shared state: the app_data list, a load flag, a recommendation id
 * and a string array, which start empty, false or null.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker;

import java.util.ArrayList;

public class Confingurationfile {
    public static ArrayList<app_list> app_data = new ArrayList<>();
    public static String Recommedation_url = "http://stickers.example/Recommadation_json/wasticker_app.json";
    public static String Adjson_url = "http://stickers.example/Ad_id_json/WAStickers_ad_id/Sticker_maker.json";
    public static boolean isload_data = false;
    public static String recomadation_id;


    public static String sticker_url = "http://stickers.example/customsticker/tab1.json"; //url link of your json file
    public static String sticker_name = "http://stickers.example/customsticker/stickername.json"; //url link of your json file
    public static String sticker_bg = "http://stickers.example/customsticker/stickerbg.json";


    public static String[] separated = {};
}
