/*
 * Runs the title screen as a state of the StateManager. enter builds the UI stage, the input
 * chain, the marching-troops world and the looping music. execute advances them each frame and
 * handles the F-key level shortcuts, and render draws the backdrop, the credits parchment and then
 * the stage on top. MenuStateInput, MenuStateRender and MenuStateStage each receive this object
 * and read its package fields such as stateTime, menuWorld and menuStateStage, so enter must run
 * before execute or render. Leaving through a message box or a fade gives input to another state,
 * and the resume callbacks put this state's input chain back.
 */
package com.brarorio.waterloo.state.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.input.GestureDetector;
import com.brarorio.waterloo.Assets;
import com.brarorio.waterloo.Settings;
import com.brarorio.waterloo.SettingsCampaignSave;
import com.brarorio.waterloo.reference.Country;
import com.brarorio.waterloo.state.StateInterface;
import com.brarorio.waterloo.state.StateManager;
import com.brarorio.waterloo.state.fade.FadeState;
import com.brarorio.waterloo.state.message.MessageState;

/**
 * The state for the title screen. From here user
 * can choose to play the campaign or load a saved game
 *
 */
public class MenuState implements StateInterface {

    /**
     * Passed as the action code when a message box is opened from this screen; it comes back as
     * messageInt in resumeFromMessageBox, which uses it to decide what the pressed button means.
     */
    public static final int MESSAGE_BOX_ACTION_CONFIRM_NEWGAME = 0;
    
    MenuStateInput menuStateInput;
    MenuStateRender menuStateRender;
    MenuWorld menuWorld;
    float stateTime;
    StateManager stateManager;
    InputMultiplexer inputMultiplexer;
    /**
     * Exposed through the getter and setter. The F-key shortcuts set it to true after writing a
     * campaign save, and a confirmed new game sets it to false.
     */
    boolean userChoseToloadInGameSave;

    MenuStateStage menuStateStage;
    
    /**
     * The input and render helpers are built once here, but the stage and the world are only built
     * in enter, so both stay null until the first enter.
     */
    public MenuState(StateManager stateManager) {
        menuStateInput = new MenuStateInput(this);
        menuStateRender = new MenuStateRender(this);
        this.stateManager = stateManager;
    }
    
    @Override
    public void enter() {
    	
    	menuStateStage = new MenuStateStage(this);
    	
        inputMultiplexer = new InputMultiplexer();
        // The stage is added before the gesture detector, so UI widgets see each touch first and
        // the detector gets only the events the stage does not handle.
        inputMultiplexer.addProcessor(menuStateStage.getStage());
        inputMultiplexer.addProcessor(new GestureDetector(menuStateInput));
        Gdx.input.setInputProcessor(inputMultiplexer);
        // Catching the back key keeps the Android back button in the input chain instead of
        // letting the system handle it.
        Gdx.input.setCatchBackKey(true);
        
        // A fresh world restarts the march from its starting offset each time the menu is entered.
        menuWorld = new MenuWorld();
        
        Assets.playMusic(Assets.menuMusic, true);
        
        userChoseToloadInGameSave = false;

    }

    @Override
    public void exit() {
        Assets.stopMusic(Assets.menuMusic);
    }
    
