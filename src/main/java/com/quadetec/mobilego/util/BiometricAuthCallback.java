/*
 * Turns authentication results into two callbacks: success runs onSuccess with no arguments, while
 * a failed attempt or an error sends a message text to onError.
 */
package com.quadetec.mobilego.util;

import androidx.biometric.BiometricPrompt;
import kotlin.jvm.internal.Intrinsics;

public final class BiometricAuthCallback extends BiometricPrompt.AuthenticationCallback {
    public final ScreenActionThunk onSuccess;
    public final kotlin.jvm.functions.Function1 onError;

    public BiometricAuthCallback(ScreenActionThunk singleArgLambdaScreenWeb, kotlin.jvm.functions.Function1 singleArgLambdaLogin) {
        this.onSuccess = singleArgLambdaScreenWeb;
        this.onError = singleArgLambdaLogin;
    }

    @Override // androidx.biometric.BiometricPrompt.AuthenticationCallback
    public final void onAuthenticationError(int errorAuthPhpErrorCallphpError, CharSequence charsequenceCheckshownowLoggeduserDatabaseDbinputerrSameerror) {
        Intrinsics.checkNotNullParameter(charsequenceCheckshownowLoggeduserDatabaseDbinputerrSameerror, "errString");
        // Error codes 10 and 13 are dropped without calling onError. Any other code, for example
        // 7, forwards its errString unchanged as a String.
        if (errorAuthPhpErrorCallphpError != 10 && errorAuthPhpErrorCallphpError != 13) {
            this.onError.invoke(charsequenceCheckshownowLoggeduserDatabaseDbinputerrSameerror.toString());
        }
    }

    @Override // androidx.biometric.BiometricPrompt.AuthenticationCallback
    public final void onAuthenticationFailed() {
        // A failed attempt always sends the same fixed message, whatever caused it.
        this.onError.invoke("Authentication failed. Please try again.");
    }

    @Override // androidx.biometric.BiometricPrompt.AuthenticationCallback
    public final void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult authResultReformattedresultsFeaturesdoubleformdraft) {
        Intrinsics.checkNotNullParameter(authResultReformattedresultsFeaturesdoubleformdraft, "result");
        this.onSuccess.invoke();
    }
}
