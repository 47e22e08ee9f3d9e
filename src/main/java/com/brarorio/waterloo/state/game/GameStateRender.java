/*
 * Draws each frame of the battle map and its HUD with libGDX, and moves the world camera's zoom
 * during AI turns. The first render call runs setup. Setup reads the map size from tile layer 0
 * and sizes the world camera to a set number of 32-unit tiles chosen by screen shape. It also
 * fixes a 1280x720 HUD camera for the sprite batch and centres the view through CentreCamHelper.
 * After that, each render mixes tile-layer passes from the map's tile renderer with
 * GameWorldRenderer passes under the world camera, then draws parchment panels with the HUD batch
 * according to the current GameState mode. The world camera is shared: the AI turn stage changes
 * its zoom through aiTurnZoomUpdate and getCam.
 */
package com.brarorio.waterloo.state.game;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.brarorio.waterloo.Assets;
import com.brarorio.waterloo.CentreCamHelper;
import com.brarorio.waterloo.GameWorldRenderer;
import com.brarorio.waterloo.entities.Unit;

public class GameStateRender {

    /**
     * Turns tile counts into world-camera viewport units, e.g. 8 tiles across gives a view 256
     * units wide.
     */
    public static final float TILE_PIXEL_SIZE = 32;
    /**
     * Both aspect classes show 8 tiles across, so only the height differs: 6 tiles (192 units) on
     * taller screens against 4.5 tiles (144 units) on wide ones.
     */
    public static final float TILES_ON_SCREEN_X_4x3 = 8f;
    public static final float TILES_ON_SCREEN_Y_4x3 = 6f;
    public static final float TILES_ON_SCREEN_X_16x9 = 8f;
    public static final float TILES_ON_SCREEN_Y_16x9 = 4.5f;
    public static final float ZOOM_CAM_DEFAULT = 1f;
    public static final float ZOOM_CAM_MIN = 1f;
    public static final float ZOOM_CAM_MAX = 2.5f;
    /**
     * Target zoom that aiTurnZoomUpdate steps toward at the start of an AI turn; a larger
     * OrthographicCamera zoom shows more of the map.
     */
    public static final float ZOOM_CAM_AI = 2.5f;

    /**
     * Set from map layer 0 in setup; renderGrid reads its tile width and height, so setup must run
     * before the first grid pass, which render ensures.
     */
    public TiledMapTileLayer tileLayer;
    int numTilesAcross;
    public int numTilesUp;

    /**
     * Each array is a set of map layer indices handed to tileRenderer.render(int[]); the groups
     * are drawn at separate points in render so units and markers can sit between them.
     */
    int[] layersToRenderBehindUnits = {0, 5}; // layer 0 is drawn right at the start
    int[] layersToRenderJustBehindUnits = {6};
    int[] layersToRenderBridges = {7};
    int[] layersToRenderOnTopUnits = {4};
    int[] layersToRenderHills = {1,2,3}; // hill tiles

    /**
     * True once the pre-AI camera position and zoom have been saved, so the start branch saves
     * them only on its first call of a run; the end branch clears it.
     */
    public boolean aiTurnStartZoom = false; // the AI zoom out view when its turn starts
    public boolean aiTurnEndZoom = false;
    /**
     * Zoom that the end-of-turn branch walks back to.
     */
    public float aiTurnOriginalZoom = ZOOM_CAM_DEFAULT;

    /**
     * Guards the one-time setup call in render.
     */
    boolean setup = false;

    public GameState gameState;
    OrthographicCamera cam; // the usual game cam
    OrthographicCamera hudcam; // used for the hud
    SpriteBatch spriteBatch;
    GameWorldRenderer gameWorldRenderer;
    /**
     * Receives the camera x and y on the first start-of-AI-turn call.
     */
    public Vector2 aiTurnOriginalCamPos;
    public CentreCamHelper centreCamHelper;


