package com.brarorio.waterloo;

import com.brarorio.waterloo.state.StateInterface;
import com.brarorio.waterloo.state.StateManager;

/**
 * Fixed-step loop: logic runs in steps of dt at a steady rate, and rendering gets an interpolation
 * fraction.
 */
public class GameLoop {	
	
	private final float dt = 0.01f;
	private final int TICKS_PER_SECOND = 25;
	private final int SKIP_TICKS = 4000;
	private final int MAX_FRAMESKIP = 5;

	private float interpolation;
	private int loops;
	
	/**
	 * Time units are 10 microseconds (nanoTime / 10000); SKIP_TICKS 4000 is 40 ms, i.e. 25 ticks
	 * per second.
	 */
	private long next_game_tick = System.nanoTime()/10000;

	long lastRender;
	
	StateManager stateManager;
	
	public GameLoop(StateManager stateManager){
		
		this.stateManager = stateManager;
		this.lastRender = System.nanoTime();
		
	} 
	
	public void loop(StateInterface state) {
		loops = 0;
		
		long getTickCount = System.nanoTime() / 10000;
		
    	// Avoid Spiral of Death in case program is stalled (screen dragged): this means the next game tick will never be reached
		if (getTickCount - next_game_tick > 25000) {
    		next_game_tick = getTickCount;
    	}
		
		// At most MAX_FRAMESKIP updates per render, so slow frames drop logic ticks.
		while ( System.nanoTime() / 10000> next_game_tick && loops < MAX_FRAMESKIP) { // while it's time for the game state to update
			// A tick may change the state, so each tick runs the state that is current then.
			state = stateManager.curState;

			
			// If the fade or the message box is active, only those update, not the game
			if(stateManager.isFadeActive() == false && stateManager.isMessageBoxActive() == false){
				// no message box, no fade. Game can update...
				state.execute(dt); // update game logic
			}else{ // fade, fade box updates
				if(stateManager.isMessageBoxActive() == true){
					stateManager.messageState.execute(dt);
				}
				if(stateManager.isFadeActive() == true){
					stateManager.fadeState.execute(dt);
				}
			}
			

	    	next_game_tick += SKIP_TICKS;
	    	loops++;
	    }
		
		
		
		
		// Fraction of the next tick already elapsed, measured from the time taken before the
		// updates ran.
		interpolation = (getTickCount + SKIP_TICKS - next_game_tick) / (float) SKIP_TICKS ; 
	    state.render(dt, interpolation);
	    
	    // Overlays render after the game state so they draw on top, with the message box last.
	    if(stateManager.isFadeActive() == true){
			stateManager.fadeState.render(dt, interpolation);
		}
	    
	    // Message box also renders...
	    if(stateManager.isMessageBoxActive() == true){
			stateManager.messageState.render(dt, interpolation);
		}
		
	}
	
	
}
