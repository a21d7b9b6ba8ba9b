package callhistory.mirroreffect;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** Starts the app as a person does: the launcher, its gallery pick, then the editor it opens. */
final class Launch {

    private Launch() {
    }

    /** A picture whose left half is red and right half blue. */
    static File picture() throws IOException {
        // 200 by 120; the clip limits the blue fill to x 100 to 199.
        Bitmap bitmap = Bitmap.createBitmap(200, 120, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.RED);
        canvas.clipRect(100, 0, 200, 120);
        canvas.drawColor(Color.BLUE);
        File file = File.createTempFile("picture", ".png");
        // The temp file is removed when the JVM exits.
        file.deleteOnExit();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    /** The launcher answered with the picture; the gallery is the host's part. */
    static ImageEditActivity editor(File picture) {
        // Granted before the launcher is built, so the start screen already holds them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        FreeCropActivity start = Robolectric.buildActivity(FreeCropActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(start);
        Intent pick = shadow.getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
        // The pick is answered with the file's uri; the editor is built from the launcher's next
        // started activity.
        shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        Intent open = shadow.getNextStartedActivity();
        return Robolectric.buildActivity(ImageEditActivity.class, open).setup().get();
    }

    static void idle() {
        // Runs the tasks posted to the main looper so posted work finishes before assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** What the view draws. */
    static Bitmap draw(View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** A finger put down at the first point, moved through the others and lifted at the last. */
    static void drag(View view, float... xy) {
        // Events start at time 0 and come 10 ms apart, with down time 0.
        long time = 0;
        view.dispatchTouchEvent(MotionEvent.obtain(0, time, MotionEvent.ACTION_DOWN, xy[0], xy[1], 0));
        for (int i = 2; i < xy.length; i += 2) {
            view.dispatchTouchEvent(MotionEvent.obtain(0, time += 10, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1], 0));
        }
        // xy needs at least one x,y pair; with only one, down and up land on the same point.
        view.dispatchTouchEvent(MotionEvent.obtain(0, time + 10, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1], 0));
        idle();
    }

    /** A tap at the view's point. */
    static void tap(View view, float x, float y) {
        // A tap is a drag with no move.
        drag(view, x, y);
    }
}
