/*
 * Works out, for each tile of the map's first layer, which other tiles it can see, and caches the
 * answer as one TileVisi per tile. Each tile's answer is computed the first time it is needed and
 * marked in tileChecked so it is not recomputed. setLineOfSightForTile builds an answer in stages:
 * forward lines to every tile, reverse lines from tiles still hidden, a flood fill that drops
 * cut-off low-ground tiles, then the four diagonal neighbours. checkLine walks each line and asks
 * the terrain and elevation checks whether to stop or skip a tile, sharing per-line counters
 * through fields.
 */
package com.brarorio.waterloo.logic;

import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;
import com.brarorio.wargameengine.Point;
import com.brarorio.waterloo.Game;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.reference.Terrain;
import com.brarorio.waterloo.state.game.GameState;

import java.lang.reflect.Array;
import java.util.ArrayList;

public class Bresenham {
	TiledMap map;
	/**
	 * True once a tile's grid has been computed; only setup clears it, so cached grids stay in use
	 * until setup runs again.
	 */
	boolean[][] tileChecked;
	/**
	 * Indexed [x][y] by viewing tile; each entry is also handed to units standing on that tile, so
	 * units on one tile share one object.
	 */
	TileVisi[][] tilesVisibleToTile;
	
	int startX, startY;
	/**
	 * Line state for checkLine; yDist is stored negated, so error = xDist + yDist starts as the
	 * difference of the two spans.
	 */
	int xDist, yDist, xStep, yStep, error;
	int nextX, nextY;
	Unit curUnit;
	int numTimesCheckLineDebug = 0;
	/**
	 * Per-line counters read by the blocking checks; checkLine zeroes them at the start of every
	 * line so one line's history never leaks into the next.
	 */
	int timesTerrainBlockedLineInARow = 0;
	int timesHighElevationBlockedLineInARow = 0;
	int timesLowElevationBlockedLineInARow = 0;
	/**
	 * Set by isElevationBlockingView to leave the current tile unmarked while the line carries on;
	 * checkLine clears it before each step.
	 */
	boolean skipPoint = false;
	Point north = new Point();
	Point south = new Point();
	Point east = new Point();
	Point west = new Point();
	
	/**
	 * Work queue for flood, cleared on each call; flood also writes the west, east, nextX and
	 * nextY fields, so it must not be run twice at once.
	 */
	ArrayList<Point> q = new ArrayList<Point>();

	public Bresenham (GameState gameState) {
		this.gameState = gameState;
		map = gameState.gameWorld.map;
	}
	
	/**
	 * Must run before anything else, since it sizes tilesVisibleToTile and tileChecked to the map.
	 * Units get their grids before every country layer from 0 to numCountries-1 is rebuilt.
	 */
	public void setup(boolean[][][] lineOfSightCountryGrid, int numCountries){
		Game.Log("Bresenham Line Algorithm working....");
		int[] dims = new int[2];
		TiledMapTileLayer tileLayer = ((TiledMapTileLayer) map.getLayers().get(0));
		dims[0] = tileLayer.getWidth(); dims[1] = tileLayer.getHeight();
		tilesVisibleToTile = (TileVisi[][]) Array.newInstance(TileVisi.class, dims);
		
		for (int x=0;x<tileLayer.getWidth();x++){
			for (int y=0;y<tileLayer.getHeight();y++){
				tilesVisibleToTile[x][y] = new TileVisi(tileLayer.getWidth(), tileLayer.getHeight());
			}
		}
		
		dims = new int[2];
		dims[0] = tileLayer.getWidth(); dims[1] = tileLayer.getHeight();
		tileChecked = (boolean[][]) Array.newInstance(boolean.class, dims);
		for (int x=0;x<tileLayer.getWidth();x++){
			for (int y=0;y<tileLayer.getHeight();y++){
				tileChecked[x][y] = false;
			}
		}
		
		// Grids are computed lazily here, so only tiles holding a living unit cost work at setup.
		for (int i=0;i<gameState.gameWorld.level.getUnits().size();i++){
			curUnit = gameState.gameWorld.level.getUnits().get(i);
			if (!curUnit.isDead()) resetVisibleTileListForUnit(curUnit, lineOfSightCountryGrid);
		}	
		
		for (int i=0;i<numCountries;i++){
			resetCountryLOS(lineOfSightCountryGrid, i);
		}
		
		Game.Log("Bresenham Line Algorithm setup() DONE! checked lines :"+numTimesCheckLineDebug);
	}
	
