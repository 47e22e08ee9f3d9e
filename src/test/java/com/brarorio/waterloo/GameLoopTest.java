package com.brarorio.waterloo;

import com.brarorio.waterloo.state.game.Turns;
import static org.junit.Assert.assertEquals;

import com.brarorio.waterloo.state.StateManager;
import com.brarorio.waterloo.state.game.GameState;
import org.junit.Test;

public class GameLoopTest {

    @Test
    public void aTickThatEndsTheBattleLeavesTheFramesOtherTicksToTheEndScreen() throws Exception {
        GameState gameState = Turns.startAtPlayersTurn("1", 0);
        StateManager stateManager = gameState.getStateManager();
        // The turns run out, and the frame comes late, so it runs several ticks.
        GameHarness.run(() -> {
            gameState.gameWorld.getTurnManager().setTurnFromSave(7);
            gameState.gameWorld.level.getVictoryCondition().testGameOver();
            try {
                Thread.sleep(200);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
        Play.waitForState(stateManager, stateManager.endGameState);
        // The battle's points are counted once: Britain holds the hill and no one has fallen.
        assertEquals(10000, (int) GameHarness.onGame(() -> SettingsCampaignSave.points));

        // Escape on the end screen goes through EndGameStateInput to the title menu.
        Play.escape();
        Play.waitForState(stateManager, stateManager.menuState);
    }
}
