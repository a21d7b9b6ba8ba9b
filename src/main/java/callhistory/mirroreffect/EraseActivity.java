/*
 * Copies the shared picture into a mutable ARGB bitmap and shows it in the image view. Each finger
 * stroke then clears pixels by drawing lines on that bitmap with a CLEAR brush. Touches arrive in
 * view coordinates and are mapped back through the inverse of the view's image matrix, so strokes
 * land on the right pixels however the picture is scaled.
 */
package callhistory.mirroreffect;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import unnamed.SharedImageHolder;

/**
 * Erases the picture under a finger with a round brush. Done hands the erased picture, of the same
 * size, to the editor, which rebuilds its templates from it.
 */
public class EraseActivity extends Activity implements View.OnTouchListener {

    private ImageView image;
    private Bitmap erased;
    private Canvas canvas;
    private final Paint brush = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float lastX, lastY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_erase);
        // A mutable copy is needed for the Canvas below, and the shared bitmap stays as it was
        // until Done.
        erased = SharedImageHolder.editBitmap.copy(Bitmap.Config.ARGB_8888, true);
        // Marks the copy as having alpha, so the cleared, transparent pixels are drawn as
        // transparent.
        erased.setHasAlpha(true);
        canvas = new Canvas(erased);
        brush.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        brush.setStyle(Paint.Style.STROKE);
        brush.setStrokeCap(Paint.Cap.ROUND);
        brush.setStrokeJoin(Paint.Join.ROUND);
        // The stroke is a twentieth of the picture's longer side, in picture pixels: a 1000 x 800
        // picture gets a 50-pixel brush.
        brush.setStrokeWidth(Math.max(erased.getWidth(), erased.getHeight()) / 20f);
        image = findViewById(R.id.erase_image);
        image.setImageBitmap(erased);
        image.setOnTouchListener(this);
        findViewById(R.id.erase_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedImageHolder.editBitmap = erased;
                ImageEditActivity.sourceBitmap = erased;
                setResult(RESULT_OK);
                finish();
            }
        });
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // From the view's coordinates to the picture's.
        float[] point = {event.getX() - image.getPaddingLeft(), event.getY() - image.getPaddingTop()};
        Matrix toPicture = new Matrix();
        // The image matrix maps picture to view content, so its inverse maps back. With scale 0.5
        // and a 20-pixel left offset, a touch at x 120 lands on picture x 200.
        image.getImageMatrix().invert(toPicture);
        toPicture.mapPoints(point);
        // On a new touch the last point is the touch itself, so the first line has zero length and
        // the round cap leaves a dot.
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            lastX = point[0];
            lastY = point[1];
        }
        canvas.drawLine(lastX, lastY, point[0], point[1], brush);
        lastX = point[0];
        lastY = point[1];
        image.invalidate();
        return true;
    }
}
