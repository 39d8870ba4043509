package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker;

/**
 * One entry of Confingurationfile.app_data.
 */
public class app_list {
}
