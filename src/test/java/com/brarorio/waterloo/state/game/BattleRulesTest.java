package com.brarorio.waterloo.state.game;

import static com.brarorio.waterloo.GameHarness.run;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.math.Vector2;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.logic.AttackLogic;
import com.brarorio.waterloo.logic.LineOfSightManager;
import org.junit.Test;

/** The combat and sight rules the battle jobs rest on, with values worked out from the rule tables. */
public class BattleRulesTest {

    /** The forecast line "lost / strength" for the attacker and the defender. */
    private static String forecast(GameState gs, Unit attacker, Unit defender, int x, int y) {
        // The defender's sight is rebuilt after the move so that target collection sees it on its
        // new tile.
        defender.setPositionFromSaveFile(x, y);
        gs.gameWorld.lineOfSightManager.resetUnitLOS(defender);
        gs.gameWorld.attackLogic.collectTargets(attacker);
        assertTrue("target at " + x + "," + y, gs.gameWorld.attackLogic.attackRequested(attacker, defender));
        String[] lines = gs.gameStateStageAttack.labelStats.getText().toString().split("\n");
        // Cancelling leaves no pending attack, so each forecast starts from the same state.
        gs.gameWorld.attackLogic.attackCancelled();
        return lines[3].split(" / ")[0] + " " + lines[6].split(" / ")[0];
    }

    @Test
    public void theForecastWeighsTheDefendersTerrainAndTheHigherGround() throws Exception {
        GameState gs = Turns.startAtPlayersTurn("test", 2);
        run(() -> {
            Unit guns = Battle.at(gs, 3, 17);
            Unit ligne = Battle.at(gs, 6, 7);
            guns.setPositionFromSaveFile(10, 10);
            guns.setHpFromSaveFile(95);
            gs.gameWorld.lineOfSightManager.resetUnitLOS(guns);
            // Prussian guns (95 men, accuracy 0.7-0.1) at range 3 to 7 (0.8): 45.6 against open
            // ground, less 20% in the wood, 45% in a village, 60% in a farmhouse, plus 30% on a
            // bridge. The infantry's muskets (range 2) cannot answer.
            assertEquals("0 45", forecast(gs, guns, ligne, 13, 10));
            // Wood: 45.6 x 0.8 = 36.48, shown as 36.
            assertEquals("0 36", forecast(gs, guns, ligne, 6, 10));
            // Village: 45.6 x 0.55 = 25.08, shown as 25.
            assertEquals("0 25", forecast(gs, guns, ligne, 8, 14));
            // Farmhouse: 45.6 x 0.4 = 18.24, shown as 18.
            assertEquals("0 18", forecast(gs, guns, ligne, 14, 10));
            // Bridge: 45.6 x 1.3 = 59.28, shown as 59; the base 45.6 is 95 x 0.6 x 0.8.
            assertEquals("0 59", forecast(gs, guns, ligne, 7, 12));
            // Back to full strength, so the gun duel works from 100 men: 100 x 0.6 x 1.7 x 0.25 =
            // 25.5.
            guns.setHpFromSaveFile(100);
            // Gun against gun at range 2 (1.7, x0.25): Prussian 25.5, French (accuracy 0.65) 27.6;
            // whoever stands on the hill at (3,17) adds 20% to its own fire.
            Unit frenchGuns = Battle.at(gs, 4, 5);
            guns.setPositionFromSaveFile(3, 17);
            gs.gameWorld.lineOfSightManager.resetUnitLOS(guns);
            // Prussians on the hill: 25.5 x 1.2 = 30.6, shown as 30. The French reply is 27.6,
            // shown as 27.
            assertEquals("27 30", forecast(gs, guns, frenchGuns, 3, 15));
            guns.setPositionFromSaveFile(3, 15);
            gs.gameWorld.lineOfSightManager.resetUnitLOS(guns);
            // French on the hill: 27.6 x 1.2 = 33.1, shown as 33. The Prussian fire is 25.5, shown
            // as 25.
            assertEquals("33 25", forecast(gs, guns, frenchGuns, 3, 17));
        });
    }

