/*
 * Persists and restores a level's battle state through libGDX Preferences, keeping one store per
 * player country so each side has its own save. saveLevel wipes the chosen store, writes the unit
 * count, turn counters and victory-location owners, then writes each unit's fields under keys
 * prefixed by the unit's list index, such as "3.UNIT_HP". loadLevel picks the same store and
 * treats the presence of the unit count as proof that a save exists. It then empties and rebuilds
 * the unit list in index order and overlays the saved fields onto each new unit. Both methods
 * share the static prefs field, which the country switch at their start reassigns on every call.
 */
package com.brarorio.waterloo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.brarorio.waterloo.ai.entities.AiHoldLocation;
import com.brarorio.waterloo.entities.Artillery;
import com.brarorio.waterloo.entities.Cavalry;
import com.brarorio.waterloo.entities.Infantry;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.reference.Country;
import com.brarorio.waterloo.state.game.GameState;

import java.util.List;

/** Saves/loads only the game logic data - i.e. units, location, status etc.
 * 
 */

public class SettingsLevelSave {
	/**
	 * Store used by the current save or load; it is chosen by the country switch in each method
	 * rather than passed between them.
	 */
	static Preferences prefs;
	/**
	 * The three country stores are opened when the class is first initialised, so Gdx.app must
	 * already exist by then.
	 */
	static Preferences prefsBritain = Gdx.app.getPreferences(".waterlooLevelSaveBritain");
	static Preferences prefsFrance = Gdx.app.getPreferences(".waterlooLevelSaveFrance");
	static Preferences prefsPrussia = Gdx.app.getPreferences(".waterlooLevelSavePrussia");
	
	private static final String TURN_KEY = "TURN";
	private static final String TOTAL_TURNS_KEY = "TOTAL_TURNS";
	
	private static final String TOTAL_UNITS_KEY = "TOTAL_UNITS";
	private static final String VICTORY_OWNER_KEY = "VICTORY_OWNER";
	
	/**
	 * Changing any key string hides values written under the old key from loadLevel, which then
	 * keeps constructor or zero defaults for that field.
	 */
	private static final String UNIT_X_KEY = "UNIT_X";
	private static final String UNIT_Y_KEY = "UNIT_Y";
	private static final String UNIT_COUNTRY_KEY = "UNIT_COUNTRY";
	private static final String UNIT_DEAD_KEY = "UNIT_DEAD";
	private static final String UNIT_BROKE_KEY = "UNIT_BROKE";
	private static final String UNIT_DISORDERED_KEY = "UNIT_DISORDERED";
	private static final String UNIT_REINFORCEMENTS_KEY = "UNIT_REINFORCEMENTS";
	private static final String UNIT_TURN_AVAILABLE_KEY = "UNIT_TURN_AVAILABLE";
	private static final String UNIT_HP_KEY = "UNIT_HP";
	private static final String UNIT_MAIN_TYPE_KEY = "UNIT_MAIN_TYPE";
	private static final String UNIT_TYPE_KEY = "UNIT_TYPE";
	private static final String UNIT_NAME_KEY = "UNIT_NAME";
	private static final String UNIT_ID_KEY = "UNIT_ID";
	private static final String UNIT_CASULTIES_KEY = "UNIT_CASULTIES_ID";
	private static final String UNIT_FACING_KEY = "UNIT_FACING_ID";
	private static final String UNIT_BRIGADE_KEY = "UNIT_BRIGADE_ID";
	private static final String UNIT_BRIGADE_AXIS_KEY = "UNIT_BRIGADE_X";
	/**
	 * Set to true by loadLevel when a loaded save is past turn 1; this class never resets it to
	 * false.
	 */
	public static boolean BUILD_BRIGADES_FROM_SAVE = false;
	private static final String UNIT_IS_RECOVERING_KEY = "UNIT_IS_RECOVERING";
	private static final String UNIT_START_TURN_RECOVERING_KEY = "UNIT_START_TURN_RECOVERING";
	private static final String UNIT_TIMES_RECOVERED_KEY = "UNIT_TIMES_RECOVERED";
	private static final String UNIT_MP_KEY = "UNIT_MP";
	private static final String UNIT_ATTACKS_REMAINING_KEY = "UNIT_ATTACKS_REMAINING";
	private static final String UNIT_AI_HOLD_X_KEY = "UNIT_AI_HOLD_X";
	private static final String UNIT_AI_HOLD_Y_KEY = "UNIT_AI_HOLD_Y";
	
