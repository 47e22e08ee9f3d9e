/*
 * Shows a modal message box over the state that opened it: a dimmed screen, a parchment panel and
 * a MessageStateStage holding the text and the OK and Cancel buttons. The caller enters this state
 * and then calls setMessage with the text, a TYPE_ value and an action code. A button click passes
 * BUTTON_OK or BUTTON_CANCEL, together with that code, to StateManager.endMessageBox. While the
 * box is shown it takes back input every frame, so only its stage receives touches.
 */
package com.brarorio.waterloo.state.message;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Camera;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brarorio.waterloo.Assets;
import com.brarorio.waterloo.state.StateInterface;
import com.brarorio.waterloo.state.StateManager;

public class MessageState implements StateInterface {

	/**
	 * Layout types read by MessageStateStage.setText: OK_ONLY hides Cancel, OK_CANCEL keeps the
	 * default layout, and OK_CANCEL_LARGE makes the text area taller.
	 */
	public static final int TYPE_OK_ONLY = 0;
	public static final int TYPE_OK_CANCEL = 1;
	public static final int TYPE_OK_CANCEL_LARGE = 2;
	
	/**
	 * Button codes handed to endMessageBox and passed on to the caller's resumeFromMessageBox.
	 */
	public static final int BUTTON_OK = 0;
	public static final int BUTTON_CANCEL = 1;
	
    StateManager stateManager;
	
    SpriteBatch spriteBatch;
    InputMultiplexer inputMultiplexer;
    Camera hudcam;
    public MessageStateStage messageStage;
    
    String message;
    /**
     * The action code from setMessage; it is returned unchanged with whichever button is pressed.
     */
    int messageInt;
    int type;
    
    public MessageState(StateManager stateManager) {
        this.stateManager = stateManager;
        spriteBatch = new SpriteBatch();
        inputMultiplexer = new InputMultiplexer();
        // Placeholders only; enter replaces both the multiplexer and the camera.
        hudcam = new OrthographicCamera();
    }
    
    @Override
    public void enter() {
    	// The stage is rebuilt on every enter. setMessage uses messageStage, so it must be called
    	// after enter. The last box's stage is released first.
    	if (messageStage != null) messageStage.getStage().dispose();
    	messageStage = new MessageStateStage(this);
    	
    	inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(messageStage.getStage());
        
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);  
        
        hudcam = new OrthographicCamera(1280f, 720f);
    	hudcam.position.set(1280f / 2f,
    			720f / 2f, 0);
    	hudcam.update();
    }

    @Override
    public void exit() {
    }
    
    @Override
    public void execute(float delta) {
    	// Input is set again every frame, so the box's stage stays the receiver even if another
    	// state installed a different processor.
    	Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);   
    }
    
    @Override
    public void render(float delta, float alpha) {
    	spriteBatch.setProjectionMatrix(hudcam.combined);
        spriteBatch.begin();
        
        // dim the screen behind the message
        Sprite sprite = Assets.whitePixel;
        // This colour and alpha remain on the shared whitePixel sprite after this call.
        sprite.setColor(Color.BLACK);
        sprite.setAlpha(0.75f);
        sprite.setBounds(0, 0, 1280f, 720f);
        
        sprite.draw(spriteBatch);
        
        sprite = Assets.parchment;
        // The panel's position and size come from the stage's last setText, so the panel matches
        // the current layout type.
        sprite.setBounds(messageStage.parchmentPosition.x, messageStage.parchmentPosition.y, messageStage.parchmentSize.x, messageStage.parchmentSize.y);
        sprite.draw(spriteBatch);
        
        spriteBatch.end();
        
        // The stage is drawn after the batch ends, so the label and buttons appear over the
        // parchment.
        messageStage.getStage().act();
        messageStage.getStage().draw();
    }

	@Override
	public void dispose() {
		spriteBatch.dispose();
		if (messageStage != null) messageStage.getStage().dispose();
	}
	
	public String getMessage() {
		return message;
	}

	public void setMessage(String string, int type, int actionToPerformAfterMessage) {
		this.type = type;
		message = string;
		messageInt = actionToPerformAfterMessage;
		messageStage.setText(string, type);
	}

	@Override
	public void resumeFromMessageBox(int button, int messageInfo) {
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
		if (messageStage != null) {
			messageStage.getStage().getViewport().update(width, height, true);
		}
	}
}
