/*
 * Checks start-up: a fresh state manager begins on the loading state and fades to the title menu.
 * Drawing the loading state again after it has been left raises no GL error.
 */
package com.brarorio.waterloo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.brarorio.waterloo.state.StateManager;
import org.junit.Test;

public class GameStartTest {

    @Test
    public void theGameStartsOnTheLogoAndFadesToTheTitleMenu() throws Exception {
        GameHarness.start();
        // A fresh StateManager, as Game.create builds it, whatever earlier tests left running.
        StateManager stateManager = GameHarness.onGame(() -> GameHarness.game.stateManager = new StateManager(GameHarness.game));
        assertSame(stateManager.loadingState, GameHarness.onGame(() -> stateManager.curState));
        GameHarness.waitFor(() -> stateManager.curState == stateManager.menuState && !stateManager.isFadeActive(), 60);
        // Zero is GL_NO_ERROR.
        assertEquals(0, Play.glErrorDrawingAgain(stateManager.loadingState));
    }
}
