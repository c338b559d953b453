/*
 * Represents one ledger line exchanged in JSON through Gson, with each field tied to its key by
 * @SerializedName and reached by a getter and setter. The only logic is in getAmountCredit, which
 * returns 0 in place of a missing credit. Every other getter returns the stored value as is, null
 * included.
 */
package com.teltevia.zasarms.models.LedgerModel;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Ledger {

    @SerializedName("client_id")
    @Expose
    private String clientId;

    /**
     * employee_id is Object here although the same key is String in the other models. A numeric id
     * therefore arrives as Double and a quoted one as String.
     */
    @SerializedName("employee_id")
    @Expose
    private Object employeeId;

    @SerializedName("company_id")
    @Expose
    private String companyId;

    @SerializedName("inv_no")
    @Expose
    private String invNo;

    /**
     * The Integer fields inv_type, transaction_type, amount_debit, amount_credit and inv_status
     * take whole JSON numbers only. A fractional value such as 99.5 makes Gson fail the parse, and
     * an absent key leaves null.
     */
    @SerializedName("inv_type")
    @Expose
    private Integer invType;

    @SerializedName("inv_desc")
    @Expose
    private String invDesc;

    /**
     * The invoice date and time is kept as the raw JSON string; this class does no parsing or
     * format check.
     */
    @SerializedName("inv_datetime")
    @Expose
    private String invDatetime;

    @SerializedName("transaction_type")
    @Expose
    private Integer transactionType;

    @SerializedName("amount_debit")
    @Expose
    private Integer amountDebit;

    @SerializedName("amount_credit")
    @Expose
    private Integer amountCredit;

    @SerializedName("slip_cheque_no")
    @Expose
    private Object slipChequeNo;

    @SerializedName("bank_code")
    @Expose
    private Object bankCode;

    @SerializedName("check_date")
    @Expose
    private Object checkDate;

    @SerializedName("inv_status")
    @Expose
    private Integer invStatus;

    @SerializedName("rejected_remarks")
    @Expose
    private Object rejectedRemarks;

    /**
     * Because the field is typed Object, a numeric balance_amount arrives as Double, so 250
     * becomes 250.0, and a missing one as null.
     */
    @SerializedName("balance_amount")
    @Expose
    private Object balanceAmount;

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getInvNo() {
        return invNo;
    }

    public void setInvNo(String invNo) {
        this.invNo = invNo;
    }

    public Integer getInvType() {
        return invType;
    }

    public void setInvType(Integer invType) {
        this.invType = invType;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getInvDesc() {
        return invDesc;
    }

    public void setInvDesc(String invDesc) {
        this.invDesc = invDesc;
    }

    public Object getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(Object employeeId) {
        this.employeeId = employeeId;
    }

    public String getInvDatetime() {
        return invDatetime;
    }

    public void setInvDatetime(String invDatetime) {
        this.invDatetime = invDatetime;
    }

    public Integer getTransactionType() {
        return transactionType;
    }

    public void setTransactionType(Integer transactionType) {
        this.transactionType = transactionType;
    }

    public Integer getAmountDebit() {
        return amountDebit;
    }

    public void setAmountDebit(Integer amountDebit) {
        this.amountDebit = amountDebit;
    }

    /**
     * Substitutes 0 for a null credit so callers can add or compare without unboxing null. For
     * example, a row without amount_credit yields 0 and one with 500 yields 500. The debit getter
     * has no such default.
     */
    public Integer getAmountCredit() {
        if (amountCredit == null){
            return 0;
        }
        return amountCredit;
    }

    /**
     * This takes a primitive int that is boxed on assignment, so the credit cannot be reset to
     * null through this setter.
     */
    public void setAmountCredit(int amountCredit) {
        this.amountCredit = amountCredit;
    }

    public Object getSlipChequeNo() {
        return slipChequeNo;
    }

    public void setSlipChequeNo(Object slipChequeNo) {
        this.slipChequeNo = slipChequeNo;
    }

    public Object getBankCode() {
        return bankCode;
    }

    public void setBankCode(Object bankCode) {
        this.bankCode = bankCode;
    }

    public Object getCheckDate() {
        return checkDate;
    }

    public void setCheckDate(Object checkDate) {
        this.checkDate = checkDate;
    }

    public Integer getInvStatus() {
        return invStatus;
    }

    public void setInvStatus(Integer invStatus) {
        this.invStatus = invStatus;
    }

    public Object getRejectedRemarks() {
        return rejectedRemarks;
    }

    public void setRejectedRemarks(Object rejectedRemarks) {
        this.rejectedRemarks = rejectedRemarks;
    }

    public Object getBalanceAmount() {
        return balanceAmount;
    }

    public void setBalanceAmount(Object balanceAmount) {
        this.balanceAmount = balanceAmount;
    }

}
