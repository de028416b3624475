/*
 * Counts the bytes written through a wrapped sink and turns the running total into a whole
 * percentage for FileRequestBody's onProgress. The byte count and the last reported percentage
 * live in the ia.p_2 and ia.o_2 holders that FileRequestBody.writeTo creates. Both therefore
 * persist across write calls, and writeTo can read the final percentage once the copy ends.
 */
package com.quadetec.mobilego.util;

public final class ProgressForwardingSink extends bb.q_2 {
    public final ia.p_2 written;
    public final long totalBytes;
    public final ia.o_2 lastPercent;
    public final FileRequestBody requestBody;

    public ProgressForwardingSink(bb.m_2 delegateprogressmediaprogressesInternetprogressesInternalnet, ia.p_2 longRefinputinputstringLean, long totalLeanBytes, ia.o_2 intRefinputinputintLean, FileRequestBody fileReqFileWrapper) {
        super(delegateprogressmediaprogressesInternetprogressesInternalnet);
        this.written = longRefinputinputstringLean;
        this.totalBytes = totalLeanBytes;
        this.lastPercent = intRefinputinputintLean;
        this.requestBody = fileReqFileWrapper;
    }

    @Override // bb.q_2
    public final void write(bb.l_2 source, long byteCount) {
        ia.j_2.e(source, "source");
        // Bytes are forwarded before they are counted, so a write that throws is never added to
        // the total.
        super.write(source, byteCount);
        ia.p_2 longRefinputinputstringLean = this.written;
        long jElementatBodyNodes = longRefinputinputstringLean.b + byteCount;
        longRefinputinputstringLean.b = jElementatBodyNodes;
        long totalLeanBytes = this.totalBytes;
        // With a total of 0, which writeTo uses for an unknown length, no percentage is ever
        // reported here; only writeTo's closing 100 is sent.
        if (totalLeanBytes > 0) {
            // Example: 2500 of 10000 bytes gives 2500*100/10000 = 25, which goes through a.a_2.w
            // with bounds 0 and 100. The product is computed as a long before the int cast.
            int apiapiResponseAllhidehide = a.a_2.w((int) ((jElementatBodyNodes * 100) / totalLeanBytes), 0, 100);
            ia.o_2 intRefinputinputintLean = this.lastPercent;
            // Report only when the whole percentage changes.
            if (apiapiResponseAllhidehide != intRefinputinputintLean.b) {
                intRefinputinputintLean.b = apiapiResponseAllhidehide;
                this.requestBody.onProgress.invoke(Integer.valueOf(apiapiResponseAllhidehide));
            }
        }
    }
}
