/*
 * Shows each asset path in the list as an ImageView padded by 8 pixels on every side, holding the
 * bitmap decoded from that asset.
 */
package unnamed;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/** One image a texture, decoded from its path in the assets. */
public class TextureAdapter extends ArrayAdapter<String> {

    public TextureAdapter(ArrayList<String> assetPaths, Context context) {
        super(context, 0, assetPaths);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView image = new ImageView(getContext());
        image.setPadding(8, 8, 8, 8);
        // The try-with-resources closes the asset stream after decoding; if the path can't be
        // opened, the error is printed and the view comes back with no image.
        try (InputStream in = getContext().getAssets().open(getItem(position))) {
            image.setImageBitmap(BitmapFactory.decodeStream(in));
        } catch (IOException e) {
            e.printStackTrace();
        }
        return image;
    }
}
