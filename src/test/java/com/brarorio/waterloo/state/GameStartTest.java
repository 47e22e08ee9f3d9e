package com.brarorio.waterloo.state;

import static org.junit.Assert.assertSame;

import com.brarorio.waterloo.GameHarness;
import org.junit.Test;

public class GameStartTest {

    @Test
    public void theGameStartsOnTheLogoAndFadesToTheTitleMenu() throws Exception {
        StateManager stateManager = GameHarness.start();
        GameHarness.waitFor(() -> stateManager.curState == stateManager.menuState && !stateManager.isFadeActive(), 60);
        assertSame(stateManager.menuState, GameHarness.onGame(() -> stateManager.curState));
    }
}
