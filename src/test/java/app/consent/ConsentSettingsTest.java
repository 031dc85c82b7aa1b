/*
 * Checks that DebugSettings turns debugging on once the build fingerprint is changed, and that an
 * empty ConsentResult builder gives no ad permission and no settings.
 */
package app.consent;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class ConsentSettingsTest {
    @Test
    public void debuggingFollowsWhetherTheDeviceIsAnEmulator() {
        assertFalse(new DebugSettings.Builder(RuntimeEnvironment.getApplication()).build().isDebugEnabled());

        // Only the fingerprint changes between the two builds, so it alone flips the result.
        ShadowBuild.setFingerprint("generic/sdk_gphone64_arm64/emu64a:15");
        DebugSettings settings = new DebugSettings.Builder(RuntimeEnvironment.getApplication()).build();
        assertTrue(settings.isDebugEnabled());

        ConsentResult result = new ConsentResult.Builder().build();
        assertFalse(result.canRequestAdsValue());
        assertNull(result.getSettings());
    }
}
