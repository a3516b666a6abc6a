package vn.norneto.binh.foreveralone.models;

import E1.b_2;

/**
 * Response holding adult results plus modelVersion and requestId. The annotations pair each field
 * with the key named in quotes.
 */
public class ImageModeratorRes {

    @b_2("adult")
    private Adult adult;

    @b_2("modelVersion")
    private String modelVersion;

    @b_2("requestId")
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
     * Scores are boxed Double and flags are boxed Boolean, so any key missing from the response
     * stays null. Unboxing such a value without a check throws a NullPointerException.
     */
    public static class Adult {

        public Adult() {
        }

        @b_2("adultScore")
        private Double adultScore;

        @b_2("goreScore")
        private Double goreScore;

        @b_2("isAdultContent")
        private Boolean isAdultContent;

        @b_2("isGoryContent")
        private Boolean isGoryContent;

        @b_2("isRacyContent")
        private Boolean isRacyContent;

        @b_2("racyScore")
        private Double racyScore;


        public Double getAdultScore() {
            return adultScore;
        }

        public Double getGoreScore() {
            return goreScore;
        }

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
