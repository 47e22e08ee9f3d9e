/*
 * Answers map and unit queries for the game logic, reading tile properties from every tile layer
 * of gameState's map and scanning the level's unit list on each call. getTerrainAtTile merges the
 * "terrain" properties of all layers at a tile into one Terrain value, and getMPAtTile turns that
 * value into a movement cost. Elevation and bounds come from the map alone. The closest-unit and
 * empty-tile queries depend only on unit positions and countries, so they reflect the unit list at
 * the moment of the call.
 */
package com.brarorio.waterloo.logic;

import com.badlogic.gdx.maps.MapProperties;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.reference.Country;
import com.brarorio.waterloo.reference.Terrain;
import com.brarorio.waterloo.state.game.GameState;

public class TileHelper {

	GameState gameState;

	public TileHelper (GameState gameState) {
		this.gameState = gameState; 
	}

	/**
	 * Costs depend on the merged terrain and, for stream and trees, on whether the unit is
	 * artillery. With a null unit, unitType stays 0 and is compared against the artillery type
	 * like any other value. A terrain matching no case leaves the cost at 0.
	 */
	public int getMPAtTile (int xTile, int yTile, Unit unit) {
		int mp = 0;
		int unitType = 0;

		if (unit != null) {
			unitType = unit.getMainType();
		}

		switch (getTerrainAtTile(xTile, yTile)) {
		case Terrain.STREAM : {
			if (unitType == Unit.MAIN_TYPE_ARTILLERY) mp = Terrain.STREAM_MP_ARTILLERY; else mp = Terrain.STREAM_MP;
			break;
		}
		case Terrain.TREES : {
			if (unitType == Unit.MAIN_TYPE_ARTILLERY) mp = Terrain.TREES_MP_ARTILLERY; else mp = Terrain.TREES_MP;
			break;
		}
		case Terrain.VILLAGE : {
			if (unitType == Unit.MAIN_TYPE_ARTILLERY) mp = Terrain.VILLAGE_MP; else mp = Terrain.VILLAGE_MP;
			break;
		}
		case Terrain.FARMHOUSE : {
			if (unitType == Unit.MAIN_TYPE_ARTILLERY) mp = Terrain.FARMHOUSE_MP; else mp = Terrain.FARMHOUSE_MP;
			break;
		}
		case Terrain.GRASS : {
			mp = Terrain.GRASS_MP;
			break;
		}
		case Terrain.RIVER: {
			mp = Terrain.RIVER_MP;
			break;
		}
		case Terrain.BRIDGE : {
			mp = Terrain.BRIDGE_MP;
			break;
		}
		}
		return mp;
	}
	
	/**
	 * Layers are scanned from index 0 upward, and the first layer whose cell has elevation "1" or
	 * "2" decides the result. Any other elevation value is passed over and the scan goes on. Empty
	 * cells and non-tile layers are skipped, and the result is 0 when nothing matches.
	 */
	public int getElevtaionAtTile (int xTile, int yTile) {
		for (int i = 0; i < gameState.gameWorld.map.getLayers().getCount(); i++) {
			if (gameState.gameWorld.map.getLayers().get(i) instanceof TiledMapTileLayer) {
				MapProperties mapProperties;
				
				TiledMapTileLayer layer = ((TiledMapTileLayer) gameState.gameWorld.map.getLayers().get(i));
				if (layer.getCell(xTile, yTile) != null) {
					mapProperties = layer.getCell(xTile, yTile).getTile().getProperties();
					if (mapProperties.containsKey("elevation")) {

						// we hit an elevation tile
						if (mapProperties.get("elevation").toString().contentEquals("1")) return 1;
						if (mapProperties.get("elevation").toString().contentEquals("2")) return 2;
					}
				}
			}
		}
		return 0;
	}

