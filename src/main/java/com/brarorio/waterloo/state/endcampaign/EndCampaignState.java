/*
 * Runs the end-of-campaign screen as one state of the state manager. enter builds fresh input,
 * stage and renderer objects, gives the stage first claim on input ahead of a gesture detector,
 * and starts victory or defeat music based on the saved points. Each render call updates input and
 * advances the stage, then draws the background with the UI on top.
 */
package com.brarorio.waterloo.state.endcampaign;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.input.GestureDetector;
import com.brarorio.waterloo.Assets;
import com.brarorio.waterloo.SettingsCampaignSave;
import com.brarorio.waterloo.state.StateInterface;
import com.brarorio.waterloo.state.StateManager;

public class EndCampaignState implements StateInterface {
	
	StateManager stateManager;
	InputMultiplexer inputMultiplexer;
	EndCampaignInput endCampaignInput;
	EndCampaignRender endCampaignRender;
	public EndCampaignStage endCampaignStage;
	
	float stateTime;
	float animationTime;
	
	public EndCampaignState(StateManager stateManager) {
		this.stateManager = stateManager;
	}

	@Override
	public void enter() {
		
		// The last visit's stage and batch are released here, not in exit: the loop draws the
		// state it ran once more after the tick that leaves it.
		dispose();
		endCampaignInput = new EndCampaignInput(this);
		endCampaignStage = new EndCampaignStage(this);
		endCampaignRender = new EndCampaignRender(this);
		
		inputMultiplexer = new InputMultiplexer();
		inputMultiplexer.addProcessor(endCampaignStage.getStage());
		// The stage gets each event first, and the gesture detector only sees events the stage
		// does not handle.
		inputMultiplexer.addProcessor(new GestureDetector(endCampaignInput));
		Gdx.input.setInputProcessor(inputMultiplexer);
		Gdx.input.setCatchBackKey(true);
		
		// Zero points counts as a victory, and only a negative total plays the defeat track.
		if (SettingsCampaignSave.points >= 0) {
			Assets.playMusic(Assets.victoryBritishMusic, false);
		} else {
			Assets.playMusic(Assets.defeatMusic, false);
		}
		
	}

	@Override
	public void exit() {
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
		
		endCampaignInput.update();
		endCampaignStage.getStage().act();
		
		endCampaignRender.render();
		
		//draw the ui
		endCampaignStage.getStage().draw();
	}

	@Override
	public void dispose() {
		// The stage and renderer are created together in enter, so one null check covers both;
		// before the first enter there is nothing to release.
		if (endCampaignStage != null) {
			endCampaignStage.getStage().dispose();
			endCampaignRender.batch.dispose();
		}
	}

	@Override
	public void resumeFromMessageBox(int buttonPressed, int messageInfo) {
		// This puts back this screen's input processors and back-key capture, which a message box
		// may have replaced.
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
		if (endCampaignStage != null) {
			endCampaignStage.getStage().getViewport().update(width, height, true);
		}
	}
}
