/*
 * Helpers that set or act on one unit's AI destination. One picks a retreat tile toward the
 * country's own map edge for a disordered unit, one recovers a unit when the recover logic allows
 * it, and one aims at the first victory location when the unit is on it or can reach it while it
 * is empty. They write the destination but don't move the unit; moveUnitToDestination in AiLogic
 * reads it later.
 */
package com.brarorio.waterloo.ai;

import com.badlogic.gdx.math.Vector2;
import com.brarorio.waterloo.GameWorld;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.entities.VictoryLocation;
import com.brarorio.waterloo.levels.Level;
import com.brarorio.waterloo.state.game.GameState;

public class AiMoveUnitLogic {
    GameState gameState;


    public AiMoveUnitLogic(GameState gameState) {
        this.gameState = gameState;
    }



    //Sets the destination to the reachable tile furthest towards the country's map edge
    public void moveUnitToSafetyForRecovery(Unit unit) {
        GameWorld gameWorld = gameState.gameWorld;
        // Only living, disordered units that are not yet recovering get a retreat destination; for
        // any other unit the destination is left as it was.
        if (unit.isDead() == false && unit.isDisordered() && unit.isRecovering() == false) {
            gameWorld.movementLogic.setTilesAvailableToMoveToList(unit);
            // Adding the current tile lets the unit stay put when no reachable tile lies further
            // toward its edge, and it keeps index 0 valid.
            unit.getTilesMoveable().add(unit.getPosition());
            int bestTileMoveable = 0;
            // -1 means nothing has been seen yet, so the first tile replaces it in each of the
            // four edge cases.
            float bestTileMoveablePos = -1;
            for (int j = 0; j < unit.getTilesMoveable().size(); j++) {
                switch (gameState.gameWorld.level.getEdge(unit.getCountry())) {
                    case Level.NORTH:
                        // NORTH takes the greatest y, SOUTH the least y, EAST the greatest x and
                        // WEST the least x; e.g. NORTH with tiles at y 5, 7 and 6 picks y 7, and
                        // ties keep the earlier tile.
                        if (unit.getTilesMoveable().get(j).y > bestTileMoveablePos || bestTileMoveablePos == -1) {
                            bestTileMoveable = j;
                            bestTileMoveablePos = unit.getTilesMoveable().get(j).y;
                        }
                        break;
                    case Level.SOUTH:
                        if (unit.getTilesMoveable().get(j).y < bestTileMoveablePos || bestTileMoveablePos == -1) {
                            bestTileMoveable = j;
                            bestTileMoveablePos = unit.getTilesMoveable().get(j).y;
                        }
                        break;
                    case Level.EAST:
                        if (unit.getTilesMoveable().get(j).x > bestTileMoveablePos || bestTileMoveablePos == -1) {
                            bestTileMoveable = j;
                            bestTileMoveablePos = unit.getTilesMoveable().get(j).x;
                        }
                        break;
                    case Level.WEST:
                        if (unit.getTilesMoveable().get(j).x < bestTileMoveablePos || bestTileMoveablePos == -1) {
                            bestTileMoveable = j;
                            bestTileMoveablePos = unit.getTilesMoveable().get(j).x;
                        }
                        break;
                }
            }
            // If the edge matches none of the four cases, index 0 is used, which is the first tile
            // in the list.
            unit.getAiDestination().x = unit.getTilesMoveable().get(bestTileMoveable).x;
            unit.getAiDestination().y = unit.getTilesMoveable().get(bestTileMoveable).y;
        }
    }

    public void recoverUnitIfDisorderedAndSafe(Unit unit) {
        if (gameState.gameWorld.unitRecoverLogic.canRecoverUnit(unit)) {
            gameState.gameWorld.unitRecoverLogic.recoverUnit(unit);
        }
    }

    /**
     * The destination is left unchanged when the location is occupied or can't be reached this
     * turn.
     */
    public void setDestinationForVictoryLocationIfAvailableAndInRange(Unit unit) {
        Vector2 vicLocPos = gameState.gameWorld.level.getVictoryLocations().get(0).getPos();
        if (unit.getPosition().x == vicLocPos.x && unit.getPosition().y == vicLocPos.y) {
            unit.setAiDestination((int) vicLocPos.x, (int) vicLocPos.y);
        } else {
            if (gameState.gameWorld.tileHelper.isTileEmpty((int) vicLocPos.x, (int) vicLocPos.y)) {
                // The location is accepted only if it appears in the unit's reachable tiles, so a
                // tile that is empty but too far is ignored.
                gameState.gameWorld.movementLogic.setTilesAvailableToMoveToList(unit);
                for (int i = 0; i < unit.getTilesMoveable().size(); i++) {
                    Vector2 tile = unit.getTilesMoveable().get(i);
                    if (tile.x == vicLocPos.x && tile.y == vicLocPos.y) {
                        unit.setAiDestination((int) vicLocPos.x, (int) vicLocPos.y);
                    }
                }
            }
        }
    }
}
