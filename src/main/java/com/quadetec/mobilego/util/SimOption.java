/*
 * One SIM pill of the dialer's SIM picker: its slot, whether it is the agent's registered SIM and
 * whether calls may be placed from it (MultiActionClickListener kind 1 lets only those be picked).
 */
package com.quadetec.mobilego.util;

public final class SimOption {
    public final int slotIndex;
    public final boolean isRegistered;
    public final boolean allowedForCalling;

    public SimOption(int slotIndex, boolean isRegistered, boolean allowedForCalling) {
        this.slotIndex = slotIndex;
        this.isRegistered = isRegistered;
        this.allowedForCalling = allowedForCalling;
    }

    @Override
    public String toString() {
        return "SimOption(slotIndex=" + slotIndex + ", isRegistered=" + isRegistered + ", allowedForCalling=" + allowedForCalling + ")";
    }
}
