/*
 * Builds the overlay for a selected terrain tile. Its one button clears every selection and
 * returns the game state to the no-selection mode.
 */
package com.brarorio.waterloo.state.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.brarorio.waterloo.Assets;

public class GameStateStageTerrainSelect {

    GameState gameState;
    Stage stage;
    TextButton deselectButton;

    GameStateStageTerrainSelect(final GameState gameState) {
        this.gameState = gameState;
        stage = new Stage(new StretchViewport(1280, 720));

        deselectButton = new TextButton("Deselect", Assets.textButtonStyle);
        deselectButton.setSize(300, 100);
        deselectButton.setPosition(970, 10);
        deselectButton.addListener(new ClickListener () {
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.clickSound);
                gameState.gameWorld.unitSelectionLogic.unselectUnits();
                // Clearing both the units and the tile leaves nothing selected before the mode
                // goes back to none; the tile is the selection this overlay is shown for.
                gameState.gameWorld.unitSelectionLogic.unselectTile();
                gameState.changeMode(GameState.MODE_GAME_NONE);
            }
        });
    }

    public Stage getStage() {
        return stage;
    }

}
