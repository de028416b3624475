/*
 * A ContactsFragment callback whose behaviour is chosen by kind. Kind 0 dials a tapped contact
 * through the host DialerActivity. Kind 1 renders contact-loading results into the fragment's
 * SearchBarBinding: DefaultTaggedPayload shows progress, TaggedObjectPayload shows the list or the
 * empty state, and MessageWithCauseException shows the error. Kind 2 reports a block result and
 * any other kind reports an unblock result, both by snackbar. Kind 1 reads the fragment's
 * needsRefresh flag and sets it once a non-empty list is shown. The binding is asserted non-null,
 * so this must run only while the fragment's view exists.
 */
package app.calllog2;

import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.google.android.material.snackbar.Snackbar;
import com.quadetec.mobilego.R;
import com.quadetec.mobilego.data.remote.models.response.ContactResponse;
import com.quadetec.mobilego.presentation.ui.screens.dialer.DialerActivity;
import com.quadetec.mobilego.util.DefaultTaggedPayload;
import com.quadetec.mobilego.util.MessageWithCauseException;
import com.quadetec.mobilego.util.TaggedObjectPayload;
import com.quadetec.mobilego.util.TaggedPayload;

import app.binding.SearchBarBinding;
import kotlin.collections.EmptyList;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import java.util.List;
import kotlin.NoWhenBranchMatchedException;

public final class ContactsUiCallback implements Function1 {
    /**
     * 0 means call, 1 means contact list state, 2 means block result, and any other value means
     * unblock result.
     */
    public final int kind;
    public final ContactsFragment fragment;

    public ContactsUiCallback(ContactsFragment contactsFragment, int i) {
        this.kind = i;
        this.fragment = contactsFragment;
    }

