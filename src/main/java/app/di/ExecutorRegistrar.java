/*
 * Gives the container one of four qualified Executor bindings, each passed through ExecutorsKt.from. The
 * shared constants serve as the four registrations, and kind chooses which qualifier each one asks
 * for.
 */
package app.di;

import androidx.lifecycle.d1_2;

import java.util.concurrent.Executor;

import u5.b_2;
import u5.c_2;

import v5.d_2;
import com.google.firebase.components.Qualified;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.ExecutorsKt;

public final class ExecutorRegistrar implements d_2 {

    public static final ExecutorRegistrar BACKGROUND_EXECUTOR = new ExecutorRegistrar(0);
    public static final ExecutorRegistrar LIGHTWEIGHT_EXECUTOR = new ExecutorRegistrar(1);
    public static final ExecutorRegistrar BLOCKING_EXECUTOR = new ExecutorRegistrar(2);
    public static final ExecutorRegistrar UI_EXECUTOR = new ExecutorRegistrar(3);
    /**
     * Any kind other than 0, 1 or 2 takes the default branch, so UI_EXECUTOR and any larger value
     * use the u5.d_2 qualifier.
     */
    public final int kind;

    public ExecutorRegistrar(int i) {
        this.kind = i;
    }

    // Each kind looks up the executor registered under a different qualifier
    @Override
    public final Object c(d1_2 container) {
        // Kind 0 asks for u5.a_2, 1 for c_2 and 2 for b_2. Each request to container.c uses a Qualified
        // built from the qualifier class and Executor.class, and the result goes through Intrinsics.checkNotNullExpressionValue
        // before the cast.
        switch (kind) {
            case 0:
                Object obj = container.c(new Qualified(u5.a_2.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue(obj, "c.get(Qualified.qualifie…a, Executor::class.java))");
                return ExecutorsKt.from((Executor) obj);
            case 1:
                Object obj2 = container.c(new Qualified(c_2.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue(obj2, "c.get(Qualified.qualifie…a, Executor::class.java))");
                return ExecutorsKt.from((Executor) obj2);
            case 2:
                Object obj3 = container.c(new Qualified(b_2.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue(obj3, "c.get(Qualified.qualifie…a, Executor::class.java))");
                return ExecutorsKt.from((Executor) obj3);
            default:
                Object obj4 = container.c(new Qualified(u5.d_2.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue(obj4, "c.get(Qualified.qualifie…a, Executor::class.java))");
                return ExecutorsKt.from((Executor) obj4);
        }
    }
}
