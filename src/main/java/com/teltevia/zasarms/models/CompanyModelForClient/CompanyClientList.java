/*
 * One company as listed for a client: id, title, contact mobile and address, all kept as the
 * strings sent, each null when its key is absent. CompanyModelForClient holds a list of these
 * under the "CompanyClientList" key.
 */
package com.teltevia.zasarms.models.CompanyModelForClient;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompanyClientList {
    @SerializedName("company_id")
    @Expose
    private String companyId;
    @SerializedName("company_title")
    @Expose
    private String companyTitle;
    @SerializedName("contact_mobile")
    @Expose
    private String contactMobile;
    @SerializedName("company_address")
    @Expose
    private String companyAddress;

    public String getCompanyId() {
        return companyId;
    }

    public String getCompanyTitle() {
        return companyTitle;
    }

    public String getContactMobile() {
        return contactMobile;
    }

    public String getCompanyAddress() {
        return companyAddress;
    }
}
