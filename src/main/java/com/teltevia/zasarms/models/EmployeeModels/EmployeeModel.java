package com.teltevia.zasarms.models.EmployeeModels;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class EmployeeModel {
    @SerializedName("EmployeeList")
    @Expose
    private List<EmployeeList> employeeList;
    @SerializedName("Status")
    @Expose
    private Integer status;

    public List<EmployeeList> getEmployeeList() {
        return employeeList;
    }

    public Integer getStatus() {
        return status;
    }
}
