/*
 * Enrolls, confirms, lists and revokes devices, and registers the app for automatic enrollment,
 * through Retrofit services built from the inherited retrofit instance. Each request method
 * follows the same pattern: it stores the listener in the inherited resultListener, builds a call,
 * and enqueues it. A null retrofit or a null call reports onError(10), a response without a body
 * reports onError(17), and a transport failure reports onError(13). requestEnrollConfirmDevice
 * chains into requestSecureEnrollDevice, which creates an RSA key pair and keeps the private key
 * in a per-user preference. signTheStringPrivate, getPrivateKey, isPrivateKey and erasePrivateKey
 * read or write that same key, and a successful revoke clears it.
 */
package be.garmevik.toolkit.deviceenroll.network;

import android.content.Context;
import android.provider.Settings;
import android.util.Base64;
import android.util.Log;

import be.garmevik.toolkit.deviceenroll.network.objects.DeviceEnrollRegisterBody;
import be.garmevik.toolkit.deviceenroll.network.objects.DeviceEnrollStatus;
import be.garmevik.toolkit.deviceenroll.network.objects.DeviceEnrolled;
import be.garmevik.toolkit.deviceenroll.network.objects.DeviceRevokeBody;
import be.garmevik.toolkit.deviceenroll.network.objects.DevicesList;
import be.garmevik.toolkit.deviceenroll.network.utils.RsaSignVerificationUtilDecryptor;
import be.garmevik.toolkit.deviceenroll.registration.DeviceAutoEnrollBody;
import be.garmevik.toolkit.deviceenroll.registration.DeviceRegistrationService;
import be.garmevik.toolkit.deviceenroll.registration.EnrollmentUtility;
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
 * Service class used to connect to the API to request enrollment status
 */
public class DeviceEnrollUtilService extends IZILoginRequesterService {

    /**
     * Holds the call built by the latest requestEnrollDeviceStatus; the method checks it for null
     * before enqueueing.
     */
    Call<DeviceEnrollStatus> callDev;
    /**
     * Shared by the enroll, confirm and secure-enroll requests; each one overwrites it with its
     * own call before checking it for null.
     */
    Call<DeviceEnrolled> callEnroll;
    /**
     * Shared by the overview and revoke requests, because both endpoints answer with a
     * DevicesList.
     */
    Call<DevicesList> callDeviceList;

    /**
     * Base64 private key from the last requestSecureEnrollDevice; it is written before the request
     * is sent and read in that request's callback, so it is persisted only when the server
     * confirms secure enrollment.
     */
    String privateKeyBase64 = "";


    static final boolean decryptyEncrypt = true;

    /**
     * Default contructor
     *
     * @param context - Context to fetch app details and to create Retrofit instance
     */
    public DeviceEnrollUtilService(Context context) {
        // The base class supplies the context, retrofit and resultListener fields that every
        // request method here uses.
        super(context, false);
    }

