/*
 * Gson model of a consents response: required, optional and all GDPR contracts as lists of
 * ConsentsDetails, three service flags, and the msg, code and val fields. Nothing here joins the
 * lists or checks them against each other; each one holds whatever the JSON held.
 */
package be.garmevik.toolkit.model.beans;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;

/**
 * This is the POJO class for the user agreements details
 */
public class UserAgreementsList {

    /**
     * No list is created here, so a missing key leaves this null, not empty; the same holds for
     * the other two contract lists.
     */
    @SerializedName("optionalGdprContracts")
    private ArrayList<ConsentsDetails> optionalGdprContracts;
    /**
     * Like the other two flags, it defaults to false when its key is missing.
     */
    @SerializedName("activateCustService")
    private boolean activateCustService;
    @SerializedName("useCustService")
    private boolean useCustService;
    @SerializedName("gdprContracts")
    private ArrayList<ConsentsDetails> gdprContracts;
    @SerializedName("canManageDataType")
    private boolean canManageDataType;
    @SerializedName("requiredGdprContracts")
    private ArrayList<ConsentsDetails> requiredGdprContracts;
    @SerializedName("msg")
    private String msg;
    /**
     * Starts at 0, so a response without a code keeps 0, the same as the int default.
     */
    @SerializedName("code")
    private int code = 0;
    /**
     * Stays null unless the JSON carries val.
     */
    @SerializedName("val")
    private ArrayList<String> val;

    public ArrayList<ConsentsDetails> getOptionalGdprContracts() {
        return optionalGdprContracts;
    }

    public void setOptionalGdprContracts(ArrayList<ConsentsDetails> optionalGdprContracts) {
        this.optionalGdprContracts = optionalGdprContracts;
    }

    public boolean isActivateCustService() {
        return activateCustService;
    }

    public void setActivateCustService(boolean activateCustService) {
        this.activateCustService = activateCustService;
    }

    public boolean isUseCustService() {
        return useCustService;
    }

    public void setUseCustService(boolean useCustService) {
        this.useCustService = useCustService;
    }

    public ArrayList<ConsentsDetails> getGdprContracts() {
        return gdprContracts;
    }

    public void setGdprContracts(ArrayList<ConsentsDetails> gdprContracts) {
        this.gdprContracts = gdprContracts;
    }

    public boolean isCanManageDataType() {
        return canManageDataType;
    }

    public void setCanManageDataType(boolean canManageDataType) {
        this.canManageDataType = canManageDataType;
    }

    /**
     * Returns the stored list itself, so edits made through it change this object.
     */
    public ArrayList<ConsentsDetails> getRequiredGdprContracts() {
        return requiredGdprContracts;
    }

    /**
     * Setters store the reference they are given without copying, so the caller and this object
     * share the list.
     */
    public void setRequiredGdprContracts(ArrayList<ConsentsDetails> requiredGdprContracts) {
        this.requiredGdprContracts = requiredGdprContracts;
    }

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
}
