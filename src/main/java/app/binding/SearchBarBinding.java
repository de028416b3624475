// Generated-style view binding for layout/fragment_contacts.xml.
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.google.android.material.progressindicator.LinearProgressIndicator;
import com.quadetec.mobilego.R;

public final class SearchBarBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageButton btnAddContact;

  @NonNull
  public final ImageButton btnClearSearch;

  @NonNull
  public final ImageButton btnContactsMore;

  @NonNull
  public final ImageButton btnToggleSearch;

  @NonNull
  public final EditText editSearch;

  @NonNull
  public final LinearLayout layoutEmpty;

  @NonNull
  public final LinearLayout layoutSearch;

  @NonNull
  public final LinearProgressIndicator progressContacts;

  @NonNull
  public final RecyclerView recyclerContacts;

  @NonNull
  public final TextView textEmpty;

  @NonNull
  public final TextView textEmptyDescription;

  public SearchBarBinding(@NonNull LinearLayout rootView, @NonNull ImageButton btnAddContact, @NonNull ImageButton btnClearSearch, @NonNull ImageButton btnContactsMore, @NonNull ImageButton btnToggleSearch, @NonNull EditText editSearch, @NonNull LinearLayout layoutEmpty, @NonNull LinearLayout layoutSearch, @NonNull LinearProgressIndicator progressContacts, @NonNull RecyclerView recyclerContacts, @NonNull TextView textEmpty, @NonNull TextView textEmptyDescription) {
    this.rootView = rootView;
    this.btnAddContact = btnAddContact;
    this.btnClearSearch = btnClearSearch;
    this.btnContactsMore = btnContactsMore;
    this.btnToggleSearch = btnToggleSearch;
    this.editSearch = editSearch;
    this.layoutEmpty = layoutEmpty;
    this.layoutSearch = layoutSearch;
    this.progressContacts = progressContacts;
    this.recyclerContacts = recyclerContacts;
    this.textEmpty = textEmpty;
    this.textEmptyDescription = textEmptyDescription;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SearchBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SearchBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_contacts, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SearchBarBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.btn_add_contact;
      ImageButton btnAddContact = ViewBindings.findChildViewById(rootView, id);
      if (btnAddContact == null) {
        break missingId;
      }

      id = R.id.btn_clear_search;
      ImageButton btnClearSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnClearSearch == null) {
        break missingId;
      }

      id = R.id.btn_contacts_more;
      ImageButton btnContactsMore = ViewBindings.findChildViewById(rootView, id);
      if (btnContactsMore == null) {
        break missingId;
      }

      id = R.id.btn_toggle_search;
      ImageButton btnToggleSearch = ViewBindings.findChildViewById(rootView, id);
      if (btnToggleSearch == null) {
        break missingId;
      }

      id = R.id.edit_search;
      EditText editSearch = ViewBindings.findChildViewById(rootView, id);
      if (editSearch == null) {
        break missingId;
      }

      id = R.id.layout_empty;
      LinearLayout layoutEmpty = ViewBindings.findChildViewById(rootView, id);
      if (layoutEmpty == null) {
        break missingId;
      }

      id = R.id.layout_search;
      LinearLayout layoutSearch = ViewBindings.findChildViewById(rootView, id);
      if (layoutSearch == null) {
        break missingId;
      }

      id = R.id.progress_contacts;
      LinearProgressIndicator progressContacts = ViewBindings.findChildViewById(rootView, id);
      if (progressContacts == null) {
        break missingId;
      }

      id = R.id.recycler_contacts;
      RecyclerView recyclerContacts = ViewBindings.findChildViewById(rootView, id);
      if (recyclerContacts == null) {
        break missingId;
      }

      id = R.id.text_empty;
      TextView textEmpty = ViewBindings.findChildViewById(rootView, id);
      if (textEmpty == null) {
        break missingId;
      }

      id = R.id.text_empty_description;
      TextView textEmptyDescription = ViewBindings.findChildViewById(rootView, id);
      if (textEmptyDescription == null) {
        break missingId;
      }

      return new SearchBarBinding((LinearLayout) rootView, btnAddContact, btnClearSearch, btnContactsMore, btnToggleSearch, editSearch, layoutEmpty, layoutSearch, progressContacts, recyclerContacts, textEmpty, textEmptyDescription);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  // ---- Task manager (layout/activity_task_manager.xml) ----
  // The task manager shares this binding class: inflateTaskManager fills the views below from its
  // own layout and leaves the contacts fields above null; bind leaves these null.

  @Nullable
  public View toolbar;

  @Nullable
  public View swipeRefresh;

  @Nullable
  public View progressBar;

  @Nullable
  public TextView emptyText;

  @Nullable
  public RecyclerView taskList;

  @Nullable
  public EditText searchInput;

  @Nullable
  public View clearButton;

  @Nullable
  public View chipMyTasks;

  @Nullable
  public View chipToday;

  @Nullable
  public View chipOverdue;

  @Nullable
  public View chipPending;

  /** The team queue chip; shown only when the agent may see the team queue. */
  @Nullable
  public View chipHistory;

  /** The escalations chip; shown only when the agent may see the team queue. */
  @Nullable
  public View chipConversions;

  @NonNull
  public static SearchBarBinding inflateTaskManager(@NonNull LayoutInflater inflater) {
    View root = inflater.inflate(R.layout.activity_task_manager, null, false);
    return bindTaskManager(root);
  }

  @NonNull
  public static SearchBarBinding bindTaskManager(@NonNull View rootView) {
    int[] ids = {R.id.toolbar, R.id.swipeRefresh, R.id.progressBar, R.id.emptyText, R.id.taskList,
        R.id.searchInput, R.id.clearButton, R.id.chipMyTasks, R.id.chipToday, R.id.chipOverdue,
        R.id.chipPending, R.id.chipHistory, R.id.chipConversions};
    View[] views = new View[ids.length];
    for (int i = 0; i < ids.length; i++) {
      views[i] = ViewBindings.findChildViewById(rootView, ids[i]);
      if (views[i] == null) {
        String missingId = rootView.getResources().getResourceName(ids[i]);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
      }
    }
    SearchBarBinding binding = new SearchBarBinding((LinearLayout) rootView, null, null, null, null, null, null, null, null, null, null, null);
    binding.toolbar = views[0];
    binding.swipeRefresh = views[1];
    binding.progressBar = views[2];
    binding.emptyText = (TextView) views[3];
    binding.taskList = (RecyclerView) views[4];
    binding.searchInput = (EditText) views[5];
    binding.clearButton = views[6];
    binding.chipMyTasks = views[7];
    binding.chipToday = views[8];
    binding.chipOverdue = views[9];
    binding.chipPending = views[10];
    binding.chipHistory = views[11];
    binding.chipConversions = views[12];
    return binding;
  }
}
