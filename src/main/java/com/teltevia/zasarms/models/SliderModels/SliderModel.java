/*
 * Gson reply with the "SliderList" entries and the inherited Status and Message; its setter lets
 * code replace the list after parsing, and null clears it.
 */
package com.teltevia.zasarms.models.SliderModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltevia.zasarms.models.ResponseModel;

import java.util.List;

public class SliderModel extends ResponseModel {
    @SerializedName("SliderList")
    @Expose
    private List<Slider> sliderList;

    public List<Slider> getSliderList() {
        return sliderList;
    }

    public void setSliderList(List<Slider> sliderList) {
        this.sliderList = sliderList;
    }
}
