/*
 * Hilt's ComponentSupplier for the application: ApplicationComponentManager calls get() once, the
 * first time SimCallingApplication asks for its generated component, and keeps the result for the
 * whole process. The supplier is made with a kind and the object it serves; kind 13 is the
 * application, for which get() builds the singleton component over an ApplicationContextModule of
 * that application. No other kind is made anywhere, and any other value fails with an
 * AssertionError naming it.
 */
package di;

import android.content.Context;

import app.di2.ActivityComponentImpl;

import dagger.hilt.android.internal.modules.ApplicationContextModule;

public final class ComponentSupplier implements dagger.hilt.android.internal.managers.ComponentSupplier {
    public final int kind;
    /**
     * For kind 13, the Application whose context the singleton component hands out.
     */
    public final Object owner;

    public ComponentSupplier(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object get() {
        if (this.kind == 13) {
            return new ActivityComponentImpl(new ApplicationContextModule((Context) this.owner));
        }
        throw new AssertionError(this.kind);
    }
}
