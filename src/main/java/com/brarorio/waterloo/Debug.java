/*
 * Build-time switches and constants for testing and debugging; as static final fields they are
 * fixed at compile time and read by other classes.
 */
package com.brarorio.waterloo;

public class Debug {
	
	public static final boolean LOAD_TUTORIAL_SETTINGS = true;
	
	public static final boolean SKIP_LOAD_SCREEN = false;
	
	public static final boolean QUICKPLAY = false;
	
	public static final boolean ALLOW_AI_BRIGADE_LINES_TO_CROSS = true; 
	
	public static final boolean FOG_OF_WAR = true;
	
	public static final boolean SHOW_DEBUG_BUTTONS = false;
	
	public static final boolean ALLOW_lOGS = false;

	public static final boolean PRUSSIA_UNLOCKED_ALWAYS = false;

	public static final boolean LEVEL_CHECKER_ACTIVATED = false;
	
	public static final boolean ONE_TURN_LEVELS = false;
	
	public static final float FIREPOWER_BOOST = 1f;
	
	public static final float VOLUME = 1;
	
	/**
	 * These three ids are plain ints, with 2 and 3 not assigned here.
	 */
	public static final int FRENCH_NEW = 0;
	public static final int BRITISH_NEW = 1;
	public static final int FRENCH_TEST = 4;
	
	public static final int TEST_PLAY_BUTTON_BEHAVIOR = 1;
	
}
