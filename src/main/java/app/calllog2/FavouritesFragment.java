/*
 * Shows the user's favourite contacts in a list and wires the fragment into Hilt. Hilt support
 * rests on two lazily created, shared objects: a component context wrapper made once on first
 * attach, and a component manager made under a lock. On attach the fragment resolves its entry
 * point once. The view is inflated and bound in onCreateView, then set up in onViewCreated, which
 * attaches the adapter, observes three CallViewModel streams and loads the favourites. The view
 * model reloads the favourites on every resume, and the binding is dropped when the view is
 * destroyed.
 */
package app.calllog2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.alerts.LifecycleCallbackAdapter;
import app.activities.ContactActionCallback;
import app.ui.actions.FactoryProvider;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.viewmodel.CallViewModel;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelStoreOwner;
import androidx.viewbinding.ViewBindings;
import com.quadetec.mobilego.databinding.FragmentFavouritesBinding;
import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.LazyThreadSafetyMode;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;

@AndroidEntryPoint
public final class FavouritesFragment extends Fragment implements GeneratedComponentManagerHolder {
    /**
     * Created once by initializeComponentContext and then returned by getContext, so every later
     * caller gets the same wrapper around the first attached context.
     */
    public ContextWrapper componentContext;
    public boolean disableGetContextFix;
    public volatile FragmentComponentManager componentManager;
    /**
     * Non-null only between a successful onCreateView and onDestroyView; onViewCreated reads the
     * RecyclerView from its field recyclerFavourites.
     */
    public FragmentFavouritesBinding binding;
    public final Object componentManagerLock = new Object();
    /**
     * Shared by both onAttach overloads so that the entry point is resolved at most once,
     * whichever overload the platform calls.
     */
    public boolean injected = false;

    public final ViewModelLazy viewModelLazy;

    public final ContactListAdapter adapter;

    public FavouritesFragment() {
        Function0 ownerProducer = () -> this;
        Lazy ownerLazy = LazyKt.lazy(LazyThreadSafetyMode.NONE, () -> (ViewModelStoreOwner) ownerProducer.invoke());
        // getViewModel reads the CallViewModel through this field's getValue, so every call site
        // goes through the same holder.
        this.viewModelLazy = new ViewModelLazy(Reflection.getOrCreateKotlinClass(CallViewModel.class), new ViewModelStoreProvider(ownerLazy, 2), new FactoryProvider(5, this, ownerLazy), new ViewModelStoreProvider(ownerLazy, 3));
        // Built in the constructor, so the adapter outlives each view and is reattached to every
        // new RecyclerView in onViewCreated; FavouritesStateHandler kind 0 goes to the adapter,
        // while kinds 1 to 3 serve as observers.
        this.adapter = new ContactListAdapter(new FavouritesStateHandler(this, 0), new ContactActionCallback(4, this));
    }

    @Override
    public final void onAttach(Context context) {
        super.onAttach(context);
        initializeComponentContext();
        if (!injected) {
            injected = true;
            // Resolves the generated entry point; this fragment has no members to inject.
            FragmentEntryPoint entryPoint = (FragmentEntryPoint) generatedComponent();
            FavouritesFragment fragment = (FavouritesFragment) UnsafeCasts.unsafeCast(this);
        }
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper context = this.componentContext;
        // If a wrapper already exists it must belong to this same activity; a fragment re-attached
        // to a different activity fails here instead of keeping a wrapper built on the old one.
        Preconditions.checkState(context == null || FragmentComponentManager.findActivity(context) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        if (!injected) {
            injected = true;
            // Resolves the generated entry point; this fragment has no members to inject.
            FragmentEntryPoint entryPoint = (FragmentEntryPoint) generatedComponent();
            FavouritesFragment fragment = (FavouritesFragment) UnsafeCasts.unsafeCast(this);
        }
    }

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the volatile field lets the unlocked check see a fully built
        // manager, and the second check inside the lock ensures that concurrent callers create
        // only one.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final Context getContext() {
        // When the fragment has no base context, such as after detaching, null is returned instead
        // of the old wrapper, unless the fix is disabled, in which case the cached wrapper is
        // still returned.
        if (super.getContext() == null && !disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return componentContext;
    }

    @Override
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initializeComponentContext() {
        // Only the first call builds the wrapper and reads the fix flag; later calls do nothing,
        // so both values stay tied to the first context.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        View inflate = layoutInflater.inflate(R.layout.fragment_favourites, viewGroup, false);
        // missingId always holds the id currently being checked, so the exception names the first
        // required view that is absent; for example, if et_search is absent, the message names
        // et_search. card_search and et_search are only checked, not kept in the binding.
        int missingId = R.id.card_search;
        if (((CardView) ViewBindings.findChildViewById(inflate, R.id.card_search)) != null) {
            missingId = R.id.et_search;
            if (((EditText) ViewBindings.findChildViewById(inflate, R.id.et_search)) != null) {
                missingId = R.id.layout_empty;
                LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.layout_empty);
                if (linearLayout != null) {
                    missingId = R.id.recycler_favourites;
                    RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, R.id.recycler_favourites);
                    if (recyclerView != null) {
                        missingId = R.id.text_empty;
                        TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.text_empty);
                        if (textView != null) {
                            missingId = R.id.text_empty_description;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.text_empty_description);
                            if (textView2 != null) {
                                LinearLayout linearLayout2 = (LinearLayout) inflate;
                                this.binding = new FragmentFavouritesBinding(linearLayout2, linearLayout, recyclerView, textView, textView2);
                                return linearLayout2;
                            }
                        }
                    }
                }
            }
        }
        String resourceName = inflate.getResources().getResourceName(missingId);
        // Reached only when some required view in the layout is missing.
        throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
    }

    @Override
    public final void onDestroyView() {
        super.onDestroyView();
        // Releases the destroyed view hierarchy; the next onCreateView builds a fresh binding.
        if (this.binding != null) ((RecyclerView) this.binding.recyclerFavourites).setAdapter(null);
        this.binding = null;
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // The cloned inflater carries the Hilt wrapper, so views inflated through it see the
        // component context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Runs on every resume; on first display both onViewCreated and this method call
        // loadFavourites.
        getViewModel().loadFavourites();
    }

    @Override
    public final void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        FragmentFavouritesBinding currentBinding = this.binding;
        Intrinsics.checkNotNull(currentBinding);
        RecyclerView recyclerView = (RecyclerView) currentBinding.recyclerFavourites;
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(this.adapter);
        // Observers use the view lifecycle owner, so they are removed when the view is destroyed
        // and are not stacked again after recreation; handler kinds 1, 2 and 3 handle the
        // favourites list, block result and unblock result.
        getViewModel().getFavourites().observe(getViewLifecycleOwner(), new LifecycleCallbackAdapter(new FavouritesStateHandler(this, 1), 13));
        getViewModel().getBlockResult().observe(getViewLifecycleOwner(), new LifecycleCallbackAdapter(new FavouritesStateHandler(this, 2), 13));
        getViewModel().getUnblockResult().observe(getViewLifecycleOwner(), new LifecycleCallbackAdapter(new FavouritesStateHandler(this, 3), 13));
        getViewModel().loadFavourites();
    }

    public final CallViewModel getViewModel() {
        return (CallViewModel) this.viewModelLazy.getValue();
    }
}
