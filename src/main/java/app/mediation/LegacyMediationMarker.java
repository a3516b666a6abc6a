/*
 * Declares another empty deprecated marker interface, which also has no members.
 */
package app.mediation;

@Deprecated
public interface LegacyMediationMarker {}
