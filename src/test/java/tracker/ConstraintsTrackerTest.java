/*
 * Tests ConstraintsTracker under Robolectric by driving simulated device state (a sticky battery
 * broadcast, power and storage broadcasts, and the active network with its capabilities), then
 * reading the outcome from the callback lists and from areConstraintsMet. Each test installs work
 * specs with replace, changes the state, and checks which spec ids were reported met or not met.
 * The broadcast helpers idle the main looper before returning, and the network helper calls the
 * registered network callbacks itself, so every report has arrived before the next assertion.
 */
package tracker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.BatteryManager;
import android.os.Looper;

import androidx.work.NetworkType;

import app.work.Constraints;
import app.work.WorkSpec;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConstraintsTrackerTest {
    /**
     * Both lists gather ids in arrival order across calls, so a test clears one before any step
     * whose reports it compares exactly.
     */
    private final List<String> met = new ArrayList<>();
    private final List<String> notMet = new ArrayList<>();
    private Context context;
    private ConnectivityManager connectivity;
    private ConstraintsTracker tracker;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
        connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Runnable::run as the executor runs any task the tracker hands it at once, on the calling
        // thread.
        tracker = new ConstraintsTracker(context, Runnable::run, new ConstraintsCallback() {
            @Override
            public void onConstraintsNotMet(List<String> ids) {
                notMet.addAll(ids);
            }

            @Override
            public void onConstraintsMet(List<String> ids) {
                met.addAll(ids);
            }
        });
    }

    private static WorkSpec spec(String id, boolean charging, boolean batteryNotLow,
                                 boolean storageNotLow, NetworkType network) {
        return new WorkSpec(id, new Constraints(charging, batteryNotLow, storageNotLow, network));
    }

    private static WorkSpec networkSpec(NetworkType type) {
        // The enum name doubles as the spec id, so the id "CONNECTED" is the spec that needs
        // NetworkType.CONNECTED.
        return spec(type.name(), false, false, false, type);
    }

    private void battery(int status, int level) {
        Intent intent = new Intent(Intent.ACTION_BATTERY_CHANGED);
        intent.putExtra(BatteryManager.EXTRA_STATUS, status);
        intent.putExtra(BatteryManager.EXTRA_LEVEL, level);
        // With a scale of 100 the level reads directly as a percentage: level 50 means half
        // charge.
        intent.putExtra(BatteryManager.EXTRA_SCALE, 100);
        // Sticky, so a receiver registered after this call, as happens when replace follows it in
        // the first test, still gets the last battery state.
        context.sendStickyBroadcast(intent);
        // Idling the main looper runs the broadcast receivers before this method returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void broadcast(String action) {
        context.sendBroadcast(new Intent(action));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Sets the active network and tells the registered callbacks, as the system does. */
    private void network(boolean connected, int type, int... capabilities) {
        NetworkInfo info = ShadowNetworkInfo.newInstance(
                connected ? NetworkInfo.DetailedState.CONNECTED : NetworkInfo.DetailedState.DISCONNECTED,
                type, 0, true, connected ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
        shadowOf(connectivity).setActiveNetworkInfo(info);
        NetworkCapabilities caps = ShadowNetworkCapabilities.newInstance();
        for (int capability : capabilities) {
            shadowOf(caps).addCapability(capability);
        }
        // Stores the capabilities under the active network, so a query for them matches what the
        // callbacks are told.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.getActiveNetwork(), caps);
        // Delivers the change to every network callback the tracker has registered.
        for (ConnectivityManager.NetworkCallback callback : shadowOf(connectivity).getNetworkCallbacks()) {
            callback.onCapabilitiesChanged(connectivity.getActiveNetwork(), caps);
        }
    }

    @Test
    public void followsTheDeviceStateUntilReset() {
        battery(BatteryManager.BATTERY_STATUS_DISCHARGING, 50);
        network(true, ConnectivityManager.TYPE_WIFI, NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        tracker.replace(Arrays.asList(
                spec("charge", true, false, false, NetworkType.NOT_REQUIRED),
                spec("battery", false, true, false, NetworkType.NOT_REQUIRED),
                spec("storage", false, false, true, NetworkType.NOT_REQUIRED),
                networkSpec(NetworkType.CONNECTED)));
        // Discharging fails the charging spec; level 50 with no low-battery broadcast, normal
        // storage and validated Wi-Fi meet the other three.
        assertTrue(notMet.contains("charge"));
        assertTrue(met.containsAll(Arrays.asList("battery", "storage", "CONNECTED")));
        assertFalse(tracker.areConstraintsMet("charge"));

        met.clear();
        broadcast(Intent.ACTION_POWER_CONNECTED);
        // Only the charging state changed, so only "charge" is reported.
        assertEquals(Arrays.asList("charge"), met);
        assertTrue(tracker.areConstraintsMet("charge"));

        notMet.clear();
        broadcast(Intent.ACTION_BATTERY_LOW);
        broadcast(Intent.ACTION_DEVICE_STORAGE_LOW);
        network(false, ConnectivityManager.TYPE_WIFI);
        // The ids arrive in the order of the three state changes: low battery, low storage, then
        // the lost network.
        assertEquals(Arrays.asList("battery", "storage", "CONNECTED"), notMet);
        assertFalse(tracker.areConstraintsMet("battery"));
        assertFalse(tracker.areConstraintsMet("storage"));
        assertFalse(tracker.areConstraintsMet("CONNECTED"));

        tracker.reset();
        // Reset removes the tracker's network callback.
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());
        notMet.clear();
        broadcast(Intent.ACTION_POWER_DISCONNECTED);
        // After reset the tracker no longer reports, and an id it no longer tracks reads as met.
        assertTrue(notMet.isEmpty());
        assertTrue(tracker.areConstraintsMet("charge"));
    }

    @Test
    public void eachNetworkControllerDecidesOnItsOwnCapability() {
        tracker.replace(Arrays.asList(networkSpec(NetworkType.CONNECTED), networkSpec(NetworkType.UNMETERED),
                networkSpec(NetworkType.NOT_ROAMING), networkSpec(NetworkType.METERED)));

        // Connected on mobile data (metered), roaming, not validated.
        network(true, ConnectivityManager.TYPE_MOBILE);
        // Without VALIDATED, CONNECTED fails; mobile data lacks NOT_METERED, so only METERED
        // passes, and NOT_ROAMING fails for want of its capability.
        assertFalse(tracker.areConstraintsMet("CONNECTED"));
        assertFalse(tracker.areConstraintsMet("UNMETERED"));
        assertFalse(tracker.areConstraintsMet("NOT_ROAMING"));
        assertTrue(tracker.areConstraintsMet("METERED"));

        network(true, ConnectivityManager.TYPE_MOBILE, NetworkCapabilities.NET_CAPABILITY_VALIDATED,
                NetworkCapabilities.NET_CAPABILITY_NOT_ROAMING);
        assertTrue(tracker.areConstraintsMet("CONNECTED"));
        assertTrue(tracker.areConstraintsMet("NOT_ROAMING"));

        // Wi-Fi counts as unmetered, so METERED now fails, and NOT_ROAMING fails again because the
        // capability was not added this time.
        network(true, ConnectivityManager.TYPE_WIFI, NetworkCapabilities.NET_CAPABILITY_VALIDATED);
        assertTrue(tracker.areConstraintsMet("UNMETERED"));
        assertFalse(tracker.areConstraintsMet("NOT_ROAMING"));
        assertFalse(tracker.areConstraintsMet("METERED"));
    }

    @Test
    public void anUnknownValueIsNotMetForTheCallbackButDoesNotConstrain() {
        // No sticky battery broadcast has been sent: the battery level can't be told.
        tracker.replace(Arrays.asList(spec("battery", false, true, false, NetworkType.NOT_REQUIRED)));
        // An unknown battery level is reported as not met to the callback, yet areConstraintsMet
        // still returns true, so it does not hold the spec back.
        assertEquals(Arrays.asList("battery"), notMet);
        assertTrue(tracker.areConstraintsMet("battery"));
    }

    @Test
    public void aControllerWatchesOnlyWhileASpecNeedsIt() {
        tracker.replace(Arrays.asList(networkSpec(NetworkType.CONNECTED)));
        // A network spec alone is enough to register a callback; replacing it with a charging-only
        // spec removes the callback, and a different network spec registers one again.
        assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());

        tracker.replace(Arrays.asList(spec("charge", true, false, false, NetworkType.NOT_REQUIRED)));
        assertTrue(shadowOf(connectivity).getNetworkCallbacks().isEmpty());

        tracker.replace(Arrays.asList(networkSpec(NetworkType.UNMETERED)));
        assertEquals(1, shadowOf(connectivity).getNetworkCallbacks().size());
    }
}
