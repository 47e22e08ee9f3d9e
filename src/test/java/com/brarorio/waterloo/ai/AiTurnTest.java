/*
 * Each test starts a battle at the player's turn, moves chosen units into place with the helpers
 * here, ends the turn and waits for the AI to hand it back. It then checks casualties, positions
 * and behavior codes. Every read and write of game objects goes through the harness, so it runs on
 * the render thread.
 */
package com.brarorio.waterloo.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.brarorio.waterloo.GameHarness;
import com.brarorio.waterloo.ai.entities.Colonel;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.state.game.GameState;
import com.brarorio.waterloo.state.game.Turns;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import org.junit.Test;

/** Each AI job, played through a real AI turn after the player ends the turn. */
public class AiTurnTest {

    /**
     * Time allowed for one AI side's turn; the two-side test doubles it.
     */
    static final long AI_TURN_SECONDS = 120;

    static Unit unitAt(GameState gameState, int x, int y) throws Exception {
        return GameHarness.onGame(() -> gameState.gameWorld.movementLogic.getUnitAtTile(x, y));
    }

    /**
     * Sets the render position as well, so it matches the new tile.
     */
    static void place(Unit unit, int x, int y) throws Exception {
        GameHarness.run(() -> {
            unit.setPosition(x, y);
            unit.setRenderPosition(x, y);
        });
    }

    /**
     * Snapshot of the country's living units at call time; units that die later stay in the list.
     */
    static List<Unit> living(GameState gameState, int country) throws Exception {
        return GameHarness.onGame(() -> {
            List<Unit> units = new ArrayList<>();
            for (Unit unit : gameState.gameWorld.level.getUnits()) {
                if (unit.getCountry() == country && !unit.isDead()) units.add(unit);
            }
            return units;
        });
    }

    /**
     * Copies each position into a new Vector2, so later moves don't change the snapshot.
     */
    static Map<Unit, Vector2> positions(List<Unit> units) throws Exception {
        return GameHarness.onGame(() -> {
            Map<Unit, Vector2> positions = new HashMap<>();
            for (Unit unit : units) positions.put(unit, new Vector2(unit.getPosition()));
            return positions;
        });
    }

    @Test
    public void theAttackingSideAdvancesOnItsObjectivesAndFiresAtWhatIsInRange() throws Exception {
        // Quatre Bras as Britain: the French AI attacks from the south edge.
        GameState gameState = Turns.startAtPlayersTurn("2", 0);
        Unit rifles = unitAt(gameState, 4, 11);
        place(rifles, 9, 4); // two tiles in front of the French line infantry at (9,2)
        // Casualties before the AI turn; any rise afterward shows the AI fired.
        int casualtiesBefore = GameHarness.onGame(rifles::getCasulties);
        Vector2 victory = GameHarness.onGame(() -> gameState.gameWorld.level.getVictoryLocations().get(0).getPos());
        // Positions are taken before the turn, so each French unit's progress can be measured.
        List<Unit> french = living(gameState, 1);
        Map<Unit, Vector2> before = positions(french);

        Turns.endTurnAndWaitForPlayer(gameState, AI_TURN_SECONDS);

        assertTrue("the unit in range was fired at", GameHarness.onGame(rifles::getCasulties) > casualtiesBefore);
        GameHarness.run(() -> {
            for (Unit unit : french) {
                // the guns, and the unit that has the rifles in range, may stand and fire
                if (unit.getMainType() == 2 || before.get(unit).dst(9, 4) <= unit.getRange()) continue;
                // A unit with an AI hold is measured against that hold; the others are measured
                // against the first victory location.
                Vector2 objective = unit.getAiHoldLocation() != null ? unit.getAiHoldLocation().getPos() : victory;
                // Strictly closer than before: a unit that stood still fails.
                assertTrue(unit.getName() + " from " + before.get(unit) + " to " + unit.getPosition(),
                        unit.getPosition().dst(objective) < before.get(unit).dst(objective));
            }
        });
    }