	void reset2dGrid(boolean[][] grid, int w, int h){
		for (int x=0;x<w;x++){
			for (int y=0;y<h;y++){
				grid[x][y] = false;
			}
		}
	}
	
	/**
	 * Does nothing for a cached tile. Each forward line starts from a cleared gridTemp, so a
	 * target counts as seen only if its own line reached and marked it; the line to the start
	 * itself marks the start, giving the flood below its seed. This pass traces width × height
	 * lines, each clearing a width × height grid.
	 */
	public void setLineOfSightForTile(final int x0, final int y0){
		if (!tileChecked[x0][y0]){
			int[] dims = new int[2];
			TiledMapTileLayer tileLayer = ((TiledMapTileLayer) map.getLayers().get(0));
			final int w = tileLayer.getWidth();
			dims[0] = w;
			final int h = tileLayer.getHeight();
			dims[1] = h;
			boolean[][] gridTemp = (boolean[][]) Array.newInstance(boolean.class, dims);
			TileVisi tileVisi = tilesVisibleToTile[x0][y0];
			for (int x1=0;x1<tileLayer.getWidth();x1++){
				for (int y1=0;y1<tileLayer.getHeight();y1++){
					reset2dGrid(gridTemp,w,h);
					checkLine(x0, y0, x1, y1, gridTemp);
					if (gridTemp[x1][y1]) {
						tileVisi.addToVisibleList(x1, y1);
					}
				}
			}
			
			
			// Reverse pass: a tile still hidden is added if a line traced from it back to the
			// start reaches the start. A start at elevation 1 gains elevation-0 tiles only this
			// way, since its forward lines leave them unmarked.
			checkBothWaysAndAdd(x0,y0,gridTemp,tileVisi);
			
			// gridTemp now serves as the flood's visited grid and afterwards holds the visible
			// tiles joined to the start by side-sharing steps.
			reset2dGrid(gridTemp,w,h);
			flood(x0,y0,gridTemp,tileVisi);
			
			//// Visible tiles not connected to the start tile are dropped when both are low ground
			final float startElevtaion = gameState.gameWorld.tileHelper.getElevtaionAtTile(x0, y0);
			for (int x=0;x<w;x++){
				for (int y=0;y<h;y++){
					if (!gridTemp[x][y] && tileVisi.isOnVisibleList(x, y)){
						// Check elevation
						final float checkElevtaion = gameState.gameWorld.tileHelper.getElevtaionAtTile(x, y);
						// Only pairs where both ends are below elevation 1 are dropped. The viewed
						// tile also records the start as excluded, so its own grid, whether cached
						// already or computed later, will not show the start.
						if (startElevtaion < 1 && checkElevtaion < 1){
							tileVisi.removeFromVisibleList(x, y);
							tilesVisibleToTile[x][y].addToDoNotIncludeList(x0, y0);
						}
					}
				}
			}
			
			// Added after the flood, so diagonal neighbours stay visible even where a line or the
			// low-ground rule hid them, unless excluded or off the map.
			addDiagonallyAdjacentTiles(x0,y0, tileVisi);
			
			tileChecked[x0][y0] = true;
		}
	}
	
	void addDiagonallyAdjacentTiles(final int x, final int y, TileVisi tileVisi){
		tileVisi.addToVisibleList(x+1, y+1);
		tileVisi.addToVisibleList(x+1, y-1);
		tileVisi.addToVisibleList(x-1, y-1);
		tileVisi.addToVisibleList(x-1, y+1);
	}
	
