/*
 * An immutable set of five daily call counters: calls, total duration, missed, incoming and
 * outgoing. It also provides a shared all-zero EMPTY instance. Equality and hashing cover all five
 * values in declaration order.
 */
package app.dashboard;

public final class TodayCallStats {
    /**
     * A shared all-zero instance. Because equality is by value, any newly built (0, 0, 0, 0, 0)
     * also equals EMPTY.
     */
    public static final TodayCallStats EMPTY = new TodayCallStats(0, 0, 0, 0, 0);
    public final int callsToday;
    public final int totalDuration;
    public final int missedCalls;
    public final int incomingCalls;
    public final int outgoingCalls;

    public TodayCallStats(int callsToday, int totalDuration, int missedCalls, int incomingCalls, int outgoingCalls) {
        this.callsToday = callsToday;
        this.totalDuration = totalDuration;
        this.missedCalls = missedCalls;
        this.incomingCalls = incomingCalls;
        this.outgoingCalls = outgoingCalls;
    }

    /**
     * Compares the five counters in declaration order and stops at the first difference.
     */
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof TodayCallStats other)) return false;
        if (this.callsToday != other.callsToday) return false;
        if (this.totalDuration != other.totalDuration) return false;
        if (this.missedCalls != other.missedCalls) return false;
        if (this.incomingCalls != other.incomingCalls) return false;
        return this.outgoingCalls == other.outgoingCalls;
    }

    /**
     * Multiplies by 31 and adds each counter in turn. For example, (1, 2, 0, 0, 0) gives 1*31+2 =
     * 33, then 1023, then 31713, then 983103.
     */
    public final int hashCode() {
        int result = Integer.hashCode(this.callsToday);
        result = result * 31 + Integer.hashCode(this.totalDuration);
        result = result * 31 + Integer.hashCode(this.missedCalls);
        result = result * 31 + Integer.hashCode(this.incomingCalls);
        return result * 31 + Integer.hashCode(this.outgoingCalls);
    }

    /**
     * Prints the five counters by name in constructor order.
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("TodayCallStats(callsToday=");
        sb.append(this.callsToday);
        sb.append(", totalDuration=");
        sb.append(this.totalDuration);
        sb.append(", missedCalls=");
        sb.append(this.missedCalls);
        sb.append(", incomingCalls=");
        sb.append(this.incomingCalls);
        sb.append(", outgoingCalls=");
        sb.append(this.outgoingCalls);
        sb.append(")");
        return sb.toString();
    }
}
