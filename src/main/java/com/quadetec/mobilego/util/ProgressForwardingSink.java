/*
 * Counts the bytes written through a wrapped sink and turns the running total into a whole
 * percentage for FileRequestBody's onProgress. The byte count and the last reported percentage
 * live in the Ref.LongRef and Ref.IntRef holders that FileRequestBody.writeTo creates. Both therefore
 * persist across write calls, and writeTo can read the final percentage once the copy ends.
 */
package com.quadetec.mobilego.util;

import kotlin.jvm.internal.Intrinsics;
import okio.Buffer;
import okio.BufferedSink;
import okio.ForwardingSink;
import kotlin.jvm.internal.Ref;
import kotlin.ranges.RangesKt;

public final class ProgressForwardingSink extends ForwardingSink {
    public final Ref.LongRef written;
    public final long totalBytes;
    public final Ref.IntRef lastPercent;
    public final FileRequestBody requestBody;

    public ProgressForwardingSink(BufferedSink delegateprogressmediaprogressesInternetprogressesInternalnet, Ref.LongRef longRefinputinputstringLean, long totalLeanBytes, Ref.IntRef intRefinputinputintLean, FileRequestBody fileReqFileWrapper) {
        super(delegateprogressmediaprogressesInternetprogressesInternalnet);
        this.written = longRefinputinputstringLean;
        this.totalBytes = totalLeanBytes;
        this.lastPercent = intRefinputinputintLean;
        this.requestBody = fileReqFileWrapper;
    }

    @Override // okio.ForwardingSink
    public final void write(Buffer source, long byteCount) throws java.io.IOException {
        Intrinsics.checkNotNullParameter(source, "source");
        // Bytes are forwarded before they are counted, so a write that throws is never added to
        // the total.
        super.write(source, byteCount);
        Ref.LongRef longRefinputinputstringLean = this.written;
        long jElementatBodyNodes = longRefinputinputstringLean.element + byteCount;
        longRefinputinputstringLean.element = jElementatBodyNodes;
        long totalLeanBytes = this.totalBytes;
        // With a total of 0, which writeTo uses for an unknown length, no percentage is ever
        // reported here; only writeTo's closing 100 is sent.
        if (totalLeanBytes > 0) {
            // Example: 2500 of 10000 bytes gives 2500*100/10000 = 25, which goes through RangesKt.coerceIn
            // with bounds 0 and 100. The product is computed as a long before the int cast.
            int apiapiResponseAllhidehide = RangesKt.coerceIn((int) ((jElementatBodyNodes * 100) / totalLeanBytes), 0, 100);
            Ref.IntRef intRefinputinputintLean = this.lastPercent;
            // Report only when the whole percentage changes.
            if (apiapiResponseAllhidehide != intRefinputinputintLean.element) {
                intRefinputinputintLean.element = apiapiResponseAllhidehide;
                this.requestBody.onProgress.invoke(Integer.valueOf(apiapiResponseAllhidehide));
            }
        }
    }
}