    /**
     * Only builds the cameras, batch and helpers; map-dependent sizing waits for setup, and the
     * HUD camera made here is replaced there.
     */
    GameStateRender (GameState gameState) {
        this.gameState = gameState;
        cam = new OrthographicCamera();
        hudcam = new OrthographicCamera();
        spriteBatch = new SpriteBatch();
        gameWorldRenderer = new GameWorldRenderer(this);
        aiTurnOriginalCamPos = new Vector2();
        centreCamHelper = new CentreCamHelper(gameState);
    }

    /**
     * Takes the map size from layer 0, points the tile renderer at the world camera, and sizes
     * both cameras, in this order: the viewport sizes come from getTilesOnX and getTilesOnY, and
     * the camera is centred only after centreCamHelper.setup has run.
     */
    private void setup() {
        tileLayer = (TiledMapTileLayer)gameState.gameWorld.map.getLayers().get(0); // just get layer 0 - we only need the height and width
        numTilesUp = tileLayer.getHeight();
        numTilesAcross = tileLayer.getWidth();

        gameState.gameWorld.tileRenderer.setView(cam);

        // A 1280x720 camera centred at (640, 360) makes HUD coordinates run from (0, 0) at bottom
        // left to (1280, 720), the same space as the 1280x720 stages and the literal bounds used
        // in renderParchment.
        hudcam = new OrthographicCamera(1280, 720); // across and up
        hudcam.position.set(640, 360, 0);
        hudcam.update();

        // E.g. on a 1280x720 window the ratio 0.5625 picks the wide counts, giving 8*32 = 256 by
        // 4.5*32 = 144 world units.
        cam.viewportWidth = getTilesOnX()*TILE_PIXEL_SIZE; // getTilesOnX
        cam.viewportHeight = getTilesOnY()*TILE_PIXEL_SIZE; // getTilesOnY

        // spriteBatch draws only HUD items; world items go through the tile renderer's own batch
        // under cam.
        spriteBatch.setProjectionMatrix(hudcam.combined);

        centreCamHelper.setup();
        centreCamHelper.centreCamOnVictoryLocation();

        setup = true;
    }

    // if the AI turn begins or ends, we want to zoom out or in a bit
    public void aiTurnZoomUpdate(boolean isStartAiTurn) {
        // Called once per frame; each call moves the zoom 0.1 toward the target and clamps at the
        // target so it never overshoots, e.g. 2.45 + 0.1 = 2.55 is cut back to 2.5, and from 1.0
        // the climb takes about fifteen calls.
        if(isStartAiTurn) {
            // Without this guard, later frames would overwrite the saved zoom with values already
            // part way to 2.5.
            if(!aiTurnStartZoom) {
                // save the original position
                aiTurnOriginalCamPos.x = cam.position.x;
                aiTurnOriginalCamPos.y = cam.position.y;
                aiTurnOriginalZoom = cam.zoom;
                aiTurnStartZoom = true;
            }
            if(cam.zoom < ZOOM_CAM_AI) {
                cam.zoom += 0.1f;
                if(cam.zoom >= ZOOM_CAM_AI) {
                    cam.zoom = ZOOM_CAM_AI;
                }
            } else if(cam.zoom > ZOOM_CAM_AI) {
                cam.zoom -= 0.1f;
                if(cam.zoom <= ZOOM_CAM_AI) {
                    cam.zoom = ZOOM_CAM_AI;
                }
            }
        } else {
            // turn end
            aiTurnStartZoom = false;
            // Clearing the flag above lets the next AI turn save fresh values. The zoom walks back
            // with the same 0.1 step and clamp; camera position is not restored in this method.
            if(cam.zoom < aiTurnOriginalZoom) {
                // zoom out
                cam.zoom += 0.1f;
                if(cam.zoom >= aiTurnOriginalZoom) {
                    cam.zoom = aiTurnOriginalZoom;
                }
            } else if(cam.zoom > aiTurnOriginalZoom) {
                // shrink
                cam.zoom -= 0.1f;
                if(cam.zoom <= aiTurnOriginalZoom) {
                    cam.zoom = aiTurnOriginalZoom;
                }
            }
        }
    }

