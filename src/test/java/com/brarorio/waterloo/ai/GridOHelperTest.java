/*
 * Checks how the AI grid helper splits the battle map into a five-by-five grid of cells and how it
 * judges whether a cell holds an enemy, using battle "2" from the British side and the French
 * general. Each test builds the grid before it queries it. Every check runs on the game thread
 * through GameHarness.run.
 */
package com.brarorio.waterloo.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.brarorio.wargameengine.Point;
import com.brarorio.waterloo.GameHarness;
import com.brarorio.waterloo.ai.entities.General;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.state.game.GameState;
import org.junit.Test;

public class GridOHelperTest {

    /**
     * Formats a tile's grid cell as "x,y", so each assertion compares one string.
     */
    static String cell(GridOHelper grid, int tileX, int tileY) {
        Point p = grid.getGridPositionForTile(tileX, tileY);
        return p.x + "," + p.y;
    }

    @Test
    public void tilesFallInFiveByFiveCellsWithTheRemainderInTheLastRowAndColumn() throws Exception {
        GameState gameState = GameHarness.startBattle("2", 0);
        GameHarness.run(() -> {
            General general = gameState.gameWorld.level.frenchGeneral;
            GridOHelper grid = new GridOHelper(gameState, general);
            grid.buildGrid(); // the shipped 20x20 map: 4x4 cells
            assertEquals("0,0", cell(grid, 3, 3));
            // With cells four tiles wide, tile (4,8) lands in column 4/4 = 1 and row 8/4 = 2.
            assertEquals("1,2", cell(grid, 4, 8));
            assertEquals("4,4", cell(grid, 19, 19));
            // Tiles off the map are clamped: negative coordinates go to cell (0,0), and tiles past
            // the far edge go to cell (4,4).
            assertEquals("0,0", cell(grid, -1, -1));
            assertEquals("4,4", cell(grid, 25, 30));

            TiledMap shipped = gameState.gameWorld.map;
            TiledMap odd = new TiledMap();
            odd.getLayers().add(new TiledMapTileLayer(23, 22, 32, 32));
            // A 23x22 tile layer is swapped in so the grid can be rebuilt on a size that is not a
            // multiple of five; the finally block restores the shipped map whatever the assertions
            // do.
            gameState.gameWorld.map = odd;
            try {
                grid.buildGrid();
            } finally {
                gameState.gameWorld.map = shipped;
            }
            // The last cell starts at tile 16 on both axes and takes the remainder: 23 - 16 = 7
            // wide and 22 - 16 = 6 high.
            GridAi last = grid.getGrid()[4][4];
            assertEquals(16, last.upperLeftCoord.x);
            assertEquals(16, last.upperLeftCoord.y);
            assertEquals(7, last.w);
            assertEquals(6, last.h);
            // Cell [3][4] is still 4 wide, so the first index selects the column and only the last
            // column widens.
            assertEquals(4, grid.getGrid()[3][4].w);
            assertEquals("4,4", cell(grid, 22, 21));
            assertEquals("3,3", cell(grid, 15, 15));
        });
    }

    @Test
    public void aCellIsEmptyOfEnemyUnlessALivingEnemyStandsInIt() throws Exception {
        GameState gameState = GameHarness.startBattle("2", 0);
        GameHarness.run(() -> {
            General general = gameState.gameWorld.level.frenchGeneral;
            GridOHelper grid = new GridOHelper(gameState, general);
            grid.buildGrid();
            // Tile (9,2) holds a French unit and tile (8,12) a British one; each serves as the
            // side whose enemies are looked for.
            Unit french = gameState.gameWorld.movementLogic.getUnitAtTile(9, 2);
            Unit british = gameState.gameWorld.movementLogic.getUnitAtTile(8, 12);
            // Cell (2,3) covers tiles 8 to 11 across and 12 to 15 down, so it contains (8,12).
            assertFalse(grid.isGridEmptyOfEnemy(2, 3, french)); // Dutch infantry at (8,12)
            assertTrue(grid.isGridEmptyOfEnemy(2, 0, french)); // only French units
            // The same cell counts as empty or occupied depending on whose enemy is asked about.
            assertFalse(grid.isGridEmptyOfEnemy(2, 0, british));
            // (2,4) holds only the British reinforcements due on turn 4, which count as dead
            assertTrue(gameState.gameWorld.movementLogic.getUnitAtTile(9, 19).isReinforcements());
            assertTrue(grid.isGridEmptyOfEnemy(2, 4, french));
            // Cells outside the 0 to 4 range, such as (5,0) and (-1,3), report no enemy.
            assertTrue(grid.isGridEmptyOfEnemy(5, 0, french));
            assertTrue(grid.isGridEmptyOfEnemy(-1, 3, french));
        });
    }
}
