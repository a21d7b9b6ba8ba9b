/*
 * Opens the text dialog from a freshly launched editor and checks its flow. Done with text fills
 * the preview and swaps the input layer for the styling controls. Each control changes the
 * preview's typeface, size, alpha, mask filter, shader or colours. Close turns the preview into a
 * StickerView on the root layout. The colour pickers are found as dialogs and driven by tapping
 * their wheel.
 */
package callhistory.mirroreffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Color;
import android.graphics.EmbossMaskFilter;
import android.graphics.drawable.ColorDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import unnamed.FontProvider;
import unnamed.StickerView;

@RunWith(RobolectricTestRunner.class)
public class TextDialogTest {

    private ImageEditActivity editor;
    private Dialog dialog;
    private TextView preview;

    @Before
    public void open() throws Exception {
        editor = Launch.editor(Launch.picture());
        editor.findViewById(R.id.text).performClick();
        Launch.idle();
        // The text dialog is the latest dialog shown; preview is the TextView the styling applies
        // to.
        dialog = ShadowDialog.getLatestDialog();
        preview = dialog.findViewById(R.id.TV_Text);
    }

    private void click(int id) {
        dialog.findViewById(id).performClick();
        Launch.idle();
    }

    private void type(String text) {
        ((EditText) dialog.findViewById(R.id.ET_text)).setText(text);
        click(R.id.ed_done);
    }

