/*
 * Runs one battle screen: it shows a loading screen, builds the world, the input handler and every
 * UI stage, and then updates and draws each frame according to the current mode. enter only
 * creates the loader. render draws the loader until no fade is active, then sets the load-screen
 * mode, so the next execute builds everything through constructGameStateAfterLoadRendered and
 * switches to scenario-info mode. From then on, changeMode records the previous mode and rebuilds
 * the input multiplexer. resumeFromMessageBox and resumeFromFadeIn reinstall that multiplexer
 * after another state has taken input.
 */
package com.brarorio.waterloo.state.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.input.GestureDetector;
import com.brarorio.waterloo.GameWorld;
import com.brarorio.waterloo.SettingsCampaignSave;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.state.StateInterface;
import com.brarorio.waterloo.state.StateManager;
import com.brarorio.waterloo.state.fade.FadeState;
import com.brarorio.waterloo.state.message.MessageState;

public class GameState implements StateInterface {

    /**
     * Modes decide what execute updates, which stages render draws and which processors
     * inputModeChange installs; a mode that inputModeChange does not handle, such as
     * MODE_GAME_NO_INPUTS, gets an empty multiplexer and so receives no input.
     */
    public static final int MODE_MENU = 0;
    public static final int MODE_GAME_NONE = 1;
    public static final int MODE_GAME_ATTACK = 2;
    public static final int MODE_GAME_SELECTED = 3;
    public static final int MODE_GAME_MOVE_COMPLETE = 4;
    public static final int MODE_GAME_UNIT_INFO = 5;
    public static final int MODE_GAME_TURN_START = 6;
    public static final int MODE_GAME_SCENARIO_INFO = 7;
    public static final int MODE_GAME_NO_INPUTS = 8;
    public static final int MODE_GAME_TUTORIAL = 9;
    public static final int MODE_GAME_SELECTED_TERRAIN = 10;
    public static final int MODE_GAME_AI_TURN_START = 11;
    public static final int MODE_GAME_INITIALISING_STATE = 12;
    public static final int MODE_GAME_LOAD_SCREEN = 13;

    /**
     * Info codes passed along with a message box and handed back to resumeFromMessageBox, so it
     * can tell which question was answered.
     */
    public static final int MESSAGE_BOX_BATTLE_SAVE_FAILED = 1;
    public static final int MESSAGE_BOX_ACTION_CONFIRM_RESTART = 2;
    public static final int MESSAGE_BOX_ACTION_CONFIRM_QUIT = 3;
    public static final int MESSAGE_BOX_ACTION_CONFIRM_RECOVERY = 4;

    /**
     * Starts in the initialising mode, so neither execute nor render touches the game objects
     * before they exist.
     */
    int mode = MODE_GAME_INITIALISING_STATE;
    /**
     * Mode that was active before the last changeMode; changeModePrevious reads it to return after
     * an overlay such as unit info.
     */
    int modePrevious = mode;

    public GameWorld gameWorld;

    GestureDetector gestureDetector;
    InputMultiplexer inputMultiplexer;

    public GameStateStage gameStateStage;
    public GameStateStageAttack gameStateStageAttack;
    public GameStateStageMenu gameStateStageMenu;
    public GameStateStageJustSelected gameStateStageMove;
    public GameStateStageTerrainSelect gameStateStageTerrain;
    public GameStateStageMoveComplete gameStateStageMoveComplete;
    public GameStateStageUnitInfo gameStateStageUnitInfo;
    public GameStateStageTurnStart gameStateStageTurnStart;
    public GameStateStageScenarioStart gameStateStageScenarioStart;
    public GameStateStageTutorialMessage gameStateStageTutorialMessage;
    public GameStateStageAiTurn gameStateStageAiTurn;

    public GameStateRender gameStateRender;

    StateManager stateManager;

    GameStateInput gameStateInput;

    GameStateLoader gameStateLoader; // Renders while other classes get constructed

    /**
     * Both times grow by dt in execute once loading is over; only animationTime can be reset,
     * through resetAnimationTime.
     */
    float stateTime;
    float animationTime;

    public GameState(StateManager stateManager) {
        this.stateManager = stateManager;
    }