	/**
	 * Layer order matters. Bridge, village, "Farmhouse" (matched case-sensitively) and trees
	 * return from the first layer that has them. Water and river only set flags, so a later layer
	 * can still override them. For example, "water" on layer 0 and "trees" on layer 1 give TREES.
	 * If no layer returns early, stream beats river and river beats grass, so "river" then "water"
	 * gives STREAM.
	 */
	public int getTerrainAtTile (int xTile, int yTile) {
		boolean tileContainsStream = false;
		boolean tileContainsRiver = false;
		for (int i = 0; i < gameState.gameWorld.map.getLayers().getCount(); i++) {
			if (gameState.gameWorld.map.getLayers().get(i) instanceof TiledMapTileLayer) {
				MapProperties mapProperties;

				TiledMapTileLayer layer = ((TiledMapTileLayer) gameState.gameWorld.map.getLayers().get(i));
				if (layer.getCell(xTile, yTile) != null) {
					mapProperties = layer.getCell(xTile, yTile).getTile().getProperties();
					if (mapProperties.containsKey("terrain")) {

						// a bridge overrides any water below it: return early
						if (mapProperties.get("terrain").toString().contentEquals("bridge")) return Terrain.BRIDGE;

						// set flags for water terrain types
						if (mapProperties.get("terrain").toString().contentEquals("water")) tileContainsStream = true;
						if (mapProperties.get("terrain").toString().contentEquals("river")) tileContainsRiver = true;
						if (mapProperties.get("terrain").toString().contentEquals("village")) return Terrain.VILLAGE;
						if (mapProperties.get("terrain").toString().contentEquals("Farmhouse")) return Terrain.FARMHOUSE;
						if (mapProperties.get("terrain").toString().contentEquals("trees")) return Terrain.TREES;
					}
				}
			}
		}
		if (tileContainsStream) {
			return Terrain.STREAM;
		} else {
			if (tileContainsRiver) {
				return Terrain.RIVER;
			} else {
				return Terrain.GRASS; 
			}
		}
	}

	/**
	 * Flips a y value between a top-left and a bottom-left origin. For mapHeight 20, yTile 0 gives
	 * 19 and yTile 19 gives 0, so applying it twice returns the input.
	 */
	public static float showInTileCoords (float yTile, float mapHeight) {
		// SHOWING: to show in tile coords, we just need to count the difference with 0,0 from bottom left,
		// (not top left) so we take away from the maps height to get the correct height!
		return mapHeight-yTile-1;
	}

	public int convertCamYtoTileCoords2 (int yTile) {
		return yTile;
	}

	/**
	 * The casts truncate toward zero, so (3.7, 2.2) prints as "(3,2)".
	 */
	public String convertToTileCoordsString (Vector2 vector2) {
		return convertToTileCoordsString((int) vector2.x, (int) vector2.y);
	}
	
	public String convertToTileCoordsString (int xTile, int yTile) {
		return "(" + xTile + "," +yTile+")";
	}

	public int convertTiledYtoCamCoords2 (int yTile) {
		return yTile;
	}
	
	public int convertYTEST (int yTile) {
		return yTile;
	}

	/**
	 * Only the four orthogonal neighbours count. Diagonal tiles and the tile itself give false.
	 */
	boolean isTileAdjacent (Vector2 curPos, int tileX, int tileY) {
		if (
				(curPos.x-1 == tileX) && (curPos.y == tileY) ||
				(curPos.x+1 == tileX) && (curPos.y == tileY) ||
				(curPos.x == tileX) && (curPos.y+1 == tileY) ||
				(curPos.x == tileX) && (curPos.y-1 == tileY)
				) {
			return true;
		}
		return false;
	}

