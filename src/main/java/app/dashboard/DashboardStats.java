/*
 * An immutable snapshot of nine integer dashboard counters covering calls, durations, breaks,
 * missed, incoming and outgoing calls, call-backs and reminders. Two snapshots compare equal only
 * when every counter matches. hashCode folds the same nine values in the same order, so equal
 * snapshots always hash alike.
 */
package app.dashboard;

public final class DashboardStats {
    public final int callsToday;
    /**
     * totalDuration and breakDuration are stored exactly as passed. No unit conversion or range
     * check happens here, so the producer's unit carries through unchanged.
     */
    public final int totalDuration;
    public final int breaksToday;
    public final int breakDuration;
    public final int missedCalls;
    public final int incomingCalls;
    public final int outgoingCalls;
    public final int callBacks;
    public final int reminders;

    /** All nine counters at zero. */
    public DashboardStats() {
        this(0, 0, 0, 0, 0, 0, 0, 0, 0);
    }

    public DashboardStats(int callsToday, int totalDuration, int breaksToday, int breakDuration, int missedCalls, int incomingCalls, int outgoingCalls, int callBacks, int reminders) {
        this.callsToday = callsToday;
        this.totalDuration = totalDuration;
        this.breaksToday = breaksToday;
        this.breakDuration = breakDuration;
        this.missedCalls = missedCalls;
        this.incomingCalls = incomingCalls;
        this.outgoingCalls = outgoingCalls;
        this.callBacks = callBacks;
        this.reminders = reminders;
    }

    /**
     * Compares the counters one by one in declaration order and stops at the first mismatch, so a
     * change in any single counter makes two snapshots unequal.
     */
    public final boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof DashboardStats other)) return false;
        if (this.callsToday != other.callsToday) return false;
        if (this.totalDuration != other.totalDuration) return false;
        if (this.breaksToday != other.breaksToday) return false;
        if (this.breakDuration != other.breakDuration) return false;
        if (this.missedCalls != other.missedCalls) return false;
        if (this.incomingCalls != other.incomingCalls) return false;
        if (this.outgoingCalls != other.outgoingCalls) return false;
        if (this.callBacks != other.callBacks) return false;
        return this.reminders == other.reminders;
    }

    /**
     * Multiplies by 31 and adds each counter's hash in declaration order, so the position of a
     * counter affects the result. With every counter at 0 the result is 0. With only reminders = 1
     * it is 1, and with only callBacks = 1 it is 31.
     */
    public final int hashCode() {
        int result = Integer.hashCode(this.callsToday);
        result = result * 31 + Integer.hashCode(this.totalDuration);
        result = result * 31 + Integer.hashCode(this.breaksToday);
        result = result * 31 + Integer.hashCode(this.breakDuration);
        result = result * 31 + Integer.hashCode(this.missedCalls);
        result = result * 31 + Integer.hashCode(this.incomingCalls);
        result = result * 31 + Integer.hashCode(this.outgoingCalls);
        result = result * 31 + Integer.hashCode(this.callBacks);
        result = result * 31 + Integer.hashCode(this.reminders);
        return result;
    }

    /**
     * Prints every counter by name in constructor order, for example "DashboardStats(callsToday=0,
     * totalDuration=0, …, reminders=0)".
     */
    public final String toString() {
        StringBuilder sb = new StringBuilder("DashboardStats(callsToday=");
        sb.append(this.callsToday);
        sb.append(", totalDuration=");
        sb.append(this.totalDuration);
        sb.append(", breaksToday=");
        sb.append(this.breaksToday);
        sb.append(", breakDuration=");
        sb.append(this.breakDuration);
        sb.append(", missedCalls=");
        sb.append(this.missedCalls);
        sb.append(", incomingCalls=");
        sb.append(this.incomingCalls);
        sb.append(", outgoingCalls=");
        sb.append(this.outgoingCalls);
        sb.append(", callBacks=");
        sb.append(this.callBacks);
        sb.append(", reminders=");
        sb.append(this.reminders);
        sb.append(")");
        return sb.toString();
    }
}
