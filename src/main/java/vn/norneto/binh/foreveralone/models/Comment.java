/*
 * Holds one comment: commenter uid, photo and name, the text, an incognito flag, a key and a
 * document id, plus a timeStamp typed as Object. It implements Parcelable so instances can be
 * written to and rebuilt from an Android Parcel. writeToParcel writes the fields in a fixed order,
 * and CREATOR calls the Parcel constructor, which must read them back in that same order.
 * timeStamp is not part of the parcel, so a parcelled copy comes back with it null.
 */
package vn.norneto.binh.foreveralone.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Comment implements Parcelable {

    /**
     * Android finds this static CREATOR field by name to rebuild Comment objects and arrays from a
     * Parcel.
     */
    public static final Creator<Comment> CREATOR = new Creator<Comment>() {
        @Override
        public Comment createFromParcel(Parcel in) {
            return new Comment(in);
        }

        @Override
        public Comment[] newArray(int size) {
            return new Comment[size];
        }
    };
    private String commenterUid, commenterPhoto, commenterName, comment, keyComment, docId;
    private boolean incognito;
    /**
     * Typed Object, so any value can be stored; both parcel methods skip it.
     */
    private Object timeStamp;

    public Comment() {
    }

    public Comment(String newCommenterName, String newCommenterPhoto, String newCommenterUid,
                   Object newTimeStamp, String newComment, boolean newIncognito, String newKeyComment,
                   String newDocId) {
        commenterName = newCommenterName;
        commenterPhoto = newCommenterPhoto;
        commenterUid = newCommenterUid;
        timeStamp = newTimeStamp;
        comment = newComment;
        incognito = newIncognito;
        keyComment = newKeyComment;
        docId = newDocId;
    }

    /**
     * Reads in exactly the order writeToParcel writes; adding or moving a field on one side only
     * shifts every later value into the wrong field.
     */
    protected Comment(Parcel in) {
        commenterName = in.readString();
        commenterPhoto = in.readString();
        commenterUid = in.readString();
        comment = in.readString();
        // The flag travels as a byte, and any nonzero value reads as true.
        incognito = in.readByte() != 0;
        keyComment = in.readString();
        docId = in.readString();
    }

    public String getComment() {
        return comment;
    }

    public String getCommenterName() {
        return commenterName;
    }

    public String getCommenterPhoto() {
        return commenterPhoto;
    }

    public String getCommenterUid() {
        return commenterUid;
    }

    public String getDocId() {
        return docId;
    }

    public boolean getIncognito() {
        return incognito;
    }

    public String getKeyComment() {
        return keyComment;
    }

    public Object getTimeStamp() {
        return timeStamp;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setCommenterName(String commenterName) {
        this.commenterName = commenterName;
    }

    public void setCommenterPhoto(String commenterPhoto) {
        this.commenterPhoto = commenterPhoto;
    }

    public void setCommenterUid(String commenterUid) {
        this.commenterUid = commenterUid;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setIncognito(boolean incognito) {
        this.incognito = incognito;
    }

    public void setKeyComment(String keyComment) {
        this.keyComment = keyComment;
    }

    public void setTimeStamp(Object timeStamp) {
        this.timeStamp = timeStamp;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(commenterName);
        out.writeString(commenterPhoto);
        out.writeString(commenterUid);
        out.writeString(comment);
        out.writeByte((byte) (incognito ? 1 : 0));
        out.writeString(keyComment);
        out.writeString(docId);
    }

    @Override
    public int describeContents() {
        // 0 signals that the parcel holds no file descriptors.
        return 0;
    }
}
