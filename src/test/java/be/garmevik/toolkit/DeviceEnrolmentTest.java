/*
 * Tests device enrolment through the library's public calls after sign-in. One test clears the
 * network so IntegrationUtility schedules job 12, then restores it and runs AutoRegisterJob by
 * hand. The backend then records one AUTOMATIC enrolment, and DeviceRegisterUtilService reports
 * the device as enrolled. The other test sends a wrong then a right one-time code, and then
 * revokes the secure enrolment it produced. Listener callbacks arrive asynchronously, so each
 * result is stored in an AtomicReference and awaited with Toolkits.until. Before each test a fixed
 * ANDROID_ID is written to Settings.Secure.
 */
package be.garmevik.toolkit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobInfo;
import android.app.job.JobParameters;
import android.app.job.JobScheduler;
import android.net.ConnectivityManager;
import android.os.PersistableBundle;
import be.garmevik.collectandgo.AppRun;
import be.garmevik.toolkit.deviceenroll.network.objects.DeviceEnrolled;
import be.garmevik.toolkit.deviceenroll.registration.AutoRegisterJob;
import be.garmevik.toolkit.deviceenroll.registration.DeviceRegisterUtilService;
import be.garmevik.toolkit.deviceenroll.registration.EnrollmentUtility;
import be.garmevik.toolkit.deviceenroll.registration.model.DeviceEnrollmentStatus;
import be.garmevik.toolkit.deviceenroll.registration.model.Overview;
import be.garmevik.toolkit.util.IntegrationUtility;
import com.google.gson.JsonObject;
import java.lang.reflect.Constructor;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.Toolkit;

/** Device enrolment, through the library's calls after the app's sign-in. */
@RunWith(RobolectricTestRunner.class)
public class DeviceEnrolmentTest {
    private final AppRun app = new AppRun();

    @Before
    public void forget() {
        Toolkits.forgetToolkitState();
        // The device's id, as a real device has one.
        android.provider.Settings.Secure.putString(org.robolectric.RuntimeEnvironment.getApplication().getContentResolver(),
                android.provider.Settings.Secure.ANDROID_ID, "5f3c9a10e2b4d671");
    }

    @After
    public void stop() {
        app.stop();
        Toolkits.forgetToolkitState();
    }

    /**
     * This is the backend's live list of enrolment bodies, not a snapshot. Each entry carries the
     * enrollType and deviceEnrollId that the assertions read.
     */
    private List<JsonObject> enrolments() {
        return Toolkit.of(app.backend).enrolments;
    }

    /** Offline the enrolment waits for the network as job 12; run by the scheduler it enrols the device. */
    @Test
    public void theScheduledJobEnrolsTheDeviceAutomatically() throws Exception {
        Activity home = app.toHome();
        ConnectivityManager cm = home.getSystemService(ConnectivityManager.class);
        // The current network info is kept so it can be restored before the job runs.
        android.net.NetworkInfo online = cm.getActiveNetworkInfo();
        // With no active network, startAutoRegistrationJob leaves a pending job and the backend
        // records no enrolment yet, as the next two lines check.
        shadowOf(cm).setActiveNetworkInfo(null);
        IntegrationUtility.getInstance().startAutoRegistrationJob(home, "push-1");
        // getPendingJob returns null if job 12 was never scheduled, and the test would then fail
        // on job.getId().
        JobInfo job = shadowOf(home.getSystemService(JobScheduler.class)).getPendingJob(12);
        assertTrue(enrolments().isEmpty());

        shadowOf(cm).setActiveNetworkInfo(online);
        // The test runs the job itself: it creates the service through Robolectric and calls
        // onStartJob with parameters rebuilt from the job's id and extras. The network is restored
        // first so the job can reach the backend.
        Robolectric.buildService(AutoRegisterJob.class).create().get().onStartJob(parameters(job.getId(), job.getExtras()));

        Toolkits.until(() -> enrolments().size() == 1);
        assertEquals("AUTOMATIC", enrolments().get(0).get("enrollType").getAsString());
        AtomicReference<DeviceEnrollmentStatus> status = new AtomicReference<>();
        // The status is read back with the same client id the library uses. Only the success
        // callback stores anything.
        new DeviceRegisterUtilService(home).getDeviceEnrollmentStatus("nl", new EnrollmentUtility.DeviceEnrollmentStatusListener() {
            @Override
            public void onDeviceEnrollmentSuccess(DeviceEnrollmentStatus s) {
                status.set(s);
            }

            @Override
            public void onError(int error) {
            }
        }, IntegrationUtility.getInstance().getClient(home), "AUTOMATIC");
        Toolkits.until(() -> status.get() != null);
        assertTrue(status.get().getEnrollStatus());
    }

