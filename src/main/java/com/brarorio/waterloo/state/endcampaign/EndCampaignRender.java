/*
 * Each frame, clears the screen to white and stretches the shared parchment sprite over a fixed
 * 1280x720 world, under a camera centred so world (0,0) is the view's bottom-left corner.
 */
package com.brarorio.waterloo.state.endcampaign;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brarorio.waterloo.Assets;

public class EndCampaignRender {
	
	EndCampaignState endCampaignState;
	SpriteBatch batch;
	OrthographicCamera cam;
	
	EndCampaignRender (EndCampaignState endCampaignState) {
		this.endCampaignState = endCampaignState;
		
		batch = new SpriteBatch();
		
		cam = new OrthographicCamera(1280, 720);
		// Centring at (640, 360) makes the view span 0..1280 by 0..720, so the parchment bounds
		// set in render cover exactly the visible area.
		cam.position.set(1280/2, 720/2, 0);
	}

	public void render() {
		
		Gdx.gl.glClearColor(1, 1, 1, 1);
		Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
		
		cam.update();
		batch.setProjectionMatrix(cam.combined);
		
		batch.begin();
		
		//draw background
		Sprite parchment = Assets.parchment;
		parchment.setBounds(0, 0, 1280, 720);
		parchment.draw(batch);
		
		batch.end();
	}

}
