/*
 * Builds the tutorial overlay as its own scene2d Stage on a 1280x720 virtual screen. The Stage
 * holds a wrapped text label over the left-middle area and a column of three buttons at x 795:
 * close at the bottom, previous in the middle, next on top. Each button click goes to
 * gameState.gameWorld.tutorialMessages, which picks the message to show. setLabel fills the label
 * and keeps the sprite, and setSetArrowButtonsDisabled turns both arrows off or on together.
 * Callers draw the Stage and route input to it through getStage.
 */
package com.brarorio.waterloo.state.game;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.brarorio.waterloo.Assets;

public class GameStateStageTutorialMessage {
    public static final float PARCHMENT_W = 500;
    public static final float PARCHMENT_H = 500;
    public static final float PARCHMENT_X = 290;
    /**
     * Centres the 500-high parchment vertically: 720 * 0.5 - 500 * 0.5 = 110.
     */
    public static final float PARCHMENT_Y = 720 * 0.5f - PARCHMENT_H * 0.5f;
    public static final float PARCHMENT_BUFFER = 20;
    public static final float LABEL_W = 460;
    public static final float LABEL_H = 500;
    public static final float LABEL_Y = PARCHMENT_Y;
    /**
     * Insets the text by the 20-unit buffer, so LABEL_X = 290 + 20 = 310.
     */
    public static final float LABEL_X = PARCHMENT_X + PARCHMENT_BUFFER;

    public static final float SPRITE_W = 300;
    public static final float SPRITE_H = 185;
    public static final float SPRITE_X = 795;
    public static final float SPRITE_Y = 425;

    public static final float BUTTON_BUFFER = 5;
    /**
     * The close button's bottom edge lines up with the label's bottom at y 110. The other two
     * buttons stack upward from it.
     */
    public static final float LOWEST_BUTTON_Y = LABEL_Y;

    GameState gameState;
    Stage stage;
    TextButton doneButton, previousButton, nextButton;
    Label label;
    Sprite sprite;

    GameStateStageTutorialMessage (final GameState gameState){
        this.gameState = gameState;

        // Every position and size in this class is in these 1280x720 virtual units. The viewport
        // stretches them to the window without keeping the aspect ratio.
        stage = new Stage(new StretchViewport(1280, 720));

        label = new Label("教程", Assets.labelStyle);
        stage.addActor(label);

        doneButton = new TextButton("关闭", Assets.textButtonStyle);
        doneButton.setSize(300, 100);
        doneButton.setPosition(SPRITE_X, LOWEST_BUTTON_Y);
        stage.addActor(doneButton);
        doneButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.clickSound);
                gameState.gameWorld.tutorialMessages.closedMessage();
            }
        });

        previousButton = new TextButton("<", Assets.textButtonStyle);
        previousButton.setSize(300, 100);
        // Sits one button height plus one buffer above the close button: 110 + 100 + 5 = 215.
        previousButton.setPosition(doneButton.getX(), doneButton.getY() + doneButton.getHeight() + BUTTON_BUFFER);
        stage.addActor(previousButton);
        previousButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // This checks nextButton, not previousButton. That works because
                // setSetArrowButtonsDisabled always sets both arrows to the same state.
                if(!nextButton.isDisabled()) {
                    Assets.playSound(Assets.clickSound);
                    gameState.gameWorld.tutorialMessages.previousMessage();
                }
            }
        });

        nextButton = new TextButton(">", Assets.textButtonStyle);
        nextButton.setSize(300, 100);
        // Sits above the previous button with a buffer after each button: 110 + 100 + 100 + 5 * 2
        // = 320.
        nextButton.setPosition(doneButton.getX(), doneButton.getY() + doneButton.getHeight() + previousButton.getHeight() + BUTTON_BUFFER*2);
        stage.addActor(nextButton);
        nextButton.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                // A disabled Button still passes clicks to listeners added this way. This guard is
                // what keeps a disabled arrow from changing the message.
                if(!nextButton.isDisabled()) {
                    Assets.playSound(Assets.clickSound);
                    gameState.gameWorld.tutorialMessages.nextMessage();
                }
            }
        });
    }

    /**
     * Position and size are set again on each call. Wrapping needs the fixed 460 width. With this
     * alignment the text starts at the top of the 500-high box, and its lines are left-aligned.
     */
    public void setLabel(String message, Sprite sprite){
        label.setPosition(410, LABEL_Y);
        label.setPosition(LABEL_X, LABEL_Y);
        label.setSize(LABEL_W, LABEL_H);
        label.setAlignment(Align.top, Align.left);
        label.setWrap(true);
        label.setText(message);
        this.sprite = sprite;
    }

    /**
     * Both arrows share one flag. The font colour of previousButton's style is reset to white
     * whatever the flag is.
     */
    public void setSetArrowButtonsDisabled(boolean isDisabled){
        previousButton.setDisabled(isDisabled);
        nextButton.setDisabled(isDisabled);
        previousButton.getStyle().fontColor = Color.WHITE;
    }

    public Stage getStage(){
        return this.stage;
    }
}
