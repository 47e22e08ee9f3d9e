/*
 * Builds the overlay shown while a unit has just been selected, with actions that end or spend
 * that unit's turn. Each handler reads the current unit from the world's selection logic, changes
 * it or the selection, and then switches the owning game state's mode. Recovery is not applied
 * here: the handler only checks eligibility and opens a confirmation box tagged with an action
 * constant for the game state to act on.
 */
package com.brarorio.waterloo.state.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.brarorio.waterloo.Assets;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.logic.UnitRecoverLogic;
import com.brarorio.waterloo.state.message.MessageState;

public class GameStateStageJustSelected {

    GameState gameState;

    Stage stage;

    TextButton recoverButton;
    TextButton defendButton;
    TextButton deselectButton;


    GameStateStageJustSelected(final GameState gameState) {
        this.gameState = gameState;
        stage = new Stage(new StretchViewport(1280, 720));


        // Defending spends the turn outright by setting remaining attacks and MP to zero, then
        // clears the selection and returns to the none mode.
        defendButton = new TextButton ("Defend", Assets.textButtonStyle);
        defendButton.setSize(300, 100);
        defendButton.setPosition(970, 120);
        defendButton.addListener(new ClickListener () {
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.clickSound);
                gameState.gameWorld.unitSelectionLogic.getSelectedUnit().setAttacksPerTurnRemaining(0);
                gameState.gameWorld.unitSelectionLogic.getSelectedUnit().setMp(0);
                gameState.gameWorld.unitSelectionLogic.unselectUnits();
                gameState.changeMode(GameState.MODE_GAME_NONE);
            }
        });

        deselectButton = new TextButton ("Deselect", Assets.textButtonStyle);
        deselectButton.setSize(300, 100);
        deselectButton.setPosition(970, 10);
        deselectButton.addListener(new ClickListener () {
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.clickSound);
                gameState.gameWorld.unitSelectionLogic.unselectUnits();
                // Both the unit and the tile selection are cleared, so nothing stays selected in
                // the none mode.
                gameState.gameWorld.unitSelectionLogic.unselectTile();
                gameState.changeMode(GameState.MODE_GAME_NONE);
            }
        });

        recoverButton = new TextButton ("恢复", Assets.textButtonStyleGreen);
        recoverButton.setSize(300, 100);
        recoverButton.setPosition(970, 10);
        stage.addActor(recoverButton);
        recoverButton.addListener(new ClickListener () {
            public void clicked(InputEvent event, float x, float y) {
                // Returns before the click sound when disabled, so the button gives no feedback at
                // all.
                if (recoverButton.isDisabled()) return;
                Assets.playSound(Assets.clickSound);
                UnitRecoverLogic unitRecoverLogic = gameState.gameWorld.unitRecoverLogic;
                Unit unit = gameState.gameWorld.unitSelectionLogic.getSelectedUnit();

                // When the unit cannot recover, the click plays its sound but no box appears.
                if (unitRecoverLogic.canRecoverUnit(unit)) {
                    gameState.getStateManager().startMessageBox(unitRecoverLogic.messageText(unit), MessageState.TYPE_OK_CANCEL_LARGE, GameState.MESSAGE_BOX_ACTION_CONFIRM_RECOVERY);
                }
            }
        });
    }

    public Stage getStage() {
        return stage;
    }
}
