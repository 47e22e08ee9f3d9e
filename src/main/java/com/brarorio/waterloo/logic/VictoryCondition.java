/*
 * Decides whether a level has ended each time TurnManager.endTurn calls testGameOver. The game
 * ends when the turn counter passes the limit or when France or the Britain and Prussia side has
 * no living units. Victory locations are then reassigned and the campaign is saved, and holding
 * location 0 advances the campaign to the next level.
 */
package com.brarorio.waterloo.logic;

import com.brarorio.waterloo.Settings;
import com.brarorio.waterloo.SettingsCampaignSave;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.levels.Level;
import com.brarorio.waterloo.levels.LevelOrder;
import com.brarorio.waterloo.reference.Country;
import com.brarorio.waterloo.state.game.GameState;

public class VictoryCondition {

	GameState gameState;
	private int numTurns;
	boolean gameOver = false;
	int condition;

	public VictoryCondition (GameState gameState, int numTurns, int condition) {
		this.gameState = gameState;
		this.numTurns = numTurns;
		this.condition = condition;
	}

	/**
	 * For example, with numTurns 10 the game ends when the turn counter reaches 11. No code here
	 * sets gameOver back to false, so once set it stays true on later calls.
	 */
	public void testGameOver () {
		
		int curTurn = gameState.gameWorld.getTurnManager().getCurrTurn();
		
		if (curTurn == getNumTurns() + 1) {
			gameOver = true;
		}
		
		Level level = gameState.gameWorld.level;
		// test for annihilation:
		int unitsFrench = 0;
		int unitsAllies = 0;
		for (int i = 0; i < level.getUnits().size(); i++) {
			Unit unit = level.getUnits().get(i);
			if (unit.getCountry() == Country.France && !unit.isDead()) {
				unitsFrench++;
			} else if (unit.getCountry() == Country.Britain && !unit.isDead()) {
				unitsAllies++;
			} else if (unit.getCountry() == Country.Prussia && !unit.isDead()) {
				unitsAllies++;
			}
		}
		
		// When both sides are at zero, neither branch below changes owners. An allied win hands
		// every location to Britain if the player is British and to Prussia otherwise.
		if (unitsFrench == 0 || unitsAllies == 0) {
			gameOver = true;
			for (int i = 0; i < level.getVictoryLocations().size(); i++) {
				if (unitsFrench == 0 && unitsAllies > 0) {
					
					if (level.getPlayerCountry() == Country.Britain) {
						level.getVictoryLocations().get(i).setOwner(Country.Britain);
					} else {
						level.getVictoryLocations().get(i).setOwner(Country.Prussia);
					}
					
				} else if (unitsFrench > 0 && unitsAllies == 0) {
					level.getVictoryLocations().get(i).setOwner(Country.France);
				}
				
			}
		}

		// If game over, loop through all VP locations and give those held by the player's side to the player.
		if (gameOver) {
			for (int i = 0; i < level.getVictoryLocations().size(); i++) {

				int owner =  level.getVictoryLocations().get(i).getOwner();
				// Every location not held by an enemy of the player, including one held by an
				// ally, is credited to the player.
				if ( !Country.isEnemy(level.getPlayerCountry(), owner)) {
					level.getVictoryLocations().get(i).setOwner(level.getPlayerCountry());
				}
			}
		}
		
		if (gameOver) {
			// Location 0 alone decides whether the campaign moves on to the next level.
			if (level.getVictoryLocations().get(0).getOwner() == level.getPlayerCountry()) {
				LevelOrder levelOrder = new LevelOrder();
				SettingsCampaignSave.levelName  = levelOrder.getNextLevel(Settings.playerCurrentCountry, gameState.gameWorld.level.getLevelName());
			}
		}
		
		
		if (gameOver) {
			SettingsCampaignSave.saveCampaign(false);
		}
		
	}

	public void setNumTurnsFromSave(int numTurns) {
		this.numTurns = numTurns;
	}

	public boolean isGameOver () {
		return gameOver;
	}

	public int getNumTurns () {
		return numTurns;
	}

}
