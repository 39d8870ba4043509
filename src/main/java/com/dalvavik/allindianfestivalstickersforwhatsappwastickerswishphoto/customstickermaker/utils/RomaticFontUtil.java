/*
 * Holds the fonts bundled in the assets; each FontType constant carries a path relative to the
 * assets folder, the form FontAdapter passes to Typeface.createFromAsset.
 */
package com.dalvavik.allindianfestivalstickersforwhatsappwastickerswishphoto.customstickermaker.utils;

public class RomaticFontUtil {
    /**
     * Fonts shipped in the assets; toString gives the asset path.
     */
    public enum FontType {
        SOURCE_SANS_PRO_REGULAR("fonts/SourceSansPro-Regular.ttf");

        private final String path;

        FontType(String path) {
            this.path = path;
        }

        @Override
        public String toString() {
            return path;
        }
    }
}
