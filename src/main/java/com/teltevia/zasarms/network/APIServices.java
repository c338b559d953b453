/*
 * Declares the app's HTTP calls for Retrofit to implement, each method mapping to one relative
 * path that is resolved against the base URL of the Retrofit instance. The calls are grouped by
 * client, employee and company; the GET methods take no arguments, while every POST method is
 * form-encoded and sends each String argument under the key in its @Field. A method only returns
 * an unsent Call: the request runs when the caller executes or enqueues it, and the reply body is
 * converted into the declared model type by the converter registered on the Retrofit instance.
 */
package com.teltevia.zasarms.network;

import com.teltevia.zasarms.models.AppDetailsModels.AppDetailsModel;
import com.teltevia.zasarms.models.BankModels.BankListModel;
import com.teltevia.zasarms.models.CityModels.CityListModel;
import com.teltevia.zasarms.models.ClientAuthModel.ClientAuthModel;
import com.teltevia.zasarms.models.ClientModels.ClientModel;
import com.teltevia.zasarms.models.CompanyModelForClient.CompanyModelForClient;
import com.teltevia.zasarms.models.DashBoardModel;
import com.teltevia.zasarms.models.EmployeeModels.EmployeeModel;
import com.teltevia.zasarms.models.LedgerModel.LedgerModel;
import com.teltevia.zasarms.models.RegisterResponseModel;
import com.teltevia.zasarms.models.ResponseModel;
import com.teltevia.zasarms.models.SliderModels.SliderModel;
import com.teltevia.zasarms.models.TransactionModel.TransactionsListModel;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;

public interface APIServices {



    /**
     * The path is sent exactly as written, lowercase "account" included, while the other account
     * calls use "Account".
     */
    @GET("account/appDetails")
    Call<AppDetailsModel> appDetail();


    /*-------------- Client Functionality ----------------*/


    @FormUrlEncoded
    @POST("transaction/UnAuthenticatedTransactionsList")
    Call<TransactionsListModel> getUnAuthenticatedTransactionsList(@Field("client_id")String client_id);

    @FormUrlEncoded
    @POST("transaction/AuthenticateTransaction")
    Call<ResponseModel> setPendingTransAuthentication(@Field("Transaction_number")String transaction_number,
                                                      @Field("inv_status")String inv_status,
                                                      @Field("rejected_remarks")String rejected_remarks);

    /**
     * Credentials travel in the form body, not the URL; like the employee and company logins, the
     * reply is the generic ResponseModel shared by most calls here.
     */
    @FormUrlEncoded
    @POST("Account/ClientLogin")
    Call<ResponseModel> clientLogin(@Field("client_id")String client_id,
                                                        @Field("client_pass")String client_pass);

    /**
     * The five Strings are bound to keys by position, so swapping client_name and business_name at
     * the call site stores each under the other's key; cityList is the call here that fetches
     * cities.
     */
    @FormUrlEncoded
    @POST("Account/RegisterClient")
    Call<RegisterResponseModel> clientRegister(@Field("client_name")String client_name,
                                                                   @Field("business_name")String business_name,
                                                                   @Field("client_mobile")String client_mobile,
                                                                   @Field("city_code")String city_code,
                                                                   @Field("client_pass")String client_pass);

    /**
     * The client, employee and company change-password calls send the same three keys m_id,
     * currentPass and newPass and differ only in path.
     */
    @FormUrlEncoded
    @POST("Account/clientChangePassword")
    Call<ResponseModel> clientChangePassword(@Field("m_id")String m_id,
                                                             @Field("currentPass")String currentPass,
                                                             @Field("newPass")String newPass);

    /**
     * Arguments are positional: the second is sent as to_date and the third as from_date, so a
     * caller passing (id, start, end) sends the range reversed; the employee and company list
     * calls use the same order.
     */
    @FormUrlEncoded
    @POST("transaction/ClientTransactionsList")
    Call<TransactionsListModel> getClientTransactionsList(@Field("id")String id,
                                                                          @Field("to_date")String to_date,
                                                                          @Field("from_date")String from_date,
                                                                          @Field("param")String param);

    /**
     * A Call can run only once, so refreshing the list means calling bankList() again or cloning
     * the returned Call.
     */
    @GET("list/BankList")
    Call<BankListModel> bankList();


    /**
     * Unlike the transaction list calls, this one sends only to_date, and param comes before it in
     * the argument order.
     */
    @FormUrlEncoded
    @POST("transaction/dashboardTransactionHistory")
    Call<DashBoardModel> getTodayTransactions(@Field("id")String id,
                                                              @Field("param")String param,
                                                              @Field("to_date")String to_date);



