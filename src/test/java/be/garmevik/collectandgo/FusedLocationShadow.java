/*
 * Replaces the fused location client under Robolectric. Every method builds a Task that is
 * completed only when a post to the main looper runs, so callers see their answer after the looper
 * idles. A callback-to-listener map links each updates request to its later removal.
 */
package be.garmevik.collectandgo;

import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationCallback;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationResult;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.Supplier;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Stands in for Google Play services' location service, which the host (Robolectric) lacks: the
 * fused client answers from the device's framework location (Robolectric's LocationManager), its
 * last location being the GPS provider's last known fix and its updates the GPS fixes given while a
 * request is open, up to the request's number of updates. As the service's answers do, each
 * call is served later on the main looper, which completes its task.
 */
@Implements(FusedLocationProviderClient.class)
public class FusedLocationShadow {
    /**
     * Keyed by the caller's callback, because removeLocationUpdates gets only the callback back.
     */
    private final Map<LocationCallback, LocationListener> listeners = new HashMap<>();

    private static LocationManager manager() {
        return RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
    }

    /**
     * The answer is computed when the post runs, not when the method is called, so it reflects the
     * location state at that moment.
     */
    private static <T> Task<T> onMain(Supplier<T> answer) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        new Handler(Looper.getMainLooper()).post(() -> source.setResult(answer.get()));
        return source.getTask();
    }

    @Implementation
    protected Task<Location> getLastLocation() {
        return onMain(() -> manager().getLastKnownLocation(LocationManager.GPS_PROVIDER));
    }

    @Implementation
    protected Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        // The count is kept in an array so the listener lambda can decrement it. With
        // getNumUpdates() of 1, the first fix drops it to 0 and queues the removal.
        int[] left = {request.getNumUpdates()};
        LocationListener listener = location -> {
            // The removal is itself posted to the main looper, and the fix is still passed to the
            // callback on this call.
            if (--left[0] == 0) removeLocationUpdates(callback);
            callback.onLocationResult(LocationResult.create(List.of(location)));
        };
        return onMain(() -> {
            listeners.put(callback, listener);
            // The request's interval becomes the minimum time between fixes, and a minimum
            // distance of 0 lets every fix through on distance.
            manager().requestLocationUpdates(LocationManager.GPS_PROVIDER, request.getInterval(), 0f, listener, looper);
            return null;
        });
    }

    @Implementation
    protected Task<Void> removeLocationUpdates(LocationCallback callback) {
        return onMain(() -> {
            LocationListener listener = listeners.remove(callback);
            // The listener is null if the callback was never registered or was already removed;
            // nothing is then unregistered.
            if (listener != null) manager().removeUpdates(listener);
            return null;
        });
    }
}
