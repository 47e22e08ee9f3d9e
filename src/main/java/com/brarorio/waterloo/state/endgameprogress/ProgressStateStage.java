/*
 * Builds the overlay for the progress screen on a 1280 by 720 stretch viewport. It holds a centred
 * title at y 620 and a defeat label boxed from about x 90 to 390. It also holds a victory label
 * from x 890 to 1190, and both boxes start at y 400, above the progress line at y 300. A Done
 * button at the bottom lets the player leave before the soldier finishes walking.
 */
package com.brarorio.waterloo.state.endgameprogress;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.brarorio.waterloo.Assets;
import com.brarorio.waterloo.state.fade.FadeState;

public class ProgressStateStage {
    public static final float LABEL_W = 300;
    public static final float LABEL_H = 100;

    public static final float LABEL_Y = 400;
    public static final float LABEL_TITLE_Y = 450;
    TextureAtlas buttonAtlas;
    Stage stage;
    Label label;
    Label labelVictory;
    Label labelDefeat;
    Label labelStats;
    TextButton doneButton;
    ProgressState progressState;

    ProgressStateStage(final ProgressState progressState){
        this.progressState = progressState;

        stage = new Stage(new StretchViewport(1280f, 720f));

        label = new Label("战役进度", Assets.labelStyleGameProgress);
        label.setPosition(640f - label.getPrefWidth()/2f,620f);
        stage.addActor(label);

        labelVictory = new Label("胜利", Assets.labelStyleGameProgress);
        labelVictory.setBounds(890f,LABEL_Y,LABEL_W, LABEL_H);
        labelVictory.setAlignment(Align.center);
        stage.addActor(labelVictory);

        labelDefeat = new Label("失败", Assets.labelStyleGameProgress);
        labelDefeat.setBounds(89.99997f,LABEL_Y,LABEL_W, LABEL_H);
        labelDefeat.setAlignment(Align.center);
        stage.addActor(labelDefeat);

        doneButton = new TextButton("Done",Assets.textButtonStyle);
        doneButton.setSize(300,100);
        // 640 minus half the 300 width puts the button at x 490, 20 units above the bottom.
        doneButton.setPosition(640f - doneButton.getWidth()/2f,20);
        doneButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.clickSound);

                // Makes the same exit choice as ProgressState.execute: the campaign-end state
                // after the last level, otherwise the battle state, with the click sound played
                // first.
                if (progressState.stateManager.gameState.gameWorld.level.isLastLevel()) {
                    progressState.stateManager.fadeOut(FadeState.TYPE_FADE, progressState.stateManager.endCampaignState);
                } else{
                    progressState.stateManager.fadeOut(FadeState.TYPE_FADE, progressState.stateManager.gameState);
                }
            }
        });
        stage.addActor(doneButton);

    }

    public Stage getStage() {
        return stage;
    }
}