	public static void saveLevel(GameState gameState, int playerCountry) {
		try {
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
			default:
				break;
			}
			
			// Clearing first drops keys left by an earlier, larger save, so stale per-index
			// entries such as an old unit's hold location cannot be read back by loadLevel.
			prefs.clear();
			// The unit count also serves as the marker loadLevel checks to decide whether a save
			// exists.
			prefs.putInteger(TOTAL_UNITS_KEY, gameState.gameWorld.level.getUnits().size());
			prefs.putInteger(TOTAL_TURNS_KEY, gameState.gameWorld.level.getVictoryCondition().getNumTurns());
			prefs.putInteger(TURN_KEY, gameState.gameWorld.getTurnManager().getCurrTurn());
			// Every victory location's owner is stored, under its list index.
			for (int j=0; j < gameState.gameWorld.level.getVictoryLocations().size(); j++) {
				prefs.putInteger(j + "." + VICTORY_OWNER_KEY, gameState.gameWorld.level.getVictoryLocations().get(j).getOwner());
			}
			
			// Keys are the list index, a dot and the field name, so unit 0's HP is stored under
			// "0.UNIT_HP"; loadLevel rebuilds units in this same index order.
			for (int i=0; i < gameState.gameWorld.level.getUnits().size(); i++) {
				Unit unit = gameState.gameWorld.level.getUnits().get(i);
				prefs.putFloat(i + "." + UNIT_X_KEY, unit.getPosition().x);
				prefs.putFloat(i + "." + UNIT_Y_KEY, unit.getPosition().y);
				prefs.putInteger(i + "." + UNIT_COUNTRY_KEY, unit.getCountry());
				prefs.putBoolean(i + "." + UNIT_DEAD_KEY, unit.isDead());
				prefs.putBoolean(i + "." + UNIT_BROKE_KEY, unit.isBroke());
				prefs.putBoolean(i + "." + UNIT_DISORDERED_KEY, unit.isDisordered());
				prefs.putBoolean(i + "." + UNIT_REINFORCEMENTS_KEY, unit.isReinforcements());
				prefs.putInteger(i + "." + UNIT_TURN_AVAILABLE_KEY, unit.getTurnAvailable());				
				prefs.putInteger(i + "." + UNIT_HP_KEY, unit.getHp());
				prefs.putInteger(i + "." + UNIT_MAIN_TYPE_KEY, unit.getMainType());
				prefs.putInteger(i + "." + UNIT_TYPE_KEY, unit.getType());
				prefs.putString(i + "." + UNIT_NAME_KEY, unit.getName());
				prefs.putInteger(i + "." + UNIT_ID_KEY, unit.getId());
				prefs.putInteger(i + "." + UNIT_CASULTIES_KEY, unit.getCasulties());
				prefs.putInteger(i + "." + UNIT_FACING_KEY, unit.getFacing());
				prefs.putInteger(i + "." + UNIT_BRIGADE_KEY, unit.getBrigadeNum());
				prefs.putInteger(i + "." + UNIT_BRIGADE_AXIS_KEY, unit.getBrigadeAxis());
				prefs.putBoolean(i + "." + UNIT_IS_RECOVERING_KEY, unit.isRecovering());
				prefs.putInteger(i + "." + UNIT_START_TURN_RECOVERING_KEY, unit.getRecoverStartTurn());
				prefs.putInteger(i + "." + UNIT_TIMES_RECOVERED_KEY, unit.getRecoverTimes());
				prefs.putInteger(i + "." + UNIT_MP_KEY, unit.getMp());
				prefs.putInteger(i + "." + UNIT_ATTACKS_REMAINING_KEY, unit.getAttacksPerTurnRemaining());
				
				// Hold coordinates are written only when a hold location exists, so on load their
				// absence leaves the new unit without one.
				if (unit.getAiHoldLocation() != null) {
					prefs.putFloat(i + "." + UNIT_AI_HOLD_X_KEY, unit.getAiHoldLocation().getPos().x);
					prefs.putFloat(i + "." + UNIT_AI_HOLD_Y_KEY, unit.getAiHoldLocation().getPos().y);
				}
			}
			// Writes the batched puts to the backing storage.
			prefs.flush();
			Gdx.app.log("PixSo", "SettingsLevelSave.saveLevel Success!");
		} catch(Throwable e) {
			Gdx.app.log("PixSo", "SettingsLevelSave.saveLevel ERROR");
		}
	}
	
	static void loadDefaults() {
	}

	/**
	 * Returns false only when a Throwable escapes; a missing save still returns true and leaves
	 * the level's units and turn untouched.
	 */
	public static boolean loadLevel(GameState gameState, int playerCountry) {
		
				
		try {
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
			default:
				break;
			}
			
			loadDefaults();
			// these only load if there is a preference for them (they are not updated if there is no such preference)
			
			if (prefs.contains(TOTAL_UNITS_KEY)) {
				Game.Log("Level Save Found");
				
				if (prefs.contains(TURN_KEY)) {
					gameState.gameWorld.getTurnManager().setTurnFromSave(prefs.getInteger(TURN_KEY));
				}
				if (prefs.contains(TOTAL_TURNS_KEY)) {
					gameState.gameWorld.level.getVictoryCondition().setNumTurnsFromSave(prefs.getInteger(TOTAL_TURNS_KEY));
				}
				
				// Owners are matched by list index, so the level must list its victory locations
				// in the same order as when the save was written.
				for (int j=0; j < gameState.gameWorld.level.getVictoryLocations().size(); j++) {
					if (prefs.contains(j + "." + VICTORY_OWNER_KEY)) {
						gameState.gameWorld.level.getVictoryLocations().get(j).setOwner(prefs.getInteger(j + "." + VICTORY_OWNER_KEY));
					}
				}
				
				// remove existing armies
				gameState.gameWorld.level.getUnits().clear();								
				// This is the list that was just cleared; each new unit is appended, so save index
				// i becomes list index i again.
				List<Unit> units = gameState.gameWorld.level.getUnits();
				
				int totalUnits = 0;
				if (prefs.contains(TOTAL_UNITS_KEY)) {
					totalUnits = prefs.getInteger(TOTAL_UNITS_KEY);
				}
				
				for (int i=0; i < totalUnits; i++) {
					// Setup for new units:
					int mainType = 0;
					int type = 0;
					int country = 0;
					String name = "";
					float startX = 0;
					float startY = 0;
										
					if (prefs.contains(i + "." + UNIT_MAIN_TYPE_KEY)) {
						mainType = prefs.getInteger(i + "." + UNIT_MAIN_TYPE_KEY);
					}
					if (prefs.contains(i + "." + UNIT_COUNTRY_KEY)) {
						country = prefs.getInteger(i + "." + UNIT_COUNTRY_KEY);
					}
					if (prefs.contains(i + "." + UNIT_NAME_KEY)) {
						name = prefs.getString(i + "." + UNIT_NAME_KEY);
					}
					if (prefs.contains(i + "." + UNIT_TYPE_KEY)) {
						type = prefs.getInteger(i + "." + UNIT_TYPE_KEY);
					}
					if (prefs.contains(i + "." + UNIT_X_KEY)) {
						startX = prefs.getFloat(i + "." + UNIT_X_KEY);
					}
					if (prefs.contains(i + "." + UNIT_Y_KEY)) {
						startY = prefs.getFloat(i + "." + UNIT_Y_KEY);
					}		
					
					// main type: 0 infantry, 1 cavalry, 2 artillery
					if (mainType == Unit.MAIN_TYPE_ARTILLERY) {
						units.add(new Artillery(country, name, type, (int)startX, (int)startY));
					}
					if (mainType == Unit.MAIN_TYPE_CAVALRY) {
						units.add(new Cavalry(country, name, type, (int)startX, (int)startY));
					}
					if (mainType == Unit.MAIN_TYPE_INFANTRY) {
						units.add(new Infantry(country, name, type, (int)startX, (int)startY));
					}
					
					// set new unit data:
					Unit unit = units.get(i);
					
					// Saved fields are applied after construction so they override the
					// constructor's values; each one is skipped when its key is absent.
					if (prefs.contains(i + "." + UNIT_ID_KEY)) {
						unit.setIdFromSaveFile(prefs.getInteger(i + "." + UNIT_ID_KEY));
					}
					if (prefs.contains(i + "." + UNIT_DEAD_KEY)) {
						unit.setDeadFromSaveFile(prefs.getBoolean(i + "." + UNIT_DEAD_KEY));
					}
					if (prefs.contains(i + "." + UNIT_BROKE_KEY)) {
						unit.setBrokeFromSaveFile(prefs.getBoolean(i + "." + UNIT_BROKE_KEY));
					}
					if (prefs.contains(i + "." + UNIT_DISORDERED_KEY)) {
						unit.setDisorderedFromSaveFile(prefs.getBoolean(i + "." + UNIT_DISORDERED_KEY));
					}
					if (prefs.contains(i + "." + UNIT_REINFORCEMENTS_KEY)) {
						unit.setReinforcementsFromSaveFile(prefs.getBoolean(i + "." + UNIT_REINFORCEMENTS_KEY));
					}
					if (prefs.contains(i + "." + UNIT_TURN_AVAILABLE_KEY)) {
						unit.setTurnAvailableFromSaveFile(prefs.getInteger(i + "." + UNIT_TURN_AVAILABLE_KEY));
					}
					if (prefs.contains(i + "." + UNIT_HP_KEY)) {
						unit.setHpFromSaveFile(prefs.getInteger(i + "." + UNIT_HP_KEY));
					}
					if (prefs.contains(i + "." + UNIT_CASULTIES_KEY)) {
						unit.setCasultiesFromSaveFile(prefs.getInteger(i + "." + UNIT_CASULTIES_KEY));
					}
					
					if (prefs.contains(i + "." + UNIT_FACING_KEY)) {
						unit.setFacingFromSaveFile(prefs.getInteger(i + "." + UNIT_FACING_KEY));
					}
					if (prefs.contains(i + "." + UNIT_BRIGADE_KEY)) {
						unit.setBrigadeNum(prefs.getInteger(i + "." + UNIT_BRIGADE_KEY));
					}
					if (prefs.contains(i + "." + UNIT_BRIGADE_AXIS_KEY)) {
						unit.setBrigadeAxis(prefs.getInteger(i + "." + UNIT_BRIGADE_AXIS_KEY));
					}
					
					if (prefs.contains(i + "." + UNIT_IS_RECOVERING_KEY)) {
						// The start turn and recovery count are read without their own checks
						// because saveLevel always writes them together with the flag.
						unit.setRecoveringFromSaveFile(prefs.getBoolean(i + "." + UNIT_IS_RECOVERING_KEY),
												prefs.getInteger(i + "." + UNIT_START_TURN_RECOVERING_KEY),
												prefs.getInteger(i + "." + UNIT_TIMES_RECOVERED_KEY));
					}					
					if (prefs.contains(i + "." + UNIT_MP_KEY)) {
						unit.setMp(prefs.getInteger(i + "." + UNIT_MP_KEY));
					}
					if (prefs.contains(i + "." + UNIT_ATTACKS_REMAINING_KEY)) {
						unit.setAttacksPerTurnRemaining(prefs.getInteger(i + "." + UNIT_ATTACKS_REMAINING_KEY));
					}
					
					if (prefs.contains(i + "." + UNIT_AI_HOLD_X_KEY)) {
						// A stored x of -1 is treated as having no hold location.
						if (prefs.getFloat(i + "." + UNIT_AI_HOLD_X_KEY) != -1) {
							float unitAHL_X = prefs.getFloat(i + "." + UNIT_AI_HOLD_X_KEY);
							float unitAHL_Y = prefs.getFloat(i + "." + UNIT_AI_HOLD_Y_KEY);
							// The hold point is matched to the level's hold locations by exact
							// float equality of x and y plus the owner country, so a unit only
							// regains a hold location of its own side; if several match, the last
							// one wins.
							for (int j=0; j < gameState.gameWorld.level.getAiHoldLocations().size(); j++) {
								AiHoldLocation ahl = gameState.gameWorld.level.getAiHoldLocations().get(j);
								if (ahl.getPos().x == unitAHL_X && ahl.getPos().y == unitAHL_Y &&
										ahl.getOwner() == unit.getCountry()) {
									unit.setAiHoldLocationFromSaveFile(ahl);
								}
							}							
						}
					}
				}				
				
				// The turn here is the one set from the save above, or the existing turn when no
				// TURN key was stored.
				if (gameState.gameWorld.getTurnManager().getCurrTurn() != 1) {
					SettingsLevelSave.BUILD_BRIGADES_FROM_SAVE = true;
				}
			}
			else {
				Game.Log("SETTINGS (Level) NOT FOUND");
			}
		} catch(Throwable e) {
			Gdx.app.log("PixSo", "SettingsLevelSave.loadLevel() ERROR");			
			return false;
		}		
		
		Gdx.app.log("PixSo", "SettingsLevelSave.loadLevel() Success!");
		return true;
	}	
}
