/*
 * Shows the logo splash for TIME_TO_FADE seconds, then asks the state manager to fade to the menu
 * state. enter makes a fresh renderer and input multiplexer and resets the timer. execute adds up
 * frame time, and render hands drawing to LoadingStateRenderer. Both resume callbacks put back the
 * multiplexer and back-key capture, which other screens may have replaced.
 */
package com.brarorio.waterloo.state.loadinggame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.brarorio.waterloo.state.StateInterface;
import com.brarorio.waterloo.state.StateManager;
import com.brarorio.waterloo.state.fade.FadeState;

public class LoadingState implements StateInterface{
    public static final float TIME_TO_FADE = 0.5f;
    StateManager stateManager;

    LoadingStateRenderer loadingStateRenderer;
    InputMultiplexer inputMultiplexer;

    float stateTime;

    public LoadingState (StateManager stateManager) {
        this.stateManager = stateManager;
    }

    @Override
    public void enter() {
        // The last batch is released here, not in exit: the loop draws the state it ran once more
        // after the tick that leaves it.
        dispose();
        loadingStateRenderer = new LoadingStateRenderer(this);
        // An empty multiplexer becomes the input processor, so input goes to no handler while
        // loading. Catching the back key keeps Android's back button from closing the app here.
        inputMultiplexer = new InputMultiplexer();
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);
        stateTime = 0;
    }

    @Override
    public void exit() {

    }

    @Override
    public void execute(float delta) {
        stateTime += delta;
        // The timer is not reset here, so the fade request is made on every tick from 0.5 seconds
        // on.
        if(stateTime >= TIME_TO_FADE){
            stateManager.fadeOut(FadeState.TYPE_FADE, stateManager.menuState);
        }
    }

    @Override
    public void render(float delta, float alpha) {
        loadingStateRenderer.render();
    }

    @Override
    public void resize(int width, int height) {

    }

    @Override
    public void dispose() {
        // The renderer is null before the first enter, so nothing is released on that call.
        if (loadingStateRenderer != null) loadingStateRenderer.batch.dispose();
    }

    @Override
    public void resumeFromMessageBox(int buttonPressed, int messageInfo) {
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void resumeFromFadeIn() {
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);
    }
}
