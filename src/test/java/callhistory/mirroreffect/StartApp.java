package callhistory.mirroreffect;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app on the picture given as -Dpicture and writes what the editor shows to
 * target/editor.png. Run only when named: mvn -B test -Dtest=StartApp -Dpicture=FILE
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        String picture = System.getProperty("picture");
        // Without -Dpicture, the generated red and blue picture is used.
        ImageEditActivity editor = Launch.editor(picture == null ? Launch.picture() : new File(picture));
        Launch.idle();
        Bitmap screen = Launch.draw(editor.getWindow().getDecorView());
        // The path is relative to the working directory, and target must already exist or the
        // stream fails to open.
        try (FileOutputStream out = new FileOutputStream("target/editor.png")) {
            screen.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("The editor's screen is in target/editor.png");
    }
}
