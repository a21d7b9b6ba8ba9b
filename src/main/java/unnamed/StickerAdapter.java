/*
 * Shows each sticker drawable resource id in a padded ImageView.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.util.ArrayList;

/** One image a sticker drawable. */
public class StickerAdapter extends ArrayAdapter<Integer> {

    public StickerAdapter(Context context, ArrayList<Integer> stickerIds) {
        // The layout resource 0 is never read, since getView below builds every row itself.
        super(context, 0, stickerIds);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A new view is made on every call and convertView is not reused.
        ImageView image = new ImageView(getContext());
        image.setPadding(8, 8, 8, 8);
        image.setImageResource(getItem(position));
        return image;
    }
}
