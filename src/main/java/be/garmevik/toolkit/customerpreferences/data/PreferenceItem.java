/*
 * Pairs a display text with a list of SubPreferenceItem children, as a plain holder with getters
 * and setters and no validation.
 */
package be.garmevik.toolkit.customerpreferences.data;

import java.util.List;

public class PreferenceItem {
        private String text;
        List<SubPreferenceItem> mSubPreferenceItems;

        /**
         * Stores the given list reference itself, so later changes to that list by the caller are
         * visible through getmSubPreferenceItems().
         */
        public PreferenceItem(String text, List<SubPreferenceItem> pSubPreferenceItems)
        {
            this.text = text;
            this.mSubPreferenceItems = pSubPreferenceItems;
        }

        public String getText() {
            return text;
        }

        public void setText(String text)
        {
            this.text = text;
        }

    public List<SubPreferenceItem> getmSubPreferenceItems() {
        return mSubPreferenceItems;
    }

    public void setmSubPreferenceItems(List<SubPreferenceItem> mSubPreferenceItems) {
        this.mSubPreferenceItems = mSubPreferenceItems;
    }
}
