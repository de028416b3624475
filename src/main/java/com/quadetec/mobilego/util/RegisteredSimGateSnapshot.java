/*
 * Immutable pair of a resolved registered line and an optional registration slot, compared by
 * value so that two snapshots of the same state are equal and hash alike; a null regSlot is
 * compared null-safely.
 */
package com.quadetec.mobilego.util;


public final class RegisteredSimGateSnapshot {
    public final RegisteredLineResolution line;
    public final Integer regSlot;

    public RegisteredSimGateSnapshot(RegisteredLineResolution line, Integer regSlot) {
        this.line = line;
        this.regSlot = regSlot;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RegisteredSimGateSnapshot)) {
            return false;
        }
        RegisteredSimGateSnapshot registeredSimGateSnapshot = (RegisteredSimGateSnapshot) other;
        return kotlin.jvm.internal.Intrinsics.areEqual(this.line, registeredSimGateSnapshot.line) && kotlin.jvm.internal.Intrinsics.areEqual(this.regSlot, registeredSimGateSnapshot.regSlot);
    }

    @Override
    public final int hashCode() {
        // Combines the parts as the line hash times 31 plus the slot hash, using 0 for a null
        // slot; line is dereferenced here, so it must be non-null.
        int hashCode = this.line.hashCode() * 31;
        Integer slot = this.regSlot;
        return hashCode + (slot == null ? 0 : slot.hashCode());
    }

    @Override
    public final String toString() {
        return "RegisteredSimGateSnapshot(line=" + this.line + ", regSlot=" + this.regSlot + ")";
    }
}
