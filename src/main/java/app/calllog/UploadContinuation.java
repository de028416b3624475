/*
 * Holds the suspended state of UploadRepository.tryProcessUpload between resumptions. On resume it
 * saves the incoming result, sets the top bit of label, and re-enters tryProcessUpload with null
 * and itself. This class never writes the upload, stepOwner or timestamp fields.
 */
package app.calllog;

import com.quadetec.mobilego.data.local.entity.PendingRecordingUpload;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/** Continuation state for {@link UploadRepository#tryProcessUpload}. */
public final class UploadContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final UploadRepository owner;
    public PendingRecordingUpload upload;
    public UploadRepository stepOwner;
    public long timestamp;

    public UploadContinuation(UploadRepository owner, ContinuationImpl parent) {
        super(parent);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        this.label |= Integer.MIN_VALUE;

        return owner.tryProcessUpload(null, this);
    }
}
