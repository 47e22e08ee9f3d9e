/*
 * Drives the title menu of a running game: the function-key shortcuts, the Escape key, the two
 * link buttons, new-game confirmation, continuing a saved battle, and the Prussian campaign lock.
 * Before each test, titleMenu waits out the start-up fade and switches to the menu state. It is
 * also called again in the middle of a test to get back there. The small helpers read the menu
 * stage, its mode and any message box through GameHarness.onGame. press holds a key until a given
 * condition shows that the game has acted on it. Several tests then play a battle with Turns and
 * check what it left in the settings or on disk.
 */
package com.brarorio.waterloo.state.menu;

import com.brarorio.waterloo.state.game.Turns;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Net;
import com.badlogic.gdx.math.Vector2;
import com.brarorio.waterloo.GameHarness;
import com.brarorio.waterloo.Play;
import com.brarorio.waterloo.Settings;
import com.brarorio.waterloo.SettingsCampaignSave;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.entities.VictoryLocation;
import com.brarorio.waterloo.state.StateManager;
import com.brarorio.waterloo.state.game.GameState;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.lwjgl.glfw.GLFW;

public class MenuStateTest {

    StateManager stateManager;

    @Before
    public void titleMenu() throws Exception {
        // The fade has to end before the state change, and changing to the menu state resets the
        // menu to its start screen for each test.
        stateManager = GameHarness.start();
        GameHarness.waitFor(() -> !stateManager.isFadeActive(), 60);
        GameHarness.run(() -> stateManager.changeState(stateManager.menuState));
    }

    MenuStateStage menu() throws Exception {
        return GameHarness.onGame(() -> stateManager.menuState.menuStateStage);
    }

    int mode() throws Exception {
        return GameHarness.onGame(() -> stateManager.menuState.menuStateStage.mode);
    }

    boolean is(java.util.concurrent.Callable<Boolean> question) throws Exception {
        return GameHarness.onGame(question);
    }

    /**
     * Returns null when no message box is up, so a test can assert that none appeared.
     */
    String message() throws Exception {
        return GameHarness.onGame(() -> stateManager.isMessageBoxActive() ? stateManager.messageState.getMessage() : null);
    }

    GameState battleStarted() throws Exception {
        // A battle counts as started once the current state is the game state and it shows the
        // scenario text, allowing up to 60 seconds.
        GameHarness.waitFor(() -> stateManager.curState == stateManager.gameState
                && stateManager.gameState.getMode() == GameState.MODE_GAME_SCENARIO_INFO, 60);
        return stateManager.gameState;
    }

    /** Holds the key until the logic tick has taken it. */
    void press(int glfwKey, java.util.function.BooleanSupplier taken) throws Exception {
        // The key stays down until the condition holds, so a tick has seen the press. The 100 ms
        // pause after release keeps one press from running into the next.
        Play.key(glfwKey, true);
        GameHarness.waitFor(taken, 10);
        Play.key(glfwKey, false);
        Thread.sleep(100);
    }

    @Test
    public void functionKeysStartLevelsDirectly() throws Exception {
        // F3 starts a fade into level "3" for country 0, so an active fade is the sign that the
        // key was taken.
        press(GLFW.GLFW_KEY_F3, stateManager::isFadeActive);
        GameState gameState = battleStarted();
        assertEquals("3", GameHarness.onGame(() -> gameState.gameWorld.level.getLevelName()));
        assertEquals(0, (int) GameHarness.onGame(() -> gameState.gameWorld.level.getPlayerCountry()));

        // Returning to the menu first lets the second shortcut start from the same screen.
        titleMenu();
        press(GLFW.GLFW_KEY_F5, stateManager::isFadeActive);
        battleStarted();
        assertEquals("test", GameHarness.onGame(() -> gameState.gameWorld.level.getLevelName()));
        // The test level's team list is 2 then 1.
        assertEquals(Arrays.asList(2, 1), GameHarness.onGame(() -> gameState.gameWorld.level.getTeamList()));
    }

