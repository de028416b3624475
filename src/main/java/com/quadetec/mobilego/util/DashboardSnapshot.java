/*
 * Immutable bundle of the dashboard's three data sources: agent dashboard stats, today's call
 * stats and task analytics, compared, hashed and printed field by field.
 */
package com.quadetec.mobilego.util;

import com.quadetec.mobilego.data.remote.models.response.AgentDashboardStatsResponse;
import com.quadetec.mobilego.data.remote.models.response.TaskAnalyticsStatsResponse;

import kotlin.jvm.internal.Intrinsics;

public final class DashboardSnapshot {
    public final AgentDashboardStatsResponse agentStats;
    public final DashboardCallStatsHelper.CallDayStats callStatsToday;
    public final TaskAnalyticsStatsResponse taskAnalytics;

    public DashboardSnapshot(AgentDashboardStatsResponse agentStats, DashboardCallStatsHelper.CallDayStats callStatsToday, TaskAnalyticsStatsResponse taskAnalytics) {
        this.agentStats = agentStats;
        this.callStatsToday = callStatsToday;
        this.taskAnalytics = taskAnalytics;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof DashboardSnapshot)) return false;
        DashboardSnapshot dashboardSnapshot = (DashboardSnapshot) other;
        // Equality delegates to each response object's own equals through Intrinsics.areEqual, so
        // two snapshots match only when all three parts compare equal.
        return Intrinsics.areEqual(this.agentStats, dashboardSnapshot.agentStats) && Intrinsics.areEqual(this.callStatsToday, dashboardSnapshot.callStatsToday) && Intrinsics.areEqual(this.taskAnalytics, dashboardSnapshot.taskAnalytics);
    }

    @Override
    public int hashCode() {
        int hash = this.agentStats.hashCode();
        hash = hash * 31 + this.callStatsToday.hashCode();
        // taskAnalytics is the only field given a null fallback of 0 in the hash, so it is the one
        // part the snapshot treats as optional.
        hash = hash * 31 + (this.taskAnalytics == null ? 0 : this.taskAnalytics.hashCode());
        return hash;
    }

    @Override
    public String toString() {
        // Printed under the label Snapshot, the same label DeviceGuardSnapshot uses.
        return "Snapshot(" +
                "agentStats=" + this.agentStats + ", " +
                "callStatsToday=" + this.callStatsToday + ", " +
                "taskAnalytics=" + this.taskAnalytics +
                ")";
    }
}