    /**
     * Method to get Device List for a customer
     *
     * @param language             - String
     * @param clientId             - String
     * @param listener - DeviceRevokeResultListener. Callback for future
     */
    public void requestDeviceOverview(final String language, final String clientId,
                                         final IntegrationUtility.DeviceRevokeResultListener listener) {
        // Sets the inherited listener field before any error path runs, since several branches
        // report through resultListener instead of the listener parameter.
        this.resultListener = listener;
        if (retrofit != null) {
            DeviceEnrollService service = retrofit.create(DeviceEnrollService.class);
            // Sends the local device id from CommonComponents along with the client id, so the
            // server can relate the list to this device; the trailing false is passed unchanged to
            // the service.
            callDeviceList = service.getDevicesOverview(language, clientId,
                    CommonComponents.getDeviceId(context),
                    false);
        } else {
            IntegrationUtility.Logc("Retrofit could not be created it is null ");
            // This branch leaves callDeviceList as it was, so the null check below decides whether
            // a request is still enqueued.
            resultListener.onError(10);
        }
        IntegrationUtility.Logc("requestDeviceOverview method ");
        if (callDeviceList != null) {
            callDeviceList.enqueue(new Callback<DevicesList>() {
                @Override
                public void onResponse(Call<DevicesList> call, Response<DevicesList> response) {
                    if (response != null && response.body() != null) {
                        // The overview reuses the revoke listener's onDeviceRevoked callback, so
                        // both requests deliver a DevicesList through the same method.
                        listener.onDeviceRevoked(response.body());
                    } else {
                        IntegrationUtility.Logc("Response for requestDeviceOverview is null");
                        // A Retrofit body is null for non-2xx responses, so HTTP errors from the
                        // server end up here with code 17 instead of in onFailure.
                        resultListener.onError(17);
                    }
                }

                @Override
                public void onFailure(Call<DevicesList> call, Throwable t) {
                    IntegrationUtility.Logc("requestDeviceOverview onFailure method response failed " + t.getLocalizedMessage());
                    // onFailure covers transport problems such as no connection or a body that
                    // cannot be converted, and reports them as 13.
                    resultListener.onError(13);

                }
            });
        } else {
            IntegrationUtility.Logc("Call requestDeviceOverview API is null ");
            resultListener.onError(10);
        }
    }

    /**
     * Method to revoke device id for a customer
     *
     * @param language             - String
     * @param clientId             - String
     * @param emailAddress             - String
     * @param customerId             - String
     * @param randomNumber             - String
     * @param listener - DeviceRevokeResultListener. Callback for future
     */
    public void requestDeviceRevoke(final String language, final String clientId,
                                          final String emailAddress, final String customerId, final String randomNumber,
                                          final IntegrationUtility.DeviceRevokeResultListener listener) {
        this.resultListener = listener;
        if (retrofit != null) {
            DeviceRevokePostService service = retrofit.create(DeviceRevokePostService.class);
            // DeviceRevokeBody takes the context along with the client, email, customer and random
            // number values, and the revoke endpoint returns the updated device list.
            callDeviceList = service.revokeDevice(language, new DeviceRevokeBody(clientId, context, emailAddress, customerId, randomNumber));
        } else {
            IntegrationUtility.Logc("Retrofit could not be created it is null ");
            resultListener.onError(10);
        }
        IntegrationUtility.Logc("requestDeviceRevoke method ");
        if (callDeviceList != null) {
            callDeviceList.enqueue(new Callback<DevicesList>() {
                @Override
                public void onResponse(Call<DevicesList> call, Response<DevicesList> response) {
                    if (response != null && response.body() != null) {
                        // After a successful revoke, writes an empty string under the same
                        // per-user key that requestSecureEnrollDevice fills, so isPrivateKey then
                        // returns false and getPrivateKey returns an empty string.
                        IntegrationUtility.getInstance().putStringToPrefrerence(context,
                                IntegrationUtility.getInstance().getKeyForUser(UserDetailsHelper.getInstance().getUserDetails(context),clientId),"",true);
                        listener.onDeviceRevoked(response.body());
                    } else {
                        IntegrationUtility.Logc("Response for requestDeviceRevoke is null");
                        resultListener.onError(17);
                    }
                }

                @Override
                public void onFailure(Call<DevicesList> call, Throwable t) {
                    IntegrationUtility.Logc("requestDeviceRevoke onFailure method response failed " + t.getLocalizedMessage());
                    resultListener.onError(13);

                }
            });
        } else {
            IntegrationUtility.Logc("Call requestDeviceRevoke API is null ");
            resultListener.onError(10);
        }
    }

