/*
 * Value object describing one SIM slot: its slot index, subscription id, phone number, carrier
 * name and optional ICCID, with equality, hashing and a readable toString over those fields.
 */
package com.quadetec.mobilego.util;

import hashing.HashUtils;
import app.di2.Utils;
import app.common.AppLogger;

public final class SimSlotProfile {
    public final int slotIndex;
    public final int subscriptionId;
    public final String phoneNumber;
    public final String carrierName;
    public final String iccid;

    public SimSlotProfile(int slotIndex, int subscriptionId, String phoneNumber, String carrierName, String iccid) {
        this.slotIndex = slotIndex;
        this.subscriptionId = subscriptionId;
        this.phoneNumber = phoneNumber;
        this.carrierName = carrierName;
        this.iccid = iccid;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof SimSlotProfile)) {
            return false;
        }
        SimSlotProfile that = (SimSlotProfile) other;
        // phoneNumber and carrierName are compared with equals and must be non-null, while iccid
        // may be null on either side.
        return this.slotIndex == that.slotIndex && this.subscriptionId == that.subscriptionId && this.phoneNumber.equals(that.phoneNumber) && this.carrierName.equals(that.carrierName) && kotlin.jvm.internal.Intrinsics.areEqual(this.iccid, that.iccid);
    }

    @Override
    public final int hashCode() {
        int slotHash = Integer.hashCode(this.slotIndex);
        // Folds the fields in constructor order with multiplier 31, adds 0 for a null iccid, then
        // multiplies the total by 31 once more. Equal profiles always hash alike because the same
        // fields drive equals.
        return (HashUtils.mixString(HashUtils.mixString(HashUtils.mixInt(this.subscriptionId, slotHash * 0x1F, 0x1F), this.phoneNumber, 0x1F), this.carrierName, 0x1F) + (this.iccid == null ? 0 : this.iccid.hashCode())) * 0x1F;
    }

    @Override
    public final String toString() {
        // The output always ends with the fixed text ", imsi=null)", since no IMSI field is held.
        StringBuilder builder = AppLogger.startBuilder(this.slotIndex, this.subscriptionId, "SimSlotProfile(slotIndex=", ", subscriptionId=", ", phoneNumber=");
        Utils.appendStrings4(builder, this.phoneNumber, ", carrierName=", this.carrierName, ", iccid=");
        return Utils.appendStrings(builder, this.iccid, ", imsi=null)");
    }
}
