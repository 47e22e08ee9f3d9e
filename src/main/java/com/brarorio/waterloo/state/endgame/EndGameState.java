/*
 * Shows the post-battle results screen. enter builds the input handler, the scene2d stage and the
 * parchment renderer, each holding this state, then records campaign completion and picks the
 * music. Each frame, render polls input, advances the stage and draws it over the background,
 * while execute only accumulates timers. Input runs through one multiplexer, which is reinstalled
 * whenever the state resumes from a message box or a fade.
 */
package com.brarorio.waterloo.state.endgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.input.GestureDetector;
import com.brarorio.waterloo.Assets;
import com.brarorio.waterloo.Settings;
import com.brarorio.waterloo.reference.Country;
import com.brarorio.waterloo.state.StateInterface;
import com.brarorio.waterloo.state.StateManager;

public class EndGameState implements StateInterface {
    float animationTime;
    float stateTime;
    EndGameStateInput endGameStateInput;
    public EndGameStateStage endGameStateStage;
    EndGameStateRender endGameStateRender;
    InputMultiplexer inputMultiplexer;
    StateManager stateManager;

    public EndGameState(StateManager stateManager){
        this.stateManager =stateManager;
    }

    @Override
    public void enter() {
        endGameStateInput = new EndGameStateInput(this);
        endGameStateStage = new EndGameStateStage(this);
        endGameStateRender = new EndGameStateRender(this);

        // Completion flags are set only when the finished level is the campaign's last, and only
        // for France or Prussia; Settings.save then persists them.
        if (stateManager.gameState.gameWorld.level.isLastLevel()){
            if (Settings.playerCurrentCountry == Country.France){
                Settings.frenchCampaignComplete = true;
            }

            if (Settings.playerCurrentCountry == Country.Prussia){
                Settings.prussianCampaignComplete = true;
            }

            Settings.save();
        }

        // The stage is added first so its button sees touches before the gesture detector does.
        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(endGameStateStage.getStage());
        inputMultiplexer.addProcessor(new GestureDetector(endGameStateInput));

        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);

        // A win for the player's country plays the victory track; any other winner plays the
        // defeat track.
        if(stateManager.endBattleStats.getWinningCountry() == Settings.playerCurrentCountry){
            Assets.playMusic(Assets.victoryBritishMusic,false);
        }else{
            Assets.playMusic(Assets.defeatMusic,false);
        }
    }

    @Override
    public void exit() {
        // Both tracks are stopped because either one could be the track that enter started.
        Assets.stopMusic(Assets.defeatMusic);
        Assets.stopMusic(Assets.victoryBritishMusic);
    }

    @Override
    public void execute(float dt) {
        stateTime += dt;
        animationTime += dt;
    }

    @Override
    public void render(float dt, float interpolation) {
        endGameStateInput.update();
        endGameStateStage.getStage().act();

        endGameStateRender.render();
        endGameStateStage.getStage().draw();
    }

    @Override
    public void dispose() {

    }

    @Override
    public void resumeFromMessageBox(int buttonPressed, int messageInfo) {
        // Puts this state's multiplexer and back-key capture back in place after the message box.
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void resumeFromFadeIn() {
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void resize(int width, int height) {
        // resize can arrive before enter has built the stage, so the stage may still be null.
        if(endGameStateStage != null){
            endGameStateStage.getStage().getViewport().update(width,height,true);
        }
    }
}
