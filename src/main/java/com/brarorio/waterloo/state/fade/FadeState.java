/*
 * Draws a full-screen black quad whose alpha ramps up to 1 and back down to 0, and swaps in the
 * target state while the screen is black. setFade must store the target first. enter starts the
 * fade-out, execute moves alpha by a fixed step on each update, and render draws the quad and
 * records the alpha it actually drew. The hand-over to the next state and the final fadeEnd call
 * both wait on that recorded alpha, so each happens only after the fully black or fully clear
 * frame has been shown.
 */
package com.brarorio.waterloo.state.fade;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brarorio.waterloo.Assets;
import com.brarorio.waterloo.state.StateInterface;
import com.brarorio.waterloo.state.StateManager;

public class FadeState implements StateInterface {
    
    public static final int TYPE_FADE = 0;

    static final int STATE_FADE_IN = 0;
    static final int STATE_FADE_OUT = 1;
    static final int STATE_FADE_DONE = 2;
    static final int STATE_FADED_BLACK = 3;

    /**
     * Alpha step per update. At 0.09 the clamp at 1 is reached on the twelfth step (eleven steps
     * give about 0.99), so each half of the fade lasts about twelve updates.
     */
    static final float ALPHA_SPEED = 0.09f;

    float alpha = 0;
    float alphaLast = 0;
    /**
     * Alpha of the last quad drawn, set only in render; execute compares this value, not alpha, to
     * decide when a phase is finished.
     */
    float alphaLastRendered = 0;

    int state;
    int type;

    StateManager stateManager;
    float interpolation = 0;
    StateInterface newState;

    SpriteBatch spriteBatch;
    OrthographicCamera cam;
    InputMultiplexer inputMultiplexer;
    
    public FadeState(StateManager stateManager) {
        this.stateManager = stateManager;
        spriteBatch = new SpriteBatch();
        cam = new OrthographicCamera(1280, 720);
        cam.position.set(640, 360, 0);
        inputMultiplexer = new InputMultiplexer();
    }
    
    @Override
    public void enter() {

        state = STATE_FADE_OUT;
        alpha = 0;
        alphaLastRendered = alpha;

        // No processor is ever added to this multiplexer, so while the fade runs input goes to an
        // empty multiplexer and the back key is caught.
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void execute(float dt) {
        alphaLast = alpha;

        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);

        if (state == STATE_FADE_OUT) {
            alpha += ALPHA_SPEED;
            if (alpha >= 1) {
                alpha = 1;
            }
            // Switch state only once the fully black frame has actually been drawn
            if (alphaLastRendered == 1) {

                stateManager.changeState(newState);
                state = STATE_FADED_BLACK;
            }
        } else if (state == STATE_FADE_IN) {
            alpha -= ALPHA_SPEED;
            if (alpha <= 0) {
                alpha = 0;
            }
            if (alphaLastRendered == 0) {
                state = STATE_FADE_DONE;
                stateManager.fadeEnd();
            }
        }
    }
    
    @Override
    public void exit() {
    }
    
    @Override
    public void dispose() {
        spriteBatch.dispose();
    }

    @Override
    public void resumeFromFadeIn() {
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void resumeFromMessageBox(int buttonPressed, int messageBoxInfo) {
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void render(float dt, float interpolation) {

        this.interpolation = interpolation;

        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);

        cam.update();
        spriteBatch.setProjectionMatrix(cam.combined);

        spriteBatch.begin();

        Sprite fadeSprite = Assets.whitePixel;

        fadeSprite.setColor(Color.BLACK);
        fadeSprite.setAlpha(alpha);
        alphaLastRendered = alpha;
        fadeSprite.setBounds(0, 0, 1280, 720);
        fadeSprite.draw(spriteBatch);

        spriteBatch.end();

        // This flips here rather than in execute, so at least one more fully black frame is drawn
        // after the state change before alpha starts to fall.
        if (state == STATE_FADED_BLACK) {
            state = STATE_FADE_IN;
        }
    }

    private float interpolate(float lastPos, float nowPos) {
        return (interpolation * (nowPos - lastPos) + lastPos);
    }

    @Override
    public void resize(int width, int height) {

    }

    public void setFade(int type, StateInterface newState) {
        this.type = type;
        this.newState = newState;
    }



}
