package be.garmevik.toolkit.model.beans;

//Base interface for communication with analytics service.

public interface AnalyticEventListener {

    /**
     * The three strings are passed through to the analytics service unchanged.
     */
    public void track(String category, String action, String label);
}
