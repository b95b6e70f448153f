// Stand-in for Compose's ShaderBrush: builds a shader for a packed size.
// Compose's own createShader takes a value class, so its name compiles to one that Java source cannot call.
package compose.graphics;

import android.graphics.Shader;

public abstract class ShaderBrush {
    public abstract Shader createShader(long size);
}
