// Stand-in for Compose's state factories: a mutable state holder and a state derived from a function.
package d1;

import kotlin.jvm.functions.Function0;

public final class j3_2 {
    /** A holder of value; the policy, mask and marker are not used. */
    public static n1_2 i(Object value, Object policy, int mask, Object marker) {
        return new n1_2(value);
    }

    public static t3_2 d(Function0<?> calculation) {
        return new t3_2(calculation);
    }
}
