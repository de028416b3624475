/*
 * Runs a phone keypad screen. Key presses append to the phoneNumber buffer, and every change
 * refreshes the formatted number display and the lookup row below it. Hilt wiring wraps the
 * fragment's context in a component context and injects appPreferences once on attach, before any
 * view exists. onCreateView builds the binding, onViewCreated wires listeners, sets up one or two
 * SIM call buttons and registers a layout listener, and onDestroyView removes that listener and
 * nulls the binding. Methods that touch views return early while binding is null, so they can be
 * called outside the view's lifetime.
 */
package app.calllog2;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.fragment.app.Fragment;
import androidx.lifecycle.ViewModelProvider;

import com.google.android.material.button.MaterialButton;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.util.CallServiceManager;
import com.quadetec.mobilego.util.DeviceGuardPolicy;
import com.quadetec.mobilego.util.NumberMaskingUtils;
import com.quadetec.mobilego.util.PhoneUtils;

import dagger.hilt.android.AndroidEntryPoint;
import dagger.hilt.android.flags.FragmentGetContextFix;
import dagger.hilt.android.internal.lifecycle.DefaultViewModelFactories;
import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.Preconditions;
import dagger.hilt.internal.UnsafeCasts;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

import app.calls.recording.TaskRunnable;
import app.injection.SwitchingCallback;
import app.ui.handlers.DispatchClickListener;
import app.dashboard2.ViewTouchListener;
import app.binding.ContactCardBinding;
import app.prefs2.AppPreferences;
import app.ui.actions.UiActionCoroutine;
import app.di2.ViewWithFragmentCImpl;
import app.di2.Utils;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.ContextCompat;
import androidx.viewbinding.ViewBindings;
import java.util.concurrent.CancellationException;
import kotlin.Pair;
import kotlin.Triple;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.CoroutineScopeKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import kotlinx.coroutines.Job;

/**
 * Hilt entry point. As a GeneratedComponentManagerHolder, generatedComponent() hands out the
 * fragment component, which componentManager() builds lazily.
 */
@AndroidEntryPoint
public final class DialerFragment extends Fragment implements GeneratedComponentManagerHolder {
    /**
     * Context that wraps the host context for Hilt. It is created once by
     * initializeComponentContext and returned by getContext() from then on.
     */
    public ContextWrapper componentContext;
    /**
     * Read together with componentContext. When true, getContext() keeps returning the wrapper
     * even after the host context is gone.
     */
    public boolean disableGetContextFix;
    /**
     * Volatile so the double-checked lazy creation in componentManager() publishes a fully built
     * manager to other threads.
     */
    public volatile FragmentComponentManager componentManager;
    public final Object componentManagerLock = new Object();
    /**
     * Guards inject() so both onAttach overloads, or a repeated attach, set the injected fields
     * only once.
     */
    public boolean injected = false;
    /**
     * Non-null only between onCreateView and onDestroyView. Every view-touching method checks it
     * first.
     */
    public ContactCardBinding binding;
    public AppPreferences appPreferences;
    /**
     * Registered in the constructor, because activity-result launchers must be registered before
     * the fragment reaches the CREATED state.
     */
    public final ActivityResultLauncher permissionLauncher;
    /**
     * The typed number and the single source for getPhoneNumber(). Views only show a formatted
     * copy of it.
     */
    public final StringBuilder phoneNumber;
    /**
     * Selects the masked format in updatePhoneNumberDisplay when masking is enabled. appendDigit
     * sets it on each key; clearing the number resets it.
     */
    public boolean hasManualInput;
    /**
     * Declared as Object but always cast to List where used. The constructor seeds it and
     * onViewCreated replaces it with PhoneUtils.getSimSlotInfos.
     */
    public Object simSubscriptions;
    /**
     * Slot taken from the first subscription entry when only the single call button is shown, or 0
     * when there is no entry.
     */
    public int selectedSimIndex;
    /**
     * Handle for the latest lookup started by updateTruecallerSearch. Each new lookup, and
     * onDestroyView, passes the previous one to cancel(null) first.
     */
    public Job truecallerSearchJob;
    /**
     * Last square size applied by resizeKeypadButtons. -1 means no size applied yet, and it never
     * equals a computed size, so the first resize always runs.
     */
    public int buttonSizePx;
    /**
     * Global layout listener added to keypadContainer in onViewCreated. It is kept so
     * onDestroyView can remove the same instance.
     */
    public DialerLayoutListener layoutListener;

