package com.teltevia.zasarms.controller;

import android.support.v4.view.ViewPager;
import android.view.View;

public class ZoomOutPageTransformer implements ViewPager.PageTransformer {
    private static final float MIN_ALPHA = 0.7f;
    /**
     * Static, so every constructor call resets the scale for all instances, including ones built
     * earlier.
     */
    private static float MIN_SCALE = 1.0f;

    /**
     * True shrinks neighbouring pages to 85%. False keeps them at full size.
     */
    public ZoomOutPageTransformer(boolean cardAdapterActive) {


        if (cardAdapterActive) {

            MIN_SCALE = 0.85f;

        } else {
            MIN_SCALE = 1.0f;
        }
    }

    @Override
    public void transformPage(View view, float position) {


        int pageWidth = view.getWidth();
        float pageHeight = view.getHeight();

        // For a 1000 px wide page at 0.85, horzMargin is 1000 * 0.15 / 2 = 75.
        float vertMargin = pageHeight * (1 - MIN_SCALE) / 2;
        float horzMargin = pageWidth * (1 - MIN_SCALE) / 2;

        // Pages start at MIN_SCALE so off-screen pages stay shrunk. The [-1,1] branch overrides
        // this with its own factor.
        view.setScaleX(MIN_SCALE);
        view.setScaleY(MIN_SCALE);


        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.

            view.setAlpha(MIN_ALPHA);

            view.setTranslationX(horzMargin - vertMargin / 2);


        } else if (position <= 1) { // [-1,1]
            // Modify the default slide transition to shrink the page as well
            float scaleFactor = Math.max(MIN_SCALE, 1 - Math.abs(position));

            float vertMargin2 = pageHeight * (1 - scaleFactor) / 2;
            float horzMargin2 = pageWidth * (1 - scaleFactor) / 2;

            // Left pages shift right and right pages shift left, pulling shrunk pages back toward
            // the centre so the gap between them stays small.
            if (position < 0) {
                view.setTranslationX(horzMargin2 - vertMargin2 / 2);


            } else {
                view.setTranslationX(-horzMargin2 + vertMargin2 / 2);
            }

            // Scale the page down (between MIN_SCALE and 1)

            view.setScaleX(scaleFactor);
            view.setScaleY(scaleFactor);

            // Fade the page relative to its size. Pages kept at full size (MIN_SCALE 1) have no
            // size to fade by, and stay opaque.
            view.setAlpha(MIN_SCALE == 1.0f ? 1.0f : MIN_ALPHA +
                    (scaleFactor - MIN_SCALE) /
                            (1 - MIN_SCALE) * (1 - MIN_ALPHA));

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setAlpha(MIN_ALPHA);
            view.setTranslationX(-horzMargin + vertMargin / 2);
        }
    }
}
