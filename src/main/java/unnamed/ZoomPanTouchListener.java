/*
 * Moves or scales the view it gets touches for, keeping a mode across events: ACTION_DOWN starts a
 * drag, a second finger starts a pinch, and lifting any finger or cancelling ends both. A drag
 * adds the raw movement since the last event to the translation; a pinch sets both scales to the
 * starting scale times the current finger distance over the starting one.
 */
package unnamed;

import android.view.MotionEvent;
import android.view.View;

/** One finger moves the touched view, two fingers pinching scale it. */
public class ZoomPanTouchListener implements View.OnTouchListener {

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;

    private int mode = NONE;
    private float lastX, lastY;
    private float startDistance, startScale;

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Raw coordinates stay put while the view moves under the finger.
                lastX = event.getRawX();
                lastY = event.getRawY();
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                startDistance = screenDistance(view, event);
                startScale = view.getScaleX();
                // A zero starting distance would divide by zero at the scale step, so such a pinch
                // is ignored.
                mode = startDistance > 0 ? ZOOM : NONE;
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    view.setTranslationX(view.getTranslationX() + event.getRawX() - lastX);
                    view.setTranslationY(view.getTranslationY() + event.getRawY() - lastY);
                    lastX = event.getRawX();
                    lastY = event.getRawY();
                } else if (mode == ZOOM && event.getPointerCount() > 1) {
                    // For example, fingers 40 apart at scale 1 that move to 80 apart give 1 * 80 /
                    // 40 = scale 2.
                    float scale = startScale * screenDistance(view, event) / startDistance;
                    view.setScaleX(scale);
                    view.setScaleY(scale);
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Once one of two fingers lifts, the other no longer drags; only a new ACTION_DOWN
                // starts moving again.
                mode = NONE;
                break;
        }
        // Every event is consumed, so the rest of the gesture keeps arriving here.
        return true;
    }

    /** The first two fingers' distance on screen; the event's own is shrunk by the view's scale. */
    private float screenDistance(View view, MotionEvent event) {
        float dx = event.getX(0) - event.getX(1);
        float dy = event.getY(0) - event.getY(1);
        // If the event's gap is shrunk to 40 at scale 2, then 40 * 2 restores the screen's 80, so
        // fingers held still keep the scale.
        return (float) Math.hypot(dx, dy) * view.getScaleX();
    }
}
