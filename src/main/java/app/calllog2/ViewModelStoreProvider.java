/*
 * Supplies either the ViewModelStore or the default CreationExtras of a ViewModelStoreOwner held
 * in a Lazy, as a zero-argument function that ViewModelLazy can use as a producer. The Lazy is
 * only resolved when invoke runs, so building these providers in a fragment constructor never
 * touches the owner early. ContactsFragment builds two of them over the same Lazy: index 0 as the
 * store producer and index 1 as the extras producer.
 */
package app.calllog2;

import androidx.lifecycle.HasDefaultViewModelProviderFactory;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.lifecycle.viewmodel.CreationExtras;

import kotlin.Lazy;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

// Even indices supply the owner's ViewModelStore, odd ones its default CreationExtras.
public final class ViewModelStoreProvider extends Lambda implements Function0 {
    /**
     * Selects the branch in invoke: 0, 2 and 4 return the store, while 1, 3 and every other value,
     * including negatives, reach the extras branches.
     */
    public final int index;
    /**
     * Always the Lazy passed to the constructor, stored as Object and cast back on each call.
     */
    public final Object owner;

    public ViewModelStoreProvider(Lazy lazyValue, int index) {
        // Arity 0 matches Function0.
        super(0);
        this.index = index;
        this.owner = lazyValue;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        HasDefaultViewModelProviderFactory obj;
        switch (this.index) {
            case 0:
                // getValue resolves the owner on the first call; later calls reuse the same owner.
                return ((ViewModelStoreOwner) ((Lazy) this.owner).getValue()).getViewModelStore();
            case 1:
                ViewModelStoreOwner viewModelStoreOwner = (ViewModelStoreOwner) ((Lazy) this.owner).getValue();
                // Owners that don't implement HasDefaultViewModelProviderFactory get
                // CreationExtras.Empty instead of null.
                if (viewModelStoreOwner instanceof HasDefaultViewModelProviderFactory) {
                    obj = (HasDefaultViewModelProviderFactory) viewModelStoreOwner;
                } else {
                    obj = null;
                }
                if (obj != null) {
                    return obj.getDefaultViewModelCreationExtras();
                }
                return CreationExtras.Empty.INSTANCE;
            case 2:
                return ((ViewModelStoreOwner) ((Lazy) this.owner).getValue()).getViewModelStore();
            case 3:
                ViewModelStoreOwner viewModelStoreOwner2 = (ViewModelStoreOwner) ((Lazy) this.owner).getValue();
                if (viewModelStoreOwner2 instanceof HasDefaultViewModelProviderFactory) {
                    obj = (HasDefaultViewModelProviderFactory) viewModelStoreOwner2;
                } else {
                    obj = null;
                }
                if (obj != null) {
                    return obj.getDefaultViewModelCreationExtras();
                }
                return CreationExtras.Empty.INSTANCE;
            case 4:
                return ((ViewModelStoreOwner) ((Lazy) this.owner).getValue()).getViewModelStore();
            default:
                ViewModelStoreOwner viewModelStoreOwner3 = (ViewModelStoreOwner) ((Lazy) this.owner).getValue();
                if (viewModelStoreOwner3 instanceof HasDefaultViewModelProviderFactory) {
                    obj = (HasDefaultViewModelProviderFactory) viewModelStoreOwner3;
                } else {
                    obj = null;
                }
                if (obj != null) {
                    return obj.getDefaultViewModelCreationExtras();
                }
                return CreationExtras.Empty.INSTANCE;
        }
    }
}
