// Stand-in for Compose's StrokeJoin codes: a value class in Compose, whose members Java source cannot call.
package compose.graphics;

public final class StrokeJoin {
    public static final Companion Companion = new Companion();

    public static boolean equals(int code, int other) {
        return code == other;
    }

    public static final class Companion {
        public int getBevel() {
            return 2;
        }

        public int getMiter() {
            return 0;
        }

        public int getRound() {
            return 1;
        }
    }
}
