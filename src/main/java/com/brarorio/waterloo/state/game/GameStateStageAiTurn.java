/*
 * Shows a centred AI-thinking label on its own 1280x720 stage at the start of an AI turn, while
 * each update steps the world camera zoom toward the AI zoom. enter records the start time, so it
 * must run before the update calls. Once TIME_TO_SHOW_NEW_TURN (0.3) of gameState.stateTime has
 * passed, update snaps the zoom to 2.5, switches to MODE_GAME_NONE and ends the turn through the
 * turn manager.
 */
package com.brarorio.waterloo.state.game;

import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.brarorio.waterloo.Assets;

public class GameStateStageAiTurn {
    public static final String LABEL_TEXT = "Ai General thinking";
    public static final float LABEL_Y = 358+17;

    public static final float PARCHMENT_X = 440;
    public static final float PARCHMENT_Y = 100;
    public static final float PARCHMENT_W = 400;
    public static final float PARCHMENT_H = 520;

    public static final float TIME_TO_SHOW_NEW_TURN = 0.3f; // how long before switching over ai unit move

    float startTime = 0;

    GameState gameState;
    Stage stage;
    Label label;

    GameStateStageAiTurn(GameState gameState) {
        this.gameState = gameState;
        stage = new Stage(new StretchViewport(1280, 720));

        // CREATE the main label

        label = new Label("AI正在思考", Assets.labelStyle);
        GlyphLayout textBounds = new GlyphLayout(label.getStyle().font, label.getText());
        float textWidth = textBounds.width;
        // Centres the text across 1280, e.g. a 200-unit-wide text starts at x 540; the label's
        // bottom sits at mid-height 360.
        label.setPosition(640 - textWidth/2, 360);
        stage.addActor(label);
    }

    public void enter() {
        startTime = gameState.stateTime;
    }

    public void update() {
        gameState.gameStateRender.aiTurnZoomUpdate(true);
        if(startTime + TIME_TO_SHOW_NEW_TURN < gameState.stateTime) {

            // Covers the case where the 0.1 steps have not yet reached 2.5 when the time runs out.
            gameState.gameStateRender.getCam().zoom = GameStateRender.ZOOM_CAM_AI; // just in case

            // continue with computing the next turn
            gameState.changeMode(GameState.MODE_GAME_NONE);
            gameState.gameWorld.getTurnManager().endTurn();
        }
    }

    public Stage getStage() {
        return stage;
    }


}
