/*
 * Works out where a unit may move and carries out moves, undos and retreats on the game's tile
 * map. setTilesAvailableToMoveToList spreads the unit's remaining movement points outward to fill
 * its move lists. requestUnitMove checks a chosen tile against that list. completeUnitMove then
 * routes the unit through PathFindLogic (skipped on undo), relocates it, recomputes its lists and
 * targets and, for the player's units, saves. Normal moves stay unfinalised until finaliseMoves
 * captures victory locations, refreshes line of sight, marks spotted enemies and collects targets.
 * The tile layer and the two search grids are shared fields, set up by buildMovementGrids.
 */
package com.brarorio.waterloo.logic;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;
import com.brarorio.waterloo.Assets;
import com.brarorio.waterloo.Game;
import com.brarorio.waterloo.Settings;
import com.brarorio.waterloo.SettingsCampaignSave;
import com.brarorio.waterloo.SettingsLevelSave;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.entities.VictoryLocation;
import com.brarorio.waterloo.state.game.GameState;

import java.util.ArrayList;

public class MovementLogic {
	GameState gameState;
	PathFindLogic pathFindLogic;
	TiledMapTileLayer tileLayer;
	/**
	 * Best movement points left on arrival at each tile during the last search, indexed [x][y]; -1
	 * means the tile was not reached.
	 */
	int[][] mpGrid;
	/**
	 * True once a tile's neighbours have been offered its current mpGrid value; reset when that
	 * value improves, so the tile is expanded again.
	 */
	boolean[][] checkedGrid;
	/**
	 * Checked before each search and move request; buildMovementGrids runs whenever this is false.
	 */
	boolean movementGridsInit = false;
	
	public MovementLogic(GameState gameState) {
		this.gameState = gameState;
	}
	
	/**
	 * Treats map layer 0 as the tile grid and sizes both search grids to it; the path finder is
	 * created only once and keeps the layer it received then.
	 */
	private void buildMovementGrids() {
		tileLayer = (TiledMapTileLayer) gameState.gameWorld.map.getLayers().get(0);
		mpGrid = new int[tileLayer.getWidth()][tileLayer.getHeight()];
		checkedGrid = new boolean[tileLayer.getWidth()][tileLayer.getHeight()];
		if (pathFindLogic == null) {
			pathFindLogic = new PathFindLogic(gameState, tileLayer);
		}
	}

	/**
	 * Lists only the four orthogonal neighbours whose cost fits in the unit's MP, with no deeper
	 * search and no enemy check.
	 */
	void OLDtilesAvailableToMoveToList(Unit unit) {
		int mp = unit.getMp();
		int x = (int) unit.getPosition().x;
		int y = (int) unit.getPosition().y;
		ArrayList <Vector2> tiles = unit.getTilesMoveable();
		tiles.clear();
		
		TiledMapTileLayer tileLayer = (TiledMapTileLayer) gameState.gameWorld.map.getLayers().get(0);
		if (x-1 >= 0 && mp >= gameState.gameWorld.tileHelper.getMPAtTile(x-1, y, unit)) {
			tiles.add(new Vector2(x-1, y));
		}
		if (x+1 <= tileLayer.getWidth()-1 && mp >= gameState.gameWorld.tileHelper.getMPAtTile(x+1, y, unit)) {
			tiles.add(new Vector2(x+1, y));
		}
		
		if (y+1 <= tileLayer.getHeight()-1 && mp >= gameState.gameWorld.tileHelper.getMPAtTile(x, y+1, unit)) {
			tiles.add(new Vector2(x, y+1));
		}
		if (y-1 >= 0 && mp >= gameState.gameWorld.tileHelper.getMPAtTile(x, y-1, unit)) {
			tiles.add(new Vector2(x, y-1));
		}
	}
	
	/**
	 * Fills the potentially-moveable list, where tiles are expanded and listed whatever units
	 * occupy them.
	 */
	public void setPotentialTilesAvailableToMoveToList(Unit unit) {
		setTilesAvailableToMoveToList(unit, true);
	}
	
	/**
	 * Fills the moveable list, where tiles holding an enemy pass nothing on and only tiles
	 * isTileEmpty accepts are listed.
	 */
	public void setTilesAvailableToMoveToList(Unit unit) {
		setTilesAvailableToMoveToList(unit, false);
	}
	
