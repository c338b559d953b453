/*
 * Gson reply whose "Ledger" array holds the entries, beside the inherited Status and Message; the
 * list is null when the key is absent.
 */
package com.teltevia.zasarms.models.LedgerModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltevia.zasarms.models.ResponseModel;

import java.util.List;

public class LedgerModel extends ResponseModel {
    @SerializedName("Ledger")
    @Expose
    private List<Ledger> ledger;

    public List<Ledger> getLedger() {
        return ledger;
    }
}
