/*
 * Holds one conversation row: name, last message, avatar, last sender uid, peopleUid and myUid, a
 * document id, a Firestore Timestamp, seen, pending and deleted flags, a type code and a message
 * kind. Two comparison methods check this row against another copy of it to tell whether the seen
 * flag or the timestamp has changed.
 */
package vn.norneto.binh.foreveralone.models;

import com.google.firebase.Timestamp;
import com.google.firebase.firestore.Exclude;

public class Conversation {

    /**
     * TYPE_* values are for the type field, which defaults to TYPE_MESSAGES. MESSAGE_TYPE_* values
     * are for typeMessage, which stays 0 until set.
     */
    public static final int TYPE_PENDING = 3;
    public static final int TYPE_ACTIVITY = 4;
    public static final int TYPE_MESSAGES = 5;
    public static final int MESSAGE_TYPE_TEXT = 1;
    public static final int MESSAGE_TYPE_STICKER = 2;

    private String name, message, avatar, lastSenderUid, peopleUid, docId, myUid;
    private Timestamp timeStamp;
    private boolean seen, isPending;
    /**
     * Public, unlike the other fields, yet also reached through isDeleted and setDeleted.
     */
    public boolean deleted;
    private int type = TYPE_MESSAGES, typeMessage;

    public String getAvatar() {
        return avatar;
    }

    public String getDocId() {
        return docId;
    }

    public String getLastSenderUid() {
        return lastSenderUid;
    }

    public String getMessage() {
        return message;
    }

    public String getMyUid() {
        return myUid;
    }

    public String getName() {
        return name;
    }

    public String getPeopleUid() {
        return peopleUid;
    }

    public Timestamp getTimeStamp() {
        return timeStamp;
    }

    public int getType() {
        return type;
    }

    public int getTypeMessage() {
        return typeMessage;
    }

    public boolean isDeleted() {
        return deleted;
    }

    public boolean isPending() {
        return isPending;
    }

    public boolean isSeen() {
        return seen;
    }

    @Exclude
    public boolean isSeenUpdated(Conversation conversation) {
        return seen != conversation.seen;
    }

    @Exclude
    public boolean isTimeStampChanged(Conversation conversation) {
        if (timeStamp != null && conversation.timeStamp != null) {
            return !timeStamp.equals(conversation.timeStamp);
        }
        return false;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setLastSenderUid(String lastSenderUid) {
        this.lastSenderUid = lastSenderUid;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setMyUid(String myUid) {
        this.myUid = myUid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPending(boolean pending) {
        isPending = pending;
    }

    public void setPeopleUid(String peopleUid) {
        this.peopleUid = peopleUid;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public void setTimeStamp(Timestamp timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setTypeMessage(int typeMessage) {
        this.typeMessage = typeMessage;
    }
}
