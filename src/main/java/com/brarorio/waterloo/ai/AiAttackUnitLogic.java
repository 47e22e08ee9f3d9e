/*
 * Picks where one AI unit should move so it can fire on enemies. setDestinationForFiringPosition
 * refreshes the unit's movable tiles and targets, then calls setupMoveTilesToAttackEnemy. That
 * method keeps each movable tile whose nearest enemy, as measured by
 * closestVisibleEnemyDistanceFromTile, lies within the unit's range. The choice is written into
 * the unit's AI destination. Artillery prefers raised ground, and brigade members prefer tiles in
 * their brigade's current, next or previous grid cell. Other units take the tile nearest the first
 * victory location, which is also the fallback when no firing tile exists.
 */
package com.brarorio.waterloo.ai;

import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;
import com.brarorio.wargameengine.Point;
import com.brarorio.waterloo.Game;
import com.brarorio.waterloo.GameWorld;
import com.brarorio.waterloo.ai.entities.Brigadier;
import com.brarorio.waterloo.ai.entities.General;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.entities.VictoryLocation;
import com.brarorio.waterloo.state.game.GameState;

public class AiAttackUnitLogic {

    GameWorld gameWorld;
    GameState gameState;

    public AiAttackUnitLogic(GameState gameState){
        this.gameState = gameState;
        this.gameWorld = gameState.gameWorld;
    }

