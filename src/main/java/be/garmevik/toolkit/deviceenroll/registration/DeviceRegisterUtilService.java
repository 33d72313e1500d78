/*
 * Talks to the device-enrollment back end. Each request method builds a Retrofit call, enqueues it
 * and reports to a listener: error 10 when no call was built, 13 when the call fails and 17 when a
 * reply has no body. Automatic enrollment reuses a key pair kept in preferences per client. Secure
 * enrollment makes a fresh pair, signs the ANDROID_ID with it and stores the private key per user
 * only after a successful reply. Validation chains into secure enrollment, revoke clears the
 * per-user key and the signing helpers read it, while a stored timestamp spaces automatic requests
 * an hour apart.
 */
package be.garmevik.toolkit.deviceenroll.registration;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import be.garmevik.toolkit.deviceenroll.network.objects.DeviceEnrolled;
import be.garmevik.toolkit.deviceenroll.network.utils.RsaSignVerificationUtilDecryptor;
import be.garmevik.toolkit.deviceenroll.registration.model.ClientContext;
import be.garmevik.toolkit.deviceenroll.registration.model.DeviceEnrollmentStatus;
import be.garmevik.toolkit.deviceenroll.registration.model.DeviceInfo;
import be.garmevik.toolkit.deviceenroll.registration.model.Overview;
import be.garmevik.toolkit.deviceenroll.registration.model.RevokeDeviceEnrollmentRequest;
import be.garmevik.toolkit.deviceenroll.registration.model.TwoFactorNonSecure;
import be.garmevik.toolkit.deviceenroll.registration.model.TwoFactorSecure;
import be.garmevik.toolkit.deviceenroll.registration.model.ValidateDeviceEnrollment;
import be.garmevik.toolkit.deviceenroll.registration.model.Validation;
import be.garmevik.toolkit.util.CommonComponents;
import be.garmevik.toolkit.util.IntegrationUtility;
import be.garmevik.toolkit.util.UserDetailsHelper;
import be.garmevik.toolkit.util.network.IZILoginRequesterService;

import java.security.KeyPair;
import java.util.Calendar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;

/**
 * This service is responsible for registering the device
 */
public class DeviceRegisterUtilService extends IZILoginRequesterService {
    static final boolean decryptyEncrypt = true;
    /**
     * Every request method overwrites this with its own listener. The overview, revoke and
     * validation callbacks report errors through this field rather than their parameter, so a
     * later request on the same instance sends those errors to the later call's listener.
     */
    public EnrollmentUtility.ResultListener enrollmentResultListener;
    /**
     * Holds the private key from the most recent secure enrollment until its reply arrives. The
     * success callback reads this field, not a local copy, so secure enrollments on one instance
     * should not overlap.
     */
    private String privateKeyBase64;

    /**
     * Creates the service for the device enroll url.
     *
     * @param context
     */
    public DeviceRegisterUtilService(Context context) {
        // Hands the configured device enroll URL to the parent; the retrofit and context fields
        // used throughout this class are inherited from it.
        super(context, IntegrationUtility.getInstance().getGetDeviceEnrollUrl(context));
    }

    /**
     * Check if one hour has passed to so that enrollment could be done again
     *
     * @param languageCode
     * @param deviceEnrolledResultListener
     * @param clientContextClient
     * @param context
     * @param enrollKey
     */
    public void checkRequestEnroll(String languageCode, EnrollmentUtility.DeviceEnrollmentResultListener deviceEnrolledResultListener,
                                   String clientContextClient,
                                   Context context, String enrollKey) {
        //checked if enough time has passed and if device enrollment could be done again
        Calendar cal = Calendar.getInstance();
        // requestEnrollDevice, requestEnrollDeviceSecurly and getDeviceEnrollmentStatus all write
        // this timestamp, so any of them restarts the hour.
        cal.setTimeInMillis(IntegrationUtility.getInstance().getLongFromPrefrerence(context, "deviceAutoLastSent"));
        cal.add(Calendar.HOUR, 1); // adds one hour
        // Example: with a last send at 10:00, cal becomes 11:00, so a call at 10:59 does nothing
        // and one at 11:01 requests enrollment; after() is strict, so exactly 11:00:00.000 also
        // does nothing.
        if (Calendar.getInstance().after(cal)) {
            Log.d("testing", "1 hour done requesting reg again");
            // isAuto is true and nonSecure is false here, so the request body gets no two-factor
            // object.
            requestEnrollDevice(languageCode, deviceEnrolledResultListener, clientContextClient, context, enrollKey, true, false);
        } else {
            Log.d("testing", "1 hour not done not requesting reg");
        }
    }

