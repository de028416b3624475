/*
 * Streams a file as a request body and reports upload progress as whole percentages through
 * onProgress. writeTo wraps the given sink in a ProgressForwardingSink with fresh byte and
 * percentage holders, copies the file through it, and then ensures a final 100 is reported. The
 * body is marked one-shot, so OkHttp will not send it a second time.
 */
package com.quadetec.mobilego.util;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okio.BufferedSink;
import okio.Okio;
import okio.Source;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.io.CloseableKt;

public final class FileRequestBody extends RequestBody {
    public final File file;
    public final MediaType mediaType;
    public final Function1 onProgress;

    public FileRequestBody(File file, MediaType mediaType, Function1 numberScheduledLambdaObserver) {
        this.file = file;
        this.mediaType = mediaType;
        this.onProgress = numberScheduledLambdaObserver;
    }

    @Override // okhttp3.RequestBody
    public final long contentLength() {
        try {
            // If reading the length throws, -1 is returned, which OkHttp treats as an unknown
            // length.
            return this.file.length();
        } catch (Exception unused) {
            return -1L;
        }
    }

    @Override // okhttp3.RequestBody
    public final MediaType contentType() {
        return this.mediaType;
    }

    @Override // okhttp3.RequestBody
    public final boolean isOneShot() {
        return true;
    }

    @Override // okhttp3.RequestBody
    public final void writeTo(BufferedSink sink) throws java.io.IOException {
        Intrinsics.checkNotNullParameter(sink, "sink");
        long progressreportResponseloginscreens = contentLength();
        // An unknown length becomes 0, so ProgressForwardingSink sends no percentages and only the
        // closing 100 is reported.
        if (progressreportResponseloginscreens < 0) {
            progressreportResponseloginscreens = 0;
        }
        Ref.LongRef longRefinputinputstringLean = new Ref.LongRef();
        Ref.IntRef intRefinputinputintLean = new Ref.IntRef();
        // Starting at -1 ensures the first computed percentage, even 0, differs from the stored
        // value and is reported.
        intRefinputinputintLean.element = -1;
        BufferedSink progressserviceForwardingsinkBodyInternetBodyAppBodyinternal = Okio.buffer(new ProgressForwardingSink(sink, longRefinputinputstringLean, progressreportResponseloginscreens, intRefinputinputintLean, this));
        Source sourceAccountBox = Okio.source(this.file);
        try {
            // The file source is handed to writeAll on the wrapped progress sink. If that throws,
            // CloseableKt.closeFinally is given the source and the error, and the error is then rethrown.
            progressserviceForwardingsinkBodyInternetBodyAppBodyinternal.writeAll(sourceAccountBox);
        } catch (Throwable th) {
            try {
                throw th;
            } finally {
                CloseableKt.closeFinally(sourceAccountBox, th);
            }
        }
        // The source is closed and the sink flushed only on the success path; on failure, CloseableKt.closeFinally
        // is the call that receives the source.
        sourceAccountBox.close();
        progressserviceForwardingsinkBodyInternetBodyAppBodyinternal.flush();
        // Always finish with a 100% report.
        if (intRefinputinputintLean.element != 100) {
            // Skipped when the sink has already reported 100, so listeners never receive 100
            // twice.
            this.onProgress.invoke(Integer.valueOf(100));
        }
    }
}
