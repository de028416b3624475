/*
 * Click handler for the contacts toolbar, chosen by kind. Kind 0 opens the contact editor from
 * ContactEditIntents. Kind 1 toggles the search bar. Kind 2 opens the overflow menu, which
 * RefreshMenuListener handles. Any other kind clears the search. The binding is asserted non-null,
 * so clicks must arrive only while the fragment's view exists.
 */
package app.calllog2;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.Toast;

import com.quadetec.mobilego.R;

import app.binding.SearchBarBinding;
import app.telephony.CallHelper;
import kotlin.jvm.internal.Intrinsics;

public final class ContactsToolbarClickListener implements View.OnClickListener {
    /**
     * 0 means add contact, 1 means toggle search, 2 means menu, and any other value means the
     * clear button.
     */
    public final int kind;
    public final ContactsFragment fragment;

    public ContactsToolbarClickListener(ContactsFragment contactsFragment, int i) {
        this.kind = i;
        this.fragment = contactsFragment;
    }

    @Override
    public final void onClick(View view) {
        ContactsFragment contactsFragment = this.fragment;
        switch (this.kind) {
            case 0:
                Context contextRequireContext = contactsFragment.requireContext();
                Intrinsics.checkNotNullExpressionValue(contextRequireContext, "requireContext(...)");
                Intent intent = CallHelper.createContactEditIntent(contextRequireContext, null, null);
                try {
                    contextRequireContext.startActivity(intent);
                    break;
                } catch (Exception unused) {
                    Toast.makeText(contextRequireContext, R.string.error, 0).show();
                    break;
                }
            case 1:
                SearchBarBinding searchBarBinding = contactsFragment.binding;
                Intrinsics.checkNotNull(searchBarBinding);
                // 0 is View.VISIBLE; the bar switches between VISIBLE and GONE (8).
                boolean z = ((LinearLayout) searchBarBinding.layoutSearch).getVisibility() == 0;
                SearchBarBinding searchBarBinding2 = contactsFragment.binding;
                Intrinsics.checkNotNull(searchBarBinding2);
                ((LinearLayout) searchBarBinding2.layoutSearch).setVisibility(z ? 8 : 0);
                // Opening the bar focuses the input. Closing it clears the text and asks the view
                // model for contacts again with null, the same call the clear button makes.
                if (!z) {
                    SearchBarBinding searchBarBinding3 = contactsFragment.binding;
                    Intrinsics.checkNotNull(searchBarBinding3);
                    ((EditText) searchBarBinding3.editSearch).requestFocus();
                } else {
                    SearchBarBinding searchBarBinding4 = contactsFragment.binding;
                    Intrinsics.checkNotNull(searchBarBinding4);
                    Editable text = ((EditText) searchBarBinding4.editSearch).getText();
                    if (text != null) {
                        text.clear();
                    }
                    contactsFragment.getViewModel().getContacts(null);
                }
                break;
            case 2:
                // The menu is anchored to the clicked toolbar view.
                PopupMenu popupMenu = new PopupMenu(contactsFragment.requireContext(), view);
                popupMenu.getMenuInflater().inflate(R.menu.menu_contacts_toolbar, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new RefreshMenuListener(contactsFragment));
                popupMenu.show();
                break;
            default:
                // Clears the query, hides the clear button and asks for contacts again with null.
                SearchBarBinding searchBarBinding5 = contactsFragment.binding;
                Intrinsics.checkNotNull(searchBarBinding5);
                Editable text2 = ((EditText) searchBarBinding5.editSearch).getText();
                if (text2 != null) {
                    text2.clear();
                }
                SearchBarBinding searchBarBinding6 = contactsFragment.binding;
                Intrinsics.checkNotNull(searchBarBinding6);
                ((ImageButton) searchBarBinding6.btnClearSearch).setVisibility(8);
                contactsFragment.getViewModel().getContacts(null);
                break;
        }
    }
}
