/*
 * Runs one battle: setup() loads the Tiled map chosen by SettingsCampaignSave.levelName, builds
 * the matching Level and every logic and AI helper around the shared GameState, then optionally
 * restores a mid-level save. update() is called each frame. It announces reinforcements, lets the
 * AI general of the non-player side act, slides units along their paths, removes broken units that
 * fled off the map, into enemies or into a river, and updates button styles and tutorial messages.
 * dispose() frees the map and its renderer.
 */
package com.brarorio.waterloo;

import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.badlogic.gdx.math.Vector2;
import com.brarorio.waterloo.ai.AiAttackUnitLogic;
import com.brarorio.waterloo.ai.AiDefenceGeneralLogic;
import com.brarorio.waterloo.ai.AiDefenceUnitLogic;
import com.brarorio.waterloo.ai.AiLogic;
import com.brarorio.waterloo.ai.AiMoveUnitLogic;
import com.brarorio.waterloo.ai.AiWaypointUnitLogic;
import com.brarorio.waterloo.entities.CasultyTile;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.entities.VictoryLocation;
import com.brarorio.waterloo.levels.Level;
import com.brarorio.waterloo.levels.Level0Test;
import com.brarorio.waterloo.levels.Level1Gulard;
import com.brarorio.waterloo.levels.Level2Quatre;
import com.brarorio.waterloo.levels.Level3Hougoumont;
import com.brarorio.waterloo.levels.Level4HayeSainte;
import com.brarorio.waterloo.levels.Level5Wavre;
import com.brarorio.waterloo.levels.Level6Gilly;
import com.brarorio.waterloo.levels.Level7Ligny;
import com.brarorio.waterloo.levels.Level8Plancenoit;
import com.brarorio.waterloo.logic.AttackLogic;
import com.brarorio.waterloo.logic.LineOfSightManager;
import com.brarorio.waterloo.logic.MovementLogic;
import com.brarorio.waterloo.logic.Reinforcements;
import com.brarorio.waterloo.logic.TileHelper;
import com.brarorio.waterloo.logic.TurnManager;
import com.brarorio.waterloo.logic.TutorialMessages;
import com.brarorio.waterloo.logic.UnitRecoverLogic;
import com.brarorio.waterloo.logic.UnitSelectionLogic;
import com.brarorio.waterloo.reference.Country;
import com.brarorio.waterloo.reference.Terrain;
import com.brarorio.waterloo.state.game.GameState;

import java.util.ArrayList;

public class GameWorld {
    public Level level;
    GameState gameState;
    public Colour colour;
    public UnitSelectionLogic unitSelectionLogic;
    public MovementLogic movementLogic;
    public AttackLogic attackLogic;
    public AiAttackUnitLogic aiFireLogic;
    public TileHelper tileHelper;
    public TutorialMessages tutorialMessages;
    public LineOfSightManager lineOfSightManager;
    public Reinforcements reinforcements;
    public TiledMap map;

    public OrthogonalTiledMapRenderer tileRenderer;
    TurnManager turnManager;
    public AiLogic aiLogic;
    public AiWaypointUnitLogic aiWaypointUnitLogic;
    public AiMoveUnitLogic aiMoveLogic;
    public UnitRecoverLogic unitRecoverLogic;
    public AiDefenceGeneralLogic aiGeneralDefenceLogic;
    public AiDefenceUnitLogic aiUnitDefenceLogic;

    public ArrayList<CasultyTile> casultryTiles;

    /**
     * Distance in tiles that a render position moves per axis on each update, so crossing one tile
     * takes about 5 updates.
     */
    public static final float UNIT_RENDER_MOVE_SPEED = 0.2f;

    public int playerTurnSummaryUnitsLost = 0;
    public int playerTurnSummaryUnitsCasualties = 0;
    public int playerTurnSummaryReinforcements = 0;

    public GameWorld(GameState gameState){
        this.gameState = gameState;
    }

