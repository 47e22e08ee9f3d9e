/*
 * Shows a fixed loading screen. The constructor builds a 1280x720 camera, batch and stage holding
 * one centred label; each render clears to black, stretches the parchment sprite over the view,
 * then draws the stage on top.
 */
package com.brarorio.waterloo.state.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.brarorio.waterloo.Assets;

public class GameStateLoader {

    SpriteBatch batch;
    OrthographicCamera cam;
    Stage stage;
    Label label;

    public GameStateLoader() {
        batch = new SpriteBatch();
        cam = new OrthographicCamera(1280f, 720f);
        // Centring the camera at half the view size puts world (0,0) at the bottom-left corner,
        // matching the background bounds below.
        cam.position.set(1280f / 2, 720f / 2, 0);
        //Setup stage
        stage = new Stage(new StretchViewport(1280f, 720f));
        label = new Label("加载游戏中，请稍候...", Assets.labelStyle);
        // Subtracting half the preferred width centres the label horizontally.
        label.setPosition((1280f / 2) - (label.getPrefWidth() / 2), 720f / 2);
        stage.addActor(label);
    }

    public void render() {

        //Clear Main Screen (Black)
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        //Update cam
        cam.update();
        batch.setProjectionMatrix(cam.combined);

        //Render SpriteBatch
        batch.begin();
        //Background
        Sprite bg = Assets.parchment;
        bg.setBounds(0, 0, 1280f, 720f);
        bg.draw(batch);
        // The batch ends before the stage draws, so the label lands above the background.
        batch.end();

        //Render Stage
        stage.draw();
    }
}
