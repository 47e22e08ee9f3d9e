/*
 * Checks movement costs per terrain and unit type, the reachable-tile set built from them, and the
 * path search, on the "test" map and on battle "2". Per-tile costs come from
 * TileHelper.getMPAtTile. Reachable tiles come from MovementLogic.setTilesAvailableToMoveToList,
 * which must run before getTilesMoveable is read. The last test sets up the game state on the
 * render thread and then runs the path search off it.
 */
package com.brarorio.waterloo.logic;

import static com.brarorio.waterloo.GameHarness.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.brarorio.waterloo.GameHarness;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.state.game.GameState;
import java.util.Arrays;
import org.junit.Test;

public class MovementRulesTest {

    @Test
    public void eachTerrainCostsItsMovementPointsAndGunsPayMoreInWoodsAndStreams() throws Exception {
        GameState gs = GameHarness.startBattle("test", 2);
        run(() -> {
            TileHelper tiles = gs.gameWorld.tileHelper;
            MovementLogic moves = gs.gameWorld.movementLogic;
            // Infantry, cavalry and guns are taken from known tiles on the test map, so each
            // terrain can be priced for each kind of unit.
            Unit infantry = moves.getUnitAtTile(8, 15), cavalry = moves.getUnitAtTile(16, 16), guns = moves.getUnitAtTile(3, 17);
            // grass, trees, stream, village, farmhouse, bridge, river on the test map
            int[][] at = {{0, 0}, {5, 9}, {9, 6}, {9, 15}, {14, 10}, {7, 12}, {0, 12}};
            // One cost array per kind of unit, in the same order as the terrain coordinates above.
            int[] foot = new int[7], horse = new int[7], gun = new int[7];
            for (int i = 0; i < 7; i++) {
                foot[i] = tiles.getMPAtTile(at[i][0], at[i][1], infantry);
                horse[i] = tiles.getMPAtTile(at[i][0], at[i][1], cavalry);
                gun[i] = tiles.getMPAtTile(at[i][0], at[i][1], guns);
            }
            // Infantry pays 1 for grass, 2 for trees, 3 for a stream, 2 for a village or
            // farmhouse, 1 for a bridge and 99 for a river.
            assertEquals("[1, 2, 3, 2, 2, 1, 99]", Arrays.toString(foot));
            // Cavalry pays exactly what infantry pays on every terrain sampled.
            assertEquals(Arrays.toString(foot), Arrays.toString(horse));
            // Guns differ only in trees (3 instead of 2) and streams (5 instead of 3).
            assertEquals("[1, 3, 5, 2, 2, 1, 99]", Arrays.toString(gun));
            // The Voltigeurs at (9,8) have 4 MP: one grass tile then the stream at (9,6) uses them
            // all; the stream at (10,6) would take 5.
            Unit voltigeurs = moves.getUnitAtTile(9, 8);
            // Fills the unit's reachable-tile list; the contains checks below read that list.
            moves.setTilesAvailableToMoveToList(voltigeurs);
            assertTrue(voltigeurs.getTilesMoveable().contains(new Vector2(9, 6)));
            assertFalse(voltigeurs.getTilesMoveable().contains(new Vector2(10, 6)));
            // (9,5) lies beyond the stream, so it needs at least one more point than the 4 the
            // Voltigeurs have.
            assertFalse(voltigeurs.getTilesMoveable().contains(new Vector2(9, 5)));
        });
    }

    @Test
    public void thePathSearchHeadsForItsGoal() throws Exception {
        GameState gs = GameHarness.startBattle("2", 0);
        run(() -> {
            MovementLogic moves = gs.gameWorld.movementLogic;
            Unit dutch = moves.getUnitAtTile(8, 12);
            // The Dutch unit is selected first, and only then is the move requested and completed.
            gs.gameWorld.unitSelectionLogic.setSelectedUnit(dutch);
            assertTrue(moves.requestUnitMove(dutch, 8, 16));
            moves.completeUnitMove(dutch, false, 0, 8, 16);
            // The path starts with the unit's own tile and runs straight down one tile per step to
            // (8,16).
            assertEquals(Arrays.asList(new Vector2(8, 12), new Vector2(8, 13), new Vector2(8, 14), new Vector2(8, 15), new Vector2(8, 16)),
                    dutch.getPathToDestination());
            // Over open ground the search closes only the squares of the straight line.
            assertEquals(5, moves.pathFindLogic.closeList.size());
        });
    }

    @Test(timeout = 30000)
    public void aPathToATileHoldingAnEnemyEndsThere() throws Exception {
        GameState gs = GameHarness.startBattle("2", 0);
        MovementLogic moves = gs.gameWorld.movementLogic;
        // The unit is fetched on the game thread and reused below from the test thread.
        Unit dutch = GameHarness.onGame(() -> moves.getUnitAtTile(8, 12));
        run(() -> {
            // A French unit is placed at (8,14) on the Dutch unit's column, and the reachable
            // tiles are rebuilt with it there.
            moves.getUnitAtTile(9, 2).setPosition(8, 14);
            moves.setTilesAvailableToMoveToList(dutch);
        });
        // Off the render thread, so a search that never ends fails this test alone.
        moves.setPathToDestination(dutch, 8, 14);
        // The path stops on the enemy's tile after three tiles.
        assertEquals(Arrays.asList(new Vector2(8, 12), new Vector2(8, 13), new Vector2(8, 14)), dutch.getPathToDestination());
    }
}
