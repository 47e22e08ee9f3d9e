/*
 * Chooses an AI destination for a unit that follows a chain of hold waypoints, falling back to the
 * first victory location when the unit has none. The unit's reachable tiles and targets are
 * gathered first. If the unit is near its waypoint and no enemy is, it moves on to the waypoint's
 * goto, or leaves waypoint mode when there is none. The destination is then the first target near
 * the waypoint, else the waypoint tile itself, else a reachable tile within 1 and then within 2,
 * else the reachable tile nearest the waypoint.
 */
package com.brarorio.waterloo.ai;

import com.badlogic.gdx.math.Vector2;
import com.brarorio.waterloo.GameWorld;
import com.brarorio.waterloo.ai.behavior.ColonelInfantryCavalryAiHold;
import com.brarorio.waterloo.ai.entities.AiHoldLocation;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.entities.VictoryLocation;
import com.brarorio.waterloo.state.game.GameState;

public class AiWaypointUnitLogic {
    GameState gameState;

    /**
     * This working value is reset at the start of each assignTileUsingAiHoldWayPoint call.
     */
    Vector2 aiHoldLocationPosition;

    /**
     * This is the radius around the waypoint within which a target tile is taken as the
     * destination.
     */
    public static final int MAX_DISTANCE_FROM_AI_HOLD_FOR_UNIT_TO_BELONG = 3;
    public static final int MAX_DISTANCE_FROM_AI_HOLD_FOR_UNIT_TO_MOVE = 4;
    public static final int MAX_DISTANCE_FROM_AI_HOLD_FOR_ENEMY_UNIT_SEARCH = 4;


    public AiWaypointUnitLogic(GameState gameState) {
        this.gameState = gameState;
    }

