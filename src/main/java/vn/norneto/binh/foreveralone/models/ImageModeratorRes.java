/*
 * Response model whose fields Gson binds to JSON keys through the SerializedName annotations:
 * top-level adult, modelVersion and requestId, with the nested Adult holding three Double scores
 * and three Boolean flags. Boxed types keep keys absent from the JSON as null rather than 0 or
 * false, so callers must check for null before unboxing.
 */
package vn.norneto.binh.foreveralone.models;

import com.google.gson.annotations.SerializedName;

public class ImageModeratorRes {

    /**
     * Each annotation names the JSON key explicitly, so renaming a Java field does not change
     * which key it reads.
     */
    @SerializedName("adult")
    private Adult adult;

    @SerializedName("modelVersion")
    private String modelVersion;

    @SerializedName("requestId")
    private String requestId;


    public ImageModeratorRes() {
    }

    public Adult getAdult() {
        return adult;
    }

    public String getModelVersion() {
        return modelVersion;
    }

    public String getRequestId() {
        return requestId;
    }


    public void setAdult(Adult adult) {
        this.adult = adult;
    }

    public void setModelVersion(String modelVersion) {
        this.modelVersion = modelVersion;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    /**
     * Static, so Gson can create it through its empty constructor without an enclosing
     * ImageModeratorRes instance.
     */
    public static class Adult {

        public Adult() {
        }

        @SerializedName("adultScore")
        private Double adultScore;

        @SerializedName("goreScore")
        private Double goreScore;

        @SerializedName("isAdultContent")
        private Boolean isAdultContent;

        @SerializedName("isGoryContent")
        private Boolean isGoryContent;

        @SerializedName("isRacyContent")
        private Boolean isRacyContent;

        @SerializedName("racyScore")
        private Double racyScore;


        public Double getAdultScore() {
            return adultScore;
        }

        public Double getGoreScore() {
            return goreScore;
        }

        /**
         * Returns a Boolean that may be null; using it directly in an if unboxes it and throws
         * NullPointerException when the key was missing.
         */
        public Boolean getIsAdultContent() {
            return isAdultContent;
        }

        public Boolean getIsGoryContent() {
            return isGoryContent;
        }

        public Boolean getIsRacyContent() {
            return isRacyContent;
        }

        public Double getRacyScore() {
            return racyScore;
        }


        public void setAdultScore(Double adultScore) {
            this.adultScore = adultScore;
        }

        public void setGoreScore(Double goreScore) {
            this.goreScore = goreScore;
        }

        public void setIsAdultContent(Boolean isAdultContent) {
            this.isAdultContent = isAdultContent;
        }

        public void setIsGoryContent(Boolean isGoryContent) {
            this.isGoryContent = isGoryContent;
        }

        public void setIsRacyContent(Boolean isRacyContent) {
            this.isRacyContent = isRacyContent;
        }

        public void setRacyScore(Double racyScore) {
            this.racyScore = racyScore;
        }
    }
}
