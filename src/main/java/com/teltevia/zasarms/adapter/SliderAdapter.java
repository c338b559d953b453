/*
 * Pages through slider images in a pager, with one inflated view per Slider and its image loaded
 * by Picasso from getSliderImage, fitted to the ImageView. Each page view is added to the
 * container and also returned as its key. isViewFromObject checks that key by identity and
 * destroyItem removes it. Because getItemPosition returns POSITION_NONE, the pager treats every
 * existing page as gone, so a data-set change rebuilds all pages.
 */
package com.teltevia.zasarms.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.teltevia.zasarms.R;
import com.teltevia.zasarms.models.SliderModels.Slider;

import java.util.ArrayList;
import java.util.List;

public class SliderAdapter extends PagerAdapter {

    private List<Slider> sliderLists = new ArrayList<>();
    private Context mContext;




    public SliderAdapter(Context mContext, List<Slider> sliderList) {
        this.mContext = mContext;
        sliderLists = sliderList;


        Picasso.with(mContext).load(R.drawable.banner_main);

    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        View view = LayoutInflater.from(mContext).inflate(R.layout.slider_view_item,container,false);
        // The position must be below getCount, which is the list size, or get throws.
        Slider slider = sliderLists.get(position);

        ImageView imageView = view.findViewById(R.id.slider_image_view_item);

        Picasso.with(mContext).load(slider.getSliderImage()).fit().into(imageView);

        // The page view itself is the returned key, which is what isViewFromObject and destroyItem
        // expect.
        container.addView(view,0);
        return view;
    }

    @Override
    public int getCount() {
        return sliderLists.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The page view is its own key (see instantiateItem).
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }
}
