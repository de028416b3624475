/*
 * Coroutine bodies of ContactEditActivity, picked by variant. Variant 0 reads the device's contact
 * accounts and the contact being edited (ContactEditActivity.continueContactEdit). Variant 1 saves
 * the form's phone and name through CoroutineStepKt.saveContactEdit. invoke builds a fresh copy
 * through create and runs it, so each launch works on its own instance.
 */
package app.calllog2;

import com.quadetec.mobilego.presentation.ui.screens.dialer.ContactEditActivity;

import app.calls.recording.CoroutineStepKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class ContactLoadTask extends SuspendLambda implements Function2<Object, Object, Object> {
    // 0: load accounts and contact, 1: save the contact
    public final int variant;
    public final ContactEditActivity activity;
    /** Variant 1 only: the phone and name to save. */
    public final String phone;
    public final String name;
    public int label;

    public ContactLoadTask(ContactEditActivity activity, Continuation continuation, int variant) {
        this(activity, null, null, continuation, variant);
    }

    public ContactLoadTask(ContactEditActivity activity, String phone, String name, Continuation continuation, int variant) {
        super(2, continuation);
        this.variant = variant;
        this.activity = activity;
        this.phone = phone;
        this.name = name;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ContactLoadTask(this.activity, this.phone, this.name, continuation, this.variant);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ContactLoadTask) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        switch (this.label) {
            case 0: {
                ResultKt.throwOnFailure(obj);
                this.label = 1;
                Object result = this.variant == 0
                        ? ContactEditActivity.continueContactEdit(this.activity, this)
                        : CoroutineStepKt.saveContactEdit(this.activity, this.phone, this.name, this);
                if (result == suspended) {
                    return suspended;
                }
                break;
            }
            case 1:
                ResultKt.throwOnFailure(obj);
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        return Unit.INSTANCE;
    }
}
