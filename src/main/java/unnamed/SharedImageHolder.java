package unnamed;

import android.graphics.Bitmap;

/** Hands pictures and paths from one screen to the next. */
public class SharedImageHolder {

    /** The picked picture that the editor works on. */
    public static Bitmap editBitmap;

    /** The editor's last saved picture. */
    public static Bitmap resultBitmap;

    /** The folder under external storage that saved pictures go to. */
    public static String folderName = "MirrorEffect";

    /** The file of the last saved picture. */
    public static String savedImagePath;
}