    @Override
    public final Object invoke(Object obj) {
        DialerActivity activity;
        switch (this.kind) {
            case 0:
                ContactResponse contactResponse = (ContactResponse) obj;
                Intrinsics.checkNotNullParameter(contactResponse, "contact");
                String phone = contactResponse.getPhone();
                // A null phone, or a host that is not a DialerActivity, silently does nothing.
                if (phone != null) {
                    FragmentActivity hostActivity = this.fragment.getActivity();
                    if (hostActivity instanceof DialerActivity) {
                        activity = (DialerActivity) hostActivity;
                    } else {
                        activity = null;
                    }
                    if (activity != null) {
                        DialerActivity.startCall(activity, phone, 2);
                    }
                }
                return Unit.INSTANCE;
            case 1:
                TaggedPayload taggedPayload = (TaggedPayload) obj;
                boolean z = taggedPayload instanceof DefaultTaggedPayload;
                ContactsFragment contactsFragment = this.fragment;
                if (z) {
                    SearchBarBinding searchBarBinding = contactsFragment.binding;
                    Intrinsics.checkNotNull(searchBarBinding);
                    ((LinearProgressIndicator) searchBarBinding.progressContacts).setVisibility(contactsFragment.needsRefresh ? 8 : 0);
                    if (!contactsFragment.needsRefresh) {
                        SearchBarBinding searchBarBinding2 = contactsFragment.binding;
                        Intrinsics.checkNotNull(searchBarBinding2);
                        ((LinearLayout) searchBarBinding2.layoutEmpty).setVisibility(8);
                        SearchBarBinding searchBarBinding3 = contactsFragment.binding;
                        Intrinsics.checkNotNull(searchBarBinding3);
                        searchBarBinding3.recyclerContacts.setVisibility(8);
                    }
                } else if (taggedPayload instanceof TaggedObjectPayload) {
                    SearchBarBinding searchBarBinding4 = contactsFragment.binding;
                    Intrinsics.checkNotNull(searchBarBinding4);
                    ((LinearProgressIndicator) searchBarBinding4.progressContacts).setVisibility(8);
                    // A null value is treated as an empty list.
                    List list = (List) ((TaggedObjectPayload) taggedPayload).value;
                    if (list == null) {
                        list = EmptyList.INSTANCE;
                    }
                    // With an empty result, submitList is not called and needsRefresh is left
                    // unchanged; the list is only hidden.
                    if (list.isEmpty()) {
                        SearchBarBinding searchBarBinding5 = contactsFragment.binding;
                        Intrinsics.checkNotNull(searchBarBinding5);
                        searchBarBinding5.recyclerContacts.setVisibility(8);
                        SearchBarBinding searchBarBinding6 = contactsFragment.binding;
                        Intrinsics.checkNotNull(searchBarBinding6);
                        ((LinearLayout) searchBarBinding6.layoutEmpty).setVisibility(0);
                        SearchBarBinding searchBarBinding7 = contactsFragment.binding;
                        Intrinsics.checkNotNull(searchBarBinding7);
                        searchBarBinding7.textEmpty.setText(contactsFragment.getString(R.string.no_contacts));
                        SearchBarBinding searchBarBinding8 = contactsFragment.binding;
                        Intrinsics.checkNotNull(searchBarBinding8);
                        searchBarBinding8.textEmptyDescription.setText(contactsFragment.getString(R.string.no_contacts_description));
                    } else {
                        // This flag marks that a list has been shown, which changes how later
                        // loading and error payloads are drawn.
                        contactsFragment.needsRefresh = true;
                        contactsFragment.contactsAdapter.submitList(list);
                        SearchBarBinding searchBarBinding9 = contactsFragment.binding;
                        Intrinsics.checkNotNull(searchBarBinding9);
                        searchBarBinding9.recyclerContacts.setVisibility(0);
                        SearchBarBinding searchBarBinding10 = contactsFragment.binding;
                        Intrinsics.checkNotNull(searchBarBinding10);
                        ((LinearLayout) searchBarBinding10.layoutEmpty).setVisibility(8);
                    }
                } else {
                    // Any other TaggedPayload subtype throws NoWhenBranchMatchedException, so adding a subtype without
                    // handling it here fails loudly.
                    if (!(taggedPayload instanceof MessageWithCauseException)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    SearchBarBinding searchBarBinding11 = contactsFragment.binding;
                    Intrinsics.checkNotNull(searchBarBinding11);
                    ((LinearProgressIndicator) searchBarBinding11.progressContacts).setVisibility(8);
                    // The full-screen error appears only when no list has been shown yet; the
                    // snackbar below appears in every case.
                    if (!contactsFragment.needsRefresh) {
                        SearchBarBinding searchBarBinding12 = contactsFragment.binding;
                        Intrinsics.checkNotNull(searchBarBinding12);
                        ((LinearLayout) searchBarBinding12.layoutEmpty).setVisibility(0);
                        SearchBarBinding searchBarBinding13 = contactsFragment.binding;
                        Intrinsics.checkNotNull(searchBarBinding13);
                        searchBarBinding13.recyclerContacts.setVisibility(8);
                        SearchBarBinding searchBarBinding14 = contactsFragment.binding;
                        Intrinsics.checkNotNull(searchBarBinding14);
                        searchBarBinding14.textEmpty.setText(contactsFragment.getString(R.string.error));
                        SearchBarBinding searchBarBinding15 = contactsFragment.binding;
                        Intrinsics.checkNotNull(searchBarBinding15);
                        TextView textView = searchBarBinding15.textEmptyDescription;
                        String str = ((MessageWithCauseException) taggedPayload).message;
                        // A null message falls back to error_unknown in the subtitle and to error
                        // in the snackbar, so the two can differ.
                        if (str == null) {
                            str = contactsFragment.getString(R.string.error_unknown);
                            Intrinsics.checkNotNullExpressionValue(str, "getString(...)");
                        }
                        textView.setText(str);
                    }
                    SearchBarBinding searchBarBinding16 = contactsFragment.binding;
                    Intrinsics.checkNotNull(searchBarBinding16);
                    LinearLayout linearLayout = (LinearLayout) searchBarBinding16.getRoot();
                    String str2 = ((MessageWithCauseException) taggedPayload).message;
                    if (str2 == null) {
                        str2 = contactsFragment.getString(R.string.error);
                        Intrinsics.checkNotNullExpressionValue(str2, "getString(...)");
                    }
                    // Duration 0 is Snackbar.LENGTH_LONG.
                    Snackbar.make(linearLayout, str2, 0).show();
                }
                return Unit.INSTANCE;
            case 2:
                TaggedPayload taggedPayload2 = (TaggedPayload) obj;
                // Only success and failure produce feedback. Success shows number_blocked with
                // LENGTH_SHORT (-1); loading payloads are ignored.
                boolean z2 = taggedPayload2 instanceof TaggedObjectPayload;
                ContactsFragment contactsFragment2 = this.fragment;
                if (z2) {
                    SearchBarBinding searchBarBinding17 = contactsFragment2.binding;
                    Intrinsics.checkNotNull(searchBarBinding17);
                    Snackbar.make((LinearLayout) searchBarBinding17.getRoot(), R.string.number_blocked, -1).show();
                } else if (taggedPayload2 instanceof MessageWithCauseException) {
                    SearchBarBinding searchBarBinding18 = contactsFragment2.binding;
                    Intrinsics.checkNotNull(searchBarBinding18);
                    LinearLayout linearLayout2 = (LinearLayout) searchBarBinding18.getRoot();
                    String str3 = ((MessageWithCauseException) taggedPayload2).message;
                    if (str3 == null) {
                        str3 = contactsFragment2.getString(R.string.error);
                        Intrinsics.checkNotNullExpressionValue(str3, "getString(...)");
                    }
                    Snackbar.make(linearLayout2, str3, 0).show();
                }
                return Unit.INSTANCE;
            default:
                // Only success shows feedback here. Unlike kind 2, failures produce no message.
                if ((TaggedPayload) obj instanceof TaggedObjectPayload) {
                    SearchBarBinding searchBarBinding19 = this.fragment.binding;
                    Intrinsics.checkNotNull(searchBarBinding19);
                    Snackbar.make((LinearLayout) searchBarBinding19.getRoot(), R.string.number_unblocked, -1).show();
                }
                return Unit.INSTANCE;
        }
    }
}