    public void assignTileUsingAiHoldWayPoint(Unit unit) {
        GameWorld gameWorld = gameState.gameWorld;
        AiHoldLocation aiHoldLocation = unit.getAiHoldLocation();

        if (aiHoldLocation != null) { //Rest go to VictoryLocation
            aiHoldLocationPosition = aiHoldLocation.getPos();
        } else {
            aiHoldLocationPosition = gameWorld.level.getVictoryLocations().get(0).getPos();
        }

        gameWorld.movementLogic.setPotentialTilesAvailableToMoveToList(unit);
        gameWorld.movementLogic.setTilesAvailableToMoveToList(unit);
        // The current tile is appended so the unit can choose to stay, and the nearest-tile
        // fallback always has an index 0.
        unit.getTilesMoveable().add(unit.getPosition());

        gameWorld.attackLogic.collectTargets(unit);

        gameWorld.aiFireLogic.setupMoveTilesToAttackEnemy(unit);

        //If unit is near ahl (distance is 2 or lower), and all enemies are further than 2 away, move to next waypoint
        if (unit.distanceFromUnit(aiHoldLocationPosition) <= 2) {
            // Any enemy within 2 of the waypoint blocks advancing, even when this unit stands on
            // it.
            boolean secure = true;
            for (int i = 0; i < gameWorld.level.getUnits().size(); i++) {
                Unit otherUnit = gameWorld.level.getUnits().get(i);
                if (unit.isEnemy(otherUnit)) {
                    if (otherUnit.distanceFromUnit(aiHoldLocationPosition) <= 2) {
                        secure = false;
                    }
                }
            }

            if (secure) {
                // A unit heading for the victory location has no hold location, so once that spot
                // is secure it leaves waypoint mode instead of advancing.
                int nextWPid = aiHoldLocation != null ? aiHoldLocation.getGoto() : AiHoldLocation.NO_GOTO;
                boolean newWPfound = false;
                if (nextWPid != AiHoldLocation.NO_GOTO) {
                    for (int i = 0; i < gameWorld.level.getAiHoldLocations().size(); i++) {
                        AiHoldLocation aiHoldLocation2 = gameWorld.level.getAiHoldLocations().get(i);
                        // If several hold locations share this id, the last one in the list is
                        // used.
                        if (aiHoldLocation2.getId() == nextWPid) {
                            unit.setAiHoldLocation(aiHoldLocation2);
                            newWPfound = true;
                        }
                    }
                }
                if (!newWPfound) { // Takes unit off waypoint mode
                    // The method returns here without touching the destination.
                    unit.getColonel().changeAi(new ColonelInfantryCavalryAiHold());
                    return;
                }
                // After advancing, the destination is chosen relative to the new waypoint within
                // this same call.
                aiHoldLocationPosition = unit.getAiHoldLocation().getPos();
            }

        }

        //Prefer a target tile close to the hold location
        for (int i = 0; i < unit.getTargetLocations().size(); i++) {
            Vector2 tarPos = unit.getTargetLocations().get(i);
            // The first target in list order within 3 of the waypoint wins, even if another target
            // is closer.
            if (unit.distances(tarPos.x, tarPos.y, aiHoldLocationPosition.x, aiHoldLocationPosition.y) <= MAX_DISTANCE_FROM_AI_HOLD_FOR_UNIT_TO_BELONG) {
                unit.setAiDestination((int) tarPos.x, (int) tarPos.y);
                return;
            }
        }

        for (int j = 0; j < unit.getTilesMoveable().size(); j++) {
            Vector2 moveTile = unit.getTilesMoveable().get(j);
            if (moveTile.x == aiHoldLocationPosition.x && moveTile.y == aiHoldLocationPosition.y) {
                unit.setAiDestination((int) moveTile.x, (int) moveTile.y);
                return;
            }
        }

        // Distances 1 and 2 are checked in separate passes, so a tile 1 away beats one 2 away even
        // when it is listed later.
        for (int j = 0; j < unit.getTilesMoveable().size(); j++) {
            Vector2 moveTile = unit.getTilesMoveable().get(j);
            if (unit.distances(moveTile.x, moveTile.y, aiHoldLocationPosition.x, aiHoldLocationPosition.y) <= 1.0f) {
                unit.setAiDestination((int) moveTile.x, (int) moveTile.y);
                return;
            }
        }
        for (int j = 0; j < unit.getTilesMoveable().size(); j++) {
            Vector2 moveTile = unit.getTilesMoveable().get(j);
            if (unit.distances(moveTile.x, moveTile.y, aiHoldLocationPosition.x, aiHoldLocationPosition.y) <= 2.0f) {

                unit.setAiDestination((int) moveTile.x, (int) moveTile.y);
                return;
            }
        }


        // Distances are truncated and the comparison is strict, so ties keep the earliest tile;
        // index 0 is the default if none is under 99.
        int closestDistanceToAHL = 99;
        int closestTileIndex = 0;
        for (int j = 0; j < unit.getTilesMoveable().size(); j++) {
            Vector2 tile = unit.getTilesMoveable().get(j);
            int newDistance = (int) unit.distances(tile, aiHoldLocationPosition);
            if (newDistance < closestDistanceToAHL) {
                closestDistanceToAHL = newDistance;
                closestTileIndex = j;
            }
        }
        unit.setAiDestination((int) unit.getTilesMoveable().get(closestTileIndex).x, (int) unit.getTilesMoveable().get(closestTileIndex).y);
    }

    /**
     * Keeps the unit on its current tile when the nearest enemy there is no farther than at the
     * destination; e.g. enemy distances of 3 here and 5 at the destination set the destination
     * back to the current tile.
     */
    void remainAtCurrentPositisionIfSameAsDestination(Unit unit) {
        int currPosEnemyDis = gameState.gameWorld.tileHelper.closestEnemyDistanceToTile((int) unit.getPosition().x, (int) unit.getPosition().y, unit.getCountry());
        int destPosEnemyDis = gameState.gameWorld.tileHelper.closestEnemyDistanceToTile((int) unit.getAiDestination().x, (int) unit.getAiDestination().y, unit.getCountry());
        if (currPosEnemyDis <= destPosEnemyDis) {
            unit.setAiDestination((int) unit.getPosition().x, (int) unit.getPosition().y);
        }
    }
}
