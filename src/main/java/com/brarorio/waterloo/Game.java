/*
 * libGDX application entry point: create loads settings, tutorial-read flags, textures and audio
 * before building the StateManager, render hands each frame to stateManager.update, and dispose
 * frees the assets and then the state manager.
 */
package com.brarorio.waterloo;

import com.badlogic.gdx.ApplicationAdapter;
import com.brarorio.waterloo.state.StateManager;

public class Game extends ApplicationAdapter {
    public static final int V_WIDTH = 1280;
    public static final int V_HEIGHT = 720;
      
    public static final String TITLE = "Pixel Soldiers: Waterloo";
      
    public static final String Tag = "PixSo";
    
    StateManager stateManager;  
    
    @Override
    public void create() {    
    	Settings.load();
    	SettingsTutorialsRead.load();
    	Assets.loadTextures();
    	Assets.loadAudio();
    	
		Log("Assets finished");
    	
    	stateManager = new StateManager(this);
    }
    
    @Override
    public void render() {    	
    	stateManager.update();
    }
    
    @Override
    public void resize(int width, int height){
    	// Skips resizing until create has built the state manager.
    	if(null != stateManager) stateManager.resize(width, height);
    }
     
    /**
     * Any message passed in is discarded by the empty body.
     */
    public static void Log(String message){
    } 
    
	@Override
	public void resume() {
		
	}
 
	@Override
	public void pause() {
		
	}
	
	@Override
    public void dispose() {
		Assets.dispose();
		stateManager.dispose();
    }
}