    /** A wrong one-time code is refused; the right one enrols the device securely, and revoking removes it. */
    @Test
    public void theOneTimeCodeDecidesTheSecureEnrolmentWhichCanBeRevoked() throws Exception {
        Activity home = app.toHome();
        String client = IntegrationUtility.getInstance().getClient(home);
        // One reference receives whichever callback fires: a DeviceEnrolled, a message String or
        // an Integer error. The assertions below therefore tell the outcomes apart by type.
        AtomicReference<Object> result = new AtomicReference<>();
        EnrollmentUtility.ValidateDeviceEnrollmentResultListener listener = new EnrollmentUtility.ValidateDeviceEnrollmentResultListener() {
            @Override
            public void onDeviceEnrollSuccess(DeviceEnrolled enrolled) {
                result.set(enrolled);
            }

            @Override
            public void onErrorMsg(String message) {
                result.set(message);
            }

            @Override
            public void onError(int error) {
                result.set(error);
            }
        };

        DeviceRegisterUtilService service = new DeviceRegisterUtilService(home);
        service.requestEnrollmentValidation(home, "nl", client, "000000", "SECURE", listener);
        Toolkits.until(() -> result.get() != null);
        // The wrong code comes back through onErrorMsg with the backend's message, and the backend
        // records no enrolment.
        assertEquals("The code is not valid", result.get());
        assertTrue(enrolments().isEmpty());

        // The reference is cleared first, otherwise the wait would be met at once by the previous
        // message.
        result.set(null);
        service.requestEnrollmentValidation(home, "nl", client, "482913", "SECURE", listener);
        Toolkits.until(() -> result.get() != null);
        // If a message or an error code came back instead, the cast throws and fails the test.
        assertTrue(((DeviceEnrolled) result.get()).isSecurelyEnrolled());
        assertEquals("SECURE", enrolments().get(0).get("enrollType").getAsString());
        // After a secure enrolment the service reports a private key.
        assertTrue(service.isPrivateKey());

        AtomicReference<Overview> after = new AtomicReference<>();
        // The revoke takes the deviceEnrollId the backend assigned. In the Overview it returns,
        // the first app's enrolment list is empty, and the backend's list is emptied too.
        service.requestDeviceRevoke("nl", client, enrolments().get(0).get("deviceEnrollId").getAsInt(), "", "", "SECURE", new EnrollmentUtility.DeviceRevokeResultListener() {
            @Override
            public void onDeviceRevoked(Overview overview) {
                after.set(overview);
            }

            @Override
            public void onError(int error) {
            }
        });
        Toolkits.until(() -> after.get() != null);
        assertTrue(after.get().getDeviceAppEnrollmentList().get(0).getDeviceEnrollmentList().isEmpty());
        assertTrue(enrolments().isEmpty());
    }

    /** The parameters the scheduler hands a job: its id and extras. */
    private static JobParameters parameters(int id, PersistableBundle extras) throws Exception {
        // JobParameters has no public constructor, so the constructor with the most parameters is
        // taken by reflection. Arguments are filled by type: every int becomes the id, every
        // boolean false, every PersistableBundle the extras, and anything else null. For a
        // constructor taking (int, PersistableBundle, ..., boolean), that gives (12, extras,
        // null..., false).
        Constructor<?> c = java.util.Arrays.stream(JobParameters.class.getDeclaredConstructors())
                .max(java.util.Comparator.comparingInt(Constructor::getParameterCount)).get();
        Object[] args = new Object[c.getParameterCount()];
        Class<?>[] types = c.getParameterTypes();
        for (int i = 0; i < args.length; i++) {
            args[i] = types[i] == int.class ? (Object) id : types[i] == boolean.class ? false : types[i] == PersistableBundle.class ? extras : null;
        }
        // The constructor is hidden, so it must be made accessible before newInstance.
        c.setAccessible(true);
        return (JobParameters) c.newInstance(args);
    }
}
