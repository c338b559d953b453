/*
 * One bank entry read by Gson: code from "bank_code" and title from "bank_title", each null when
 * its key is missing.
 */
package com.teltevia.zasarms.models.BankModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BanksList {
    @SerializedName("bank_code")
    @Expose
    private String bankCode;
    @SerializedName("bank_title")
    @Expose
    private String bankTitle;

    public String getBankCode() {
        return bankCode;
    }

    public String getBankTitle() {
        return bankTitle;
    }
}
