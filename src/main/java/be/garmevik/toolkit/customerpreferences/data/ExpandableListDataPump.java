/*
 * Supplies fixed, hard-coded sample data for an expandable list, with no network or storage
 * access. getData() returns only three category labels, while getHashData() returns three
 * CategoryItem objects, each carrying its own list of SubPreferenceItem children. Every call
 * builds new lists, so a caller may modify the result without affecting later calls.
 */
package be.garmevik.toolkit.customerpreferences.data;

import java.util.ArrayList;
import java.util.List;

public class ExpandableListDataPump {

    /**
     * Returns exactly three strings, "Category 1" through "Category 3", in insertion order, so
     * list positions 0 to 2 match those labels.
     */
    public static List<String> getData() {
        List<String> expandableListDetail   = new ArrayList<>();

        ArrayList<String> subPreferenceItem    = new ArrayList<>();
        subPreferenceItem.add("preferenceItem1");

        List<String> lifestyleItems = new ArrayList<>();
        lifestyleItems.add("C2Preference 1");
        lifestyleItems.add("C2Preference 2");
        lifestyleItems.add("C2Preference 3");
        lifestyleItems.add("C2Preference 4");
        lifestyleItems.add("C2Preference 5");

        List<String> allergyItems = new ArrayList<>();
        allergyItems.add("C3Preference 1");
        allergyItems.add("C3Preference 2");
        allergyItems.add("C3Preference 3");
        allergyItems.add("C3Preference 4");
        allergyItems.add("C3Preference 5");

        expandableListDetail.add("Category 1");
        expandableListDetail.add("Category 2");
        expandableListDetail.add("Category 3");

        return expandableListDetail;
    }

    /**
     * Builds three groups: the first has 3 children (Email, Sms, Push) and the other two have 5
     * each, giving 13 child rows in total across positions 0 to 2 of the returned list.
     */
    public static List<CategoryItem> getHashData() {
        List<CategoryItem> expandableListDetail   = new ArrayList<>();

        List<SubPreferenceItem> subPreferenceItem    = new ArrayList<>();
        // Each child is created with 0 as its first argument; the order of the add calls is the
        // order in which the children are stored and returned.
        subPreferenceItem.add(new SubPreferenceItem(0,"Email"));
        subPreferenceItem.add(new SubPreferenceItem(0,"Sms"));
        subPreferenceItem.add(new SubPreferenceItem(0,"Push"));

        List<SubPreferenceItem> lifestyleItems = new ArrayList<>();
        lifestyleItems.add(new SubPreferenceItem(0,"Lifestyle mail"));
        lifestyleItems.add(new SubPreferenceItem(0,"LS sms"));
        lifestyleItems.add(new SubPreferenceItem(0,"C2Preference 3"));
        lifestyleItems.add(new SubPreferenceItem(0,"LPush"));
        lifestyleItems.add(new SubPreferenceItem(0,"C2Preference 5"));

        List<SubPreferenceItem> allergyItems = new ArrayList<>();
        allergyItems.add(new SubPreferenceItem(0,"C3Preference 1"));
        allergyItems.add(new SubPreferenceItem(0,"C3Preference 2"));
        allergyItems.add(new SubPreferenceItem(0,"C3Preference 3"));
        allergyItems.add(new SubPreferenceItem(0,"C3Preference 4"));
        allergyItems.add(new SubPreferenceItem(0,"C3Preference 5"));

        PreferenceItem subPreference = new PreferenceItem("Notificaton", subPreferenceItem);
        List<PreferenceItem> notifPrefList = new ArrayList<>();
        notifPrefList.add(subPreference);

        PreferenceItem subPreferenceLL = new PreferenceItem("Lifestyle",lifestyleItems);
        List<PreferenceItem> lifestylePrefList = new ArrayList<>();
        lifestylePrefList.add(subPreferenceLL);

        PreferenceItem subPreferenceAllergies = new PreferenceItem("Basketball", allergyItems);
        List<PreferenceItem> lifehackPrefList = new ArrayList<>();
        lifehackPrefList.add(subPreferenceAllergies);

        // Each CategoryItem receives the same list instance filled above, also held by the
        // matching PreferenceItem, not a copy, so a change made through getPreferenceItems() shows
        // up in that shared list.
        CategoryItem category1 = new CategoryItem("Notificaton",subPreferenceItem);
        CategoryItem category2 = new CategoryItem("Lifestyle",lifestyleItems);
        CategoryItem category3 = new CategoryItem("Alergies",allergyItems);

        expandableListDetail.add(category1);
        expandableListDetail.add(category2);
        expandableListDetail.add(category3);

        return expandableListDetail;
    }
}