    @Override
    public void execute(float dt) {
        // stateTime picks the animation frames in MenuStateRender, so the troops animate in step
        // with elapsed time.
        stateTime += dt;
        menuStateInput.update();
        menuStateStage.getStage().act();
        menuWorld.update(dt);

        // F1-F5 start a level directly
        if (Gdx.input.isKeyPressed(Keys.F1)) {
        	Assets.playSound(Assets.clickSound);
        	Settings.playerCurrentCountry = Country.Britain;
            SettingsCampaignSave.newGameReset(Settings.playerCurrentCountry);
        	SettingsCampaignSave.levelName = "1";
        	SettingsCampaignSave.saveCampaign(false);
            userChoseToloadInGameSave = true;
            stateManager.fadeOut(FadeState.TYPE_FADE, stateManager.gameState);
        } else if (Gdx.input.isKeyPressed(Keys.F2)) {
        	Assets.playSound(Assets.clickSound);
        	Settings.playerCurrentCountry = Country.Britain;
            SettingsCampaignSave.newGameReset(Settings.playerCurrentCountry);
        	SettingsCampaignSave.levelName = "2";
        	SettingsCampaignSave.saveCampaign(false);
            userChoseToloadInGameSave = true;
            stateManager.fadeOut(FadeState.TYPE_FADE, stateManager.gameState);
        } else if (Gdx.input.isKeyPressed(Keys.F3)) {
        	Assets.playSound(Assets.clickSound);
        	Settings.playerCurrentCountry = Country.Britain;
            SettingsCampaignSave.newGameReset(Settings.playerCurrentCountry);
        	SettingsCampaignSave.levelName = "3";
        	SettingsCampaignSave.saveCampaign(false);
            userChoseToloadInGameSave = true;
            stateManager.fadeOut(FadeState.TYPE_FADE, stateManager.gameState);
        } else if (Gdx.input.isKeyPressed(Keys.F4)) {
        	Assets.playSound(Assets.clickSound);
        	Settings.playerCurrentCountry = Country.Britain;
            SettingsCampaignSave.newGameReset(Settings.playerCurrentCountry);
        	SettingsCampaignSave.levelName = "4";
        	SettingsCampaignSave.saveCampaign(false);
            userChoseToloadInGameSave = true;
            stateManager.fadeOut(FadeState.TYPE_FADE, stateManager.gameState);
        } else if (Gdx.input.isKeyPressed(Keys.F5)) {
        	// Same steps as F1 to F4, but writes the level name "test" and plays Prussia, one of
        	// its two sides.
        	Assets.playSound(Assets.clickSound);
        	Settings.playerCurrentCountry = Country.Prussia;
            SettingsCampaignSave.newGameReset(Settings.playerCurrentCountry);
        	SettingsCampaignSave.levelName = "test";
        	SettingsCampaignSave.saveCampaign(false);
            userChoseToloadInGameSave = true;
            stateManager.fadeOut(FadeState.TYPE_FADE, stateManager.gameState);
        }
    }
    
    @Override
    public void render(float delta, float interpolation) {
        // Drawing order sets layering: backdrop and troops first, then the credits parchment over
        // them, then the stage widgets on top.
        menuStateRender.render();
        menuStateRender.renderCreditsParchment();
        menuStateStage.getStage().draw();
    }
    
    @Override
    public void dispose() {
    	if (menuStateStage.getStage() != null) {
    		menuStateStage.getStage().dispose();
    	}
    }

    public boolean isUserChoseToloadInGameSave() {
        return userChoseToloadInGameSave;
    }

    public void setUserChoseToloadInGameSave(boolean userChoseToloadInGameSave) {
        this.userChoseToloadInGameSave = userChoseToloadInGameSave;
    }

	@Override
	public void resumeFromMessageBox(int button, int messageInt) {
		// The message box installed its own input processor, so this state's chain is restored
		// before the answer is handled. Cancel, or an unknown action code, only restores input.
		Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);
        switch (messageInt) {
            case MESSAGE_BOX_ACTION_CONFIRM_NEWGAME:
                if (button == MessageState.BUTTON_OK) {
                    //Begin new game from campaign
                    userChoseToloadInGameSave = false;
                    // Unlike the F-key paths, this writes no level name and saves nothing before
                    // fading to the game state, and the flag is left false.
                    SettingsCampaignSave.newGameReset(Settings.playerCurrentCountry);
                    stateManager.fadeOut(FadeState.TYPE_FADE, stateManager.gameState);
                }
                break;
            default:
                break;
        }
	}

	@Override
	public void resumeFromFadeIn() {
		// The fade held input, so this state's chain and back-key capture are put back.
		Gdx.input.setInputProcessor(inputMultiplexer);
		Gdx.input.setCatchBackKey(true);
	}

	@Override
	public void resize(int width, int height) {
		// The stage exists only after enter, so a resize that arrives earlier is ignored.
		if (menuStateStage != null) {
			menuStateStage.getStage().getViewport().update(width, height, true);
		}
	}
}
