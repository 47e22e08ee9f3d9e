package com.brarorio.waterloo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Buttons;
import com.badlogic.gdx.Preferences;
import com.badlogic.gdx.backends.lwjgl3.Lwjgl3Preferences;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.state.StateInterface;
import com.brarorio.waterloo.state.StateManager;
import com.brarorio.waterloo.state.game.GameState;
import org.lwjgl.glfw.GLFW;

import java.lang.reflect.Method;

/** What a player does besides clicking: keys, taps at a place, and what the saves hold on disk. */
public final class Play {

    /** Presses or releases a key (a GLFW key code) as the window's key callback reports it. */
    public static void key(int glfwKey, boolean down) throws Exception {
        GameHarness.run(() -> {
            try {
                // The LWJGL3 input's private key callback, reached by reflection, so key state
                // changes as a real key event would. Window 0, with no scancode or modifiers.
                Method callback = Gdx.input.getClass().getDeclaredMethod("keyCallback",
                        long.class, int.class, int.class, int.class, int.class);
                callback.setAccessible(true);
                callback.invoke(Gdx.input, 0L, glfwKey, 0, down ? GLFW.GLFW_PRESS : GLFW.GLFW_RELEASE, 0);
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException(e);
            }
        });
    }

    /** Presses and releases Escape, the desktop back key, on two frames. */
    public static void escape() throws Exception {
        key(GLFW.GLFW_KEY_ESCAPE, true);
        key(GLFW.GLFW_KEY_ESCAPE, false);
    }

    /** Taps the screen where the stage shows the point (x, y), through the current input processor. */
    public static void tap(Stage stage, float x, float y) throws Exception {
        GameHarness.run(() -> {
            // touchDown takes screen pixels with y down, so stage coordinates are converted first.
            Vector2 screen = stage.stageToScreenCoordinates(new Vector2(x, y));
            // Down then up on the same frame, pointer 0, left button. It goes to whatever
            // processor is current, not only this stage.
            Gdx.input.getInputProcessor().touchDown((int) screen.x, (int) screen.y, 0, Buttons.LEFT);
            Gdx.input.getInputProcessor().touchUp((int) screen.x, (int) screen.y, 0, Buttons.LEFT);
        });
    }

    /** The text button showing this text on the stage. */
    public static TextButton button(Stage stage, String text) throws Exception {
        return GameHarness.onGame(() -> find(stage.getRoot(), text));
    }

    /**
     * Depth first, children in order; the first match wins, and null when no button shows the
     * text.
     */
    static TextButton find(Group group, String text) {
        for (Actor actor : group.getChildren()) {
            // Exact text match, case included.
            if (actor instanceof TextButton && ((TextButton) actor).getText().toString().equals(text)) {
                return (TextButton) actor;
            }
            if (actor instanceof Group) {
                TextButton found = find((Group) actor, text);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** A preferences file as it stands on disk, read afresh. */
    public static Preferences onDisk(String name) {
        // A new object reads the file again, so values come from disk, not from the game's
        // Preferences in memory. ".prefs/" is the desktop backend's default folder.
        return new Lwjgl3Preferences(name, ".prefs/");
    }

    /** Marks every tutorial page read, or none, so pop-ups come only where a test wants them. */
    public static void tutorialsRead(boolean read) {
        // A new tutorial flag must be added here too, or tests that mark all read still get its
        // pop-up.
        SettingsTutorialsRead.welcomeRead = SettingsTutorialsRead.victoryLocationRead = read;
        SettingsTutorialsRead.unitSelectRead = SettingsTutorialsRead.attackRead = read;
        SettingsTutorialsRead.hillRead = SettingsTutorialsRead.losRead = read;
        SettingsTutorialsRead.disorderRead = SettingsTutorialsRead.retreatRead = read;
        SettingsTutorialsRead.recoverRead = SettingsTutorialsRead.longPressRead = read;
        SettingsTutorialsRead.zoomRead = SettingsTutorialsRead.reinforcementRead = read;
    }

    /** The first unit of that name. */
    public static Unit unit(GameState gameState, String name) throws Exception {
        // Dead units are not filtered out. get() throws NoSuchElementException when no unit has
        // the name.
        return GameHarness.onGame(() -> gameState.gameWorld.level.getUnits().stream()
                .filter(u -> u.getName().equals(name)).findFirst().get());
    }

    /** Moves the unit, as a tap on a highlighted tile does, to the first tile it may reach. */
    public static Vector2 move(GameState gameState, Unit unit) throws Exception {
        return GameHarness.onGame(() -> {
            gameState.gameWorld.unitSelectionLogic.setSelectedUnit(unit);
            // An empty list throws IndexOutOfBoundsException. cpy keeps the tile returned as it
            // was when the list changes after the move.
            Vector2 tile = unit.getTilesMoveable().get(0).cpy();
            if (!gameState.gameWorld.movementLogic.requestUnitMove(unit, (int) tile.x, (int) tile.y)) {
                throw new AssertionError("move refused");
            }
            // Request and completion run in one runnable, so no frame passes between them.
            gameState.gameWorld.movementLogic.completeUnitMove(unit, false, 0, (int) tile.x, (int) tile.y);
            return tile;
        });
    }

    /** Waits until the state is current and no fade runs. */
    public static void waitForState(StateManager stateManager, Object state) throws Exception {
        GameHarness.waitFor(() -> stateManager.curState == state && !stateManager.isFadeActive(), 60);
    }

    /**
     * Draws a state that has been left once more, as the loop does after the tick that leaves it,
     * and returns the GL error that frame raised.
     */
    public static int glErrorDrawingAgain(StateInterface state) throws Exception {
        return GameHarness.onGame(() -> {
            // Clears any error left pending, so the value returned belongs to this render alone.
            Gdx.gl.glGetError();
            state.render(0.01f, 0);
            return Gdx.gl.glGetError();
        });
    }
}
