/*
 * Immutable error value: the shorter constructors delegate to the four-argument one and pass null
 * for whatever they leave out, so getDescription, getUrl and getFaultError may each return null;
 * e.g. new XtraError(code, "timeout") has a null URL and a null fault.
 */
package be.garmevik.toolkit.util;

import be.garmevik.toolkit.util.Objects.FaultError;

/**
 * Error handed to a LoginResultListener: one of the Constants.ERROR codes, a description, the URL
 * that failed and, for fault pages, the parsed fault parameters.
 */
public class XtraError {
    /**
     * The code is stored as given, with no check against any list of known codes.
     */
    private int errorCode;
    private String description;
    private String url;
    private FaultError faultError;

    public XtraError(int errorCode) {
        this(errorCode, null, null, null);
    }

    public XtraError(int errorCode, String description) {
        this(errorCode, description, null, null);
    }

    public XtraError(int errorCode, String description, String url) {
        this(errorCode, description, url, null);
    }

    public XtraError(int errorCode, String description, String url, FaultError faultError) {
        this.errorCode = errorCode;
        this.description = description;
        this.url = url;
        this.faultError = faultError;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getDescription() {
        return description;
    }

    public String getUrl() {
        return url;
    }

    public FaultError getFaultError() {
        return faultError;
    }
}
