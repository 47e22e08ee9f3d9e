/*
 * Starts the game on desktop in an LWJGL3 window, titled and sized from the game's constants.
 */
package com.brarorio.waterloo.desktop;

import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.brarorio.waterloo.Game;

public class DesktopLauncher {
    public static void main(String[] args) {
        Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
        config.setTitle(Game.TITLE);
        config.setWindowedMode(Game.V_WIDTH, Game.V_HEIGHT);
        // The constructor runs the application loop and returns only when the window closes.
        new Lwjgl3Application(new Game(), config);
    }
}
