/*
 * Represents one transaction row for an employee list as Gson reads it from JSON: the transaction
 * number, the amounts in and out, an invoice timestamp, the company title, and Status and Message
 * keys.
 */
package com.teltevia.zasarms.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class EmployeeTransListModel {
    @SerializedName("trans_no")
    @Expose
    private String transNo;
    /**
     * Typed as Object, so Gson yields a Double for a JSON number, a String for quoted text and
     * null for a JSON null; callers must check the type before use.
     */
    @SerializedName("amount_in")
    @Expose
    private Object amountIn;
    /**
     * Unlike amountIn this is an Integer, so a fractional amount such as 12.5 makes parsing fail.
     */
    @SerializedName("amount_out")
    @Expose
    private Integer amountOut;
    /**
     * Kept as the raw string; no date parsing happens here.
     */
    @SerializedName("inv_datetime")
    @Expose
    private String invDatetime;
    @SerializedName("company_title")
    @Expose
    private String companyTitle;
    @SerializedName("Status")
    @Expose
    private Integer status;
    @SerializedName("Message")
    @Expose
    private String message;

    public String getTransNo() {
        return transNo;
    }

    public void setTransNo(String transNo) {
        this.transNo = transNo;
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

    public String getCompanyTitle() {
        return companyTitle;
    }

    public void setCompanyTitle(String companyTitle) {
        this.companyTitle = companyTitle;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

}