    /**
     * This method is responsible for remote calling remote service to enroll the device
     *
     * @param languageCode
     * @param deviceEnrolledResultListener
     * @param clientContextClient
     * @param context
     * @param enrollKey
     * @param isAuto
     * @param nonSecure
     */
    public void requestEnrollDevice(String languageCode, EnrollmentUtility.DeviceEnrollmentResultListener deviceEnrolledResultListener,
                                    String clientContextClient,
                                    Context context, String enrollKey, boolean isAuto, boolean nonSecure) {

        Log.d("testing", "requestAutoEnrollDevice");
        this.enrollmentResultListener = deviceEnrolledResultListener;
        // Written before any network work, so the hour gate restarts even when retrofit is null or
        // the request later fails.
        IntegrationUtility.getInstance().putLongToPrefrerence(context, "deviceAutoLastSent", Calendar.getInstance().getTimeInMillis());
        Call<DeviceEnrolled> deviceEnrolled = null;
        // Keys are read or generated only when retrofit exists; otherwise nothing is generated or
        // stored and the listener gets error 10 below.
        if (retrofit != null) {
            DeviceRegistrationService deviceRegistrationService = retrofit.create(DeviceRegistrationService.class);
            // The private half is stored under getKeyAutomatic(client) and the public half under
            // the same name plus "pub", both with the false flag. This keeps them apart from the
            // per-user key that secure enrollment writes with the true flag.
            String pubKey = IntegrationUtility.getInstance().getStringFromPrefrerence(context, IntegrationUtility.getInstance().getKeyAutomatic(clientContextClient) + "pub", false);
            String privKey = IntegrationUtility.getInstance().getStringFromPrefrerence(context, IntegrationUtility.getInstance().getKeyAutomatic(clientContextClient), false);
            String pubStr = pubKey;
            // A new pair is made only when either half is missing or empty. Otherwise the stored
            // public key is sent again, so repeated automatic enrollments present the same key.
            if (pubKey == null || pubKey.length() <= 0 || privKey == null || privKey.length() <= 0) {
                try {
                    KeyPair keyPair = RsaSignVerificationUtilDecryptor.generateKeyPair();
                    pubKey = Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.DEFAULT);
                    privKey = Base64.encodeToString(keyPair.getPrivate().getEncoded(), Base64.DEFAULT);
                    pubStr = pubKey;
                    IntegrationUtility.getInstance().putStringToPrefrerence(context, IntegrationUtility.getInstance().getKeyAutomatic(clientContextClient) + "pub", pubStr, false);
                    IntegrationUtility.getInstance().putStringToPrefrerence(context, IntegrationUtility.getInstance().getKeyAutomatic(clientContextClient), privKey, false);

                } catch (Exception e) {
                    e.printStackTrace();
                    // If generation or storing throws, the request still goes out, with the text
                    // "exception" in place of the public key.
                    pubStr = "exception";
                }
            }
            Log.d("testing", "calling registerDeviceApp");
            // Two-factor choice, traced: isAuto=false and nonSecure=false gives
            // TwoFactorNonSecure(false); nonSecure=true gives TwoFactorNonSecure(true) whatever
            // isAuto is; isAuto=true and nonSecure=false leaves null.
            TwoFactorNonSecure clientTwoFactor = !nonSecure && !isAuto ? new TwoFactorNonSecure(false) : null;
            clientTwoFactor = nonSecure ? new TwoFactorNonSecure(true) : clientTwoFactor;
            // This uses the body constructor that takes the public key, enroll key and non-secure
            // two-factor object; the secure path uses a different constructor that takes only a
            // TwoFactorSecure.
            deviceEnrolled = deviceRegistrationService.registerDeviceApp(languageCode, new DeviceAutoEnrollBody(clientContextClient, context,
                    pubStr, enrollKey, clientTwoFactor, null));
        } else {
            EnrollmentUtility.Logc("Retrofit could not be created it is null ");
            resultListener.onError(10);
        }
        EnrollmentUtility.Logc("requestEnrollDevice method ");
        // The call is still null here only when retrofit was null, and that case ends in error 10.
        if (deviceEnrolled != null) {
            deviceEnrolled.enqueue(new Callback<DeviceEnrolled>() {
                @Override
                public void onResponse(Call<DeviceEnrolled> call, Response<DeviceEnrolled> response) {
                    // Retrofit leaves body() null for non-2xx replies, so a server-side error
                    // status is reported as 17 rather than passed on.
                    if (response != null && response.body() != null) {
                        deviceEnrolledResultListener.onDeviceEnrolled(response.body());
                    }
                    else {
                        EnrollmentUtility.Logc("Response for requestEnrollDevice is null");
                        deviceEnrolledResultListener.onError(17);
                    }
                }

                @Override
                public void onFailure(Call<DeviceEnrolled> call, Throwable t) {
                    // Network errors and failures to build the request or convert the reply arrive
                    // here and are all reported as 13.
                    EnrollmentUtility.Logc("requestEnrollDevice onFailure method response failed " + t.getLocalizedMessage());
                    deviceEnrolledResultListener.onError(13);
                }
            });
        } else {
            EnrollmentUtility.Logc("Call requestEnrollDevice API is null ");
            deviceEnrolledResultListener.onError(10);
        }
    }

    /**
     * This method is responsible for remote calling remote service to enroll the device
     *
     * @param languageCode
     * @param deviceEnrolledResultListener
     * @param clientContextClient
     * @param context
     * @param enrollKey
     */
    public void requestEnrollDeviceSecurly(String languageCode, EnrollmentUtility.ValidateDeviceEnrollmentResultListener deviceEnrolledResultListener,
                                           String clientContextClient,
                                           Context context, String enrollKey) {

        Log.d("testing", "requestAutoEnrollDevice");
        // Like the automatic path, this records deviceAutoLastSent, so a secure enrollment also
        // restarts the hour that checkRequestEnroll checks.
        this.enrollmentResultListener = deviceEnrolledResultListener;
        IntegrationUtility.getInstance().putLongToPrefrerence(context, "deviceAutoLastSent", Calendar.getInstance().getTimeInMillis());
        Call<DeviceEnrolled> deviceEnrolled = null;
        if (retrofit != null) {
            DeviceRegistrationService deviceRegistrationService = retrofit.create(DeviceRegistrationService.class);
            String pubStr = "dummyKey";
            String android_id = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            // If key generation throws, pubStr keeps its initial value and android_id stays the
            // raw ANDROID_ID, and the request is still sent.
            try {
                KeyPair keyPair = RsaSignVerificationUtilDecryptor.generateKeyPair();

                String pubKey = Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.DEFAULT);
                // A new pair is made on every call; the private half lives only in the field until
                // a successful reply persists it.
                privateKeyBase64 = Base64.encodeToString(keyPair.getPrivate().getEncoded(), Base64.DEFAULT);
                pubStr = pubKey;

                android_id = Settings.Secure.getString(context.getContentResolver(),
                        Settings.Secure.ANDROID_ID);
                // The signature, not the raw ANDROID_ID, goes into TwoFactorSecure. If signing
                // throws, the raw value read just above is sent instead.
                android_id = RsaSignVerificationUtilDecryptor.sign(android_id, RsaSignVerificationUtilDecryptor.createPrivateKey(privateKeyBase64));

            } catch (Exception e) {
                e.printStackTrace();
            }

            Log.d("testing", "calling registerDeviceApp");
            TwoFactorSecure securelyTwoFactor = new TwoFactorSecure(pubStr, android_id, enrollKey);

            deviceEnrolled = deviceRegistrationService.registerDeviceApp(languageCode, new DeviceAutoEnrollBody(clientContextClient, context,
                    securelyTwoFactor));
        } else {
            EnrollmentUtility.Logc("Retrofit could not be created it is null ");
            resultListener.onError(10);
        }
        EnrollmentUtility.Logc("requestEnrollDevice method ");
        if (deviceEnrolled != null) {
            deviceEnrolled.enqueue(new Callback<DeviceEnrolled>() {
                @Override
                public void onResponse(Call<DeviceEnrolled> call, Response<DeviceEnrolled> response) {
                    if (response != null && response.body() != null) {
                        // The private key is persisted, under the per-user key for this client
                        // with the true flag, only when the reply has a body. On error or failure
                        // it is dropped and any key stored earlier stays in place.
                        IntegrationUtility.getInstance().putStringToPrefrerence(context, IntegrationUtility.getInstance().getKeyForUser(UserDetailsHelper.getInstance().getUserDetails(context), clientContextClient), privateKeyBase64, true);

                        // This listener also receives the errors below directly, unlike the
                        // validation callbacks that go through the shared field.
                        deviceEnrolledResultListener.onDeviceEnrollSuccess(response.body());
                    }
                    else {
                        EnrollmentUtility.Logc("Response for requestEnrollDevice is null");
                        deviceEnrolledResultListener.onError(17);
                    }
                }

                @Override
                public void onFailure(Call<DeviceEnrolled> call, Throwable t) {
                    EnrollmentUtility.Logc("requestEnrollDevice onFailure method response failed " + t.getLocalizedMessage());
                    deviceEnrolledResultListener.onError(13);
                }
            });
        } else {
            EnrollmentUtility.Logc("Call requestEnrollDevice API is null ");
            deviceEnrolledResultListener.onError(10);
        }
    }

    /**
     * Requests the overview of the enrolled devices from the remote service
     *
     * @param languageCode
     * @param includeNonSecure
     */
    public void requestDeviceOverview(String languageCode, String clientContextClient, boolean includeNonSecure, EnrollmentUtility.DeviceOverviewResultListener deviceOverviewResultListener) {
        this.enrollmentResultListener = deviceOverviewResultListener;
        Call<Overview> overviewCall = null;
        if (retrofit != null) {
            OverviewService overviewService = retrofit.create(OverviewService.class);
            // The device identity here comes from CommonComponents.getDeviceId, while the status
            // request reads ANDROID_ID directly.
            overviewCall = overviewService.getOverview(languageCode, clientContextClient, CommonComponents.getDeviceId(context), includeNonSecure);
        } else {
            EnrollmentUtility.Logc("Retrofit could not be created it is null ");
            enrollmentResultListener.onError(10);
        }
        EnrollmentUtility.Logc("requestDeviceOverview method ");
        if (overviewCall != null) {
            overviewCall.enqueue(new Callback<Overview>() {
                @Override
                public void onResponse(Call<Overview> call, Response<Overview> response) {
                    if (response != null && response.body() != null) {
                        deviceOverviewResultListener.deviceOverview(response.body());
                    } else {
                        EnrollmentUtility.Logc("Response for requestDeviceOverview is null");
                        // Success goes to the parameter listener, but this error and the failure
                        // below go through the shared enrollmentResultListener field.
                        enrollmentResultListener.onError(17);
                    }
                }

                @Override
                public void onFailure(Call<Overview> call, Throwable t) {
                    EnrollmentUtility.Logc("requestDeviceOverview onFailure method response failed " + t.getLocalizedMessage());
                    enrollmentResultListener.onError(13);
                }
            });
        } else {
            EnrollmentUtility.Logc("Call requestDeviceOverview API is null ");
            enrollmentResultListener.onError(10);
        }
    }

    /**
     * Revokes a device enrollment at the remote service and clears the stored private key
     *
     * @param languageCode
     * @param clientContextClient
     * @param enrollmentId
     * @param deviceUniqueId
     * @param publicKey
     * @param deviceRevokeResultListener
     */
    public void requestDeviceRevoke(String languageCode, String clientContextClient,
                                    Integer enrollmentId, String deviceUniqueId, String publicKey, String authMethod, EnrollmentUtility.DeviceRevokeResultListener deviceRevokeResultListener) {
        this.enrollmentResultListener = deviceRevokeResultListener;
        Call<Overview> overviewCall = null;
        if (retrofit != null) {
            RevokeDeviceEnrollmentService revokeDeviceEnrollmentService = retrofit.create(RevokeDeviceEnrollmentService.class);
            // The request carries the caller's enrollment id, auth method, device id and public
            // key, and the reply is parsed as the same Overview type that the overview request
            // returns.
            overviewCall = revokeDeviceEnrollmentService.revokeDeviceEnrollment(languageCode, new RevokeDeviceEnrollmentRequest(new ClientContext(clientContextClient), enrollmentId, authMethod, deviceUniqueId, publicKey));
        } else {
            EnrollmentUtility.Logc("Retrofit could not be created it is null ");
            enrollmentResultListener.onError(10);
        }
        EnrollmentUtility.Logc("requestDeviceRevoke method ");
        if (overviewCall != null) {
            overviewCall.enqueue(new Callback<Overview>() {
                @Override
                public void onResponse(Call<Overview> call, Response<Overview> response) {
                    if (response != null && response.body() != null) {
                        // Only on a reply with a body, the per-user private key for
                        // clientContextClient is overwritten with an empty string. When that
                        // client matches getClient, isPrivateKey then returns false.
                        IntegrationUtility.getInstance().putStringToPrefrerence(context, IntegrationUtility.getInstance().getKeyForUser(UserDetailsHelper.getInstance().getUserDetails(context), clientContextClient), "", true);
                        deviceRevokeResultListener.onDeviceRevoked(response.body());
                    } else {
                        EnrollmentUtility.Logc("Response for requestDeviceRevoke is null");
                        enrollmentResultListener.onError(17);
                    }
                }

                @Override
                public void onFailure(Call<Overview> call, Throwable t) {
                    EnrollmentUtility.Logc("requestDeviceRevoke onFailure method response failed " + t.getLocalizedMessage());
                    enrollmentResultListener.onError(13);
                }
            });
        } else {
            EnrollmentUtility.Logc("Call requestDeviceRevoke API is null ");
            enrollmentResultListener.onError(10);
        }
    }

    /**
     * Validate device enrollment status
     *
     * @param context
     * @param languageCode
     * @param client
     * @param enrollKey
     * @param otl
     * @param deviceEnrolledResultListener
     */
    public void requestEnrollmentValidation(Context context, String languageCode, String client, String enrollKey, String otl,
                                            EnrollmentUtility.ValidateDeviceEnrollmentResultListener deviceEnrolledResultListener) {
        requestEnrollmentValidation(context, languageCode, client, enrollKey, otl, deviceEnrolledResultListener, "");
    }

    /**
     * Validate device enrollment status and enroll the device securely when valid
     *
     * @param context
     * @param languageCode
     * @param client
     * @param enrollKey
     * @param otl
     * @param deviceEnrolledResultListener
     * @param active
     */
    public void requestEnrollmentValidation(Context context, String languageCode, String client, String enrollKey, String otl,
                                            EnrollmentUtility.ValidateDeviceEnrollmentResultListener deviceEnrolledResultListener, String active) {
        this.enrollmentResultListener = deviceEnrolledResultListener;
        Call<Validation> validationCall = null;
        if (retrofit != null) {
            ValidateDeviceEnrollmentService validateDeviceEnrollmentService = retrofit.create(ValidateDeviceEnrollmentService.class);
            validationCall = validateDeviceEnrollmentService.validateDeviceEnrollment(languageCode, new ValidateDeviceEnrollment(new ClientContext(client),
                    new DeviceInfo(context), enrollKey, otl));
        } else {
            IntegrationUtility.Logc("Retrofit could not be created it is null ");
            resultListener.onError(10);
        }
        IntegrationUtility.Logc("requestEnrollConfirmDevice method ");
        if (validationCall != null) {
            validationCall.enqueue(new Callback<Validation>() {
                @Override
                public void onResponse(Call<Validation> call, Response<Validation> response) {
                    if (response != null && response.body() != null) {
                        boolean enrolled = response.body().getSecurelyEnrolled();
                        // Either flag starts secure enrollment with the same listener, which then
                        // gets onDeviceEnrollSuccess or that call's errors. Example:
                        // securelyEnrolled=false and ok=true still proceeds.
                        if (enrolled || response.body().isOk()) {
                            requestEnrollDeviceSecurly(languageCode, deviceEnrolledResultListener, client, context, enrollKey);
                        } else {
                            String value = response.body().getErrorMsg();
                            // A non-empty server message goes to onErrorMsg; a null or empty one
                            // falls back to error 17 through the shared field.
                            if (value != null && !value.isEmpty()) {
                                deviceEnrolledResultListener.onErrorMsg(value);
                            } else {
                                IntegrationUtility.Logc("Response for requestEnrollConfirmDevice is null");
                                enrollmentResultListener.onError(17);
                            }

                        }
                    } else {
                        IntegrationUtility.Logc("Response for requestEnrollConfirmDevice is null");
                        enrollmentResultListener.onError(17);
                    }
                }

                @Override
                public void onFailure(Call<Validation> call, Throwable t) {
                    IntegrationUtility.Logc("requestEnrollConfirmDevice onFailure method response failed " + t.getLocalizedMessage());
                    enrollmentResultListener.onError(13);
                }
            });
        } else {
            IntegrationUtility.Logc("Call Options API is null ");
            enrollmentResultListener.onError(10);
        }
    }

    /**
     * Requests the enrollment status of this device from the remote service
     *
     * @param languageCode
     * @param deviceEnrollmentStatusListener
     * @param clientContextClient
     * @param enrollKey
     */
    public void getDeviceEnrollmentStatus(String languageCode, EnrollmentUtility.DeviceEnrollmentStatusListener deviceEnrollmentStatusListener,
                                          String clientContextClient, String enrollKey) {
        Log.d("testing", "deviceEnrollmentStatus request");
        this.enrollmentResultListener = deviceEnrollmentStatusListener;
        // This also restarts checkRequestEnroll's one-hour window, even though no enrollment is
        // sent.
        IntegrationUtility.getInstance().putLongToPrefrerence(context, "deviceAutoLastSent", Calendar.getInstance().getTimeInMillis());
        Call<DeviceEnrollmentStatus> deviceEnrollmentStatus = null;
        if (retrofit != null) {
            DeviceEnrollStatusService deviceRegistrationService = retrofit.create(DeviceEnrollStatusService.class);

            String deviceUniqueId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);

            Log.d("testing", "calling registerDeviceApp");

            // The status request sends the raw ANDROID_ID, not the signed value that secure
            // enrollment sends.
            deviceEnrollmentStatus = deviceRegistrationService.deviceEnrollStatus(languageCode, clientContextClient, deviceUniqueId, enrollKey);

        } else {
            EnrollmentUtility.Logc("Retrofit could not be created it is null ");
            resultListener.onError(10);
        }
        EnrollmentUtility.Logc("requestEnrollDevice method ");
        if (deviceEnrollmentStatus != null) {
            deviceEnrollmentStatus.enqueue(new Callback<DeviceEnrollmentStatus>() {
                @Override
                public void onResponse(Call<DeviceEnrollmentStatus> call, Response<DeviceEnrollmentStatus> response) {
                    // A reply without a body is reported as error 17.
                    if (response != null && response.body() != null) {
                        deviceEnrollmentStatusListener.onDeviceEnrollmentSuccess(response.body());
                    } else {
                        EnrollmentUtility.Logc("Response for getDeviceEnrollmentStatus is null");
                        deviceEnrollmentStatusListener.onError(17);
                    }
                }

                @Override
                public void onFailure(Call<DeviceEnrollmentStatus> call, Throwable t) {
                    EnrollmentUtility.Logc("requestEnrollDevice onFailure method response failed " + t.getLocalizedMessage());
                    deviceEnrollmentStatusListener.onError(13);
                }
            });
        } else {
            EnrollmentUtility.Logc("Call requestEnrollDevice API is null ");
            deviceEnrollmentStatusListener.onError(10);
        }
    }

    /**
     * Sign the string with private key and return it if any error occurs it will retun the same string
     *
     * @param stringToSign
     * @return
     */
    public String signTheStringPrivate(String stringToSign) {

        try {
            //new string is created sign using private key
            String KeyPair = IntegrationUtility.getInstance().getStringFromPrefrerence(context, IntegrationUtility.getInstance().getKeyForUser(UserDetailsHelper.getInstance().getUserDetails(context), IntegrationUtility.getInstance().getClient(context)), true);
            String sign = RsaSignVerificationUtilDecryptor.sign(stringToSign, RsaSignVerificationUtilDecryptor.createPrivateKey(KeyPair));
            return sign;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // On any exception the input comes back unchanged, so callers that must know whether
        // signing happened should compare the result with the input or check isPrivateKey first.
        return stringToSign;
    }

    /**
     * Returns private key if any
     *
     * @return
     */
    public String getPrivateKey() {
        // Returns the stored Base64 text; after erasePrivateKey, or a revoke for the same client,
        // it is the empty string.
        return IntegrationUtility.getInstance().getStringFromPrefrerence(context, IntegrationUtility.getInstance().getKeyForUser(UserDetailsHelper.getInstance().getUserDetails(context), IntegrationUtility.getInstance().getClient(context)), true);
    }

    /**
     * Check if private key is available
     *
     * @return
     */
    public boolean isPrivateKey() {
        // True only when the stored key is non-empty. erasePrivateKey and a successful revoke
        // write an empty string, which makes this false.
        return IntegrationUtility.getInstance().getStringFromPrefrerence(context, IntegrationUtility.getInstance().getKeyForUser(UserDetailsHelper.getInstance().getUserDetails(context), IntegrationUtility.getInstance().getClient(context)), true).length() > 0;
    }

    /**
     * This method will flush the private key used for decryption
     */
    public void erasePrivateKey() {
        // Writes an empty string rather than removing the entry; isPrivateKey treats that as no
        // key.
        IntegrationUtility.getInstance().putStringToPrefrerence(context, IntegrationUtility.getInstance().getKeyForUser(UserDetailsHelper.getInstance().getUserDetails(context), IntegrationUtility.getInstance().getClient(context)), "", true);
    }


}
