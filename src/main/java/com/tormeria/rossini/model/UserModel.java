/*
 * Holds a user profile and alert thresholds persisted by LitePal, with every setting except year,
 * month and day kept as a String. Field initialisers supply the values a new, unsaved profile
 * starts with, such as weight "65", height "170" and step_count "8000". No method validates or
 * converts a value, so callers parse the strings and compare them themselves.
 */
package com.tormeria.rossini.model;

import java.io.Serializable;

import org.litepal.crud.LitePalSupport;

public class UserModel extends LitePalSupport implements Serializable {
    /**
     * sex and adornHand are string codes defaulting to "1", so any comparison must be against
     * strings.
     */
    private String sex = "1";
    /**
     * Has no default, so it stays null until set. It is not derived from year, month and day,
     * which default to 0 and are set separately.
     */
    private String age;
    private int year;
    private int month;
    private int day;

    /**
     * Read together with weightUint, heightUint and distanceUnit. Changing a unit field does not
     * convert these numbers.
     */
    private String weight = "65";
    private String height = "170";
    private String stepLength = "70";
    private String adornHand = "1";
    private String distanceUnit = "km";
    private String weightUint = "kg";
    private String heightUint = "cm";

    //入睡的时间
    private String fall_asleep = "21:00";
    //醒来的时间
    private String wake_up_time = "9:00";

    //舒张压
    private String dp_lowest_value = "60";
    /**
     * Each threshold is a low/high pair of numeric strings. Nothing here keeps low at or below
     * high, so a caller setting one side should check the other.
     */
    private String dp_highest_value = "90";
    //收缩压
    private String sp_lowest_value = "90";
    private String sp_highest_value = "130";
    //心率
    private String hr_lowest_value = "40";
    private String hr_highest_value = "180";
    //血氧
    private String bo_lowest_value = "93";
    private String bo_highest_value = "100";

    /**
     * Defaults to "8000" and, like the thresholds, is a String that callers convert before
     * arithmetic.
     */
    private String step_count = "8000";

    public String getStep_count() {
        return step_count;
    }

    public void setStep_count(String step_count) {
        this.step_count = step_count;
    }

    public String getSp_lowest_value() {
        return sp_lowest_value;
    }

    public void setSp_lowest_value(String sp_lowest_value) {
        this.sp_lowest_value = sp_lowest_value;
    }

    public String getSp_highest_value() {
        return sp_highest_value;
    }

    public void setSp_highest_value(String sp_highest_value) {
        this.sp_highest_value = sp_highest_value;
    }

    public String getDp_lowest_value() {
        return dp_lowest_value;
    }

    public void setDp_lowest_value(String dp_lowest_value) {
        this.dp_lowest_value = dp_lowest_value;
    }

    public String getDp_highest_value() {
        return dp_highest_value;
    }

    public void setDp_highest_value(String dp_highest_value) {
        this.dp_highest_value = dp_highest_value;
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public String getStepLength() {
        return stepLength;
    }

    public void setStepLength(String stepLength) {
        this.stepLength = stepLength;
    }

    public String getFall_asleep() {
        return fall_asleep;
    }

    public void setFall_asleep(String fall_asleep) {
        this.fall_asleep = fall_asleep;
    }

    /**
     * The default "9:00" has a one-digit hour while fall_asleep defaults to "21:00", so code that
     * splits these times must not assume two hour digits.
     */
    public String getWake_up_time() {
        return wake_up_time;
    }

    public void setWake_up_time(String wake_up_time) {
        this.wake_up_time = wake_up_time;
    }

    public String getHr_lowest_value() {
        return hr_lowest_value;
    }

    public void setHr_lowest_value(String hr_lowest_value) {
        this.hr_lowest_value = hr_lowest_value;
    }

    public String getHr_highest_value() {
        return hr_highest_value;
    }

    public void setHr_highest_value(String hr_highest_value) {
        this.hr_highest_value = hr_highest_value;
    }

    public String getBo_lowest_value() {
        return bo_lowest_value;
    }

    public void setBo_lowest_value(String bo_lowest_value) {
        this.bo_lowest_value = bo_lowest_value;
    }

    public String getBo_highest_value() {
        return bo_highest_value;
    }

    public void setBo_highest_value(String bo_highest_value) {
        this.bo_highest_value = bo_highest_value;
    }

    public String getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getAdornHand() {
        return adornHand;
    }

    public void setAdornHand(String adornHand) {
        this.adornHand = adornHand;
    }

    public String getDistanceUnit() {
        return distanceUnit;
    }

    public void setDistanceUnit(String distanceUnit) {
        this.distanceUnit = distanceUnit;
    }

    /**
     * LitePal takes column names from field names, so renaming weightUint or heightUint changes
     * the stored column as well as these accessors.
     */
    public String getWeightUint() {
        return weightUint;
    }

    public String getHeightUint() {
        return heightUint;
    }

    public void setHeightUint(String heightUint) {
        this.heightUint = heightUint;
    }

    public void setWeightUint(String weightUint) {
        this.weightUint = weightUint;
    }

    @Override
    public String toString() {
        // Prints every field, with the sp pair before the dp pair even though they are declared
        // the other way round. String fields are quoted, so an unset age appears as 'null'.
        return "UserModel{" +
                "sex='" + sex + '\'' +
                ", age='" + age + '\'' +
                ", year=" + year +
                ", month=" + month +
                ", day=" + day +
                ", weight='" + weight + '\'' +
                ", height='" + height + '\'' +
                ", stepLength='" + stepLength + '\'' +
                ", adornHand='" + adornHand + '\'' +
                ", distanceUnit='" + distanceUnit + '\'' +
                ", weightUint='" + weightUint + '\'' +
                ", heightUint='" + heightUint + '\'' +
                ", fall_asleep='" + fall_asleep + '\'' +
                ", wake_up_time='" + wake_up_time + '\'' +
                ", sp_lowest_value='" + sp_lowest_value + '\'' +
                ", sp_highest_value='" + sp_highest_value + '\'' +
                ", dp_lowest_value='" + dp_lowest_value + '\'' +
                ", dp_highest_value='" + dp_highest_value + '\'' +
                ", hr_lowest_value='" + hr_lowest_value + '\'' +
                ", hr_highest_value='" + hr_highest_value + '\'' +
                ", bo_lowest_value='" + bo_lowest_value + '\'' +
                ", bo_highest_value='" + bo_highest_value + '\'' +
                ", step_count='" + step_count + '\'' +
                '}';
    }
}
