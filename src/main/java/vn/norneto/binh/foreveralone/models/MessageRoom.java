/*
 * Holds one message posted in a room as a Firestore-mapped bean: the sender's uid, name and photo,
 * the text, font, gradient colors, a device time and a server-side timestamp. As in Message, docId
 * is excluded from mapping and set from the document key. The accessors getIsIncognito and
 * setIsIncognito make the mapped property name "isIncognito", matching the field.
 */
package vn.norneto.binh.foreveralone.models;

import com.google.firebase.firestore.Exclude;

import java.util.List;

public class MessageRoom {
    /**
     * Values for type, with the same numbers as the constants in Message.
     */
    public static final int MESSAGE_TYPE_TEXT = 1;
    public static final int MESSAGE_TYPE_STICKER = 2;

    @Exclude
    public String docId;
    private int type;
    private boolean isIncognito;
    private String conversationKey;
    private String senderUid;
    private String senderName;
    private String senderPhoto;
    private String message;
    private String font;
    /**
     * Held as a List of color strings, the form Firestore's class mapping uses for array fields,
     * unlike the String[] in MessageColor.
     */
    private List<String> colors;
    /**
     * A plain long set on the device, separate from timeStamp.
     */
    private long localTime;
    /**
     * Typed as Object so it can hold a value to be written, such as a server-timestamp marker, as
     * well as whatever type Firestore returns when the document is read back.
     */
    private Object timeStamp;
    public MessageRoom(){

    }

    public List<String> getColors() {
        return colors;
    }

    public void setColors(List<String> colors) {
        this.colors = colors;
    }

    public String getConversationKey() {
        return conversationKey;
    }

    public void setConversationKey(String conversationKey) {
        this.conversationKey = conversationKey;
    }

    @Exclude
    public String getDocId() {
        return docId;
    }

    @Exclude
    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getFont() {
        return font;
    }

    public void setFont(String font) {
        this.font = font;
    }

    /**
     * The "getIs" prefix keeps the property name as "isIncognito"; a plain isIncognito() getter
     * would map to "incognito".
     */
    public boolean getIsIncognito() {
        return isIncognito;
    }

    public void setIsIncognito(boolean incognito) {
        isIncognito = incognito;
    }

    public long getLocalTime() {
        return localTime;
    }

    public void setLocalTime(long localTime) {
        this.localTime = localTime;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSenderName() {
        return senderName;
    }

    public void setSenderName(String senderName) {
        this.senderName = senderName;
    }

    public String getSenderPhoto() {
        return senderPhoto;
    }

    public void setSenderPhoto(String senderPhoto) {
        this.senderPhoto = senderPhoto;
    }

    public String getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    public Object getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Object timeStamp) {
        this.timeStamp = timeStamp;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    /**
     * docId comes last here, while in Message's constructor it also comes last but the other
     * fields come in a different order.
     */
    public MessageRoom(int type, boolean isIncognito, String conversationKey, String senderUid, String senderName, String senderPhoto, String message, String font, List<String> colors, long localTime, Object timeStamp, String docId) {
        this.type = type;
        this.isIncognito = isIncognito;
        this.conversationKey = conversationKey;
        this.senderUid = senderUid;
        this.senderName = senderName;
        this.senderPhoto = senderPhoto;
        this.message = message;
        this.font = font;
        this.colors = colors;
        this.localTime = localTime;
        this.timeStamp = timeStamp;
        this.docId = docId;
    }
}
