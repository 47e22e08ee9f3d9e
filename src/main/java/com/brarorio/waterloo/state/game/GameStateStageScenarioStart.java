/*
 * Builds the briefing screen shown before a battle. It has a large wrapped label holding the
 * level's history text for the player's country, plus a button that starts the battle. setLabel
 * reads the world's level directly, so it must run after that level is loaded. Pressing the button
 * moves the game state to the turn-start mode and then opens the first tutorial popup.
 */
package com.brarorio.waterloo.state.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.brarorio.waterloo.Assets;
import com.brarorio.waterloo.levels.Level;
import com.brarorio.waterloo.reference.Country;

public class GameStateStageScenarioStart {

    /**
     * Text box bounds in the 1280x720 virtual space: 550 wide and 600 tall from (365, 60), so it
     * spans x 365 to 915 and y 60 to 660.
     */
    public static final float LABEL_X = 365;
    public static final float LABEL_Y = 60;
    public static final float LABEL_W = 550;
    public static final float LABEL_H = 600;


    GameState gameState;

    Stage stage;
    Label label;
    TextButton doneButton;

    GameStateStageScenarioStart(final GameState gameState) {
        this.gameState = gameState;
        stage = new Stage(new StretchViewport(1280, 720));

        // Placeholder text until setLabel replaces it.
        label = new Label("Scenario", Assets.labelStyle);
        stage.addActor(label);

        doneButton = new TextButton("战斗!", Assets.textButtonStyle);
        doneButton.setSize(300, 100);
        doneButton.setPosition(640-doneButton.getWidth()/2, 10);
        doneButton.setPosition(970, 10);
        stage.addActor(doneButton);
        doneButton.addListener (new ClickListener () {
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.clickSound);
                // The mode changes before the popup opens, so the popup appears over the
                // turn-start mode.
                gameState.changeMode(GameState.MODE_GAME_TURN_START);

                // Show the first tutorial popup once the battle starts
                gameState.gameWorld.tutorialMessages.openTutorialPopup(0, true);


            }
        });

    }

    public void setLabel() {

        Level level = gameState.gameWorld.level;

        label.setPosition(LABEL_X, LABEL_Y);
        label.setSize(LABEL_W, LABEL_H);

        // label aligned to the top, wrapped lines aligned left
        label.setAlignment(Align.top, Align.left);
        label.setWrap(true);

        // Stays empty when the player's country matches none of the three cases, which leaves the
        // label blank.
        String historyString = "";

        switch (level.getPlayerCountry()) {
            case Country.Britain:
                historyString = level.historyStringBritish;
                break;
            case Country.France:
            historyString = level.historyStringFrench;
                break;
            case Country.Prussia:
            historyString = level.historyStringPrussia;
                break;
        }

        label.setText(historyString);
    }

    public Stage getStage() {
        return stage;
    }
}
