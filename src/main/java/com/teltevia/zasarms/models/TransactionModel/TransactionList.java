/*
 * Holds one transaction row as Gson reads it from JSON, with each snake_case key in
 * @SerializedName filling the matching private field and getters and setters exposing the fields.
 * The public no-argument constructor leaves every field null until Gson or a setter fills it, and
 * @Expose only takes effect when Gson is built with excludeFieldsWithoutExposeAnnotation.
 */
package com.teltevia.zasarms.models.TransactionModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransactionList {

    @SerializedName("trans_no")
    @Expose
    private String transNo;
    @SerializedName("company_title")
    @Expose
    private String companyTitle;
    /**
     * Integer here, where the approval-list model types amount_in as Object, so a JSON amount with
     * a fractional part such as 12.5 cannot be read into this field and Gson fails the whole
     * parse.
     */
    @SerializedName("amount_in")
    @Expose
    private Integer amountIn;
    @SerializedName("amount_out")
    @Expose
    private Integer amountOut;
    @SerializedName("inv_datetime")
    @Expose
    private String invDatetime;
    /**
     * Kept as the raw number the server sends; this class attaches no meaning to its values.
     */
    @SerializedName("inv_status")
    @Expose
    private Integer invStatus;

    @SerializedName("business_name")
    @Expose
    private String businessName;


    /**
     * No args constructor for use in serialization
     *
     */
    public TransactionList() {
    }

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

    public Integer getAmountIn() {
        return amountIn;
    }

    public void setAmountIn(Integer amountIn) {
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

    public Integer getInvStatus() {
        return invStatus;
    }

    public void setInvStatus(Integer invStatus) {
        this.invStatus = invStatus;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

}