	/**
	 * Scanline flood fill: from each queued tile it marks a run westward from that tile and
	 * eastward from the next one, queueing any unmarked visible tile directly north or south of
	 * the run. Only tiles on tileVisi's list are entered; if the start is not on it, nothing is
	 * marked.
	 */
	void flood(int nodeX, int nodeY, boolean[][] grid, TileVisi tileVisi){
		TiledMapTileLayer tileLayer = ((TiledMapTileLayer) map.getLayers().get(0));
		final int width = tileLayer.getWidth();
		final int height = tileLayer.getHeight();
	    Point pos;
	    q.clear();
	    q.add(new Point(nodeX, nodeY));
	    while (!q.isEmpty()){
	    	// Taken from the front; a tile may be queued more than once, and the grid check below
	    	// skips repeats.
	    	pos = q.get(0);
	    	q.remove(0);
	    	if (pos.x < width && pos.x >= 0 && pos.y < height && pos.y >= 0 && tileVisi.isOnVisibleList(pos.x, pos.y)){
		        if (!grid[pos.x][pos.y]){
		            //// Find extent of span
		            west.x = pos.x;
		            west.y = pos.y;
		    		east.x = pos.x+1;
		    		east.y = pos.y;
		    		
		            //// head west
		            while (west.x < width && west.x >= 0 && west.y < height && west.y >= 0 && tileVisi.isOnVisibleList(west.x, west.y) && !grid[west.x][west.y]){
		                grid[west.x][west.y] = true;
		                //// Check for innerspans going north
		                nextX = west.x;
		                nextY = west.y+1;
		                if (nextX < width && nextX >= 0 && nextY < height && nextY >= 0 && tileVisi.isOnVisibleList(nextX, nextY) && !grid[nextX][nextY]){
		                	q.add(new Point(nextX, nextY));
		                }
		                //// Check for innerspans going south
		                nextX = west.x;
		                nextY = west.y-1;
		                if (nextX < width && nextX >= 0 && nextY < height && nextY >= 0 && tileVisi.isOnVisibleList(nextX, nextY) && !grid[nextX][nextY]){
		                	q.add(new Point(nextX, nextY));
		                }
		                
		                west.x--;
		            }
		            //// head east
		            while (east.x < width && east.x >= 0 && east.y < height && east.y >= 0 && tileVisi.isOnVisibleList(east.x, east.y) && !grid[east.x][east.y]){
		                grid[east.x][east.y] = true;
		                
		                //// Check for innerspans going north
		                nextX = east.x;
		                nextY = east.y+1;
		                if (nextX < width && nextX >= 0 && nextY < height && nextY >= 0 && tileVisi.isOnVisibleList(nextX, nextY) && !grid[nextX][nextY]){
	                		q.add(new Point(nextX, nextY));
		                }
		                //// Check for innerspans going south
		                nextX = east.x;
		                nextY = east.y-1;
		                if (nextX < width && nextX >= 0 && nextY < height && nextY >= 0 && tileVisi.isOnVisibleList(nextX, nextY) && !grid[nextX][nextY]){
		                	q.add(new Point(nextX, nextY));
		                }
		                
		                east.x++;
		            }
		            
		        }
	    	}
	    }
	}
	void checkBothWaysAndAdd(int x0, int y0, boolean[][] grid, TileVisi tileVisi){
		TiledMapTileLayer tileLayer = ((TiledMapTileLayer) map.getLayers().get(0));
		final int w = tileLayer.getWidth();
		final int h = tileLayer.getHeight();
		for (int x1=0;x1<w;x1++){
			for (int y1=0;y1<h;y1++){
				// Tiles already visible are not retraced; the grid is cleared per line so
				// grid[x0][y0] is true only when this line reached the start.
				if (!tileVisi.isOnVisibleList(x1, y1)){
					reset2dGrid(grid,w,h);
					checkLine(x1, y1, x0, y0, grid);
					if (grid[x0][y0]){
						tileVisi.addToVisibleList(x1, y1);
					}
				}
			}
		}
		
	}
	
	/**
	 * Positions are truncated to tile indices, so a unit at (3.7, 5.2) uses tile (3,5). The unit
	 * receives the cached TileVisi itself, so later edits to it, such as exclusions made while
	 * another tile is computed, show through to the unit.
	 */
	public void resetVisibleTileListForUnit(Unit unit, boolean[][][] lineOfSightCountryGrid){
		if (!unit.isDead()){
			Vector2 unitPos = unit.getPosition();
			int x = (int) unitPos.x;
			int y = (int) unitPos.y;
				if (!tileChecked[x][y]) this.setLineOfSightForTile(x, y); // lazy update
			unit.setLineOfSight(tilesVisibleToTile[x][y]);
		}
	}
	