    @Override
    public void execute(float dt) {

        // Reached on the first update after render has drawn the loader with no fade running;
        // construction blocks this update and ends by changing to scenario-info mode.
        if (mode == MODE_GAME_LOAD_SCREEN) {
            constructGameStateAfterLoadRendered();
        }

        // Nothing to update until the loading screen has been shown
        if (mode == MODE_GAME_INITIALISING_STATE) return;

        stateTime += dt;
        animationTime += dt;
        switch (mode) {
            case MODE_GAME_LOAD_SCREEN:
                constructGameStateAfterLoadRendered();
                break;
            // Turn-start modes update only their banner stage; the world is not updated until the
            // mode changes.
            case MODE_GAME_TURN_START:
                gameStateStageTurnStart.update();
                break;
            case MODE_GAME_AI_TURN_START:
                gameStateStageAiTurn.update();
                break;
            case MODE_GAME_UNIT_INFO:
                // The world is paused while a unit's info screen is up
                break;
            // Every other mode advances the world. Once the level's victory condition reports game
            // over, points are computed from this state before the change to the end-game state.
            default:
                gameWorld.update();
                if (gameWorld.level.getVictoryCondition().isGameOver()) {
                    stateManager.endBattleStats.calculatePoints(this);
                    stateManager.changeState(stateManager.endGameState);
                }
                break;
        }
    }

    @Override
    public void render(float dt, float interpolation) {

        // Order is important. The images need to be behind the stage.
        if (mode != MODE_GAME_LOAD_SCREEN && mode != MODE_GAME_INITIALISING_STATE) {
            gameStateRender.render(interpolation);
            if (gameWorld.level.getPlayerCountry() == gameWorld.getTurnManager().getCurrTeam()) { // stages and inputs only on the player's turn
                switch (mode) {
                    case MODE_MENU:
                        gameStateStageMenu.getStage().act();
                        gameStateStageMenu.getStage().draw();
                        break;
                    case MODE_GAME_ATTACK:
                        // Map modes call gameStateInput.update and draw the shared base stage
                        // under their own stage; overlay modes such as the menu or unit info draw
                        // only their own stage.
                        gameStateInput.update();
                        gameStateStage.getStage().act();
                        gameStateStage.getStage().draw();
                        gameStateStageAttack.getStage().act();
                        gameStateStageAttack.getStage().draw();
                        break;
                    case MODE_GAME_SELECTED:
                        gameStateInput.update();
                        gameStateStage.getStage().act();
                        gameStateStage.getStage().draw();
                        gameStateStageMove.getStage().act();
                        gameStateStageMove.getStage().draw();
                        break;
                    case MODE_GAME_MOVE_COMPLETE:
                        gameStateInput.update();
                        gameStateStage.getStage().act();
                        gameStateStage.getStage().draw();
                        gameStateStageMoveComplete.getStage().act();
                        gameStateStageMoveComplete.getStage().draw();
                        break;
                    case MODE_GAME_UNIT_INFO:
                        gameStateStageUnitInfo.getStage().act();
                        gameStateStageUnitInfo.getStage().draw();
                        break;
                    case MODE_GAME_TUTORIAL:
                        gameStateStageTutorialMessage.getStage().act();
                        gameStateStageTutorialMessage.getStage().draw();
                        break;
                    case MODE_GAME_TURN_START:
                        // The base stage is acted here but not drawn, so only the turn-start stage
                        // shows over the map.
                        gameStateInput.update();
                        gameStateStage.getStage().act();
                        gameStateStageTurnStart.getStage().act();
                        gameStateStageTurnStart.getStage().draw();
                        break;
                    case MODE_GAME_SCENARIO_INFO:
                        gameStateStageScenarioStart.getStage().act();
                        gameStateStageScenarioStart.getStage().draw();
                        break;
                    case MODE_GAME_NONE:
                        gameStateInput.update();
                        gameStateStage.getStage().act();
                        gameStateStage.getStage().draw();
                        break;
                    case MODE_GAME_SELECTED_TERRAIN:
                        gameStateInput.update();
                        gameStateStage.getStage().act();
                        gameStateStage.getStage().draw();
                        gameStateStageTerrain.getStage().act();
                        gameStateStageTerrain.getStage().draw();
                        break;
                    case MODE_GAME_AI_TURN_START:
                        gameStateStageAiTurn.getStage().act();
                        gameStateStageAiTurn.getStage().draw();
                        break;
                }
            }
        }

        // The loader is drawn at least once, and for as long as a fade is still active, before the
        // mode moves on, so construction always follows a visible loading frame.
        if (mode == MODE_GAME_INITIALISING_STATE) {
            gameStateLoader.render();
            if (!stateManager.isFadeActive()) {
                // Set directly rather than through changeMode, so modePrevious and the input
                // processors are left as they are.
                mode = MODE_GAME_LOAD_SCREEN;
            }
        }
    }

