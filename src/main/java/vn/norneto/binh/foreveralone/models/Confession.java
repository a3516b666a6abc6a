/*
 * Holds one confession post: creator details, text, optional image, place, country code, like and
 * comment counts, flags for incognito, root, confirm, like, deleted and review, mood codes, a type
 * code and a randomIndex. It implements Parcelable. writeToParcel writes 24 values in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that order;
 * timeStamp is not among them. Identity is the document id, since equals compares only docId.
 */
package vn.norneto.binh.foreveralone.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Random;

public class Confession implements Parcelable {

    /**
     * Codes kept in the int type field. Every new instance starts at POST (0) through the field
     * initializer, which reads the enum's private value directly from the enclosing class; setType
     * or the parcel may replace it.
     */
    public enum Type {
        RULE(1),
        POST(0);

        private final int value;

        Type(int newValue) {
            value = newValue;
        }

        public int value() {
            return value;
        }
    }

    /**
     * Android looks up this CREATOR field by name to rebuild single Confession objects through the
     * Parcel constructor and to allocate arrays.
     */
    public static final Creator<Confession> CREATOR = new Creator<Confession>() {
        @Override
        public Confession createFromParcel(Parcel in) {
            return new Confession(in);
        }

        @Override
        public Confession[] newArray(int size) {
            return new Confession[size];
        }
    };

    private String creatorUid, creatorName, creatorPhoto, createAge, contentConfession,
            imageConfession, docId, place, countryCode;
    /**
     * Typed Object and left out of the parcel, so it is null on any instance rebuilt by CREATOR.
     */
    private Object timeStamp;
    private long approvedTime, hourOfAll;
    private boolean incognito, root, confirm, like, deleted, needReview;
    private int countLike, countComment, feelings, weather, randomIndex,
            creatorSex, type = Type.POST.value;

    /**
     * Draws randomIndex uniformly from 0 to 9999 with a new Random each time, so two
     * empty-constructed instances usually differ; setRandomIndex can later replace it.
     */
    public Confession() {
        Random random = new Random();
        randomIndex = random.nextInt(10000);
    }

    /**
     * Sets every field passed in but not randomIndex or hourOfAll, which stay 0, nor type, which
     * stays POST from its initializer. This constructor does not call the empty one, so no random
     * value is drawn.
     */
    public Confession(String newCreatorUid, String newCreatorName,
                      String newCreatorPhoto, int newCreatorSex,
                      String newCreateAge, String newContentConfession,
                      Object newTimeStamp, long newApprovedTime,
                      String newImageConfession, boolean newIncognito,
                      boolean newRoot, boolean newConfirm,
                      int newCountLike, int newCountComment,
                      String newCountryCode, String newDocId,
                      boolean newLike, String newPlace, int newFeelings,
                      int newWeather, boolean newDeleted, boolean newNeedReview) {
        creatorUid = newCreatorUid;
        creatorName = newCreatorName;
        creatorPhoto = newCreatorPhoto;
        creatorSex = newCreatorSex;
        createAge = newCreateAge;
        contentConfession = newContentConfession;
        timeStamp = newTimeStamp;
        approvedTime = newApprovedTime;
        imageConfession = newImageConfession;
        incognito = newIncognito;
        root = newRoot;
        confirm = newConfirm;
        countLike = newCountLike;
        countComment = newCountComment;
        countryCode = newCountryCode;
        docId = newDocId;
        like = newLike;
        place = newPlace;
        feelings = newFeelings;
        weather = newWeather;
        deleted = newDeleted;
        needReview = newNeedReview;
    }

    /**
     * Must read in writeToParcel's exact order: the 21 values before hourOfAll, then hourOfAll,
     * randomIndex and type. These last reads overwrite the POST default, and timeStamp is not
     * read, so it stays null.
     */
    protected Confession(Parcel in) {
        creatorUid = in.readString();
        creatorName = in.readString();
        creatorPhoto = in.readString();
        creatorSex = in.readInt();
        createAge = in.readString();
        contentConfession = in.readString();
        approvedTime = in.readLong();
        imageConfession = in.readString();
        // Booleans are stored as bytes, and any nonzero byte reads as true.
        incognito = in.readByte() != 0;
        root = in.readByte() != 0;
        confirm = in.readByte() != 0;
        countLike = in.readInt();
        countComment = in.readInt();
        countryCode = in.readString();
        docId = in.readString();
        like = in.readByte() != 0;
        place = in.readString();
        feelings = in.readInt();
        weather = in.readInt();
        deleted = in.readByte() != 0;
        needReview = in.readByte() != 0;
        hourOfAll = in.readLong();
        randomIndex = in.readInt();
        type = in.readInt();
    }

