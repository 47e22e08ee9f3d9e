/*
 * Chooses an AI move destination for one unit so that it defends its assigned hold position.
 * setDestinationToDefendAiHold builds the unit's reachable tiles and attack tiles through the
 * movement, attack and fire logic, then sorts each tile index into excellent, good or poor
 * defensive lists. It tries a fixed order: attack from an excellent tile, approach the enemy on an
 * excellent tile, attack from a good tile, approach on a good tile, approach on any tile, and
 * finally move to the reachable tile nearest the hold. The hold position is kept in a field that
 * the list helpers read, so they depend on that method having run first for the same unit.
 */
package com.brarorio.waterloo.ai;

import com.badlogic.gdx.math.Vector2;
import com.brarorio.waterloo.GameWorld;
import com.brarorio.waterloo.ai.entities.AiHoldLocation;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.reference.Terrain;
import com.brarorio.waterloo.state.game.GameState;

import java.util.ArrayList;

public class AiDefenceUnitLogic {
    //Maximum distance from the AI Hold position of a tile the unit may move to.
    public static final int MAX_DISTANCE_FROM_AI_HOLD_FOR_UNIT_TO_MOVE = 4;
    public static final int MAX_DISTANCE_FROM_AI_HOLD_FOR_UNIT_TO_BELONG = 3;
    public static final int MAX_DISTANCE_FROM_AI_HOLD_FOR_ENEMY_UNIT_SEARCH = 4; //the distance away from an AI Hold placement that we will search for enemies to decide if this AI Hold is under trouble or not.

    /**
     * Written at the start of each setDestinationToDefendAiHold call; both list helpers measure
     * their MAX_DISTANCE_FROM_AI_HOLD_FOR_UNIT_TO_MOVE limit from it.
     */
    Vector2 aiHoldLocationPosition; // so it is available inside methods.

    GameState gameState;

    public AiDefenceUnitLogic(GameState gameState) {
        this.gameState = gameState;
    }

