/*
 * Declares a Retrofit endpoint that posts a ValidateDeviceEnrollment body to
 * {language}/device/validateDeviceEnrollment and reads the reply as a Validation, sending nothing
 * until the Call runs.
 */
package be.garmevik.toolkit.deviceenroll.registration;

import be.garmevik.toolkit.deviceenroll.registration.model.ValidateDeviceEnrollment;
import be.garmevik.toolkit.deviceenroll.registration.model.Validation;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

public interface ValidateDeviceEnrollmentService
{
	/**
	 * The language argument replaces {language} in the relative path, so passing "en" targets
	 * "en/device/validateDeviceEnrollment" under the client's base URL.
	 */
	@Headers("X-CG-APIKey:YOUR_API_KEY")
	@POST("{language}/device/validateDeviceEnrollment")
	Call<Validation> validateDeviceEnrollment(@Path("language") String language, @Body ValidateDeviceEnrollment validateDeviceEnrollment);
}
