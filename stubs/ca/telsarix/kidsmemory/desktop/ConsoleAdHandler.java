package ca.telsarix.kidsmemory.desktop;

import ca.telsarix.kidsmemory.AdHandler;

/**
 * Stand-in for the ad service of the platform layer, which the desktop has none of: it shows no
 * ads and only prints each change it is told of.
 */
public class ConsoleAdHandler implements AdHandler {
    @Override
    public void showAds(boolean show) {
        System.out.println(show ? "ads shown" : "ads hidden");
    }
}
