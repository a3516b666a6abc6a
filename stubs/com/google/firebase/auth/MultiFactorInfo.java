// Stand-in for Firebase Authentication (not served here): a second factor of an account.
package com.google.firebase.auth;

public abstract class MultiFactorInfo {
}
