/*
 * Keeps one bitmap and a Matrix that maps it onto the view, and drawing, hit testing and gestures
 * all go through that matrix. A touch down picks a mode from where it lands. Moves then translate
 * the picture, or scale and rotate it about its centre. The operation listener is called without a
 * null check, so it must be set before the first touch on the picture.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * A picture on the editor that a finger moves, and that the corner handle scales and turns. In edit
 * it shows its border, the delete handle at its top left corner and the scale handle at its bottom
 * right one. It takes only the touches on its picture or its handles.
 */
public class StickerView extends View {

    public interface StickerOperationListener {
        void onDelete();

        void onEdit(StickerView stickerView);

        void onBringToFront(StickerView stickerView);
    }

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int TRANSFORM = 2;
    private static final int DELETE = 3;

    private Bitmap bitmap;
    private final Matrix matrix = new Matrix();
    private boolean inEdit;
    private StickerOperationListener operationListener;
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint transformPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final float handleRadius;
    private int mode = NONE;
    private float lastX, lastY;

    public StickerView(Context context) {
        super(context);
        float density = getResources().getDisplayMetrics().density;
        // Handles are 12 dp in radius, converted to pixels once here.
        handleRadius = 12 * density;
        borderPaint.setColor(Color.WHITE);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setStrokeWidth(2 * density);
        deletePaint.setColor(Color.RED);
        transformPaint.setColor(Color.BLUE);
    }

    public void setImageResource(int resId) {
        setBitmap(BitmapFactory.decodeResource(getResources(), resId));
    }

    /** Null draws nothing and takes no touch. */
    public void setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        centre();
        invalidate();
    }

    public void setOperationListener(StickerOperationListener operationListener) {
        this.operationListener = operationListener;
    }

    public void setInEdit(boolean inEdit) {
        this.inEdit = inEdit;
        invalidate();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Centres only on the first real size. A bitmap set before layout is centred against a
        // zero size, and later size changes keep the user's placement.
        if (oldw == 0 && oldh == 0) {
            centre();
        }
    }

    private void centre() {
        if (bitmap != null) {
            // This also drops any scale and turn, since setTranslate replaces the whole matrix.
            matrix.setTranslate((getWidth() - bitmap.getWidth()) / 2f, (getHeight() - bitmap.getHeight()) / 2f);
        }
    }

    /** The picture's corners on the view: top left, top right, bottom right, bottom left. */
    private float[] corners() {
        float[] points = {0, 0, bitmap.getWidth(), 0, bitmap.getWidth(), bitmap.getHeight(), 0, bitmap.getHeight()};
        matrix.mapPoints(points);
        return points;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (bitmap == null) {
            return;
        }
        canvas.drawBitmap(bitmap, matrix, null);
        if (inEdit) {
            float[] c = corners();
            for (int i = 0; i < 8; i += 2) {
                // Joins each corner to the next, and the modulo wraps the last edge back to the
                // top left.
                canvas.drawLine(c[i], c[i + 1], c[(i + 2) % 8], c[(i + 3) % 8], borderPaint);
            }
            canvas.drawCircle(c[0], c[1], handleRadius, deletePaint);
            canvas.drawCircle(c[4], c[5], handleRadius, transformPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (bitmap == null) {
                    return false;
                }
                float[] c = corners();
                // Handles are tested before the picture, delete first, so a handle overlapping the
                // picture takes the touch.
                if (inEdit && Math.hypot(x - c[0], y - c[1]) <= handleRadius) {
                    mode = DELETE;
                } else if (inEdit && Math.hypot(x - c[4], y - c[5]) <= handleRadius) {
                    mode = TRANSFORM;
                } else if (onPicture(x, y)) {
                    mode = DRAG;
                    // Every drag start asks the listener to raise this sticker. The edit request
                    // comes only when the sticker is not already in edit.
                    operationListener.onBringToFront(this);
                    if (!inEdit) {
                        operationListener.onEdit(this);
                    }
                } else {
                    return false;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.postTranslate(x - lastX, y - lastY);
                } else if (mode == TRANSFORM) {
                    // The centre is the bitmap's middle mapped through the current matrix, so it
                    // follows earlier moves.
                    float[] centre = {bitmap.getWidth() / 2f, bitmap.getHeight() / 2f};
                    matrix.mapPoints(centre);
                    float cx = centre[0];
                    float cy = centre[1];
                    float before = (float) Math.hypot(lastX - cx, lastY - cy);
                    // Guards the division when the last point lay exactly on the centre.
                    if (before > 0) {
                        // The scale is the finger's distance from the centre now over its distance
                        // before, and the turn is the change in its angle. Moving from 100 pixels
                        // right of the centre to 150 pixels below it scales by 1.5 and turns 90
                        // degrees clockwise on screen.
                        float scale = (float) Math.hypot(x - cx, y - cy) / before;
                        double turn = Math.atan2(y - cy, x - cx) - Math.atan2(lastY - cy, lastX - cx);
                        matrix.postScale(scale, scale, cx, cy);
                        matrix.postRotate((float) Math.toDegrees(turn), cx, cy);
                    }
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
                if (mode == DELETE) {
                    // Deletion fires on release wherever the finger ended, as long as the touch
                    // went down on the handle.
                    operationListener.onDelete();
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        // Stored after every event, down included, so each move's delta is measured from the
        // previous event.
        lastX = x;
        lastY = y;
        return true;
    }

    private boolean onPicture(float x, float y) {
        Matrix inverse = new Matrix();
        matrix.invert(inverse);
        float[] point = {x, y};
        inverse.mapPoints(point);
        // The point is mapped back into bitmap pixels, so the test follows any turn or scale
        // rather than a bounding box.
        return point[0] >= 0 && point[1] >= 0 && point[0] < bitmap.getWidth() && point[1] < bitmap.getHeight();
    }
}
