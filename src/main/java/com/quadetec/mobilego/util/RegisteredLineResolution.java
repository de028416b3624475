/*
 * Value pair of an optional expected subscription id and a count of active subscriptions, with
 * field-wise equality and a matching hash.
 */
package com.quadetec.mobilego.util;

import kotlin.jvm.internal.Intrinsics;

public final class RegisteredLineResolution {
  public final Integer expectedSubscriptionId;
  public final int activeSubscriptionCount;


    /**
     * The count comes first in the constructor but second in the fields and in toString, so
     * callers must pass the arguments in this order.
     */
    public RegisteredLineResolution(int activeSubscriptionCount, Integer expectedSubscriptionId) {
        this.expectedSubscriptionId = expectedSubscriptionId;
        this.activeSubscriptionCount = activeSubscriptionCount;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof RegisteredLineResolution)) {
            return false;
        } else {
            RegisteredLineResolution registeredlineresolution = (RegisteredLineResolution) other;
            if (!Intrinsics.areEqual(expectedSubscriptionId, registeredlineresolution.expectedSubscriptionId)) {
                return false;
            }
            if (activeSubscriptionCount != registeredlineresolution.activeSubscriptionCount) {
                return false;
            }
            return true;
        }
    }

    @Override
    public int hashCode() {
        int i = 0;
        Integer em = this.expectedSubscriptionId;
        i = em == null ? 0 : em.hashCode();
        // 31 times the id hash plus the count, with a null id counting as 0: a null id with count
        // 2 hashes to 2.
        return (Integer.hashCode(this.activeSubscriptionCount) + (i * 31));
    }

    @Override
    public String toString() {
        return (("RegisteredLineResolution(expectedSubscriptionId=" + expectedSubscriptionId) + ", activeSubscriptionCount=" + activeSubscriptionCount + ")");
    }

}
