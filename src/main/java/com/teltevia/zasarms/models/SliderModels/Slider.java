/*
 * Holds one slider entry as Gson maps it from JSON, with each snake_case key in @SerializedName
 * bound to a private field that plain getters and setters expose. Gson binds by field and not by
 * where a field is declared, so fields placed after their accessors map the same way. Because the
 * types are boxed or String, a key missing from the JSON leaves its field null.
 */
package com.teltevia.zasarms.models.SliderModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Slider {
    @SerializedName("slider_image")
    @Expose
    private String sliderImage;

    public Integer getSliderSerial() {
        return sliderSerial;
    }

    public void setSliderSerial(Integer sliderSerial) {
        this.sliderSerial = sliderSerial;
    }

    public Integer getSliderType() {
        return sliderType;
    }

    public void setSliderType(Integer sliderType) {
        this.sliderType = sliderType;
    }

    @SerializedName("slider_serial")
    @Expose
    private Integer sliderSerial;

    @SerializedName("slider_type")
    @Expose
    private Integer sliderType;

    public String getSliderImage() { return sliderImage; }
    public void setSliderImage(String sliderImage) { this.sliderImage = sliderImage; }

    public Integer getSortOrder() { return sortOrder; }
    public void setSortOrder(Integer sortOrder) { this.sortOrder = sortOrder; }

    @SerializedName("sort_order")
    @Expose
    private Integer sortOrder;

}
