/*
 * Hilt-injected fragment that lists contacts with a search bar, backed by CallViewModel. The
 * constructor wires a lazily created view model, the list adapter with its callbacks and a
 * READ_CONTACTS permission launcher. Attaching sets up the Hilt context wrapper and runs injection
 * once. onCreateView collects the layout's views into a SearchBarBinding, and onViewCreated uses
 * it to hook up the list, buttons, search watcher and three LiveData observers, then loads
 * contacts or asks for the permission. The binding exists only between onCreateView and
 * onDestroyView, so any view access outside that window throws.
 */
package app.calllog2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LiveData;
import androidx.lifecycle.ViewModelLazy;
import androidx.lifecycle.ViewModelProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.activities.ContactActionCallback;
import app.alerts.LifecycleCallbackAdapter;
import app.binding.SearchBarBinding;
import androidx.viewbinding.ViewBindings;
import app.dashboard2.SearchTextWatcher;
import app.injection.SwitchingCallback;
import app.ui.actions.FactoryProvider;
import app.util.DispositionUtils;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.presentation.viewmodel.CallViewModel;

import kotlin.Lazy;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Reflection;
import kotlin.reflect.KClass;
import kotlin.text.StringsKt;

import kotlinx.coroutines.Job;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.ViewModelStoreOwner;
import kotlin.jvm.functions.Function0;

