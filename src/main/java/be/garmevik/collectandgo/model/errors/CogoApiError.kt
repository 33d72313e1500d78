/*
 * Holds one error entry decoded from an API error body and turns its raw code string into a
 * CogoApiErrorCode when it is constructed. The generated adapter fills the four nullable strings,
 * and errorC follows from errorCode alone.
 */
package be.garmevik.collectandgo.model.errors

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class CogoApiError (@Json(name ="errorMessage") val errorMessage:String? = null,
                         @Json(name ="errorCode") val errorCode:String? = null,
                         @Json(name ="errorParameters") val errorParams:String? = null,
                        @Json(name ="errorKey")val errorKey:String? = null ){


    /**
     * Computed in every constructor, including the synthetic one the adapter calls, so it always
     * matches errorCode. Matching is exact and case-sensitive, and a null code or an unlisted
     * string such as "XYZ" gives UNKNOWN_ERROR.
     */
    val errorC: CogoApiErrorCode = when(errorCode){

        "CMN0420E"->{CogoApiErrorCode.CMN0420E}
        "AD400"->{CogoApiErrorCode.ShopNotSupportedByHOP}
        "CS404"->{CogoApiErrorCode.CS404}
        "HW400"->{CogoApiErrorCode.MissingBioHandoverWindow}
        "HP400"->{CogoApiErrorCode.HP400}
        "CMN0409E"->{CogoApiErrorCode.CMN0409E}
        "CMN1011E"->{CogoApiErrorCode.CMN1011E}
        "CMN0411E"->{CogoApiErrorCode.ERR_FINDER_EXCEPTION}
        "_ERR_MISSING_CMD_PARAMETER"->{CogoApiErrorCode.ERR_MISSING_CMD_PARAMETER}
        "_ERR_INVALID_CATALOG_ID"->{CogoApiErrorCode.ERR_INVALID_CATALOG_ID}
        "_ERR_CMD_INVALID_PARAM"->{CogoApiErrorCode.ERR_CMD_INVALID_PARAM}
        "_ERR_INVALID_COOKIE"->{CogoApiErrorCode.ERR_INVALID_COOKIE}
        "CMN1500E"->{CogoApiErrorCode.ERR_NOT_ORDERABLE}
        else->{CogoApiErrorCode.UNKNOWN_ERROR}

    }




}