	/**
	 * Clears the country's layer, then ORs in every tile each living unit of that country reports
	 * as visible; a country with no living units ends with an empty layer.
	 */
	public void resetCountryLOS(boolean[][][] lineOfSightCountryGrid, int country){
		TiledMapTileLayer tileLayer = ((TiledMapTileLayer) map.getLayers().get(0));
		for (int x=0;x<tileLayer.getWidth();x++){
			for (int y=0;y<tileLayer.getHeight();y++){
				lineOfSightCountryGrid[country][x][y] = false;
			}
		}
		for (int i=0;i<gameState.gameWorld.level.getUnits().size();i++){
			curUnit = gameState.gameWorld.level.getUnits().get(i);
			if (!curUnit.isDead() && curUnit.getCountry() == country){
				for (int xi=0;xi<tileLayer.getWidth();xi++){
					for (int yi=0;yi<tileLayer.getHeight();yi++){
						if (curUnit.isTileVisibleToUnit(gameState, xi, yi)){
							lineOfSightCountryGrid[curUnit.getCountry()][xi][yi] = true;
						}
					}
				}
			}
		}
	}
	
	void checkLineOLD(int x, int y, int x1, int y1, boolean[][] grid){
		int x0 = x;
		int y0 = y;
		timesTerrainBlockedLineInARow = 0;
		timesHighElevationBlockedLineInARow = 0;
		timesLowElevationBlockedLineInARow = 0;
	    int startX = x0; int startY = y0;
	    int dx =  Math.abs(x1-x0);
	    int dy =  Math.abs(y1-y0);
	    int sx, sy, e2;
	    if (x0 < x1){ sx = 1; } else { sx = -1; }
	    if (y0 < y1){ sy = 1; } else { sy = -1; }
	    int err = dx-dy;
	    while(true){
	    	skipPoint = false;
	    	if (y0==startY && x0==startX){
	    		if (!skipPoint && !grid[x0][y0]) grid[x0][y0] = true;
	    	} else {
	    		return;
	    	}
	    	if (x0==x1 && y0==y1) break;
	    	e2 = 2*err;
	        if (e2 > -dy){ err = err - dy; x0  = x0 + sx; }
	        if (e2 < dx) { err = err + dx; y0  = y0 + sy; }
	    }
	}
	
	/**
	 * Marks the start, then moves one axis per step toward (x1,y1), so the path is 4-connected
	 * with no diagonal moves. Example (0,0) to (2,1): xDist 2, yDist -1, error 1; steps go to
	 * (1,0), (1,1), (2,1). A blocking tile ends the walk before being marked; a skipped tile stays
	 * unmarked while the walk continues.
	 */
	void checkLine(int x0, int y0, int x1, int y1, boolean[][] grid) {
		numTimesCheckLineDebug++;
	    timesTerrainBlockedLineInARow = 0;
	    timesHighElevationBlockedLineInARow = 0;
	    timesLowElevationBlockedLineInARow = 0;
	    
	    startX = x0; startY = y0;
	    xDist =  Math.abs(x1-x0);
	    yDist = -Math.abs(y1-y0);
	    xStep = (x0 < x1) ? 1 : -1;
	    yStep = (y0 < y1) ? 1 : -1;
	    error = xDist + yDist;

	    grid[x0][y0] = true;
	    while (x0!=x1 || y0!=y1){
	    	skipPoint = false;
	    	// Equivalent to 4*error > xDist + yDist; ties step along y.
	    	if (2*error-yDist > xDist-2*error) { error += yDist; x0 += xStep; }
	        else							   { error += xDist; y0 += yStep; }
	        if ((y0!=startY || x0!=startX) && (isTerrainBlockingView(startX, startY, x0, y0) || isElevationBlockingView(startX, startY, x0, y0))){
	        	break;
	        }
	        if (!skipPoint && !grid[x0][y0]) grid[x0][y0] = true;
	    }
	}
	
