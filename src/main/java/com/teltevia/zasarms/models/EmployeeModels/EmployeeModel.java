/*
 * Gson reply carrying the "EmployeeList" entries beside the inherited Status and Message; the list
 * is null when the key is absent.
 */
package com.teltevia.zasarms.models.EmployeeModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.teltevia.zasarms.models.ResponseModel;

import java.util.List;

public class EmployeeModel extends ResponseModel {
    @SerializedName("EmployeeList")
    @Expose
    private List<EmployeeList> employeeList;

    public List<EmployeeList> getEmployeeList() {
        return employeeList;
    }
}
