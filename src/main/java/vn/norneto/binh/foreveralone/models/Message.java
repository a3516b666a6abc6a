/*
 * Holds one chat message as a Firestore-mapped bean. docId is kept out of the stored fields and
 * filled separately, either by messageFromMap from a document key and its field map, or by the
 * full constructor. The no-arg constructor and matching get/set pairs let Firestore fill the other
 * fields by name.
 */
package vn.norneto.binh.foreveralone.models;

import com.google.firebase.firestore.Exclude;

import java.util.Map;

public class Message {
    /**
     * Values for typeMessage; MessageRoom declares the same two constants with the same numbers.
     */
    public static final int MESSAGE_TYPE_TEXT = 1;
    public static final int MESSAGE_TYPE_STICKER = 2;
    /**
     * Skipped by Firestore mapping, so it is neither written nor read as a field; it comes from
     * the document key instead.
     */
    @Exclude
    public String docId;
    private String senderUid;
    private String message;
    private int typeMessage;
    private String conversationKey;

    public Message() {
    }

    @Exclude
    public static Message messageFromMap(String key, Map<String, Object> map) {
        Message message = new Message();
        message.setDocId(key);
        message.setConversationKey((String) map.get("key"));
        message.setSenderUid((String) map.get("senderUid"));
        message.setMessage((String) map.get("message"));
        message.setTypeMessage(((Number) map.get("typeMessage")).intValue());
        return message;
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

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    public int getTypeMessage() {
        return typeMessage;
    }

    public void setTypeMessage(int typeMessage) {
        this.typeMessage = typeMessage;
    }

    public Message(String conversationKey, String senderUid, String message, int typeMessage, String docId) {
        this.conversationKey = conversationKey;
        this.senderUid = senderUid;
        this.message = message;
        this.typeMessage = typeMessage;
        this.docId = docId;
    }
}