    //MOVE A UNIT TO DEFEND (adds an AI MOVE destination to unit)
    public void setDestinationToDefendAiHold(Unit unit) {
        int newDistance;
        int closestDistanceToAHL;
        Vector2 tile;

        GameWorld gameWorld = gameState.gameWorld;
        AiHoldLocation aiHoldLocation;

        aiHoldLocation = unit.getAiHoldLocation();
        // With no hold assigned, the unit's own position is the anchor, so every candidate tile
        // must stay within 4 of where the unit stands now.
        if (aiHoldLocation != null) {
            aiHoldLocationPosition = unit.getAiHoldLocation().getPos();
        } else {
            aiHoldLocationPosition = unit.getPosition();
        }


        gameWorld.movementLogic.setTilesAvailableToMoveToList(unit);
        // Appending the current tile makes staying put a candidate in every list, and it means the
        // list is never empty when the STEP 99 fallback reads index 0.
        unit.getTilesMoveable().add(unit.getPosition());
        // Targets must be collected and attack tiles set up before sorting, because
        // moveToAttackNearestEnemyOnList compares reachable tiles against
        // getMoveTilesToAttackEnemy.
        gameWorld.attackLogic.collectTargets(unit);
        gameWorld.aiFireLogic.setupMoveTilesToAttackEnemy(unit);

        //EXCELLENT DEFENSIVE = PRIORITY 0, GOOD = 1, POOR = 2.
        ArrayList<Integer> excellentDefensiveMoves = new ArrayList<Integer>();
        ArrayList<Integer> goodDefensiveMoves = new ArrayList<Integer>();
        ArrayList<Integer> badDefensiveMoves = new ArrayList<Integer>();
        // The lists store indexes into getTilesMoveable, not tiles, so that list must not change
        // until a destination is set. Excellent is tested first, so farmhouse and village tiles
        // never also land in the good list.
        for (int i = 0; i < unit.getTilesMoveable().size(); i++) {
            if (isTileExcellentlyDefenceable(unit.getTilesMoveable().get(i), unit)) {
                excellentDefensiveMoves.add(i);
            } else if (isTileDefenceable(unit.getTilesMoveable().get(i), unit)) {
                goodDefensiveMoves.add(i);
            } else {
                badDefensiveMoves.add(i);
            }
        }

        //STEP 1 ATTACK is good defence: if we can attack an enemy from an excellent defensive tile, move there.
        if (moveToAttackNearestEnemyOnList(unit, excellentDefensiveMoves)) {
            //if current location is excellent, stay unless the destination is closer to the enemy
            if (isTileExcellentlyDefenceable(unit.getPosition(), unit)) {
                // Keeps the unit in place when its current tile is at least as close to the
                // nearest enemy as the chosen one. Example: current 2, destination 3, so it stays;
                // destination 1, so it moves.
                remainAtCurrentPositisionIfSameAsDestination(unit);
            }

            //STEP 2 DEFEND BETTER = Move towards nearest enemy - aiming for excellent defence
        } else if (moveTowardNearestEnemyOnDefenceList(unit, excellentDefensiveMoves)) {
            if (isTileExcellentlyDefenceable(unit.getPosition(), unit)) {
                remainAtCurrentPositisionIfSameAsDestination(unit);
            }

            //STEP 3 ATTACK on OKAY DEF = attack nearest enemy
        } else if (moveToAttackNearestEnemyOnList(unit, goodDefensiveMoves)) {
            if (isTileDefenceable(unit.getPosition(), unit)) {
                remainAtCurrentPositisionIfSameAsDestination(unit);
            }
            //STEP 4 Defend BETTER = Move towards nearest enemy aiming for okay def
        } else if (moveTowardNearestEnemyOnDefenceList(unit, goodDefensiveMoves)) {
            if (isTileDefenceable(unit.getPosition(), unit)) {
                remainAtCurrentPositisionIfSameAsDestination(unit);
            }

            //STEP 5 Move towards nearest enemy on any remaining tile
        } else if (moveTowardNearestEnemyOnDefenceList(unit, badDefensiveMoves)) {
            // In this step the stay check runs whatever the current tile's defence.
            remainAtCurrentPositisionIfSameAsDestination(unit);

            //STEP 99: Go to nearest tile to ai hold pos that we can reach!
        } else {
            // 99 is the starting bound; strict less-than keeps the earliest tile on ties, and if
            // no tile is nearer than 99 the default index 0 is used.
            closestDistanceToAHL = 99;
            int closestTileIndex = 0;
            for (int i = 0; i < unit.getTilesMoveable().size(); i++) {
                tile = unit.getTilesMoveable().get(i);
                newDistance = (int) unit.distances(tile, aiHoldLocationPosition);
                if (newDistance < closestDistanceToAHL) {
                    closestDistanceToAHL = newDistance;
                    closestTileIndex = i;
                }
            }
            unit.setAiDestination((int) unit.getTilesMoveable().get(closestTileIndex).x, (int) unit.getTilesMoveable().get(closestTileIndex).y);
            return;
        }


    }

    /**
     * Must run after a destination has been set, since it reads getAiDestination.
     */
    void remainAtCurrentPositisionIfSameAsDestination(Unit unit) {
        //check if equal/closest to enemy as where we are going.
        int currPosEnemyDis = gameState.gameWorld.tileHelper.closestEnemyDistanceToTile((int) unit.getPosition().x, (int) unit.getPosition().y, unit.getCountry());
        int desPosEnemyDis = gameState.gameWorld.tileHelper.closestEnemyDistanceToTile((int) unit.getAiDestination().x, (int) unit.getAiDestination().y, unit.getCountry());
        if (currPosEnemyDis <= desPosEnemyDis) {
            unit.setAiDestination((int) unit.getPosition().x, (int) unit.getPosition().y);
        }
    }

