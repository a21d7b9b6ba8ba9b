/*
 * Drives the editor through a real launch and checks each toolbar action by what the views then
 * show: frame visibility, template pixels, the drawable resources behind backgrounds and
 * highlights, and the intents started and their results. The picture picked at launch is 200 by
 * 120, red on its left half and blue on its right. Each test gets a fresh editor. Clicks go
 * through click, which runs the main looper afterwards so posted work finishes before the asserts.
 * The gallery tests register MediaProvider under the media authority and steer it through its
 * static fields.
 */
package callhistory.mirroreffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.io.FileNotFoundException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import unnamed.SharedImageHolder;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {

    private File picture;
    private ImageEditActivity editor;

    @Before
    public void start() throws Exception {
        // Set to true before launching so the first test can see that the launch clears it.
        FreeCropActivity.showInterstitialAd = true;
        picture = Launch.picture();
        editor = Launch.editor(picture);
        Launch.idle();
    }

    private Bitmap shown(int id) {
        // Fails with a ClassCastException unless the ImageView holds a BitmapDrawable.
        return ((BitmapDrawable) ((ImageView) editor.findViewById(id)).getDrawable()).getBitmap();
    }

    private void click(int id) {
        editor.findViewById(id).performClick();
        Launch.idle();
    }

    private int resource(int id) {
        // Robolectric records which resource a drawable was created from, so backgrounds and
        // highlights are checked by resource id rather than by pixels.
        return shadowOf(((ImageView) editor.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void pickedPictureOpensTheEditorOnTemplateOne() {
        assertFalse(FreeCropActivity.showInterstitialAd);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.First_Frame).getVisibility());
        assertEquals(View.INVISIBLE, editor.findViewById(R.id.Twelve_Frame).getVisibility());
        Bitmap shown = shown(R.id.imagef1_1);
        // x 10 lies in the picture's red half and x 150 in its blue half, so the template shows
        // the picture the right way round.
        assertEquals(Color.RED, shown.getPixel(10, 40));
        assertEquals(Color.BLUE, shown.getPixel(150, 40));
    }

    @Test
    public void cancelledPickClosesTheStart() {
        FreeCropActivity start = Robolectric.buildActivity(FreeCropActivity.class).setup().get();
        ShadowActivity shadow = shadowOf(start);
        // Answers the start screen's gallery pick with a cancel.
        shadow.receiveResult(shadow.getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertTrue(start.isFinishing());
        // Nothing further is started after the cancel, so no editor opens.
        assertEquals(null, shadow.getNextStartedActivity());
    }

    @Test
    public void mirrorTogglesTheFramesAndShowsOneTemplate() {
        click(R.id.mirror);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.Frames_Scroll).getVisibility());
        click(R.id.frame5);
        int[] frames = {R.id.First_Frame, R.id.Second_Frame, R.id.Third_Frame, R.id.Fourth_Frame, R.id.Five_Frame,
                R.id.Sixth_Frame, R.id.Seven_Frame, R.id.Eight_Frame, R.id.Nine_Frame, R.id.Ten_Frame,
                R.id.Leven_Frame, R.id.Twelve_Frame};
        for (int i = 0; i < frames.length; i++) {
            // Index 4 is Five_Frame, the template that frame5 selects; every other template is
            // hidden.
            assertEquals(i == 4 ? View.VISIBLE : View.INVISIBLE, editor.findViewById(frames[i]).getVisibility());
        }
        click(R.id.mirror);
        assertEquals(View.GONE, editor.findViewById(R.id.Frames_Scroll).getVisibility());
    }

    @Test
    public void flipMirrorsTheTemplatePixels() {
        Bitmap before = shown(R.id.imagef1_1);
        click(R.id.flip);
        Bitmap after = shown(R.id.imagef1_1);
        Bitmap mirrored = shown(R.id.imagef9_4);
        int w = before.getWidth();
        // Steps by 7 to sample the row. After the flip, pixel x of the first template equals pixel
        // w - 1 - x from before; with w = 200, x 0 matches 199. imagef9_4 still shows the
        // original.
        for (int x = 0; x < w; x += 7) {
            assertEquals(before.getPixel(w - 1 - x, 30), after.getPixel(x, 30));
            assertEquals(before.getPixel(x, 30), mirrored.getPixel(x, 30));
        }
    }

    @Test
    public void backgroundSetsItsFrameAndMovesTheHighlight() {
        click(R.id.backgrond_button);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.backgrounds).getVisibility());
        click(R.id.backgrond7);
        assertEquals(R.drawable.frame_7, resource(R.id.background));
        // After choosing 7, back7 shows highlight and back1 shows highlight1.
        assertEquals(R.drawable.highlight, resource(R.id.back7));
        assertEquals(R.drawable.highlight1, resource(R.id.back1));
        click(R.id.backgrond16);
        assertEquals(R.drawable.frame_16, resource(R.id.background));
        // Choosing 16 puts back7 back to highlight1, so only the chosen button stays highlighted.
        assertEquals(R.drawable.highlight1, resource(R.id.back7));
    }

    /** The media provider, the host's part: one picture, with its path (null: no cursor) and its content. */
    public static class MediaProvider extends ContentProvider {
        /**
         * These fields are static because the tests can't reach the instance Robolectric creates;
         * each test sets what it needs before registering the provider.
         */
        static String file;
        static File content;

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
            if (file == null) {
                return null;
            }
            // The cursor takes the requested columns but each row holds one value, so the caller
            // is expected to ask for a single column, the file path.
            MatrixCursor cursor = new MatrixCursor(columns);
            cursor.addRow(new Object[]{file});
            return cursor;
        }

        @Override
        public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
            // Serves the picture's bytes read-only for callers that open the Uri instead of using
            // a path; like query, it ignores the Uri.
            return ParcelFileDescriptor.open(content, ParcelFileDescriptor.MODE_READ_ONLY);
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void galleryPickBecomesTheBackgroundAndCancelLeavesIt() {
        // The query answers with the picture's own file path.
        MediaProvider.file = picture.getPath();
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ShadowActivity shadow = shadowOf(editor);
        click(R.id.gallery);
        Intent pick = shadow.getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // A cancelled pick leaves the background on frame_1.
        shadow.receiveResult(pick, Activity.RESULT_CANCELED, null);
        assertEquals(R.drawable.frame_1, resource(R.id.background));
        click(R.id.gallery);
        // MediaProvider ignores the Uri's id, so this pick resolves to the test picture.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
        Bitmap background = shown(R.id.background);
        // A width of 200 shows the background was decoded at the picture's full width; point (150,
        // 60) is in its blue half.
        assertEquals(200, background.getWidth());
        assertEquals(Color.BLUE, background.getPixel(150, 60));
    }

    @Test
    public void galleryPickWithNoPathIsReadThroughItsUri() {
        // An empty path and a missing cursor must both fall back to reading the picture through
        // the Uri, from openFile.
        MediaProvider.content = picture;
        Robolectric.setupContentProvider(MediaProvider.class, MediaStore.AUTHORITY);
        ShadowActivity shadow = shadowOf(editor);
        for (String path : new String[]{"", null}) {
            MediaProvider.file = path;
            ((ImageView) editor.findViewById(R.id.background)).setImageResource(R.drawable.frame_1);
            // The background was reset to frame_1 just before, so the blue check below passes only
            // if this pass's pick loaded.
            click(R.id.gallery);
            shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                    new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "7")));
            assertEquals(Color.BLUE, shown(R.id.background).getPixel(150, 60));
        }
    }

    @Test
    public void eraserClearsThePathAndTheTemplatesShowIt() {
        ShadowActivity shadow = shadowOf(editor);
        click(R.id.eraser);
        ShadowActivity.IntentForResult erase = shadow.getNextStartedActivityForResult();
        assertEquals(EraseActivity.class.getName(), erase.intent.getComponent().getClassName());
        // The editor asks for the erase screen with request code 1.
        assertEquals(1, erase.requestCode);
        EraseActivity eraser = Robolectric.buildActivity(EraseActivity.class, erase.intent).setup().get();
        Launch.idle();
        ImageView image = eraser.findViewById(R.id.erase_image);
        float middle = image.getHeight() / 2f;
        // One stroke along the middle row, from 5 pixels inside the left edge, through the centre,
        // to 5 pixels inside the right edge.
        Launch.drag(image, 5, middle, image.getWidth() / 2f, middle, image.getWidth() - 5, middle);
        eraser.findViewById(R.id.erase_done).performClick();
        assertTrue(eraser.isFinishing());
        // Hands the eraser's result code back to the editor, as if returning from it.
        shadow.receiveResult(erase.intent, shadowOf(eraser).getResultCode(), null);
        // The picture's middle row, 60 of 120, is row 54 of the templates' 90% drawing.
        Bitmap shown = shown(R.id.imagef1_1);
        // Both halves of that row are now transparent, while row 20 above the stroke keeps its
        // red.
        assertEquals(0, Color.alpha(shown.getPixel(20, 54)));
        assertEquals(0, Color.alpha(shown.getPixel(140, 54)));
        assertEquals(Color.RED, shown.getPixel(20, 20));
    }

    @Test
    public void saveWritesTheCapturedPictureAndShareSendsIt() {
        View root = editor.findViewById(R.id.rootRelative);
        click(R.id.save);
        // Saving records the path of the written file in SharedImageHolder.
        File saved = new File(SharedImageHolder.savedImagePath);
        Bitmap jpeg = BitmapFactory.decodeFile(saved.getPath());
        // The JPEG has the root layout's size, so it is a capture of that layout.
        assertEquals(root.getWidth(), jpeg.getWidth());
        assertEquals(root.getHeight(), jpeg.getHeight());
        Bitmap drawn = Launch.draw(root);
        for (int[] p : new int[][]{{5, 5}, {root.getWidth() / 2, root.getHeight() / 2}, {60, root.getHeight() / 2}}) {
            int want = drawn.getPixel(p[0], p[1]);
            int got = jpeg.getPixel(p[0], p[1]);
            // JPEG compression shifts colours, so only the red and blue channels are compared,
            // each within 11.
            assertTrue(Math.abs(Color.red(want) - Color.red(got)) < 12 && Math.abs(Color.blue(want) - Color.blue(got)) < 12);
        }
        Intent open = shadowOf(editor).getNextStartedActivity();
        // Saving also opens SaveShare.
        assertEquals(SaveShare.class.getName(), open.getComponent().getClassName());
        SaveShare share = Robolectric.buildActivity(SaveShare.class, open).setup().get();
        // SaveShare shows the very bitmap held in SharedImageHolder, not one decoded again from
        // the file.
        assertSame(SharedImageHolder.resultBitmap,
                ((BitmapDrawable) ((ImageView) share.findViewById(R.id.result_image)).getDrawable()).getBitmap());
        // The flag reads false once SaveShare is open.
        assertFalse(ImageEditActivity.imageReadyForShare);
        share.findViewById(R.id.share).performClick();
        Intent chooser = shadowOf(share).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // Sharing opens a chooser that wraps an ACTION_SEND of the saved file as a JPEG.
        assertEquals(Uri.fromFile(saved), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void oneFingerMovesAndTwoFingersZoomTheTemplates() {
        View zoomPan = editor.findViewById(R.id.ZoomPan_Layout);
        View root = editor.findViewById(R.id.rootRelative);
        // Dragging from (100, 100) to (130, 90) moves the layout 30 right and 10 up.
        Launch.drag(root, 100, 100, 130, 90);
        assertEquals(30f, zoomPan.getTranslationX(), 0.01f);
        assertEquals(-10f, zoomPan.getTranslationY(), 0.01f);
        root.dispatchTouchEvent(pinch(MotionEvent.ACTION_DOWN, 1, 40));
        // The pointer index 1 is packed into the action's index bits, so this reads as the second
        // finger going down.
        root.dispatchTouchEvent(pinch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), 2, 40));
        root.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 2, 80));
        // The fingers start 40 apart and move to 80 apart, so the scale is 1 * 80 / 40 = 2.
        assertEquals(2f, zoomPan.getScaleX(), 0.01f);
        // The fingers held still keep the scale, though the view's own coordinates shrank.
        root.dispatchTouchEvent(pinch(MotionEvent.ACTION_MOVE, 2, 80));
        assertEquals(2f, zoomPan.getScaleX(), 0.01f);
        assertEquals(2f, zoomPan.getScaleY(), 0.01f);
        // The pinch leaves the earlier drag's translation as it was.
        assertEquals(30f, zoomPan.getTranslationX(), 0.01f);
    }

    /** Fingers on one line, the second the given distance right of the first. */
    private static MotionEvent pinch(int action, int fingers, float distance) {
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[fingers];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[fingers];
        for (int i = 0; i < fingers; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            // Finger i sits at x = 100 + i * distance, and every finger is at y 100.
            coords[i].x = 100 + i * distance;
            coords[i].y = 100;
        }
        // Precision is 1 in both x and y; meta state, button state, device, edge flags, source and
        // flags are all 0.
        return MotionEvent.obtain(0, 0, action, fingers, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0);
    }
}
