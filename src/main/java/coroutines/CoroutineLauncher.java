/*
 * Starts a coroutine from Java with Kotlin's default arguments spelled out by a mask: bit 0x1
 * means no context was given (EmptyCoroutineContext), bit 0x2 means no start mode was given
 * (CoroutineStart.DEFAULT); otherwise start is the CoroutineStart ordinal. Returns the Job.
 */
package coroutines;

import kotlin.coroutines.CoroutineContext;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class CoroutineLauncher {
    private CoroutineLauncher() {
    }

    public static Job launch(CoroutineScope scope, CoroutineContext context, int start, Function2 block, int defaultsMask) {
        CoroutineContext ctx = (defaultsMask & 0x1) != 0 || context == null ? EmptyCoroutineContext.INSTANCE : context;
        CoroutineStart mode = (defaultsMask & 0x2) != 0 ? CoroutineStart.DEFAULT : CoroutineStart.values()[start];
        return BuildersKt.launch(scope, ctx, mode, block);
    }
}
