/*
 * Holds one row of a transaction approval list as Gson reads it from JSON, mapping each snake_case
 * key in @SerializedName to a private field reached through plain getters and setters; a key
 * missing from the JSON leaves its field null.
 */
package com.teltevia.zasarms.models.TransactionApprovalListModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionApprovalList {
    @SerializedName("trans_no")
    @Expose
    private String transNo;
    @SerializedName("company_title")
    @Expose
    private String companyTitle;
    /**
     * Typed Object, so Gson picks the Java type from the JSON value: a number becomes a Double
     * (1500 arrives as 1500.0) and a string stays a String, so callers must check the type before
     * using it, unlike the Integer amountOut.
     */
    @SerializedName("amount_in")
    @Expose
    private Object amountIn;
    @SerializedName("amount_out")
    @Expose
    private Integer amountOut;
    @SerializedName("inv_datetime")
    @Expose
    private String invDatetime;

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
    }

    public String getCompanyTitle() {
        return companyTitle;
    }

    public void setCompanyTitle(String companyTitle) {
        this.companyTitle = companyTitle;
    }

    public Object getAmountIn() {
        return amountIn;
    }

    public void setAmountIn(Object amountIn) {
        this.amountIn = amountIn;
    }

    public Integer getAmountOut() {
        return amountOut;
    }

    public void setAmountOut(Integer amountOut) {
        this.amountOut = amountOut;
    }

    public String getInvDatetime() {
        return invDatetime;
    }

    public void setInvDatetime(String invDatetime) {
        this.invDatetime = invDatetime;
    }

}
