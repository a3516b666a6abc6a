/*
 * Holds one user's profile fields and mirrors them into SharedPreferences under keys prefixed
 * "user_". saveSharedUserInfo writes every field except the photo list, getFromShared rebuilds an
 * instance from those keys, and deleteUser removes the same 26 keys. getFromShared treats a stored
 * uid as the sign of a saved user, so it returns null before any save or after deleteUser,
 * provided the editor from PrefsHelper.edit2 targets the "HIHI" file that getFromShared reads.
 * Several getters replace a null field with a default and keep it, so reading a value can change
 * what a later save writes.
 */
package vn.norneto.binh.foreveralone.models;

import ads.PrefsHelper;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.List;

import vn.norneto.binh.foreveralone.R;

public class UserInfo {
    /**
     * Pairs each constant with a fixed int from 0 to 3, returned by value(). The gender field and
     * its default of 1 in getFromShared are plain ints, not Sex constants, and nothing here
     * converts between them.
     */
    public enum Sex {
        MALE(0), FEMALE(1), THREE_RD(2), UNKNOWN(3);

        private final int value;

        Sex(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /**
     * Every field below except list_photos is persisted. A new field survives a reload only if it
     * is added to saveSharedUserInfo, deleteUser and getFromShared.
     */
    private int color, gender, reportCount, coins, countMessages;
    private String personName, personEmail, personId, dateOfBirth, countingStartDate, status, personPhoto, title1,
            title2, title3, uid, wallpaper, countryCodeName, diaryPassword, countryName, about;
    private boolean banned,membership,admin,accountDeleted,needReview;
    /**
     * Starts as an empty list and is never written to preferences, so an instance from
     * getFromShared always has an empty photo list.
     */
    private List<Photo> list_photos = new ArrayList<>();

    public UserInfo() {
    }

    /**
     * Stages all 26 values on one editor and commits them with apply(), which updates the
     * in-memory preferences at once and writes to disk in the background. Passing a null String to
     * putString removes that key, so a null field is read back by getFromShared as an empty
     * string.
     */
    public void saveSharedUserInfo(Context context) {
        SharedPreferences.Editor editor = PrefsHelper.edit2(context);
        editor.putInt("user_color", color);
        editor.putString("user_personName", personName);
        editor.putString("user_personEmail", personEmail);
        editor.putString("user_personId", personId);
        editor.putString("user_personPhoto", personPhoto);
        editor.putString("user_dateOfBirth", dateOfBirth);
        editor.putString("user_countingStartDate", countingStartDate);
        editor.putInt("user_gender", gender);
        editor.putString("user_status", status);
        editor.putString("user_uid", uid);
        editor.putString("user_title1", title1);
        editor.putString("user_title2", title2);
        editor.putString("user_title3", title3);
        editor.putString("user_wallpaper", wallpaper);
        editor.putString("user_countryCodeName", countryCodeName);
        editor.putString("user_diaryPassword", diaryPassword);
        editor.putString("user_countryName", countryName);
        editor.putString("user_about", about);
        editor.putInt("user_coins", coins);
        editor.putInt("user_countMessages", countMessages);
        editor.putInt("user_reportCount", reportCount);
        editor.putBoolean("user_banned", banned);
        editor.putBoolean("user_membership", membership);
        editor.putBoolean("user_admin", admin);
        editor.putBoolean("user_accountDeleted", accountDeleted);
        editor.putBoolean("user_needReview", needReview);
        editor.apply();
    }

    /**
     * Static, so the stored user can be cleared without an instance. It removes exactly the keys
     * that saveSharedUserInfo writes, and removing user_uid is enough to make getFromShared return
     * null afterwards.
     */
    public static void deleteUser(Context context) {
        SharedPreferences.Editor editor = PrefsHelper.edit2(context);
        editor.remove("user_color");
        editor.remove("user_personName");
        editor.remove("user_personEmail");
        editor.remove("user_personId");
        editor.remove("user_personPhoto");
        editor.remove("user_dateOfBirth");
        editor.remove("user_countingStartDate");
        editor.remove("user_gender");
        editor.remove("user_status");
        editor.remove("user_uid");
        editor.remove("user_title1");
        editor.remove("user_title2");
        editor.remove("user_title3");
        editor.remove("user_wallpaper");
        editor.remove("user_countryCodeName");
        editor.remove("user_diaryPassword");
        editor.remove("user_countryName");
        editor.remove("user_coins");
        editor.remove("user_countMessages");
        editor.remove("user_reportCount");
        editor.remove("user_banned");
        editor.remove("user_membership");
        editor.remove("user_admin");
        editor.remove("user_about");
        editor.remove("user_accountDeleted");
        editor.remove("user_needReview");
        editor.apply();
    }

    /**
     * Returns null when no user_uid is stored. Otherwise each missing key falls back to a default:
     * an empty string for text, 0 for color and counters, false for flags, and 1 for gender.
     */
    public static UserInfo getFromShared(Context context) {
        SharedPreferences sharedPref = context.getSharedPreferences("HIHI", Context.MODE_PRIVATE);
        UserInfo userInfo = new UserInfo();

        // The uid is the presence test. A missing key, including one removed because uid was null
        // at save time, yields null rather than a half-filled object.
        if (sharedPref.getString("user_uid", null) != null) {
            userInfo.uid = sharedPref.getString("user_uid", null);
        } else {
            return null;
        }
        userInfo.color = sharedPref.getInt("user_color", 0);
        userInfo.personName = sharedPref.getString("user_personName", "");
        userInfo.personEmail = sharedPref.getString("user_personEmail", "");
        userInfo.personEmail = sharedPref.getString("user_personEmail", "");
        userInfo.personId = sharedPref.getString("user_personId", "");
        userInfo.personPhoto = sharedPref.getString("user_personPhoto", "");
        userInfo.dateOfBirth = sharedPref.getString("user_dateOfBirth", "");
        userInfo.countingStartDate = sharedPref.getString("user_countingStartDate", "");
        userInfo.gender = sharedPref.getInt("user_gender", 1);
        userInfo.status = sharedPref.getString("user_status", "");
        userInfo.title1 = sharedPref.getString("user_title1", "");
        userInfo.title2 = sharedPref.getString("user_title2", "");
        userInfo.title3 = sharedPref.getString("user_title3", "");
        userInfo.wallpaper = sharedPref.getString("user_wallpaper", "");
        userInfo.countryCodeName = sharedPref.getString("user_countryCodeName", "");
        userInfo.diaryPassword = sharedPref.getString("user_diaryPassword", "");
        userInfo.countryName = sharedPref.getString("user_countryName", "");
        userInfo.about = sharedPref.getString("user_about", "");
        userInfo.coins = sharedPref.getInt("user_coins", 0);
        userInfo.countMessages = sharedPref.getInt("user_countMessages", 0);
        userInfo.reportCount = sharedPref.getInt("user_reportCount", 0);
        userInfo.banned = sharedPref.getBoolean("user_banned", false);
        userInfo.membership = sharedPref.getBoolean("user_membership", false);
        userInfo.admin = sharedPref.getBoolean("user_admin", false);
        userInfo.accountDeleted = sharedPref.getBoolean("user_accountDeleted", false);
        userInfo.needReview = sharedPref.getBoolean("user_needReview", false);
        return userInfo;
    }

    //getters
    public int getColor() {
        return color;
    }

    public String getPersonName() {
        return personName;
    }

    public String getPersonEmail() {
        return personEmail;
    }

    public String getPersonId() {
        return personId;
    }

    /**
     * Lazily replaces a null photo with the literal "NULL" and keeps it in the field. A later
     * saveSharedUserInfo then stores "NULL" instead of removing the key, and callers never get
     * null from this getter.
     */
    public String getPersonPhoto() {
        if (personPhoto == null) {
            personPhoto = "NULL";
        }
        return personPhoto;
    }

    public String getDateOfBirth() {
        return dateOfBirth;
    }

    public String getCountingStartDate() {
        return countingStartDate;
    }

    public int getGender() {
        return gender;
    }

    public String getStatus() {
        return status;
    }

    public String getTitle1() {
        return title1;
    }

    public String getTitle2() {
        return title2;
    }

    public String getTitle3() {
        return title3;
    }

    /**
     * A null wallpaper becomes the resource id of R.drawable.wp001 written as a decimal string,
     * and that string is kept in the field. Instances from getFromShared hold an empty string
     * rather than null when nothing was stored, so the fallback does not apply to them.
     */
    public String getWallpaper() {
        if (wallpaper == null) {
            wallpaper = String.valueOf(R.drawable.wp001);
        }
        return wallpaper;
    }

    /**
     * A null code becomes "US" and is stored back into the field.
     */
    public String getCountryCodeName() {
        if (countryCodeName ==null){
            countryCodeName = "US";
        }
        return countryCodeName;
    }

    public String getDiaryPassword() {
        return diaryPassword;
    }

    public String getCountryName() {
        return countryName;
    }

    public int getCoins() {
        return coins;
    }

    public int getReportCount() {
        return reportCount;
    }

    public boolean getBanned() {
        return banned;
    }

    public boolean getAdmin() {
        return admin;
    }

    public String getAbout() {
        return about;
    }

    public boolean getNeedReview() {
        return needReview;
    }

    public int getCountMessages() {
        return countMessages;
    }

    public boolean isMembership() {
        return membership;
    }

    public boolean isAccountDeleted() {
        return accountDeleted;
    }

    public String getUid() {
        return uid;
    }

    //setters

    public void setCoins(int coins) {
        this.coins = coins;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public void setBanned(boolean banned) {
        this.banned = banned;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public void setAbout(String about) {
        this.about = about;
    }

    public void setNeedReview(boolean needReview) {
        this.needReview = needReview;
    }

    public void setCountMessages(int countMessages) {
        this.countMessages = countMessages;
    }

    public void setAccountDeleted(boolean accountDeleted) {
        this.accountDeleted = accountDeleted;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setColor(int color) {
        this.color = color;
    }

    /**
     * Sets the membership flag that isMembership reads and that is saved under user_membership.
     */
    public void setNumberShip(boolean membership) {
        this.membership = membership;
    }

    public void setPersonName(String personName) {
        this.personName = personName;
    }

    public void setPersonEmail(String personEmail) {
        this.personEmail = personEmail;
    }

    public void setPersonId(String personId) {
        this.personId = personId;
    }

    public void setPersonPhoto(String personPhoto) {

        this.personPhoto = personPhoto;
    }

    public void setDateOfBirth(String dateOfBirth) {
        this.dateOfBirth = dateOfBirth;
    }

    public void setCountingStartDate(String countingStartDate) {
        this.countingStartDate = countingStartDate;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTitle1(String title1) {
        this.title1 = title1;
    }

    public void setTitle2(String title2) {
        this.title2 = title2;
    }

    public void setTitle3(String title3) {
        this.title3 = title3;
    }

    public void setWallpaper(String wallpaper) {
        this.wallpaper = wallpaper;
    }

    /**
     * A null argument is stored as "USA", so after this setter the null fallback in
     * getCountryCodeName does not fire.
     */
    public void setCountryCodeName(String countryCode) {
        this.countryCodeName = countryCode == null ? "USA" : countryCode;
    }

    public void setDiaryPassword(String diaryPassword) {
        this.diaryPassword = diaryPassword;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * Returns the live list, not a copy, so changes made through it alter this object.
     */
    public List<Photo> getList_photos() {
        return list_photos;
    }

    /**
     * Replaces the reference. A null argument makes getList_photos return null.
     */
    public void setList_photos(List<Photo> list_photos) {
        this.list_photos = list_photos;
    }
}
