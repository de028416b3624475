package comparators;

import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class ComparableOrderTest {

    @Test
    public void ascendingAndDescendingOrderAndReverseEachOther() {
        assertTrue(ComparableOrder.ASCENDING.compare(1, 2) < 0);
        assertTrue(ComparableOrder.DESCENDING.compare(1, 2) > 0);
        assertSame(ComparableOrder.DESCENDING, ComparableOrder.ASCENDING.reversed());
        assertSame(ComparableOrder.ASCENDING, ComparableOrder.DESCENDING.reversed());
    }
}
