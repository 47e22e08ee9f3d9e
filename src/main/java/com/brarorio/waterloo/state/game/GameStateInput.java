package com.brarorio.waterloo.state.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.Input.Keys;
import com.badlogic.gdx.input.GestureDetector;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.brarorio.waterloo.Assets;
import com.brarorio.waterloo.entities.Unit;

/**
 * Gesture handler for the battle map: turns taps, long presses, pans, flings and pinches into
 * camera movement and unit selection, and keys Z/X into stepped zoom.
 */
public class GameStateInput implements GestureDetector.GestureListener {

    /**
     * Gesture Constants
     */
    public static final float LONG_PRESS_DURATION = 0.6f;
    public static final float TAP_COUNT_INTERVAL = 0.4f;
    public static final float MAX_FLING_DELAY = 0.15f;
    public static final float PINCH_ZOOM_SENSITIVITY = 0.002f;
    public static final float HALF_TAP_SQUARE_SIZE = 20;
    /**
     * Screen fling speed is multiplied by this to get a per-frame camera offset; FLING_ACCEL is
     * then taken off each frame until it reaches zero.
     */
    public static final float FLING_VELOCITY = 0.0015f;
    public static final float FLING_ACCEL = 0.4f;

    /*** Fling Vars*/
    float flingVelocityX;
    float flingVelocityY;

    /*** Pinch Helper Vars*/
    int UPDATES_TILL_STOP_PINCH = 3;
    boolean zooming = false;
    int pinchUpdateNum = 0;
    int updatesSinceLastPinchFinished = 0;
    Vector2 lastUpdatePointer1 = new Vector2();
    Vector2 lastUpdatePointer2 = new Vector2();
    boolean isPinching = false;
    int lastPinchUpdateNum = 0;
    Vector2 midPoint1 = new Vector2();
    Vector2 midPoint2 = new Vector2();

    int xTile;
    int yTile;

    float increment;
    float lastIncrement;

    float camX;
    float camY;
    float tileMapOriginX;
    float tileMapOriginY;

    GameState gameState;

    GameStateInput(GameState gameState) {
        this.gameState = gameState;
    }

