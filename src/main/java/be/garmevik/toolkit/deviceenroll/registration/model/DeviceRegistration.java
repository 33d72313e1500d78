/*
 * Groups every section of a device registration body into a single object: client context, device
 * and app info, push settings and the three enrollment variants. It has no constructor that takes
 * arguments, so each section remains null until its setter is called, and the caller chooses which
 * sections to fill.
 */
package be.garmevik.toolkit.deviceenroll.registration.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class DeviceRegistration
{
	/**
	 * ClientContext is used here only as a nested JSON value under "clientContext".
	 */
	@SerializedName("clientContext")
	@Expose
    private ClientContext clientContext;
	
	@SerializedName("deviceInfo")
	@Expose
    private DeviceInfo deviceInfo;
	
	@SerializedName("appInfo")
	@Expose
    private AppInfo appInfo;
	
	/**
	 * Push carries the enabled flag and push token for this registration.
	 */
	@SerializedName("push")
	@Expose
    private Push push;
	
	/**
	 * The automatic variant supplies only a devicePublicKey.
	 */
	@SerializedName("automatic")
	@Expose
    private Automatic automatic;
	
	/**
	 * The non-secure two-factor variant carries just a resendCode flag.
	 */
	@SerializedName("twoFactorNonSecure")
	@Expose
    private TwoFactorNonSecure twoFactorNonSecure;
	
	/**
	 * The secure two-factor variant carries a public key, an encrypted device id and a one-time
	 * code together.
	 */
	@SerializedName("twoFactorSecure")
	@Expose
    private TwoFactorSecure twoFactorSecure;

    public AppInfo getAppInfo()
    {
        return appInfo;
    }

    public void setAppInfo(AppInfo appInfo)
    {
        this.appInfo = appInfo;
    }

    public Automatic getAutomatic()
    {
        return automatic;
    }

    public void setAutomatic(Automatic automatic)
    {
        this.automatic = automatic;
    }

    public ClientContext getClientContext()
    {
        return clientContext;
    }

    public void setClientContext(ClientContext clientContext)
    {
        this.clientContext = clientContext;
    }

    public DeviceInfo getDeviceInfo()
    {
        return deviceInfo;
    }

    public void setDeviceInfo(DeviceInfo deviceInfo)
    {
        this.deviceInfo = deviceInfo;
    }

    public Push getPush()
    {
        return push;
    }

    public void setPush(Push push)
    {
        this.push = push;
    }

    public TwoFactorNonSecure getTwoFactorNonSecure()
    {
        return twoFactorNonSecure;
    }

    public void setTwoFactorNonSecure(TwoFactorNonSecure twoFactorNonSecure)
    {
        this.twoFactorNonSecure = twoFactorNonSecure;
    }

    public TwoFactorSecure getTwoFactorSecure()
    {
        return twoFactorSecure;
    }

    public void setTwoFactorSecure(TwoFactorSecure twoFactorSecure)
    {
        this.twoFactorSecure = twoFactorSecure;
    }
}
