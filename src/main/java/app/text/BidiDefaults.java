/*
 * Creates the shared direction heuristics once, during static initialisation. The plain LTR and
 * RTL variants have no algorithm. The first-strong LTR and RTL variants use
 * DirectionAlgorithm.DEFAULT. BidiFormatter reads these to estimate a text's direction.
 */
package app.text;

import app.base.DirectionHeuristic;

public abstract class BidiDefaults {
    public static final DirectionHeuristic LTR_HEURISTIC = new DirectionHeuristic((DirectionAlgorithm) null, false);
    public static final DirectionHeuristic RTL_HEURISTIC = new DirectionHeuristic((DirectionAlgorithm) null, true);
    public static final DirectionHeuristic LTR_FIRST_STRONG;
    public static final DirectionHeuristic RTL_FIRST_STRONG;

    static {
        DirectionAlgorithm algorithm = DirectionAlgorithm.DEFAULT;
        LTR_FIRST_STRONG = new DirectionHeuristic(algorithm, false);
        RTL_FIRST_STRONG = new DirectionHeuristic(algorithm, true);
    }
}
