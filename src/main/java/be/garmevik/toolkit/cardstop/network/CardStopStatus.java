/*
 * Gson model for the campaign status response, read by CardStopPresenter and passed to
 * CardStopContract.View. SerializedName ties each field to its JSON key, so renaming a Java field
 * does not change parsing. The getters and setters read and write the public fields directly.
 */
package be.garmevik.toolkit.cardstop.network;

import be.garmevik.toolkit.util.Objects.CustomerDOB;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Model class that defines the CardStopStatus
 */

public class CardStopStatus implements Serializable{

    /**
     * The class has an implicit no-argument constructor, so Gson keeps this false default when the
     * JSON lacks the key. active works the same way.
     */
    @SerializedName("canCustomerParticipate")
    public boolean canCustomerParticipate = false;
    @SerializedName("campaignActionUrl")
    public String campaignActionUrl;
    @SerializedName("campaignCode")
    public String campaignCode;
    @SerializedName("endDate")
    public CustomerDOB endDate;
    @SerializedName("active")
    public boolean active = false;
    /**
     * Stays 0 when the response has no "code" key.
     */
    @SerializedName("code")
    public int code;
    @SerializedName("custidentifierID")
    public String custidentifierID;
    @SerializedName("msg")
    public String msg;
    @SerializedName("targetGroup")
    public String targetGroup;
    @SerializedName("startDate")
    public CustomerDOB startDate;
    /**
     * Stays null, not empty, when the response has no "val" array, so callers must check it before
     * iterating.
     */
    @SerializedName("val")
    public ArrayList<String> val;


    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public ArrayList<String> getVal() {
        return val;
    }

    public void setVal(ArrayList<String> val) {
        this.val = val;
    }

    public String getCampaignCode() {
        return campaignCode;
    }

    public void setCampaignCode(String campaignCode) {
        this.campaignCode = campaignCode;
    }

    public String getTargetGroup() {
        return targetGroup;
    }

    public void setTargetGroup(String targetGroup) {
        this.targetGroup = targetGroup;
    }

    public String getCustidentifierID() {
        return custidentifierID;
    }

    public void setCustidentifierID(String custidentifierID) {
        this.custidentifierID = custidentifierID;
    }

    public String getCampaignActionUrl() {
        return campaignActionUrl;
    }

    public void setCampaignActionUrl(String campaignActionUrl) {
        this.campaignActionUrl = campaignActionUrl;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean isCanCustomerParticipate() {
        return canCustomerParticipate;
    }

    public void setCanCustomerParticipate(boolean canCustomerParticipate) {
        this.canCustomerParticipate = canCustomerParticipate;
    }

    public CustomerDOB getStartDate() {
        return startDate;
    }

    public void setStartDate(CustomerDOB startDate) {
        this.startDate = startDate;
    }

    public CustomerDOB getEndDate() {
        return endDate;
    }

    public void setEndDate(CustomerDOB endDate) {
        this.endDate = endDate;
    }
}
