/*
 * Holds one persistent campaign save per country, each in its own preference store. loadCampaign
 * picks the store for the given country, resets the fields to that country's first level with zero
 * points, and then overlays any stored values. saveCampaign picks the store from
 * Settings.playerCurrentCountry instead, clears it and writes the current fields. Both methods
 * share prefs, which holds whichever store was chosen last.
 */
package com.brarorio.waterloo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.brarorio.waterloo.levels.LevelOrder;
import com.brarorio.waterloo.reference.Country;

//stores the persistent saves for campaign games

public class SettingsCampaignSave {
	private static final String IS_SAVE_KEY = "isSave";
	private static final String IS_MID_LEVEL_SAVE_KEY = "isMidLevelSave";
	private static final String LEVEL_KEY = "level";
	private static final String POINTS_KEY = "points";
	private static final String POINTS_VIC_KEY = "pointsVic";

	public static boolean isSave;
	public static boolean isMidLevelSave;
	public static String levelName;
	public static int points;
	public static int pointsVicLocation;
	public static int pointsPreviously;
	public static int pointsVicLocationPreviously;

	/**
	 * Null until loadCampaign or saveCampaign first selects a store; for a country code outside
	 * the three cases it keeps its previous value.
	 */
	static Preferences prefs;
	static Preferences prefsBritain = Gdx.app.getPreferences(".waterlooCampaignSaveBritain");
	static Preferences prefsFrance = Gdx.app.getPreferences(".waterlooCampaignSaveFrance");
	static Preferences prefsPrussia = Gdx.app.getPreferences(".waterlooCampaignSavePrussia");

	static void loadDefaults(int playerCountry) {
		LevelOrder levelOrder = new LevelOrder();
		levelName = levelOrder.getFirstLevel(playerCountry);
		isMidLevelSave = false;
		isSave = false;
		points = 0;
		pointsPreviously = 0;
		pointsVicLocation = 0;
		pointsVicLocationPreviously = 0;
	}

	/**
	 * Resets the fields the same way loadDefaults does, but leaves the stored save untouched until
	 * the next saveCampaign.
	 */
	public static void newGameReset(int playerCountry) {
		LevelOrder levelOrder = new LevelOrder();
		levelName = levelOrder.getFirstLevel(playerCountry);
		isMidLevelSave = false;
		isSave = false;
		points = 0;
		pointsPreviously = 0;
		pointsVicLocation = 0;
		pointsVicLocationPreviously = 0;
	}

	public static void loadCampaign(int playerCountry) {

		switch (playerCountry) {
			case Country.Britain:
				prefs = prefsBritain;
				break;
			case Country.France:
				prefs = prefsFrance;
				break;
			case Country.Prussia:
				prefs = prefsPrussia;
				break;
		}

		loadDefaults(playerCountry);

		// The level key is taken as the marker that this country has a save; without it, the
		// defaults from loadDefaults stand.
		if (prefs.contains(LEVEL_KEY)) {
			Game.Log("战役保存已发现");

			if(prefs.contains(IS_MID_LEVEL_SAVE_KEY)) {
				isMidLevelSave = prefs.getBoolean(IS_MID_LEVEL_SAVE_KEY);
			}
			if(prefs.contains(IS_SAVE_KEY)) {
				isSave = prefs.getBoolean(IS_SAVE_KEY);
			}
			if(prefs.contains(LEVEL_KEY)) {
				levelName = prefs.getString(LEVEL_KEY);
			}
			if(prefs.contains(POINTS_KEY)) {
				points = prefs.getInteger(POINTS_KEY);
				// Both fields get the same stored value, so after a load points equals
				// pointsPreviously until game code changes points.
				pointsPreviously = prefs.getInteger(POINTS_KEY);
			}
			if(prefs.contains(POINTS_VIC_KEY)) {
				pointsVicLocation = prefs.getInteger(POINTS_VIC_KEY);
				pointsVicLocationPreviously = prefs.getInteger(POINTS_VIC_KEY);
			}
		}
		else {
			Game.Log("设置没有找到");
		}
	}

	/**
	 * The parameter shadows the static isMidLevelSave field, so the value is written to the store
	 * first and copied to the field afterwards.
	 */
	public static void saveCampaign(boolean isMidLevelSave) {
		isSave = true;

		try {
			switch (Settings.playerCurrentCountry) {
				case Country.Britain:
					prefs = prefsBritain;
					break;
				case Country.France:
					prefs = prefsFrance;
					break;
				case Country.Prussia:
					prefs = prefsPrussia;
					break;
			}
			// Clearing before writing leaves exactly the five keys below in this country's store.
			prefs.clear();
			prefs.putString(LEVEL_KEY, levelName);
			prefs.putBoolean(IS_MID_LEVEL_SAVE_KEY, isMidLevelSave);
			prefs.putBoolean(IS_SAVE_KEY, isSave);
			prefs.putInteger(POINTS_KEY, points);
			prefs.putInteger(POINTS_VIC_KEY, pointsVicLocation);

			SettingsCampaignSave.isMidLevelSave = isMidLevelSave;

			prefs.flush();

			Gdx.app.log("PixSo","设置保存成功");
		} catch (Throwable e) {
			Gdx.app.log("PixSo","设置保存错误");
		} 
	}

}