    /**
     * Chooses a tile from which the unit can attack enemies and sets it as the AI destination.
     * Falls back to the first victory location when no such tile exists.
     */
    public void setDestinationForFiringPosition(Unit unit, int MIN_DISTANCE_TO_AN_ENEMY_TO_FIRE){

        // Movable tiles must be refreshed first because setupMoveTilesToAttackEnemy scans them;
        // collectTargets fills the target list read for artillery below.
        gameWorld.movementLogic.setTilesAvailableToMoveToList(unit);
        gameWorld.attackLogic.collectTargets(unit);

        // main type 2: artillery
        if (unit.getMainType()==Unit.MAIN_TYPE_ARTILLERY) {
            // Artillery that already has targets from where it stands keeps its current
            // destination; the search runs only when it has none.
            if (unit.getTargetLocations().size() < 1) {

                this.setupMoveTilesToAttackEnemy(unit);

                // The first firing tile in list order with elevation above zero wins. Without one,
                // the first firing tile is used, and with no firing tiles the unit heads for the
                // first victory location.
                boolean foundHighGround = false;
                for (int i = 0; i < unit.getMoveTilesToAttackEnemy().size(); i++) {
                    int elevation = this.gameWorld.tileHelper.getElevtaionAtTile((int) unit.getMoveTilesToAttackEnemy().get(i).x, (int) unit.getMoveTilesToAttackEnemy().get(i).y);
                    if (elevation > 0) {
                        unit.getAiDestination().x = unit.getMoveTilesToAttackEnemy().get(i).x;
                        unit.getAiDestination().y = unit.getMoveTilesToAttackEnemy().get(i).y;
                        foundHighGround =true;
                        break;
                    }
                }

                if (unit.getMoveTilesToAttackEnemy().size() > 0) {
                    if (!foundHighGround) {
                        unit.getAiDestination().x = unit.getMoveTilesToAttackEnemy().get(0).x;
                        unit.getAiDestination().y = unit.getMoveTilesToAttackEnemy().get(0).y;
                    }
                } else {
                    Vector2 vicPos = this.gameWorld.level.getVictoryLocations().get(0).getPos();
                    unit.setAiDestination((int) vicPos.x, (int) vicPos.y);
                    Game.Log("Colonel ARTILLERY: Moving towards victory location, no enemies in the area");
                }
            }
        }else{

            this.setupMoveTilesToAttackEnemy(unit);

            Vector2 vicPos = gameWorld.level.getVictoryLocations().get(0).getPos();
            // A starting value of 99 means a tile 99 or more from the victory location is never
            // chosen.
            int bestDistanceFromVicLoc=99;
            boolean foundGoodFirePosition=false;
            int bestTile =0;

            if (!foundGoodFirePosition) {
                General aiGeneral = unit.getColonel().getGeneral();
                // The brigade's place in the list shifts when an empty brigade is destroyed, so the
                // brigade is found by its units rather than by the unit's brigade number.
                Brigadier unitsBrigadier = null;
                for (int i = 0; i < aiGeneral.getBrigadiers().size(); i++) {
                    if (aiGeneral.getBrigadiers().get(i).getUnits().contains(unit)) unitsBrigadier = aiGeneral.getBrigadiers().get(i);
                }
                // The brigade branch is taken only for a healthy unit: more than three from the
                // victory location, not broke, recovering or dead, never recovered, and in one of
                // the general's brigades.
                if (unit.distanceFromUnit(vicPos) > 3 && !unit.isBroke() && !unit.isRecovering() && !unit.isDead() && unitsBrigadier != null  && unit.getRecoverTimes() <1) {

                    // A unit that passes the brigade test but has no firing tiles keeps its
                    // current destination; the victory-location fallback applies only to units
                    // that fail the test.
                    if (unit.getMoveTilesToAttackEnemy().size() > 0) {

                        Brigadier brigadier = unitsBrigadier;
                        Point currGridPos = brigadier.getGridPosition();
                        Point previousGridPos = brigadier.getGridPositionPreviously();
                        Point nextGridPos;
                        if (brigadier.getRoute().size() > 1) {

                            nextGridPos = brigadier.getRoute().get(1);
                        } else {
                            nextGridPos = brigadier.getGridPosition();
                        }

                        // check if tile is on brigades route
                        for (int i = 0; i < unit.getMoveTilesToAttackEnemy().size(); i++) {
                            // A firing tile qualifies when its grid cell equals the brigade's
                            // current, next or previous cell. If none qualifies, the flag stays
                            // false and the destination is left as it was.
                            Point emptyGridPos = aiGeneral.gridHelper.getGridPositionForTile((int) unit.getMoveTilesToAttackEnemy().get(i).x, (int) unit.getMoveTilesToAttackEnemy().get(i).y);
                            if (!((emptyGridPos.x == currGridPos.x && emptyGridPos.y == currGridPos.y) || (emptyGridPos.x == nextGridPos.x && emptyGridPos.y == nextGridPos.y) || (emptyGridPos.x == previousGridPos.x && emptyGridPos.y == previousGridPos.y))) {

                            } else {
                                foundGoodFirePosition = true;
                            }
                        }

                        // Among qualifying tiles the one nearest the unit wins, and the strict
                        // test keeps the earliest tile on a tie.
                        int bestDistanceFromUnit =99;
                        for (int i = 0; i < unit.getMoveTilesToAttackEnemy().size(); i++) {
                            Point emptyGridPos = aiGeneral.gridHelper.getGridPositionForTile((int) unit.getMoveTilesToAttackEnemy().get(i).x, (int) unit.getMoveTilesToAttackEnemy().get(i).y);
                            if (!((emptyGridPos.x == currGridPos.x && emptyGridPos.y == currGridPos.y) || (emptyGridPos.x == nextGridPos.x && emptyGridPos.y == nextGridPos.y) || (emptyGridPos.x == previousGridPos.x && emptyGridPos.y == previousGridPos.y))) {

                            } else {

                                int distance = (int) unit.distanceFromUnit(unit.getMoveTilesToAttackEnemy().get(i));
                                if (distance < bestDistanceFromUnit) {
                                    bestDistanceFromUnit = distance;
                                    bestTile = i;
                                }
                            }
                        }
                    }
                } else if (unit.getMoveTilesToAttackEnemy().size()< 1) {
                    // Reached only by units that fail the brigade test and have no firing tiles.
                    unit.setAiDestination((int) vicPos.x, (int) vicPos.y);
                    Game.Log("Colonel INF/CAV: Moving towards victory location, no enemies in the area");
                    foundGoodFirePosition =false;
                }
                else{
                    // find closest tile to victory location
                   for (int i=0; i<unit.getMoveTilesToAttackEnemy().size(); i++){
                        // The firing tile nearest the victory location wins, and the strict test
                        // keeps the earliest tile on a tie.
                        int distance = unit.distances((int)unit.getMoveTilesToAttackEnemy().get(i).x, (int)unit.getMoveTilesToAttackEnemy().get(i).y, (int) vicPos.x, (int) vicPos.y);
                        if (distance < bestDistanceFromVicLoc){
                            bestDistanceFromVicLoc = distance;
                            bestTile=i;
                            foundGoodFirePosition=true;
                        }
                    }
                }

                // The chosen tile is written only when a search above found one; every other path
                // has already set the destination or leaves it unchanged.
                if (foundGoodFirePosition && unit.getMoveTilesToAttackEnemy().size()>0) {
                    unit.getAiDestination().x = unit.getMoveTilesToAttackEnemy().get(bestTile).x;
                    unit.getAiDestination().y = unit.getMoveTilesToAttackEnemy().get(bestTile).y;
                }
            }
        }
    }

