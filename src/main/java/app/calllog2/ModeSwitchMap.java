package app.calllog2;

/**
 * Maps CallMode constants to the case labels of a switch statement.
 */
public abstract class ModeSwitchMap {
    public static final int[] $SwitchMap$app$calllog2$CallMode;

    static {
        int[] table = new int[CallMode.values().length];
        try {
            CallMode mode = CallMode.PCA;
            table[0] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            CallMode mode = CallMode.PCA;
            table[1] = 2;
        } catch (NoSuchFieldError e) {
        }
        $SwitchMap$app$calllog2$CallMode = table;
    }
}
