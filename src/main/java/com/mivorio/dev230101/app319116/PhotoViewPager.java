/*
 * A ViewPager with a page-setting method that forwards to setCurrentItem, plus a field for the
 * viewer's active item.
 */
package com.mivorio.dev230101.app319116;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class PhotoViewPager extends ViewPager {

    /**
     * Cleared by the viewer whenever a page is selected.
     */
    Object activeItem;

    public PhotoViewPager(Context context) {
        super(context);
    }

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCurrentPage(int position, boolean smoothScroll) {
        // Smooth scrolling animates the change; otherwise the pager jumps straight to the page.
        setCurrentItem(position, smoothScroll);
    }

}