    /**
     * Rebuilds the firing-tile list from scratch, keeping each movable tile for which the helper
     * gives a distance, not -1, within range. The helper scans the whole map for each movable
     * tile, so cost grows with movable tiles times map area.
     */
    public void setupMoveTilesToAttackEnemy(Unit unit){

        unit.getMoveTilesToAttackEnemy().clear();

        for (int i=0; i<unit.getTilesMoveable().size(); i++){

            // check if there is an enimey in the area
            int closestEnemyDistance = closestVisibleEnemyDistanceFromTile(unit, unit.getTilesMoveable().get(i).x, unit.getTilesMoveable().get(i).y);
            if (closestEnemyDistance != -1) {
                // Still needed after the -1 test, because the line-of-sight distance is not capped
                // by range. With range 4, a hidden enemy at 3 and a visible one at 5, the helper
                // returns 5 and the tile is dropped here.
                if (closestEnemyDistance <= unit.getRange() ) {
                    unit.getMoveTilesToAttackEnemy().add(new Vector2(unit.getTilesMoveable().get(i).x, unit.getTilesMoveable().get(i).y));
                }
            }
        }
    }

    // return the closest enemy distance from a tile, or -1 if no enemy is in range or visible from it
    private int closestVisibleEnemyDistanceFromTile(Unit unit, float moveTileX, float moveTileY){

        // 99 marks that no visible enemy was found; the final check turns it into -1.
        int closestDistance = 99;
        // Layer 0 of the map gives the width and height for the full scan below.
        TiledMapTileLayer tileLayer = (TiledMapTileLayer) this.gameState.gameWorld.map.getLayers().get(0);

        int closestEnemyNonOrVisibleEnemy = 99;
        int closest_x = 99;
        int closest_y = 99;

        // is there an actual enemy here?
        for (int x = 0; x < tileLayer.getWidth(); x++) {
            // Every tile holding an enemy counts here, whether or not it can be seen. On equal
            // distances the first one found keeps its coordinates, scanning x outer and y inner.
            for (int y = 0; y < tileLayer.getHeight(); y++) {
                if (!this.gameState.gameWorld.tileHelper.isTileEmptyOfEnemy(x, y, unit)) {
                    float distance = unit.distances(x, y, moveTileX, moveTileY);
                    if ((int) distance < closestEnemyNonOrVisibleEnemy) {
                        closestEnemyNonOrVisibleEnemy = (int) distance;
                        closest_x = x;
                        closest_y = y;
                    }
                }
            }
        }

        // are there an visible enemy here
        if (closestEnemyNonOrVisibleEnemy > unit.getRange()){
            // If even the nearest enemy, seen or not, is beyond range, no line-of-sight check is
            // needed.
            return -1;

            // if its too close or its a diagonally adjacent unit
        }else if (closestEnemyNonOrVisibleEnemy < 2 || (closestEnemyNonOrVisibleEnemy < 3 && ( (closest_x== moveTileX+1 && closest_y == moveTileY+1) || (closest_x== moveTileX+1 && closest_y == moveTileY-1)
                || (closest_x== moveTileX-1 && closest_y == moveTileY-1) ||  (closest_x== moveTileX-1 && closest_y == moveTileY+1)))){
            // An enemy closer than 2, or closer than 3 on a diagonal neighbour of the tile, counts
            // without a line-of-sight check.
            return closestEnemyNonOrVisibleEnemy;
        }

        // Otherwise only enemies on tiles visible from the candidate tile count. The grid is
        // indexed [x][y], with its first column's length taken as the height.
        boolean[][] tilesVisibleList = gameWorld.lineOfSightManager.getTilesVisibleToTileList((int) moveTileX, (int) moveTileY);

        for (int x = 0; x < tilesVisibleList.length; x++) {
            for (int y = 0; y < tilesVisibleList[0].length; y++) {
                if (tilesVisibleList[x][y]) {
                    float visibleTileX=x;
                    float visibleTileY=y;

                    if (!this.gameWorld.tileHelper.isTileEmptyOfEnemy((int)visibleTileX, (int)visibleTileY, unit)){

                        float distance = unit.distances(visibleTileX, visibleTileY, moveTileX, moveTileY);
                        if ((int) distance < closestDistance) {
                            closestDistance = (int) distance;
                        }
                    }
                }
            }
        }

        // With no visible enemy, or only ones at 99 or more, the result is -1 and
        // setupMoveTilesToAttackEnemy drops the tile.
        if (closestDistance == 99){
            return -1;
        }

        return closestDistance;
    }
}
