/*
 * Paints the results background. Each call clears the screen to white and stretches the shared
 * parchment sprite over the whole 1280 by 720 world. The camera is centred at 640, 360, so world
 * coordinates start at the bottom-left corner.
 */
package com.brarorio.waterloo.state.endgame;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brarorio.waterloo.Assets;

public class EndGameStateRender {
    EndGameState endGameState;
    SpriteBatch batch;
    OrthographicCamera cam;

    EndGameStateRender(EndGameState endGameState){
        this.endGameState = endGameState;
        batch = new SpriteBatch();
        cam = new OrthographicCamera(1280f, 720f);
        cam.position.set(640f, 360f, 0);
    }

    public void render(){
        Gdx.gl.glClearColor(1f, 1f, 1f, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        cam.update();
        batch.setProjectionMatrix(cam.combined);

        batch.begin();
        Sprite sprite = Assets.parchment;
        // The bounds are applied again on every frame to the shared sprite.
        sprite.setBounds(0,0,1280f,720f);
        sprite.draw(batch);
        batch.end();
    }
}
