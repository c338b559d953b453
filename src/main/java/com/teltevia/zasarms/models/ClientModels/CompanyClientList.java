/*
 * Maps one client entry of a JSON payload onto fields through Gson, pairing each field with its
 * key by @SerializedName. Each field is exposed through an unchecked getter and setter. Absent
 * keys leave fields null, and the four Object fields keep whatever JSON type arrives instead of
 * converting it.
 */
package com.teltevia.zasarms.models.ClientModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class CompanyClientList {

    @SerializedName("client_name")
    @Expose
    private String clientName;

    @SerializedName("client_mobile")
    @Expose
    private String clientMobile;

    @SerializedName("client_id")
    @Expose
    private String clientId;

    @SerializedName("business_name")
    @Expose
    private String businessName;

    /**
     * Because the field is typed Object, Gson picks the Java type from the JSON token: a string
     * gives String, a number gives Double, an object gives a map, and null stays null. Callers
     * must check the type before casting.
     */
    @SerializedName("client_address")
    @Expose
    private Object clientAddress;

    @SerializedName("client_email")
    @Expose
    private Object clientEmail;

    /**
     * The coordinates come back as Double when sent as JSON numbers, so 31 becomes 31.0, and as
     * String when quoted.
     */
    @SerializedName("client_lat")
    @Expose
    private Object clientLat;

    @SerializedName("client_long")
    @Expose
    private Object clientLong;

    /**
     * This is Integer, unlike the Double used for the same key in ClientAuthList, so a fractional
     * value such as 10.5 makes Gson fail the whole parse.
     */
    @SerializedName("client_current_balance")
    @Expose
    private Integer clientCurrentBalance;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public Integer getClientCurrentBalance() {
        return clientCurrentBalance;
    }

    public void setClientCurrentBalance(Integer clientCurrentBalance) {
        this.clientCurrentBalance = clientCurrentBalance;
    }

    public String getClientName() {
        return clientName;
    }

    public void setClientName(String clientName) {
        this.clientName = clientName;
    }

    public String getBusinessName() {
        return businessName;
    }

    public void setBusinessName(String businessName) {
        this.businessName = businessName;
    }

    public String getClientMobile() {
        return clientMobile;
    }

    public void setClientMobile(String clientMobile) {
        this.clientMobile = clientMobile;
    }

    public Object getClientAddress() {
        return clientAddress;
    }

    public void setClientAddress(Object clientAddress) {
        this.clientAddress = clientAddress;
    }

    public Object getClientEmail() {
        return clientEmail;
    }

    public void setClientEmail(Object clientEmail) {
        this.clientEmail = clientEmail;
    }

    public Object getClientLat() {
        return clientLat;
    }

    public void setClientLat(Object clientLat) {
        this.clientLat = clientLat;
    }

    public Object getClientLong() {
        return clientLong;
    }

    public void setClientLong(Object clientLong) {
        this.clientLong = clientLong;
    }
}
