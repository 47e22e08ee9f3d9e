package com.brarorio.waterloo.ai;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.brarorio.wargameengine.Point;
import com.brarorio.waterloo.ai.entities.General;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.state.game.GameState;

/**
 * Splits the map into the AI's 5x5 grid of cells, indexed [x][y]. The last row and column take
 * the tiles left over when the map size does not divide by 5.
 */
public class GridOHelper {

    public static final int GRID_SIZE = 5;

    GameState gameState;
    GridAi[][] grid;

    public GridOHelper(GameState gameState, General general) {
        this.gameState = gameState;
    }

    /**
     * Call before the other methods except isGridBuilt, which reports whether it has run.
     */
    public void buildGrid() {
        TiledMapTileLayer layer = (TiledMapTileLayer) gameState.gameWorld.map.getLayers().get(0);
        // Whole-number division. A 23-wide layer gives cellW 4, and the last column takes 23 - 16
        // = 7. A layer under 5 wide gives cellW 0: every column starts at 0 and only the last has
        // width.
        int cellW = layer.getWidth() / GRID_SIZE;
        int cellH = layer.getHeight() / GRID_SIZE;
        grid = new GridAi[GRID_SIZE][GRID_SIZE];
        for (int gx = 0; gx < GRID_SIZE; gx++) {
            for (int gy = 0; gy < GRID_SIZE; gy++) {
                int w = gx == GRID_SIZE - 1 ? layer.getWidth() - gx * cellW : cellW;
                int h = gy == GRID_SIZE - 1 ? layer.getHeight() - gy * cellH : cellH;
                grid[gx][gy] = new GridAi(gx * cellW, gy * cellH, w, h, gx, gy);
            }
        }
    }

    public boolean isGridBuilt() {
        return grid != null;
    }

    public GridAi[][] getGrid() {
        return grid;
    }

    /**
     * Picks the last cell whose corner is not past the tile. Tiles before 0 fall in cell 0, tiles
     * past the map in cell 4.
     */
    public Point getGridPositionForTile(int tileX, int tileY) {
        int gx = 0;
        int gy = 0;
        for (int i = 0; i < GRID_SIZE; i++) {
            // Cells in one column share x and cells in one row share y, so row 0 and column 0
            // suffice.
            if (tileX >= grid[i][0].upperLeftCoord.x) gx = i;
            if (tileY >= grid[0][i].upperLeftCoord.y) gy = i;
        }
        return new Point(gx, gy);
    }

    /**
     * True when no living enemy of the unit stands in the cell, or the cell is off the grid.
     */
    public boolean isGridEmptyOfEnemy(int gx, int gy, Unit unit) {
        if (gx < 0 || gy < 0 || gx >= GRID_SIZE || gy >= GRID_SIZE) {
            return true;
        }
        GridAi cell = grid[gx][gy];
        // Stops at the first tile holding an enemy.
        for (int x = cell.upperLeftCoord.x; x < cell.upperLeftCoord.x + cell.w; x++) {
            for (int y = cell.upperLeftCoord.y; y < cell.upperLeftCoord.y + cell.h; y++) {
                if (!gameState.gameWorld.tileHelper.isTileEmptyOfEnemy(x, y, unit)) {
                    return false;
                }
            }
        }
        return true;
    }
}
