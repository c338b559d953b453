/*
 * Holds one shared SliderModel behind a lazily created instance. The model stays null until
 * setSliderModel is called, and getInstance returns the same object on every later call.
 */
package com.teltevia.zasarms.Singleton;

import com.teltevia.zasarms.models.SliderModels.SliderModel;

public class SliderListSingleton {
    private static SliderListSingleton instance = null;
    private SliderModel sliderModel = null;

    public SliderModel getSliderModel() {
        return sliderModel;
    }

    public void setSliderModel(SliderModel sliderModel) {
        this.sliderModel = sliderModel;
    }

    public static SliderListSingleton getInstance() {
        if (instance == null) {
            instance = new SliderListSingleton();
        }
        return instance;
    }
}