    /**
     * Two confessions are equal when their docIds match, whatever their other fields; for example
     * a copy with docId "a" but a different countLike still equals the original. docId on this
     * object must not be null or the call throws, while a null docId on the argument gives false.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Confession) {
            return docId.equals(((Confession) obj).docId);
        } else {
            return false;
        }
    }

    public long getApprovedTime() {
        return approvedTime;
    }

    public boolean getConfirm() {
        return confirm;
    }

    public String getContentConfession() {
        return contentConfession;
    }

    public int getCountComment() {
        return countComment;
    }

    public int getCountLike() {
        return countLike;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getCreateAge() {
        return createAge;
    }

    public String getCreatorName() {
        return creatorName;
    }

    public String getCreatorPhoto() {
        return creatorPhoto;
    }

    public int getCreatorSex() {
        return creatorSex;
    }

    public String getCreatorUid() {
        return creatorUid;
    }

    public boolean getDeleted() {
        return deleted;
    }

    public String getDocId() {
        return docId;
    }

    public int getFeelings() {
        return feelings;
    }

    public long getHourOfAll() {
        return hourOfAll;
    }

    public String getImageConfession() {
        return imageConfession;
    }

    public boolean getIncognito() {
        return incognito;
    }

    public boolean getLike() {
        return like;
    }

    public boolean getNeedReview() {
        return needReview;
    }

    public String getPlace() {
        return place;
    }

    public int getRandomIndex() {
        return randomIndex;
    }

    public boolean getRoot() {
        return root;
    }

    public Object getTimeStamp() {
        return timeStamp;
    }

    public int getType() {
        return type;
    }

    public int getWeather() {
        return weather;
    }

    public void setApprovedTime(long approvedTime) {
        this.approvedTime = approvedTime;
    }

    public void setConfirm(boolean confirm) {
        this.confirm = confirm;
    }

    public void setContentConfession(String contentConfession) {
        this.contentConfession = contentConfession;
    }

    public void setCountComment(int countComment) {
        this.countComment = countComment;
    }

    public void setCountLike(int countLike) {
        this.countLike = countLike;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setCreateAge(String createAge) {
        this.createAge = createAge;
    }

    public void setCreatorName(String creatorName) {
        this.creatorName = creatorName;
    }

    public void setCreatorPhoto(String creatorPhoto) {
        this.creatorPhoto = creatorPhoto;
    }

    public void setCreatorSex(int creatorSex) {
        this.creatorSex = creatorSex;
    }

    public void setCreatorUid(String creatorUid) {
        this.creatorUid = creatorUid;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public void setFeelings(int feelings) {
        this.feelings = feelings;
    }

    public void setHourOfAll(long hourOfAll) {
        this.hourOfAll = hourOfAll;
    }

    public void setImageConfession(String imageConfession) {
        this.imageConfession = imageConfession;
    }

    public void setIncognito(boolean incognito) {
        this.incognito = incognito;
    }

    public void setLike(boolean like) {
        this.like = like;
    }

    public void setNeedReview(boolean needReview) {
        this.needReview = needReview;
    }

    public void setPlace(String place) {
        this.place = place;
    }

    /**
     * The parameter is named randomNumber but sets randomIndex; it overrides the value drawn by
     * the empty constructor.
     */
    public void setRandomIndex(int randomNumber) {
        this.randomIndex = randomNumber;
    }

    public void setRoot(boolean root) {
        this.root = root;
    }

    public void setTimeStamp(Object timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setWeather(int weather) {
        this.weather = weather;
    }

    /**
     * Writes 24 values in the order the Parcel constructor reads them; keep both methods in step
     * when adding a field.
     */
    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(creatorUid);
        out.writeString(creatorName);
        out.writeString(creatorPhoto);
        out.writeInt(creatorSex);
        out.writeString(createAge);
        out.writeString(contentConfession);
        out.writeLong(approvedTime);
        out.writeString(imageConfession);
        // Each boolean is written as 1 or 0.
        out.writeByte((byte) (incognito ? 1 : 0));
        out.writeByte((byte) (root ? 1 : 0));
        out.writeByte((byte) (confirm ? 1 : 0));
        out.writeInt(countLike);
        out.writeInt(countComment);
        out.writeString(countryCode);
        out.writeString(docId);
        out.writeByte((byte) (like ? 1 : 0));
        out.writeString(place);
        out.writeInt(feelings);
        out.writeInt(weather);
        out.writeByte((byte) (deleted ? 1 : 0));
        out.writeByte((byte) (needReview ? 1 : 0));
        // hourOfAll, randomIndex and type come last, and the reader takes them in this same order
        // after needReview.
        out.writeLong(hourOfAll);
        out.writeInt(randomIndex);
        out.writeInt(type);
    }

    @Override
    public int describeContents() {
        // 0 means no file descriptors are in the parcel.
        return 0;
    }
}
