package com.teltevia.zasarms.models.AppDetailsModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of account/appDetails: the app's details, the first of which the splash screen reads.
 */
public class AppDetailsModel {
    @SerializedName("AppDetails")
    @Expose
    private List<AppDetail> appDetails;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("Status")
    @Expose
    private Integer status;

    public List<AppDetail> getAppDetails() {
        return appDetails;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
