package com.quadetec.mobilego;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSubscriptionManager.SubscriptionInfoBuilder;

/**
 * Stands in for the device's SIM cards: puts active subscriptions (slot i gets the i-th number)
 * into Robolectric's SubscriptionManager, which the app reads for its SIM slots. Used by the
 * start harness (-Dsim=NUMBER[,NUMBER]) and by the SIM tests.
 */
public final class Sims {
    private Sims() {
    }

    public static void insert(String... numbers) {
        SubscriptionInfo[] infos = new SubscriptionInfo[numbers.length];
        for (int slot = 0; slot < numbers.length; slot++) {
            infos[slot] = SubscriptionInfoBuilder.newBuilder()
                    .setId(slot + 1)
                    .setSimSlotIndex(slot)
                    .setNumber(numbers[slot])
                    .setCarrierName("Carrier " + (slot + 1))
                    .setDisplayName("SIM " + (slot + 1))
                    .setIccId("8991000000000000000" + (slot + 1))
                    .buildSubscriptionInfo();
        }
        SubscriptionManager sm = (SubscriptionManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
        shadowOf(sm).setActiveSubscriptionInfos(infos);
    }
}