    /**
     * Method for secure enrollment/registration of the new device
     *
     * @param language             - String
     * @param clientId             - String
     * @param otp             - String
     * @param listener - DeviceEnrolledResultListener. Callback for future
     */
    public void requestSecureEnrollDevice(final String language, final String clientId,
                                             final String otp,
                                             final IntegrationUtility.DeviceEnrolledResultListener listener) {
        this.resultListener = listener;
        if (retrofit != null) {
            // Builds the body from a freshly generated key pair; the server receives the public
            // key and a signature over this device's ANDROID_ID.
            DeviceSecureEnrollPostService user = retrofit.create(DeviceSecureEnrollPostService.class);

            // These initial values are what is sent if key generation or signing below throws.
            String publicKeyString= "dummyKey";
            // ANDROID_ID, read through Settings.Secure, is the per-device value that gets signed.
            String signString= Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);

            // generate the keys and sign the android id with the new private key
            try {
                // A new pair is generated on every call, so each secure enrollment overwrites the
                // field with a different private key.
                KeyPair keyPair = RsaSignVerificationUtilDecryptor.generateKeyPair();
                // Base64.DEFAULT inserts line breaks into the output; createPrivateKey must accept
                // that same format, because the string is decoded again on the next line and later
                // from preferences.
                publicKeyString = Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.DEFAULT);
                privateKeyBase64= Base64.encodeToString(keyPair.getPrivate().getEncoded(), Base64.DEFAULT);
                // The ANDROID_ID is read a second time and signed with the private key rebuilt
                // from its Base64 form, which also checks that the stored string can be decoded
                // back into a key.
                signString= RsaSignVerificationUtilDecryptor.sign(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID), RsaSignVerificationUtilDecryptor.createPrivateKey(privateKeyBase64));
            } catch (Exception e) {
                e.printStackTrace();
            }

            // This overload of DeviceEnrollRegisterBody carries the OTP, the public key and the
            // signature.
            callEnroll = user.secureEnrollDeviceCode(language, new DeviceEnrollRegisterBody(clientId, context,
                    otp, publicKeyString, signString));

        } else {
            IntegrationUtility.Logc("Retrofit could not be created it is null ");
            resultListener.onError(10);
        }
        IntegrationUtility.Logc("requestSecureEnrollDevice method ");
        if (callEnroll != null) {
            callEnroll.enqueue(new Callback<DeviceEnrolled>() {
                @Override
                public void onResponse(Call<DeviceEnrolled> call, Response<DeviceEnrolled> response) {
                    if (response != null && response.body() != null) {
                        // The private key is persisted only when the server reports secure
                        // enrollment; the listener still gets the body either way, so callers must
                        // check isSecurelyEnrolled themselves.
                        if(response.body().isSecurelyEnrolled()) {

                            // Stores the key under getKeyForUser(current user details, clientId)
                            // with the trailing flag true, the same combination used by the key
                            // helper methods at the end of the class.
                            IntegrationUtility.getInstance().putStringToPrefrerence(context,
                                    IntegrationUtility.getInstance().getKeyForUser(UserDetailsHelper.getInstance().getUserDetails(context),clientId),
                                    privateKeyBase64,true);
                        }
                        listener.onDeviceEnrolled(response.body());
                    } else {
                        IntegrationUtility.Logc("Response for requestSecureEnrollDevice is null");
                        // From here on, errors go to the listener parameter, which is the same
                        // object as resultListener unless another request has replaced the field
                        // in the meantime.
                        listener.onError(17);
                    }
                }

                @Override
                public void onFailure(Call<DeviceEnrolled> call, Throwable t) {
                    IntegrationUtility.Logc("requestSecureEnrollDevice onFailure method response failed " + t.getLocalizedMessage());
                    listener.onError(13);

                }
            });
        } else {
            IntegrationUtility.Logc("Call requestSecureEnrollDevice API is null ");
            listener.onError(10);
        }
    }

    /**
     * Method check the confirmation code entered by user while enabling the device for access
     *
     * @param language             - String
     * @param clientId             - String
     * @param otp             - String
     * @param listener - DeviceEnrolledResultListener. Callback for future
     */
    public void requestEnrollConfirmDevice(final String language, final String clientId,
                                                final String otp,
                                                final IntegrationUtility.DeviceEnrolledResultListener listener) {
        this.resultListener = listener;
        if (retrofit != null) {
            // First step of a two-step enrollment: the OTP is checked here, and only a positive
            // answer moves on to the secure enrollment.
            DeviceConfirmPostService user = retrofit.create(DeviceConfirmPostService.class);
            callEnroll = user.enrollVerifyCode(language, new DeviceEnrollRegisterBody(clientId, context,
                    otp));
        } else {
            IntegrationUtility.Logc("Retrofit could not be created it is null ");
            resultListener.onError(10);
        }
        IntegrationUtility.Logc("requestEnrollConfirmDevice method ");
        if (callEnroll != null) {
            callEnroll.enqueue(new Callback<DeviceEnrolled>() {
                @Override
                public void onResponse(Call<DeviceEnrolled> call, Response<DeviceEnrolled> response) {
                    if (response != null && response.body() != null) {
                        if(response.body().isOk()) {
                            // Reuses the same language, client id, OTP and listener, so a
                            // confirmed code leads straight to key generation and a second
                            // request; the caller sees one final onDeviceEnrolled or onError.
                            requestSecureEnrollDevice(language, clientId, otp, listener);
                        } else  {
                            // A body that is present but not OK is passed on as the server's error
                            // message, not as a numeric code.
                            listener.onErrorMsg(response.body().getErrorMsg());
                        }
                    } else {
                        IntegrationUtility.Logc("Response for requestEnrollConfirmDevice is null");
                        listener.onError(17);
                    }
                }

                @Override
                public void onFailure(Call<DeviceEnrolled> call, Throwable t) {
                    IntegrationUtility.Logc("requestEnrollConfirmDevice onFailure method response failed " + t.getLocalizedMessage());
                    listener.onError(13);

                }
            });
        } else {
            IntegrationUtility.Logc("Call Options API is null ");
            listener.onError(10);
        }
    }

    /**
     * Method to enroll the device
     *
     * @param language             - String
     * @param clientId             - String
     * @param oneOffOnly             - Boolean
     * @param listener - DeviceEnrolledResultListener. Callback for future
     */
    public void requestEnrollDevice(final String language, final String clientId,
                                           final boolean oneOffOnly,
                                           final IntegrationUtility.DeviceEnrolledResultListener listener) {
        this.resultListener = listener;
        if (retrofit != null) {
            DeviceEnrollPostService user = retrofit.create(DeviceEnrollPostService.class);
            // Plain enrollment without keys; oneOffOnly goes into the body, and the response goes
            // to the listener without any local state being stored.
            callEnroll = user.enrollDevice(language, new DeviceEnrollRegisterBody(clientId, context,
                    oneOffOnly));
        } else {
            IntegrationUtility.Logc("Retrofit could not be created it is null ");
            resultListener.onError(10);
        }
        IntegrationUtility.Logc("requestEnrollDevice method ");
        if (callEnroll != null) {
            callEnroll.enqueue(new Callback<DeviceEnrolled>() {
                @Override
                public void onResponse(Call<DeviceEnrolled> call, Response<DeviceEnrolled> response) {
                    if (response != null && response.body() != null) {
                        listener.onDeviceEnrolled(response.body());
                    } else {
                        IntegrationUtility.Logc("Response for requestEnrollDevice is null");
                        listener.onError(17);
                    }
                }

                @Override
                public void onFailure(Call<DeviceEnrolled> call, Throwable t) {
                    IntegrationUtility.Logc("requestEnrollDevice onFailure method response failed " + t.getLocalizedMessage());
                    listener.onError(13);

                }
            });
        } else {
            IntegrationUtility.Logc("Call requestEnrollDevice API is null ");
            listener.onError(10);
        }
    }

    /**
     * Method check the enrollment for the device via device id
     *
     * @param language             - String
     * @param clientId             - String
     * @param listener - DeviceEnrollResultListener. Callback for future
     */
    public void requestEnrollDeviceStatus(final String language, final String clientId,
                                           final IntegrationUtility.DeviceEnrollResultListener listener) {
        this.resultListener = listener;
        if (retrofit != null) {
            DeviceEnrollService service = retrofit.create(DeviceEnrollService.class);
            // Status is looked up by client id and the local device id.
            callDev = service.getEnrollStatus(language, clientId, CommonComponents.getDeviceId(context));
        } else {
            IntegrationUtility.Logc("Retrofit could not be created it is null ");
            listener.onError(10);
        }
        IntegrationUtility.Logc("requestEnrollDeviceStatus method ");
        if (callDev != null) {
            callDev.enqueue(new Callback<DeviceEnrollStatus>() {
                @Override
                public void onResponse(Call<DeviceEnrollStatus> call, Response<DeviceEnrollStatus> response) {
                    if (response != null && response.body() != null) {
                        // Because Retrofit only returns a non-null body for 2xx responses, this
                        // check holds whenever the outer condition passes.
                        if (response.isSuccessful()) {
                            DeviceEnrollStatus deviceEnrollStatus = response.body();
                            // Logs only the enrolled flag before passing the whole status object
                            // on.
                            IntegrationUtility.Logc("Response for requestEnrollDeviceStatus is " + deviceEnrollStatus.isEnrollStatus());
                            listener.onDeviceStatus(deviceEnrollStatus);
                        }
                    } else {
                        IntegrationUtility.Logc("Response for requestEnrollDeviceStatus is null");
                        listener.onError(17);
                    }
                }

                @Override
                public void onFailure(Call<DeviceEnrollStatus> call, Throwable t) {
                    IntegrationUtility.Logc("requestEnrollDeviceStatus onFailure method response failed " + t.getLocalizedMessage());
                    listener.onError(13);

                }
            });
        } else {
            IntegrationUtility.Logc("Call requestEnrollDeviceStatus API is null ");
            resultListener.onError(10);
        }
    }

    /**
     * Method to register the app for automatic enrollment
     *
     * @param language             - String
     * @param listener - DeviceEnrolledResultListener. Callback for future
     * @param clientId             - String
     * @param context             - Context
     * @param pushToken             - String
     */
    public void requestAutoEnrollDevice(final String language,  final IntegrationUtility.DeviceEnrolledResultListener listener, final String clientId,
                                             Context context, String pushToken) {
        // The context parameter hides the inherited field, so preferences in this method are read
        // and written through the caller's context.
        Log.d("testing","requestAutoEnrollDevice");
        this.resultListener = listener;


        // The send time is recorded before the retrofit check, so it is updated even when no
        // request goes out.
        IntegrationUtility.getInstance().putLongToPrefrerence(context, "deviceAutoLastSent", Calendar.getInstance().getTimeInMillis());

        if (retrofit != null) {
            DeviceRegistrationService service = retrofit.create(DeviceRegistrationService.class);
            // The automatic-enrollment key pair lives under getKeyAutomatic(clientId), with "pub"
            // appended for the public half, and the flag is false here, unlike the per-user secure
            // key.
            String publicKeyString = IntegrationUtility.getInstance().
                    getStringFromPrefrerence(context, IntegrationUtility.getInstance().getKeyAutomatic(clientId) + "pub", false);
            // This local variable hides the field, so automatic enrollment never touches the key
            // kept for secure enrollment.
            String privateKeyBase64 = IntegrationUtility.getInstance().
                    getStringFromPrefrerence(context, IntegrationUtility.getInstance().getKeyAutomatic(clientId), false);

            // An existing pair is reused only when both halves are non-empty; if either one is
            // missing, a new pair replaces both, so the server always sees a public key that
            // matches the stored private key.
            if(publicKeyString == null ||  publicKeyString.length() <=0  ||
                    privateKeyBase64 == null ||  privateKeyBase64.length() <=0) {
                try {
                    KeyPair keyPair = RsaSignVerificationUtilDecryptor.generateKeyPair();
                    publicKeyString = Base64.encodeToString(keyPair.getPublic().getEncoded(), Base64.DEFAULT);
                    privateKeyBase64 = Base64.encodeToString(keyPair.getPrivate().getEncoded(), Base64.DEFAULT);
                    // Both halves are saved before the request is sent, so the pair is kept even
                    // if registration fails.
                    IntegrationUtility.getInstance().putStringToPrefrerence(context, IntegrationUtility.getInstance().getKeyAutomatic(clientId) + "pub", publicKeyString, false);
                    IntegrationUtility.getInstance().putStringToPrefrerence(context, IntegrationUtility.getInstance().getKeyAutomatic(clientId), privateKeyBase64, false);
                } catch (Exception e) {
                    e.printStackTrace();
                    // If generation fails, the literal "exception" is sent as the public key and
                    // nothing is saved, so the next call tries to generate a pair again.
                    publicKeyString = "exception";
                }
            }
            Log.d("testing","calling registerDeviceApp");
            // The call is enqueued directly and not kept in a field, unlike the other request
            // methods.
            service.registerDeviceApp(language, new DeviceAutoEnrollBody(clientId, context, publicKeyString, pushToken)).enqueue(new Callback<DeviceEnrolled>() {
                @Override
                public void onResponse(Call<DeviceEnrolled> call, Response<DeviceEnrolled> response) {
                    if (response != null && response.body() != null) {
                        listener.onDeviceEnrolled(response.body());
                    } else {
                        IntegrationUtility.Logc("Response for requestAutoEnrollDevice is null");
                        resultListener.onError(17);
                    }
                }

                @Override
                public void onFailure(Call<DeviceEnrolled> call, Throwable t) {
                    IntegrationUtility.Logc("requestAutoEnrollDevice onFailure method response failed " + t.getLocalizedMessage());
                    resultListener.onError(13);
                }
            });

        } else {
            // This branch logs through EnrollmentUtility, while the other request methods log
            // through IntegrationUtility.
            EnrollmentUtility.Logc("Retrofit could not be created it is null ");
            resultListener.onError(10);
        }

    }

    /**
     * Signs a message with the per-user private key for the current client, loading the key from
     * the same preference that requestSecureEnrollDevice fills. If loading, decoding or signing
     * throws, the method returns the message unchanged instead of a signature.
     */
    public String signTheStringPrivate(String message)   {
            try {
                return RsaSignVerificationUtilDecryptor.sign(message, RsaSignVerificationUtilDecryptor.createPrivateKey(IntegrationUtility.getInstance().getStringFromPrefrerence(context,
                        IntegrationUtility.getInstance().getKeyForUser(UserDetailsHelper.getInstance().getUserDetails(context),
                                IntegrationUtility.getInstance().getClient(context)), true)));
            } catch (Exception e) {
                e.printStackTrace();
                return message;
            }
    }


    /**
     * Returns the stored Base64 private key for the current user and client, or an empty string
     * once a revoke or erasePrivateKey has cleared it.
     */
    public String getPrivateKey()   {
        return IntegrationUtility.getInstance().getStringFromPrefrerence(context,
                IntegrationUtility.getInstance().getKeyForUser(UserDetailsHelper.getInstance().getUserDetails(context),
                        IntegrationUtility.getInstance().getClient(context)), true);

    }

    /**
     * True when the per-user preference holds a non-empty key, that is, after a secure enrollment
     * the server confirmed and before it is erased.
     */
    public boolean isPrivateKey()   {
        return IntegrationUtility.getInstance().getStringFromPrefrerence(context,
                IntegrationUtility.getInstance().getKeyForUser(UserDetailsHelper.getInstance().getUserDetails(context),
                        IntegrationUtility.getInstance().getClient(context)), true).length() > 0;
    }


    /**
     * Overwrites the per-user key with an empty string, the same reset a successful revoke
     * performs, so isPrivateKey returns false afterwards.
     */
    public void erasePrivateKey()   {
        IntegrationUtility.getInstance().putStringToPrefrerence(context,
                IntegrationUtility.getInstance().getKeyForUser(UserDetailsHelper.getInstance().getUserDetails(context),
                        IntegrationUtility.getInstance().getClient(context)),"",true);
    }
}
