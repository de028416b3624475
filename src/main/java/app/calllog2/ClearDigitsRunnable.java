/*
 * Empties the number typed into the dialer fragment, then refreshes the number display and the
 * search that depends on it, so that both reflect the empty number.
 */
package app.calllog2;

import com.quadetec.mobilego.presentation.ui.screens.dialer.DialerActivity;

import kotlin.jvm.internal.Intrinsics;

/**
 * Clears the number typed into the dialer and refreshes its views.
 */
public final class ClearDigitsRunnable implements Runnable {

    public final int kind;
    public final DialerActivity dialer;

    public ClearDigitsRunnable(DialerActivity dialer, int kind) {
        this.kind = kind;
        this.dialer = dialer;
    }

    @Override
    public void run() {
        // Every kind value takes the same branch, so kind does not change what run does.
        switch (kind) {
            case 0:
            default: {
                DialerFragment df = dialer.dialerFragment;
                // dialerFragment must be assigned before run executes; otherwise this throws an
                // uninitialized-property exception.
                if (df == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("dialerFragment");
                    throw null;
                }
                StringBuilder sb = df.phoneNumber;
                Intrinsics.checkNotNullParameter(sb, "<this>");
                sb.setLength(0);
                df.hasManualInput = false;
                df.updatePhoneNumberDisplay();
                df.updateTruecallerSearch();
                break;
            }
        }
    }
}