    /**
     * Returns the first tile in list order that is also an attack tile and lies within 4 of the
     * hold; tiles are not ranked by enemy distance.
     */
    public boolean moveToAttackNearestEnemyOnList(Unit unit, ArrayList<Integer> list) {
        Vector2 moveTile;
        for (int j = 0; j < list.size(); j++) {
            moveTile = unit.getTilesMoveable().get(list.get(j));
            for (int i = 0; i < unit.getMoveTilesToAttackEnemy().size(); i++) {
                Vector2 attackTile = unit.getMoveTilesToAttackEnemy().get(i);
                if (moveTile.x == attackTile.x && moveTile.y == attackTile.y) {
                    // Example: an attack tile 5 from the hold is skipped and the scan goes on.
                    if (unit.distances(moveTile, aiHoldLocationPosition) <= MAX_DISTANCE_FROM_AI_HOLD_FOR_UNIT_TO_MOVE) {
                        unit.setAiDestination((int) moveTile.x, (int) moveTile.y);
                        return true;
                    }

                }
            }
        }
        return false;
    }

    boolean moveTowardNearestEnemyOnDefenceList(Unit unit, ArrayList<Integer> list) {
        int newDistance;
        int closestDistanceToEnemy;
        Vector2 tile;

        // An empty list returns false, which lets the caller fall through to the next step.
        if (list.size() > 0) {
            closestDistanceToEnemy = 99;
            int closestTileIndex = -1;
            for (int i = 0; i < list.size(); i++) {
                tile = unit.getTilesMoveable().get(list.get(i));
                newDistance = gameState.gameWorld.tileHelper.closestEnemyDistanceToTile((int) tile.x, (int) tile.y, unit.getCountry());
                // Only tiles within 4 of the hold can win; ties keep the earlier tile, and a tile
                // whose enemy distance is 99 or more is never chosen.
                if (newDistance < closestDistanceToEnemy) {
                    if (unit.distances(unit.getTilesMoveable().get(list.get(i)), aiHoldLocationPosition) <= MAX_DISTANCE_FROM_AI_HOLD_FOR_UNIT_TO_MOVE) {
                        closestDistanceToEnemy = newDistance;
                        closestTileIndex = i;
                    }

                }
            }
            if (closestTileIndex != -1) {
                // closestTileIndex indexes the list, so it goes through list.get to reach the tile
                // index.
                unit.setAiDestination((int) unit.getTilesMoveable().get(list.get(closestTileIndex)).x, (int) unit.getTilesMoveable().get(list.get(closestTileIndex)).y);
                return true;
            }

        }
        return false;
    }


