/*
 * Lists the values CogoApiError.errorC can take, with UNKNOWN_ERROR as the fallback for null or
 * unmatched codes.
 */
package be.garmevik.collectandgo.model.errors

enum class CogoApiErrorCode {

    CMN0420E,
    ShopNotSupportedByHOP,
    CS404,
    MissingBioHandoverWindow,
    HP400,
    CMN0409E,
    CMN1011E,
    ERR_FINDER_EXCEPTION,
    ERR_MISSING_CMD_PARAMETER,
    ERR_INVALID_CATALOG_ID,
    ERR_CMD_INVALID_PARAM,
    ERR_INVALID_COOKIE,
    ERR_NOT_ORDERABLE,
    UNKNOWN_ERROR

}