    @Override
    public void enter() {
        mode = MODE_GAME_INITIALISING_STATE;

        // A new loader is made on each enter, because constructGameStateAfterLoadRendered disposes
        // the previous loader's batch and stage.
        gameStateLoader = new GameStateLoader();

        // The rest of the state is constructed once the loading screen has been rendered.
    }

    /**
     * Called from execute once the mode is the load screen. The input handler and its gesture
     * detector are made first, because inputModeChange adds the detector. Then come all the
     * stages, the renderer and the world. Setup runs before changeMode, whose input handling reads
     * the stages and, in some modes, the world.
     */
    void constructGameStateAfterLoadRendered() {
        // A restart or the next battle builds everything anew, so the last one is released first.
        dispose();

        gameStateInput = new GameStateInput(this);
        // The detector forwards taps, long presses and flings to gameStateInput, using the timing
        // constants defined in that class.
        gestureDetector = new GestureDetector(GameStateInput.HALF_TAP_SQUARE_SIZE, GameStateInput.TAP_COUNT_INTERVAL, GameStateInput.LONG_PRESS_DURATION, GameStateInput.MAX_FLING_DELAY, gameStateInput);

        // Stages
        gameStateStage = new GameStateStage(this);
        gameStateStageAttack = new GameStateStageAttack(this);
        gameStateStageMenu = new GameStateStageMenu(this);
        gameStateStageMove = new GameStateStageJustSelected(this);
        gameStateStageTerrain = new GameStateStageTerrainSelect(this);
        gameStateStageMoveComplete = new GameStateStageMoveComplete(this);
        gameStateStageUnitInfo = new GameStateStageUnitInfo(this);
        gameStateStageTurnStart = new GameStateStageTurnStart(this);
        gameStateStageScenarioStart = new GameStateStageScenarioStart(this);
        gameStateStageTutorialMessage = new GameStateStageTutorialMessage(this);
        gameStateStageAiTurn = new GameStateStageAiTurn(this);

        // Used by every state
        gameStateRender = new GameStateRender(this);

        gameWorld = new GameWorld(this);

        gameWorld.setup();

        // Leaving load-screen mode through changeMode makes the scenario-info stage the only input
        // processor and records load-screen as the previous mode.
        changeMode(MODE_GAME_SCENARIO_INFO);

        // The loading screen is not drawn again before the next enter makes a new one.
        gameStateLoader.batch.dispose();
        gameStateLoader.stage.dispose();
    }

    @Override
    public void exit() {
    }

    @Override
    public void dispose() {
        // On the first enter nothing exists yet, so each group is null-checked. The stages are
        // checked through gameStateStage alone, because construction creates all of them together.
        if (gameWorld != null) {
            gameWorld.dispose();
        }
        if (gameStateRender != null) {
            gameStateRender.dispose();
        }
        if (gameStateStage != null) {
            gameStateStage.getStage().dispose();
            gameStateStageAttack.getStage().dispose();
            gameStateStageMenu.getStage().dispose();
            gameStateStageMove.getStage().dispose();
            gameStateStageTerrain.getStage().dispose();
            gameStateStageMoveComplete.getStage().dispose();
            gameStateStageUnitInfo.getStage().dispose();
            gameStateStageTurnStart.getStage().dispose();
            gameStateStageScenarioStart.getStage().dispose();
            gameStateStageTutorialMessage.getStage().dispose();
            gameStateStageAiTurn.getStage().dispose();
        }
    }

