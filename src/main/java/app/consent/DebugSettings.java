/*
 * Describes consent debug settings: whether debugging is on, and a geography code. The Builder
 * starts with geography 0, an empty test id list and forceDebug off, and it keeps the application
 * context. Its build() works out the debug flag once and hands it, together with the builder, to
 * the package-private constructor, which reads the geography through a static getter.
 */
package app.consent;

import android.content.Context;

import com.google.android.gms.internal.consent_sdk.zzcn;

import java.util.ArrayList;
import java.util.List;

public class DebugSettings {

    private final boolean debugEnabled;

    private final int geography;

    DebugSettings(boolean debugEnabled, Builder builder, DebugSettingsAccessor accessor) {
        this.debugEnabled = debugEnabled;
        this.geography = Builder.getGeographyCode(builder);
    }

    /** Returns the geography code. */
    public int getGeography() {
        return geography;
    }

    /** Returns whether debugging is enabled. */
    public boolean isDebugEnabled() {
        return debugEnabled;
    }

    /** Builder class to create a {@link DebugSettings} object. */
    public static class Builder {
        private boolean forceDebug;

        private final Context appContext;

        private final List testDeviceIds;

        private int geographyCode;

        public Builder(Context context) {
            this.geographyCode = 0;
            this.testDeviceIds = new ArrayList();
            this.forceDebug = false;
            // Keeps the application context rather than the one passed in, so a builder made from
            // an activity does not hold that activity.
            this.appContext = context.getApplicationContext();
        }

        static int getGeographyCode(Builder builder) {
            return builder.geographyCode;
        }

        /** Constructs a {@link DebugSettings} from this builder. */
        public DebugSettings build() {
            Context context = appContext;
            // Debugging is on when zzcn.zzb() returns true, when the test id list contains the
            // value zzcn.zza gives for the context, or when forceDebug is set; evaluation stops at
            // the first true operand.
            return new DebugSettings(
                    zzcn.zzb()
                            || testDeviceIds.contains(zzcn.zza(context))
                            || forceDebug, this, null);
        }
    }
}
