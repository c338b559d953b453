/*
 * Holds one app-details record that Gson reads from JSON, with each field bound to a snake_case
 * key through @SerializedName and reached through plain getters and setters. Every field is a
 * boxed type, so a key missing from the response leaves its getter returning null rather than a
 * default value.
 */
package com.teltevia.zasarms.models.AppDetailsModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AppDetail {
    @SerializedName("app_title")
    @Expose
    private String appTitle;
    /**
     * Stored as a Double, so a version sent as 2.10 reads back as 2.1 and loses its trailing zero.
     */
    @SerializedName("app_ver")
    @Expose
    private Double appVer;
    @SerializedName("msg_text")
    @Expose
    private String msgText;
    @SerializedName("msg_image_link")
    @Expose
    private String msgImageLink;
    @SerializedName("msg_link")
    @Expose
    private String msgLink;
    @SerializedName("msg_flag")
    @Expose
    private String msgFlag;
    /**
     * An Integer, so the JSON value must be a whole number; null when the key is absent.
     */
    @SerializedName("hit_counter")
    @Expose
    private Integer hitCounter;

    public String getAppTitle() {
        return appTitle;
    }

    public void setAppTitle(String appTitle) {
        this.appTitle = appTitle;
    }

    public Double getAppVer() {
        return appVer;
    }

    public void setAppVer(Double appVer) {
        this.appVer = appVer;
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    public String getMsgImageLink() {
        return msgImageLink;
    }

    public void setMsgImageLink(String msgImageLink) {
        this.msgImageLink = msgImageLink;
    }

    public String getMsgLink() {
        return msgLink;
    }

    public void setMsgLink(String msgLink) {
        this.msgLink = msgLink;
    }

    public String getMsgFlag() {
        return msgFlag;
    }

    public void setMsgFlag(String msgFlag) {
        this.msgFlag = msgFlag;
    }

    public Integer getHitCounter() {
        return hitCounter;
    }

    public void setHitCounter(Integer hitCounter) {
        this.hitCounter = hitCounter;
    }

}
