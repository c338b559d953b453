package com.teltevia.zasarms.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Reply of the register calls; id names the new member where one was made.
 */
public class RegisterResponseModel extends ResponseModel {
    @SerializedName("id")
    @Expose
    private String id;

    public String getId() {
        return id;
    }
}
