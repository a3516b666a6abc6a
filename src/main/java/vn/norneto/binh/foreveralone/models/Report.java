/*
 * Bean describing a report about a user: the uid and photo of the person filing it and of the
 * person accused, the content text plus extra text, an image string, a count, two type codes, a
 * seen flag and two time values. Only the implicit no-arg constructor exists, so fields are filled
 * through setters or by a bean mapper. Unlike in Message and MessageRoom, docId carries no
 * @Exclude and is an ordinary property.
 */
package vn.norneto.binh.foreveralone.models;

public class Report {
    private String accuserUid;
    private String accuserPhoto;
    private String accusedPersonUid;
    private String accusedPersonPhoto;
    private String content;
    private String contentMore;
    private String image;
    private int reportCount;
    /**
     * A plain long, kept separately from timeStamp.
     */
    private long time;
    /**
     * No constants in this class define the values of type or typeContent.
     */
    private int type;
    /**
     * Typed as Object so it can carry either a value to write or whatever type comes back on a
     * read.
     */
    private Object timeStamp;
    private int typeContent;
    /**
     * false on a new Report until it is set.
     */
    private boolean seen;
    /**
     * Written and read like the other properties when the object goes through bean mapping.
     */
    private String docId;

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public Object getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(Object timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getAccusedPersonPhoto() {
        return accusedPersonPhoto;
    }

    public void setAccusedPersonPhoto(String accusedPersonPhoto) {
        this.accusedPersonPhoto = accusedPersonPhoto;
    }

    public String getAccuserPhoto() {
        return accuserPhoto;
    }

    public void setAccuserPhoto(String accuserPhoto) {
        this.accuserPhoto = accuserPhoto;
    }

    public String getAccusedPersonUid() {
        return accusedPersonUid;
    }

    public void setAccusedPersonUid(String accusedPersonUid) {
        this.accusedPersonUid = accusedPersonUid;
    }

    public String getAccuserUid() {
        return accuserUid;
    }

    public void setAccuserUid(String accuserUid) {
        this.accuserUid = accuserUid;
    }

    public boolean isSeen() {
        return seen;
    }

    public void setSeen(boolean seen) {
        this.seen = seen;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getContentMore() {
        return contentMore;
    }

    public void setContentMore(String contentMore) {
        this.contentMore = contentMore;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public int getReportCount() {
        return reportCount;
    }

    public void setReportCount(int reportCount) {
        this.reportCount = reportCount;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getTypeContent() {
        return typeContent;
    }

    public void setTypeContent(int typeContent) {
        this.typeContent = typeContent;
    }
}
