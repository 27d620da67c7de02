package ca.telsarix.kidsmemory;

/**
 * Interface to send up to the platform layer to show or hide the ads
 *
 */
public interface AdHandler {
    /**
     * The platform layer implements this to show the ads when the flag is true and hide them when
     * it is false.
     */
    void showAds(boolean show);
}