    /**
     * slider_type goes out as text, while the Slider model reads slider_type back as an Integer,
     * so the caller converts the number to a String here.
     */
    @FormUrlEncoded
    @POST("list/sliderList")
    Call<SliderModel> getSliderImages(@Field("slider_type")String slider_type);

    /**
     * A plain GET with no query, like appDetail and bankList, so only the path is sent.
     */
    @GET("list/CityList")
    Call<CityListModel> cityList();


    /**
     * Keyed by member_id rather than a role-specific id, as is forgotPassword below, which also
     * sends a member_pcode.
     */
    @FormUrlEncoded
    @POST("Account/resendPCode")
    Call<ResponseModel> memberResendPCode(@Field("member_id")String member_id);

    /**
     * All three values travel as URL-encoded form text in one body; this interface applies no
     * hashing or other change to member_password.
     */
    @FormUrlEncoded
    @POST("Account/forgotPassword")
    Call<ResponseModel> forgotPassword(@Field("member_id")String member_id,
                                                           @Field("member_password")String member_password,
                                                           @Field("member_pcode")String member_pcode);


    /*-------------- Client Functionality ----------------*/









    /*-------------- Employee Functionality ----------------*/


    @FormUrlEncoded
    @POST("transaction/EmployeeUnAuthTransactionsList")
    Call<TransactionsListModel> getEmployeeUnAuthTransactionsList(@Field("employee_id")String employee_id);


    /**
     * Replies with ClientAuthModel rather than ResponseModel, the same reply type addClient uses.
     */
    @FormUrlEncoded
    @POST("linkAuth/GetPendingAuthentication")
    Call<ClientAuthModel> getPendingAuthentication(@Field("client_id")String client_id);


    /**
     * aut_flag and aut_remarks are sent as text; a null aut_remarks is left out of the form by
     * Retrofit rather than sent empty.
     */
    @FormUrlEncoded
    @POST("linkAuth/SetPendingAuthentication")
    Call<ResponseModel> setPendingAuthentication(@Field("system_id")String system_id,
                                   @Field("aut_flag")String aut_flag,
                                   @Field("aut_remarks")String aut_remarks);

    /**
     * Same shape as clientLogin and companyLogin, with the employee keys in place of the client
     * ones.
     */
    @FormUrlEncoded
    @POST("Account/EmployeeLogin")
    Call<ResponseModel> employeeLogin(@Field("employee_id")String employee_id,
                                                          @Field("employee_pass")String employee_pass);

    /**
     * date_of_appointment is sent as a String, so its format is whatever the caller builds before
     * the call.
     */
    @FormUrlEncoded
    @POST("Account/RegisterEmployee")
    Call<RegisterResponseModel> employeeRegister(@Field("employee_name")String employee_name,
                                                                     @Field("employee_mobile")String employee_mobile,
                                                                     @Field("employee_pass")String employee_pass,
                                                                     @Field("company_id")String company_id,
                                                                     @Field("date_of_appointment")String date_of_appointment);

    /**
     * Coordinates go as Strings, so the caller sets their precision and separator; a formatter
     * that writes a comma as the decimal mark sends that comma unchanged.
     */
    @FormUrlEncoded
    @POST("Employee/UpdateEmployeeLatLong")
    Call<ResponseModel> updateLatLon(@Field("employee_id")String employee_id,
                                                         @Field("employee_lat")String employee_lat,
                                                         @Field("employee_long")String employee_long);

    /**
     * Same keys and argument order as the client and company transaction lists; only the path
     * differs.
     */
    @FormUrlEncoded
    @POST("transaction/EmployeeTransactionsList")
    Call<TransactionsListModel> getEmployeeTransactionsList(@Field("id")String id,
                                                                            @Field("to_date")String to_date,
                                                                            @Field("from_date")String from_date,
                                                                            @Field("param")String param);

    /**
     * Same three keys as the client and company change-password calls, posted to the employee
     * path.
     */
    @FormUrlEncoded
    @POST("Account/empChangePassword")
    Call<ResponseModel> employeeChangePassword(@Field("m_id")String m_id,
                                                               @Field("currentPass")String currentPass,
                                                               @Field("newPass")String newPass);
    /**
     * Returns ClientModel, the same reply type as getClientListForEmployee, which selects clients
     * by employee_id instead.
     */
    @FormUrlEncoded
    @POST("list/ClientList")
    Call<ClientModel> getClientListForCompany (@Field("company_id")String company_id);

    /**
     * Selects employees by company_id, the same key used by getClientListForCompany.
     */
    @FormUrlEncoded
    @POST("list/employeeList")
    Call<EmployeeModel> getEmployeeList(@Field("company_id")String company_id);

