package com.brarorio.waterloo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Application;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3ApplicationConfiguration;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brarorio.waterloo.state.StateManager;
import com.brarorio.waterloo.state.game.GameState;

import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/**
 * Starts the game once per test run, in a real window as DesktopLauncher does, and runs test
 * steps on its render thread between frames.
 */
public final class GameHarness {

    /**
     * Shared by every test class in one run. Once it is set, start never builds another window.
     */
    static Game game;

    public static synchronized StateManager start() throws Exception {
        if (game == null) {
            CompletableFuture<Game> created = new CompletableFuture<>();
            // The application constructor runs the loop and does not return, so it gets its own
            // thread.
            Thread thread = new Thread(() -> {
                Lwjgl3ApplicationConfiguration config = new Lwjgl3ApplicationConfiguration();
                config.setTitle(Game.TITLE);
                config.setWindowedMode(Game.V_WIDTH, Game.V_HEIGHT);
                Game started = new Game() {
                    @Override
                    public void create() {
                        super.create();
                        // Completes the future only after create has built the game, so the
                        // returned stateManager is ready.
                        created.complete(this);
                    }
                };
                try {
                    new Lwjgl3Application(started, config);
                } catch (Throwable t) {
                    created.completeExceptionally(t);
                }
            }, "game");
            // A daemon, so the open window does not keep the JVM running after the tests end.
            thread.setDaemon(true);
            thread.start();
            // Throws when no window is made within 60 seconds, or with the error that stopped the
            // launch.
            game = created.get(60, TimeUnit.SECONDS);
        }
        return game.stateManager;
    }

    /** Runs the step on the render thread and returns its result. */
    public static <T> T onGame(Callable<T> step) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        // postRunnable runs the step between frames, on the thread that owns the GL context and
        // the game state.
        Gdx.app.postRunnable(() -> {
            try {
                // Errors, failed asserts included, come back to the caller's thread through the
                // future.
                result.complete(step.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        return result.get(60, TimeUnit.SECONDS);
    }

    public static void run(Runnable step) throws Exception {
        onGame(() -> {
            step.run();
            return null;
        });
    }

    /** Waits, letting frames run, until the condition (read on the render thread) holds. */
    public static void waitFor(BooleanSupplier condition, long seconds) throws Exception {
        long end = System.currentTimeMillis() + seconds * 1000;
        // Each check is a separate runnable, and the 20 ms sleeps let frames run between checks.
        while (!onGame(condition::getAsBoolean)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
        }
    }

    /**
     * Starts a new battle on the level's map for the player's country, as the menu's F keys do,
     * and waits until the scenario text is shown.
     */
    public static GameState startBattle(String levelName, int country) throws Exception {
        StateManager stateManager = start();
        // All of this runs in one runnable, so no frame sees the new settings before changeState.
        run(() -> {
            Settings.playerCurrentCountry = country;
            SettingsCampaignSave.newGameReset(country);
            SettingsCampaignSave.levelName = levelName;
            stateManager.changeState(stateManager.gameState);
        });
        waitFor(() -> stateManager.curState == stateManager.gameState
                && stateManager.gameState.getMode() == GameState.MODE_GAME_SCENARIO_INFO, 60);
        return stateManager.gameState;
    }

    /** Clicks a scene2d button (on the render thread), as a tap on it does. */
    public static void click(Actor button) throws Exception {
        run(() -> {
            // clicked is called directly, without a hit test, so the button reacts wherever it is
            // drawn.
            for (EventListener listener : button.getListeners()) {
                if (listener instanceof ClickListener) {
                    ((ClickListener) listener).clicked(null, 0, 0);
                }
            }
        });
    }
}
