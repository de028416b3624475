/*
 * Immutable pair of boolean login flags that compares by value; equals needs both flags to match,
 * and toString prints both.
 */
package app.dashboard;

public final class UserLoginOutcome {
    public final boolean registeredSimAbsentOnDevice;
    public final boolean requiresIxveZo;

    /**
     * The constructor takes requiresIxveZo first, the reverse of the field declaration
     * order, so callers must pass the arguments in this order.
     */
    public UserLoginOutcome(boolean requiresIxveZo, boolean registeredSimAbsentOnDevice) {
        this.requiresIxveZo = requiresIxveZo;
        this.registeredSimAbsentOnDevice = registeredSimAbsentOnDevice;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof UserLoginOutcome)) {
            return false;
        }
        UserLoginOutcome userLoginOutcome = (UserLoginOutcome) obj;
        if (this.requiresIxveZo != userLoginOutcome.requiresIxveZo) {
            return false;
        }
        return this.registeredSimAbsentOnDevice == userLoginOutcome.registeredSimAbsentOnDevice;
    }

    public final int hashCode() {
        // Boolean.hashCode gives 1231 for true and 1237 for false, so requiresIxveZo true
        // with registeredSimAbsentOnDevice false yields 1237 + 1231 * 31 = 39398.
        return Boolean.hashCode(this.registeredSimAbsentOnDevice) + (Boolean.hashCode(this.requiresIxveZo) * 31);
    }

    public final String toString() {
        return "UserLoginOutcome(requiresIxveZo=" + this.requiresIxveZo + ", registeredSimAbsentOnDevice=" + this.registeredSimAbsentOnDevice + ")";
    }
}
