package ca.telsarix.kidsmemory.desktop;

import ca.telsarix.kidsmemory.Application;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

/**
 * Opens the game in a desktop window at half the size of the virtual 800 by 1280 view.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle(Application.TITLE);
        // Half of the 800 by 1280 view opens a 400 by 640 window.
        config.setWindowedMode(Application.V_WIDTH / 2, Application.V_HEIGHT / 2);
        new Lwjgl3Application(new Application(new ConsoleAdHandler()), config);
    }
}
