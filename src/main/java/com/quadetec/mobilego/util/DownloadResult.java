/*
 * Holds the outcome of a download: a file, an HTTP status code, the URL that was used and an error
 * hint. Only usedUrl is passed to Intrinsics.checkNotNullParameter at construction. The null handling in hashCode shows
 * that file, httpCode and errorHint may each be null. equals, hashCode and toString all treat the
 * four fields together as the value's identity.
 */
package com.quadetec.mobilego.util;

import java.io.File;
import kotlin.jvm.internal.Intrinsics;

public final class DownloadResult {
    public final File file;
    public final Integer httpCode;
    public final String usedUrl;
    public final String errorHint;

    public DownloadResult(File file, Integer httpCode, String usedUrl, String errorHint) {
        Intrinsics.checkNotNullParameter(usedUrl, "usedUrl");
        this.file = file;
        this.httpCode = httpCode;
        this.usedUrl = usedUrl;
        this.errorHint = errorHint;
    }

    @Override // java.lang.Object
    public final boolean equals(Object that) {
        if (this == that) {
            return true;
        }
        if (!(that instanceof DownloadResult)) {
            return false;
        }
        DownloadResult downloadresultProcessbuilderProcesses = (DownloadResult) that;
        // All four fields take part, each compared through Intrinsics.areEqual, so two results for the same
        // URL with different status codes are not equal.
        if (!Intrinsics.areEqual(this.file, downloadresultProcessbuilderProcesses.file) || !Intrinsics.areEqual(this.httpCode, downloadresultProcessbuilderProcesses.httpCode) || !Intrinsics.areEqual(this.usedUrl, downloadresultProcessbuilderProcesses.usedUrl) || !Intrinsics.areEqual(this.errorHint, downloadresultProcessbuilderProcesses.errorHint)) {
            return false;
        }
        return true;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        File servicesServiceFileDescribingdivfilesDiv = this.file;
        // Folds the fields in the order file, httpCode, usedUrl, errorHint with multiplier 31. A
        // null field adds 0, and usedUrl is folded in through String.hashCode.
        int iHashCode = (servicesServiceFileDescribingdivfilesDiv == null ? 0 : servicesServiceFileDescribingdivfilesDiv.hashCode()) * 31;
        Integer numStringsDontimenumbers = this.httpCode;
        int iE = ((iHashCode + (numStringsDontimenumbers == null ? 0 : numStringsDontimenumbers.hashCode())) * 31 + this.usedUrl.hashCode()) * 31;
        String str = this.errorHint;
        return iE + (str != null ? str.hashCode() : 0);
    }

    @Override // java.lang.Object
    public final String toString() {
        // Fields print in declaration order, and a null file, code or hint prints as null.
        StringBuilder sb = new StringBuilder("DownloadResult(file=");
        sb.append(this.file);
        sb.append(", httpCode=");
        sb.append(this.httpCode);
        sb.append(", usedUrl=");
        sb.append(this.usedUrl);
        sb.append(", errorHint=");
        sb.append(this.errorHint);
        sb.append(")");
        return sb.toString();
    }
}
