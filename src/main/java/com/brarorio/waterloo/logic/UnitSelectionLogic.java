/*
 * Tracks the unit selected for orders, the unit whose info panel is shown, and the selected map
 * tile, and switches GameState modes to match. Units are held by id, with -1 meaning none, and are
 * resolved by scanning the level's unit list. The tile uses (-1, -1) for none. Selecting a unit
 * triggers movement-range and attack-target collection, and on the player's turn both selecting
 * and unselecting finalise pending moves.
 */
package com.brarorio.waterloo.logic;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.state.game.GameState;

public class UnitSelectionLogic {

	GameState gameState;
	int selectedUnitID;
	int selectedInfoUnitID;
	
	Vector2 selectedTile;

	public UnitSelectionLogic (GameState gameState) {
		selectedUnitID = -1;
		selectedInfoUnitID = -1;
		this.gameState = gameState;
		selectedTile = new Vector2(-1,-1);
	}

	/**
	 * Returns false on every path, so callers learn the outcome only through side effects. Dead
	 * units and units not belonging to the current team are ignored. unselectUnits runs first so
	 * the old selection is cleared before the new id is set, then its mode change is overridden
	 * below. A unit with no MP left stays selected but does not enter the selected mode.
	 */
	public boolean setSelectedUnit (Unit unit) {
		if (!unit.isDead()) {
			// only units of the team whose turn it is can be selected
			if (unit.getCountry() == gameState.gameWorld.getTurnManager().getCurrTeam()) {
				
				unselectUnits();
				
				if (gameState.gameWorld.getTurnManager().getCurrTeam() == gameState.gameWorld.level.getPlayerCountry()) {
					gameState.gameWorld.movementLogic.finaliseMoves();
				}
				selectedUnitID = unit.getId();				
				gameState.gameStateStage.setUnitInfoLabel(unit);
				gameState.gameWorld.movementLogic.setTilesAvailableToMoveToList(unit);
				gameState.gameWorld.attackLogic.collectTargets(unit);
				
				gameState.resetAnimationTime();
				
				// units with MP left enter the unit selected mode, others fall back to tile menu or normal mode
				if (unit.getMp() > 0) {
					gameState.changeMode(GameState.MODE_GAME_SELECTED);
				} else {
					if (isTileSelected()) {
						gameState.changeMode(GameState.MODE_GAME_SELECTED_TERRAIN);
					} else gameState.changeMode(GameState.MODE_GAME_NONE);
				}
			}
		}
		return false;
	}

	/**
	 * Returns null when nothing is selected or when no unit has the stored id.
	 */
	public Unit getSelectedUnit () {
		for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
			Unit unit = gameState.gameWorld.level.getUnits().get(i);
			if (unit.getId() == selectedUnitID) {
				return unit;
			}
		}
		return null;
	}
	
	/**
	 * Mode changes only on the player's turn, so the no-input mode that setupTurn sets for
	 * computer turns is left in place.
	 */
	public void unselectUnits() {
		for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
			gameState.gameWorld.level.getUnits().get(i).justFoundEnemy = false;
		}
		
		if (gameState.gameWorld.getTurnManager().getCurrTeam() == gameState.gameWorld.level.getPlayerCountry()) {
			gameState.gameWorld.movementLogic.finaliseMoves();
		}

		selectedUnitID = -1;
		gameState.gameStateStage.setVisibleUnitInfoLabel(false);
		// The map input is handed back on the player's turn only.
		if (gameState.gameWorld.getTurnManager().getCurrTeam() == gameState.gameWorld.level.getPlayerCountry()) {
			if (isTileSelected()) {
				gameState.changeMode(GameState.MODE_GAME_SELECTED_TERRAIN);
			} else gameState.changeMode(GameState.MODE_GAME_NONE);
		}
	}

	/**
	 * A dead unit is ignored and the previous info id is kept.
	 */
	public void setInfoUnit (Unit unit) {
		if (!unit.isDead()) {
			
			selectedInfoUnitID = unit.getId();
			gameState.gameStateStageUnitInfo.setUnitInfoLabel(unit);
			
		}
	}

	public Unit getSelectedInfoUnit () {
		for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
			Unit unit = gameState.gameWorld.level.getUnits().get(i);
			if (unit.getId() == selectedInfoUnitID) {
				return unit;
			}
		}
		return null;
	}
	
	public int getSelectedUnitID () {
		return selectedUnitID;
	}

	public int getSelectedInfoUnitID () {
		return selectedInfoUnitID;
	}
	
	/**
	 * Only the tile is cleared here; any unit selection is left as it is.
	 */
	public void unselectTile () {

		selectedTile.x = -1;
		selectedTile.y = -1;
		
		// no stage variable here, so jsut use game state stage:
		gameState.gameStateStage.setTerrainInfoLabelVisible(false);
		
	}
	
	/**
	 * Both coordinates must differ from -1 for a tile to count as selected.
	 */
	public boolean isTileSelected () {
		if (selectedTile.x != -1 && selectedTile.y != -1) return true;
		return false;
	}
	
	public boolean isUnitSelected () {
		if (selectedUnitID != -1) return true;
		return false;
	}
	
	/**
	 * Returns the live field, so a caller that changes the vector changes the selection.
	 */
	public Vector2 getSelectedTile () {
		return selectedTile;
	}
	
	/**
	 * Only tiles with a cell on layer 0 can be selected, so off-map or empty positions leave the
	 * previous selection and mode unchanged.
	 */
	public void setSelectedTile (int xTile, int yTile) {
		TiledMapTileLayer layer = ((TiledMapTileLayer) gameState.gameWorld.map.getLayers().get(0)); // TODO: only need to get this once at start of game
		if (layer.getCell(xTile, yTile) != null) {
			selectedTile.x = xTile;
			selectedTile.y = yTile;
			gameState.gameStateStage.setTerrainInfoLabel(xTile, yTile);
			gameState.changeMode(GameState.MODE_GAME_SELECTED_TERRAIN);
		}
	}

}
