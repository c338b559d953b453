package com.teltevia.zasarms.models.LedgerModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class LedgerModel {
    @SerializedName("Ledger")
    @Expose
    private List<Ledger> ledger;
    @SerializedName("Status")
    @Expose
    private Integer status;

    public List<Ledger> getLedger() {
        return ledger;
    }

    public Integer getStatus() {
        return status;
    }
}
