// Stand-in for the old AdMob mediation MediationServerParameters (not served here): an empty
// base type the app's AdServerParameters extends.
package com.google.ads.mediation;

public abstract class MediationServerParameters {
}
