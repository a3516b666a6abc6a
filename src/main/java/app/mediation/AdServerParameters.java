/*
 * Declares an empty, final subclass of the mediation library's server-parameters type.
 */
package app.mediation;

import com.google.ads.mediation.MediationServerParameters;

public final class AdServerParameters extends MediationServerParameters {}
