/*
 * Gson reply listing banks under the "BanksList" key, beside the inherited Status and Message; the
 * list is null if the key is absent.
 */
package com.teltevia.zasarms.models.BankModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltevia.zasarms.models.ResponseModel;

import java.util.List;

public class BankListModel extends ResponseModel {
    @SerializedName("BanksList")
    @Expose
    private List<BanksList> banksList;

    public List<BanksList> getBanksList() {
        return banksList;
    }
}
