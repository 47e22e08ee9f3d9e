package com.brarorio.waterloo.state.game;

import com.brarorio.waterloo.GameHarness;
import com.brarorio.waterloo.Play;

/**
 * Plays the player's side of a battle through the game's own buttons: past the scenario text to
 * the first turn, and the end of a turn through the menu's end-turn button.
 */
public final class Turns {

    /**
     * Starts a battle on the level's map with every tutorial page read, clicks "战斗!" and closes
     * the turn banner at once, as a touch on it does, for the player's first turn.
     */
    public static GameState startAtPlayersTurn(String levelName, int country) throws Exception {
        GameState gameState = GameHarness.startBattle(levelName, country);
        // With every page read, no tutorial page interrupts the turn.
        GameHarness.run(() -> Play.tutorialsRead(true));
        GameHarness.click(gameState.gameStateStageScenarioStart.doneButton);
        // The banner is closed directly rather than waiting for its timeout.
        GameHarness.run(gameState.gameStateStageTurnStart::endState);
        // MODE_GAME_NONE is the mode in which the map takes input.
        GameHarness.waitFor(() -> gameState.getMode() == GameState.MODE_GAME_NONE, 30);
        return gameState;
    }

    /**
     * Ends the player's turn from the menu and waits until every AI side has played and the
     * player's next turn has begun.
     */
    public static void endTurnAndWaitForPlayer(GameState gameState, long seconds) throws Exception {
        // the player's side comes first in every level's team list, so its next turn opens a new turn
        int turn = GameHarness.onGame(() -> gameState.gameWorld.getTurnManager().getCurrTurn());
        // The player's next turn is the turn number plus one with the player's country to move.
        GameHarness.click(gameState.gameStateStageMenu.nextTurnButton);
        GameHarness.waitFor(() -> gameState.gameWorld.getTurnManager().getCurrTurn() == turn + 1
                && gameState.gameWorld.getTurnManager().getCurrTeam() == gameState.gameWorld.level.getPlayerCountry()
                && gameState.getMode() == GameState.MODE_GAME_NONE, seconds);
    }
}
