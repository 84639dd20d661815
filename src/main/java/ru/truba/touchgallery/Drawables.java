package ru.truba.touchgallery;

/**
 * Holds the app's drawable resource ids that the gallery reads.
 */
public final class Drawables {
    /**
     * The value is the app package's R drawable of the same name.
     */
    public static final int icon_product_no_image = com.normevo.store183.R.drawable.icon_product_no_image;
}
