/*
 * Models one activity notification: who acted (name, photo, birth, gender), the sender and
 * receiver ids, the target content id and an int type code, plus a Firestore Timestamp and a long
 * updatedTime. Fields are reached only through getters and setters. The two title methods turn a
 * type code into a localized string from the given Context. getActivityTitle reads the stored type
 * and inserts peopleName, while getTitle uses the type passed in and returns a bare label.
 */
package vn.norneto.binh.foreveralone.models;

import android.content.Context;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.Exclude;

import vn.norneto.binh.foreveralone.R;

public class Activity {

    /**
     * Maps each kind to the int kept in the type field, so compare with value() because the field
     * is a plain int. UNKNOWN is 0, which is also what an Activity holds before setType is called.
     */
    public enum Type {
        REPLY(3),
        LIKE(1),
        COMMENT(2),
        UNKNOWN(0);

        private final int value;

        Type(int newValue) {
            value = newValue;
        }

        public int value() {
            return value;
        }
    }

    private String peopleName, peoplePhoto, senderId, receiverId, contentId, peopleBirth;
    @Exclude
    private String docId;
    private Timestamp timeStamp;
    private long updatedTime;
    private int type;
    private int peopleGender;

    public String getContentId() {
        return contentId;
    }

    public String getDocId() {
        return docId;
    }

    public String getPeopleBirth() {
        return peopleBirth;
    }

    public int getPeopleGender() {
        return peopleGender;
    }

    public String getPeopleName() {
        return peopleName;
    }

    public String getPeoplePhoto() {
        return peoplePhoto;
    }

    public String getReceiverId() {
        return receiverId;
    }

    public String getSenderId() {
        return senderId;
    }

    public Timestamp getTimeStamp() {
        return timeStamp;
    }

    /**
     * Chooses a format string by the stored type and fills it with peopleName through
     * String.format; for example type 1 yields text_like_confession with the name inserted. Any
     * code other than 1, 2 or 3 falls to the generic title_activity, which gets no name.
     */
    public String getActivityTitle(Context context) {
        if (type == Type.LIKE.value()) {
            return String.format(context.getString(R.string.text_like_confession),
                    peopleName);
        } else if (type == Type.COMMENT.value()) {
            return String.format(context.getString(R.string.text_comment_confession),
                    peopleName);
        } else if (type == Type.REPLY.value()) {
            return String.format(context.getString(R.string.text_reply_confession),
                    peopleName);
        } else {
            return context.getString(R.string.title_activity);
        }
    }

    /**
     * The parameter type shadows the field, so the stored type is ignored here. No name is
     * inserted, and unmatched codes give title_activity.
     */
    public String getTitle(int type, Context context) {
        if (type == Type.LIKE.value()) {
            return context.getString(R.string.text_like);
        } else if (type == Type.COMMENT.value()) {
            return context.getString(R.string.text_comment);
        } else if (type == Type.REPLY.value()) {
            return context.getString(R.string.text_reply);
        } else {
            return context.getString(R.string.title_activity);
        }
    }

    public int getType() {
        return type;
    }

    public long getUpdatedTime() {
        return updatedTime;
    }

    public void setContentId(String contentId) {
        this.contentId = contentId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setPeopleBirth(String peopleBirth) {
        this.peopleBirth = peopleBirth;
    }

    public void setPeopleGender(int peopleGender) {
        this.peopleGender = peopleGender;
    }

    public void setPeopleName(String peopleName) {
        this.peopleName = peopleName;
    }

    public void setPeoplePhoto(String peoplePhoto) {
        this.peoplePhoto = peoplePhoto;
    }

    public void setReceiverId(String receiverId) {
        this.receiverId = receiverId;
    }

    public void setSenderId(String senderId) {
        this.senderId = senderId;
    }

    public void setTimeStamp(Timestamp timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUpdatedTime(long updatedTime) {
        this.updatedTime = updatedTime;
    }
}
