/*
 * Adapts one function object of type Function1 to the Observer and FunctionAdapter interfaces, with an integer kind
 * choosing the handler type the delegate is cast to. b(Object) forwards each value to that
 * handler's invoke, and a() hands back the delegate. equals and hashCode both defer to the
 * delegate, so two adapters wrapping the same handler compare equal and hash alike whatever their
 * kinds. Every method casts first, so the delegate must be the type its kind names or the call
 * throws ClassCastException.
 */
package app.injection;

import androidx.lifecycle.Observer;

import app.auth.ui.LoginStateHandler;
import app.callbacks.CallbacksObserver;
import app.callqueue.PendingDispositionsHandler;
import app.calllog.MultiActionLambda;
import app.weldeto.CampaignListHandler;

import com.quadetec.mobilego.util.UiActionHandler;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.FunctionAdapter;

public final class ObserverFunctionAdapter implements Observer, FunctionAdapter {
    /**
     * The wrapped function is never reassigned, so b, equals, hashCode and a() always act on the
     * same object.
     */
    public final Function1 delegate;
    /**
     * Values 0 through 7 each have their own label; any other value reaches the
     * CampaignListHandler default in every method.
     */
    public final int kind;
    
    public ObserverFunctionAdapter(Function1 function, int discriminator) {
        kind = discriminator;
        delegate = function;
    }
    
    @Override
    public final void onChanged(Object t) {
        // Kinds 2, 4 and 6 share the UiActionHandler cast, so for those kinds forwarding behaves
        // the same.
        switch (kind) {
            case 2:
                ((UiActionHandler) delegate).invoke(t);
                break;
                
            case 3:
                ((LoginStateHandler) delegate).invoke(t);
                break;
           
            // The default sits between labels, but Java tries 0 through 7 first, so only an
            // unlisted kind, for example 8, lands here.
            default:
                ((CampaignListHandler) delegate).invoke(t);
                break;
            
            case 7:
                ((PendingDispositionsHandler) delegate).invoke(t);
                break;
            
            case 4:
                ((UiActionHandler) delegate).invoke(t);
                break;
            
            case 5:
                ((CallbacksObserver) delegate).invoke(t);
                break;
            
            case 6:
                ((UiActionHandler) delegate).invoke(t);
                break;
            
            case 1:
                ((MultiActionLambda) delegate).invoke(t);
                break;
                
            case 0:
                ((TeamStateHandler) delegate).invoke(t);
                break;
        }
    }
    
    @Override
    public final boolean equals(Object other) {
        switch (kind) {
            case 2: {
                // Both interfaces are required, so an object that implements only FunctionAdapter is unequal
                // even if its a() returns this delegate; otherwise the delegate's own equals
                // decides, comparing against the other object's a().
                if ((other instanceof Observer) && other instanceof FunctionAdapter) {
                    return ((UiActionHandler) delegate).equals(((FunctionAdapter) other).getFunctionDelegate());
                } else {
                    return false;
                }
            }
            
            case 3:
                if ((other instanceof Observer) && other instanceof FunctionAdapter) {
                    return ((LoginStateHandler) delegate).equals(((FunctionAdapter) other).getFunctionDelegate());
                } else {
                    return false;
                }
           
            // The default comparison is the same as in every other case; only the cast differs, so
            // a delegate of the wrong type throws instead of returning false.
            default:
                if ((other instanceof Observer) && other instanceof FunctionAdapter) {
                    return ((CampaignListHandler) delegate).equals(((FunctionAdapter) other).getFunctionDelegate());
                } else {
                    return false;
                }
            
            case 7:
                if ((other instanceof Observer) && other instanceof FunctionAdapter) {
                    return ((PendingDispositionsHandler) delegate).equals(((FunctionAdapter) other).getFunctionDelegate());
                } else {
                    return false;
                }
           
            case 4:
                if ((other instanceof Observer) && other instanceof FunctionAdapter) {
                    return ((UiActionHandler) delegate).equals(((FunctionAdapter) other).getFunctionDelegate());
                } else {
                    return false;
                }
            
            case 5:
                if ((other instanceof Observer) && other instanceof FunctionAdapter) {
                    return ((CallbacksObserver) delegate).equals(((FunctionAdapter) other).getFunctionDelegate());
                } else {
                    return false;
                }
            
            case 6:
                if ((other instanceof Observer) && other instanceof FunctionAdapter) {
                    return ((UiActionHandler) delegate).equals(((FunctionAdapter) other).getFunctionDelegate());
                } else {
                    return false;
                }
                
           
            case 1:
                if ((other instanceof Observer) && other instanceof FunctionAdapter) {
                    return ((MultiActionLambda) delegate).equals(((FunctionAdapter) other).getFunctionDelegate());
                } else {
                    return false;
                }
            
            case 0:
                if ((other instanceof Observer) && other instanceof FunctionAdapter) {
                    return ((TeamStateHandler) delegate).equals(((FunctionAdapter) other).getFunctionDelegate());
                } else {
                    return false;
                }
        }
    }
    
    @Override
    public final int hashCode() {
        switch (kind) {
            case 2:
                // Returns the delegate's hash, which keeps it consistent with equals, since equals
                // also defers to the delegate.
                return ((UiActionHandler) delegate).hashCode();
            
            case 3:
                return ((LoginStateHandler) delegate).hashCode();
           
            default:
                return ((CampaignListHandler) delegate).hashCode();
            
            case 7:
                return ((PendingDispositionsHandler) delegate).hashCode();
            
            case 4:
                return ((UiActionHandler) delegate).hashCode();
            
            case 5:
                return ((CallbacksObserver) delegate).hashCode();
            
            case 6:
                return ((UiActionHandler) delegate).hashCode();
           
            case 1:
                return ((MultiActionLambda) delegate).hashCode();
            
            case 0:
                return ((TeamStateHandler) delegate).hashCode();
        }
    }
    
    @Override
    public final Function1 getFunctionDelegate() {
        // Each case returns the delegate object itself; the cast only checks its type, and another
        // adapter's equals calls this to get the handler it compares.
        switch (kind) {
            case 2:
                return ((UiActionHandler) delegate);
            
            case 3:
                return ((LoginStateHandler) delegate);
           
            default:
                return ((CampaignListHandler) delegate);
            
            case 7:
                return ((PendingDispositionsHandler) delegate);
            
            case 4:
                return ((UiActionHandler) delegate);
                
            case 5:
                return ((CallbacksObserver) delegate);
            
            case 6:
                return ((UiActionHandler) delegate);
           
            case 1:
                return ((MultiActionLambda) delegate);
            
            case 0:
                return ((TeamStateHandler) delegate);
        }
    }
}
