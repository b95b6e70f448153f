// Stand-in for Compose's StrokeJoin codes.
package v1;

public final class r4_2 {
    public static final a_2 a = new a_2();

    public static boolean e(int code, int other) {
        return code == other;
    }

    public static final class a_2 {
        /** Bevel. */
        public int a() {
            return 2;
        }

        /** Miter. */
        public int b() {
            return 0;
        }

        /** Round. */
        public int c() {
            return 1;
        }
    }
}
