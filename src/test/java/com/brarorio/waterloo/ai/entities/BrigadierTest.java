package com.brarorio.waterloo.ai.entities;

import static org.junit.Assert.assertEquals;

import com.brarorio.wargameengine.Point;
import com.brarorio.waterloo.GameHarness;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.state.game.GameState;
import java.util.ArrayList;
import org.junit.Test;

public class BrigadierTest {

    static Unit at(GameState gameState, int x, int y) {
        return gameState.gameWorld.movementLogic.getUnitAtTile(x, y);
    }

    /** Builds the next brigade of the French general, as its first update does. */
    static Brigadier frenchBrigade(GameState gameState, int number) {
        General general = gameState.gameWorld.level.frenchGeneral;
        // The grid is built only when the general has none yet, so repeated calls share one grid.
        if (!general.gridHelper.isGridBuilt()) general.gridHelper.buildGrid();
        general.buildColonels(gameState);
        Brigadier brigadier = new Brigadier(gameState, general);
        brigadier.buildBrigade(gameState, number);
        return brigadier;
    }

    static String cell(Point p) {
        return p.x + "," + p.y;
    }

    @Test
    public void aBrigadeStandsBehindItsObjectiveOnTheEastAndWestEdges() throws Exception {
        // Gilly as Prussia: France comes from the west edge; the village is in cell (4,3).
        GameState gilly = GameHarness.startBattle("Gilly", 2);
        GameHarness.run(() -> {
            // Brigade 0 grows from its first unit, the line infantry at (2,14), in cell (0,3).
            Brigadier brigadier = frenchBrigade(gilly, 0); // line infantry at (2,14)
            assertEquals("0,3", cell(brigadier.getGridPosition()));

            // Level with the village at the top of column 4, it slides down the empty cells to it.
            at(gilly, 2, 10).setPosition(17, 0);
            at(gilly, 18, 7).setPosition(10, 10); // the Uhlans leave cell (4,1)
            assertEquals("4,3", cell(frenchBrigade(gilly, 1).getGridPosition()));
        });

        // Wavre as Prussia: France comes from the east edge; Wavre is in cell (2,3).
        GameState wavre = GameHarness.startBattle("Wavre", 2);
        GameHarness.run(() -> {
            Brigadier brigadier = frenchBrigade(wavre, 0); // line infantry at (14,16), cell (3,4)
            assertEquals("3,4", cell(brigadier.getGridPosition()));
            assertEquals("4,4", cell(brigadier.getGridPositionPreviously()));
        });
    }

    @Test(timeout = 30000)
    public void theGreedyRouteReachesItsDestination() throws Exception {
        GameState gilly = GameHarness.startBattle("Gilly", 2);
        // The brigade is built on the game thread and handed back; only the route search below
        // runs here.
        Brigadier brigadier = GameHarness.onGame(() -> frenchBrigade(gilly, 0)); // in cell (0,3)
        // Off the render thread, so a route that never ends fails this test alone.
        brigadier.getAiAttackBrigadeLogic().setGridRouteBrigadierOld(new Point(4, 1), new ArrayList<>());
        assertEquals("4,1", cell(brigadier.getRoute().get(brigadier.getRoute().size() - 1)));
    }

    @Test
    public void aUnitWithAnAiHoldDoesNotJoinTheBrigadeBesideIt() throws Exception {
        GameState gameState = GameHarness.startBattle("Gilly", 2);
        GameHarness.run(() -> {
            Unit chasseurs = at(gameState, 1, 7); // follows the Ai Hold chain from hold 1
            chasseurs.setPosition(2, 13);
            // The chasseurs now stand next to the seed at (2,14) but stay out of its brigade.
            Brigadier brigadier = frenchBrigade(gameState, 0);
            assertEquals(1, brigadier.getUnits().size());
            assertEquals(at(gameState, 2, 14), brigadier.getUnits().get(0));
        });
    }

    @Test
    public void fourUnitsInASquareMakeABrigadeOfFour() throws Exception {
        GameState gameState = GameHarness.startBattle("Ligny", 2);
        GameHarness.run(() -> {
            Unit seed = at(gameState, 4, 5);
            // These moves fill the 2x2 square (4..5, 5..6) around the seed at (4,5).
            at(gameState, 10, 5).setPosition(5, 5);
            at(gameState, 15, 5).setPosition(4, 6);
            at(gameState, 9, 7).setPosition(5, 6); // the Voltigeurs, queued by both its neighbours
            Brigadier brigadier = frenchBrigade(gameState, 0);
            assertEquals(seed, brigadier.getUnits().get(0));
            // The Voltigeurs are counted once, though both their neighbours queue them.
            assertEquals(4, brigadier.getUnits().size());
        });
    }

    @Test
    public void aBrigadeWithADeadUnitStillAdvances() throws Exception {
        GameState gameState = GameHarness.startBattle("2", 0);
        GameHarness.run(() -> {
            Unit first = at(gameState, 6, 2);
            Unit second = at(gameState, 9, 2);
            // Standing next to the first unit, the second joins it in the general's first brigade.
            second.setPosition(7, 2);
            General general = gameState.gameWorld.level.frenchGeneral;
            general.update();
            Brigadier brigadier = general.getBrigadiers().get(0);
            assertEquals(2, brigadier.getUnits().size());

            // Casualties equal to its men kill the second unit before the next update.
            second.addCasulties(second.getHp());
            general.update();
            // the survivor stands by its cell on the route, so it is sent on to the next one
            Point destination = general.gridHelper.getGridPositionForTile((int) first.getAiDestination().x, (int) first.getAiDestination().y);
            assertEquals(cell(brigadier.getRoute().get(1)), cell(destination));
        });
    }
}
