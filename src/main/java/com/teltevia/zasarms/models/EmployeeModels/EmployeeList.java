/*
 * Carries one employee record that Gson reads from or writes to JSON, binding each field to its
 * snake_case key. Each field has a getter and setter that perform no checks or conversions. The
 * id, name and coordinate fields are String, while the rest take their Java type from the incoming
 * JSON token, and the nested zasa_company_clients array becomes a list of untyped elements.
 */
package com.teltevia.zasarms.models.EmployeeModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmployeeList {

    @SerializedName("employee_id")
    @Expose
    private String employeeId;

    @SerializedName("company_id")
    @Expose
    private String companyId;

    @SerializedName("employee_name")
    @Expose
    private String employeeName;

    /**
     * From here through employee_email the fields are Object. A JSON string arrives as String, a
     * number as Double, true or false as Boolean, and a nested object as a map, so each reader
     * must test the type before casting.
     */
    @SerializedName("employee_mobile")
    @Expose
    private Object employeeMobile;

    @SerializedName("employee_pass")
    @Expose
    private Object employeePass;

    @SerializedName("employee_pcode")
    @Expose
    private Object employeePcode;

    @SerializedName("employee_tpin")
    @Expose
    private Object employeeTpin;

    @SerializedName("date_of_appointment")
    @Expose
    private Object dateOfAppointment;

    @SerializedName("employee_active")
    @Expose
    private Object employeeActive;

    @SerializedName("employee_email")
    @Expose
    private Object employeeEmail;

    /**
     * Latitude and longitude are String, so Gson stores either a quoted value or the literal text
     * of an unquoted number. Parsing to a numeric type is left to the caller.
     */
    @SerializedName("employee_lat")
    @Expose
    private String employeeLat;

    @SerializedName("employee_long")
    @Expose
    private String employeeLong;

    /**
     * A nested JSON object under zasa_company arrives as a map of its keys to untyped values, not
     * as a model class.
     */
    @SerializedName("zasa_company")
    @Expose
    private Object zasaCompany;

    /**
     * This starts as null and stays null unless the JSON holds zasa_company_clients, so callers
     * must guard against null before iterating. When the key is present, Gson fills a list whose
     * object elements are maps.
     */
    @SerializedName("zasa_company_clients")
    @Expose
    private List<Object> zasaCompanyClients = null;

    public String getEmployeeId() {
        return employeeId;
    }

    public void setEmployeeId(String employeeId) {
        this.employeeId = employeeId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    public String getEmployeeName() {
        return employeeName;
    }

    public void setEmployeeName(String employeeName) {
        this.employeeName = employeeName;
    }

    public Object getEmployeeMobile() {
        return employeeMobile;
    }

    public void setEmployeeMobile(Object employeeMobile) {
        this.employeeMobile = employeeMobile;
    }

    public Object getEmployeePass() {
        return employeePass;
    }

    public void setEmployeePass(Object employeePass) {
        this.employeePass = employeePass;
    }

    public Object getEmployeePcode() {
        return employeePcode;
    }

    public void setEmployeePcode(Object employeePcode) {
        this.employeePcode = employeePcode;
    }

    public Object getEmployeeTpin() {
        return employeeTpin;
    }

    public void setEmployeeTpin(Object employeeTpin) {
        this.employeeTpin = employeeTpin;
    }

    public Object getDateOfAppointment() {
        return dateOfAppointment;
    }

    public void setDateOfAppointment(Object dateOfAppointment) {
        this.dateOfAppointment = dateOfAppointment;
    }

    public Object getEmployeeActive() {
        return employeeActive;
    }

    public void setEmployeeActive(Object employeeActive) {
        this.employeeActive = employeeActive;
    }

    public Object getEmployeeEmail() {
        return employeeEmail;
    }

    public void setEmployeeEmail(Object employeeEmail) {
        this.employeeEmail = employeeEmail;
    }

    public String getEmployeeLat() {
        return employeeLat;
    }

    public void setEmployeeLat(String employeeLat) {
        this.employeeLat = employeeLat;
    }

    public String getEmployeeLong() {
        return employeeLong;
    }

    public void setEmployeeLong(String employeeLong) {
        this.employeeLong = employeeLong;
    }

    public Object getZasaCompany() {
        return zasaCompany;
    }

    public void setZasaCompany(Object zasaCompany) {
        this.zasaCompany = zasaCompany;
    }

    public List<Object> getZasaCompanyClients() {
        return zasaCompanyClients;
    }

    public void setZasaCompanyClients(List<Object> zasaCompanyClients) {
        this.zasaCompanyClients = zasaCompanyClients;
    }

}
