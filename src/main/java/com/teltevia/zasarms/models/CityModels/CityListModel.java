/*
 * Gson reply with the "CityList" array, beside the inherited Status and Message; the list stays
 * null when the key is absent.
 */
package com.teltevia.zasarms.models.CityModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltevia.zasarms.models.ResponseModel;

import java.util.List;

public class CityListModel extends ResponseModel {
    @SerializedName("CityList")
    @Expose
    private List<CityList> cityList;

    public List<CityList> getCityList() {
        return cityList;
    }
}
