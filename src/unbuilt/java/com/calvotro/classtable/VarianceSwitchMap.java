/*
 * Builds a table sized to Variance.all() and stores 1, 2 and 3 in slots 1, 0 and 2 as values that
 * other code can switch on. Each store is guarded, so a NoSuchFieldError skips that slot and
 * leaves it 0.
 */
package com.calvotro.classtable;

public abstract class VarianceSwitchMap {

    public static final int[] $SwitchMap$com$clover$classtable$Variance;

    static {
        int[] map = new int[Variance.all().length];
        try {
            Variance variance = Variance.INVARIANT;
            map[1] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            Variance variance = Variance.INVARIANT;
            map[0] = 2;
        } catch (NoSuchFieldError e) {}
        try {
            Variance variance = Variance.INVARIANT;
            map[2] = 3;
        } catch (NoSuchFieldError e) {}
        $SwitchMap$com$clover$classtable$Variance = map;
    }
}
