/*
 * Shows the editor's last result when the editor has flagged it ready, and offers a chooser that
 * sends the saved file as a JPEG stream.
 */
package callhistory.mirroreffect;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import java.io.File;

import unnamed.SharedImageHolder;

/** Shows the saved picture and shares its file. */
public class SaveShare extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_save_share);
        if (ImageEditActivity.imageReadyForShare) {
            ((ImageView) findViewById(R.id.result_image)).setImageBitmap(SharedImageHolder.resultBitmap);
            // Clearing the flag makes the preview one-shot: a later creation of this screen shows
            // no picture until the editor sets the flag again.
            ImageEditActivity.imageReadyForShare = false;
        }
        findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent send = new Intent(Intent.ACTION_SEND);
                send.setType("image/jpeg");
                // The path is read when the button is tapped, so it names the latest save.
                send.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(SharedImageHolder.savedImagePath)));
                startActivity(Intent.createChooser(send, "Share"));
            }
        });
    }
}