@AndroidEntryPoint
public final class ContactsFragment extends Fragment implements GeneratedComponentManagerHolder {
    /**
     * Created once by initializeComponentContext from the base context and returned by getContext
     * from then on.
     */
    public ContextWrapper componentContext;
    /**
     * Read from the same base context when the wrapper is created, and it decides how getContext
     * behaves once the fragment is detached.
     */
    public boolean disableGetContextFix;
    /**
     * Volatile so the double-checked locking in componentManager() never hands out a partly built
     * manager.
     */
    public volatile FragmentComponentManager componentManager;
    /**
     * Non-null only between onCreateView and onDestroyView; every use goes through checkNotNull,
     * so access outside that window throws.
     */
    public SearchBarBinding binding;
    public Job listAdapter;
    /**
     * When true, onResume reloads contacts using the current search text.
     */
    public boolean needsRefresh;
    public final Object componentManagerLock = new Object();
    /**
     * Either onAttach overload may run, and this flag makes injection happen only on the first
     * one.
     */
    public boolean injected = false;
    public final ViewModelLazy viewModelDelegate;
    /**
     * Built in the constructor, so the same adapter is reattached when the view is recreated.
     */
    public final ContactListAdapter contactsAdapter;
    /**
     * Registered in the constructor because AndroidX requires registerForActivityResult to run
     * before the fragment is created.
     */
    public final ActivityResultLauncher permissionLauncher;

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Context context) {
        // The base context has to be attached before initializeComponentContext wraps it.
        super.onAttach(context);
        initializeComponentContext();
        if (!this.injected) {
            this.injected = true;
            CallHistoryFragmentEntryPoint injector = (CallHistoryFragmentEntryPoint) generatedComponent();
            ContactsFragment fragment = (ContactsFragment) UnsafeCasts.unsafeCast(this);
            // This only dereferences the component; no fields of this fragment are assigned here.
            injector.getClass();
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper contextWrapper = this.componentContext;
        // Fails when an existing wrapper belongs to a different activity, which happens if a
        // retained instance is attached again elsewhere.
        Preconditions.checkState(contextWrapper == null || FragmentComponentManager.findActivity(contextWrapper) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        if (!this.injected) {
            this.injected = true;
            CallHistoryFragmentEntryPoint injector = (CallHistoryFragmentEntryPoint) generatedComponent();
            ContactsFragment fragment = (ContactsFragment) UnsafeCasts.unsafeCast(this);
            injector.getClass();
        }
    }

    public ContactsFragment() {
        Function0 ownerProducer = () -> this;
        // One Lazy owner is shared by the store, extras and factory producers, so all three see
        // the same owner and it is resolved only on first use.
        Lazy owner = DispositionUtils.lazy(() -> (ViewModelStoreOwner) ownerProducer.invoke());
        KClass viewModelClass = Reflection.getOrCreateKotlinClass(CallViewModel.class);
        // Index 0 yields the owner's store and index 1 its creation extras, following
        // ViewModelStoreProvider's switch.
        ViewModelStoreProvider storeProducer = new ViewModelStoreProvider(owner, 0);
        ViewModelStoreProvider extrasProducer = new ViewModelStoreProvider(owner, 1);
        FactoryProvider factoryProducer = new FactoryProvider(4, this, owner);
        // CallViewModel is created on the first getValue call and cached in that store afterwards.
        this.viewModelDelegate = new ViewModelLazy(viewModelClass, storeProducer, factoryProducer, extrasProducer);
        ContactsUiCallback contactsUiCallback = new ContactsUiCallback(this, 0);
        ContactActionCallback contactActionCallback = new ContactActionCallback(3, this);
        // The adapter receives two callbacks bound to this fragment: index 0 of ContactsUiCallback
        // and index 3 of ContactActionCallback.
        this.contactsAdapter = new ContactListAdapter(contactsUiCallback, contactActionCallback);
        // The result goes to the SwitchingCallback given here, not back to onViewCreated.
        ActivityResultLauncher registerForActivityResult = registerForActivityResult(new ActivityResultContracts.RequestPermission(), (androidx.activity.result.ActivityResultCallback) new SwitchingCallback(23, this));
        Intrinsics.checkNotNullExpressionValue(registerForActivityResult, "registerForActivityResult(...)");
        this.permissionLauncher = registerForActivityResult;
    }

    @Override // dagger.hilt.internal.GeneratedComponentManagerHolder
    public final FragmentComponentManager componentManager() {
        // The unlocked check skips synchronization once the manager exists, and the second check
        // inside the lock stops two threads from each creating one.
        if (this.componentManager == null) {
            synchronized (this.componentManagerLock) {
                if (this.componentManager == null) {
                    this.componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return this.componentManager;
    }

    public final CallViewModel getViewModel() {
        return (CallViewModel) this.viewModelDelegate.getValue();
    }

    @Override // dagger.hilt.internal.GeneratedComponentManager
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override // androidx.fragment.app.Fragment
    public final Context getContext() {
        // After detach super.getContext() is null, so this returns null unless the fix is
        // disabled, in which case the wrapper created while attached is still returned.
        if (super.getContext() == null && !this.disableGetContextFix) {
            return null;
        }
        initializeComponentContext();
        return this.componentContext;
    }

    @Override // androidx.fragment.app.Fragment
    public final ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        // Wraps the default factory with Hilt's, so view models taken from this fragment's default
        // factory can be built by Hilt.
        return DefaultViewModelFactories.getFragmentFactory(this, super.getDefaultViewModelProviderFactory());
    }

    public final void initializeComponentContext() {
        // Runs only once; later calls keep the first wrapper even if the base context changes.
        if (this.componentContext == null) {
            this.componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            this.disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(inflater, "inflater");
        View inflate = inflater.inflate(R.layout.fragment_contacts, container, false);
        // resId always holds the id currently being looked up, so the exception names the first
        // view that is missing. For example, if edit_search is absent the chain stops there with
        // resId at R.id.edit_search.
        int resId = R.id.btn_add_contact;
        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(inflate, R.id.btn_add_contact);
        if (imageButton != null) {
            resId = R.id.btn_clear_search;
            ImageButton imageButton2 = (ImageButton) ViewBindings.findChildViewById(inflate, R.id.btn_clear_search);
            if (imageButton2 != null) {
                resId = R.id.btn_contacts_more;
                ImageButton imageButton3 = (ImageButton) ViewBindings.findChildViewById(inflate, R.id.btn_contacts_more);
                if (imageButton3 != null) {
                    resId = R.id.btn_toggle_search;
                    ImageButton imageButton4 = (ImageButton) ViewBindings.findChildViewById(inflate, R.id.btn_toggle_search);
                    if (imageButton4 != null) {
                        resId = R.id.edit_search;
                        EditText editText = (EditText) ViewBindings.findChildViewById(inflate, R.id.edit_search);
                        if (editText != null) {
                            resId = R.id.layout_empty;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.layout_empty);
                            if (linearLayout != null) {
                                resId = R.id.layout_search;
                                LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(inflate, R.id.layout_search);
                                if (linearLayout2 != null) {
                                    resId = R.id.progress_contacts;
                                    LinearProgressIndicator linearProgressIndicator = (LinearProgressIndicator) ViewBindings.findChildViewById(inflate, R.id.progress_contacts);
                                    if (linearProgressIndicator != null) {
                                        resId = R.id.recycler_contacts;
                                        RecyclerView recyclerView = (RecyclerView) ViewBindings.findChildViewById(inflate, R.id.recycler_contacts);
                                        if (recyclerView != null) {
                                            resId = R.id.text_empty;
                                            TextView textView = (TextView) ViewBindings.findChildViewById(inflate, R.id.text_empty);
                                            if (textView != null) {
                                                resId = R.id.text_empty_description;
                                                TextView textView2 = (TextView) ViewBindings.findChildViewById(inflate, R.id.text_empty_description);
                                                if (textView2 != null) {
                                                    // The root is cast to LinearLayout, so the layout's
                                                    // root element has to be a LinearLayout or this
                                                    // throws ClassCastException.
                                                    this.binding = new SearchBarBinding((LinearLayout) inflate, imageButton, imageButton2, imageButton3, imageButton4, editText, linearLayout, linearLayout2, linearProgressIndicator, recyclerView, textView, textView2);
                                                    LinearLayout linearLayout3 = (LinearLayout) inflate;
                                                    Intrinsics.checkNotNullExpressionValue(linearLayout3, "getRoot(...)");
                                                    return linearLayout3;
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(inflate.getResources().getResourceName(resId)));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onDestroyView() {
        super.onDestroyView();
        Intrinsics.checkNotNull(this.binding);
        this.binding.recyclerContacts.setAdapter(null);
        // Dropping the binding lets the destroyed views be collected while the fragment itself
        // lives on.
        this.binding = null;
    }

    @Override // androidx.fragment.app.Fragment
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // The cloned inflater carries the Hilt context wrapper, so views inflated through it see
        // that wrapper as their context.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override // androidx.fragment.app.Fragment
    public final void onResume() {
        String obj;
        super.onResume();
        // The reload needs the view, which onResume can rely on because it runs after
        // onViewCreated.
        if (this.needsRefresh) {
            SearchBarBinding searchBarBinding = this.binding;
            Intrinsics.checkNotNull(searchBarBinding);
            Editable text = ((EditText) searchBarBinding.editSearch).getText();
            String str = null;
            // The text is trimmed and blanks become null. For example, "  ann " becomes "ann",
            // while "   " or missing text becomes null, which is the same argument as the first
            // load in onViewCreated.
            if (text != null && (obj = text.toString()) != null) {
                String obj2 = StringsKt.trim(obj).toString();
                if (obj2.length() > 0) {
                    str = obj2;
                }
            }
            getViewModel().getContacts(str);
        }
    }

    @Override // androidx.fragment.app.Fragment
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        Intrinsics.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        SearchBarBinding searchBarBinding = this.binding;
        Intrinsics.checkNotNull(searchBarBinding);
        RecyclerView recyclerView = searchBarBinding.recyclerContacts;
        // Fixed size lets the list skip relayout of itself when items change, and a null animator
        // makes updates apply without change animations.
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(this.contactsAdapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemAnimator(null);
        // ContactsClickListener indices 0 to 3 go to add contact, toggle search, more and clear
        // search, in that order.
        SearchBarBinding searchBarBinding2 = this.binding;
        Intrinsics.checkNotNull(searchBarBinding2);
        ((ImageButton) searchBarBinding2.btnAddContact).setOnClickListener(new ContactsToolbarClickListener(this, 0));
        SearchBarBinding searchBarBinding3 = this.binding;
        Intrinsics.checkNotNull(searchBarBinding3);
        ((ImageButton) searchBarBinding3.btnToggleSearch).setOnClickListener(new ContactsToolbarClickListener(this, 1));
        SearchBarBinding searchBarBinding4 = this.binding;
        Intrinsics.checkNotNull(searchBarBinding4);
        ((ImageButton) searchBarBinding4.btnContactsMore).setOnClickListener(new ContactsToolbarClickListener(this, 2));
        SearchBarBinding searchBarBinding5 = this.binding;
        Intrinsics.checkNotNull(searchBarBinding5);
        ((ImageButton) searchBarBinding5.btnClearSearch).setOnClickListener(new ContactsToolbarClickListener(this, 3));
        // SearchTextWatcher index 1 ties the watcher to this fragment's search field.
        SearchBarBinding searchBarBinding6 = this.binding;
        Intrinsics.checkNotNull(searchBarBinding6);
        ((EditText) searchBarBinding6.editSearch).addTextChangedListener(new SearchTextWatcher(1, this));
        // Observers are bound to the view lifecycle, so they stop before onDestroyView clears the
        // binding and never deliver into a null binding.
        LiveData contacts = getViewModel().getContacts();
        LifecycleOwner viewLifecycleOwner = getViewLifecycleOwner();
        // ContactsUiCallback indices 1, 2 and 3 handle the contact list, block result and unblock
        // result respectively.
        ContactsUiCallback contactsCallback = new ContactsUiCallback(this, 1);
        contacts.observe(viewLifecycleOwner, new LifecycleCallbackAdapter(contactsCallback, 11));
        LiveData blockResult = getViewModel().getBlockResult();
        LifecycleOwner viewLifecycleOwner2 = getViewLifecycleOwner();
        ContactsUiCallback blockCallback = new ContactsUiCallback(this, 2);
        blockResult.observe(viewLifecycleOwner2, new LifecycleCallbackAdapter(blockCallback, 11));
        LiveData unblockResult = getViewModel().getUnblockResult();
        LifecycleOwner viewLifecycleOwner3 = getViewLifecycleOwner();
        ContactsUiCallback unblockCallback = new ContactsUiCallback(this, 3);
        unblockResult.observe(viewLifecycleOwner3, new LifecycleCallbackAdapter(unblockCallback, 11));
        // A result of 0 is PackageManager.PERMISSION_GRANTED.
        if (ContextCompat.checkSelfPermission(requireContext(), "android.permission.READ_CONTACTS") == 0) {
            // Loads with no filter and returns early, so the launcher is used only when the
            // permission is missing.
            getViewModel().getContacts(null);
            return;
        }
        // The outcome arrives in the SwitchingCallback registered in the constructor.
        this.permissionLauncher.launch("android.permission.READ_CONTACTS");
    }
}