    @Test
    public void theBackKeyStepsBackThroughTheScreens() throws Exception {
        GameHarness.click(menu().creditsButton);
        assertTrue(is(menu().tableCreditsLabel::isVisible));
        // From the credits, one Escape returns to the start screen.
        press(GLFW.GLFW_KEY_ESCAPE, () -> stateManager.menuState.menuStateStage.mode == MenuStateStage.MODE_START);

        GameHarness.click(menu().playButton);
        GameHarness.click(menu().britainButton);
        assertEquals(MenuStateStage.MODE_LOAD_SAVE, mode());
        // From load-save mode, Escape goes back one screen at a time: first to the country choice,
        // then to the start screen.
        press(GLFW.GLFW_KEY_ESCAPE, () -> stateManager.menuState.menuStateStage.mode == MenuStateStage.MODE_COUNTRY);
        press(GLFW.GLFW_KEY_ESCAPE, () -> stateManager.menuState.menuStateStage.mode == MenuStateStage.MODE_START);
    }

    @Test
    public void theTwitterAndWebButtonsOpenTheirPages() throws Exception {
        List<Object> opened = new ArrayList<>();
        Net net = GameHarness.onGame(() -> Gdx.net);
        // Gdx.net is swapped for a proxy that only records the argument of each openURI call, so
        // clicking opens no page.
        GameHarness.run(() -> Gdx.net = (Net) Proxy.newProxyInstance(Net.class.getClassLoader(), new Class<?>[] {Net.class},
                (proxy, method, args) -> method.getName().equals("openURI") && opened.add(args[0])));
        try {
            GameHarness.click(menu().twitterButton);
            GameHarness.click(menu().webButton);
        } finally {
            GameHarness.run(() -> Gdx.net = net);
        }
        // The list holds each button's link constant in the order of the clicks.
        assertEquals(Arrays.asList(MenuStateStage.TWITTER_LINK, MenuStateStage.WEB_LINK), opened);
    }

    @Test
    public void aNewGameIsConfirmedThenStartsTheCampaignsFirstBattle() throws Exception {
        // France is part way through its campaign.
        GameHarness.run(() -> {
            // A French campaign is saved at Ligny with 500 points, so a new game has something to
            // discard.
            Settings.playerCurrentCountry = 1;
            SettingsCampaignSave.levelName = "Ligny";
            SettingsCampaignSave.points = 500;
            SettingsCampaignSave.saveCampaign(true);
        });
        GameHarness.click(menu().playButton);
        GameHarness.click(menu().franceButton);
        GameHarness.click(menu().newGameButton);
        assertEquals("重新开始这场战役？", message());
        GameHarness.click(stateManager.messageState.messageStage.cancelButton);
        assertFalse(GameHarness.onGame(() -> stateManager.isMessageBoxActive() || stateManager.isFadeActive()));

        GameHarness.click(menu().newGameButton);
        GameHarness.click(stateManager.messageState.messageStage.okButton);
        GameState gameState = battleStarted();
        assertEquals("Gilly", GameHarness.onGame(() -> gameState.gameWorld.level.getLevelName()));
        assertEquals(1, (int) GameHarness.onGame(() -> gameState.gameWorld.level.getPlayerCountry()));
        // A confirmed new game starts the first battle at Gilly for France and resets the points
        // to 0.
        assertEquals(0, (int) GameHarness.onGame(() -> SettingsCampaignSave.points));
    }

