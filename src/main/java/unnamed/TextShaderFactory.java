package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Point;
import android.graphics.Shader;
import android.graphics.SweepGradient;

/** Makes the gradients that colour a text of the given size. */
public class TextShaderFactory {

    /**
     * Each shader is sized when it is made. A later change to the text size does not reach shaders
     * already made.
     */
    private final Point size;

    public TextShaderFactory(Context context, Point size) {
        this.size = size;
    }

    /** Red to yellow to green, left to right. */
    public Shader createFirstShader() {
        // CLAMP keeps text past size.x green.
        return new LinearGradient(0, 0, size.x, 0,
                new int[]{Color.RED, Color.YELLOW, Color.GREEN}, null, Shader.TileMode.CLAMP);
    }

    /** Blue to cyan to magenta, top to bottom. */
    public Shader createSecondShader() {
        return new LinearGradient(0, 0, 0, size.y,
                new int[]{Color.BLUE, Color.CYAN, Color.MAGENTA}, null, Shader.TileMode.CLAMP);
    }

    /** The colour circle, round the text's centre. */
    public Shader createThirdShader() {
        // The circle starts at the right, and red at both ends closes it without a seam.
        return new SweepGradient(size.x / 2f, size.y / 2f,
                new int[]{Color.RED, Color.YELLOW, Color.GREEN, Color.CYAN, Color.BLUE, Color.MAGENTA, Color.RED}, null);
    }
}
