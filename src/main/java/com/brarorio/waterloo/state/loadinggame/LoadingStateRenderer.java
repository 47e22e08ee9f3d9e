/*
 * Draws the splash frame. It clears the screen to white, then stretches the shared logo sprite
 * over the whole 1280x720 view through a camera centred on that area.
 */
package com.brarorio.waterloo.state.loadinggame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brarorio.waterloo.Assets;

public class LoadingStateRenderer {
    LoadingState loadingState;

    SpriteBatch batch;
    OrthographicCamera cam;

    LoadingStateRenderer (LoadingState loadingState){
        this.loadingState = loadingState;
        batch = new SpriteBatch();
        cam = new OrthographicCamera(1280, 720);
        // Centring the camera at (640, 360) maps world x 0–1280 and y 0–720 onto the screen, with
        // (0, 0) at the bottom-left.
        cam.position.set(1280*.5f, 720*.5f, 0);
    }

    public void render(){
        Gdx.gl.glClearColor(1,1,1,1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        cam.update();

        batch.setProjectionMatrix(cam.combined);
        batch.begin();

        Sprite logo = Assets.braroRioLogo;
        // The bounds are set on the sprite object from Assets itself, so the size and position
        // stay on it after this frame.
        logo.setBounds(0, 0, 1280, 720);
        logo.draw(batch);

        batch.end();
    }
}
