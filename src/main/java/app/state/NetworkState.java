/*
 * Holds four flags read together from the active network and compares them by value. That lets a
 * tracker drop a reading equal to the last one. The flags are fixed at construction, and nothing
 * here reads the device.
 */
package app.state;

/**
 * The active network as read at one moment.
 */
public final class NetworkState {
    private final boolean connected;

    private final boolean validated;

    private final boolean metered;

    private final boolean notRoaming;

    public NetworkState(boolean connected, boolean validated, boolean metered, boolean notRoaming) {
        this.connected = connected;
        this.validated = validated;
        this.metered = metered;
        this.notRoaming = notRoaming;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean isValidated() {
        return validated;
    }

    public boolean isMetered() {
        return metered;
    }

    public boolean isNotRoaming() {
        return notRoaming;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof NetworkState)) {
            return false;
        }
        NetworkState state = (NetworkState) other;
        return connected == state.connected && validated == state.validated
                && metered == state.metered && notRoaming == state.notRoaming;
    }

    @Override
    public int hashCode() {
        // Each flag has its own bit, so the 16 combinations get distinct codes from 0 to 15;
        // connected, validated, metered and roaming gives 8 + 4 + 2 + 0 = 14.
        return (connected ? 8 : 0) + (validated ? 4 : 0) + (metered ? 2 : 0) + (notRoaming ? 1 : 0);
    }
}
