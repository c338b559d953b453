/*
 * Holds a member's profile as Gson reads it from JSON keys prefixed m_, plus three nested zasa_
 * entries. Every field is a String or an Object, so values keep the form the server sent and
 * absent keys read back as null.
 */
package com.teltevia.zasarms.models;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserInfo {
    /**
     * A String even if the server sends a number; Gson then stores its text, so 42 becomes "42".
     */
    @SerializedName("m_id")
    @Expose
    private String mId;
    @SerializedName("m_first_name")
    @Expose
    private String mFirstName;
    @SerializedName("m_last_name")
    @Expose
    private String mLastName;
    @SerializedName("m_father_name")
    @Expose
    private String mFatherName;
    @SerializedName("m_password")
    @Expose
    private String mPassword;
    /**
     * m_cnic and m_mobile are Strings, so leading zeros and separators survive as sent.
     */
    @SerializedName("m_cnic")
    @Expose
    private String mCnic;
    @SerializedName("m_mobile")
    @Expose
    private String mMobile;
    /**
     * Kept as text; no date parsing happens here.
     */
    @SerializedName("m_date")
    @Expose
    private String mDate;
    @SerializedName("m_email")
    @Expose
    private String mEmail;
    /**
     * A String, not a boolean, so checks must compare against the server's exact text.
     */
    @SerializedName("m_active")
    @Expose
    private String mActive;
    @SerializedName("m_pcode")
    @Expose
    private String mPcode;
    /**
     * The three zasa_ entries are untyped: Gson turns a nested JSON object into a Map, an array
     * into a List and a JSON null into null, so callers must cast.
     */
    @SerializedName("zasa_member_logindetail")
    @Expose
    private Object zasaMemberLogindetail;
    @SerializedName("zasa_tran_detail")
    @Expose
    private Object zasaTranDetail;
    @SerializedName("zasa_city")
    @Expose
    private Object zasaCity;

    /**
     * Accessors keep the m prefix capitalized, so mId is read with getMId and written with setMId.
     */
    public String getMId() {
        return mId;
    }

    public void setMId(String mId) {
        this.mId = mId;
    }

    public String getMFirstName() {
        return mFirstName;
    }

    public void setMFirstName(String mFirstName) {
        this.mFirstName = mFirstName;
    }

    public String getMLastName() {
        return mLastName;
    }

    public void setMLastName(String mLastName) {
        this.mLastName = mLastName;
    }

    public String getMFatherName() {
        return mFatherName;
    }

    public void setMFatherName(String mFatherName) {
        this.mFatherName = mFatherName;
    }

    public String getMPassword() {
        return mPassword;
    }

    public void setMPassword(String mPassword) {
        this.mPassword = mPassword;
    }

    public String getMCnic() {
        return mCnic;
    }

    public void setMCnic(String mCnic) {
        this.mCnic = mCnic;
    }

    public String getMMobile() {
        return mMobile;
    }

    public void setMMobile(String mMobile) {
        this.mMobile = mMobile;
    }

    public String getMDate() {
        return mDate;
    }

    public void setMDate(String mDate) {
        this.mDate = mDate;
    }

    public String getMEmail() {
        return mEmail;
    }

    public void setMEmail(String mEmail) {
        this.mEmail = mEmail;
    }

    public String getMActive() {
        return mActive;
    }

    public void setMActive(String mActive) {
        this.mActive = mActive;
    }

    public String getMPcode() {
        return mPcode;
    }

    public void setMPcode(String mPcode) {
        this.mPcode = mPcode;
    }

    public Object getZasaMemberLogindetail() {
        return zasaMemberLogindetail;
    }

    public void setZasaMemberLogindetail(Object zasaMemberLogindetail) {
        this.zasaMemberLogindetail = zasaMemberLogindetail;
    }

    public Object getZasaTranDetail() {
        return zasaTranDetail;
    }

    public void setZasaTranDetail(Object zasaTranDetail) {
        this.zasaTranDetail = zasaTranDetail;
    }

    public Object getZasaCity() {
        return zasaCity;
    }

    public void setZasaCity(Object zasaCity) {
        this.zasaCity = zasaCity;
    }

}