    /**
     * Posts one transaction as eleven form fields bound by position, with amount_in sent as text;
     * companyTransaction takes the same list except that its first key is company_id, and any null
     * value, such as an unused check_date, is dropped from the form.
     */
    @FormUrlEncoded
    @POST("Transaction/employeeTransaction")
    Call<ResponseModel> employeeTransaction(@Field("employee_id")String employee_id,
                                                            @Field("inv_type")String inv_type,
                                                            @Field("transaction_type")String transaction_type,
                                                            @Field("client_id")String client_id,
                                                            @Field("inv_desc")String inv_desc,
                                                            @Field("inv_datetime")String inv_datetime,
                                                            @Field("amount_in")String amount_in,
                                                            @Field("slip_cheque_no")String slip_cheque_no,
                                                            @Field("check_date")String check_date,
                                                            @Field("app_system")String app_system,
                                                            @Field("bank_code")String bank_code);


    /**
     * This path is all lowercase, unlike the "linkAuth" paths of the other link calls, and is sent
     * exactly as written.
     */
    @FormUrlEncoded
    @POST("linkauth/linkedclientslist")
    Call<ClientModel> getClientListForEmployee(@Field("employee_id")String employee_id);

    /**
     * Takes client_id before company_id, while getCompanyLedger takes company_id first; both send
     * the same four keys, so only the argument order differs, and to_date still comes before
     * from_date.
     */
    @FormUrlEncoded
    @POST("ledger/clientLedger")
    Call<LedgerModel> getClientLedger(@Field("client_id")String client_id,
                                                          @Field("company_id")String company_id,
                                                          @Field("to_date")String to_date,
                                                          @Field("from_date")String from_date);

    /**
     * Sends both opening balances as text; a null balance is left out of the form rather than sent
     * as an empty value.
     */
    @FormUrlEncoded
    @POST("linkAuth/linkClient")
    Call<ClientAuthModel> addClient(@Field("client_id")String client_id,
                                                        @Field("company_id")String company_id,
                                                        @Field("employee_id")String employee_id,
                                                        @Field("open_balance_debit")String open_balance_debit,
                                                        @Field("open_balance_credit")String open_balance_credit);


    /*-------------- Employee Functionality ----------------*/



    /*-------------- Company Functionality ----------------*/

    @FormUrlEncoded
    @POST("transaction/CompanyTransactionsList")
    Call<TransactionsListModel> getCompanyTransactionsList(@Field("id")String id,
                                                                           @Field("to_date")String to_date,
                                                                           @Field("from_date")String from_date,
                                                                           @Field("param")String param);

    /**
     * Same shape as the client and employee logins, with company_id and company_pass as keys.
     */
    @FormUrlEncoded
    @POST("Account/CompanyLogin")
    Call<ResponseModel> companyLogin(@Field("company_id")String company_id,
                                                         @Field("company_pass")String company_pass);

    /**
     * Same three keys as the other change-password calls, posted to the company path.
     */
    @FormUrlEncoded
    @POST("Account/comChangePassword")
    Call<ResponseModel> companyChangePassword(@Field("m_id")String m_id,
                                                              @Field("currentPass")String currentPass,
                                                              @Field("newPass")String newPass);

    /**
     * Same eleven positional fields as employeeTransaction, starting with company_id instead of
     * employee_id.
     */
    @FormUrlEncoded
    @POST("Transaction/CompanyTransaction")
    Call<ResponseModel> companyTransaction(@Field("company_id")String company_id,
                                                           @Field("inv_type")String inv_type,
                                                           @Field("transaction_type")String transaction_type,
                                                           @Field("client_id")String client_id,
                                                           @Field("inv_desc")String inv_desc,
                                                           @Field("inv_datetime")String inv_datetime,
                                                           @Field("amount_in")String amount_in,
                                                           @Field("slip_cheque_no")String slip_cheque_no,
                                                           @Field("check_date")String check_date,
                                                           @Field("app_system")String app_system,
                                                           @Field("bank_code")String bank_code);

    /**
     * CompanyModelForClient is the reply type of this call only.
     */
    @FormUrlEncoded
    @POST("linkAuth/linkedCompaniesList")
    Call<CompanyModelForClient> getCompanyListForClient(@Field("client_id")String client_id);

    /**
     * Takes company_id first and then client_id, the reverse of getClientLedger, with to_date
     * before from_date.
     */
    @FormUrlEncoded
    @POST("ledger/companyLedger")
    Call<LedgerModel> getCompanyLedger(@Field("company_id")String company_id,
                                                          @Field("client_id")String client_id,
                                                          @Field("to_date")String to_date,
                                                          @Field("from_date")String from_date);
    /*-------------- Company Functionality ----------------*/

}
