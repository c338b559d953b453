/*
 * The "CompanyClientList" array is read into this package's CompanyClientList entries; ClientModel
 * reads the same key into a different entry type from its own package.
 */
package com.teltevia.zasarms.models.CompanyModelForClient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltevia.zasarms.models.ResponseModel;

import java.util.List;

/**
 * Reply of linkAuth/linkedCompaniesList: the companies a client is linked with.
 */
public class CompanyModelForClient extends ResponseModel {
    @SerializedName("CompanyClientList")
    @Expose
    private List<CompanyClientList> companyClientList;

    public List<CompanyClientList> getCompanyClientList() {
        return companyClientList;
    }
}
