// Stand-in for Compose's Size: width (high 32 bits) and height (low 32 bits) as floats packed in a long.
// Compose's own Size is a Kotlin value class: its members compile to names that Java source cannot call.
package compose.geometry;

public final class Size {
    public static final Companion Companion = new Companion();
    private final long packedValue;

    private Size(long packedValue) {
        this.packedValue = packedValue;
    }

    public static Size box(long packedValue) {
        return new Size(packedValue);
    }

    public long getPackedValue() {
        return packedValue;
    }

    /** Empty when the width or the height is <= 0. */
    public static boolean isEmpty(long packedValue) {
        return Float.intBitsToFloat((int) (packedValue >>> 32)) <= 0f || Float.intBitsToFloat((int) packedValue) <= 0f;
    }

    public static final class Companion {
        /** The unspecified size: both floats NaN. */
        public long getUnspecified() {
            long nan = Float.floatToRawIntBits(Float.NaN) & 0xffffffffL;
            return (nan << 32) | nan;
        }
    }
}
