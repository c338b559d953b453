package com.teltevia.zasarms.models.ClientModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ClientModel {
    @SerializedName("CompanyClientList")
    @Expose
    private List<CompanyClientList> companyClientList;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("Status")
    @Expose
    private Integer status;

    public List<CompanyClientList> getCompanyClientList() {
        return companyClientList;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