	/**
	 * Distances start at 99, so only units closer than 99 can be picked, and null is returned when
	 * none is. The comparison is strict, so on a tie the earliest unit in list order is kept.
	 */
	public Unit closestFriendlyUnitToTile (int tileX, int tileY, int country) {
		int bestdis = 99;
		Unit closestUnit = null;
		Unit unit;

		for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
			unit = gameState.gameWorld.level.getUnits().get(i);
			if (unit.getCountry() == country) {
				int dis = unit.distances((int) unit.getPosition().x, (int) unit.getPosition().y, tileX, tileY);
				if (dis < bestdis) {
					bestdis = dis;
					closestUnit = unit;
				}
			} 
		}
		return closestUnit;
	}

	/**
	 * Uses the same scan as closestFriendlyUnitToTile but returns only the distance. It returns 99
	 * when no unit of that country is closer, so callers can read 99 as "none found".
	 */
	public int closestFriendlyDistanceToTile (int tileX, int tileY, int country) {
		int bestdis = 99;
		Unit unit;

		for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
			unit = gameState.gameWorld.level.getUnits().get(i);
			if (unit.getCountry() == country) {
				int dis = unit.distances((int) unit.getPosition().x, (int) unit.getPosition().y, tileX, tileY);
				if (dis < bestdis) {
					bestdis = dis;
				}
			} 
		}
		return bestdis;
	}

	/**
	 * Picks units for which Country.isEnemy(country, unitCountry) holds. As with the friendly
	 * version, it returns null when no enemy is closer than 99.
	 */
	public Unit closestEnemyUnitToTile (int tileX, int tileY, int country) {
		int bestdis = 99;
		Unit closestUnit = null;
		Unit unit;

		for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
			unit = gameState.gameWorld.level.getUnits().get(i);
			if (Country.isEnemy(country, unit.getCountry())) { // enemy
				int dis = unit.distances((int) unit.getPosition().x, (int) unit.getPosition().y, tileX, tileY);
				
				if (dis < bestdis) {
					bestdis = dis;
					closestUnit = unit;

				}
			} 
		}
		return closestUnit;
	}

	/**
	 * Returns 99 when no enemy is closer than 99.
	 */
	public int closestEnemyDistanceToTile (int tileX, int tileY, int country) {
		int bestdis = 99;
		Unit unit;

		for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
			unit = gameState.gameWorld.level.getUnits().get(i);
			if (Country.isEnemy(country, unit.getCountry())) { // enemy
				int dis = unit.distances((int) unit.getPosition().x, (int) unit.getPosition().y, tileX, tileY);
				if (dis < bestdis) {
					bestdis = dis;
				}
			} 
		}
		return bestdis;
	}

	/**
	 * Any unit whose position equals the tile exactly makes it occupied, with no check for dead
	 * units.
	 */
	public boolean isTileEmpty (int tileX, int tileY) {
		Unit unit;
		for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
			unit = gameState.gameWorld.level.getUnits().get(i);
			if (unit.getPosition().x == tileX && unit.getPosition().y == tileY) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Only living units that usersUnit.isEnemy reports count, so usersUnit must not be null.
	 */
	public boolean isTileEmptyOfEnemy (int tileX, int tileY, Unit usersUnit) {
		Unit unit;
		for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
			unit = gameState.gameWorld.level.getUnits().get(i);

			if (usersUnit.isEnemy(unit)) { // enemy
				if (!unit.isDead()) {
					if (unit.getPosition().x == tileX && unit.getPosition().y == tileY) {
						return false;
					}
				}
			}
		}
		// Tile is empty of enemy units
		return true;
	}

	/**
	 * Checks the tile and its four orthogonal neighbours and stops at the first occupied one.
	 * Neighbours off the map hold no unit, so they count as empty.
	 */
	public boolean isAdjacentTilesAndThisTileEmptyOfEnemy (int tileX, int tileY, Unit usersUnit) {
		return isTileEmptyOfEnemy(tileX, tileY, usersUnit) &&
		isTileEmptyOfEnemy(tileX, tileY+1, usersUnit) &&
		isTileEmptyOfEnemy(tileX+1, tileY, usersUnit) &&
		isTileEmptyOfEnemy(tileX, tileY-1, usersUnit) &&
		isTileEmptyOfEnemy(tileX-1, tileY, usersUnit);
	}

	/**
	 * Bounds come from layer 0, which must be a TiledMapTileLayer or the cast throws. For a width
	 * of 20, x = 19 is inside and x = 20 is not.
	 */
	public boolean isInBounds (int xTile_shown, int yTile_shown) {
		TiledMapTileLayer layer = ((TiledMapTileLayer) gameState.gameWorld.map.getLayers().get(0)); // TODO: only need to get this once at start of game..?
		// test if the tile position is within the map boundaries
		if (xTile_shown >= 0 && xTile_shown < layer.getWidth() && yTile_shown >= 0 && yTile_shown < layer.getHeight()) {
			return true;
		}
		return false;
	}

}
