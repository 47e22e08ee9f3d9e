package com.brarorio.waterloo.state.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.brarorio.waterloo.GameHarness;
import com.brarorio.waterloo.SettingsTutorialsRead;
import com.brarorio.waterloo.entities.Unit;

/** Steps the battle tests share: reaching the player's turn and touching map tiles. */
final class Battle {

    /** Starts the level for the country and clicks "战斗!", waiting for the player's first turn. */
    static GameState playersTurn(String level, int country) throws Exception {
        GameState gameState = GameHarness.startBattle(level, country);
        GameHarness.run(() -> {
            // The tutorial pages would open over the map after a few seconds.
            SettingsTutorialsRead.welcomeRead = SettingsTutorialsRead.victoryLocationRead = true;
            SettingsTutorialsRead.unitSelectRead = SettingsTutorialsRead.attackRead = true;
            SettingsTutorialsRead.hillRead = SettingsTutorialsRead.losRead = true;
            SettingsTutorialsRead.disorderRead = SettingsTutorialsRead.retreatRead = true;
            SettingsTutorialsRead.recoverRead = SettingsTutorialsRead.longPressRead = true;
            SettingsTutorialsRead.zoomRead = SettingsTutorialsRead.reinforcementRead = true;
        });
        GameHarness.click(gameState.gameStateStageScenarioStart.doneButton);
        // A touch closes the turn banner at once, as its stage listener does.
        GameHarness.run(gameState.gameStateStageTurnStart::endState);
        GameHarness.waitFor(() -> gameState.getMode() == GameState.MODE_GAME_NONE, 30);
        return gameState;
    }

    static Unit at(GameState gameState, int x, int y) {
        return gameState.gameWorld.movementLogic.getUnitAtTile(x, y);
    }

    /** Screen point (y down) of the tile's centre under the battle camera. */
    static float[] screenOf(GameState gameState, int x, int y) {
        OrthographicCamera cam = gameState.gameStateRender.getCam();
        float w = GameStateRender.getTilesOnX() * cam.zoom * 32, h = GameStateRender.getTilesOnY() * cam.zoom * 32;
        return new float[] {(x * 32 + 16 - cam.position.x + w / 2) * Gdx.graphics.getWidth() / w,
                (cam.position.y + h / 2 - y * 32 - 16) * Gdx.graphics.getHeight() / h};
    }

    /** Taps the tile through the map's gesture handler; call on the render thread. */
    static void tap(GameState gameState, int x, int y) {
        float[] p = screenOf(gameState, x, y);
        gameState.gameStateInput.tap(p[0], p[1], 1, 0);
    }

    static void longPress(GameState gameState, int x, int y) {
        float[] p = screenOf(gameState, x, y);
        gameState.gameStateInput.longPress(p[0], p[1]);
    }
}
