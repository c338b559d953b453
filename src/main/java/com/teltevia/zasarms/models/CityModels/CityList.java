/*
 * Binds one city entry from a JSON response through Gson: a numeric code, a title, and two nested
 * arrays kept as untyped lists.
 */
package com.teltevia.zasarms.models.CityModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CityList {
    @SerializedName("city_code")
    @Expose
    private Integer cityCode;
    @SerializedName("city_title")
    @Expose
    private String cityTitle;
    /**
     * Elements are untyped, so Gson turns each JSON object into a Map and each number into a
     * Double, and callers must cast; the null initializer stays when the key is absent.
     */
    @SerializedName("zasa_clients")
    @Expose
    private List<Object> zasaClients = null;
    /**
     * Same untyped handling as zasaClients.
     */
    @SerializedName("zasa_company")
    @Expose
    private List<Object> zasaCompany = null;

    public Integer getCityCode() {
        return cityCode;
    }

    public void setCityCode(Integer cityCode) {
        this.cityCode = cityCode;
    }

    public String getCityTitle() {
        return cityTitle;
    }

    public void setCityTitle(String cityTitle) {
        this.cityTitle = cityTitle;
    }

    public List<Object> getZasaClients() {
        return zasaClients;
    }

    public void setZasaClients(List<Object> zasaClients) {
        this.zasaClients = zasaClients;
    }

    public List<Object> getZasaCompany() {
        return zasaCompany;
    }

    public void setZasaCompany(List<Object> zasaCompany) {
        this.zasaCompany = zasaCompany;
    }

}
