package be.garmevik.toolkit.deviceenroll.registration;

import android.content.Context;
import android.util.Log;

import be.garmevik.toolkit.deviceenroll.network.objects.DeviceEnrolled;
import be.garmevik.toolkit.deviceenroll.registration.model.DeviceEnrollmentStatus;
import be.garmevik.toolkit.deviceenroll.registration.model.Overview;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.xtra.android.integration.toolkit.ToolkitLogging;

/**
 * Class for Toolkit to enroll the device
 */
public class EnrollmentUtility {
    /**
     * Lazily created in getInstance without synchronization, so concurrent first calls may create
     * more than one instance.
     */
    static EnrollmentUtility enrollmentUtility;

    /**
     * returns the singleton instance
     *
     * @return
     */
    public static EnrollmentUtility getInstance() {
        if (enrollmentUtility == null) {
            enrollmentUtility = new EnrollmentUtility();
        }
        return enrollmentUtility;
    }

    /**
     * Should not be allowed to be initialized
     */
    private EnrollmentUtility() {

    }

    /**
     * Base result listener reporting error codes
     */
    public interface ResultListener {
        /**
         * Codes used in this package: 10 when no call could be built, 13 when the call failed, 17
         * when the reply had no usable body.
         */
        void onError(int error);
    }

    /**
     * Result listener for device enrollment
     */
    public interface DeviceEnrollmentResultListener extends ResultListener {
        void onDeviceEnrolled(DeviceEnrolled enrolled);

        /**
         * Not called by DeviceRegisterUtilService in the requestEnrollDevice flow; only the
         * validation flow delivers server messages.
         */
        void onErrorMsg(String message);

    }

    /**
     * Result listener for validating and securely enrolling the device
     */
    public interface ValidateDeviceEnrollmentResultListener extends ResultListener {
        /**
         * Called only after the private key has been stored for the current user.
         */
        void onDeviceEnrollSuccess(DeviceEnrolled enrolled);

        void onErrorMsg(String message);

    }

    /**
     * Result listener for the device overview
     */
    public interface DeviceOverviewResultListener extends ResultListener {
        void deviceOverview(Overview overview);

    }

    /**
     * Result listener for revoking a device enrollment
     */
    public interface DeviceRevokeResultListener extends ResultListener {
        void onDeviceRevoked(Overview overview);

    }

    /**
     * Result listener for the device enrollment status
     */
    public interface DeviceEnrollmentStatusListener extends ResultListener {
        void onDeviceEnrollmentSuccess(DeviceEnrollmentStatus status);
    }

    /**
     * Logs the message only when logging is enabled
     *
     * @param message
     */
    public static void Log(String message, Context context) {
        //If show log file is false then return back to caller method after this return logging is disabled
        if (!IntegrationUtility.getLogging(context)) {
            return;
        }
        // Printed at debug level with a fixed "LoginComponent" tag.
        Log.d("LoginComponent", message);
    }

    /**
     * Logs the message only when logging is enabled
     *
     * @param message
     */
    public static void Log(String tag, String message, Context context) {
        //If show log file is false then return back to caller method after this return logging is disabled
        if (!ToolkitLogging.enabled) {
            // Gated by a different flag than the two-argument overload, so the two overloads can
            // differ in whether they print.
            return;
        }
        Log.d(tag, message);
    }

    /**
     * Permanent logging also if logging is not on logging will be on but will be important stuff
     *
     * @param message
     */
    public static void Logc(String message) {
        // Always printed, at error level, whatever the logging setting.
        Log.e("LoginComponent", message);
    }


    /**
     * This method will start device enrolment and will require the enrollkey from system
     *
     * @param context
     * @param enrollKey
     * @param languageCode
     */
    public void startAutoRegistration(Context context, String enrollKey, String languageCode) {
        // A new service per call, so each registration has its own listener and base URL.
        DeviceRegisterUtilService deviceRegisterUtilService = new DeviceRegisterUtilService(context);
        // Sent as automatic and secure (true, false), so the body holds no TwoFactorNonSecure
        // part; results are only logged.
        deviceRegisterUtilService.requestEnrollDevice(languageCode, new EnrollmentUtility.DeviceEnrollmentResultListener() {
            @Override
            public void onDeviceEnrolled(DeviceEnrolled enrolled) {
                Log.d("testing", "Enrolled device");
            }

            @Override
            public void onErrorMsg(String message) {
                Log.d("testing", "Error while enrolling device " + message);
            }

            @Override
            public void onError(int error) {
                Log.d("testing", "Error while enrolling device reason " + error);
            }
        }, IntegrationUtility.getInstance().getClient(context), context, enrollKey, true, false);


    }

    /**
     * This method will start device enrolment using the configured language
     *
     * @param context
     */
    public void startAutoRegistration(Context context, String enrollKey) {
        // The language code comes from the stored configuration.
        startAutoRegistration(context, enrollKey, IntegrationUtility.getInstance().getLanguage(context));
    }


}
