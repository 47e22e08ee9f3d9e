package com.brarorio.waterloo.logic;

import com.badlogic.gdx.math.Vector2;
import com.brarorio.waterloo.Game;
import com.brarorio.waterloo.Settings;
import com.brarorio.waterloo.SettingsCampaignSave;
import com.brarorio.waterloo.SettingsLevelSave;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.entities.VictoryLocation;
import com.brarorio.waterloo.reference.Country;
import com.brarorio.waterloo.state.game.GameState;

public class TurnManager {

	GameState gameState;
	/**
	 * One-based index into the level's team list; getCurrTeam subtracts 1.
	 */
	int currTurnPart;
	int turn;

	public TurnManager (GameState gameState) {
		this.gameState = gameState;
		currTurnPart = 1; // note this never uses index 0, first index is 1 because of getCurrTeam()
		turn = 1; // start at turn 1
	}

	/**
	 * Prepares the turn part of getCurrTeam: reinforcements, recovery for that team, labels and
	 * the turn start popup.
	 */
	public void setupTurn () {
		// reinforce arrive
		gameState.gameWorld.reinforcements.newTurnPartUpdate();
		gameState.gameWorld.unitSelectionLogic.unselectUnits();
		gameState.gameStateStage.setVisibleUnitInfoLabel(false);
		gameState.gameWorld.unitRecoverLogic.unitsRecoveredTest(getCurrTeam());
		
		switch (getCurrTeam()) {
		case Country.Britain: gameState.gameStateStage.setTeamLabelText("Britain");
		break;
		case Country.France: gameState.gameStateStage.setTeamLabelText("France");
		break;
		case Country.Prussia: gameState.gameStateStage.setTeamLabelText("Prussia");
		break;
		}
		
		setTurnLabelText(); // update the turn label (maybe overkill to check this evey turn part )

		// turn start popup
		gameState.changeMode(GameState.MODE_GAME_TURN_START);
		gameState.gameStateStageTurnStart.setTurnStartLabel(getCurrTeam()); // TODO: add tactical icon
		
		// if current player, save the campaign (or level)
		if (getCurrTeam() == gameState.gameWorld.level.getPlayerCountry()) {
			SettingsCampaignSave.saveCampaign(true);
			SettingsLevelSave.saveLevel(gameState, Settings.playerCurrentCountry);
		}

		if (getCurrTeam() == gameState.gameWorld.level.getPlayerCountry())
			gameState.gameWorld.movementLogic.finaliseMoves();
		
		// Mode 8 is set after mode 6, so for non-player teams it replaces the turn start popup
		// mode.
		if (getCurrTeam() != gameState.gameWorld.level.getPlayerCountry()) {
			gameState.changeMode(GameState.MODE_GAME_NO_INPUTS); // wait/hide units from showing
		}
		
		//  check enemies visible at start of player's turn:
		if (getCurrTeam() == gameState.gameWorld.level.getPlayerCountry()) {
			for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
				Unit unit = gameState.gameWorld.level.getUnits().get(i);
				if (unit.getCountry() == gameState.gameWorld.level.getPlayerCountry()) {
					if (!unit.isDead()) {
						gameState.gameWorld.movementLogic.checkNewEnemySpotted(unit);
					}
				}
			}
		}
		
	}

	/**
	 * Order matters: victory locations are claimed by units still alive, the turn part advances,
	 * units reset, then the next part is set up before the game over test and the AI turn.
	 */
	public void endTurn () {
		Game.Log("endTurn");
		
		// set victory points if a unit is on the tile
		for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
			Unit unit = gameState.gameWorld.level.getUnits().get(i);

			for (int j = 0; j < gameState.gameWorld.level.getVictoryLocations().size(); j++) {
				VictoryLocation vcLocation = gameState.gameWorld.level.getVictoryLocations().get(j);
				if (!unit.isDead()) {
					// A distance of exactly 0 means the unit stands on the location's tile.
					if ( Vector2.dst( unit.getPosition().x, unit.getPosition().y, vcLocation.getPos().x, vcLocation.getPos().y ) == 0) {

						if (unit.getCountry() != vcLocation.getOwner()) {
							vcLocation.setOwner( unit.getCountry() );
						}
					}
				}
			}
		}

		// Note: each country has 1 turn part per turn!
		if (currTurnPart == gameState.gameWorld.level.getTeamList().size()) {
			// new turn:
			turn += 1;
			currTurnPart = 1; // returns to index 0
		} else {
			currTurnPart += 1;
		}

		for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
			gameState.gameWorld.level.getUnits().get(i).reset();
		}

		gameState.gameWorld.unitSelectionLogic.unselectTile();

		setupTurn(); // run this AFTER turn started (if player)

		// test victory condition:
		int currC = getCurrTeam();

		gameState.gameWorld.level.getVictoryCondition().testGameOver();

		if (currC != gameState.gameWorld.level.getPlayerCountry()) {

			// AI generals are keyed by country codes 0, 1 and 2.
			if (currC == Country.France) gameState.gameWorld.aiLogic.newAiTurn(gameState.gameWorld.level.frenchGeneral);
			if (currC == Country.Britain) gameState.gameWorld.aiLogic.newAiTurn(gameState.gameWorld.level.britishGeneral);
			if (currC == Country.Prussia) gameState.gameWorld.aiLogic.newAiTurn(gameState.gameWorld.level.prussianGeneral);
		}

		// default after ending turn.
		SettingsLevelSave.BUILD_BRIGADES_FROM_SAVE = false;
	}

	void setTurnLabelText () {
		gameState.gameStateStage.setTurnLabelText("回合" + turn + " / " + gameState.gameWorld.level.getVictoryCondition().getNumTurns());
	}

	public int getCurrTeam () {
		// currTurnPart is at least 1, so the index is never negative.
		return gameState.gameWorld.level.getTeamList().get(currTurnPart-1); // curr part never returns a 0, minus 1 to go back to the index list properly.
	}

	public int getTotalTurns () {
		return gameState.gameWorld.level.getVictoryCondition().getNumTurns();
	}

	public int getCurrTurn () {
		return turn;
	}

	public void setTurnFromSave(int savedTurn) {
		turn = savedTurn;
		setTurnLabelText();
	}
}
