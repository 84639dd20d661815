// Stands in for TouchGallery's ru.truba.touchgallery.GalleryWidget.GalleryViewPager: the pager of a
// full-screen image gallery (here the plain stand-in ViewPager; no pinch-zoom).
package ru.truba.touchgallery.GalleryWidget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context) {
        super(context);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
