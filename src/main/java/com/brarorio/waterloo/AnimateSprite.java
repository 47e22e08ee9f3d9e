package com.brarorio.waterloo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Sprite;

public class AnimateSprite {

	// ANIMATION STUFF:
	final float frameDuration; // Duration of a frame (length of time for each keyFrame)
	final Sprite[] keyFrames; // Sprite textureregions
	
	public static final int ANIMATION_LOOPING = 0;
	public static final int ANIMATION_NONLOOPING = 1;
	
	public AnimateSprite (float frameDuration, Sprite ... keyFrames) {
		this.frameDuration = frameDuration;
		this.keyFrames = keyFrames;
	}
	
	// get a frame of an animation
	// pass in the state time. if animation is not looping, need to pass in ANIMATION_NONLOOPING, so method doesn't loop
	public Sprite getKeyFrame (float stateTime, int mode) {
		
		// Truncates toward zero, so with frameDuration 0.1 a stateTime of 0.25 gives frame 2; a
		// negative stateTime gives a negative index.
		int frameNumber = (int) (stateTime/frameDuration);
		
		// if not looping then
		if(mode == ANIMATION_NONLOOPING){
			// Non-looping animations hold on the last frame once time runs past the end.
			frameNumber = Math.min(keyFrames.length - 1, frameNumber);
		}
		else{
			// Looping wraps, e.g. frame 7 of 3 frames shows frame 1; an empty frame array would
			// divide by zero here.
			frameNumber = frameNumber % keyFrames.length;
		}
		return keyFrames[frameNumber];
	}
	
	public void setColour(Color colour){
		
		for (int i = 0; i < keyFrames.length; i++) {
			// Tints every frame in place, so the colour persists across frames until set again.
			keyFrames[i].setColor(colour);
		}
	}
	
	/**
	 * Raw frame count elapsed, neither wrapped nor clamped to the number of frames.
	 */
	public int getNumberFramesAnimated(float stateTime){
		
		return (int) (stateTime/frameDuration);
	}

}
