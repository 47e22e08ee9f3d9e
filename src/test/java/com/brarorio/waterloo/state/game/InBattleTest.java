/*
 * Drives a running game through GameHarness to check three battle behaviours: restarting from the
 * menu, the tutorial pages, and the battle save. GameHarness.run, onGame and click act on the
 * game, and waitFor polls a condition for a number of seconds. Each test starts a battle, acts
 * through the stages' own buttons or the game-world logic, and reads the results back through
 * onGame or from preferences on disk. The helpers page, ticks and tutorialButton read and drive
 * the tutorial message stage, which later tests rely on to step through pages one at a time.
 */
package com.brarorio.waterloo.state.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.glutils.ShaderProgram;
import com.badlogic.gdx.math.Vector2;
import com.brarorio.waterloo.GameHarness;
import com.brarorio.waterloo.Play;
import com.brarorio.waterloo.SettingsTutorialsRead;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.state.StateManager;
import org.junit.Test;

public class InBattleTest {

    /**
     * Returns the first line of the tutorial label, which is the page's title, while the game is
     * in tutorial mode; otherwise it returns null, so a test can tell that no page is open.
     */
    static String page(GameState gameState) throws Exception {
        return GameHarness.onGame(() -> gameState.getMode() == GameState.MODE_GAME_TUTORIAL
                ? gameState.gameStateStageTutorialMessage.label.getText().toString().split("\n")[0] : null);
    }

    /** Runs the tutorial checks of the next 300 ticks, up to the first page they open. */
    static void ticks(GameState gameState) throws Exception {
        GameHarness.run(() -> {
            // The loop stops at the first tick that opens a page, so one call shows at most one
            // new page. The 300 cap makes the call return even when no page is due, which the
            // check for already-read pages needs.
            for (int i = 0; i < 300 && gameState.getMode() != GameState.MODE_GAME_TUTORIAL; i++) {
                gameState.gameWorld.tutorialMessages.update();
            }
        });
    }

    /**
     * Finds the button on the tutorial stage by its label text and clicks it.
     */
    static void tutorialButton(GameState gameState, String text) throws Exception {
        GameHarness.click(Play.button(gameState.gameStateStageTutorialMessage.getStage(), text));
    }

    @Test
    public void restartIsConfirmedThenTheBattleStartsAfresh() throws Exception {
        GameState gameState = Turns.startAtPlayersTurn("1", 0);
        StateManager stateManager = gameState.getStateManager();
        Unit rifles = Play.unit(gameState, "95th Rifles");
        // The copy keeps the starting tile fixed even if the unit's own vector later changes in
        // place.
        Vector2 start = GameHarness.onGame(() -> rifles.getPosition().cpy());
        Play.move(gameState, rifles);

        GameHarness.click(gameState.gameStateStage.menuButton);
        GameHarness.click(Play.button(gameState.gameStateStageMenu.getStage(), "重新战斗"));
        assertEquals("重新开始战斗？你目前的战斗进度会丢失哦。", GameHarness.onGame(() -> stateManager.messageState.getMessage()));
        // Cancelling has to leave the battle untouched: no message box, no fade, and the rifles
        // still where they were moved.
        GameHarness.click(stateManager.messageState.messageStage.cancelButton);
        assertFalse(GameHarness.onGame(() -> stateManager.isMessageBoxActive() || stateManager.isFadeActive()));
        assertNotEquals(start, GameHarness.onGame(() -> rifles.getPosition()));

        // A tile texture and the count of managed shader programs are taken before the restart.
        // Afterwards the texture's handle should be 0 and the shader count the same, which shows
        // the old battle's resources were released.
        Texture tiles = GameHarness.onGame(() -> gameState.gameWorld.map.getTileSets().getTileSet(0).iterator().next().getTextureRegion().getTexture());
        int shaders = GameHarness.onGame(ShaderProgram::getNumManagedShaderPrograms);
        GameHarness.click(Play.button(gameState.gameStateStageMenu.getStage(), "重新战斗"));
        GameHarness.click(stateManager.messageState.messageStage.okButton);
        // The new battle has begun once the fade is over and the scenario text is showing.
        GameHarness.waitFor(() -> !stateManager.isFadeActive() && gameState.getMode() == GameState.MODE_GAME_SCENARIO_INFO, 60);
        // What the first battle built is released: its map, and the batches of its stages and renderers.
        assertEquals(0, (int) GameHarness.onGame(tiles::getTextureObjectHandle));
        assertEquals(shaders, (int) GameHarness.onGame(ShaderProgram::getNumManagedShaderPrograms));
        Unit riflesAfresh = Play.unit(gameState, "95th Rifles");
        // The unit has to be looked up again in the new level, where it stands on its starting
        // tile.
        assertEquals(start, GameHarness.onGame(() -> riflesAfresh.getPosition()));
    }