    /**
     * Draw order sets the layering: ground, then grid and victory markers, then hills, then the
     * layers just behind units, bridges, casualty markers, flags, units, then layer 4 over the units, then the tile
     * overlays, and last the HUD.
     */
    public void render (float interpolation) {
        // Setup must finish before anything below reads tileLayer or the camera viewport sizes.
        if(!setup) {
            setup(); // may as well set up in the render update
        }
        // Set before any GameWorldRenderer pass so every pass in this frame uses the same value.
        gameWorldRenderer.setInterpolation(interpolation);
        // Screen areas not covered by the map keep this dark grey.
        Gdx.gl.glClearColor(Color.DARK_GRAY.r, Color.DARK_GRAY.g, Color.DARK_GRAY.b, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);

        // rendering the game world
        cam.update();
        // cam.update just above folds in any zoom or position change made since the last frame,
        // e.g. by aiTurnZoomUpdate, and setView passes the result to the tile renderer before any
        // layer is drawn.
        gameState.gameWorld.tileRenderer.setView(cam);
        gameState.gameWorld.tileRenderer.render(layersToRenderBehindUnits); // layer 0 is drawn right at the start
        // With no index array, libGDX's tile renderer draws all visible map layers here, and the
        // grid and victory markers then go on top of them.
        gameState.gameWorld.tileRenderer.render();
        renderGrid();
        gameWorldRenderer.renderVc();
        gameState.gameWorld.tileRenderer.render(layersToRenderHills);
        gameState.gameWorld.tileRenderer.render(layersToRenderJustBehindUnits);
        gameState.gameWorld.tileRenderer.render(layersToRenderBridges);
        gameWorldRenderer.renderCasultryTiles();
        gameWorldRenderer.renderFlags();
        gameWorldRenderer.renderUnits();
        gameState.gameWorld.tileRenderer.render(layersToRenderOnTopUnits);
        gameWorldRenderer.renderReinforcementtiles();
        gameWorldRenderer.renderOutOfSightTiles();
        gameWorldRenderer.renderPossibleMoveTiles();
        gameWorldRenderer.renderTerrainTileMarkers();
        gameWorldRenderer.renderSelectedUnitMarkers();
        gameWorldRenderer.renderSpeechBubble();

        // hud
        renderBackGroundBehindParchment();
        // HUD passes run after all world passes so panels cover the map; the dimming background
        // must precede the parchment, and recent casualties are drawn over it.
        renderParchment();
        gameWorldRenderer.renderRecentCasulties();
        renderFloppy();
    }

    void renderHud() {
    }

    public OrthographicCamera getCam() {
        return cam;
    }

    public static float getTilesOnX () {
        // Ratio is height over width, read from the current window; below 0.65 counts as
        // widescreen (1280x720 gives 0.5625, 1024x768 gives 0.75), though both branches return 8.
        float screenRatio = ((float)Gdx.graphics.getHeight())/((float)Gdx.graphics.getWidth());

        if(screenRatio < 0.65f) {
            return TILES_ON_SCREEN_X_16x9;
        } else {
            return TILES_ON_SCREEN_X_4x3; // 4x3
        }
    }

    public static float getTilesOnY () {
        // Same test as getTilesOnX: 0.5625 returns 4.5 tiles up, 0.75 returns 6.
        float screenRatio = ((float)Gdx.graphics.getHeight())/((float)Gdx.graphics.getWidth());

        if(screenRatio < 0.65f) {
            return TILES_ON_SCREEN_Y_16x9;
        } else {
            return TILES_ON_SCREEN_Y_4x3; // 4x3
        }
    }

