/*
 * Plays the end of battle "1" as Britain through the real buttons and checks the end-of-battle
 * screen. A win leads through the progress screen into battle "2". A loss offers the same battle
 * again. State changes are awaited with GameHarness.waitFor, and screen text is read on the game
 * thread.
 */
package com.brarorio.waterloo.state.endgame;

import com.brarorio.waterloo.state.game.Turns;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brarorio.waterloo.GameHarness;
import com.brarorio.waterloo.Play;
import com.brarorio.waterloo.SettingsCampaignSave;
import com.brarorio.waterloo.reference.EndBattleStats;
import com.brarorio.waterloo.state.StateManager;
import com.brarorio.waterloo.state.game.GameState;
import org.junit.Test;

public class EndGameStateTest {

    @Test
    public void aWonBattleLeadsThroughTheProgressScreenToTheNextBattle() throws Exception {
        // Starts battle "1" at Britain's first turn with the player in control.
        GameState gameState = Turns.startAtPlayersTurn("1", 0);
        StateManager stateManager = gameState.getStateManager();
        // Britain holds the hill into the last turn and ends it; the French play theirs.
        GameHarness.run(() -> gameState.gameWorld.getTurnManager().setTurnFromSave(6));
        // Opens the menu and presses next turn, the same way a player ends the last turn.
        GameHarness.click(gameState.gameStateStage.menuButton);
        GameHarness.click(gameState.gameStateStageMenu.nextTurnButton);
        // The French turn is played by the AI before the end screen appears, so the wait allows a
        // limit of 120.
        GameHarness.waitFor(() -> stateManager.curState == stateManager.endGameState, 120);

        EndBattleStats stats = stateManager.endBattleStats;
        EndGameStateStage screen = GameHarness.onGame(() -> stateManager.endGameState.endGameStateStage);
        // Country 0, Britain, wins.
        assertEquals(0, (int) GameHarness.onGame(stats::getWinningCountry));
        // The first stats label starts with the French army's heading and its infantry casualties
        // as stats computed them.
        assertTrue(GameHarness.onGame(() -> screen.labelStats1.getText().toString()
                .startsWith("法国军队\n步兵：" + stats.getCasulties(1, 0))));
        // The points label ends with Britain's victory point total.
        assertTrue(GameHarness.onGame(() -> screen.labelPoints.getText().toString()
                .endsWith("总分" + stats.getVictoryPointsTotal(0))));
        assertEquals("下一场战斗", GameHarness.onGame(() -> screen.playButton.getText().toString()));
        // The campaign save on disk already points at level "2" before the play button is pressed.
        assertEquals("2", Play.onDisk(".waterlooCampaignSaveBritain").getString("level"));

        GameHarness.click(screen.playButton);
        // The play button moves from the end screen to the progress screen.
        Play.waitForState(stateManager, stateManager.progressState);
        // Done, under the marching soldier, skips the march.
        Play.tap(stateManager.progressState.stage.getStage(), 640, 70);
        // The tap starts the fade out of the progress screen.
        assertTrue(GameHarness.onGame(stateManager::isFadeActive));
        // The new battle is ready once the game state shows its scenario text.
        GameHarness.waitFor(() -> stateManager.curState == stateManager.gameState
                && gameState.getMode() == GameState.MODE_GAME_SCENARIO_INFO, 60);
        assertEquals("2", GameHarness.onGame(() -> gameState.gameWorld.level.getLevelName()));
    }

    @Test
    public void aLostBattleIsOfferedAgain() throws Exception {
        GameState gameState = Turns.startAtPlayersTurn("1", 0);
        StateManager stateManager = gameState.getStateManager();
        GameHarness.run(() -> {
            // France (owner 1) holds the hill, and the turn is set past the last one, so
            // testGameOver ends the battle as a British loss.
            gameState.gameWorld.level.getVictoryLocations().get(0).setOwner(1);
            gameState.gameWorld.getTurnManager().setTurnFromSave(7);
            gameState.gameWorld.level.getVictoryCondition().testGameOver();
        });
        Play.waitForState(stateManager, stateManager.endGameState);
        EndGameStateStage screen = GameHarness.onGame(() -> stateManager.endGameState.endGameStateStage);
        // The play button offers a retry instead of the next battle.
        assertEquals("重试", GameHarness.onGame(() -> screen.playButton.getText().toString()));
        // A lost battle leaves the campaign points at 0.
        assertEquals(0, (int) GameHarness.onGame(() -> SettingsCampaignSave.points));

        GameHarness.click(screen.playButton);
        GameHarness.waitFor(() -> stateManager.curState == stateManager.gameState
                && gameState.getMode() == GameState.MODE_GAME_SCENARIO_INFO, 60);
        // Retrying reloads battle "1".
        assertEquals("1", GameHarness.onGame(() -> gameState.gameWorld.level.getLevelName()));
    }
}
