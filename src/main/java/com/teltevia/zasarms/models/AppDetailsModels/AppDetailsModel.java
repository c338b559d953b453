package com.teltevia.zasarms.models.AppDetailsModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltevia.zasarms.models.ResponseModel;

import java.util.List;

/**
 * Reply of account/appDetails: the app's details, the first of which the splash screen reads.
 */
public class AppDetailsModel extends ResponseModel {
    @SerializedName("AppDetails")
    @Expose
    private List<AppDetail> appDetails;

    public List<AppDetail> getAppDetails() {
        return appDetails;
    }
}
