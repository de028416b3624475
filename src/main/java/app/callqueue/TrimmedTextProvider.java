/*
 * Function0 that re-reads one EditText each time it is invoked and returns StringsKt.trim of its
 * current text, converted back to a new String. Because the read happens at call time rather than
 * at construction, a caller holding it gets what is typed at that moment. The String result fits
 * the cast that DispositionActionClickListener applies to each Function0 value of the activity's
 * fieldViews.
 */
package app.callqueue;

import android.widget.EditText;

import kotlin.jvm.functions.Function0;
import kotlin.text.StringsKt;

/**
 * Returns the trimmed text of an EditText as a String.
 */
public final class TrimmedTextProvider implements Function0 {

    public final int mode;

    public final EditText text;

    public TrimmedTextProvider(EditText text, int mode) {
        this.mode = mode;
        this.text = text;
    }

    @Override
    public Object invoke() {
        switch (mode) {
            case 0:
                return StringsKt.trim(text.getText().toString()).toString();
            case 1:
                return StringsKt.trim(text.getText().toString()).toString();
            case 2:
                return StringsKt.trim(text.getText().toString()).toString();
            case 3:
                return StringsKt.trim(text.getText().toString()).toString();
            case 4:
                return StringsKt.trim(text.getText().toString()).toString();
            case 5:
                return StringsKt.trim(text.getText().toString()).toString();
            case 6:
                return StringsKt.trim(text.getText().toString()).toString();
            default:
                return StringsKt.trim(text.getText().toString()).toString();
        }
    }
}
