/*
 * Builds the attack-confirmation overlay. It is a fixed 1280x720 scene2d stage with a forecast
 * text label and two buttons that pass the player's decision to the world's attack logic. The
 * owning game state draws the stage it gets from getStage and fills the label through
 * setForcastLabelText. Confirm only forwards to attackConfirmed. Cancel also picks the next game
 * mode from the selected unit's remaining movement points.
 */
package com.brarorio.waterloo.state.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.brarorio.waterloo.Assets;
import com.brarorio.waterloo.entities.Unit;

public class GameStateStageAttack {

    GameState gameState;

    Stage stage;

    Label labelStats;
    TextButton attackButton;
    TextButton cancelButton;

    GameStateStageAttack (final GameState gameState) {
        this.gameState = gameState;


        // The StretchViewport makes every position below a virtual 1280x720 coordinate, stretched
        // to the actual screen size.
        stage = new Stage(new StretchViewport(1280, 720));

        labelStats = new Label("forcast", Assets.labelStyle);
        labelStats.setPosition(1010, 390);
        stage.addActor(labelStats);

        attackButton = new TextButton("攻击", Assets.textButtonStyleRed);
        attackButton.setSize(300, 100);
        attackButton.setPosition(970, 120);
        stage.addActor(attackButton);
        attackButton.addListener(new ClickListener () {
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.clickSound);
                gameState.gameWorld.attackLogic.attackConfirmed();
            }
        });

        cancelButton = new TextButton("取消", Assets.textButtonStyle);
        cancelButton.setSize(300, 100);
        cancelButton.setPosition(970, 10);
        stage.addActor(cancelButton);
        cancelButton.addListener(new ClickListener () {
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.clickSound);
                gameState.gameWorld.attackLogic.attackCancelled();

                // After cancelling, the mode depends on movement left. A unit with 2 MP returns to
                // the selected mode so it can still move, while one with 0 MP drops to the
                // no-selection mode.
                Unit unit = gameState.gameWorld.unitSelectionLogic.getSelectedUnit();
                if (unit.getMp() > 0) {
                    gameState.changeMode(GameState.MODE_GAME_SELECTED);
                } else {
                    gameState.changeMode(GameState.MODE_GAME_NONE);
                }
            }
        });
    }

    public void setForcastLabelText (String text) {
        labelStats.setText(text);
    }

    public Stage getStage () {
        return stage;
    }

}