    void renderBackGroundBehindParchment() {

        // In scenario-info and tutorial modes, a 90% opaque black rectangle over the whole
        // 1280x720 HUD space dims the map behind the parchment drawn next; all other modes draw
        // nothing here.
        switch (gameState.getMode()) {
            case GameState.MODE_GAME_SCENARIO_INFO:
            case GameState.MODE_GAME_TUTORIAL:
                spriteBatch.begin();
                Sprite sprite = Assets.whitePixel;
                // Assets.whitePixel is a shared sprite, so colour and alpha are set again each
                // time it is used; renderGrid does the same.
                sprite.setColor(Color.BLACK);
                sprite.setAlpha(0.9f);
                sprite.setBounds(0,0,1280,720);
                sprite.draw(spriteBatch);
                spriteBatch.end();
                break;
            default:
                break;
        }
    }

    void renderParchment() {
        // Panels are drawn only while the current team is the player's country; during any other
        // team's turn this method draws nothing.
        if (gameState.gameWorld.level.getPlayerCountry() != gameState.gameWorld.getTurnManager().getCurrTeam()) {
            return;
        }
        Sprite parchment = Assets.parchment;
        Sprite whitePixel = Assets.whitePixelShadow;



        spriteBatch.begin();
            // 1. unit info
            if(gameState.getMode() == GameState.MODE_GAME_UNIT_INFO) {
                parchment.setBounds(GameStateStageUnitInfo.PARCHMENT_X, GameStateStageUnitInfo.PARCHMENT_Y, GameStateStageUnitInfo.PARCHMENT_W, GameStateStageUnitInfo.PARCHMENT_H);
                // The shadow sprite is shifted right and down by PARCHMENT_SHADOW_OFFSET and drawn
                // first, so it shows past the parchment's lower-right edges.
                whitePixel.setBounds(parchment.getX() + Assets.PARCHMENT_SHADOW_OFFSET, parchment.getY() - Assets.PARCHMENT_SHADOW_OFFSET, parchment.getWidth(), parchment.getHeight());
                whitePixel.draw(spriteBatch);
                parchment.draw(spriteBatch);
            }

            if(gameState.getMode() == GameState.MODE_MENU) {
                parchment.setBounds(GameStateStageMenu.TURN_PARCHMENT_X, GameStateStageMenu.TURN_PARCHMENT_Y,
                        GameStateStageMenu.TURN_PARCHMENT_W, GameStateStageMenu.TURN_PARCHMENT_H);
                whitePixel.setBounds(parchment.getX() + Assets.PARCHMENT_SHADOW_OFFSET, parchment.getY() - Assets.PARCHMENT_SHADOW_OFFSET, parchment.getWidth(), parchment.getHeight());
                whitePixel.draw(spriteBatch);
                parchment.draw(spriteBatch);
            }

            // 3. Turn start notification
            if(gameState.getMode() == GameState.MODE_GAME_TURN_START) {
                Label label = gameState.gameStateStageTurnStart.label;
                // The panel wraps the label with a 20-unit margin, e.g. a label at (600, 360) with
                // preferred size 200x40 gets a parchment at (580, 340) sized 240x80.
                parchment.setBounds(label.getX() - 20, label.getY() - 20, label.getPrefWidth() + 40, label.getPrefHeight() + 40);
                whitePixel.setBounds(parchment.getX() + Assets.PARCHMENT_SHADOW_OFFSET, parchment.getY() - Assets.PARCHMENT_SHADOW_OFFSET, parchment.getWidth(), parchment.getHeight());
                whitePixel.draw(spriteBatch);
                parchment.draw(spriteBatch);
            }

            // Enemy turn start notification
            if(gameState.getMode() == GameState.MODE_GAME_AI_TURN_START) {
                Label label = gameState.gameStateStageAiTurn.label;
                parchment.setBounds(label.getX() - 20, label.getY() - 20, label.getPrefWidth() + 40, label.getPrefHeight() + 40);
                whitePixel.setBounds(parchment.getX() + Assets.PARCHMENT_SHADOW_OFFSET, parchment.getY() - Assets.PARCHMENT_SHADOW_OFFSET, parchment.getWidth(), parchment.getHeight());
                whitePixel.draw(spriteBatch);
                parchment.draw(spriteBatch);
            }

            if(gameState.getMode() == GameState.MODE_GAME_SCENARIO_INFO) {
                float x = GameStateStageScenarioStart.LABEL_X;
                float y = GameStateStageScenarioStart.LABEL_Y;
                float w = GameStateStageScenarioStart.LABEL_W;
                float h = GameStateStageScenarioStart.LABEL_H;
                float buffer = 10;
                // A 10-unit margin on every side, so the panel is 20 units wider and taller than
                // the scenario label box.
                parchment.setBounds(x - buffer, y - buffer, w + 2*buffer, h + 2*buffer);
                whitePixel.setBounds(parchment.getX() + Assets.PARCHMENT_SHADOW_OFFSET, parchment.getY() - Assets.PARCHMENT_SHADOW_OFFSET, parchment.getWidth(), parchment.getHeight());
                whitePixel.draw(spriteBatch);
                parchment.draw(spriteBatch);
            }

            // Give out a tutorial
            if(gameState.getMode() == GameState.MODE_GAME_TUTORIAL) {
                float x = GameStateStageTutorialMessage.PARCHMENT_X;
                float y = GameStateStageTutorialMessage.PARCHMENT_Y;
                float w = GameStateStageTutorialMessage.PARCHMENT_W;
                float h = GameStateStageTutorialMessage.PARCHMENT_H;
                parchment.setBounds(x,y, w, h);
                whitePixel.setBounds(parchment.getX() + Assets.PARCHMENT_SHADOW_OFFSET, parchment.getY() - Assets.PARCHMENT_SHADOW_OFFSET, parchment.getWidth(), parchment.getHeight());
                whitePixel.draw(spriteBatch);
                parchment.draw(spriteBatch);

                // Drawn after the parchment so the tutorial picture sits on top of it.
                Sprite tutorialSprite = gameState.gameStateStageTutorialMessage.sprite;
                tutorialSprite.setBounds(GameStateStageTutorialMessage.SPRITE_X,GameStateStageTutorialMessage.SPRITE_Y,GameStateStageTutorialMessage.SPRITE_W,GameStateStageTutorialMessage.SPRITE_H);
                tutorialSprite.draw(spriteBatch);
            }

            // in-game Parchment info
            if(gameState.getMode() != GameState.MODE_MENU &&
                    gameState.getMode() != GameState.MODE_GAME_UNIT_INFO &&
                    gameState.getMode() != GameState.MODE_GAME_TURN_START &&
                    gameState.getMode() != GameState.MODE_GAME_SCENARIO_INFO &&
                    gameState.getMode() != GameState.MODE_GAME_TUTORIAL &&
                    gameState.getMode() != GameState.MODE_GAME_NO_INPUTS &&
                    gameState.getMode() != GameState.MODE_GAME_AI_TURN_START){
                // unit info
                float w = GameStateStage.PARCHMENT_W;
                // An ID above -1 means a unit ID is held. The panel widens only when that unit is
                // also selected and its name is too wide, e.g. with width 320 and text buffer 10
                // the threshold is 300, so a 340-unit name gives w = 360.
                if(gameState.gameWorld.unitSelectionLogic.getSelectedUnitID() > -1) {
                    if(gameState.gameWorld.unitSelectionLogic.isUnitSelected()) {

                        Unit unit = gameState.gameWorld.unitSelectionLogic.getSelectedUnit();

                        // parchment is longer upon long names:
                        GlyphLayout textBounds = new GlyphLayout(gameState.gameStateStage.labelUnitInfo.getStyle().font, unit.getName());
                        float l = textBounds.width;
                        if(l > GameStateStage.PARCHMENT_W - 2*GameStateStage.PARCHMENT_X_TEXT_BUFFER) {
                            w = l + 2*GameStateStage.PARCHMENT_X_TEXT_BUFFER;
                        }
                    }

                    // The unit panel sits 15 units in from the bottom-left corner.
                    parchment.setBounds(GameStateStage.PARCHMENT_BUFFER,
                            GameStateStage.PARCHMENT_BUFFER, w, GameStateStage.PARCHMENT_H);
                    whitePixel.setBounds(parchment.getX() + Assets.PARCHMENT_SHADOW_OFFSET, parchment.getY() - Assets.PARCHMENT_SHADOW_OFFSET, parchment.getWidth(), parchment.getHeight());
                    whitePixel.draw(spriteBatch);
                    parchment.draw(spriteBatch);
                }

                // tile info
                if(gameState.gameWorld.unitSelectionLogic.isTileSelected()) {
                    // Both heights end at the same top edge (555 + 150 = 705, 525 + 180 = 705), so
                    // the taller victory panel grows downward to fit the extra line.
                    float h = GameStateStage.PARCHMENT_H;
                    float y = GameStateStage.PARCHMENT_Y_TERRAIN_INFO;
                    if(gameState.gameStateStage.isVictoryLocationSelected()) {
                        h = GameStateStage.PARCHMENT_H_VICTORY;
                        y = GameStateStage.PARCHMENT_Y_TERRAIN_INFO_VICTORY;
                    }

                    parchment.setBounds(GameStateStage.PARCHMENT_BUFFER, y,
                            GameStateStage.PARCHMENT_W, h);
                    whitePixel.setBounds(parchment.getX() + Assets.PARCHMENT_SHADOW_OFFSET, parchment.getY() - Assets.PARCHMENT_SHADOW_OFFSET, parchment.getWidth(), parchment.getHeight());
                    whitePixel.draw(spriteBatch);
                    parchment.draw(spriteBatch);
                }
            }



            // Attack mode is not in the exclusion list above, so this fixed right-side panel is
            // drawn in addition to the unit and tile panels.
            if(gameState.getMode() == GameState.MODE_GAME_ATTACK) {

                parchment.setBounds(980,250,280,340);
                whitePixel.setBounds(parchment.getX() + Assets.PARCHMENT_SHADOW_OFFSET, parchment.getY() - Assets.PARCHMENT_SHADOW_OFFSET, parchment.getWidth(), parchment.getHeight());
                whitePixel.draw(spriteBatch);
                parchment.draw(spriteBatch);
            }
        spriteBatch.end();
    }

