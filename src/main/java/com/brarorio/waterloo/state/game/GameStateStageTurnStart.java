/*
 * Shows the short banner between turns, naming the country and turn count while the camera returns
 * to its pre-AI-turn zoom and position. enter stamps the start time, update runs each frame and
 * ends the banner when time runs out, and any touch ends it early. Ending restores the saved zoom
 * and sets the none mode.
 */
package com.brarorio.waterloo.state.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.brarorio.waterloo.Assets;
import com.brarorio.waterloo.reference.Country;

public class GameStateStageTurnStart {

    public static final float TIME_TO_SHOW_NEW_TURN = 0.7f;

    /**
     * Set by enter. If enter is skipped, update compares against a stale time and may end the
     * banner at once.
     */
    float startTime = 0;
    GameState gameState;

    Stage stage;
    Label label;
    TextButton doneButton;

    GameStateStageTurnStart(final GameState gameState) {
        this.gameState = gameState;
        stage = new Stage(new StretchViewport(1280, 720));

        label = new Label("开始回合", Assets.labelStyle);
        label.setPosition(640, 360);
        stage.addActor(label);

        doneButton = new TextButton("Done", Assets.textButtonStyle);
        doneButton.setSize(300, 100);
        doneButton.setPosition(970, 10);
        doneButton.addListener(new ClickListener () {
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.clickSound);
                gameState.changeModePrevious();
            }
        });

        stage.addListener(new ClickListener() {
            @Override
            public boolean touchDown(InputEvent event, float x, float y, int pointer, int button) {
                endState();
                return false;
            }
        });

    }

    public void enter() {
        startTime = gameState.stateTime;
    }

    public void update() {

        GameStateRender render = gameState.gameStateRender;

        render.aiTurnZoomUpdate(false);

        // A new recentring target is set only when the camera centre differs from the saved
        // position on both axes. updateCenteringCam then moves the camera toward it.
        if ( (render.centreCamHelper.centerCoords.x != render.aiTurnOriginalCamPos.x) &&
                (render.centreCamHelper.centerCoords.y != render.aiTurnOriginalCamPos.y)) {
            render.centreCamHelper.centreCamOnNewVector(render.aiTurnOriginalCamPos.x, render.aiTurnOriginalCamPos.y);
        }

        gameState.gameStateRender.centreCamHelper.updateCenteringCam();

        // Example: entered at stateTime 12.0, the banner ends on the first update where stateTime
        // exceeds 12.7.
        if ((startTime + TIME_TO_SHOW_NEW_TURN < gameState.stateTime)) {
            endState();
        }
    }

    // Restore the original zoom and return to click mode
    void endState() {
        GameStateRender render = gameState.gameStateRender;
        render.cam.zoom = render.aiTurnOriginalZoom;
        gameState.changeMode(GameState.MODE_GAME_NONE);
    }

    public void setTurnStartLabel(int country) {
        String countryString = "";
        switch (country) {
            case Country.Britain:
                countryString = "英军";
                break;
            case Country.France:
                countryString = "法军";
                break;
            case Country.Prussia:
                countryString = "普鲁士军";
        }
        label.setText(countryString + "回合" + gameState.gameWorld.getTurnManager().getCurrTurn() + "/" + gameState.gameWorld.getTurnManager().getTotalTurns());
        // Centred on x 640 from the preferred width and dropped one small-font line below the
        // middle; for example, text 200 wide starts at x 540.
        label.setPosition( 640 - label.getPrefWidth()/2, 360 - Assets.fontSmall.getLineHeight());
    }

    public Stage getStage() {
        return stage;
    }

}
