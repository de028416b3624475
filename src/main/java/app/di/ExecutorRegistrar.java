/*
 * Gives the container one of four qualified Executor bindings, each passed through ExecutorsKt.from. The
 * shared constants serve as the four registrations, and kind chooses which qualifier each one asks
 * for.
 */
package app.di;

import com.google.firebase.components.ComponentContainer;

import java.util.concurrent.Executor;

import com.google.firebase.annotations.concurrent.Blocking;
import com.google.firebase.annotations.concurrent.Lightweight;

import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.Qualified;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.ExecutorsKt;

public final class ExecutorRegistrar implements ComponentFactory {

    public static final ExecutorRegistrar BACKGROUND_EXECUTOR = new ExecutorRegistrar(0);
    public static final ExecutorRegistrar LIGHTWEIGHT_EXECUTOR = new ExecutorRegistrar(1);
    public static final ExecutorRegistrar BLOCKING_EXECUTOR = new ExecutorRegistrar(2);
    public static final ExecutorRegistrar UI_EXECUTOR = new ExecutorRegistrar(3);
    /**
     * Any kind other than 0, 1 or 2 takes the default branch, so UI_EXECUTOR and any larger value
     * use the UiThread qualifier.
     */
    public final int kind;

    public ExecutorRegistrar(int i) {
        this.kind = i;
    }

    // Each kind looks up the executor registered under a different qualifier
    @Override
    public final Object create(ComponentContainer container) {
        // Kind 0 asks for Background, 1 for Lightweight and 2 for Blocking. Each request to container.get uses a Qualified
        // built from the qualifier class and Executor.class, and the result goes through Intrinsics.checkNotNullExpressionValue
        // before the cast.
        switch (kind) {
            case 0:
                Object obj = container.get(new Qualified(com.google.firebase.annotations.concurrent.Background.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue(obj, "c.get(Qualified.qualifie…a, Executor::class.java))");
                return ExecutorsKt.from((Executor) obj);
            case 1:
                Object obj2 = container.get(new Qualified(Lightweight.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue(obj2, "c.get(Qualified.qualifie…a, Executor::class.java))");
                return ExecutorsKt.from((Executor) obj2);
            case 2:
                Object obj3 = container.get(new Qualified(Blocking.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue(obj3, "c.get(Qualified.qualifie…a, Executor::class.java))");
                return ExecutorsKt.from((Executor) obj3);
            default:
                Object obj4 = container.get(new Qualified(com.google.firebase.annotations.concurrent.UiThread.class, Executor.class));
                Intrinsics.checkNotNullExpressionValue(obj4, "c.get(Qualified.qualifie…a, Executor::class.java))");
                return ExecutorsKt.from((Executor) obj4);
        }
    }
}
