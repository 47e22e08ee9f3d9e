/*
 * Draws the progress screen behind the stage. It clears to black, draws a thin white line at y 300
 * from x 240 to x 1040, and draws the flag and infantry sprite of the player's country at
 * ProgressState's soldiersX. The camera is centred at 640, 360 over a 1280 by 720 world, the same
 * size as the stage's viewport.
 */
package com.brarorio.waterloo.state.endgameprogress;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brarorio.waterloo.AnimateSprite;
import com.brarorio.waterloo.Assets;
import com.brarorio.waterloo.reference.Country;

public class ProgressStateRender {
    ProgressState progressState;
    SpriteBatch batch;
    OrthographicCamera cam;

    ProgressStateRender(ProgressState progressState){
        this.progressState = progressState;
        batch = new SpriteBatch();
        cam = new OrthographicCamera(1280f, 720f);
        cam.position.set(640f, 360f, 0);
    }

    public void render(){
        Gdx.gl.glClearColor(0, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        cam.update();
        batch.setProjectionMatrix(cam.combined);

        batch.begin();

        Sprite sprite = Assets.whitePixel;
        sprite.setColor(Color.WHITE);
        sprite.setBounds(ProgressState.LINE_X,ProgressState.LINE_Y,ProgressState.LINE_W, ProgressState.LINE_H);
        sprite.draw(batch);


        // The country comes from the level; any value other than Britain, France or Prussia draws
        // only the line.
        int player =  progressState.stateManager.gameState.gameWorld.level.getPlayerCountry();

        if (player == Country.Britain){
            renderSoldier(Assets.britishInfantryMarch, Assets.britishFlag);
        }else if (player == Country.France){
            renderSoldier(Assets.frenchInfantryMarch, Assets.frenchFlag);
        }else if (player == Country.Prussia){
            renderSoldier(Assets.prussianInfantryMarch, Assets.prussianFlag);
        }
        batch.end();
    }

    void renderSoldier(AnimateSprite spriteSoldier, Sprite spriteFlag){
        final float yOffset = 46.66666667f;

        float x = progressState.getSoldiersX();
        Sprite sprite = spriteFlag;

        // The flag's left edge is x - 25 + 5 = x - 20, and its bottom sits about 46.7 above the
        // ground, so the flag overlaps the upper part of the soldier.
        sprite.setBounds(x-ProgressState.SOLDIER_W+ProgressState.SOLDIER_SIZE_MULTIPLYER,ProgressState.GROUND_Y+yOffset,ProgressState.FLAG_W, ProgressState.FLAG_H);
        sprite.draw(batch);

        // While the soldier is moving, the walk cycle is keyed by stateTime; when it is idle, the
        // first frame is held.
        if (progressState.moving){
            sprite = spriteSoldier.getKeyFrame(progressState.stateTime, AnimateSprite.ANIMATION_LOOPING);
        }else{
            sprite = spriteSoldier.getKeyFrame(0f, AnimateSprite.ANIMATION_LOOPING);
        }

        // The soldier spans x - 25 to x, so soldiersX is its right edge.
        sprite.setBounds(x-ProgressState.SOLDIER_W,ProgressState.GROUND_Y,ProgressState.SOLDIER_W, ProgressState.SOLDIER_H);
        sprite.draw(batch);
    }
}
