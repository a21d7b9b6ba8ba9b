package unnamed;

/** Takes the edit handles off the sticker in edit. */
public interface EditDeselectListener {

    /**
     * No sticker is passed, so the implementer must know which one is in edit.
     */
    void deselect();
}
