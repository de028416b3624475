/*
 * Creates the shared direction heuristics once, during static initialisation. The plain LTR and
 * RTL variants have no algorithm. The first-strong LTR and RTL variants use
 * FirstStrong.INSTANCE. BidiFormatter reads these to estimate a text's direction.
 */
package app.text;

import androidx.core.text.TextDirectionHeuristicsCompat.FirstStrong;
import androidx.core.text.TextDirectionHeuristicsCompat.TextDirectionAlgorithm;
import androidx.core.text.TextDirectionHeuristicsCompat.TextDirectionHeuristicInternal;

public abstract class BidiDefaults {
    public static final TextDirectionHeuristicInternal LTR_HEURISTIC = new TextDirectionHeuristicInternal((TextDirectionAlgorithm) null, false);
    public static final TextDirectionHeuristicInternal RTL_HEURISTIC = new TextDirectionHeuristicInternal((TextDirectionAlgorithm) null, true);
    public static final TextDirectionHeuristicInternal LTR_FIRST_STRONG;
    public static final TextDirectionHeuristicInternal RTL_FIRST_STRONG;

    static {
        TextDirectionAlgorithm algorithm = FirstStrong.INSTANCE;
        LTR_FIRST_STRONG = new TextDirectionHeuristicInternal(algorithm, false);
        RTL_FIRST_STRONG = new TextDirectionHeuristicInternal(algorithm, true);
    }
}
