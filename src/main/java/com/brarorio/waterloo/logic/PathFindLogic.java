/*
 * Finds routes for a unit across the tile grid and stores them as the unit's path to its
 * destination, ready for animation. setPathToDestination runs an A* search over the four
 * orthogonal neighbours, using each tile's MP cost as step cost and unit.distances as the
 * estimate. It then walks parent links back from the target and reverses them.
 * setSimplePathToDestination instead builds a straight route with no cost or enemy checks. The
 * open and closed lists are fields, rebuilt on each search.
 */
package com.brarorio.waterloo.logic;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.state.game.GameState;

import java.util.ArrayList;

public class PathFindLogic {
	GameState gameState;
	TiledMapTileLayer tileLayer;
	
	/**
	 * Squares already expanded and squares waiting to be expanded; both are rebuilt at the start
	 * of every A* search.
	 */
	ArrayList <PathFindSquare> closeList;
	ArrayList <PathFindSquare> openList;
	
	public PathFindLogic(GameState gameState, TiledMapTileLayer tileLayer) {
		this.gameState = gameState;
		this.tileLayer = tileLayer;
	}
	
	/**
	 * Fills the unit's path from its current tile to (tileX, tileY), starting with the unit's own
	 * tile. The loop runs until the destination square is closed.
	 */
	public void setPathToDestination(Unit unit, int tileX, int tileY) {
		int x = (int) unit.getPosition().x;
		int y = (int) unit.getPosition().y;
		final int x2 = tileX;
		final int y2 = tileY;
		PathFindSquare[][] grid = new PathFindSquare[tileLayer.getWidth()][tileLayer.getHeight()];
		
		for (int i = 0; i < tileLayer.getWidth(); i++) {
			for (int j = 0; j < tileLayer.getHeight(); j++) {
				grid[i][j] = new PathFindSquare();
			}
		}
		
		openList = new ArrayList<PathFindSquare>();
		closeList = new ArrayList<PathFindSquare>();
		
		grid[x][y].setStartSquare(x, y, unit, x2, y2);
		openList.add(grid[x][y]);
		
		// currentSquare must always be the open square at (x, y), because it is the one moved to
		// the closed list after each expansion.
		PathFindSquare currentSquare = openList.get(0);
		
		//main loop
		while (grid[x2][y2].isClosed == false) {
			
			//check squares around currentsquare
			//STAGE0 test left of (gx, gy)
			int testX = x-1;
			// If the current tile holds an enemy, or the neighbour is already closed, the
			// neighbour is closed instead of tested; so from an enemy-held tile the search spreads
			// no further.
			int testY = y;
			
			if (testX >= 0 && 
					gameState.gameWorld.tileHelper.isTileEmptyOfEnemy(x, y, unit) == true &&
					grid[testX][testY].isClosed == false) {
				if (grid[testX][testY].test(testX, testY, grid[x][y], gameState.gameWorld.tileHelper.getMPAtTile(testX, testY, unit), unit, x2, y2) == true ) {
					if (isOnOpenList(testX, testY) == false) {
						openList.add(grid[testX][testY]);
					}
				}
			} else {
				if (testX >= 0) {
					grid[testX][testY].isClosed = true;
				}
			}
			
			//STAGE1 test right of (gx, gy)
			testX = x+1;
			testY = y;
			
			if (testX <= tileLayer.getWidth()-1 && 
					gameState.gameWorld.tileHelper.isTileEmptyOfEnemy(x, y, unit) == true &&
					grid[testX][testY].isClosed == false) {
				if (grid[testX][testY].test(testX, testY, grid[x][y], gameState.gameWorld.tileHelper.getMPAtTile(testX, testY, unit), unit, x2, y2) == true ) {
					if (isOnOpenList(testX, testY) == false) {
						openList.add(grid[testX][testY]);
					} 
				}
			} else {
				if (testX <= tileLayer.getWidth()-1) {
					grid[testX][testY].isClosed = true;
				}
			}
			
			//STAGE2 test top of (gx, gy)
			testX = x;
			testY = y+1;
			
			if (testY <= tileLayer.getHeight()-1 &&
					gameState.gameWorld.tileHelper.isTileEmptyOfEnemy(x, y, unit) == true &&
					grid[testX][testY].isClosed == false) {
				if (grid[testX][testY].test(testX, testY, grid[x][y], gameState.gameWorld.tileHelper.getMPAtTile(testX, testY, unit), unit, x2, y2) == true ) {
					if (isOnOpenList(testX, testY) == false) {
						openList.add(grid[testX][testY]);
					} 
				}
			} else {
				if (testY <= tileLayer.getHeight()-1) {
					grid[testX][testY].isClosed = true;
				}
			}
			
			//STAGE3 test bottom of (gx, gy)
			testX = x;
			testY = y-1;
			
			if (testY >= 0 &&
					gameState.gameWorld.tileHelper.isTileEmptyOfEnemy(x, y, unit) == true &&
					grid[testX][testY].isClosed == false) {
				if (grid[testX][testY].test(testX, testY, grid[x][y], gameState.gameWorld.tileHelper.getMPAtTile(testX, testY, unit), unit, x2, y2) == true ) {
					if (isOnOpenList(testX, testY) == false) {
						openList.add(grid[testX][testY]);
					} 
				}
			} else {
				if (testY >= 0) {
					grid[testX][testY].isClosed = true;
				}
			}
			
            // The expanded square moves from the open list to the closed list, so the destination
            // check ends the loop once the target itself has been expanded.
            openList.remove(currentSquare);
            closeList.add(currentSquare);
            grid[x][y].isOpen = false;
            grid[x][y].isClosed = true;
            
            /*what is the next square?*/
            int lowestF = 9999;
            // Picks the open square with the lowest f; on ties the earlier one in the list wins
            // because the comparison is strict. A square with f of 9999 or more is never picked.
            for (int i = 0; i < openList.size(); i++) {
            	final PathFindSquare square = openList.get(i);
            	if (square.f < lowestF) {
            		// The destination is taken even with an enemy on it, so the search can close it.
            		if (gameState.gameWorld.tileHelper.isTileEmptyOfEnemy(square.x, square.y, unit) || (square.x == x2 && square.y == y2)) {
	            		x = square.x;
	            		y = square.y;
	            		lowestF = square.f;
	            		currentSquare = square;
            		}
            	}
            }
		}
		
		//We've found the target square x2,y2 now lets work out how we got it
		final ArrayList <Vector2> path = new ArrayList<Vector2>();
		// Backtracks from the target through parent coordinates until it reaches the unit's tile,
		// so this path runs target-first.
		x = x2;
		y = y2;
		int lastx = x;
		int lasty = y;
		path.add(new Vector2(x,y));
		while (x != (int)unit.getPosition().x || y != (int)unit.getPosition().y) {
			x = grid[lastx][lasty].parentSquareX;
			y = grid[lastx][lasty].parentSquareY;
			path.add(new Vector2(x,y));
			lastx = x;
			lasty = y;
		}
		
		unit.getPathToDestination().clear();
		unit.currPointOnPathToDest = 0;
		unit.moveRendering = true;
		
		// Reversed into the unit's list so index 0 is the starting tile, which matches
		// currPointOnPathToDest being reset to 0.
		for (int i = path.size()-1; i > -1; i--) {
			unit.getPathToDestination().add(path.get(i));
		}
		
	}
	