    void renderFloppy() {
    }


    /**
     * Draws faint blue lines at 3% alpha on the tile renderer's batch, so they lie in world
     * coordinates under cam. Only inner lines are drawn: i runs from 1 to count minus 1, e.g. a
     * map 20 tiles high gets 19 horizontal lines and no border.
     */
    void renderGrid() {
        float width = 1f;
        float pixelOffset = 0.5f;
        float alpha = 0.03f;
        Color color = Color.BLUE;

        Batch batch = gameState.gameWorld.tileRenderer.getBatch();
        batch.begin();
        Sprite sprite = Assets.whitePixel;
        sprite.setColor(color);
        sprite.setAlpha(alpha);


        // y axis
        for(int i = 0 + 1; i < numTilesUp + 0; i++) {
            // Shifting by half a unit centres each 1-unit-thick line on the tile boundary, e.g. at
            // y = 32*i - 0.5 when tiles are 32 high.
            sprite.setBounds(-pixelOffset, -pixelOffset + i*tileLayer.getTileHeight(), tileLayer.getTileWidth()*numTilesAcross, width);
            sprite.draw(batch);
        }

        // x axis
        for(int i = 0 + 1; i < numTilesAcross + 0; i++) {
            sprite.setBounds(-pixelOffset + i*tileLayer.getTileWidth(), -pixelOffset, width, tileLayer.getTileHeight()*numTilesUp);
            sprite.draw(batch);
        }
        batch.end();
    }

    /**
     * Returns true while any unit still has its AI-attack or move animation flag set; an empty
     * unit list returns false.
     */
    public boolean isRenderingAiMoves() {
        for(int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
            Unit unit = gameState.gameWorld.level.getUnits().get(i);
            if(unit.aiAttackRendering || unit.moveRendering) {
                return true;
            }
        }
        return false;
    }

    public void dispose() {

        // Frees the HUD sprite batch created in the constructor.
        spriteBatch.dispose();

    }
}
