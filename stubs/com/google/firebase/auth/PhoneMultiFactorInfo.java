// Stand-in for Firebase Authentication (not served here): a phone second factor of an account.
package com.google.firebase.auth;

public class PhoneMultiFactorInfo extends MultiFactorInfo {
    private final String uid;
    private final String displayName;
    private final long enrollmentTimestamp;
    private final String phoneNumber;

    public PhoneMultiFactorInfo(String uid, String displayName, long enrollmentTimestamp, String phoneNumber) {
        this.uid = uid;
        this.displayName = displayName;
        this.enrollmentTimestamp = enrollmentTimestamp;
        this.phoneNumber = phoneNumber;
    }
}
