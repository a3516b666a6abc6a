/*
 * Holds one note picture's url and carries it between Firestore and Android parcels. Firestore
 * fills it through the empty constructor and setUrl. The Parcelable side writes and reads only
 * that string, so CREATOR rebuilds an Image with the same url.
 */
package vn.norneto.binh.foreveralone.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One picture of a diary note (NoteT.imageList): its download url, "default" when the note has none.
 */
public class Image implements Parcelable {
    private String url;

    /** For Firestore toObject. */
    public Image() {
    }

    public Image(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * Fields must be read in the order writeToParcel wrote them, so a new field goes at the same
     * position in both methods.
     */
    protected Image(Parcel in) {
        url = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(url);
    }

    @Override
    public int describeContents() {
        // Zero because the parcel holds no file descriptors.
        return 0;
    }

    public static final Creator<Image> CREATOR = new Creator<Image>() {
        @Override
        public Image createFromParcel(Parcel in) {
            return new Image(in);
        }

        @Override
        public Image[] newArray(int size) {
            return new Image[size];
        }
    };
}