	/**
	 * Only tiles at or above the start's elevation take part. The first tree, village or farmhouse
	 * among them is counted but still seen; after that every such tile, whatever its terrain,
	 * blocks. Tiles lower than the start neither block nor count.
	 */
	boolean isTerrainBlockingView(int x0, int y0, int x, int y){
		// Blocking terrain stops the line on the tile after it
		boolean blocked = false;
		TileHelper tileHelper = gameState.gameWorld.tileHelper;
		if (tileHelper.getElevtaionAtTile(x, y) >= tileHelper.getElevtaionAtTile(x0, y0)){
			
			if (timesTerrainBlockedLineInARow > 0) {
				blocked = true;
			} else {
				switch(tileHelper.getTerrainAtTile(x, y)) {
					case Terrain.TREES:
						timesTerrainBlockedLineInARow++;
						break;
					case Terrain.VILLAGE:
						timesTerrainBlockedLineInARow++;
						break;
					case Terrain.FARMHOUSE:
						timesTerrainBlockedLineInARow++;
						break;
				}
				
			}
			
		}
		return blocked;
	}
	
	/**
	 * Only start elevations 0 and 1 are handled; any other start elevation never blocks here. From
	 * 0, the first elevation-1 tile is counted and still seen, and the next tile of any elevation
	 * blocks. From 1, each elevation-0 tile sets skipPoint and stays unmarked without stopping the
	 * line.
	 */
	boolean isElevationBlockingView(int x0, int y0, int x, int y){
		boolean blocked = true;
		TileHelper tileHelper = gameState.gameWorld.tileHelper;
		int startElevation = tileHelper.getElevtaionAtTile(x0, y0);
		int terrainElevation = tileHelper.getElevtaionAtTile(x, y);
		
		if (startElevation == 0){ // LOW ELEVATION
			if (timesHighElevationBlockedLineInARow > 0) {
				return blocked;
			}
			if (terrainElevation == 1){
				timesHighElevationBlockedLineInARow++;
			}
		}
		if (startElevation == 1 && terrainElevation == 0){ // High elevation checking level ground
			timesLowElevationBlockedLineInARow++;
			if (timesLowElevationBlockedLineInARow  > 0) skipPoint = true;
		}
		return false;
	}

	
	
	
	/**
	 * Two width × height grids for one viewing tile: tiles it sees and tiles it must never see.
	 * Exclusion wins, since adding refuses excluded tiles and excluding clears the tile first.
	 */
	public class TileVisi {
		int mapWidth, mapHeight;
		boolean[][] tilesVisibleToTile;
		boolean[][] tilesDoNotInclude;
		
		public TileVisi(int mapWidth, int mapHeight){
			this.mapHeight = mapHeight;
			this.mapWidth = mapWidth;
			reset();
		}

		void reset(){
			int[] dims = new int[2];
			dims[0] = mapWidth; dims[1] = mapHeight;
			tilesVisibleToTile = (boolean[][]) Array.newInstance(boolean.class, dims);
			
			dims = new int[2];
			dims[0] = mapWidth; dims[1] = mapHeight;
			tilesDoNotInclude = (boolean[][]) Array.newInstance(boolean.class, dims);
			for (int x=0;x<mapWidth;x++){
				for (int y=0;y<mapHeight;y++){
					tilesVisibleToTile[x][y] = false;	
					tilesDoNotInclude[x][y] = false;	
				}
			}
		}
		
		/**
		 * Returns the live grid rather than a copy, so callers read the cache directly.
		 */
		boolean[][] getGrid(){
			return tilesVisibleToTile;
		}
		public void addToVisibleList(int x, int y){
			// Out-of-map coordinates are ignored, which lets addDiagonallyAdjacentTiles pass
			// neighbours of edge tiles.
			if (x>=0 && y>=0 && y < mapHeight && x < mapWidth && tilesVisibleToTile[x][y] == false){
				if (tilesDoNotInclude[x][y] == false){
					tilesVisibleToTile[x][y] = true;
				}
			}
		}
		//// Special list usually for high ground
		public void addToDoNotIncludeList(int x, int y){
			if (tilesDoNotInclude[x][y] == false){
				removeFromVisibleList(x,y);
				tilesDoNotInclude[x][y] = true;
			}
		}
		/**
		 * Unlike addToVisibleList, this and the methods beside it do no bounds check, so
		 * coordinates must lie inside the map.
		 */
		public void removeFromVisibleList(int x, int y){
			if (tilesVisibleToTile[x][y] == true){
				tilesVisibleToTile[x][y] = false;
			}
		}

		public boolean isOnVisibleList(int x, int y){
			return tilesVisibleToTile[x][y];
		}
		
	}
	
	GameState gameState;
	
	
}
