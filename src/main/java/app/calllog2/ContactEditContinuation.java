/*
 * Holds the suspended state of ContactEditActivity.continueContactEdit; on resumption
 * invokeSuspend records the result and re-enters that function with this same object.
 */
package app.calllog2;

import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactEditActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ContactEditContinuation extends ContinuationImpl {
    public final ContactEditActivity activity;
    public ContactEditActivity activityCopy;
    public Object result;
    public int state;

    public ContactEditContinuation(ContactEditActivity activity, ContinuationImpl completion) {
        super(completion);
        this.activity = activity;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // This sets the top bit of state and leaves its lower bits as they were.
        this.state |= Integer.MIN_VALUE;
        return ContactEditActivity.continueContactEdit(this.activity, this);
    }
}
