package com.teltevia.zasarms.models.ClientAuthModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltevia.zasarms.models.ResponseModel;

import java.util.List;

/**
 * Reply of the link calls: the client's pending link requests, where the call lists them.
 */
public class ClientAuthModel extends ResponseModel {
    @SerializedName("ClientAuthList")
    @Expose
    private List<ClientAuthList> clientAuthList;

    public List<ClientAuthList> getClientAuthList() {
        return clientAuthList;
    }
}