    /**
     * Checks bridge approaches first: a land tile beside a bridge counts as good when enemies are
     * nearer to the tile two steps across than to this tile, or an enemy stands on the bridge.
     * Directions are tried north (y+1), south, east, west, and only the first bridge found is
     * examined. If that check does not return true, the terrain test below decides.
     */
    public boolean isTileDefenceable(Vector2 tilePos, Unit unit) {
        boolean isAreaDefenceable;
        int elevation = gameState.gameWorld.tileHelper.getElevtaionAtTile((int) tilePos.x, (int) tilePos.y);
        int terrain = gameState.gameWorld.tileHelper.getTerrainAtTile((int) tilePos.x, (int) tilePos.y);
        int terrainNorth = gameState.gameWorld.tileHelper.getTerrainAtTile((int) tilePos.x, (int) tilePos.y + 1);
        int terrainSouth = gameState.gameWorld.tileHelper.getTerrainAtTile((int) tilePos.x, (int) tilePos.y - 1);
        int terrainEast = gameState.gameWorld.tileHelper.getTerrainAtTile((int) tilePos.x + 1, (int) tilePos.y);
        int terrainWest = gameState.gameWorld.tileHelper.getTerrainAtTile((int) tilePos.x - 1, (int) tilePos.y);


        //tile adjacent to a bridge (terrain 4)
        int enemyDistanceThisSide;
        int enemyDistanceOtherSide;
        boolean enemyOnBridge;

        if (terrainNorth == Terrain.BRIDGE || terrainSouth == Terrain.BRIDGE || terrainEast == Terrain.BRIDGE || terrainWest == Terrain.BRIDGE) {
            //return true if enemies are closer on the other side than on ours or an enemy is on the bridge already.
            if (terrain != Terrain.RIVER && terrain != Terrain.STREAM && terrain != Terrain.BRIDGE) {
                enemyDistanceThisSide = gameState.gameWorld.tileHelper.closestEnemyDistanceToTile((int) tilePos.x, (int) tilePos.y, unit.getCountry());
                enemyDistanceOtherSide = 0;
                enemyOnBridge = false;
                if (terrainNorth == Terrain.BRIDGE) {
                    enemyDistanceOtherSide = gameState.gameWorld.tileHelper.closestEnemyDistanceToTile((int) tilePos.x, (int) tilePos.y + 2, unit.getCountry());
                    //do enemy check on bridge (NOT including our tile!)
                    if (gameState.gameWorld.tileHelper.isTileEmptyOfEnemy((int) tilePos.x, (int) tilePos.y + 1, unit)) {
                        enemyOnBridge = false;
                    } else {
                        enemyOnBridge = true;
                    }
                } else if (terrainSouth == Terrain.BRIDGE) {
                    enemyDistanceOtherSide = gameState.gameWorld.tileHelper.closestEnemyDistanceToTile((int) tilePos.x, (int) tilePos.y - 2, unit.getCountry());
                    if (gameState.gameWorld.tileHelper.isTileEmptyOfEnemy((int) tilePos.x, (int) tilePos.y - 1, unit)) {
                        enemyOnBridge = false;
                    } else {
                        enemyOnBridge = true;
                    }

                } else if (terrainEast == Terrain.BRIDGE) {
                    enemyDistanceOtherSide = gameState.gameWorld.tileHelper.closestEnemyDistanceToTile((int) tilePos.x + 2, (int) tilePos.y, unit.getCountry());
                    if (gameState.gameWorld.tileHelper.isTileEmptyOfEnemy((int) tilePos.x + 1, (int) tilePos.y, unit)) {
                        enemyOnBridge = false;
                    } else {
                        enemyOnBridge = true;
                    }

                } else if (terrainWest == Terrain.BRIDGE) {
                    enemyDistanceOtherSide = gameState.gameWorld.tileHelper.closestEnemyDistanceToTile((int) tilePos.x - 2, (int) tilePos.y, unit.getCountry());
                    if (gameState.gameWorld.tileHelper.isTileEmptyOfEnemy((int) tilePos.x - 1, (int) tilePos.y, unit)) {
                        enemyOnBridge = false;
                    } else {
                        enemyOnBridge = true;
                    }

                }
                //if nearest enemy is further on our side than on the other side, or enemy is on the bridge, then we are good.
                if (enemyDistanceThisSide > enemyDistanceOtherSide || enemyOnBridge) {
                    return true;

                }
            }
        }

        // Flat grass, stream and bridge tiles are poor; any elevated tile and every other terrain
        // count as defensible.
        if (terrain == Terrain.GRASS || terrain == Terrain.STREAM || terrain == Terrain.BRIDGE) {
            if (elevation == 0) {
                isAreaDefenceable = false;
            } else {
                //elevated tiles are defendable
                isAreaDefenceable = true;
            }
        } else {
            isAreaDefenceable = true;
        }
        return isAreaDefenceable;
    }

    /**
     * Only farmhouse and village terrain qualifies; elevation and neighbours are ignored.
     */
    public boolean isTileExcellentlyDefenceable(Vector2 tilePos, Unit unit) {
        boolean isAreaTileExcellentlyDefenceable;
        int terrain = gameState.gameWorld.tileHelper.getTerrainAtTile((int) tilePos.x, (int) tilePos.y);
        if (terrain == Terrain.FARMHOUSE || terrain == Terrain.VILLAGE) {
            isAreaTileExcellentlyDefenceable = true;
        } else {
            isAreaTileExcellentlyDefenceable = false;
        }
        return isAreaTileExcellentlyDefenceable;
    }

}
