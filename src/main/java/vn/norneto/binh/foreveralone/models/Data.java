package vn.norneto.binh.foreveralone.models;

/**
 * Payload of a chat push (FCMSender.data); its keys are the ones the messaging service reads:
 * senderUid, icon, title, body (plus the receiver's uid).
 */
public class Data {
    /**
     * The field names are the payload keys; renaming one changes what the receiving side reads.
     */
    private String senderUid;
    private String receiverUid;
    private String icon;
    private String title;
    private String body;

    /**
     * No-arg constructor for serializers that fill the fields afterwards.
     */
    public Data() {
    }

    public String getSenderUid() {
        return senderUid;
    }

    public void setSenderUid(String senderUid) {
        this.senderUid = senderUid;
    }

    public String getReceiverUid() {
        return receiverUid;
    }

    public void setReceiverUid(String receiverUid) {
        this.receiverUid = receiverUid;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }
}
