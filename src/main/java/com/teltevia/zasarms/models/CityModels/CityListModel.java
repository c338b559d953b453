package com.teltevia.zasarms.models.CityModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityListModel {
    @SerializedName("CityList")
    @Expose
    private List<CityList> cityList;
    @SerializedName("Status")
    @Expose
    private Integer status;

    public List<CityList> getCityList() {
        return cityList;
    }

    public Integer getStatus() {
        return status;
    }
}
