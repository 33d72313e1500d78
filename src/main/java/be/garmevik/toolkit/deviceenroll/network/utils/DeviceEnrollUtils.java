/*
 * Gates the two device-enrollment network requests on connectivity. Each public method checks
 * IntegrationUtility's network state. When connected, it builds a new DeviceEnrollUtilService from
 * the context and passes it the client code, the client from getClient and the caller's listener.
 * When offline, it logs and calls the listener's onError with code 30, and no service is created.
 */
package be.garmevik.toolkit.deviceenroll.network.utils;

import android.content.Context;

import be.garmevik.toolkit.deviceenroll.network.DeviceEnrollUtilService;
import be.garmevik.toolkit.util.IntegrationUtility;

public class DeviceEnrollUtils {


    /**
     * Shared instance, created lazily by the first getInstance call and reused afterwards.
     */
    static DeviceEnrollUtils deviceEnrollUtils;

    public static DeviceEnrollUtils getInstance() {
        if (deviceEnrollUtils == null)
            deviceEnrollUtils = new DeviceEnrollUtils();
        return deviceEnrollUtils;
    }

    private DeviceEnrollUtils() {

    }


    /**
     * Requests the device enrollment; reports error 30 when there is no network connection.
     */
    public void requestDeviceEnrollRegister(Context context, IntegrationUtility.DeviceEnrolledResultListener listener, String clientCode, boolean isRegistrationAllowedEnabled) {
        if (IntegrationUtility.getInstance().isConnectedToNetwork(context))
            new DeviceEnrollUtilService(context).requestEnrollDevice(clientCode, IntegrationUtility.getInstance().getClient(context), isRegistrationAllowedEnabled, listener);
        else {
            IntegrationUtility.Log("Not connected to network", context);
            listener.onError(30);
        }
    }

    /**
     * Uses the same connectivity check as the register request, with the same error code 30 when
     * offline. When online it asks the service for the current enrollment status instead of
     * starting an enrollment.
     */
    public void requestDeviceEnrollStatus(Context context,
                                          IntegrationUtility.DeviceEnrollResultListener listener,
                                          String clientCode) {
        if (IntegrationUtility.getInstance().isConnectedToNetwork(context))
            new DeviceEnrollUtilService(context).requestEnrollDeviceStatus(clientCode, IntegrationUtility.getInstance().getClient(context), listener);
        else {
            IntegrationUtility.Log("Not connected to network", context);
            listener.onError(30);
        }
    }
}
