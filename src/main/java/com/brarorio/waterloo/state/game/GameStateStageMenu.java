/*
 * Builds the in-game menu: a 1280x720 stage with a turn label, a screen-wide invisible click
 * catcher and a column of five buttons. Each button maps one click to a game-state action. These
 * are ending the turn by switching to the AI-turn-start mode, closing the menu, asking to restart
 * through a confirmation box, opening the tutorial, or fading out to the menu state. A click
 * anywhere outside the buttons returns the game state to its previous mode. Some labels are public
 * so the owning game state can update turn and team text.
 */
package com.brarorio.waterloo.state.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.brarorio.waterloo.Assets;
import com.brarorio.waterloo.state.fade.FadeState;
import com.brarorio.waterloo.state.message.MessageState;

public class GameStateStageMenu {

    /**
     * Position and size of the turn parchment in the 1280x720 virtual space.
     */
    public static final float TURN_PARCHMENT_X = 530;
    public static final float TURN_PARCHMENT_Y = 620;
    public static final float TURN_PARCHMENT_W = 220;
    public static final float TURN_PARCHMENT_H = 70;

    /**
     * Each button's y is BUTTON_Y_TOP minus its order times 110, which is the 100 button height
     * plus the 10 buffer. Orders 0 to 4 therefore land at 495, 385, 275, 165 and 55.
     */
    public static final float BUTTON_X = 490;
    public static final float BUTTON_Y_BUFFER = 10;
    public static final float BUTTON_Y_TOP = 495;

    GameState gameState;

    Stage stage;

    Label labelStats;
    public Label turnLabel;
    public Label teamLabel;
    public Label backGroundInputCollector;

    public TextButton nextTurnButton;
    TextButton exitGameButton;
    TextButton closeMenuButton;
    TextButton tutorialButton;
    TextButton restartLevelButton;

    GameStateStageMenu(final GameState gameState) {
        this.gameState = gameState;
        stage = new Stage(new StretchViewport(1280, 720));

        labelStats = new Label("menu", Assets.labelStyle);
        labelStats.setPosition(640, 460);

        turnLabel = new Label("回合 1 / 10", Assets.labelStyle);
        // Centres the label horizontally on x 640 using the preferred width of its starting text.
        turnLabel.setPosition((640 - turnLabel.getPrefWidth()/2), 640);
        stage.addActor(turnLabel);

        teamLabel = new Label("玩家1", Assets.labelStyle);
        teamLabel.setPosition((640 - turnLabel.getPrefWidth()/2), 600);

        // This empty label, sized to the whole stage, serves as a background hit area. It is added
        // before the buttons, and scene2d hits later-added actors first, so clicks on a button
        // never reach it.
        backGroundInputCollector = new Label("", Assets.labelStyle);
        backGroundInputCollector.setPosition(0, 0);
        backGroundInputCollector.setSize(1280, 720);
        stage.addActor(backGroundInputCollector);

        backGroundInputCollector.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                gameState.changeModePrevious();
            }
        });

        // Orders are assigned out of creation sequence, which gives a top-to-bottom column of end
        // turn, close menu, restart, tutorial and exit.
        int buttonOrder = 0;

        nextTurnButton = new TextButton("结束回合", Assets.textButtonStyle);
        nextTurnButton.setSize(300, 100);
        nextTurnButton.setPosition(BUTTON_X, BUTTON_Y_TOP - (buttonOrder*100) - (buttonOrder*BUTTON_Y_BUFFER));
        stage.addActor(nextTurnButton);
        nextTurnButton.addListener(new ClickListener () {
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.clickSound);
                gameState.changeMode(GameState.MODE_GAME_AI_TURN_START);
            }
        });
        buttonOrder = 4;

        exitGameButton = new TextButton("退出", Assets.textButtonStyle);
        exitGameButton.setSize(300, 100);
        exitGameButton.setPosition(BUTTON_X, BUTTON_Y_TOP - (buttonOrder*100) - (buttonOrder*BUTTON_Y_BUFFER));
        stage.addActor(exitGameButton);
        exitGameButton.addListener(new ClickListener () {
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.clickSound);
                // Fades to the state manager's menu state instead of switching at once.
                gameState.stateManager.fadeOut(FadeState.TYPE_FADE, gameState.stateManager.menuState);
            }
        });

        buttonOrder = 1;

        closeMenuButton = new TextButton("关闭菜单", Assets.textButtonStyle);
        closeMenuButton.setSize(300, 100);
        closeMenuButton.setPosition(BUTTON_X, BUTTON_Y_TOP - (buttonOrder*100) - (buttonOrder*BUTTON_Y_BUFFER));
        stage.addActor(closeMenuButton);
        closeMenuButton.addListener(new ClickListener () {
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.clickSound);
                gameState.changeMode(GameState.MODE_GAME_NONE);
            }
        });

        buttonOrder = 3;

        tutorialButton = new TextButton("教程", Assets.textButtonStyle);
        tutorialButton.setSize(300, 100);
        tutorialButton.setPosition(BUTTON_X, BUTTON_Y_TOP - (buttonOrder*100) - (buttonOrder*BUTTON_Y_BUFFER));
        stage.addActor(tutorialButton);
        tutorialButton.addListener(new ClickListener () {
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.clickSound);
                gameState.gameWorld.tutorialMessages.openTutorialFromMenu();
            }
        });

        buttonOrder = 2;
        restartLevelButton = new TextButton("重新战斗", Assets.textButtonStyle);
        restartLevelButton.setSize(300, 100);
        restartLevelButton.setPosition(BUTTON_X, BUTTON_Y_TOP - (buttonOrder*100) - (buttonOrder*BUTTON_Y_BUFFER));
        stage.addActor(restartLevelButton);
        restartLevelButton.addListener(new ClickListener () {
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.clickSound);
                // Restart is only requested here. The box carries the confirm-restart action so
                // the game state can act on the player's answer.
                gameState.stateManager.startMessageBox("重新开始战斗？你目前的战斗进度会丢失哦。", MessageState.TYPE_OK_CANCEL, GameState.MESSAGE_BOX_ACTION_CONFIRM_RESTART);
            }
        });
    }

    public Stage getStage() {
        return stage;
    }
}
