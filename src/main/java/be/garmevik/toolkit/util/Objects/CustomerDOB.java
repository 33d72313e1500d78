/*
 * Three strings kept as sent, with no parsing or range check. "07" keeps its leading zero, and
 * nothing ties day, month and year together. Each field is null until Gson or a setter fills it.
 */
package be.garmevik.toolkit.util.Objects;

import com.google.gson.annotations.SerializedName;

/**
 * A date as day, month and year strings (date of birth, campaign dates).
 */
public class CustomerDOB {
    @SerializedName("day")
    private String day;
    @SerializedName("month")
    private String month;
    @SerializedName("year")
    private String year;

    public String getDay() {
        return day;
    }

    public void setDay(String day) {
        this.day = day;
    }

    public String getMonth() {
        return month;
    }

    public void setMonth(String month) {
        this.month = month;
    }

    public String getYear() {
        return year;
    }

    public void setYear(String year) {
        this.year = year;
    }
}
