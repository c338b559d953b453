package com.teltevia.zasarms.models.ClientAuthModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Reply of the link calls: the client's pending link requests, where the call lists them.
 */
public class ClientAuthModel {
    @SerializedName("ClientAuthList")
    @Expose
    private List<ClientAuthList> clientAuthList;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("Status")
    @Expose
    private Integer status;

    public List<ClientAuthList> getClientAuthList() {
        return clientAuthList;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
