/*
 * Gson reads the "CompanyClientList" array into this package's CompanyClientList entries, beside
 * the inherited Status and Message; the list is null when the key is absent.
 */
package com.teltevia.zasarms.models.ClientModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltevia.zasarms.models.ResponseModel;

import java.util.List;

public class ClientModel extends ResponseModel {
    @SerializedName("CompanyClientList")
    @Expose
    private List<CompanyClientList> companyClientList;

    public List<CompanyClientList> getCompanyClientList() {
        return companyClientList;
    }
}