    public void setup(){
        // The file name is built from the level name, so "Ligny" loads maps/mapLigny.tmx.
        map = new TmxMapLoader().load("maps/map" + SettingsCampaignSave.levelName + ".tmx");
        tileRenderer = new OrthogonalTiledMapRenderer(map);

        // Load Level:
        if (SettingsCampaignSave.levelName.contentEquals("1")){
            level = new Level1Gulard(gameState);
        } else if (SettingsCampaignSave.levelName.contentEquals("2")){
            level = new Level2Quatre(gameState);
        } else if (SettingsCampaignSave.levelName.contentEquals("3")){
            level = new Level3Hougoumont(gameState);
        } else if (SettingsCampaignSave.levelName.contentEquals("4")){
            level = new Level4HayeSainte(gameState);
        } else if (SettingsCampaignSave.levelName.contentEquals("Wavre")){
            level = new Level5Wavre(gameState);
        } else if (SettingsCampaignSave.levelName.contentEquals("Gilly")){
            level = new Level6Gilly(gameState);
        } else if (SettingsCampaignSave.levelName.contentEquals("Ligny")){
            level = new Level7Ligny(gameState);
        } else if (SettingsCampaignSave.levelName.contentEquals("Plancenoit")){
            level = new Level8Plancenoit(gameState);
        } else if (SettingsCampaignSave.levelName.contentEquals("test")) {
            level = new Level0Test(gameState);
        }

        // Reset every Victory Location to the level's original owner:
        for (int j = 0; j < level.getVictoryLocations().size(); j++) {
            VictoryLocation vcLocation = level.getVictoryLocations().get(j);
            if (level.getVictoryOriginalOwner() != vcLocation.getOwner()) {
                vcLocation.setOwner(level.getVictoryOriginalOwner());
            }
        }

        colour = new Colour();

        // Every helper gets the same GameState and reaches the others through it, so all of them
        // must exist before the save load and turn setup that follow.
        unitSelectionLogic = new UnitSelectionLogic(gameState);
        unitRecoverLogic = new UnitRecoverLogic(gameState);
        movementLogic = new MovementLogic(gameState);
        attackLogic = new AttackLogic(gameState);
        this.turnManager = new TurnManager(gameState);
        aiLogic = new AiLogic(gameState);
        aiGeneralDefenceLogic = new AiDefenceGeneralLogic(gameState);
        aiUnitDefenceLogic = new AiDefenceUnitLogic(gameState);
        aiWaypointUnitLogic = new AiWaypointUnitLogic(gameState);
        aiMoveLogic = new AiMoveUnitLogic(gameState);
        aiFireLogic = new AiAttackUnitLogic(gameState);
        tileHelper = new TileHelper(gameState);
        tutorialMessages = new TutorialMessages(gameState);
        lineOfSightManager = new LineOfSightManager(gameState);
        reinforcements = new Reinforcements(gameState);

        this.casultryTiles = new ArrayList<>();

        if (SettingsCampaignSave.isMidLevelSave) {
            // If loading fails, the player is told and the flag is cleared, so the battle goes on
            // from the level's starting state.
            if (!SettingsLevelSave.loadLevel(gameState, Settings.playerCurrentCountry)) {
                gameState.getStateManager().startMessageBox("Can't load the save file for the battle you were playing. You will " +
                        "need to restart the battle. I apologise for the inconvenience.", 0, 1);
                SettingsCampaignSave.isMidLevelSave = false;
            }
        }

        // Line of sight and turn setup run last, once the units are final, whether they came from
        // the level or from the save.
        lineOfSightManager.setup();
        this.turnManager.setupTurn();
    }

    public void update(){
        // Reinforcements
        if (gameState.gameWorld.reinforcements.isNewReinforcements()){
            String text = "";
            if (Settings.playerCurrentCountry == Country.Britain){
                text = "长官！援兵已经到达！";
            } else if (Settings.playerCurrentCountry == Country.France){
                text = "将军！援兵已经到达！";
            } else if (Settings.playerCurrentCountry == Country.Prussia){
                text = "将军！援兵已经到达！";
            }

            gameState.getStateManager().startMessageBox(text, 0, 0);
            gameState.gameWorld.reinforcements.newReinforcementsMessageRecived();

            Unit unit = gameState.gameWorld.reinforcements.getUnit();
            // The camera is centred only when the reinforcements report a unit.
            if (unit != null) {
                gameState.gameStateRender.centreCamHelper.centreCamOnNewUnit(unit, false);
            }
        }

        // AI
        if (getTurnManager().getCurrTeam()!= gameState.gameWorld.level.getPlayerCountry()){
            if (getTurnManager().getCurrTeam() == Country.France) {
                this.gameState.gameWorld.aiLogic.doTurn(level.frenchGeneral);
            } else if (getTurnManager().getCurrTeam() == Country.Britain) {
                this.gameState.gameWorld.aiLogic.doTurn(level.britishGeneral);
            } else if (getTurnManager().getCurrTeam() == Country.Prussia) {
                this.gameState.gameWorld.aiLogic.doTurn(level.prussianGeneral);
            }
        }

        //Animation:
        for (int i = 0; i<gameState.gameWorld.level.getUnits().size(); i++){
            Unit unit = gameState.gameWorld.level.getUnits().get(i);
            if (!unit.isDead()) {
                updateUnitRenderPosition(unit);
            }
        }

        this.attackLogic.update();
        this.attackLogic.casualtiesTextUpdate();

        this.gameState.gameStateRender.centreCamHelper.artilleryFollowUpdate();
        this.gameState.gameStateRender.centreCamHelper.updateCenteringCam();
        this.colour.update();
        // Layer 0 supplies the map size in tiles for the edge test below.
        TiledMapTileLayer tileLayer = (TiledMapTileLayer)map.getLayers().get(0);

        // Check to see if units that just broke need to be removed:
        for (int i = 0; i<level.getUnits().size(); i++) {
            Unit unit = level.getUnits().get(i);
            if (unit.isJustBroke()) {
                // A unit that just broke is removed if its render position is on the outermost row
                // or column, on a tile holding an enemy, or on river terrain. Positions are cast
                // to int to index tiles.
                if (unit.getRenderPosition().x == 0 || unit.getRenderPosition().x == tileLayer.getWidth()-1 ||
                        unit.getRenderPosition().y == 0 || unit.getRenderPosition().y == tileLayer.getHeight() - 1) {
                    unit.setDead(true);
                } else if (!tileHelper.isTileEmptyOfEnemy((int)unit.getRenderPosition().x, (int)unit.getRenderPosition().y, unit)){
                    // if it flees onto an enemy tile
                    unit.setDead(true);
                } else if (tileHelper.getTerrainAtTile((int)unit.getRenderPosition().x, (int)unit.getRenderPosition().y) ==
                        Terrain.RIVER){
                    unit.setDead(true);
                }
            }
        }

        // Check if all of the player's units have used up their MP
        boolean allUnitsMoved = true;
        for (int i = 0; i<level.getUnits().size(); i++) {
            Unit unit = level.getUnits().get(i);
            if (!unit.isDead() && unit.getMp() > 0 && unit.getCountry() == level.getPlayerCountry()) {
                allUnitsMoved = false;
            }
        }

        // The red style is used only while colour.disorderAlpha is set, as read after
        // colour.update() this frame. Otherwise both buttons get the normal style.
        if (allUnitsMoved && colour.disorderAlpha){
            gameState.gameStateStage.menuButton.setStyle(Assets.textButtonStyleRed);
            gameState.gameStateStageMenu.nextTurnButton.setStyle(Assets.textButtonStyleRed);
        } else {
            gameState.gameStateStage.menuButton.setStyle(Assets.textButtonStyle);
            gameState.gameStateStageMenu.nextTurnButton.setStyle(Assets.textButtonStyle);
        }

        // check for tutorial message updates:
        this.tutorialMessages.checker();

        // tutorial messages are only updated on the player's turn in these modes:
        if (turnManager.getCurrTeam() == level.getPlayerCountry()){
            if (gameState.getMode() == GameState.MODE_GAME_NONE || gameState.getMode() == GameState.MODE_GAME_SELECTED ||
                    gameState.getMode() == GameState.MODE_GAME_SELECTED_TERRAIN || gameState.getMode() == GameState.MODE_GAME_UNIT_INFO
                    || gameState.getMode() == GameState.MODE_GAME_TURN_START
            ) {
                tutorialMessages.update();
            }
        }
    }

