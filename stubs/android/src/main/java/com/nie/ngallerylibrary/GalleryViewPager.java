// Stand-in for NGallery's pager (com.nie.ngallerylibrary.GalleryViewPager): a plain androidx ViewPager.
package com.nie.ngallerylibrary;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

/**
 * A ViewPager whose neighbouring pages stay drawn beside the current one (children are not
 * clipped), so a page transformer can show them as a gallery.
 */
public class GalleryViewPager extends ViewPager {

    public GalleryViewPager(Context context) {
        this(context, null);
    }

    public GalleryViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClipChildren(false);
    }
}
