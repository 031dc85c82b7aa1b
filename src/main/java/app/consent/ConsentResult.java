/*
 * Holds a consent outcome: a summary string, debug settings and whether ads may be requested. The
 * nested Builder holds the values. Its build() passes the builder itself to the package-private
 * constructor, which reads each value back through the Builder's static getters.
 */
package app.consent;

public class ConsentResult {

    private final String consentSummary;

    private final DebugSettings debugSettings;

    private final boolean canRequestAds;

    /**
     * Copies the three values out of the builder here, so later changes to the builder do not
     * reach a result that has already been built.
     */
    ConsentResult(Builder builder, ConsentResultAccessor accessor) {
        this.canRequestAds = Builder.getCanRequest(builder);
        this.consentSummary = Builder.getSummaryValue(builder);
        this.debugSettings = Builder.getDebugSettings(builder);
    }

    /** Returns the {@link DebugSettings} object. */
    public DebugSettings getSettings() {
        return debugSettings;
    }

    /** Returns whether we may request ads. */
    public boolean canRequestAdsValue() {
        return canRequestAds;
    }

    /** Returns the consent summary. */
    public final String getConsentSummary() {
        return consentSummary;
    }

    /** A ConsentResult builder. */
    public static final class Builder {
        private String summary;

        private DebugSettings debugSettings;

        private boolean canRequest;

        static String getSummaryValue(Builder builder) {
            return builder.summary;
        }

        static DebugSettings getDebugSettings(Builder builder) {
            return builder.debugSettings;
        }

        static boolean getCanRequest(Builder builder) {
            return builder.canRequest;
        }

        /**
         * Each call makes a new, separate result from the builder's current values.
         */
        public final ConsentResult build() {
            return new ConsentResult(this, null);
        }
    }
}
