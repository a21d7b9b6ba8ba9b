package unnamed;

/** Told each colour that is picked in the colour picker. */
public interface ColorChangeListener {

    /**
     * Called with the new colour each time a wheel tap or valid hex text picks one.
     */
    void onColorChanged(int color);
}