    @Override
    public final void onAttach(Context context) {
        // Both attach overloads run the same two steps. Whichever runs first creates the context
        // and injects, and the guards make the second a no-op.
        super.onAttach(context);
        initializeComponentContext();
        inject();
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper context = componentContext;
        // A retained fragment re-attached to a different activity would keep a wrapper for the old
        // one, so it fails fast here. A first attach passes because componentContext is still
        // null.
        Preconditions.checkState(context == null || FragmentComponentManager.findActivity(context) == activity,
                "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        initializeComponentContext();
        inject();
    }

    /**
     * Entry point for every keypad key, through the DispatchClickListener set in onViewCreated.
     */
    public final void appendDigit(String digit) {
        List list = DeviceGuardPolicy.POLICY_AUTHORITIES;
        Context ctxPrivate = requireContext();
        // While the keypad is blocked, the press only shows a toast. The number, the display and
        // the lookup stay unchanged.
        if (DeviceGuardPolicy.isKeypadDialRestricted(ctxPrivate)) {
            Toast.makeText(requireContext(), R.string.device_guard_keypad_blocked, Toast.LENGTH_SHORT).show();
        } else {
            // Order matters: the buffer is updated before the display and the lookup read it
            // through toString().
            hasManualInput = true;
            phoneNumber.append(digit);
            updatePhoneNumberDisplay();
            updateTruecallerSearch();
        }
    }

    @Override
    public final Object generatedComponent() {
        return componentManager().generatedComponent();
    }

    @Override
    public final Context getContext() {
        // After detach, super.getContext() is null. Unless the fix is disabled, null is returned
        // instead of the stale wrapper.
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

    @Override
    public final FragmentComponentManager componentManager() {
        // Double-checked locking: the unsynchronized check keeps the common path lock-free, and
        // the second check inside the lock stops two threads from each building a manager.
        if (componentManager == null) {
            synchronized (componentManagerLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager;
    }

    public final void initializeComponentContext() {
        // Runs once per instance. It needs super.getContext() to be non-null, which holds when
        // called from onAttach.
        if (componentContext == null) {
            componentContext = FragmentComponentManager.createContextWrapper(super.getContext(), this);
            // Captured at the same time as the wrapper so getContext() gives the same answer for
            // the whole attachment.
            disableGetContextFix = FragmentGetContextFix.isFragmentGetContextFixDisabled(super.getContext());
        }
    }

    // Field injection from the Hilt fragment component
    public final void inject() {
        if (!injected) {
            // Set before the lookup, so a re-entrant call during injection cannot inject twice.
            injected = true;
            DialerFragmentEntryPoint injector = (DialerFragmentEntryPoint) generatedComponent();
            ((DialerFragment) UnsafeCasts.unsafeCast(this)).appPreferences =
                    (AppPreferences) ((ViewWithFragmentCImpl) injector).singletonImpl.appPreferencesProvider.get();
        }
    }

    public final void updateTruecallerSearch() {
        // Any earlier lookup is handed to cancel(null) before the early returns, so an emptied number
        // or a missing view never leaves an old lookup tied to a stale number.
        Job prevPrivate = truecallerSearchJob;
        if (prevPrivate != null) {
            prevPrivate.cancel((CancellationException) null);
        }
        ContactCardBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        View searchRow = binding.truecallerSearchRow;
        String number = getPhoneNumber();
        // An empty number hides the contact row, the add-contact button and the search row, and
        // starts no new lookup.
        if (number.length() == 0) {
            binding.contactRow.setVisibility(View.GONE);
            binding.btnAddContact.setVisibility(View.GONE);
            searchRow.setVisibility(View.GONE);
            return;
        }
        Context context = requireContext();
        PackageManager pm = context.getPackageManager();
        // Truecaller counts as available when installed or when it can handle a dial intent
        boolean truecallerAvailable = true;
        // Two-step availability check. An installed package counts at once; otherwise a DIAL
        // intent for tel:0 pinned to that package must resolve to an activity, or the row is
        // hidden.
        try {
            pm.getPackageInfo("com.truecaller", 0);
        } catch (PackageManager.NameNotFoundException unused) {
            Intent intent = new Intent("android.intent.action.DIAL");
            intent.setData(Uri.parse("tel:0"));
            intent.setPackage("com.truecaller");
            if (context.getPackageManager().resolveActivity(intent, 65536) == null) {
                searchRow.setVisibility(View.GONE);
                truecallerAvailable = false;
            }
        }
        // The row text embeds the raw number through a format string, for example the
        // search_in_truecaller string with "5551234".
        if (truecallerAvailable) {
            searchRow.setVisibility(View.VISIBLE);
            binding.tvTruecallerSearch.setText(getString(R.string.search_in_truecaller, number));
        }
        CoroutineDispatcher defaultDispatcher = Dispatchers.getDefault();
        // The new lookup gets the number as it was at this moment. Later key presses start another
        // lookup and replace this handle.
        truecallerSearchJob = BuildersKt.launch(CoroutineScopeKt.CoroutineScope(Dispatchers.getMain()), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UiActionCoroutine(this, number, null, 8));
    }

    public final void addToContacts() {
        String number = getPhoneNumber();
        // No-op for an empty number or when the permission check does not return 0. Nothing is
        // shown in either case.
        if (number.length() == 0) {
            return;
        }
        Context context = requireContext();
        if (ContextCompat.checkSelfPermission(context, "android.permission.WRITE_CONTACTS") != 0) {
            return;
        }
        // Opens the system insert-contact screen with the number prefilled through the "phone"
        // extra. Where that contact is saved is decided by the screen that opens.
        Intent intent = new Intent("android.intent.action.INSERT");
        intent.setType("vnd.android.cursor.dir/contact");
        intent.putExtra("phone", number);
        context.startActivity(intent);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching. The fragment manager adds the returned root to the container
        // itself.
        View it = inflater.inflate(R.layout.fragment_dialer, container, false);
        View view = it;
        // Each required child is looked up in turn. A missing ID throws a NullPointerException
        // naming the resource, so a layout mismatch fails at creation instead of later in a
        // listener.
        Button btn0 = (Button) ViewBindings.findChildViewById(view, R.id.btn_0);
        if (btn0 != null) {
        } else {
            String valueOf = view.getResources().getResourceName(R.id.btn_0);
            throw new NullPointerException("Missing required view with ID: ".concat(valueOf));
        }
        Button btn1 = (Button) ViewBindings.findChildViewById(view, R.id.btn_1);
        if (btn1 != null) {
        } else {
            String valueOf2 = view.getResources().getResourceName(R.id.btn_1);
            throw new NullPointerException("Missing required view with ID: ".concat(valueOf2));
        }
        Button btn2 = (Button) ViewBindings.findChildViewById(view, R.id.btn_2);
        if (btn2 != null) {
        } else {
            String valueOf3 = view.getResources().getResourceName(R.id.btn_2);
            throw new NullPointerException("Missing required view with ID: ".concat(valueOf3));
        }
        Button btn3 = (Button) ViewBindings.findChildViewById(view, R.id.btn_3);
        if (btn3 != null) {
        } else {
            String valueOf4 = view.getResources().getResourceName(R.id.btn_3);
            throw new NullPointerException("Missing required view with ID: ".concat(valueOf4));
        }
        Button btn4 = (Button) ViewBindings.findChildViewById(view, R.id.btn_4);
        if (btn4 != null) {
        } else {
            String valueOf5 = view.getResources().getResourceName(R.id.btn_4);
            throw new NullPointerException("Missing required view with ID: ".concat(valueOf5));
        }
        Button btn5 = (Button) ViewBindings.findChildViewById(view, R.id.btn_5);
        if (btn5 != null) {
        } else {
            String valueOf6 = view.getResources().getResourceName(R.id.btn_5);
            throw new NullPointerException("Missing required view with ID: ".concat(valueOf6));
        }
        Button btn6 = (Button) ViewBindings.findChildViewById(view, R.id.btn_6);
        if (btn6 != null) {
        } else {
            String valueOf7 = view.getResources().getResourceName(R.id.btn_6);
            throw new NullPointerException("Missing required view with ID: ".concat(valueOf7));
        }
        Button btn7 = (Button) ViewBindings.findChildViewById(view, R.id.btn_7);
        if (btn7 != null) {
        } else {
            String valueOf8 = view.getResources().getResourceName(R.id.btn_7);
            throw new NullPointerException("Missing required view with ID: ".concat(valueOf8));
        }
        Button btn8 = (Button) ViewBindings.findChildViewById(view, R.id.btn_8);
        if (btn8 != null) {
        } else {
            String valueOf9 = view.getResources().getResourceName(R.id.btn_8);
            throw new NullPointerException("Missing required view with ID: ".concat(valueOf9));
        }
        Button btn9 = (Button) ViewBindings.findChildViewById(view, R.id.btn_9);
        if (btn9 != null) {
        } else {
            String valueOf10 = view.getResources().getResourceName(R.id.btn_9);
            throw new NullPointerException("Missing required view with ID: ".concat(valueOf10));
        }
        ImageButton btn_add_contact = (ImageButton) ViewBindings.findChildViewById(view, R.id.btn_add_contact);
        if (btn_add_contact != null) {
        } else {
            String valueOf11 = view.getResources().getResourceName(R.id.btn_add_contact);
            throw new NullPointerException("Missing required view with ID: ".concat(valueOf11));
        }
        ImageButton btn_backspace = (ImageButton) ViewBindings.findChildViewById(view, R.id.btn_backspace);
        if (btn_backspace != null) {
        } else {
            String valueOf12 = view.getResources().getResourceName(R.id.btn_backspace);
            throw new NullPointerException("Missing required view with ID: ".concat(valueOf12));
        }
        ImageButton btn_call_contact = (ImageButton) ViewBindings.findChildViewById(view, R.id.btn_call_contact);
        if (btn_call_contact != null) {
        } else {
            String valueOf13 = view.getResources().getResourceName(R.id.btn_call_contact);
            throw new NullPointerException("Missing required view with ID: ".concat(valueOf13));
        }
        MaterialButton btn_call_sim1 = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btn_call_sim1);
        if (btn_call_sim1 != null) {
        } else {
            String valueOf14 = view.getResources().getResourceName(R.id.btn_call_sim1);
            throw new NullPointerException("Missing required view with ID: ".concat(valueOf14));
        }
        MaterialButton btn_call_sim2 = (MaterialButton) ViewBindings.findChildViewById(view, R.id.btn_call_sim2);
        if (btn_call_sim2 != null) {
        } else {
            String valueOf15 = view.getResources().getResourceName(R.id.btn_call_sim2);
            throw new NullPointerException("Missing required view with ID: ".concat(valueOf15));
        }
        Button btn_hash = (Button) ViewBindings.findChildViewById(view, R.id.btn_hash);
        if (btn_hash != null) {
        } else {
            String valueOf16 = view.getResources().getResourceName(R.id.btn_hash);
            throw new NullPointerException("Missing required view with ID: ".concat(valueOf16));
        }
        Button btn_star = (Button) ViewBindings.findChildViewById(view, R.id.btn_star);
        if (btn_star != null) {
        } else {
            String valueOf17 = view.getResources().getResourceName(R.id.btn_star);
            throw new NullPointerException("Missing required view with ID: ".concat(valueOf17));
        }
        CircleImageView view2 = (CircleImageView) ViewBindings.findChildViewById(view, R.id.contact_avatar);
        if (view2 != null) {
        } else {
            String valueOf18 = view.getResources().getResourceName(R.id.contact_avatar);
            throw new NullPointerException("Missing required view with ID: ".concat(valueOf18));
        }
        TextView contact_name = (TextView) ViewBindings.findChildViewById(view, R.id.contact_name);
        if (contact_name != null) {
        } else {
            String valueOf19 = view.getResources().getResourceName(R.id.contact_name);
            throw new NullPointerException("Missing required view with ID: ".concat(valueOf19));
        }
        TextView contact_number_display = (TextView) ViewBindings.findChildViewById(view, R.id.contact_number_display);
        if (contact_number_display != null) {
        } else {
            String valueOf20 = view.getResources().getResourceName(R.id.contact_number_display);
            throw new NullPointerException("Missing required view with ID: ".concat(valueOf20));
        }
        LinearLayout contact_row = (LinearLayout) ViewBindings.findChildViewById(view, R.id.contact_row);
        if (contact_row != null) {
        } else {
            String valueOf21 = view.getResources().getResourceName(R.id.contact_row);
            throw new NullPointerException("Missing required view with ID: ".concat(valueOf21));
        }
        FrameLayout keypad_container = (FrameLayout) ViewBindings.findChildViewById(view, R.id.keypad_container);
        if (keypad_container != null) {
        } else {
            String valueOf22 = view.getResources().getResourceName(R.id.keypad_container);
            throw new NullPointerException("Missing required view with ID: ".concat(valueOf22));
        }
        GridLayout keypad_grid = (GridLayout) ViewBindings.findChildViewById(view, R.id.keypad_grid);
        if (keypad_grid != null) {
        } else {
            String valueOf23 = view.getResources().getResourceName(R.id.keypad_grid);
            throw new NullPointerException("Missing required view with ID: ".concat(valueOf23));
        }
        LinearLayout section_contacts_search = (LinearLayout) ViewBindings.findChildViewById(view, R.id.section_contacts_search);
        if (section_contacts_search != null) {
        } else {
            String valueOf24 = view.getResources().getResourceName(R.id.section_contacts_search);
            throw new NullPointerException("Missing required view with ID: ".concat(valueOf24));
        }
        LinearLayout sim_buttons_container = (LinearLayout) ViewBindings.findChildViewById(view, R.id.sim_buttons_container);
        if (sim_buttons_container != null) {
        } else {
            String valueOf25 = view.getResources().getResourceName(R.id.sim_buttons_container);
            throw new NullPointerException("Missing required view with ID: ".concat(valueOf25));
        }
        LinearLayout truecaller_search_row = (LinearLayout) ViewBindings.findChildViewById(view, R.id.truecaller_search_row);
        if (truecaller_search_row != null) {
        } else {
            String valueOf26 = view.getResources().getResourceName(R.id.truecaller_search_row);
            throw new NullPointerException("Missing required view with ID: ".concat(valueOf26));
        }
        TextView tv_phone_number = (TextView) ViewBindings.findChildViewById(view, R.id.tv_phone_number);
        if (tv_phone_number != null) {
        } else {
            String valueOf27 = view.getResources().getResourceName(R.id.tv_phone_number);
            throw new NullPointerException("Missing required view with ID: ".concat(valueOf27));
        }
        TextView tv_truecaller_search = (TextView) ViewBindings.findChildViewById(view, R.id.tv_truecaller_search);
        if (tv_truecaller_search != null) {
        } else {
            String valueOf28 = view.getResources().getResourceName(R.id.tv_truecaller_search);
            throw new NullPointerException("Missing required view with ID: ".concat(valueOf28));
        }
        // The layout root must be a LinearLayout. Any other root type fails this cast.
        LinearLayout root = (LinearLayout) it;
        // The binding keeps every view found above, so later methods never call findViewById.
        this.binding = new ContactCardBinding(root, btn0, btn1, btn2, btn3, btn4, btn5, btn6, btn7, btn8, btn9, btn_add_contact, btn_backspace, btn_call_contact, btn_call_sim1, btn_call_sim2, btn_hash, btn_star, view2, contact_name, contact_number_display, contact_row, keypad_container, keypad_grid, truecaller_search_row, tv_phone_number, tv_truecaller_search);
        return root;
    }

    @Override
    public final void onDestroyView() {
        // The listener is removed only while the observer is alive. A dead observer has already
        // dropped its listeners, and calling into it would throw.
        DialerLayoutListener listener = layoutListener;
        if (listener != null) {
            ContactCardBinding binding = this.binding;
            if (binding != null) {
                ViewTreeObserver viewTreeObserver = binding.keypadContainer.getViewTreeObserver();
                if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
                    viewTreeObserver.removeOnGlobalLayoutListener(listener);
                }
            }
        }
        layoutListener = null;
        // Reset so the next view, which has fresh layout params, always gets resized, even to the
        // same pixel size.
        buttonSizePx = -1;
        Job prevPrivate = truecallerSearchJob;
        if (prevPrivate != null) {
            prevPrivate.cancel((CancellationException) null);
        }
        // Nulled last, after the listener removal above, which still needs
        // binding.keypadContainer. From here on, view-touching methods return early.
        binding = null;
        super.onDestroyView();
    }

    @Override
    public final LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Inflating with the Hilt wrapper lets views in this layout reach the fragment component.
        return inflater.cloneInContext(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    public final void onResume() {
        super.onResume();
        // Restyles the SIM buttons on every resume, so they reflect the registration and selection
        // values current at that moment.
        updateSimButtons();
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each key: button, digit, letters shown under the digit
        Triple[] keys = new Triple[12];
        keys[0] = new Triple(binding.btn1, "1", "");
        keys[1] = new Triple(binding.btn2, "2", "ABC");
        keys[2] = new Triple(binding.btn3, "3", "DEF");
        keys[3] = new Triple(binding.btn4, "4", "GHI");
        keys[4] = new Triple(binding.btn5, "5", "JKL");
        keys[5] = new Triple(binding.btn6, "6", "MNO");
        keys[6] = new Triple(binding.btn7, "7", "PQRS");
        keys[7] = new Triple(binding.btn8, "8", "TUV");
        keys[8] = new Triple(binding.btn9, "9", "WXYZ");
        keys[9] = new Triple(binding.btn0, "0", "+");
        keys[10] = new Triple(binding.btnStar, "*", "");
        keys[11] = new Triple(binding.btnHash, "#", "");
        for (Triple triple : (List<Triple>) CollectionsKt.listOf(keys)) {
            Button btn = (Button) triple.getFirst();
            String digit = (String) triple.getSecond();
            String letters = (String) triple.getThird();
            // When StringsKt.isBlank reports true for the letters, a single space is used instead, so
            // every key keeps the same two-line text height.
            if (StringsKt.isBlank(letters)) {
                letters = " ";
            }
            String display = digit + "\n" + letters;
            SpannableString spannable = new SpannableString(display);
            // The smaller span starts at digit.length() + 1, past the digit and one separator
            // character, and runs to the end. For "2" plus a line break plus "ABC" it covers
            // indices 2 to 5, which draws the letters at 0.62 of the digit size.
            int digitEnd = digit.length() + 1;
            int letterEnd = display.length();
            RelativeSizeSpan it = new RelativeSizeSpan(0.62f);
            spannable.setSpan(it, digitEnd, letterEnd, 33);
            btn.setText(spannable);
            // The same listener type serves every key and carries the key's digit string, which
            // ends up in appendDigit.
            btn.setOnClickListener(new DispatchClickListener(17, this, digit));
            btn.setOnTouchListener(new ViewTouchListener(2));
        }
        // Long presses on 0 and on backspace use the same RippleRunnable class with different
        // selectors, 1 and 0.
        binding.btn0.setOnLongClickListener(new DialerLongClickListener(1, this));
        // DialerClickListener picks its action by the selector: 1 for backspace, 0 and 2 for the
        // two SIM buttons, 3 for add contact, 4 for call contact, 5 for the search row.
        binding.btnBackspace.setOnClickListener(new DialerClickListener(this, 1));
        binding.btnBackspace.setOnTouchListener(new ViewTouchListener(2));
        binding.btnBackspace.setOnLongClickListener(new DialerLongClickListener(0, this));
        binding.btnCallSim1.setOnClickListener(new DialerClickListener(this, 0));
        binding.btnCallSim1.setOnTouchListener(new ViewTouchListener(2));
        binding.btnCallSim2.setOnClickListener(new DialerClickListener(this, 2));
        binding.btnCallSim2.setOnTouchListener(new ViewTouchListener(2));
        binding.btnAddContact.setOnClickListener(new DialerClickListener(this, 3));
        binding.btnCallContact.setOnClickListener(new DialerClickListener(this, 4));
        binding.btnCallContact.setOnTouchListener(new ViewTouchListener(2));
        binding.truecallerSearchRow.setOnClickListener(new DialerClickListener(this, 5));
        Context ctx = requireContext();
        // Read once per view. The size of this list decides how many call buttons exist for this
        // view's lifetime.
        simSubscriptions = PhoneUtils.getSimSlotInfos(ctx);
        // Two SIM buttons need both more than one slot and the phone-state permission. Without the
        // permission a dual-SIM device gets the single call button.
        boolean phonePermEarly = ContextCompat.checkSelfPermission(requireContext(), "android.permission.READ_PHONE_STATE") == 0;
        if (((List) simSubscriptions).size() > 1 && phonePermEarly) {
            // Visibility codes are the View constants: 0 is VISIBLE and 8 is GONE.
            binding.btnCallSim2.setVisibility(0);
            binding.btnCallSim1.setText(getString(R.string.sim_1_label));
            binding.btnCallSim2.setText(getString(R.string.sim_2_label));
            binding.btnCallSim1.setIconResource(R.drawable.ic_sim_card_24);
            binding.btnCallSim2.setIconResource(R.drawable.ic_sim_card_24);
        } else {
            binding.btnCallSim2.setVisibility(8);
            binding.btnCallSim1.setText(getString(R.string.call));
            binding.btnCallSim1.setIconResource(R.drawable.ic_call_24);
            ViewGroup.LayoutParams layoutParams = binding.btnCallSim1.getLayoutParams();
            LinearLayout.LayoutParams layoutParams2 = layoutParams instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) layoutParams : null;
            if (layoutParams2 != null) {
                // With the second button gone, the end margin is cleared so the single button is
                // not offset from the edge.
                layoutParams2.setMarginEnd(0);
            }
            Pair firstSim = (Pair) CollectionsKt.firstOrNull((List) simSubscriptions);
            // Only the single-button path sets selectedSimIndex, from the first value of the first entry.
            // If that lookup gives null, slot 0 is used.
            selectedSimIndex = firstSim != null ? ((Number) firstSim.getFirst()).intValue() : 0;
        }
        if (((List) simSubscriptions).size() > 1 && phonePermEarly) {
            ViewGroup.LayoutParams layoutParams3 = binding.btnCallSim1.getLayoutParams();
            LinearLayout.LayoutParams sim1Lp = layoutParams3 instanceof LinearLayout.LayoutParams ? (LinearLayout.LayoutParams) layoutParams3 : null;
            if (sim1Lp != null) {
                // Restores an 8dp gap between the two buttons, for example 16px at density 2.0,
                // since a previous view may have cleared it.
                sim1Lp.setMarginEnd((int) (8 * getResources().getDisplayMetrics().density));
            }
        }
        // Runs after the labels above, because styling replaces the text and icon of each visible
        // SIM button.
        updateSimButtons();
        updatePhoneNumberDisplay();
        View keypadContainer = binding.keypadContainer;
        DialerLayoutListener callerIdOverlayBinder = layoutListener = new DialerLayoutListener(this);
        // The listener instance is stored in layoutListener first so onDestroyView can remove the
        // same object.
        keypadContainer.getViewTreeObserver().addOnGlobalLayoutListener(callerIdOverlayBinder);
        // Posting to the container runs the task after the current layout pass, once the container
        // has real dimensions.
        keypadContainer.post(new TaskRunnable(20, this));
    }

    public final void styleSimButton(MaterialButton button, int slotIndex, Integer registeredSlot, boolean anySimSelectionAllowed) {
        // A null registeredSlot means no slot matches, so both buttons are styled as not
        // registered.
        boolean isRegistered = registeredSlot != null && slotIndex == registeredSlot.intValue();
        boolean canSelect = anySimSelectionAllowed || isRegistered;
        // One background tint for the registered slot and another for every other slot, applied as
        // a single-color tint list.
        String regstering = isRegistered ? "#22C55E" : "#EF4444";
        button.setBackgroundTintList(ColorStateList.valueOf(Color.parseColor(regstering)));
        button.setIconResource(R.drawable.ic_sim_card_24);
        // -1 is the packed ARGB value with every channel at maximum, which is opaque white.
        button.setIconTint(ColorStateList.valueOf(-1));
        // Slot 0 gets the first label and any other index gets the second. Only 0 and 1 are passed
        // in.
        String baseLabel = getString(slotIndex == 0 ? R.string.sim_1_label : R.string.sim_2_label);
        button.setText(isRegistered ? getString(R.string.sim_registered_star, baseLabel) : baseLabel);
        // Buttons the user cannot select are only dimmed to 0.55 alpha. Enabling and click
        // handling are not changed here.
        button.setAlpha(canSelect ? 1.0f : 0.55f);
    }

    public final void updateSimButtons() {
        // appPreferences is null until injection and binding is null outside the view's lifetime.
        // onResume can run in either state.
        if (this.binding == null || appPreferences == null) {
            return;
        }
        Context context = requireContext();
        Integer registeredSlot = CallServiceManager.resolveRegisteredSlot(context, appPreferences);
        boolean isAnySimSelectionAllowed = CallServiceManager.isAnySimSelectionAllowed(context, appPreferences);
        styleSimButton(binding.btnCallSim1, ((List) simSubscriptions).size() > 1 ? 0 : selectedSimIndex, registeredSlot, isAnySimSelectionAllowed);
        // The second button is styled only when more than one subscription was found. In the
        // single-button case the first button, labelled for selectedSimIndex, replaces the plain
        // call label set in onViewCreated.
        if (((List) simSubscriptions).size() > 1) {
            styleSimButton(binding.btnCallSim2, 1, registeredSlot, isAnySimSelectionAllowed);
        }
    }

    public final void updatePhoneNumberDisplay() {
        ContactCardBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        View displayBtn = binding.btnBackspace;
        TextView display = binding.tvPhoneNumber;
        String currentNumber = phoneNumber.toString();
        // With an empty number the hint is shown and backspace becomes INVISIBLE (4) rather than
        // GONE, so it keeps its space and the row does not shift.
        if (currentNumber.length() == 0) {
            display.setText("");
            display.setHint(getString(R.string.enter_phone_number));
            displayBtn.setVisibility(4);
            return;
        }
        Context appCtx = requireContext();
        // Three-way choice in priority order. A blocked keypad uses the defaults formatter with
        // false and 124. Otherwise, masking enabled together with hasManualInput uses it with true
        // and 108. Anything else gets the plain grouping from formatDisplayNumber.
        display.setText(DeviceGuardPolicy.isKeypadDialRestricted(appCtx)
                ? NumberMaskingUtils.formatDisplayNumberWithDefaults(appCtx, currentNumber, null, null, false, null, 124)
                : (DeviceGuardPolicy.isMaskingEnforced(appCtx) && hasManualInput)
                ? NumberMaskingUtils.formatDisplayNumberWithDefaults(appCtx, currentNumber, null, null, true, null, 108)
                : formatDisplayNumber(currentNumber));
        display.setHint(null);
        // 0 is View.VISIBLE, shown whenever there is at least one character to delete.
        displayBtn.setVisibility(0);
    }

    public static String formatDisplayNumber(String number) {
        // Drops every character except digits and '+'. For example, "+1 (555) 123-4567" becomes
        // "+15551234567".
        String raw = number.replaceAll("[^0-9+]", "");
        // Raw strings of five characters or fewer are returned unchanged. Longer ones are rebuilt
        // from two parts around a space, made by take with raw.length() - 5 and takeLast with 5. For
        // "+15551234567", of length 12, those arguments are 7 and 5.
        return raw.length() > 5 ? StringsKt.take(raw, raw.length() - 5) + " " + StringsKt.takeLast(raw, 5) : raw;
    }

    public final void resizeKeypadButtons() {
        ContactCardBinding binding = this.binding;
        if (binding == null) {
            return;
        }
        View keypadContainer = binding.keypadContainer;
        // Padding is subtracted from both axes. Before the first layout, or in a collapsed
        // container, a side is 0 or less and nothing is resized.
        int availableW = keypadContainer.getWidth() - keypadContainer.getPaddingLeft() - keypadContainer.getPaddingRight();
        int availableH = keypadContainer.getHeight() - keypadContainer.getPaddingTop() - keypadContainer.getPaddingBottom();
        if (availableW <= 0 || availableH <= 0) {
            return;
        }
        float density = getResources().getDisplayMetrics().density;
        int maxSizePx = (int) (72.0f * density);
        int minSizePx = (int) (44.0f * density);
        int marginPx = (int) (5.0f * density);
        int compactMarginPx = (int) (2.0f * density);
        // Fits a 3-column by 4-row grid where every button has a margin on each side: 6 horizontal
        // margins and 8 vertical margins. The result is capped at 72dp. At density 2.0 with
        // 600×700px available: (700−80)/4=155, (600−60)/3=180, and the 144px cap gives 144.
        int normalSizePx = Math.min((availableH - (marginPx * 8)) / 4, Math.min((availableW - (marginPx * 6)) / 3, maxSizePx));
        int sizePx = minSizePx;
        // Example at density 2.0 with 300×400px: the normal size is 80, below the 88px minimum.
        // Compact 4px margins give (400−32)/4=92 and (300−24)/3=92, so 92 is used. If the compact
        // size were still under 88, the size would stay 88 with compact margins.
        if (normalSizePx < minSizePx) {
            // Too small with normal margins: switch to compact margins, never below the minimum size
            int compactSizePx = Math.min((availableH - (compactMarginPx * 8)) / 4, Math.min((availableW - (compactMarginPx * 6)) / 3, maxSizePx));
            if (compactSizePx >= minSizePx) {
                sizePx = compactSizePx;
            }
            marginPx = compactMarginPx;
        } else {
            sizePx = normalSizePx;
        }
        // An unchanged size skips all work. This matters because the resize runs from layout
        // callbacks, and requesting layout again with the same size would only trigger another
        // pass.
        if (sizePx == buttonSizePx) {
            return;
        }
        buttonSizePx = sizePx;
        // Text steps with the button size: 15sp from 64dp, 13sp from 54dp, else 12sp. A 92px
        // button at density 2.0 is below 108px, so it gets 12sp.
        float textSizeSp = sizePx >= ((int) (64.0f * density)) ? 15.0f : sizePx >= ((int) (54.0f * density)) ? 13.0f : 12.0f;
        Button[] buttons = new Button[12];
        buttons[0] = binding.btn1;
        buttons[1] = binding.btn2;
        buttons[2] = binding.btn3;
        buttons[3] = binding.btn4;
        buttons[4] = binding.btn5;
        buttons[5] = binding.btn6;
        buttons[6] = binding.btn7;
        buttons[7] = binding.btn8;
        buttons[8] = binding.btn9;
        buttons[9] = binding.btnStar;
        buttons[10] = binding.btn0;
        buttons[11] = binding.btnHash;
        // Every key gets the same square size and margins, so the order in this array does not
        // affect the result.
        for (Object item : CollectionsKt.listOf(buttons)) {
            Button btn = (Button) item;
            ViewGroup.LayoutParams layoutParams = btn.getLayoutParams();
            GridLayout.LayoutParams layoutParams2 = layoutParams instanceof GridLayout.LayoutParams ? (GridLayout.LayoutParams) layoutParams : null;
            if (layoutParams2 == null) {
                // A button whose params are not GridLayout params gets fresh ones, so the width,
                // height and margins below always apply.
                layoutParams2 = new GridLayout.LayoutParams();
                btn.setLayoutParams(layoutParams2);
            }
            layoutParams2.width = sizePx;
            layoutParams2.height = sizePx;
            layoutParams2.setMargins(marginPx, marginPx, marginPx, marginPx);
            btn.setLayoutParams(layoutParams2);
            btn.setTextSize(textSizeSp);
        }
        // A single layout request on the grid after all twelve buttons are updated, instead of one
        // per button.
        binding.keypadGrid.requestLayout();
    }

    public final String getPhoneNumber() {
        // Returns a copy of the buffer, so callers can hold onto it while typing continues.
        return phoneNumber.toString();
    }

    public DialerFragment() {
        ActivityResultLauncher registerForActivityResult = registerForActivityResult(new ActivityResultContracts.RequestMultiplePermissions(), (androidx.activity.result.ActivityResultCallback) new SwitchingCallback(24, this));
        permissionLauncher = registerForActivityResult;
        phoneNumber = new StringBuilder();
        // Placeholder until onViewCreated reads the real slot list. updateSimButtons casts it to
        // List before that happens.
        simSubscriptions = EmptyList.INSTANCE;
        // Starts at the same sentinel that onDestroyView restores, so the first resize of every
        // view always applies.
        buttonSizePx = -1;
    }
}
