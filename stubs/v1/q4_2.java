// Stand-in for Compose's StrokeCap codes.
package v1;

public final class q4_2 {
    public static final a_2 a = new a_2();

    public static boolean e(int code, int other) {
        return code == other;
    }

    public static final class a_2 {
        /** Butt. */
        public int a() {
            return 0;
        }

        /** Round. */
        public int b() {
            return 1;
        }

        /** Square. */
        public int c() {
            return 2;
        }
    }
}
