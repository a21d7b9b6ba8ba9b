package unnamed;

/** The shapes of the colour picker's wheel. */
public class ColorWheelOptions {

    public enum WheelType {
        CIRCLE
    }
}
