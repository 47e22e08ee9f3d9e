package com.brarorio.waterloo.state.game;

import static org.junit.Assert.assertEquals;

import com.brarorio.waterloo.GameHarness;
import com.brarorio.waterloo.SettingsTutorialsRead;
import org.junit.Test;

public class BattleStartTest {

    @Test
    public void theScenarioTextLeadsToThePlayersFirstTurn() throws Exception {
        GameState gameState = GameHarness.startBattle("2", 0);
        GameHarness.run(() -> SettingsTutorialsRead.welcomeRead = true);
        GameHarness.click(gameState.gameStateStageScenarioStart.doneButton);
        GameHarness.waitFor(() -> gameState.getMode() == GameState.MODE_GAME_NONE, 30);
        assertEquals(0, (int) GameHarness.onGame(() -> gameState.gameWorld.getTurnManager().getCurrTeam()));
    }
}
