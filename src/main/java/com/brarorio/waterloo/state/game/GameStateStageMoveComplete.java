/*
 * Builds the overlay shown after a unit has finished moving, offering to recover the unit or undo
 * the move. Both handlers act on the unit held by the world's selection logic and report back to
 * the owning game state, which draws the stage returned by getStage.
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

public class GameStateStageMoveComplete {

    GameState gameState;

    Stage stage;
    TextButton doneButton;
    TextButton recoverButton;
    TextButton undoButton;

    GameStateStageMoveComplete(final GameState gameState) {
        this.gameState = gameState;
        stage = new Stage(new StretchViewport(1280, 720));

        recoverButton = new TextButton("恢复", Assets.textButtonStyleGreen);
        recoverButton.setSize(300, 100);
        recoverButton.setPosition(970, 10);
        stage.addActor(recoverButton);
        recoverButton.addListener(new ClickListener () {
            public void clicked(InputEvent event, float x, float y) {
                // A disabled button returns before the click sound, so it gives no feedback.
                if (recoverButton.isDisabled()) return;
                Assets.playSound(Assets.clickSound);
                UnitRecoverLogic unitRecoverLogic = gameState.gameWorld.unitRecoverLogic;
                Unit unit = gameState.gameWorld.unitSelectionLogic.getSelectedUnit();

                // Only an eligible unit gets a confirmation box. The box carries the recovery
                // action constant, and the recovery itself is left to the game state once the
                // player answers.
                if (unitRecoverLogic.canRecoverUnit(unit)) {

                    gameState.getStateManager().startMessageBox(unitRecoverLogic.messageText(unit), MessageState.TYPE_OK_CANCEL_LARGE, GameState.MESSAGE_BOX_ACTION_CONFIRM_RECOVERY);
                }
            }
        });

        undoButton = new TextButton("撤销", Assets.textButtonStyle);
        undoButton.setSize(300, 100);
        undoButton.setPosition(970, 120);
        stage.addActor(undoButton);
        undoButton.addListener(new ClickListener () {
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.clickSound);
                // The move is reverted first, then the mode returns to selected so the same unit
                // can be moved again.
                gameState.gameWorld.movementLogic.undoMove();
                gameState.changeMode(GameState.MODE_GAME_SELECTED);
            }
        });

    }

    public Stage getStage() {
        return stage;
    }

}
