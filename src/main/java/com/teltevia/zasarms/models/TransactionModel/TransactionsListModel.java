package com.teltevia.zasarms.models.TransactionModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TransactionsListModel {
    @SerializedName("TransactionList")
    @Expose
    private List<TransactionList> transactionList;
    @SerializedName("Message")
    @Expose
    private String message;
    @SerializedName("Status")
    @Expose
    private Integer status;

    public List<TransactionList> getTransactionList() {
        return transactionList;
    }

    public String getMessage() {
        return message;
    }

    public Integer getStatus() {
        return status;
    }
}
