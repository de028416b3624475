/*
 * Predicate over map entries that the call registry uses when unregistering: invoke returns true
 * when the entry's value is the very same Call object as the captured one, compared by reference,
 * not by equals.
 */
package telecom.calls;

import android.telecom.Call;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/** Matches map entries whose value is the given call object. */
public final class CallEntryMatcher implements Function1 {
    public final int kind;
    public final Call call;

    public CallEntryMatcher(Call call, int kind) {
        this.kind = kind;
        this.call = call;
    }

    @Override
    public final Object invoke(Object obj) {
        // Both kinds run the same test; a null entry throws through the Kotlin check.
        switch (this.kind) {
            case 0: {
                Map.Entry entry = (Map.Entry) obj;
                Intrinsics.checkNotNullParameter(entry, "it");
                return Boolean.valueOf(entry.getValue() == this.call);
            }
            default: {
                Map.Entry entry = (Map.Entry) obj;
                Intrinsics.checkNotNullParameter(entry, "it");
                return Boolean.valueOf(entry.getValue() == this.call);
            }
        }
    }
}