    @Test
    public void tutorialPagesShowOnceEachAndCanBeBrowsed() throws Exception {
        GameHarness.start();
        // All pages are marked unread before the battle starts. startBattle is used here rather
        // than Turns.startAtPlayersTurn, which marks every page read.
        GameHarness.run(() -> Play.tutorialsRead(false));
        GameState gameState = GameHarness.startBattle("1", 0);
        GameHarness.click(Play.button(gameState.gameStateStageScenarioStart.getStage(), "战斗!"));
        assertEquals("欢迎您，将军！", page(gameState));
        tutorialButton(gameState, "关闭");
        // The next pages come up by themselves a few seconds into the first turn.
        GameHarness.waitFor(() -> gameState.getMode() == GameState.MODE_GAME_TUTORIAL, 20);
        assertEquals("目标", page(gameState));
        tutorialButton(gameState, "关闭");
        assertEquals(GameState.MODE_GAME_NONE, (int) GameHarness.onGame(gameState::getMode));
        // One page a check: the ticks bring the next.
        ticks(gameState);
        assertEquals("单位选择", page(gameState));
        tutorialButton(gameState, "关闭");
        // The three pages closed so far are recorded as read on disk, and the attack page, not yet
        // shown, is not.
        Preferences read = Play.onDisk(".waterlooTutorialsRead");
        assertTrue(read.getBoolean("welcomeRead") && read.getBoolean("victoryLocationRead") && read.getBoolean("unitSelectRead"));
        assertFalse(read.getBoolean("attackRead"));
        // Read pages are not offered again.
        ticks(gameState);
        assertEquals(GameState.MODE_GAME_NONE, (int) GameHarness.onGame(gameState::getMode));

        // The menu's tutorial pages any page, read or not, and marks none read.
        GameHarness.click(gameState.gameStateStage.menuButton);
        GameHarness.click(Play.button(gameState.gameStateStageMenu.getStage(), "教程"));
        assertEquals("欢迎您，将军！", page(gameState));
        tutorialButton(gameState, ">");
        assertEquals("目标", page(gameState));
        tutorialButton(gameState, "<");
        // Stepping back twice from the second page goes past the first page and lands on the
        // reinforcements page.
        tutorialButton(gameState, "<");
        assertEquals("援兵", page(gameState));
        tutorialButton(gameState, "关闭");
        assertEquals(GameState.MODE_GAME_NONE, (int) GameHarness.onGame(gameState::getMode));
        // Browsing from the menu leaves the reinforcements page unread.
        assertFalse(GameHarness.onGame(() -> SettingsTutorialsRead.reinforcementRead));
    }

    @Test
    public void theBattleIsSavedAtTheTurnStartAndAfterAnAttack() throws Exception {
        GameHarness.start();
        // The British level save is cleared first, so every value read below must come from this
        // battle.
        GameHarness.run(() -> Gdx.app.getPreferences(".waterlooLevelSaveBritain").clear());
        GameState gameState = Turns.startAtPlayersTurn("1", 0);
        Preferences saved = Play.onDisk(".waterlooLevelSaveBritain");
        assertEquals(1, saved.getInteger("TURN"));
        // The turn-start save holds turn 1 and one entry per unit in the level.
        assertEquals((int) GameHarness.onGame(() -> gameState.gameWorld.level.getUnits().size()), saved.getInteger("TOTAL_UNITS"));

        // French skirmishers come up beside the rifles, which fire on them.
        Unit rifles = Play.unit(gameState, "95th Rifles");
        Unit voltigeurs = Play.unit(gameState, "Voltigeurs");
        GameHarness.run(() -> {
            Vector2 at = rifles.getPosition();
            // Both the tile position and the drawn position are set, one row below the rifles, so
            // that the voltigeurs are in range and drawn where they stand.
            voltigeurs.setPosition((int) at.x, (int) at.y - 1);
            voltigeurs.setRenderPosition(at.x, at.y - 1);
            // Selecting, requesting, switching to attack mode and confirming follow the order a
            // player's attack goes through. attackRequested must return true for the voltigeurs to
            // be a target at all.
            gameState.gameWorld.unitSelectionLogic.setSelectedUnit(rifles);
            assertTrue(gameState.gameWorld.attackLogic.attackRequested(rifles, voltigeurs));
            gameState.changeMode(GameState.MODE_GAME_ATTACK);
            gameState.gameWorld.attackLogic.attackConfirmed();
        });
        // The attack is over once AttackLogic has cleared its attacker field.
        GameHarness.waitFor(() -> gameState.gameWorld.attackLogic.attacker == null, 30);
        // Saved keys begin with the unit's index in the level's unit list, so the indices are
        // looked up before reading.
        int r = GameHarness.onGame(() -> gameState.gameWorld.level.getUnits().indexOf(rifles));
        int v = GameHarness.onGame(() -> gameState.gameWorld.level.getUnits().indexOf(voltigeurs));
        saved = Play.onDisk(".waterlooLevelSaveBritain");
        assertEquals(0, saved.getInteger(r + ".UNIT_ATTACKS_REMAINING"));
        assertEquals((int) GameHarness.onGame(voltigeurs::getHp), saved.getInteger(v + ".UNIT_HP"));
        assertEquals((int) GameHarness.onGame(rifles::getHp), saved.getInteger(r + ".UNIT_HP"));
    }
}
