package com.teltevia.zasarms.models.BankModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class BankListModel {
    @SerializedName("BanksList")
    @Expose
    private List<BanksList> banksList;
    @SerializedName("Status")
    @Expose
    private Integer status;

    public List<BanksList> getBanksList() {
        return banksList;
    }

    public Integer getStatus() {
        return status;
    }
}
