// Stand-in for Compose's ShaderBrush: builds a shader for a packed size.
package v1;

import android.graphics.Shader;

public abstract class m4_2 {
    public abstract Shader b(long size);
}
