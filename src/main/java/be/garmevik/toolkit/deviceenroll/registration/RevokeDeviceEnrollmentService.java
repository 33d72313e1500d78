/*
 * Declares a Retrofit endpoint that posts a RevokeDeviceEnrollmentRequest to
 * {language}/device/revokeDeviceEnrollment and reads the reply as an Overview; nothing is sent
 * until the returned Call is executed or enqueued.
 */
package be.garmevik.toolkit.deviceenroll.registration;

import be.garmevik.toolkit.deviceenroll.registration.model.Overview;
import be.garmevik.toolkit.deviceenroll.registration.model.RevokeDeviceEnrollmentRequest;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface RevokeDeviceEnrollmentService
{
	/**
	 * The header value is fixed in the annotation, so every revoke call sends the same
	 * X-CG-APIKey.
	 */
	@Headers("X-CG-APIKey:YOUR_API_KEY")
	@POST("{language}/device/revokeDeviceEnrollment")
	Call<Overview> revokeDeviceEnrollment(@Path("language") String language, @Body RevokeDeviceEnrollmentRequest revokeDeviceEnrollmentRequest);
}
