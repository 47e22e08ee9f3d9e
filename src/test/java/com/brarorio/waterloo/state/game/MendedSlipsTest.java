/*
 * Two checks on battle state. The first checks what follows when an AI gun, at 1 hp, fires and is
 * killed by the reply: it stays the French turn with player input locked, and a casualty marker is
 * recorded and drawn on the gun's tile. The second restarts the game state from the mid-level save
 * and compares the ordered list of unit ids before and after.
 */
package com.brarorio.waterloo.state.game;

import static com.brarorio.waterloo.GameHarness.onGame;
import static com.brarorio.waterloo.GameHarness.run;
import static com.brarorio.waterloo.GameHarness.waitFor;
import static org.junit.Assert.assertEquals;

import com.badlogic.gdx.math.Vector2;
import com.brarorio.waterloo.Assets;
import com.brarorio.waterloo.GameWorldRenderer;
import com.brarorio.waterloo.SettingsCampaignSave;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.state.StateManager;
import java.util.List;
import java.util.stream.Collectors;
import org.junit.Test;

public class MendedSlipsTest {

    @Test
    public void anAiGunKilledByTheReplyLeavesItsMarkerWhereItStoodAndNoInputToThePlayer() throws Exception {
        GameState gs = Turns.startAtPlayersTurn("1", 0);
        Unit frenchGuns = onGame(() -> Battle.at(gs, 8, 2));
        Unit britishGuns = onGame(() -> Battle.at(gs, 9, 14));
        run(() -> {
            // Ending the player's turn hands play to the French, team 1, before their guns act.
            gs.gameWorld.getTurnManager().endTurn();
            // The French guns, down to their last man, fire on the British guns as the AI does;
            // the reply (about 13) kills them.
            frenchGuns.setHpFromSaveFile(1);
            frenchGuns.aiMoveTodo = frenchGuns.aiAttackTodo = false;
            gs.gameWorld.attackLogic.collectTargets(frenchGuns);
            gs.gameWorld.attackLogic.attackRequested(frenchGuns, britishGuns);
            gs.gameWorld.attackLogic.attackConfirmed();
            frenchGuns.aiAttackRendering = true;
        });
        // The predicate stores the turn's team and the game mode on each poll, so the values kept
        // are those from the poll that saw the guns dead.
        int[] seen = new int[2];
        waitFor(() -> {
            seen[0] = gs.gameWorld.getTurnManager().getCurrTeam();
            seen[1] = gs.getMode();
            return frenchGuns.isDead();
        }, 60);
        assertEquals("still the French turn", 1, seen[0]);
        assertEquals(GameState.MODE_GAME_NO_INPUTS, seen[1]);
        assertEquals(new Vector2(8, 2), onGame(() -> gs.gameWorld.casultryTiles.get(0).getPos()));
        assertEquals(1, (int) onGame(() -> gs.gameWorld.casultryTiles.get(0).getCountry()));
        // The marker is drawn: the casualty sprite is placed on that tile.
        run(() -> { });
        run(() -> { });
        // The expected x is tile column 8 times 32, plus 16 for half a tile, minus half the sprite
        // width, which centres the sprite on the tile. The expected y is the bottom of row 2.
        assertEquals(8 * 32 + 16 - GameWorldRenderer.SPRITE_CASULTY_WIDTH / 2, onGame(Assets.britishInfantryDead::getX), 0f);
        assertEquals(2 * 32, onGame(Assets.britishInfantryDead::getY), 0f);
    }

    @Test
    public void aBattleResumedFromItsSaveKeepsItsUnitIds() throws Exception {
        GameState gs = Turns.startAtPlayersTurn("2", 0);
        StateManager sm = gs.getStateManager();
        // The player's turn start saved the battle.
        List<Integer> ids = onGame(() -> gs.gameWorld.level.getUnits().stream().map(Unit::getId).collect(Collectors.toList()));
        run(() -> {
            // With the mid-level flag set, re-entering the game state loads the battle from the
            // save that the turn start wrote.
            SettingsCampaignSave.isMidLevelSave = true;
            sm.changeState(sm.gameState);
        });
        waitFor(() -> gs.getMode() == GameState.MODE_GAME_SCENARIO_INFO, 30);
        // The ids are compared as ordered lists, so both the values and the order of the units
        // must match.
        assertEquals(ids, onGame(() -> gs.gameWorld.level.getUnits().stream().map(Unit::getId).collect(Collectors.toList())));
    }
}
