/*
 * Carries dashboard totals from a JSON reply, mapped by Gson to PascalCase keys: the approved
 * incoming and outgoing amounts, the unapproved amount, and the approved and unapproved counts. A
 * Status code and a Message travel in the same object, and each field reads as null when its key
 * is absent.
 */
package com.teltevia.zasarms.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DashBoardModel {
    /**
     * Amounts are kept as strings exactly as sent, so summing or comparing them needs parsing
     * first; a numeric JSON value is stored as its text.
     */
    @SerializedName("ApprovedAmountIn")
    @Expose
    private String approvedAmountIn;
    @SerializedName("ApprovedAmountOut")
    @Expose
    private String approvedAmountOut;
    @SerializedName("UnApprovedAmount")
    @Expose
    private String unApprovedAmount;
    /**
     * Counts are Integers and are null when the server omits the key, so unboxing one into an int
     * without a check throws.
     */
    @SerializedName("ApprovedCount")
    @Expose
    private Integer approvedCount;
    @SerializedName("UnApprovedCount")
    @Expose
    private Integer unApprovedCount;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("Status")
    @Expose
    private Integer status;

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getApprovedAmountIn() {
        return approvedAmountIn;
    }

    public void setApprovedAmountIn(String approvedAmountIn) {
        this.approvedAmountIn = approvedAmountIn;
    }

    public String getApprovedAmountOut() {
        return approvedAmountOut;
    }

    public void setApprovedAmountOut(String approvedAmountOut) {
        this.approvedAmountOut = approvedAmountOut;
    }

    public String getUnApprovedAmount() {
        return unApprovedAmount;
    }

    public void setUnApprovedAmount(String unApprovedAmount) {
        this.unApprovedAmount = unApprovedAmount;
    }

    public Integer getApprovedCount() {
        return approvedCount;
    }

    public void setApprovedCount(Integer approvedCount) {
        this.approvedCount = approvedCount;
    }

    public Integer getUnApprovedCount() {
        return unApprovedCount;
    }

    public void setUnApprovedCount(Integer unApprovedCount) {
        this.unApprovedCount = unApprovedCount;
    }

}
