/*
 * Three-argument function that unboxes its first argument as a Long, reads
 * ActivityDetailActivity.stable, null-checks its second argument as a String, and returns Unit.
 */
package app.activities;

import com.quadetec.mobilego.presentation.ui.screens.activities.ActivityDetailActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class UnitCallback implements Function3 {
    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        ((Long) obj).longValue();
        int i = ActivityDetailActivity.stable;
        Intrinsics.checkNotNullParameter((String) obj2, "<unused var>");
        return Unit.INSTANCE;
    }
}
