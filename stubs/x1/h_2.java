// Stand-in for Compose's DrawStyle: fill or stroke.
package x1;

public abstract class h_2 {
}
