package com.teltevia.zasarms.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the register calls; id names the new member where one was made.
 */
public class RegisterResponseModel {
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("Status")
    @Expose
    private Integer status;

    public String getId() {
        return id;
    }

    public Integer getStatus() {
        return status;
    }
}
