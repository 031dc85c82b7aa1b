package app.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;

import app.game.Assets;
import app.game.Game;
import app.stubs.DesktopAds;
import app.stubs.DesktopPlatform;
import app.stubs.DesktopPurchaseManager;

/**
 * Starts the game in a desktop window, with the desktop stand-ins for the host's services. It
 * reads its bundled files from the working folder, assets/.
 */
public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle(Assets.appName);
        // A portrait window, 480 wide and 800 high.
        config.setWindowedMode(480, 800);
        // The window's title comes from Assets.appName. The game loads its assets in create, once
        // the window is open.
        new Lwjgl3Application(new Game(new DesktopAds(), new DesktopPlatform(), new DesktopPurchaseManager()), config);
    }
}
