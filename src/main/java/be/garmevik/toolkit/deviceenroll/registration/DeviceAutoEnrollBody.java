/*
 * Request body for device auto-enrollment, serialized by Gson into a JSON object whose top-level
 * keys are the SerializedName values below. Every constructor fills clientContext, deviceInfo and
 * appInfo from the given language and context. The constructors differ in which optional parts
 * they also set: the Automatic key wrapper, push data built from the app timestamp, and the two
 * two-factor objects. Fields a constructor leaves unset stay null, and Gson omits null fields by
 * default, so each constructor produces a differently shaped request.
 */
package be.garmevik.toolkit.deviceenroll.registration;

import android.content.Context;

import be.garmevik.toolkit.deviceenroll.network.objects.DeviceInfo;
import be.garmevik.toolkit.deviceenroll.registration.model.TwoFactorNonSecure;
import be.garmevik.toolkit.deviceenroll.registration.model.TwoFactorSecure;
import be.garmevik.toolkit.util.CommonComponents;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.util.Objects.Client;

import com.google.gson.annotations.SerializedName;

public class DeviceAutoEnrollBody {


    @SerializedName("clientContext")
    private Client clientContext;
    @SerializedName("deviceInfo")
    private DeviceInfo deviceInfo;
    @SerializedName("automatic")
    private Automatic automatic;
    @SerializedName("appInfo")
    private AppInfo appInfo;
    @SerializedName("push")
    private Push push;
    @SerializedName("twoFactorNonSecure")
    private TwoFactorNonSecure twoFactorNonSecure;
    @SerializedName("twoFactorSecure")
    private TwoFactorSecure twoFactorSecure;

    /**
     * Key-based form without two-factor data: sets automatic from the device public key and push
     * from the app timestamp, leaving both two-factor fields null.
     */
    public DeviceAutoEnrollBody(String language, Context context, String devicePublicKey, String appTimestamp) {
        clientContext = new Client(language, context);
        deviceInfo = new DeviceInfo(context);
        automatic = new Automatic(devicePublicKey);
        push = new Push(appTimestamp, context);
        // appInfo takes its language from IntegrationUtility's getLanguage, not from the language
        // argument, which only feeds the client context, so the two values can differ.
        appInfo = new AppInfo(IntegrationUtility.getInstance().getLanguage(context), CommonComponents.getVersion(context));
    }

    /**
     * Full form: everything the key-based constructor sets, plus both two-factor objects stored as
     * given, nulls included.
     */
    public DeviceAutoEnrollBody(String language, Context context, String devicePublicKey, String appTimestamp, TwoFactorNonSecure twoFactorNonSecure, TwoFactorSecure twoFactorSecure) {
        clientContext = new Client(language, context);
        deviceInfo = new DeviceInfo(context);
        automatic = new Automatic(devicePublicKey);
        push = new Push(appTimestamp, context);
        appInfo = new AppInfo(IntegrationUtility.getInstance().getLanguage(context), CommonComponents.getVersion(context));
        this.twoFactorNonSecure = twoFactorNonSecure;
        this.twoFactorSecure = twoFactorSecure;
    }

    /**
     * Two-factor-only form, with no automatic and no push. Only client context, device info, app
     * info and the secure two-factor object are set.
     */
    public DeviceAutoEnrollBody(String language, Context context, TwoFactorSecure twoFactorSecure) {
        clientContext = new Client(language, context);
        deviceInfo = new DeviceInfo(context);
        appInfo = new AppInfo(IntegrationUtility.getInstance().getLanguage(context), CommonComponents.getVersion(context));
        this.twoFactorSecure = twoFactorSecure;
    }

    public Client getClientContext() {
        return clientContext;
    }

    public DeviceInfo getDeviceInfo() {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo) {
        this.deviceInfo = deviceInfo;
    }

    public void setClientContext(Client clientContext) {
        this.clientContext = clientContext;
    }

    public Automatic getAutomatic() {
        return automatic;
    }

    public void setAutomatic(Automatic automatic) {
        this.automatic = automatic;
    }

    public TwoFactorNonSecure getTwoFactorNonSecure() {
        return twoFactorNonSecure;
    }

    public void setTwoFactorNonSecure(TwoFactorNonSecure twoFactorNonSecure) {
        this.twoFactorNonSecure = twoFactorNonSecure;
    }

    public TwoFactorSecure getTwoFactorSecure() {
        return twoFactorSecure;
    }

    public void setTwoFactorSecure(TwoFactorSecure twoFactorSecure) {
        this.twoFactorSecure = twoFactorSecure;
    }

    public AppInfo getAppInfo() {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo) {
        this.appInfo = appInfo;
    }

    /**
     * Returns the same Automatic wrapper as getAutomatic; the key string itself is read through
     * that wrapper's getDevicePublicKey.
     */
    public Automatic getDevicePublicKey() {
        return automatic;
    }

    /**
     * Replaces the same automatic field that setAutomatic does.
     */
    public void setDevicePublicKey(Automatic automatic) {
        this.automatic = automatic;
    }

    public Push getPush() {
        return push;
    }

    public void setPush(Push push) {
        this.push = push;
    }

    /**
     * Push-only form: no device key and no two-factor data, so automatic and both two-factor
     * fields stay null.
     */
    public DeviceAutoEnrollBody(String language, Context context, String appTimestamp) {
        clientContext = new Client(language, context);
        deviceInfo = new DeviceInfo(context);
        push = new Push(appTimestamp, context);
        appInfo = new AppInfo(IntegrationUtility.getInstance().getLanguage(context), CommonComponents.getVersion(context));
    }
}