    @Test
    public void theDefendingSideHoldsItsPositionsAndFiresAtWhatComesInRange() throws Exception {
        // Gilly as France: Prussia owns the village at the start and defends it.
        GameState gameState = Turns.startAtPlayersTurn("Gilly", 1);
        Unit jager = unitAt(gameState, 11, 14);
        place(jager, 6, 17); // drawn away from every Prussian hold
        Unit ligne = unitAt(gameState, 2, 14);
        place(ligne, 16, 15); // in musket range of the Landwehr at (16,13)
        int casualtiesBefore = GameHarness.onGame(ligne::getCasulties);

        Turns.endTurnAndWaitForPlayer(gameState, AI_TURN_SECONDS);

        assertTrue("the unit in range was fired at", GameHarness.onGame(ligne::getCasulties) > casualtiesBefore);
        List<Unit> prussians = living(gameState, 2);
        GameHarness.run(() -> {
            assertEquals(0, gameState.gameWorld.level.prussianGeneral.getBehaviorCode());
            Vector2 jagerHold = jager.getAiHoldLocation().getPos();
            // Measured from the hold: the jager must end closer to it than the spot it was placed
            // on.
            assertTrue("back toward its hold", jager.distanceFromUnit(jagerHold) < jagerHold.dst(6, 17));
            for (Unit unit : prussians) {
                // Every living Prussian's hold is owned by country 2, Prussia.
                assertEquals(2, unit.getAiHoldLocation().getOwner());
                // The jager is left out because it was placed away from every hold, so it is only
                // required to have moved closer.
                if (unit != jager) {
                    // Every other unit must stand within the defence logic's move threshold of its
                    // hold.
                    assertTrue(unit.getName() + " at " + unit.getPosition(),
                            unit.distanceFromUnit(unit.getAiHoldLocation().getPos()) <= AiDefenceUnitLogic.MAX_DISTANCE_FROM_AI_HOLD_FOR_UNIT_TO_MOVE);
                }
            }
        });
    }

    @Test
    public void aDisorderedUnitFallsBackAndRecovers() throws Exception {
        GameState gameState = Turns.startAtPlayersTurn("2", 0);
        // The French line infantry at (9,2), from the same Quatre Bras start as the first test.
        Unit ligne = unitAt(gameState, 9, 2);
        // Disordering the unit before the AI turn should put its colonel into recovery.
        GameHarness.run(() -> ligne.setDisordered(true));

        Turns.endTurnAndWaitForPlayer(gameState, AI_TURN_SECONDS);

        GameHarness.run(() -> {
            assertTrue(ligne.isRecovering());
            assertEquals(Colonel.BEHAVIOR_CODE_RECOVER, ligne.getColonel().getBehaviorCode());
            // France holds the south edge, so falling back never raises y.
            assertTrue(ligne.getPosition().y <= 2);
        });
    }

    @Test
    public void twoAiSidesPlayInTurnAndHandTheTurnBack() throws Exception {
        // Plancenoit as Britain: Prussia, then France, play before Britain's second turn.
        GameState gameState = Turns.startAtPlayersTurn("Plancenoit", 0);
        // The lists are taken before the turn, so units that die during it are still checked.
        List<Unit> prussians = living(gameState, 2);
        List<Unit> french = living(gameState, 1);
        Map<Unit, Vector2> before = positions(prussians);
        before.putAll(positions(french));

        // Twice the time, since two AI sides play before the turn comes back.
        Turns.endTurnAndWaitForPlayer(gameState, 2 * AI_TURN_SECONDS);

        // Britain's second turn has begun, so the turn counter reads 2.
        assertEquals(2, (int) GameHarness.onGame(() -> gameState.gameWorld.getTurnManager().getCurrTurn()));
        for (List<Unit> side : List.of(prussians, french)) {
            Map<Unit, Vector2> after = positions(side);
            // At least one unit per side must have moved; each side may leave some in place.
            assertTrue("each side moved", side.stream().anyMatch(unit -> !after.get(unit).equals(before.get(unit))));
        }
    }
}
