// Stand-in for Compose's StrokeCap codes: a value class in Compose, whose members Java source cannot call.
package compose.graphics;

public final class StrokeCap {
    public static final Companion Companion = new Companion();

    public static boolean equals(int code, int other) {
        return code == other;
    }

    public static final class Companion {
        public int getButt() {
            return 0;
        }

        public int getRound() {
            return 1;
        }

        public int getSquare() {
            return 2;
        }
    }
}
