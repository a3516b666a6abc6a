/*
 * Decides once, at construction, whether data collection is on. A value already saved under
 * "firebase_data_collection_default_enabled" in a per-key preference file wins; otherwise the same
 * key in the app manifest metadata is used; otherwise it is true. The result is held in a field
 * that is read through a synchronized getter.
 */
package config;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.content.ContextCompat;

import events.EventPublisher;

public class DataCollectionConfig {
    private final SharedPreferences sharedPreferences;

    private final Context context;
    private final EventPublisher publisher;

    private boolean enabled;
    public DataCollectionConfig(Context applicationContext, String persistenceKey, EventPublisher publisher) {
        Context context;
        // On API 24 and above, preferences come from device-protected storage, which can be read
        // before the user first unlocks the device after boot.
        if (Build.VERSION.SDK_INT >= 24) {
            context = ContextCompat.createDeviceProtectedStorageContext(applicationContext);
        } else {
            context = applicationContext;
        }

        this.context = context;
        // Each persistenceKey gets its own preference file, opened in private mode (0).
        this.sharedPreferences = context.getSharedPreferences("com.google.firebase.common.prefs:" + persistenceKey, 0);
        this.publisher = publisher;
        boolean stored = this.sharedPreferences.contains("firebase_data_collection_default_enabled");
        boolean value = true;
        if (stored) {
            value = this.sharedPreferences.getBoolean("firebase_data_collection_default_enabled", true);
        } else {
            try {
                PackageManager packageManager = this.context.getPackageManager();
                if (packageManager != null) {
                    // Flag 128 requests the metadata bundle; without it, metaData would be null.
                    ApplicationInfo applicationInfo = packageManager.getApplicationInfo(this.context.getPackageName(), 128);
                    if (applicationInfo != null) {
                        Bundle metaData = applicationInfo.metaData;
                        if (metaData != null && metaData.containsKey("firebase_data_collection_default_enabled")) {
                            // Bundle.getBoolean returns false when the key holds a value that is
                            // not a boolean.
                            value = applicationInfo.metaData.getBoolean("firebase_data_collection_default_enabled");
                        }
                    }
                }
            } catch (PackageManager.NameNotFoundException e) {
                // keep the default value
            }
        }

        this.enabled = value;
    }

    public synchronized boolean isDataCollectionEnabled() {
        return enabled;
    }
}
