// Stand-in for the picker library's ItemModel: one picker entry, built with the 6-argument constructor.
package com.robertlevonyan.components.picker;

public class ItemModel {
    // The app builds entries but never reads them back, so nothing is kept.
    public ItemModel(int type, String label, int iconRes, boolean hasBackground, int backgroundColor, int iconColor) {
    }
}
