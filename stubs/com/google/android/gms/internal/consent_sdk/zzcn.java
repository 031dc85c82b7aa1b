/*
 * Stand-in for the device checks of the ad-consent SDK, which no registry here serves.
 * DebugSettings.Builder.build calls only these two.
 */
package com.google.android.gms.internal.consent_sdk;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

public final class zzcn {
    /** This device's id, from its own settings. */
    public static String zza(Context context) {
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }

    /** Whether the build values name an emulator. */
    public static boolean zzb() {
        return Build.FINGERPRINT.startsWith("generic") || Build.HARDWARE.contains("goldfish")
                || Build.HARDWARE.contains("ranchu") || Build.PRODUCT.contains("sdk");
    }
}
