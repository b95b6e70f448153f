// Stand-in for Compose's DrawStyle: fill or stroke.
package compose.graphics.drawscope;

public abstract class DrawStyle {
}
