package com.brarorio.waterloo.state.endgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.input.GestureDetector;
import com.brarorio.waterloo.state.fade.FadeState;

/**
 * The back key (Escape on desktop) leaves the end-of-battle screen for the title menu.
 */
public class EndGameStateInput extends GestureDetector.GestureAdapter {

    EndGameState endGameState;

    EndGameStateInput(EndGameState endGameState) {
        this.endGameState = endGameState;
    }

    /**
     * Runs from render, which also runs during a fade or a message box: the key waits for those.
     */
    void update() {
        if (endGameState.stateManager.isFadeActive() || endGameState.stateManager.isMessageBoxActive()) {
            return;
        }
        // Both keys are read, so one check covers desktop and Android.
        if (Gdx.input.isKeyJustPressed(Keys.BACK) || Gdx.input.isKeyJustPressed(Keys.ESCAPE)) {
            endGameState.stateManager.fadeOut(FadeState.TYPE_FADE, endGameState.stateManager.menuState);
        }
    }
}