	/**
	 * Each expanded tile offers every in-bounds neighbour its own MP minus that neighbour's cost,
	 * and the neighbour keeps the offer if it beats its stored value. Example: with 3 MP, a cost-1
	 * neighbour gets 2; a cost-2 tile beyond it gets 0, so it is listed but not expanded; a cost-4
	 * tile would get -1 and stays unreached.
	 */
	private void setTilesAvailableToMoveToList(Unit unit, boolean includeOccupiedTiles) {
		int mp = unit.getMp();
		int x = (int) unit.getPosition().x;
		int y = (int) unit.getPosition().y;
		ArrayList <Vector2> tiles;
		if (includeOccupiedTiles == true) {
			tiles = unit.getTilesPotentiallyMoveable();
			
		} else {
			tiles = unit.getTilesMoveable();
		}
		tiles.clear();
		
		if (movementGridsInit == false) {
			buildMovementGrids();
		}
		
		//wipe mp grid for new search
		for (int xx = 0; xx < tileLayer.getWidth(); xx++) {
			for (int yy = 0; yy < tileLayer.getHeight(); yy++) {
				mpGrid[xx][yy] = -1;
			}
		}
		
		//wipe map squares checked
		for (int xx = 0; xx < tileLayer.getWidth(); xx++) {
			for (int yy = 0; yy < tileLayer.getHeight(); yy++) {
				checkedGrid[xx][yy] = false;
			}
		}
		
		boolean checkedAllTiles = false;
		// Seeding the start tile with the full MP also marks it as reached, so it can appear in
		// the final list.
		mpGrid[x][y] = mp;
		// The enemy test looks at the tile being expanded, not at the neighbour, so a tile with an
		// enemy on it can be reached but passes nothing on.
		while (checkedAllTiles == false) {
			//check unchecked tiles and see if they fit the criteria mp > mpcost
			//check if tiles fits criteria and add to lists if it is this case
			if (x-1 >= 0 && 
					(gameState.gameWorld.tileHelper.isTileEmptyOfEnemy(x, y, unit) || includeOccupiedTiles) &&
					mpGrid[x-1][y] < mp - gameState.gameWorld.tileHelper.getMPAtTile(x-1, y, unit)) {
				mpGrid[x-1][y] = mp - gameState.gameWorld.tileHelper.getMPAtTile(x-1, y, unit);
				// Reopening an improved tile makes the search spread the higher value, so each
				// tile ends with its best remaining MP rather than the first one found.
				checkedGrid[x-1][y] = false;
			}
			if (x+1 <= tileLayer.getWidth()-1 && 
					(gameState.gameWorld.tileHelper.isTileEmptyOfEnemy(x, y, unit) || includeOccupiedTiles) &&
					mpGrid[x+1][y] < mp - gameState.gameWorld.tileHelper.getMPAtTile(x+1, y, unit)) {
				mpGrid[x+1][y] = mp - gameState.gameWorld.tileHelper.getMPAtTile(x+1, y, unit);
				checkedGrid[x+1][y] = false;
			}
			
			if (y+1 <= tileLayer.getHeight()-1 && 
					(gameState.gameWorld.tileHelper.isTileEmptyOfEnemy(x, y, unit) || includeOccupiedTiles) &&
					mpGrid[x][y+1] < mp - gameState.gameWorld.tileHelper.getMPAtTile(x, y+1, unit)) {
				mpGrid[x][y+1] = mp - gameState.gameWorld.tileHelper.getMPAtTile(x, y+1, unit);
				checkedGrid[x][y+1] = false;
			}
			if (y-1 >= 0 && 
					(gameState.gameWorld.tileHelper.isTileEmptyOfEnemy(x, y, unit) || includeOccupiedTiles) &&
					mpGrid[x][y-1] < mp - gameState.gameWorld.tileHelper.getMPAtTile(x, y-1, unit)) {
				mpGrid[x][y-1] = mp - gameState.gameWorld.tileHelper.getMPAtTile(x, y-1, unit);
				checkedGrid[x][y-1] = false;
			}
			
			checkedGrid[x][y] = true;
			
			// The scan picks the first unchecked expandable tile with MP above zero, in x-then-y
			// order; the checkedAllTiles guard stops later matches from replacing it. The loop
			// ends when no such tile is found.
			checkedAllTiles = true;
	
			for (int xx = 0; xx < tileLayer.getWidth(); xx++) {
				for (int yy = 0; yy < tileLayer.getHeight(); yy++) {
					if (mpGrid[xx][yy] > 0 && checkedGrid[xx][yy] == false &&
							checkedAllTiles == true && 
							(gameState.gameWorld.tileHelper.isTileEmptyOfEnemy(xx, yy, unit) || includeOccupiedTiles)) {
						x = xx;
						y = yy;
						mp = mpGrid[xx][yy];
						checkedAllTiles = false;
					}
				}
			}
		}
		
		for (int xx = 0; xx < tileLayer.getWidth(); xx++) {
			for (int yy = 0; yy < tileLayer.getHeight(); yy++) {
				if (mpGrid[xx][yy] > -1 &&
						(gameState.gameWorld.tileHelper.isTileEmpty(xx, yy) || includeOccupiedTiles)) {
					tiles.add(new Vector2(xx, yy));
				}
			}
		}
		
	}
	
