/*
 * Collects options through chained setters, then build makes an AlertDialog holding a square wheel
 * of colour dots and a hex field. The field is the one path by which a colour gets picked. A tap
 * on the wheel writes the nearest dot's hex into the field, and the field's watcher parses it,
 * stores it, tells the change listener and redraws the wheel. This works even when the field is
 * not shown. The positive button hands the stored colour to its listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.flask.colorpicker.builder.ColorPickerClickListener;

/**
 * Builds the colour picker dialog: a wheel of colour dots, the hue round the circle from its right
 * edge and the saturation out from its white centre, and a field with the picked colour's hex.
 */
public class ColorPickerBuilder {

    private final Context context;
    private final AlertDialog.Builder builder;
    private int color;
    /**
     * The default 10 rings give 1 + 6 x (1 + ... + 9) = 271 dots.
     */
    private int density = 10;
    private ColorChangeListener changeListener;
    private boolean showColorEdit;
    private int colorEditTextColor = Color.BLACK;

    private ColorPickerBuilder(Context context) {
        this.context = context;
        this.builder = new AlertDialog.Builder(context);
    }

    public static ColorPickerBuilder with(Context context) {
        return new ColorPickerBuilder(context);
    }

    public ColorPickerBuilder initialColor(int color) {
        this.color = color;
        return this;
    }

    /** The wheel is round: CIRCLE is the one type there is. */
    public ColorPickerBuilder wheelType(ColorWheelOptions.WheelType wheelType) {
        return this;
    }

    /** How many rings of dots the wheel has, its centre counted. */
    public ColorPickerBuilder density(int density) {
        this.density = density;
        return this;
    }

    public ColorPickerBuilder setOnColorChangedListener(ColorChangeListener changeListener) {
        this.changeListener = changeListener;
        return this;
    }

    public ColorPickerBuilder setPositiveButton(String text, final ColorPickerClickListener listener) {
        builder.setPositiveButton(text, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The colour is read when the button is pressed, so it is the last one picked. It
                // is passed both alone and as a one-element array.
                listener.onClick(dialog, color, new Integer[]{color});
            }
        });
        return this;
    }

    public ColorPickerBuilder setNegativeButton(String text, DialogInterface.OnClickListener listener) {
        builder.setNegativeButton(text, listener);
        return this;
    }

    public ColorPickerBuilder showColorEdit(boolean showColorEdit) {
        this.showColorEdit = showColorEdit;
        return this;
    }

    public ColorPickerBuilder setColorEditTextColor(int colorEditTextColor) {
        this.colorEditTextColor = colorEditTextColor;
        return this;
    }

    public AlertDialog build() {
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        EditText colorEdit = new EditText(context);
        colorEdit.setSingleLine();
        colorEdit.setTextColor(colorEditTextColor);
        // Set before the watcher is attached, so the initial colour never reaches the change
        // listener.
        colorEdit.setText(hex(color));
        final WheelView wheel = new WheelView(context, colorEdit);
        layout.addView(wheel);
        colorEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString().trim();
                try {
                    // Accepts text with or without a leading #. parseColor takes the #RRGGBB and
                    // #AARRGGBB forms, so a half-typed value throws and is ignored.
                    pick(Color.parseColor(text.startsWith("#") ? text : "#" + text));
                    wheel.invalidate();
                } catch (IllegalArgumentException notAColor) {
                    // Not a colour yet: the picked one stays.
                }
            }
        });
        if (showColorEdit) {
            layout.addView(colorEdit);
        }
        builder.setView(layout);
        return builder.create();
    }

    private void pick(int color) {
        this.color = color;
        if (changeListener != null) {
            changeListener.onColorChanged(color);
        }
    }

    private static String hex(int color) {
        // Eight hex digits, alpha first: opaque red gives #FFFF0000.
        return String.format("#%08X", color);
    }

    /** The round wheel of dots. */
    private class WheelView extends View {

        private final Paint dotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final Paint markPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final EditText colorEdit;

        WheelView(Context context, EditText colorEdit) {
            super(context);
            this.colorEdit = colorEdit;
            markPaint.setStyle(Paint.Style.STROKE);
            markPaint.setStrokeWidth(3);
            markPaint.setColor(Color.BLACK);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            // At most 240 dp, or the offered width when that is smaller, and always square.
            int largest = (int) (240 * getResources().getDisplayMetrics().density);
            int size = MeasureSpec.getMode(widthMeasureSpec) == MeasureSpec.UNSPECIFIED
                    ? largest : Math.min(largest, MeasureSpec.getSize(widthMeasureSpec));
            setMeasuredDimension(size, size);
        }

        private float dotRadius() {
            // With the default 10 rings on a 600-pixel wheel, each dot has radius 15.
            return getWidth() / (4f * density);
        }

        /** Ring 0 is the centre dot; ring k holds 6k dots. */
        private int dots(int ring) {
            return ring == 0 ? 1 : 6 * ring;
        }

        private float[] place(int ring, int dot) {
            // Spacing puts the outer ring's centres one dot radius in from the edge. For 600
            // pixels and 10 rings, step = (300 - 15) / 9 ≈ 31.7, so ring 9 sits at 285. Math.max
            // keeps a one-ring wheel from dividing by zero.
            float step = (getWidth() / 2f - dotRadius()) / Math.max(1, density - 1);
            // The sine is subtracted from the centre's y, which grows downward, so dots run
            // counter-clockwise on screen.
            double angle = 2 * Math.PI * dot / dots(ring);
            return new float[]{
                    getWidth() / 2f + (float) (ring * step * Math.cos(angle)),
                    getHeight() / 2f - (float) (ring * step * Math.sin(angle))};
        }

        private int colorOf(int ring, int dot) {
            // Ring 3 has 18 dots, so its dot 9 gets hue 360 x 9 / 18 = 180 and saturation 3 / 9 ≈
            // 0.33. Brightness is always 1.
            float hue = 360f * dot / dots(ring);
            float saturation = density > 1 ? ring / (float) (density - 1) : 0;
            return Color.HSVToColor(new float[]{hue, saturation, 1});
        }

        @Override
        protected void onDraw(Canvas canvas) {
            for (int ring = 0; ring < density; ring++) {
                for (int dot = 0; dot < dots(ring); dot++) {
                    float[] p = place(ring, dot);
                    int dotColor = colorOf(ring, dot);
                    dotPaint.setColor(dotColor);
                    canvas.drawCircle(p[0], p[1], dotRadius(), dotPaint);
                    // Only an exact ARGB match is marked, so a typed colour that is no dot's
                    // colour marks nothing.
                    if (dotColor == color) {
                        canvas.drawCircle(p[0], p[1], dotRadius(), markPaint);
                    }
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // The pick happens on release. Down and move are still consumed so the gesture stays
            // with the wheel.
            if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                // Every dot is checked and the closest centre wins, even for a touch outside the
                // wheel.
                int nearest = color;
                double best = Double.MAX_VALUE;
                for (int ring = 0; ring < density; ring++) {
                    for (int dot = 0; dot < dots(ring); dot++) {
                        float[] p = place(ring, dot);
                        double distance = Math.hypot(event.getX() - p[0], event.getY() - p[1]);
                        if (distance < best) {
                            best = distance;
                            nearest = colorOf(ring, dot);
                        }
                    }
                }
                // The field's watcher picks the colour and redraws the wheel.
                colorEdit.setText(hex(nearest));
            }
            return true;
        }
    }
}
