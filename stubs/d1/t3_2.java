// Stand-in for Compose's derived state: its value is recomputed from the function on each read.
package d1;

import kotlin.jvm.functions.Function0;

public final class t3_2 {
    private final Function0<?> calculation;

    t3_2(Function0<?> calculation) {
        this.calculation = calculation;
    }

    public Object getValue_2() {
        return calculation.invoke();
    }
}
