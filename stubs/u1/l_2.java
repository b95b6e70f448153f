// Stand-in for Compose's Size: width (high 32 bits) and height (low 32 bits) as floats packed in a long.
package u1;

public final class l_2 {
    public static final a_2 b = new a_2();
    private final long packed;

    private l_2(long packed) {
        this.packed = packed;
    }

    public static l_2 c(long packed) {
        return new l_2(packed);
    }

    public long m() {
        return packed;
    }

    /** Empty when the width or the height is <= 0. */
    public static boolean k(long packed) {
        return Float.intBitsToFloat((int) (packed >>> 32)) <= 0f || Float.intBitsToFloat((int) packed) <= 0f;
    }

    public static final class a_2 {
        /** The unspecified size: both floats NaN. */
        public long a() {
            long nan = Float.floatToRawIntBits(Float.NaN) & 0xffffffffL;
            return (nan << 32) | nan;
        }
    }
}
