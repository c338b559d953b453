/*
 * Holds one client record that Gson reads from or writes to JSON. Each private field is tied to a
 * snake_case key by @SerializedName and is reached only through a plain getter and setter. No
 * method derives or checks anything, so a getter returns exactly what Gson or the last setter
 * stored, and a key missing from the JSON leaves its field null.
 */
package com.teltevia.zasarms.models.ClientAuthModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class ClientAuthList {

    @SerializedName("client_id")
    @Expose
    private String clientId;

    @SerializedName("company_id")
    @Expose
    private String companyId;

    @SerializedName("company_title")
    @Expose
    private String companyTitle;

    @SerializedName("client_name")
    @Expose
    private String clientName;

    /**
     * This is a boxed Boolean rather than a boolean, so it is null when client_active is absent or
     * JSON null. Unboxing it in a condition would then throw a NullPointerException.
     */
    @SerializedName("client_active")
    @Expose
    private Boolean clientActive;

    /**
     * The three balance fields are boxed Double. An integral JSON number such as 150 is read as
     * 150.0, and a missing key leaves null rather than 0.0.
     */
    @SerializedName("open_balance_credit")
    @Expose
    private Double openBalanceCredit;

    @SerializedName("open_balance_debit")
    @Expose
    private Double openBalanceDebit;

    @SerializedName("client_current_balance")
    @Expose
    private Double clientCurrentBalance;

    @SerializedName("employee_id")
    @Expose
    private String employeeId;

    /**
     * The identifier fields are String, so Gson also accepts an unquoted JSON number for them and
     * keeps the number's text.
     */
    @SerializedName("system_id")
    @Expose
    private String systemId;


    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public Boolean getClientActive() {
        return clientActive;
    }

    public void setClientActive(Boolean clientActive) {
        this.clientActive = clientActive;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public Double getOpenBalanceCredit() {
        return openBalanceCredit;
    }

    public void setOpenBalanceCredit(Double openBalanceCredit) {
        this.openBalanceCredit = openBalanceCredit;
    }

    public Double getOpenBalanceDebit() {
        return openBalanceDebit;
    }

    public void setOpenBalanceDebit(Double openBalanceDebit) {
        this.openBalanceDebit = openBalanceDebit;
    }

    public Double getClientCurrentBalance() {
        return clientCurrentBalance;
    }

    public void setClientCurrentBalance(Double clientCurrentBalance) {
        this.clientCurrentBalance = clientCurrentBalance;
    }

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getSystemId() {
        return systemId;
    }

    public void setSystemId(String systemId) {
        this.systemId = systemId;
    }

    public String getCompanyTitle() {
        return companyTitle;
    }

    public void setCompanyTitle(String companyTitle) {
        this.companyTitle = companyTitle;
    }
}
