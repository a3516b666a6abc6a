/*
 * Builds the crash reporter when the dependency container asks for this component. It fetches the
 * Firebase app and the installation-ID provider directly, and takes the crash and analytics
 * components only as deferred values.
 */
package app.ui.callbacks;

import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.CrashlyticsRegistrar;

import components.DependencyContainer;
import components.InstanceFactory;

import deferred.DeferredValue;

import diagnostics.CrashComponent;

import installations.InstallationIdProvider;

import measurement.AnalyticsConnection;

public final class CrashlyticsComponentFactory implements InstanceFactory {
    public final CrashlyticsRegistrar crashlyticsRegistrar;

    public CrashlyticsComponentFactory(CrashlyticsRegistrar crashlyticsRegistrar) {
        this.crashlyticsRegistrar = crashlyticsRegistrar;
    }

    @Override
    public final Object create(DependencyContainer componentContainer) {
        FirebaseApp firebaseApp = componentContainer.get(FirebaseApp.class);
        // These two are fetched with getDeferred rather than get; the CrashComponent handle goes
        // third to CrashReporter.create and the AnalyticsConnection handle fourth, regardless of
        // the local variable names.
        DeferredValue analyticsDeferred = componentContainer.getDeferred(CrashComponent.class);
        DeferredValue crashlyticsDeferred = componentContainer.getDeferred(AnalyticsConnection.class);
        return CrashReporter.create(
                firebaseApp,
                componentContainer.get(InstallationIdProvider.class),
                analyticsDeferred,
                crashlyticsDeferred);
    }

}
