/*
 * Owns the per-country visibility grid and a Bresenham that computes and caches per-tile sight,
 * and answers visibility questions from both. setup must run first: it sizes the country grid as
 * countries × width × height and has Bresenham fill it. Tile-to-tile queries compute a tile's grid
 * on first use; country queries read the stored grid, which changes only through setup or
 * resetUnitLOS.
 */
package com.brarorio.waterloo.logic;

import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.reference.Country;
import com.brarorio.waterloo.state.game.GameState;

import java.lang.reflect.Array;

public class LineOfSightManager {
	GameState gameState;
	Bresenham bresenham;
	boolean[][][] lineOfSightCountryGrid; // [country][x][y] is seen
	TiledMap map;
	
	public LineOfSightManager(GameState gameState) {
		this.gameState = gameState;
		map = gameState.gameWorld.map;
		bresenham = new Bresenham(gameState);
	}

	public void setup() {
		int[] dims = new int[3];
		dims[0] = Country.NUM_COUNTRIES;
		TiledMapTileLayer tileLayer = ((TiledMapTileLayer) map.getLayers().get(0));
		dims[1] = tileLayer.getWidth(); dims[2] = tileLayer.getHeight();
		
		lineOfSightCountryGrid = (boolean[][][]) Array.newInstance(boolean.class, dims);
		
		for (int c=0;c<Country.NUM_COUNTRIES;c++){
			for (int x=0;x<tileLayer.getWidth();x++){
				for (int y=0;y<tileLayer.getHeight();y++){
					lineOfSightCountryGrid[c][x][y] = false;
				}
			}
		}
		
		bresenham.setup(lineOfSightCountryGrid, Country.NUM_COUNTRIES);
	}
	
	/**
	 * Refreshes the unit's grid from its current tile, then rebuilds only that unit's country
	 * layer.
	 */
	public void resetUnitLOS(Unit unit){
		bresenham.resetVisibleTileListForUnit(unit, lineOfSightCountryGrid);
		bresenham.resetCountryLOS(lineOfSightCountryGrid, unit.getCountry());
	}

	public boolean[][] getTilesVisibleToTileList(int x, int y){
		if (!bresenham.tileChecked[x][y]) bresenham.setLineOfSightForTile(x, y);
		return bresenham.tilesVisibleToTile[x][y].getGrid();
	}
	
	public boolean isTileVisibleToCountry(int country, int x, int y){
		 return lineOfSightCountryGrid[country][x][y];
	}
	
	public boolean isTileVisibleToUnit(Unit unit, int x, int y){
		 return unit.isTileVisibleToUnit(gameState, x, y);
	}
	
	public boolean isTileVisibleToTile(int x0, int y0, int x1, int y1){
		if (!bresenham.tileChecked[x0][y0]) bresenham.setLineOfSightForTile(x0, y0);
		return bresenham.tilesVisibleToTile[x0][y0].isOnVisibleList(x1, y1);
	}
	
	
}
