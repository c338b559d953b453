/*
 * Declares a ViewPager subclass that only forwards its two constructors, so it behaves exactly as
 * the support-library ViewPager it extends.
 */
package com.teltevia.zasarms.controller;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

public class WrapHeightViewPager extends ViewPager {
    public WrapHeightViewPager(Context context) {
        super(context);
    }

    public WrapHeightViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
