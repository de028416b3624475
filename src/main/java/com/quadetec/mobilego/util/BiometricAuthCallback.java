/*
 * Turns authentication results into two callbacks: success runs onSuccess with no arguments, while
 * a failed attempt or an error sends a message text to onError.
 */
package com.quadetec.mobilego.util;

import kotlin.jvm.internal.Intrinsics;

public final class BiometricAuthCallback extends o.o_2 {
    public final ScreenActionThunk onSuccess;
    public final i8.d_2 onError;

    public BiometricAuthCallback(ScreenActionThunk singleArgLambdaScreenWeb, i8.d_2 singleArgLambdaLogin) {
        this.onSuccess = singleArgLambdaScreenWeb;
        this.onError = singleArgLambdaLogin;
    }

    @Override // o.o_2
    public final void a(int errorAuthPhpErrorCallphpError, CharSequence charsequenceCheckshownowLoggeduserDatabaseDbinputerrSameerror) {
        Intrinsics.checkNotNullParameter(charsequenceCheckshownowLoggeduserDatabaseDbinputerrSameerror, "errString");
        // Error codes 10 and 13 are dropped without calling onError. Any other code, for example
        // 7, forwards its errString unchanged as a String.
        if (errorAuthPhpErrorCallphpError != 10 && errorAuthPhpErrorCallphpError != 13) {
            this.onError.invoke(charsequenceCheckshownowLoggeduserDatabaseDbinputerrSameerror.toString());
        }
    }

    @Override // o.o_2
    public final void b() {
        // A failed attempt always sends the same fixed message, whatever caused it.
        this.onError.invoke("Authentication failed. Please try again.");
    }

    @Override // o.o_2
    public final void c(o.p_2 authResultReformattedresultsFeaturesdoubleformdraft) {
        Intrinsics.checkNotNullParameter(authResultReformattedresultsFeaturesdoubleformdraft, "result");
        this.onSuccess.invoke();
    }
}
