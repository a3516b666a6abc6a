package vn.norneto.binh.foreveralone.models;

/**
 * One photo of a user's profile gallery (UserInfo.list_photos, a Firestore bean): its name, url,
 * review status and type (a real photo, or the adapter's "add" slot).
 */
public class Photo {

    /** Review state of an uploaded photo. */
    public enum Status {
        /**
         * These numbers are what stored photos hold; changing one would misread existing photos.
         */
        ACCEPT(0), PENDING(1), REFUSE(2);

        private final int value;

        Status(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    /** A real photo, or the placeholder cell that adds one. */
    public enum Type {
        /**
         * ADD marks the adapter's add slot, not an uploaded photo.
         */
        PHOTO(0), ADD(1);

        private final int value;

        Type(int value) {
            this.value = value;
        }

        public int value() {
            return value;
        }
    }

    private String name;
    private String url;
    /**
     * status and type are plain ints, compared with Status.value() and Type.value(), so Firestore
     * maps them as numbers.
     */
    private int status;
    private int type;

    /**
     * No-arg constructor for Firestore toObject.
     */
    public Photo() {
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