    /**
     * Moves the render position one step toward the current path point, so that the drawn unit
     * slides while its logical position is already at the destination.
     */
    void updateUnitRenderPosition(Unit unit){
        // The previous frame's render position is copied field by field before any movement.
        unit.getLastRenderPosition().x = unit.getRenderPosition().x;
        unit.getLastRenderPosition().y = unit.getRenderPosition().y;

        if(unit.moveRendering) {
            int point = unit.currPointOnPathToDest;

            Vector2 renderPos = unit.getRenderPosition();

            // currPointOnPathToDest selects the path point being approached and must stay within
            // getPathToDestination().
            Vector2 nextPos = unit.getPathToDestination().get(point); // This is what it's moving towards

            // Each axis moves on its own, so a diagonal gap closes on both axes in the same
            // update. After each step the inner test compares renderPos with the point again and,
            // if it is at or past it, sets the exact coordinate. The equality tests below need
            // exact values, which float steps of 0.2 alone may not reach.
            if (nextPos.x < renderPos.x){
                unit.setRenderPosition(renderPos.x-UNIT_RENDER_MOVE_SPEED, renderPos.y);
                if (nextPos.x >= renderPos.x){
                    unit.setRenderPosition(nextPos.x, renderPos.y);
                }
            }
            if (nextPos.x > renderPos.x){
                unit.setRenderPosition(renderPos.x+UNIT_RENDER_MOVE_SPEED, renderPos.y);
                if (nextPos.x <= renderPos.x){
                    unit.setRenderPosition(nextPos.x, renderPos.y);
                }
            }
            if (nextPos.y < renderPos.y){
                unit.setRenderPosition(renderPos.x, renderPos.y-UNIT_RENDER_MOVE_SPEED);
                if (nextPos.y >= renderPos.y){
                    unit.setRenderPosition(renderPos.x, nextPos.y);
                }
            }
            if (nextPos.y > renderPos.y){
                unit.setRenderPosition(renderPos.x, renderPos.y+UNIT_RENDER_MOVE_SPEED);
                if (nextPos.y <= renderPos.y){
                    unit.setRenderPosition(renderPos.x, nextPos.y);
                }
            }

            // Check its complete - if at final destination:
            if (unit.getPosition().x == renderPos.x && unit.getPosition().y == renderPos.y){
                unit.moveRendering = false;
                unit.currPointOnPathToDest = 0;
            } else if (nextPos.x == renderPos.x && nextPos.y == renderPos.y){
                // else if at next pathfinding path point:
                if (unit.currPointOnPathToDest+1 < unit.getPathToDestination().size()){
                    unit.currPointOnPathToDest++;
                }

            }
        }
    }

    public TurnManager getTurnManager() {
        return turnManager;
    }

    public void newPlayerTurnSave(){
    }


    /**
     * Frees the map and the renderer loaded in setup(), so setup() must have run first.
     */
    public void dispose() {
        map.dispose();
        tileRenderer.dispose();
    }
}
