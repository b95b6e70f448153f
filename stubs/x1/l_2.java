// Stand-in for Compose's Fill draw style.
package x1;

public final class l_2 extends h_2 {
    public static final l_2 a = new l_2();

    private l_2() {
    }
}
