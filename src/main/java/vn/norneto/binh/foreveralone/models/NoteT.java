/*
 * Holds a note with a title, a time string, separate day, month and year numbers, a description, a
 * place, two int codes for feelings and weather, and a list of Image. Implementing Parcelable lets
 * it be passed through Android Bundles and Intents. writeToParcel and the Parcel constructor must
 * handle the fields in exactly the same order. CREATOR is what the platform calls to rebuild
 * instances.
 */
package vn.norneto.binh.foreveralone.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class NoteT implements Parcelable {
    public NoteT() {
    }

    private long id;
    private String title;
    private String time;
    private int days;
    private int months;
    private int years;
    /**
     * Starts as an empty list so the Parcel constructor can fill it in place. The full constructor
     * replaces it with the caller's list, whatever that is.
     */
    private List<Image> imageList = new ArrayList<>();
    private String des;
    private String place;
    private int feelings;
    private int weather;
    private long currentTimeMillis;

    /**
     * Argument order differs from field order: imageList comes before des, and days, months and
     * years come last.
     */
    public NoteT(long id, String title, String time, List<Image> imageList, String des, String place, int feelings, int weather, int days, int months, int years) {
        this.id = id;
        this.title = title;
        this.time = time;
        this.imageList = imageList;
        this.des = des;
        this.place = place;
        this.feelings = feelings;
        this.weather = weather;
        this.days = days;
        this.months = months;
        this.years = years;
    }

    public int getDays() {
        return days;
    }

    public void setDays(int days) {
        this.days = days;
    }

    public String getDes() {
        return des;
    }

    public void setDes(String des) {
        this.des = des;
    }

    public int getFeelings() {
        return feelings;
    }

    public void setFeelings(int feelings) {
        this.feelings = feelings;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public List<Image> getImageList() {
        return imageList;
    }

    public void setImageList(List<Image> imageList) {
        this.imageList = imageList;
    }

    public int getMonths() {
        return months;
    }

    public void setMonths(int months) {
        this.months = months;
    }

    public String getPlace() {
        return place;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getWeather() {
        return weather;
    }

    public void setWeather(int weather) {
        this.weather = weather;
    }

    public int getYears() {
        return years;
    }

    public void setYears(int years) {
        this.years = years;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel carries no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A parcel stores values with no names, so the order here is id, feelings, weather, title,
        // time, des, place, days, months, years, images. Reading ints in a different order would
        // silently swap values such as feelings and weather.
        dest.writeLong(id);
        dest.writeInt(feelings);
        dest.writeInt(weather);
        dest.writeString(title);
        dest.writeString(time);
        dest.writeString(des);
        dest.writeString(place);
        dest.writeInt(days);
        dest.writeInt(months);
        dest.writeInt(years);
        // Requires Image to be Parcelable; each element is written with its own writeToParcel.
        dest.writeTypedList(imageList);
    }

    /**
     * Package-private, reached through CREATOR.
     */
    NoteT(Parcel in) {
        id = in.readLong();
        feelings = in.readInt();
        weather = in.readInt();
        title = in.readString();
        time = in.readString();
        des = in.readString();
        place = in.readString();
        days = in.readInt();
        months = in.readInt();
        years = in.readInt();
        // Appends into the list created by the field initializer, using Image.CREATOR to rebuild
        // each element.
        in.readTypedList(imageList, Image.CREATOR);
    }

    /**
     * Android looks up this public static field by the name CREATOR when it unparcels a NoteT.
     */
    public static final Creator<NoteT> CREATOR = new Creator<NoteT>() {
        @Override
        public NoteT createFromParcel(Parcel in) {
            return new NoteT(in);
        }

        @Override
        public NoteT[] newArray(int size) {
            return new NoteT[size];
        }
    };
}
