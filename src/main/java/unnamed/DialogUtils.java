package unnamed;

/** Switches for the app's dialogs. */
public class DialogUtils {

    /**
     * This is static, so one setting holds for every dialog in the process.
     */
    private static boolean compatEnabled;

    /**
     * Turns compatibility drawing on or off for the dialogs that follow. The framework draws the
     * app's drawables itself, so nothing else reads it yet.
     */
    public static void setCompatEnabled(boolean enabled) {
        compatEnabled = enabled;
    }
}
