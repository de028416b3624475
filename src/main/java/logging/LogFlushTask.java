/*
 * A row binding of one root view and three child views, shared by two item layouts:
 * item_contact (root, avatar, name, phone) and item_pending_disposition (card, meta, subtitle,
 * title). Each child is reachable under the name its layout gives it; b, root and card are the
 * root view.
 * The same class also serves as the transport runtime's context-scheduling task (TaskAdapter kind
 * 7): database is its synchronization guard, reader the event store whose active contexts are
 * scheduled and sender the work scheduler; a binding leaves these null, a task its views.
 */
package logging;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.datatransport.runtime.scheduling.jobscheduling.WorkScheduler;
import com.google.android.datatransport.runtime.scheduling.persistence.EventStore;
import com.google.android.datatransport.runtime.synchronization.SynchronizationGuard;

public final class LogFlushTask implements ViewBinding {
    public final View b;
    public final View root;
    public final View card;
    public final View avatar;
    public final View meta;
    public final View name;
    public final View subtitle;
    public final View phone;
    public final View title;
    /** Scheduling task only: the guard of the critical section that schedules the contexts. */
    public SynchronizationGuard database;
    /** Scheduling task only: the store whose active contexts are scheduled. */
    public EventStore reader;
    /** Scheduling task only: the scheduler each context is handed to (attempt 1). */
    public WorkScheduler sender;

    public LogFlushTask(View root, View first, View second, View third) {
        this.b = root;
        this.root = root;
        this.card = root;
        this.avatar = first;
        this.meta = first;
        this.name = second;
        this.subtitle = second;
        this.phone = third;
        this.title = third;
    }

    /** The context-scheduling task: no views, only its guard, store and scheduler. */
    public LogFlushTask(SynchronizationGuard database, EventStore reader, WorkScheduler sender) {
        this(null, null, null, null);
        this.database = database;
        this.reader = reader;
        this.sender = sender;
    }

    @Override
    @NonNull
    public View getRoot() {
        return b;
    }
}
