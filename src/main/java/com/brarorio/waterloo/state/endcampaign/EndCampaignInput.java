package com.brarorio.waterloo.state.endcampaign;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.input.GestureDetector;
import com.brarorio.waterloo.state.fade.FadeState;

/**
 * The back key (Escape on desktop) leaves the end-of-campaign screen for the title menu, as Done does.
 */
public class EndCampaignInput extends GestureDetector.GestureAdapter {

    EndCampaignState endCampaignState;

    EndCampaignInput(EndCampaignState endCampaignState) {
        this.endCampaignState = endCampaignState;
    }

    /**
     * Runs from render, which also runs during a fade or a message box: the key waits for those.
     */
    void update() {
        // Nothing else is checked first: the key works as soon as no fade or message box is up.
        if (endCampaignState.stateManager.isFadeActive() || endCampaignState.stateManager.isMessageBoxActive()) {
            return;
        }
        // isKeyJustPressed is true only on the frame the key goes down, so holding it does not
        // start a second fade.
        if (Gdx.input.isKeyJustPressed(Keys.BACK) || Gdx.input.isKeyJustPressed(Keys.ESCAPE)) {
            // GameLoopTest presses Escape here and waits for the menu state.
            endCampaignState.stateManager.fadeOut(FadeState.TYPE_FADE, endCampaignState.stateManager.menuState);
        }
    }
}
