/*
 * Gson reply reading the "TransactionList" array beside the inherited Status and Message; the list
 * is null when the key is absent.
 */
package com.teltevia.zasarms.models.TransactionModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltevia.zasarms.models.ResponseModel;

import java.util.List;

public class TransactionsListModel extends ResponseModel {
    @SerializedName("TransactionList")
    @Expose
    private List<TransactionList> transactionList;

    public List<TransactionList> getTransactionList() {
        return transactionList;
    }
}
