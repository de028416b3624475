/*
 * Pads the chat screen's root by the system bars and the keyboard, so the composer stays above
 * the keyboard when the window draws edge to edge. The insets are returned unconsumed.
 */
package app.engage;

import android.view.View;

import androidx.core.graphics.Insets;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;

public final class EngageChatInsetsListener implements OnApplyWindowInsetsListener {
    public final int kind;

    public EngageChatInsetsListener(int kind) {
        this.kind = kind;
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        Insets bars = insets.getInsets(WindowInsetsCompat.Type.systemBars() | WindowInsetsCompat.Type.ime());
        view.setPadding(bars.left, bars.top, bars.right, bars.bottom);
        return insets;
    }
}