    @Test
    public void continueIsOfferedOnlyWithASaveAndResumesTheBattleWhereItWasLeft() throws Exception {
        GameHarness.run(() -> {
            // The British campaign save is cleared and flushed, so the continue button must start
            // out disabled.
            Gdx.app.getPreferences(".waterlooCampaignSaveBritain").clear();
            Gdx.app.getPreferences(".waterlooCampaignSaveBritain").flush();
        });
        GameHarness.click(menu().playButton);
        GameHarness.click(menu().britainButton);
        assertTrue(is(menu().loadBattleSaveButton::isDisabled));
        GameHarness.click(menu().loadBattleSaveButton);
        // Clicking the disabled button starts no fade.
        assertFalse(GameHarness.onGame(stateManager::isFadeActive));

        // Turn 3 at Hougoumont: the French hold both farms, the Guards are worn down, and the
        // rifles move, which saves the battle.
        GameState gameState = Turns.startAtPlayersTurn("3", 0);
        Unit rifles = Play.unit(gameState, "German Rifles");
        Unit guards = Play.unit(gameState, "Scots Guards");
        // The turn, the farms' owner and the Guards' hp are set before the move, so the save that
        // the move writes records them.
        GameHarness.run(() -> {
            gameState.gameWorld.getTurnManager().setTurnFromSave(3);
            gameState.gameWorld.level.getVictoryLocations().forEach(location -> location.setOwner(1));
            guards.setHpFromSaveFile(123);
        });
        Vector2 moved = Play.move(gameState, rifles);
        GameHarness.click(gameState.gameStateStage.menuButton);
        // Leaving through the menu's exit button returns to the title menu, where the save should
        // now enable the continue button.
        GameHarness.click(Play.button(gameState.gameStateStageMenu.getStage(), "退出"));
        Play.waitForState(stateManager, stateManager.menuState);

        GameHarness.click(menu().playButton);
        GameHarness.click(menu().britainButton);
        assertFalse(is(menu().loadBattleSaveButton::isDisabled));
        GameHarness.click(menu().loadBattleSaveButton);
        battleStarted();
        // The resumed battle restores the turn number, the owners of both victory locations, the
        // rifles' moved tile and the Guards' 123 hp.
        assertEquals(3, (int) GameHarness.onGame(() -> gameState.gameWorld.getTurnManager().getCurrTurn()));
        assertEquals(Arrays.asList(1, 1), GameHarness.onGame(() -> Arrays.asList(
                gameState.gameWorld.level.getVictoryLocations().get(0).getOwner(),
                gameState.gameWorld.level.getVictoryLocations().get(1).getOwner())));
        Unit riflesResumed = Play.unit(gameState, "German Rifles");
        Unit guardsResumed = Play.unit(gameState, "Scots Guards");
        assertEquals(moved, GameHarness.onGame(() -> riflesResumed.getPosition()));
        assertEquals(123, (int) GameHarness.onGame(() -> guardsResumed.getHp()));
    }

    @Test
    public void prussiaStaysLockedUntilTheFrenchCampaignIsWon() throws Exception {
        GameHarness.run(() -> {
            // The flag is cleared and saved so that Prussia starts locked whatever ran before; the
            // finally block restores this.
            Settings.frenchCampaignComplete = false;
            Settings.save();
        });
        try {
            GameHarness.click(menu().playButton);
            GameHarness.click(menu().prussiaButton);
            assertEquals("赢得法国战役从而解锁普鲁士战役", message());
            GameHarness.click(stateManager.messageState.messageStage.okButton);
            // Accepting the message leaves the menu on the country choice.
            assertEquals(MenuStateStage.MODE_COUNTRY, mode());

            // France wins its last battle: the turns run out with France holding the field.
            GameState gameState = Turns.startAtPlayersTurn("Plancenoit", 1);
            GameHarness.run(() -> {
                for (VictoryLocation location : gameState.gameWorld.level.getVictoryLocations()) {
                    location.setOwner(1);
                }
                // With every victory location French and the turn set one past the total, the
                // game-over test ends the battle.
                gameState.gameWorld.getTurnManager().setTurnFromSave(gameState.gameWorld.getTurnManager().getTotalTurns() + 1);
                gameState.gameWorld.level.getVictoryCondition().testGameOver();
            });
            Play.waitForState(stateManager, stateManager.endGameState);
            assertTrue(Play.onDisk(".waterloo").getBoolean("frenchCampaignComplete"));
            // From the end-game screen, the next-battle button leads to the progress state. From
            // there, Escape leads to the campaign's end screen, and a second Escape returns to the
            // menu.
            GameHarness.click(Play.button(stateManager.endGameState.endGameStateStage.getStage(), "下一场战斗"));
            Play.waitForState(stateManager, stateManager.progressState);
            Play.escape();
            Play.waitForState(stateManager, stateManager.endCampaignState);
            Play.escape();
            Play.waitForState(stateManager, stateManager.menuState);
            // Play.glErrorDrawingAgain must return 0 for the end-campaign state after it has been
            // left.
            assertEquals(0, Play.glErrorDrawingAgain(stateManager.endCampaignState));

            GameHarness.click(menu().playButton);
            GameHarness.click(menu().prussiaButton);
            // Once the campaign is won, the Prussia button shows no message, goes straight to
            // load-save mode and sets the current country to 2.
            assertEquals(null, message());
            assertEquals(MenuStateStage.MODE_LOAD_SAVE, mode());
            assertEquals(2, (int) GameHarness.onGame(() -> Settings.playerCurrentCountry));
        } finally {
            GameHarness.run(() -> {
                Settings.frenchCampaignComplete = false;
                Settings.save();
            });
        }
    }
}
