// Stand-in for Compose's mutable state holder.
package d1;

public final class n1_2 {
    private Object value;

    n1_2(Object value) {
        this.value = value;
    }

    public Object getValue_2() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
