package handlers;

import consent.ConsentForm;
import consent.ConsentInformation;
import consent.FormError;
import consent.UserMessagingPlatform;
import vn.norneto.binh.foreveralone.MainActivity;

/**
 * MainActivity's consent (UMP) callbacks: info updated, info update failed, form loaded, form load
 * failed.
 */
public final class ConsentCallback implements ConsentInformation.OnConsentInfoUpdateSuccessListener,
        ConsentInformation.OnConsentInfoUpdateFailureListener,
        UserMessagingPlatform.OnConsentFormLoadSuccessListener,
        UserMessagingPlatform.OnConsentFormLoadFailureListener {

    /**
     * Every callback forwards to a static MainActivity method, with this activity as the first
     * argument.
     */
    public final MainActivity activity;

    public ConsentCallback(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onConsentInfoUpdateSuccess() {
        MainActivity.onConsentInfoUpdated(activity);
    }

    @Override
    public void onConsentInfoUpdateFailure(FormError formError) {
        // An info-update failure and a form-load failure both go to handleConsentError, so they
        // are handled alike.
        MainActivity.handleConsentError(activity, formError);
    }

    @Override
    public void onConsentFormLoadSuccess(ConsentForm consentForm) {
        // The loaded form is passed straight on; this class keeps no reference to it.
        MainActivity.handleConsentStatus(activity, consentForm);
    }

    @Override
    public void onConsentFormLoadFailure(FormError formError) {
        MainActivity.handleConsentError(activity, formError);
    }
}