    @Test
    public void doneShowsTheTextAndEmptyInputIsRefused() {
        type("");
        // Empty input is refused with an error on the field, the input layer stays up and the
        // styling layer stays hidden.
        assertEquals("Please Enter Text", ((EditText) dialog.findViewById(R.id.ET_text)).getError().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.ll_Editlayer).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.setdata).getVisibility());
        type("Hello");
        assertEquals("Hello", preview.getText().toString());
        assertEquals(View.GONE, dialog.findViewById(R.id.ll_Editlayer).getVisibility());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.setdata).getVisibility());
    }

    @Test
    public void controlsStyleThePreview() {
        type("Hello");
        ((Spinner) dialog.findViewById(R.id.spinnerFont)).setSelection(5);
        Launch.idle();
        // Position 5 is the sixth font.
        assertSame(FontProvider.getFont6(editor), preview.getTypeface());

        ((SeekBar) dialog.findViewById(R.id.size)).setProgress(50);
        // The seek bar's value is used as sp, so 50 becomes 50 * scaledDensity pixels.
        assertEquals(50f * editor.getResources().getDisplayMetrics().scaledDensity, preview.getTextSize(), 0.01f);
        ((SeekBar) dialog.findViewById(R.id.opacity)).setProgress(51);
        // 51 / 255 = 0.2.
        assertEquals(0.2f, preview.getAlpha(), 0.001f);

        ((RadioButton) dialog.findViewById(R.id.rb_emboss)).setChecked(true);
        assertTrue(preview.getPaint().getMaskFilter() instanceof EmbossMaskFilter);
        ((RadioButton) dialog.findViewById(R.id.rb_deboss)).setChecked(true);
        // Deboss also uses an EmbossMaskFilter.
        assertTrue(preview.getPaint().getMaskFilter() instanceof EmbossMaskFilter);
        ((RadioButton) dialog.findViewById(R.id.rb_normal)).setChecked(true);
        assertNull(preview.getPaint().getMaskFilter());

        ViewGroup textures = dialog.findViewById(R.id.hlvTexture);
        View texture = textures.getChildAt(1);
        // Item 1's texture becomes the paint's BitmapShader; the later tap at x 10 hits item 0,
        // which clears it.
        Launch.tap(textures, (texture.getLeft() + texture.getRight()) / 2f, 10);
        assertTrue(preview.getPaint().getShader() instanceof BitmapShader);
        Launch.tap(textures, 10, 10);
        assertNull(preview.getPaint().getShader());

        click(R.id.btn);
        // Clicking btn leaves a shader set on the paint.
        assertNotNull(preview.getPaint().getShader());
    }

    @Test
    public void closePutsTheTextOnThePictureAsASticker() {
        ViewGroup root = editor.findViewById(R.id.rootRelative);
        type("Hello");
        click(R.id.dailog_close);
        assertTrue(!dialog.isShowing());
        StickerView sticker = (StickerView) root.getChildAt(root.getChildCount() - 1);
        Bitmap drawn = Launch.draw(sticker);
        int dark = 0;
        for (int y = 0; y < drawn.getHeight(); y += 2) {
            for (int x = 0; x < drawn.getWidth(); x += 2) {
                // Sampling every second pixel; more than 20 black ones show that the text was
                // drawn.
                dark += drawn.getPixel(x, y) == Color.BLACK ? 1 : 0;
            }
        }
        assertTrue(dark > 20);
    }

    @Test
    public void closeWithNoTextAddsAStickerThatDrawsAndTakesNothing() {
        ViewGroup root = editor.findViewById(R.id.rootRelative);
        click(R.id.dailog_close);
        StickerView sticker = (StickerView) root.getChildAt(root.getChildCount() - 1);
        Bitmap drawn = Launch.draw(sticker);
        assertEquals(0, Color.alpha(drawn.getPixel(drawn.getWidth() / 2, drawn.getHeight() / 2)));
        // A sticker with no text is transparent at its centre and doesn't take a touch, so touches
        // reach whatever is below it.
        assertTrue(!sticker.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 160, 180, 0)));
    }

    /** The picker's own view: its colour wheel. */
    private static View wheel(View view) {
        // Searches depth-first and returns the first view whose class is in the unnamed package,
        // taken as the picker's wheel; a subtree without one gives null.
        if (view.getClass().getName().startsWith("unnamed.")) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = wheel(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Opens the picker with the button, taps its wheel at the given fraction of its width, then ok. */
    private AlertDialog pick(int button, float across) {
        click(button);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        View wheel = wheel(picker.getWindow().getDecorView());
        // The tap lands on the wheel's middle row at the given fraction of its width.
        Launch.tap(wheel, wheel.getWidth() * across, wheel.getHeight() / 2f);
        return picker;
    }

    private static void ok(AlertDialog picker) {
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Launch.idle();
    }

    @Test
    public void pickedColoursSetTheTextAndItsBackground() {
        type("Hello");
        ((RadioButton) dialog.findViewById(R.id.rb_emboss)).setChecked(true);
        click(R.id.btn);
        // A tap near the wheel's right edge picks red; picking a colour drops the shader and
        // emboss filter that were set above.
        ok(pick(R.id.colorpic, 0.99f));
        assertEquals(Color.RED, preview.getCurrentTextColor());
        assertNull(preview.getPaint().getShader());
        assertNull(preview.getPaint().getMaskFilter());

        // A tap near the left edge picks cyan for the background.
        ok(pick(R.id.text_back_color, 0.01f));
        assertEquals(Color.CYAN, ((ColorDrawable) preview.getBackground()).getColor());

        AlertDialog picker = pick(R.id.colorpic, 0.5f);
        // The hex field is the second child beside the wheel; a value typed there overrides the
        // tap.
        EditText hex = (EditText) ((ViewGroup) wheel(picker.getWindow().getDecorView()).getParent()).getChildAt(1);
        hex.setText("#FF00FF00");
        ok(picker);
        assertEquals(Color.GREEN, preview.getCurrentTextColor());
    }

    @Test
    public void coloursAreRefusedWithoutText() {
        for (int button : new int[]{R.id.colorpic, R.id.text_back_color}) {
            ShadowToast.reset();
            click(button);
            assertEquals("Text Is Not Found, Please Insert Text First.", ShadowToast.getTextOfLatestToast());
            // The latest dialog is still the text dialog, so no picker opened.
            assertSame(dialog, ShadowDialog.getLatestDialog());
        }
    }
}