	/**
	 * Linear search by coordinates, so a square is added to the open list only once.
	 */
	private boolean isOnOpenList(int testX, int testY) {
		PathFindSquare p;
		for (int i = 0; i < openList.size(); i++) {
			p = openList.get(i);
			if (p.x == testX && p.y == testY) {
				return true;
			} 
		} 
		return false;
	}
	
	/**
	 * Example: from (2,3) to (4,2) the path is (2,3), (3,3), (4,3), (4,2). The start tile is
	 * included and the unit's position is not changed here.
	 */
	public void setSimplePathToDestination(Unit unit, int tileX, int tileY) {
		final int x = (int) unit.getPosition().x;
		final int y = (int) unit.getPosition().y;
		final int x2 = tileX;
		final int y2 = tileY;
		
		unit.getPathToDestination().clear();
		
		//straight path: step along x first, then along y
		unit.getPathToDestination().add(new Vector2(x,y));
		unit.currPointOnPathToDest = 0;
		unit.moveRendering = true;
		
		int tx = x;
		int ty = y;
		
		while (tx != x2 || ty != y2) {
			if (tx < x2) {
				tx++;
			} else if (tx > x2) {
				tx--;
			} else if (ty > y2) {
				ty--;
			} else if (ty < y2) {
				ty++;
			}
			unit.getPathToDestination().add(new Vector2(tx, ty));
		}
		
	}
}
