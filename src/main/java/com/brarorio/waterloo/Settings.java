/*
 * Keeps game-wide settings in static fields and persists the two campaign-completion flags in the
 * ".waterloo" preference store. load() first resets every field to its default and then overlays
 * stored values, while save() rewrites the store from the fields. playerCurrentCountry is not
 * loaded or saved here, but SettingsCampaignSave.saveCampaign reads it to choose which save store
 * to write.
 */
package com.brarorio.waterloo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;

public class Settings {
	private static final String SOUND_KEY = "soundEnabled";
	private static final String FRENCH_CAMPAIGN_COMPLETE_KEY = "frenchCampaignComplete";
	private static final String PRUSSIAN_CAMPAIGN_COMPLETE_KEY = "prussianCampaignComplete";


	public static boolean soundEnabled;
	public static int playerCurrentCountry;
	public static boolean frenchCampaignComplete;
	public static boolean prussianCampaignComplete;


	/**
	 * Created during class initialisation, so Gdx.app must already exist when Settings is first
	 * touched.
	 */
	static Preferences prefs = Gdx.app.getPreferences(".waterloo");

	static void loadDefaults() {
		soundEnabled = true;
		frenchCampaignComplete = false;
		prussianCampaignComplete = false;
	}

	public static void load() {

		loadDefaults();

		// Only the French flag's key is checked, so a store holding just the Prussian flag is
		// treated as empty and keeps the defaults.
		if (prefs.contains(FRENCH_CAMPAIGN_COMPLETE_KEY)) {
			Game.Log("设置已发现");

			if(prefs.contains(FRENCH_CAMPAIGN_COMPLETE_KEY)) {
				frenchCampaignComplete = prefs.getBoolean(FRENCH_CAMPAIGN_COMPLETE_KEY);
			}
			if(prefs.contains(PRUSSIAN_CAMPAIGN_COMPLETE_KEY)) {
				prussianCampaignComplete = prefs.getBoolean(PRUSSIAN_CAMPAIGN_COMPLETE_KEY);
			}
		}
		else {
			Game.Log("设置没有找到");
		}
	}

	public static void save() {
		try {
			// Clearing first means only the two flags written below remain in the store.
			prefs.clear();
			prefs.putBoolean(FRENCH_CAMPAIGN_COMPLETE_KEY, frenchCampaignComplete);
			prefs.putBoolean(PRUSSIAN_CAMPAIGN_COMPLETE_KEY, prussianCampaignComplete);
			prefs.flush();

			Game.Log("设置保存成功");
		} catch (Throwable e) {
			Game.Log("设置保存错误");
		} 
	}

}
