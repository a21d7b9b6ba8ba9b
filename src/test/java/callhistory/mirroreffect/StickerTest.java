/*
 * Opens the sticker list in a freshly launched editor, then drives the stickers by touch. Tapping
 * a list item adds a StickerView to the root layout, and drags on the root move, resize and delete
 * stickers. Edit state is read from the drawn pixels: the sticker in edit shows a red delete
 * handle just outside its picture's top-left corner.
 */
package callhistory.mirroreffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import unnamed.StickerView;

@RunWith(RobolectricTestRunner.class)
public class StickerTest {

    private ImageEditActivity editor;
    private ViewGroup root;
    private ViewGroup list;

    @Before
    public void start() throws Exception {
        editor = Launch.editor(Launch.picture());
        root = editor.findViewById(R.id.rootRelative);
        list = editor.findViewById(R.id.sticker_list);
        editor.findViewById(R.id.sticker).performClick();
        Launch.idle();
    }

    /** Taps the list's item by touch and gives the sticker it put on the picture. */
    private StickerView add(int position) {
        View item = list.getChildAt(position);
        // Taps the list by touch rather than clicking the item, so the list's own touch handling
        // is what adds the sticker.
        Launch.tap(list, (item.getLeft() + item.getRight()) / 2f, item.getHeight() / 2f);
        // The new sticker is the root's last child.
        View added = root.getChildAt(root.getChildCount() - 1);
        assertTrue(added instanceof StickerView);
        Launch.idle();
        return (StickerView) added;
    }

    private int centreOf(int drawable) {
        Bitmap picture = BitmapFactory.decodeResource(editor.getResources(), drawable);
        // The drawable's centre pixel, compared with the point where the sticker should show that
        // picture.
        return picture.getPixel(picture.getWidth() / 2, picture.getHeight() / 2);
    }

    /** The delete handle shows just outside the picture's top left corner while in edit. */
    private boolean inEdit(StickerView sticker, float left, float top) {
        // The int casts truncate; 5 pixels up and left of the corner lands on the handle.
        return Launch.draw(sticker).getPixel((int) left - 5, (int) top - 5) == Color.RED;
    }

    @Test
    public void stickersAreAddedEditedMovedAndDeleted() {
        assertEquals(View.VISIBLE, list.getVisibility());
        float cx = root.getWidth() / 2f;
        float cy = root.getHeight() / 2f;
        StickerView first = add(2);
        assertEquals(centreOf(R.drawable.love3), Launch.draw(first).getPixel((int) cx, (int) cy));
        // A new sticker sits centred on the root with its corner 24 pixels up and left of the
        // centre, and it starts in edit.
        assertTrue(inEdit(first, cx - 24, cy - 24));

        StickerView second = add(5);
        // Adding a second sticker takes edit away from the first.
        assertTrue(!inEdit(first, cx - 24, cy - 24) && inEdit(second, cx - 24, cy - 24));

        Launch.drag(root, cx, cy, cx + 30, cy, cx + 60, cy);
        Bitmap moved = Launch.draw(second);
        assertEquals(centreOf(R.drawable.love6), moved.getPixel((int) cx + 60, (int) cy));
        // After the 60 pixel drag, the point 20 pixels left of the old centre is transparent.
        assertEquals(0, Color.alpha(moved.getPixel((int) cx - 20, (int) cy)));

        // The corner handle, dragged to twice its distance from the centre, doubles the picture.
        Launch.drag(root, cx + 84, cy + 24, cx + 108, cy + 48);
        assertEquals(centreOf(R.drawable.love6), Launch.draw(second).getPixel((int) cx + 60, (int) cy));
        // At double size the picture reaches 48 pixels below its centre, so the point 30 below is
        // now covered.
        assertNotEquals(0, Color.alpha(Launch.draw(second).getPixel((int) cx + 60, (int) cy + 30)));

        // The delete handle sits at the doubled picture's top-left corner, (cx + 60 - 48, cy - 48)
        // = (cx + 12, cy - 48).
        Launch.tap(root, cx + 12, cy - 48);
        assertNull(second.getParent());

        // A touch on the first one's picture takes edit; a tap on the background takes it off.
        Launch.tap(root, cx, cy);
        assertTrue(inEdit(first, cx - 24, cy - 24));
        Launch.tap(root, 5, 5);
        assertTrue(!inEdit(first, cx - 24, cy - 24));
        // Leaving edit keeps the sticker on the picture.
        assertSame(root, first.getParent());
    }

    @Test
    public void aDragScrollsTheList() {
        View item = list.getChildAt(0);
        int left = item.getLeft();
        Launch.drag(list, 200, 20, 150, 20, 100, 20);
        // A 100 pixel drag to the left scrolls the items 100 pixels left.
        assertEquals(left - 100, item.getLeft());
        // The root still has two children, so the drag added no sticker.
        assertEquals(2, root.getChildCount());
    }
}
