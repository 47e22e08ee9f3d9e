/*
 * Remembers which tutorial messages the player has already seen, with one public static flag per
 * tutorial mirrored to a libGDX Preferences store. load copies any stored flags into the fields,
 * and save clears the store and writes all twelve fields back. The fields are the live state; the
 * store only carries them between sessions. load has to run before the flags are consulted, or
 * every tutorial reads as unread.
 */
package com.brarorio.waterloo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class SettingsTutorialsRead {
	/**
	 * Opened when the class is first initialised, so Gdx.app must already exist by then.
	 */
	static Preferences prefs = Gdx.app.getPreferences(".waterlooTutorialsRead");
		
	private static final String UNIT_SELECT_READ_KEY = "unitSelectRead";
	private static final String VICTORY_LOCATION_KEY = "victoryLocationRead";
	private static final String RETREAT_KEY = "retreatRead";
	private static final String RECOVER_KEY = "recoverRead";
	private static final String REINFORCEMENT_KEY = "reinforcementRead";
	private static final String LONG_PRESS_KEY = "longPressRead";
	private static final String WELCOME_READ_KEY = "welcomeRead";
	private static final String ATTACK_KEY = "attackRead";
	private static final String ZOOM_KEY = "zoomRead";
	private static final String DISORDER_KEY = "disorderRead";
	private static final String HILL_KEY = "hillRead";
	private static final String LOS_KEY = "losRead";
	
	/**
	 * Each flag stays false until load finds a stored true for it or game code sets it.
	 */
	public static boolean unitSelectRead = false;
	public static boolean victoryLocationRead = false;
	public static boolean retreatRead = false;
	public static boolean recoverRead = false;
	public static boolean reinforcementRead = false;
	public static boolean longPressRead = false;
	public static boolean welcomeRead = false;
	public static boolean attackRead = false;
	public static boolean zoomRead = false;
	public static boolean disorderRead = false;
	public static boolean hillRead = false;
	public static boolean losRead = false;
	
	public static void load() {
		// The unit-select key is the marker that a save exists; save always writes it, so any
		// store that save has flushed passes this test.
		if (prefs.contains(UNIT_SELECT_READ_KEY)) {
			Game.Log("SettingsTutorialsRead Found");
			
			if (prefs.contains(WELCOME_READ_KEY)) {
				SettingsTutorialsRead.welcomeRead = prefs.getBoolean(WELCOME_READ_KEY);
			}
			
			// This rechecks a key already known to be present, so that every field is handled the
			// same way.
			if (prefs.contains(UNIT_SELECT_READ_KEY)) {
				SettingsTutorialsRead.unitSelectRead = prefs.getBoolean(UNIT_SELECT_READ_KEY);
			}
			if (prefs.contains(VICTORY_LOCATION_KEY)) {
				SettingsTutorialsRead.victoryLocationRead = prefs.getBoolean(VICTORY_LOCATION_KEY);
			}
			if (prefs.contains(RETREAT_KEY)) {
				SettingsTutorialsRead.retreatRead = prefs.getBoolean(RETREAT_KEY);
			}
			if (prefs.contains(RECOVER_KEY)) {
				SettingsTutorialsRead.recoverRead = prefs.getBoolean(RECOVER_KEY);
			}
			if (prefs.contains(REINFORCEMENT_KEY)) {
				SettingsTutorialsRead.reinforcementRead = prefs.getBoolean(REINFORCEMENT_KEY);
			}
			if (prefs.contains(LONG_PRESS_KEY)) {
				SettingsTutorialsRead.longPressRead = prefs.getBoolean(LONG_PRESS_KEY);
			}
			if (prefs.contains(ATTACK_KEY)) {
				SettingsTutorialsRead.attackRead = prefs.getBoolean(ATTACK_KEY);
			}
			if (prefs.contains(ZOOM_KEY)) {
				SettingsTutorialsRead.zoomRead = prefs.getBoolean(ZOOM_KEY);
			}
			if (prefs.contains(DISORDER_KEY)) {
				SettingsTutorialsRead.disorderRead = prefs.getBoolean(DISORDER_KEY);
			}
			if (prefs.contains(HILL_KEY)) {
				SettingsTutorialsRead.hillRead = prefs.getBoolean(HILL_KEY);
			}
			if (prefs.contains(LOS_KEY)) {
				SettingsTutorialsRead.losRead = prefs.getBoolean(LOS_KEY);
			}
		}
		else {
			Game.Log("SettingsTutorialsRead NOT FOUND");
		}
	}	
	
	public static void save() {
		try {
			// Clearing first removes any key this class no longer writes; every current key is
			// then rewritten from the fields.
			prefs.clear();
			prefs.putBoolean(WELCOME_READ_KEY, welcomeRead);
			prefs.putBoolean(UNIT_SELECT_READ_KEY, unitSelectRead);
			prefs.putBoolean(VICTORY_LOCATION_KEY, victoryLocationRead);
			prefs.putBoolean(RETREAT_KEY, retreatRead);
			prefs.putBoolean(RECOVER_KEY, recoverRead);
			prefs.putBoolean(REINFORCEMENT_KEY, reinforcementRead);
			prefs.putBoolean(LONG_PRESS_KEY, longPressRead);
			prefs.putBoolean(ATTACK_KEY, attackRead);
			prefs.putBoolean(ZOOM_KEY, zoomRead);
			prefs.putBoolean(DISORDER_KEY, disorderRead);
			prefs.putBoolean(HILL_KEY, hillRead);
			prefs.putBoolean(LOS_KEY, losRead);
			prefs.flush();
			Gdx.app.log("PixSo", "SettingsTutorialsRead saved Successfully");
		} catch(Throwable e) {
			Gdx.app.log("PixSo", "SettingsTutorialsRead save error");
		}
	}
}
