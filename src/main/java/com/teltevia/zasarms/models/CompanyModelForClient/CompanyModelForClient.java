package com.teltevia.zasarms.models.CompanyModelForClient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of linkAuth/linkedCompaniesList: the companies a client is linked with.
 */
public class CompanyModelForClient {
    @SerializedName("CompanyClientList")
    @Expose
    private List<CompanyClientList> companyClientList;
    @SerializedName("Status")
    @Expose
    private Integer status;

    public List<CompanyClientList> getCompanyClientList() {
        return companyClientList;
    }

    public Integer getStatus() {
        return status;
    }
}