    @Test
    public void moraleDisordersPastThreeQuartersAndRoutsPastItsWholeThreshold() throws Exception {
        GameState gs = Turns.startAtPlayersTurn("test", 2);
        run(() -> {
            // A rout moves the unit, which needs the movement grids a selection builds.
            Battle.tap(gs, 8, 15);
            AttackLogic attack = gs.gameWorld.attackLogic;
            // Line infantry: 600 x morale 0.6 -> disordered above 270, routed above 360.
            Unit ligne = Battle.at(gs, 6, 7);
            // 270 is exactly three quarters of 360, so it is not yet past it.
            ligne.setCasultiesFromSaveFile(270);
            // moraleTest answers true only for a rout; disorder shows only on the unit.
            assertFalse(attack.moraleTest(ligne) || ligne.isDisordered());
            ligne.setCasultiesFromSaveFile(271);
            assertFalse(attack.moraleTest(ligne));
            assertTrue(ligne.isDisordered());
            // At exactly the whole threshold the unit stays disordered but does not rout.
            ligne.setCasultiesFromSaveFile(360);
            assertFalse(attack.moraleTest(ligne));
            ligne.setCasultiesFromSaveFile(361);
            assertTrue(attack.moraleTest(ligne));
            assertTrue(ligne.isBroke());
            // The French edge is south: it falls back its 4 MP of tiles.
            assertEquals(new Vector2(6, 3), ligne.getPosition());
            // A unit that has recovered before holds half as long again: 405 and 540.
            Unit other = Battle.at(gs, 12, 7);
            other.setRecoveringFromSaveFile(false, 0, 1);
            // 405 = 270 x 1.5 and 540 = 360 x 1.5; each is checked on both sides.
            other.setCasultiesFromSaveFile(405);
            attack.moraleTest(other);
            assertFalse(other.isDisordered());
            other.setCasultiesFromSaveFile(406);
            attack.moraleTest(other);
            assertTrue(other.isDisordered());
            other.setCasultiesFromSaveFile(540);
            assertFalse(attack.moraleTest(other));
            other.setCasultiesFromSaveFile(541);
            assertTrue(attack.moraleTest(other));
            // Light cavalry 500 x 0.7 and guns 100 x 0.7; Prussians fall back north, stopping at
            // the last row.
            Unit uhlans = Battle.at(gs, 16, 16);
            // 500 x 0.7 = 350, so three quarters is 262.5: 262 holds and 351 routs.
            uhlans.setCasultiesFromSaveFile(262);
            attack.moraleTest(uhlans);
            assertFalse(uhlans.isDisordered());
            uhlans.setCasultiesFromSaveFile(351);
            assertTrue(attack.moraleTest(uhlans));
            // Row 19 is the last row, so the fall-back stops there.
            assertEquals(new Vector2(16, 19), uhlans.getPosition());
            Unit guns = Battle.at(gs, 3, 17);
            // 100 x 0.7 = 70: 53 is past 52.5 and disorders the guns; 70 is not past 70, so they
            // do not rout.
            guns.setCasultiesFromSaveFile(53);
            assertFalse(attack.moraleTest(guns));
            assertTrue(guns.isDisordered());
            guns.setCasultiesFromSaveFile(70);
            assertFalse(attack.moraleTest(guns));
            // A unit whose fall-back tile is taken goes one tile further: the Voltigeurs at (9,8)
            // pass the Guard at (9,4).
            Unit voltigeurs = Battle.at(gs, 9, 8);
            // 600 x 0.7 = 420, so 421 is the first count that routs.
            voltigeurs.setCasultiesFromSaveFile(600 * 7 / 10 + 1);
            assertTrue(attack.moraleTest(voltigeurs));
            assertEquals(new Vector2(9, 3), voltigeurs.getPosition());
        });
    }

    @Test
    public void woodsAndHillsBlockSightButTheHilltopSeesOverThem() throws Exception {
        GameState gs = Turns.startAtPlayersTurn("1", 0);
        run(() -> {
            LineOfSightManager sight = gs.gameWorld.lineOfSightManager;
            // From (12,16) east into the wood at (14..15,16): its first tile is seen, past it not.
            assertTrue(sight.isTileVisibleToTile(12, 16, 13, 16));
            assertTrue(sight.isTileVisibleToTile(12, 16, 14, 16));
            assertFalse(sight.isTileVisibleToTile(12, 16, 15, 16));
            assertFalse(sight.isTileVisibleToTile(12, 16, 16, 16));
            // From the plain at (7,9) north up Gulard Hill: the first rise (7,11) is seen, the
            // slope behind it is not.
            assertTrue(sight.isTileVisibleToTile(7, 9, 7, 11));
            assertFalse(sight.isTileVisibleToTile(7, 9, 7, 12));
            // The hilltop (9,14) sees the French lines and the far side of the hill.
            assertTrue(sight.isTileVisibleToTile(9, 14, 9, 3));
            assertTrue(sight.isTileVisibleToTile(9, 14, 12, 16));
            // The same tile seen from the plain at (8,2) is hidden, so it is the hilltop that
            // makes the difference.
            assertFalse(sight.isTileVisibleToTile(8, 2, 12, 16));
        });
    }
}
