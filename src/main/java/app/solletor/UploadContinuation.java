/*
 * Suspension state for the activity's chunked upload. The fields keep the file, stream, buffer and
 * loop index alive between resumptions. On resume it stores the result and sets the sign bit of
 * stateBits, then calls uploadInChunks again with this object, so the method can continue from
 * where it stopped.
 */
package app.solletor;

import com.quadetec.mobilego.presentation.ui.screens.meetings.OfflineMeetingActivity;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UploadContinuation extends ContinuationImpl {
    public File file;
    public FileInputStream fileStream;
    public Closeable closeable;
    public Object input;
    public OfflineMeetingActivity activity;
    public Object previousResult;
    public Object savedState;
    public byte[] buffer;
    public int index;
    public final OfflineMeetingActivity owner;
    public int stateBits;

    public UploadContinuation(OfflineMeetingActivity owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.input = obj;
        // The high bit marks this object as already running, separate from the label kept in the
        // lower bits.
        this.stateBits |= Integer.MIN_VALUE;
        return this.owner.uploadInChunks(null, null, this);
    }
}