    public void setupStageInput(final GameStateStage gStage) {
        gStage.menuButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.clickSound);
                gameState.changeMode(GameState.MODE_MENU);
            }
        });
    }

    void update() {
        //Keyboard camera zoom
        if (Gdx.input.isKeyJustPressed(Keys.Z)) {
            // Z only zooms in while zoom stays at or above 1; X has no upper cap here, unlike the
            // pinch clamp of 2.5.
            if (gameState.gameStateRender.cam.zoom > 1.0f)
                gameState.gameStateRender.cam.zoom = Math.max(GameStateRender.ZOOM_CAM_MIN, gameState.gameStateRender.cam.zoom - 1.0f);
        }
        if (Gdx.input.isKeyJustPressed(Keys.X)) {
            gameState.gameStateRender.cam.zoom += 1.0f;
        }
        updateFling();
        updatePinch();
    }

    private void updatePinch() {
        //The following makes sure that while we are pinching
        // there is a period of time between when the client stops
        // detecting a zoom command and when we clear the zoom state
        // if isPinching is true this must mean we were pinching previously
        if (isPinching == true) {
            //let's check if we are not currently pinching
            if (!Gdx.input.isTouched(1)) {
                //If after the last pinch command we reach the limit then we can
                // now assume we have finished the pinch motion
                if (updatesSinceLastPinchFinished > UPDATES_TILL_STOP_PINCH) {
                    isPinching = false;
                }
                updatesSinceLastPinchFinished++;
            }
        }
    }

    void updateFling() {
        // X is subtracted and Y added because the screen Y axis runs opposite to world Y, matching
        // pan.
        gameState.gameStateRender.cam.position.x -= flingVelocityX;
        gameState.gameStateRender.cam.position.y += flingVelocityY;
        // Moves each component toward zero by FLING_ACCEL and stops at zero without changing sign;
        // for example 1.0 drops to 0.6, then 0.2, then 0.
        if (flingVelocityX > 0) {
            flingVelocityX -= FLING_ACCEL;
            if (flingVelocityX < 0) flingVelocityX = 0;
        } else {
            flingVelocityX += FLING_ACCEL;
            if (flingVelocityX > 0) flingVelocityX = 0;
        }

        if (flingVelocityY > 0) {
            flingVelocityY -= FLING_ACCEL;
            if (flingVelocityY < 0) flingVelocityY = 0;
        } else {
            flingVelocityY += FLING_ACCEL;
            if (flingVelocityY > 0) flingVelocityY = 0;
        }
        // A fling can carry the camera beyond the map, so each frame is clamped.
        capCamPosition();
    }

    @Override
    public boolean touchDown(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean tap(float x, float y, int count, int button) {

        // tileClicked sets xTile and yTile, which are read below, so it must run first; -1 in
        // either one means the tap was off the map.
        tileClicked(x, y);
        gameState.gameWorld.unitSelectionLogic.unselectTile();

        //Check if that tile was a real tile
        if (xTile != -1 && yTile != -1) {
            //If there is a unit on the tile
            if (gameState.gameWorld.tileHelper.isTileEmpty(xTile, yTile) == false) {
                gameState.gameWorld.unitSelectionLogic.setSelectedUnit(gameState.gameWorld.movementLogic.getUnitAtTile(xTile, yTile));
                Unit selectedUnit = gameState.gameWorld.unitSelectionLogic.getSelectedUnit();
                //Check if unit exists && is player country && not dead.
                if (selectedUnit != null
                        && gameState.gameWorld.unitSelectionLogic.getSelectedUnit().getCountry() == gameState.gameWorld.level.getPlayerCountry()
                        && gameState.gameWorld.unitSelectionLogic.getSelectedUnit().isDead() == false) {
                    gameState.gameWorld.unitSelectionLogic.setSelectedTile(xTile, yTile);
                    //update mode to show the buttons we need to show for selected tile
                    gameState.changeMode(GameState.MODE_GAME_SELECTED);
                }

                //If we have already selected a unit
                if (gameState.gameWorld.unitSelectionLogic.getSelectedUnitID() != -1) {
                    Unit attackUnit = gameState.gameWorld.unitSelectionLogic.getSelectedUnit();
                    Unit defenderUnit = gameState.gameWorld.movementLogic.getUnitAtTile(xTile, yTile);
                    // When the selected unit has no enemy on this tile, selection is left
                    // unchanged.
                    if (attackUnit.isEnemy(defenderUnit)) {
                        if (gameState.gameWorld.attackLogic.attackRequested(attackUnit, defenderUnit)) {
                            gameState.gameWorld.unitSelectionLogic.setSelectedTile(xTile, yTile);
                            gameState.changeMode(GameState.MODE_GAME_ATTACK);
                        } else {
                            gameState.gameWorld.unitSelectionLogic.unselectUnits();
                            gameState.gameWorld.unitSelectionLogic.unselectTile();
                            gameState.changeMode(GameState.MODE_GAME_NONE);
                        }
                    }
                }
            } else {
                //Empty tile: if we have a selected unit, try to move it there
                if (gameState.gameWorld.unitSelectionLogic.getSelectedUnitID() != -1) {
                    Unit unit = gameState.gameWorld.unitSelectionLogic.getSelectedUnit();
                    //Check if it's a valid move & do the move
                    if (gameState.gameWorld.movementLogic.requestUnitMove(unit, xTile, yTile)) {
                        // The move runs only once requestUnitMove accepts it; a rejected move
                        // clears selection and returns to mode 1.
                        gameState.gameWorld.movementLogic.completeUnitMove(unit, false, 0, xTile, yTile);
                    } else {
                        gameState.gameWorld.unitSelectionLogic.unselectUnits();
                        gameState.gameWorld.unitSelectionLogic.unselectTile();
                        //update gui on deselect unit
                        gameState.changeMode(GameState.MODE_GAME_NONE);
                    }
                }
            }
        } else {
            gameState.gameWorld.unitSelectionLogic.unselectUnits();
            gameState.gameWorld.unitSelectionLogic.unselectTile();
        }

        return true;
    }

    void tileClicked(float x, float y) {

        //We have clicked the map so we will reverse all temporary transparency now
        gameState.gameWorld.colour.alphaSlowReset();
        float camZoom = gameState.gameStateRender.cam.zoom;

        //Get tilemapOrigin XY (tilemap origin is 0,0 in world coords)
        tileMapOriginX = ((GameStateRender.getTilesOnX() * camZoom) / 2) * GameStateRender.TILE_PIXEL_SIZE;
        tileMapOriginY = ((GameStateRender.getTilesOnY() * camZoom) / 2) * GameStateRender.TILE_PIXEL_SIZE;

        //Working out the tiled map size & tiles in the Y direction (the X value we already have)
        TiledMapTileLayer tileLayer = (TiledMapTileLayer) gameState.gameWorld.map.getLayers().get(0);

        //Getting the world cooridnate of the top left corner of the camera's view
        camX = gameState.gameStateRender.getCam().position.x;
        camY = gameState.gameStateRender.getCam().position.y;
        camX -= tileMapOriginX;
        // Y is added because the camera's top edge is above its centre.
        camY += tileMapOriginY;

        //Get X and Y of the click relative to the camera (if the camera was at 0,0)
        // and assuming zoom is 1 tilesOnX tilesOnY.
        // changed by zoom ta get it to TILE SCALE (NOT PIXEL SCALE) (n * 32)
        float inputTileX = x * ((GameStateRender.getTilesOnX() * camZoom * GameStateRender.TILE_PIXEL_SIZE) / Gdx.graphics.getWidth());
        float inputTileY = y * ((GameStateRender.getTilesOnY() * camZoom * GameStateRender.TILE_PIXEL_SIZE) / Gdx.graphics.getHeight());

        //Get world coords of the clicked tile
        float worldX = inputTileX + camX;
        // Screen y grows downward, so worldY is zero or negative inside the map and runs down to
        // minus the map height.
        float worldY = inputTileY - camY;

        //If the world coordinate is out of bounds of the tiled map
        if (worldX < 0) {
            xTile = -1;
            yTile = -1;
        } else if (worldX > tileLayer.getWidth() * GameStateRender.TILE_PIXEL_SIZE) {
            xTile = -1;
            yTile = -1;
        } else if (worldY > 0) {
            xTile = -1;
            yTile = -1;
        } else if (worldY < -(tileLayer.getHeight() * GameStateRender.TILE_PIXEL_SIZE)) {
            xTile = -1;
            yTile = -1;
        } else {
            //if the tap was within the tile map
            //get clicked XY positions in tile scale (1 * 32) instead of pixel scale
            xTile = (int) (worldX / GameStateRender.TILE_PIXEL_SIZE);
            yTile = (int) (worldY / GameStateRender.TILE_PIXEL_SIZE);

            //converting to different coord system (from top left to bottom left)
            yTile = yTile + (tileLayer.getHeight()) - 1;
            yTile = (tileLayer.getHeight()) - yTile - 1;

            //Clamp to the tile map bounds
            if (xTile < 0) xTile = 0;
            if (xTile > tileLayer.getWidth() - 1) xTile = tileLayer.getWidth() - 1;

            if (yTile < 0) yTile = 0;
            if (yTile > tileLayer.getHeight() - 1) yTile = tileLayer.getHeight() - 1;
        }
    }

    @Override
    public boolean longPress(float x, float y) {
        gameState.gameWorld.unitSelectionLogic.unselectTile();
        tileClicked(x, y);
        //Check if that tile was not -1, -1
        if (xTile != -1 && yTile != -1) {
            //If there is no unit that's a selectable tile
            if (gameState.gameWorld.tileHelper.isTileEmpty(xTile, yTile)) {
                gameState.gameWorld.unitSelectionLogic.setSelectedTile(xTile, yTile);
                gameState.changeMode(GameState.MODE_GAME_SELECTED_TERRAIN);
            } else {
                //So there is a unit in the selected tile
                //Let's check them unit and see if it's visible
                //First we need to get that unit
                Unit unit = gameState.gameWorld.movementLogic.getUnitAtTile(xTile, yTile);
                //Now check if unit is dead
                if (unit.isDead()) {
                    gameState.gameWorld.unitSelectionLogic.setSelectedTile(xTile, yTile);
                    gameState.changeMode(GameState.MODE_GAME_SELECTED_TERRAIN);
                } else {
                    //If not, then check if we can see it
                    if (!gameState.gameWorld.lineOfSightManager.isTileVisibleToCountry(gameState.gameWorld.level.getPlayerCountry(), xTile, yTile)) {
                        gameState.gameWorld.unitSelectionLogic.setSelectedTile(xTile, yTile);
                        gameState.changeMode(GameState.MODE_GAME_SELECTED_TERRAIN);
                    } else {
                        //So we can see it, so show the info gui
                        gameState.gameWorld.unitSelectionLogic.unselectUnits();
                        gameState.gameWorld.unitSelectionLogic.setSelectedTile(xTile, yTile);
                        gameState.gameWorld.unitSelectionLogic.setInfoUnit(unit);
                        gameState.changeMode(GameState.MODE_GAME_UNIT_INFO);
                    }
                }
            }
        }
        return true;
    }

    @Override
    public boolean fling(float velocityX, float velocityY, int button) {
        flingVelocityX = 0;
        flingVelocityY = 0;

        float zoomModifierX = 1.0f;
        float zoomModifierY = 1.0f;

        // The zoom modifiers are fixed at 1, so fling speed doesn't change with zoom.
        flingVelocityX = (velocityX *= FLING_VELOCITY) * zoomModifierX;
        flingVelocityY = (velocityY *= FLING_VELOCITY) * zoomModifierY;

        return true;
    }

    @Override
    public boolean pan(float x, float y, float deltaX, float deltaY) {

        //Scale the screen delta into world units at the current zoom
        //This works on the y position because the camera's viewport is invereted
        float zoom = gameState.gameStateRender.cam.zoom;

        // Converts screen pixels into viewport units and scales by zoom, so a drag moves the map
        // at the same speed as the finger at any zoom.
        gameState.gameStateRender.cam.position.x -= deltaX / (Gdx.graphics.getWidth() / gameState.gameStateRender.cam.viewportWidth) * zoom;
        gameState.gameStateRender.cam.position.y += deltaY / (Gdx.graphics.getHeight() / gameState.gameStateRender.cam.viewportHeight) * zoom;

        capCamPosition();

        return true;
    }

    /**
     * This clamps only the camera centre to the map, so up to half a screen outside the map can
     * still show at the edges.
     */
    private void capCamPosition() {
        //Get tiled map size
        TiledMapTileLayer tileLayer = (TiledMapTileLayer) gameState.gameWorld.map.getLayers().get(0);

        Vector3 camPos = gameState.gameStateRender.cam.position;
        //Keep the camera centre within the tiled map
        if (camPos.x < 0) {
            camPos.x = 0;
        }
        if (camPos.x > tileLayer.getWidth() * GameStateRender.TILE_PIXEL_SIZE) {
            camPos.x = (tileLayer.getWidth() * GameStateRender.TILE_PIXEL_SIZE);
        }
        if (camPos.y < 0) {
            camPos.y = 0;
        }
        if (camPos.y > tileLayer.getHeight() * GameStateRender.TILE_PIXEL_SIZE) {
            camPos.y = (tileLayer.getHeight() * GameStateRender.TILE_PIXEL_SIZE);
        }
    }

    @Override
    public boolean panStop(float x, float y, int pointer, int button) {
        return false;
    }

    @Override
    public boolean zoom(float initialDistance, float distance) {
        return false;
    }

    @Override
    public boolean pinch(Vector2 initialPointer1, Vector2 initialPointer2, Vector2 pointer1, Vector2 pointer2) {
        //We need the difference between the initial pinch and the current pinch
        float initialDiff;
        //The initial pinch params only describe where the pinch began,
        // so for each subsequent pinch command, isPinching is true
        // and we set the initialDiff to the last pinch commands regardless
        // what the params were initially
        if (isPinching) {
            // After the first frame, the previous frame's points are the base, so each call adds
            // only the zoom change since then rather than building on the whole gesture again.
            initialDiff = Math.abs(lastUpdatePointer1.dst(lastUpdatePointer2));
        } else {
            initialDiff = Math.abs(initialPointer1.dst(initialPointer2));
        }
        //Now get the current pinch difference
        float curDiff = Math.abs(pointer1.dst(pointer2));
        //Work out the difference between the 2
        //we multiply this by the difference in screen size to keep constant sensitivity
        // across all resolutions
        float sensitivity = (2560f / Gdx.graphics.getWidth()) * PINCH_ZOOM_SENSITIVITY;
        // Fingers moving apart lower zoom, which zooms in; the result is clamped to the range 1 to
        // 2.5.
        float change = (initialDiff - curDiff) * sensitivity;
        //Now increase zoom by that much
        gameState.gameStateRender.cam.zoom += change;
        if (gameState.gameStateRender.cam.zoom > GameStateRender.ZOOM_CAM_MAX) {
            gameState.gameStateRender.cam.zoom = GameStateRender.ZOOM_CAM_MAX;
        } else if (gameState.gameStateRender.cam.zoom < GameStateRender.ZOOM_CAM_MIN) {
            gameState.gameStateRender.cam.zoom = GameStateRender.ZOOM_CAM_MIN;
        }

        if (isPinching) {
            midPoint1.x = (lastUpdatePointer1.x + lastUpdatePointer2.x) / 2;
            midPoint1.y = (lastUpdatePointer1.y + lastUpdatePointer2.y) / 2;
        } else {
            midPoint1.x = (initialPointer1.x + initialPointer2.x) / 2;
            midPoint1.y = (initialPointer1.y + initialPointer2.y) / 2;
        }
        midPoint2.set((pointer1.x + pointer2.x) / 2, (pointer1.y + pointer2.y) / 2);
        //now work out what the difference was (like above with dist)
        float deltaX = midPoint1.x - midPoint2.x;
        float deltaY = midPoint1.y - midPoint2.y;
        //now move the cam by that much
        pan(0, 0, -deltaX, -deltaY);

        //Now set them so they will be our initial pinch points the next frame
        lastUpdatePointer1.x = pointer1.x;
        lastUpdatePointer1.y = pointer1.y;
        lastUpdatePointer2.x = pointer2.x;
        lastUpdatePointer2.y = pointer2.y;

        //Now set isPinching to true so we know we can use the last pinch commands
        // as the starting values for the current pinch command
        isPinching = true;
        //Restart the count of updates since the last pinch command
        updatesSinceLastPinchFinished = 0;
        lastPinchUpdateNum = pinchUpdateNum;
        return true;
    }

    @Override
    public void pinchStop() {
    }
}