	/**
	 * Returns the first unit of the level standing on the tile, or null when no unit is there.
	 */
	public Unit getUnitAtTile(int tileX, int tileY) {
		Unit unit;
		for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
			unit = gameState.gameWorld.level.getUnits().get(i);
			if ((unit.getPosition().x == tileX) && (unit.getPosition().y == tileY)) {
				return unit;
			}
		}
		return null;
	}
	
	/**
	 * Acts only when the unit's own undoMove accepts. Reversing the stored path makes the unit
	 * animate back from where it stands to its last position, and the unit gets back its
	 * start-of-move MP.
	 */
	public boolean undoMove() {
		Unit unit = gameState.gameWorld.unitSelectionLogic.getSelectedUnit();
		if (unit.undoMove() == true) {
			final ArrayList <Vector2> oldList = new ArrayList<Vector2>();
			for (int i = 0; i < unit.getPathToDestination().size(); i++) {
				oldList.add(unit.getPathToDestination().get(i));
			}
			unit.getPathToDestination().clear();
			for (int i = oldList.size()-1; i > -1; i--) {
				unit.getPathToDestination().add(oldList.get(i));
			}
			// The undo flag skips pathfinding and the sound and marks the move finalised, so
			// finaliseMoves ignores it.
			completeUnitMove(unit, true, unit.getStartMp(), (int) unit.getLastPosition().x, (int) unit.getLastPosition().y);
			unit.currPointOnPathToDest = 0;
			unit.moveRendering = true;
			// Set after completeUnitMove so it overrides the zero that method gives artillery.
			unit.setAttacksPerTurnRemaining(1);
			return true;
		} else {
			return true;
		}
	}
	
	/**
	 * The path is found from the unit's old position, so it must be set before setPosition moves
	 * the unit.
	 */
	public void completeUnitMove(Unit unit, boolean isUndoMove, int mpAfterMove, int xTile, int yTile) {
		if (isUndoMove == false) {
			setPathToDestination(unit, xTile, yTile);
		}
		
		if (isUndoMove == false) {
			// main type: 0 infantry, 1 cavalry, 2 artillery
			switch (unit.getMainType()) {
			case Unit.MAIN_TYPE_INFANTRY:
				Assets.playSound(Assets.marchSound);
				break;
			case Unit.MAIN_TYPE_CAVALRY:
				Assets.playSound(Assets.cavalrySound);
				break;
			case Unit.MAIN_TYPE_ARTILLERY:
				Assets.playSound(Assets.cannonMarchSound);
				break;
			default:
				Assets.playSound(Assets.marchSound);
				break;
			}
			
		}
		
		unit.setPosition(xTile, yTile);
		
		if (unit.getCountry() == gameState.gameWorld.level.getPlayerCountry()) {
			// Only the player's units switch the mode here and trigger the saves below.
			gameState.changeMode(GameState.MODE_GAME_MOVE_COMPLETE);
		}

		unit.setMp(mpAfterMove);
		
		//if unit was moving limber an artillery then reset the attack per turn
		if (unit.getMainType() == Unit.MAIN_TYPE_ARTILLERY) {
			unit.setAttacksPerTurnRemaining(0);
		}
		
		gameState.gameStateStage.setUnitInfoLabel(unit);
		// Recomputed with the reduced MP, so any further move this turn is limited to what is
		// left.
		gameState.gameWorld.movementLogic.setTilesAvailableToMoveToList(unit);
		
		if (isUndoMove == false) {
			unit.setMoveFinalized(false);
		} else {
			unit.setMoveFinalized(true);
		}
		
		gameState.gameWorld.attackLogic.collectTargets(unit);
		
		if (unit.getCountry() == gameState.gameWorld.level.getPlayerCountry()) {
			SettingsCampaignSave.saveCampaign(true);
			SettingsLevelSave.saveLevel(gameState,  Settings.playerCurrentCountry);
		}
		
	}
	
	/**
	 * Acts only for the player's units. Each visible tile holding an enemy of this unit marks that
	 * enemy as spotted, and a first sighting also sets justFoundEnemy on the spotting unit. This
	 * also sets the shared tileLayer field.
	 */
	public void checkNewEnemySpotted(Unit unit) {
		tileLayer = (TiledMapTileLayer) gameState.gameWorld.map.getLayers().get(0);
		if (unit.getCountry() == gameState.gameWorld.level.getPlayerCountry()) {
			for (int y = 0; y < tileLayer.getHeight(); y++) {
				for (int x = 0; x < tileLayer.getWidth(); x++) {
					if (gameState.gameWorld.tileHelper.isTileEmptyOfEnemy(x, y, unit) == false &&
							unit.isTileVisibleToUnit(gameState, x, y) == true) {
						final Unit enemyUnit = gameState.gameWorld.movementLogic.getUnitAtTile(x, y);
						if (enemyUnit.spottedByPlayer == false) {
							unit.justFoundEnemy = true;
							enemyUnit.spottedByPlayer = true;
							Game.Log("NewEnemySpotted");
						}
					}
				}
			}
		}
	}
	
	/**
	 * Handles each unit whose move is not finalised and then finalises it, so calling this again
	 * skips that unit until it moves again.
	 */
	public void finaliseMoves() {
		for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
			final Unit unit = gameState.gameWorld.level.getUnits().get(i);
			if (unit.isMoveFinalized() == false) {
				// check new vc locations
				for (int vl = 0; vl < gameState.gameWorld.level.getVictoryLocations().size(); vl++) {
					final VictoryLocation vcLocation = gameState.gameWorld.level.getVictoryLocations().get(vl);
					// A distance of exactly zero means the unit stands on the location; a living
					// unit of another country takes it over.
					if (unit.isDead() == false && Vector2.dst(unit.getPosition().x, unit.getPosition().y, vcLocation.getPos().x, vcLocation.getPos().y) == 0 &&
							unit.getCountry() != vcLocation.getOwner()) {
						vcLocation.setOwner(unit.getCountry());
					}
				}
				
				// line of sight
				gameState.gameWorld.lineOfSightManager.resetUnitLOS(unit);
				
				//For each player unit, check enemy units are close enough to see
				checkNewEnemySpotted(unit);

				// attacks
				gameState.gameWorld.attackLogic.collectTargets(unit);
				
				unit.setMoveFinalized(true);
			}
		}
	}
	
	public void setPathToDestination(Unit unit, int tileX, int tileY) {
		pathFindLogic.setPathToDestination(unit, tileX, tileY);
	}
	
	/**
	 * Clamps the target onto the map, moves the unit there in a straight line regardless of
	 * terrain or enemies, and leaves it with 0 MP. The tileLayer field must already have been set
	 * by an earlier search or spotting check.
	 */
	public void retreatUnit(Unit unit, int xTile, int yTile) {
		if (xTile < 0) xTile = 0;
		if (xTile >= tileLayer.getWidth()) xTile = tileLayer.getWidth()-1;
		
		if (yTile < 0) yTile = 0;
		if (yTile >= tileLayer.getHeight()) yTile = tileLayer.getHeight()-1;
		
		pathFindLogic.setSimplePathToDestination(unit, xTile, yTile);
		
		//make move sound
		switch (unit.getMainType()) {
		case Unit.MAIN_TYPE_INFANTRY:
			Assets.playSound(Assets.marchSound);
			break;
		case Unit.MAIN_TYPE_CAVALRY:
			Assets.playSound(Assets.cavalrySound);
			break;
		case Unit.MAIN_TYPE_ARTILLERY:
			Assets.playSound(Assets.cannonMarchSound);
			break;
		default:
			Assets.playSound(Assets.marchSound);
			break;
		}
		
		unit.setPosition(xTile, yTile);

		unit.setMp(0);
		
		gameState.gameStateStage.setUnitInfoLabel(unit);
		gameState.gameWorld.movementLogic.setTilesAvailableToMoveToList(unit);
		
		unit.setMoveFinalized(false);
		
		gameState.gameWorld.attackLogic.collectTargets(unit);
	}
	
	/**
	 * Only validates the tile: it returns true when the tile is in the moveable list from the last
	 * search, and restarts the animation timer. The move itself is left to completeUnitMove.
	 */
	public boolean requestUnitMove(Unit unit, int tileX, int tileY) {
		if (movementGridsInit == false) {
			buildMovementGrids();
		}
		
		if (tileX >= 0 && tileX <= tileLayer.getWidth() &&
				tileY >= 0 && tileY <= tileLayer.getHeight()) {
			for (int i = 0; i < unit.getTilesMoveable().size(); i++) {
				if (unit.getTilesMoveable().get(i).x == tileX &&
						unit.getTilesMoveable().get(i).y == tileY) {
					gameState.resetAnimationTime();
					return true;
				}
			}
			return false;
		}
		
		return false;
	}
}
