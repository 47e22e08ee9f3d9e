package com.brarorio.waterloo.state.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

/**
 * Menu input: every button is a scene2d button, so gestures are left alone. The back key (Escape
 * on desktop) does what the "<" button does, which on the start screen leaves the game.
 */
public class MenuStateInput extends GestureDetector.GestureAdapter {

    MenuState menuState;
    /**
     * Whether the back key was down on the last tick.
     */
    boolean backKeyDown;

    MenuStateInput(MenuState menuState) {
        this.menuState = menuState;
    }

    /**
     * Runs once per logic tick, so the key is taken on the tick it goes down, not while held. A
     * frame may run several ticks, and a short tap may be over before the first of them, so a key
     * that went down this frame counts as down too.
     */
    void update() {
        boolean down = Gdx.input.isKeyPressed(Keys.BACK) || Gdx.input.isKeyPressed(Keys.ESCAPE)
                || Gdx.input.isKeyJustPressed(Keys.BACK) || Gdx.input.isKeyJustPressed(Keys.ESCAPE);
        // Held for three ticks, the key fires on the first only: after it, backKeyDown stays true.
        if (down && !backKeyDown) {
            for (EventListener listener : menuState.menuStateStage.backButton.getListeners()) {
                if (listener instanceof ClickListener) {
                    ((ClickListener) listener).clicked(null, 0, 0);
                }
            }
        }
        // Set on every tick, up or down, so a release makes the next press count again.
        backKeyDown = down;
    }
}
