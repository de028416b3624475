/*
 * Shows a short toast saying an in-call feature is unavailable, the message chosen by the kind
 * given to the constructor.
 */
package com.quadetec.mobilego.util;

import android.content.Context;
import android.view.View;
import android.widget.Toast;

import com.quadetec.mobilego.R;

public final class UnavailableFeatureClickListener implements View.OnClickListener {
    // 0: add call, 1: keypad, otherwise: more
    public final int kind;
    public final Context context;

    public UnavailableFeatureClickListener(Context context, int i) {
        this.kind = i;
        this.context = context;
    }

    @Override
    public final void onClick(View view) {
        // Kinds 0 and 1 have their own messages; every other value, negatives included, gets the
        // more message. Duration 0 is Toast.LENGTH_SHORT.
        switch (this.kind) {
            case 0:
                Toast.makeText(this.context, R.string.samsung_incall_add_call_unavailable, 0).show();
                return;
            case 1:
                Toast.makeText(this.context, R.string.samsung_incall_keypad_unavailable, 0).show();
                return;
            default:
                Toast.makeText(this.context, R.string.samsung_incall_more_unavailable, 0).show();
                return;
        }
    }
}
