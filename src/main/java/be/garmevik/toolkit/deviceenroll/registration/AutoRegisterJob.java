/*
 * Runs as a scheduled Android job that reads a "token" string from the job extras. It passes that
 * token, with this service as context, to IntegrationUtility.startAutoRegistration.
 */
package be.garmevik.toolkit.deviceenroll.registration;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.util.Log;

import be.garmevik.toolkit.util.IntegrationUtility;

public class AutoRegisterJob extends JobService {

    @Override
    public boolean onStartJob(final JobParameters params) {
        Log.d("testing", "Enrolled device job started");
        // getString yields null when the extras hold no "token" entry, and that null is passed on
        // unchanged.
        String token = params.getExtras().getString("token");
        IntegrationUtility.getInstance().startAutoRegistration(this, token);
        // Returning false marks the job as finished once the registration has been started.
        return false;
    }

    @Override
    public boolean onStopJob(final JobParameters params) {
        Log.d("testing", "Enrolled device job stopped");
        // Returning false tells the scheduler not to reschedule the job when it is stopped early.
        return false;
    }
}
