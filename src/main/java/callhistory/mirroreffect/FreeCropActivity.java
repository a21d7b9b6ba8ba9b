/*
 * Opens the gallery picker right away when write access is already granted, and otherwise asks for
 * storage first. The picker opens whatever the answer to that request. The chosen picture is
 * decoded into the shared edit bitmap, and the editor is started only when decoding succeeds. This
 * screen finishes after any picker result, so the user never comes back to it.
 */
package callhistory.mirroreffect;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import java.io.IOException;
import java.io.InputStream;

import unnamed.SharedImageHolder;

/**
 * The start: asks for the storage that picking and saving use, then for a picture from the
 * gallery, and opens the editor on it.
 */
public class FreeCropActivity extends Activity {

    /** While set, the editor shows the interstitial ad; dismissing the ad clears it. */
    public static boolean showInterstitialAd = true;

    private static final int REQUEST_STORAGE = 1;
    private static final int REQUEST_PICTURE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On re-creation the picker request is already pending, and its result still arrives in
        // onActivityResult, so nothing is started again.
        if (savedInstanceState != null) {
            return;
        }
        // Only write access is checked, but read and write are requested together.
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
            pickPicture();
        } else {
            requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_STORAGE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        pickPicture();
    }

    private void pickPicture() {
        startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), REQUEST_PICTURE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request code or a result without a URI goes straight to
        // finish.
        if (requestCode == REQUEST_PICTURE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            try (InputStream in = getContentResolver().openInputStream(data.getData())) {
                // decodeStream gives null for data it can't decode, and the check below treats
                // that like an IOException.
                SharedImageHolder.editBitmap = BitmapFactory.decodeStream(in);
            } catch (IOException e) {
                e.printStackTrace();
                SharedImageHolder.editBitmap = null;
            }
            if (SharedImageHolder.editBitmap == null) {
                Toast.makeText(this, "This picture can't be opened.", Toast.LENGTH_LONG).show();
            } else {
                startActivity(new Intent(this, ImageEditActivity.class));
            }
        }
        finish();
    }
}
