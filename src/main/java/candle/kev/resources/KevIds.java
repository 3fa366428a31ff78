package candle.kev.resources;

/**
 * Marks the classes that read the KEV_ID_* texts of the KevBundle resource file.
 */
public interface KevIds {
}