    public void changeMode(int newMode) {
        // Changing to the current mode does nothing: modePrevious keeps its value and the input
        // processors are not rebuilt, so side effects such as the turn-start autosave do not
        // repeat.
        if (mode != newMode) {
            modePrevious = mode;
            mode = newMode;

            inputModeChange(newMode);
        }
    }

    public void changeModePrevious() {
        // Only map-interaction modes are returned to; anything else, such as turn start or
        // scenario info, falls back to no-selection mode. Example: opening unit info while a unit
        // is selected records selected as the previous mode, so this call returns to selected
        // mode.
        switch (modePrevious) {
            case MODE_GAME_MOVE_COMPLETE:
            case MODE_GAME_ATTACK:
            case MODE_GAME_SELECTED:
            case MODE_GAME_SELECTED_TERRAIN:
            case MODE_GAME_NONE:
                changeMode(modePrevious);
                break;
            default:
                changeMode(MODE_GAME_NONE);
                break;
        }
    }

    public int getMode() {
        return mode;
    }

    void enableRecoveryButtons(boolean enabled) {
        // Both recover buttons are always set together; enabling also sets their font colour to
        // white.
        if (enabled) {
            gameStateStageMove.recoverButton.setDisabled(false);
            gameStateStageMoveComplete.recoverButton.setDisabled(false);

            gameStateStageMove.recoverButton.getStyle().fontColor = Color.WHITE;
            gameStateStageMoveComplete.recoverButton.getStyle().fontColor = Color.WHITE;
        } else {
            gameStateStageMove.recoverButton.setDisabled(true);
            gameStateStageMoveComplete.recoverButton.setDisabled(true);
        }
    }


