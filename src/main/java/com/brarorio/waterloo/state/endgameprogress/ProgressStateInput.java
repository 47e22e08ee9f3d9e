package com.brarorio.waterloo.state.endgameprogress;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * The back key (Escape on desktop) does what the Done button does.
 */
public class ProgressStateInput extends GestureDetector.GestureAdapter {

    ProgressState progressState;

    ProgressStateInput(ProgressState progressState) {
        this.progressState = progressState;
    }

    /**
     * Runs from render, which also runs during a fade or a message box: the key waits for those.
     */
    void update() {
        if (progressState.stateManager.isFadeActive() || progressState.stateManager.isMessageBoxActive()) {
            return;
        }
        if (Gdx.input.isKeyJustPressed(Keys.BACK) || Gdx.input.isKeyJustPressed(Keys.ESCAPE)) {
            // Each click listener is called directly, with no event and (0, 0), so whatever Done
            // does happens here too.
            for (EventListener listener : progressState.stage.doneButton.getListeners()) {
                if (listener instanceof ClickListener) {
                    ((ClickListener) listener).clicked(null, 0, 0);
                }
            }
        }
    }
}
