/*
 * A spinner adapter whose rows, both closed and dropped down, show the label and the row number,
 * each drawn in its own typeface.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

/** Shows the label, numbered, in each font of the list. */
public class FontSpinnerAdapter extends ArrayAdapter<Typeface> {

    private final String label;

    public FontSpinnerAdapter(Activity activity, ArrayList<Typeface> fonts, String label) {
        super(activity, android.R.layout.simple_spinner_item, fonts);
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        this.label = label;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // The standard spinner row layouts are a single TextView, which the cast relies on.
        return showFont((TextView) super.getView(position, convertView, parent), position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return showFont((TextView) super.getDropDownView(position, convertView, parent), position);
    }

    private TextView showFont(TextView view, int position) {
        // Numbers count from 1 and replace the Typeface's own text, so label "Font" at position 0
        // shows "Font 1".
        view.setText(label + " " + (position + 1));
        view.setTypeface(getItem(position));
        return view;
    }
}