    void inputModeChange(int newMode) {
        // A fresh multiplexer is made on each call, so processors from the last mode never carry
        // over. The multiplexer offers each event to its processors in turn until one handles it,
        // so stage buttons get touches before the gesture detector passes them to the map.
        inputMultiplexer = new InputMultiplexer();

        if (newMode == MODE_GAME_NONE) {
            inputMultiplexer.addProcessor(gameStateStage.getStage());
            inputMultiplexer.addProcessor(gestureDetector);
        } else if (newMode == MODE_MENU) {
            inputMultiplexer.addProcessor(gameStateStageMenu.getStage());
        } else if (newMode == MODE_GAME_SELECTED) {
            inputMultiplexer.addProcessor(gameStateStage.getStage());
            inputMultiplexer.addProcessor(gameStateStageMove.getStage());
            inputMultiplexer.addProcessor(gestureDetector);

            Unit unit = gameWorld.unitSelectionLogic.getSelectedUnit();
            // Needs a selected unit. Recovery is offered only when the unit is disordered, is not
            // already recovering and has an attack left; example: disordered, not recovering, with
            // 0 attacks remaining gives false, so both recover buttons are disabled.
            boolean recoveryActive = unit.isDisordered() && !unit.isRecovering() && unit.getAttacksPerTurnRemaining() > 0;
            enableRecoveryButtons(recoveryActive);
        } else if (newMode == MODE_GAME_SELECTED_TERRAIN) {
            inputMultiplexer.addProcessor(gameStateStage.getStage());
            inputMultiplexer.addProcessor(gameStateStageTerrain.getStage());
            inputMultiplexer.addProcessor(gestureDetector);
        } else if (newMode == MODE_GAME_ATTACK) {
            inputMultiplexer.addProcessor(gameStateStage.getStage());
            inputMultiplexer.addProcessor(gameStateStageAttack.getStage());
            inputMultiplexer.addProcessor(gestureDetector);
        } else if (newMode == MODE_GAME_MOVE_COMPLETE) {
            inputMultiplexer.addProcessor(gameStateStage.getStage());
            inputMultiplexer.addProcessor(gameStateStageMoveComplete.getStage());
            inputMultiplexer.addProcessor(gestureDetector);

            Unit unit = gameWorld.unitSelectionLogic.getSelectedUnit();
            // Unlike selected mode, the attacks-remaining count is not part of this test.
            boolean recoveryActive = unit.isDisordered() && !unit.isRecovering();
            enableRecoveryButtons(recoveryActive);
        } else if (newMode == MODE_GAME_UNIT_INFO) {
            inputMultiplexer.addProcessor(gameStateStageUnitInfo.getStage());
        } else if (newMode == MODE_GAME_TURN_START) {
            // The stage's enter runs before the autosave, and both run on each change into this
            // mode; changeMode allows that change only from a different mode.
            gameStateStageTurnStart.enter();
            gameWorld.newPlayerTurnSave(); // Autosave at the start of the player's turn

            inputMultiplexer.addProcessor(gameStateStage.getStage());
            inputMultiplexer.addProcessor(gameStateStageTurnStart.getStage());
            inputMultiplexer.addProcessor(gestureDetector);
        } else if (newMode == MODE_GAME_SCENARIO_INFO) {
            gameStateStageScenarioStart.setLabel();
            inputMultiplexer.addProcessor(gameStateStageScenarioStart.getStage());

        } else if (newMode == MODE_GAME_TUTORIAL) {
            inputMultiplexer.addProcessor(gameStateStageTutorialMessage.getStage());
        } else if (newMode == MODE_GAME_AI_TURN_START) {
            gameStateStageAiTurn.enter();
            inputMultiplexer.addProcessor(gameStateStageAiTurn.getStage());
        }


        // Catching the back key stops the platform from handling Android back presses itself, so
        // they reach the installed processors.
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);
    }

    void enterMessageMode() {
    }

    void exitMessageMode() {
    }

    void updateMessageMode() {
    }

    public float getStateTime() {
        return stateTime;
    }

    public float getAnimationTime() {
        return animationTime;
    }

    public void resetAnimationTime() {
        animationTime = 0f;
    }

    public StateManager getStateManager() {
        return stateManager;
    }

    @Override
    public void resumeFromMessageBox(int buttonPressed, int info) {
        // This mode's multiplexer is reinstalled before the answer is acted on; any button other
        // than OK leaves everything else unchanged.
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);

        switch (info) {
            case MESSAGE_BOX_BATTLE_SAVE_FAILED:
                // ignore
                break;
            case MESSAGE_BOX_ACTION_CONFIRM_RESTART:
                if (buttonPressed == MessageState.BUTTON_OK) {
                    // Restart targets this same GameState object as the fade's new state; the
                    // mid-level save flag is cleared before the fade starts.
                    SettingsCampaignSave.isMidLevelSave = false;
                    stateManager.fadeOut(FadeState.TYPE_FADE, stateManager.gameState);
                }
                break;
            case MESSAGE_BOX_ACTION_CONFIRM_QUIT:
                if (buttonPressed == MessageState.BUTTON_OK) {
                    stateManager.fadeOut(FadeState.TYPE_FADE, stateManager.menuState);
                }
                break;
            case MESSAGE_BOX_ACTION_CONFIRM_RECOVERY:
                if (buttonPressed == MessageState.BUTTON_OK) {
                    // Recovers the currently selected unit and then disables both recover buttons,
                    // in line with the rule in inputModeChange that a recovering unit is not
                    // offered recovery.
                    gameWorld.unitRecoverLogic.recoverUnit(gameWorld.unitSelectionLogic.getSelectedUnit());
                    enableRecoveryButtons(false);
                }
                break;
        }

    }

    @Override
    public void resumeFromFadeIn() {
        // Restores this mode's multiplexer, which FadeState replaced with its own empty one.
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void resize(int width, int height) {
        // All stages are made together, so the menu stage serves as the check that any exist;
        // passing true recentres each stage's camera on the new viewport.
        if (gameStateStageMenu != null) {
            gameStateStageMenu.getStage().getViewport().update(width, height, true);
            gameStateStage.getStage().getViewport().update(width, height, true);
            gameStateStageAttack.getStage().getViewport().update(width, height, true);
            gameStateStageMove.getStage().getViewport().update(width, height, true);
            gameStateStageMoveComplete.getStage().getViewport().update(width, height, true);
            gameStateStageScenarioStart.getStage().getViewport().update(width, height, true);
            gameStateStageTerrain.getStage().getViewport().update(width, height, true);
            gameStateStageTurnStart.getStage().getViewport().update(width, height, true);
            gameStateStageTutorialMessage.getStage().getViewport().update(width, height, true);
            gameStateStageUnitInfo.getStage().getViewport().update(width, height, true);
            gameStateStageAiTurn.getStage().getViewport().update(width, height, true);
        }
    }

}
