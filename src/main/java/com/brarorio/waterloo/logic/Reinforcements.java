/*
 * Brings reinforcement units into play at the start of each turn part, when their turn number
 * matches and their country is the team now moving. It remembers the last unit activated, and
 * raises a flag only for the player's reinforcements; the flag stays set until
 * newReinforcementsMessageRecived clears it.
 */
package com.brarorio.waterloo.logic;

import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.state.game.GameState;

public class Reinforcements {
	GameState gameState;
	
	boolean playerReinforcements = false;
	Unit lastUnitActivated = null;
	
	public Reinforcements(GameState gameState) {
		this.gameState = gameState;
	}
	
	public void newTurnPartUpdate() {
		playerReinforcements = false;
		final int turn = gameState.gameWorld.getTurnManager().turn;
			for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
			final Unit unit = gameState.gameWorld.level.getUnits().get(i);
			if (unit.isReinforcements()) {
				if (unit.getTurnAvailable() == turn &&
					unit.getCountry() == gameState.gameWorld.getTurnManager().getCurrTeam()) {
					lastUnitActivated = unit;
					// Line of sight is reset right after activation so the new unit sees from its
					// position at once.
					unit.setAsReinforcements(false, turn);
					
					gameState.gameWorld.lineOfSightManager.resetUnitLOS(unit);
					if (unit.getCountry() == gameState.gameWorld.level.getPlayerCountry()) {
						playerReinforcements = true;
					}
				}
			}
		}
	}
	
	public boolean isNewReinforcements() {
		return playerReinforcements;
	}

	public void newReinforcementsMessageRecived() {
		playerReinforcements = false;
	}
	
	public Unit getUnit() {
		return lastUnitActivated;
	}
}
