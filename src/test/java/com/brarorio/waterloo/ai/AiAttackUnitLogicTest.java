/*
 * Empties one of the French general's brigades so that it is dropped. Then checks that a unit of
 * the remaining brigade still gets a firing destination among the tiles from which it can attack
 * an enemy.
 */
package com.brarorio.waterloo.ai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.brarorio.waterloo.GameHarness;
import com.brarorio.waterloo.ai.entities.General;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.state.game.GameState;
import org.junit.Test;

public class AiAttackUnitLogicTest {

    @Test
    public void aBrigadeUnitTakesAFiringTileOnItsOwnBrigadesRouteAfterAnotherBrigadeIsDestroyed() throws Exception {
        GameState gameState = GameHarness.startBattle("2", 0);
        GameHarness.run(() -> {
            General general = gameState.gameWorld.level.frenchGeneral;
            Unit first = gameState.gameWorld.movementLogic.getUnitAtTile(6, 2); // brigade 0
            Unit second = gameState.gameWorld.movementLogic.getUnitAtTile(9, 2); // brigade 1
            // The first update runs with both units alive, so the second update sees a brigade go
            // empty.
            general.update();
            second.setPosition(9, 6); // the Nassau infantry at (9,11) can be fired on from (9,9)
            first.addCasulties(first.getHp());
            general.update(); // brigade 0 is empty and goes: brigade 1 now comes first
            assertEquals(2, general.getBrigadiers().size());

            gameState.gameWorld.aiFireLogic.setDestinationForFiringPosition(second, 1);
            // The destination must be one of the unit's attack tiles; the message shows where it
            // went instead.
            assertTrue("destination " + second.getAiDestination(), second.getMoveTilesToAttackEnemy().contains(second.getAiDestination()));
        });
    }
}
