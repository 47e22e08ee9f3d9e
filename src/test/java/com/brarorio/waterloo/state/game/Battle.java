package com.brarorio.waterloo.state.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.brarorio.waterloo.entities.Unit;

/** Steps the battle tests share: finding and touching map tiles. */
final class Battle {

    static Unit at(GameState gameState, int x, int y) {
        return gameState.gameWorld.movementLogic.getUnitAtTile(x, y);
    }

    /** Screen point (y down) of the tile's centre under the battle camera. */
    static float[] screenOf(GameState gameState, int x, int y) {
        OrthographicCamera cam = gameState.gameStateRender.getCam();
        // The view's size in world units: the tiles on screen, times the zoom, times 32 pixels a
        // tile.
        float w = GameStateRender.getTilesOnX() * cam.zoom * 32, h = GameStateRender.getTilesOnY() * cam.zoom * 32;
        // The tile's centre, x * 32 + 16, is moved into the view and scaled to screen pixels; y
        // flips because the screen's y runs down and the world's runs up.
        return new float[] {(x * 32 + 16 - cam.position.x + w / 2) * Gdx.graphics.getWidth() / w,
                (cam.position.y + h / 2 - y * 32 - 16) * Gdx.graphics.getHeight() / h};
    }

    /** Taps the tile through the map's gesture handler; call on the render thread. */
    static void tap(GameState gameState, int x, int y) {
        float[] p = screenOf(gameState, x, y);
        // A single tap with button 0.
        gameState.gameStateInput.tap(p[0], p[1], 1, 0);
    }

    static void longPress(GameState gameState, int x, int y) {
        float[] p = screenOf(gameState, x, y);
        gameState.gameStateInput.longPress(p[0], p[1]);
    }
}
