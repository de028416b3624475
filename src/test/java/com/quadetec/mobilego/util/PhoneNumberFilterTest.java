package com.quadetec.mobilego.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import org.junit.After;
import org.junit.Test;

/** Blocked-number matching on the last ten digits, with the allow list winning. */
public class PhoneNumberFilterTest {

    @After
    public void clear() {
        PhoneNumberFilter.blockedNumbers.clear();
        PhoneNumberFilter.allowedNumbers.clear();
    }

    @Test
    public void blockListMatchesAnyFormattingOfTheLastTenDigits() {
        PhoneNumberFilter.updateBlockedNumbers(new ArrayList<>(Arrays.asList("+91 98765-43210", "98765 43210", "n/a")));
        assertEquals(1, PhoneNumberFilter.blockedNumbers.size());
        assertTrue(PhoneNumberFilter.isBlocked("09876543210"));
        assertFalse(PhoneNumberFilter.isBlocked("9876543211"));
        assertFalse(PhoneNumberFilter.isBlocked("unknown"));

        PhoneNumberFilter.allowedNumbers.add("9876543210");
        assertFalse(PhoneNumberFilter.isBlocked("+919876543210"));
    }
}
