package com.brarorio.waterloo.ai;

import com.brarorio.waterloo.ai.entities.AiHoldLocation;
import com.brarorio.waterloo.ai.entities.General;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.state.game.GameState;

import java.util.ArrayList;

/**
 * Decides, once per call for one general, which of that general's own AI Hold locations need help
 * and hands units to them. Every pass filters both units and holds by the general's country.
 */
public class AiDefenceGeneralLogic {


    public static final int MAX_DISTANCE_FROM_AI_HOLD_FOR_UNIT_TO_BELONG = 3;
    //the distance away from an AI Hold placement that we will search for enemies to decide if this AI Hold is under trouble or not.
    public static final int MAX_DISTANCE_FROM_AI_HOLD_FOR_ENEMY_UNIT_SEARCH = 4;
    public static final int MAX_DISTANCE_FROM_AI_UNIT_FOR_ENEMY_UNIT_SEARCH = 3;

    GameState gameState;

    public AiDefenceGeneralLogic(GameState gameState) {
        this.gameState = gameState;
    }

    //Assign the general's units a location to defend.
    public void assignUnitsAiHoldPoints(General general) {
        // Scratch variables are reused across all the passes, so each pass must set them before
        // reading them.
        int closestDistance;
        int dis;
        Unit unit;
        AiHoldLocation aiHoldLocation;
        int friendlyUnits;
        int enemyUnits;

        //make all units non defending:
        for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
            unit = gameState.gameWorld.level.getUnits().get(i);
            // Only live units of this country are reset. Dead units keep whatever flag they had.
            if (unit.getCountry() == general.getCountry() &&
                    !unit.isDead()) {
                unit.aiAssignedToDefendAPosition = false;
            }
        }

        //STEP 1 for each hold location, mark as safe:
        for (int i = 0; i < gameState.gameWorld.level.getAiHoldLocations().size(); i++) {
            aiHoldLocation = gameState.gameWorld.level.getAiHoldLocations().get(i);
            // Trouble state is cleared only for holds owned by this general, so other countries'
            // holds keep their values from their own turn.
            if (aiHoldLocation.getOwner() == general.getCountry()) {
                aiHoldLocation.setInTrouble(false);
                aiHoldLocation.setTroubleAmount(0);
            }
        }


        //STEP 2 assign the closest defence location to all units not in recovery or disorder
        // that do not have one yet.
        for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
            unit = gameState.gameWorld.level.getUnits().get(i);
            if (unit.getCountry() == general.getCountry() &&
                    !unit.isDead()) {
                // Recovering or disordered units get no hold here, but they can still be picked up
                // later by sendNearestReserveToThisAiHold.
                if (!unit.isRecovering()) {
                    if (!unit.isDisordered()) {
                        // A unit that already has a hold keeps it. Only units with none are given
                        // the nearest one.
                        if (unit.getAiHoldLocation() == null) {
                            //Find closest AI Hold
                            closestDistance = 99;
                            for (int j = 0; j < gameState.gameWorld.level.getAiHoldLocations().size(); j++) {
                                aiHoldLocation = gameState.gameWorld.level.getAiHoldLocations().get(j);
                                if (aiHoldLocation.getOwner() == general.getCountry()) {
                                    // Distance is truncated to int, so two holds at 2.3 and 2.9
                                    // tie at 2. The first one in list order is kept, because the
                                    // test is strict less-than.
                                    dis = (int) unit.distanceFromUnit(aiHoldLocation.getPos());
                                    if (dis < closestDistance) {
                                        closestDistance = dis;
                                        unit.setAiHoldLocation(aiHoldLocation);
                                    }
                                }
                            }
                        }


                    }
                }
            }
        }

        //For each location check for enemies, if not attacked then this
        // AI Hold position will not request additional units to defend it.
        for (int i = 0; i < gameState.gameWorld.level.getAiHoldLocations().size(); i++) {
            aiHoldLocation = gameState.gameWorld.level.getAiHoldLocations().get(i);
            if (aiHoldLocation.getOwner() == general.getCountry()) {
                enemyUnits = 0;
                friendlyUnits = 0;
                for (int j = 0; j < gameState.gameWorld.level.getUnits().size(); j++) {
                    unit = gameState.gameWorld.level.getUnits().get(j);
                    // Every live unit of any country counts, not only this general's. Any unit
                    // that isEnemy does not flag counts as friendly.
                    if (!unit.isDead()) {
                        // The cast truncates, so a unit 4.9 away still counts against the radius
                        // of 4.
                        if ((int) unit.distanceFromUnit(aiHoldLocation.getPos()) <= MAX_DISTANCE_FROM_AI_HOLD_FOR_ENEMY_UNIT_SEARCH) {
                            if (unit.isEnemy(general.getCountry())) {
                                enemyUnits++;
                            } else {
                                friendlyUnits++;
                            }
                        }
                    }
                }
                // A tie is not trouble. For example, 5 enemies and 3 friendlies give a trouble
                // amount of 2, meaning two more units are requested.
                if (enemyUnits > friendlyUnits) {
                    //outnumbered: request as many units as the enemy has in excess
                    aiHoldLocation.setInTrouble(true);
                    aiHoldLocation.setTroubleAmount(enemyUnits - friendlyUnits);

                }
            }
        }


        //STEP 3 mark each LOW PRIORITY (0) location in trouble if no units are attached to it.
        for (int i = 0; i < gameState.gameWorld.level.getAiHoldLocations().size(); i++) {
            aiHoldLocation = gameState.gameWorld.level.getAiHoldLocations().get(i);
            if (aiHoldLocation.getOwner() == general.getCountry()) {
                // Only priority 0 holds are checked for being empty. Holds with any other priority
                // are never marked in trouble here.
                if (aiHoldLocation.getPriority() == 0) {
                    int numUnitsAtThisPosition = aiHoldLocation.getUnitsAttached(gameState.gameWorld.level.getUnits());
                    if (numUnitsAtThisPosition < 1) {
                        //this position needs to then find units to fill it!
                        if (aiHoldLocation.isInTrouble() == false) {
                            aiHoldLocation.setInTrouble(true);
                            aiHoldLocation.setTroubleAmount(1);
                        }

                    }
                }
            }
        }
        //STEP 4: for each low priority AI Hold location in trouble, send the closest available reserve units
        // (not taking units from other low priority holds).
        for (int i = 0; i < gameState.gameWorld.level.getAiHoldLocations().size(); i++) {
            aiHoldLocation = gameState.gameWorld.level.getAiHoldLocations().get(i);
            if (aiHoldLocation.getOwner() == general.getCountry()) {
                if (aiHoldLocation.isInTrouble()) {
                    if (aiHoldLocation.getPriority() == 0) {
                        // Pass false first, so units from priority 0 holds are taken only after
                        // reserves are exhausted. Each call lowers troubleAmount by one per unit
                        // sent.
                        sendNearestReserveToThisAiHold(general, aiHoldLocation, false);
                    }

                }
            }
        }

        //STEP 5: for each low priority AI Hold location still in trouble, also allow units from other low priority holds.
        for (int i = 0; i < gameState.gameWorld.level.getAiHoldLocations().size(); i++) {
            aiHoldLocation = gameState.gameWorld.level.getAiHoldLocations().get(i);
            if (aiHoldLocation.getOwner() == general.getCountry()) {
                if (aiHoldLocation.isInTrouble()) {
                    if (aiHoldLocation.getPriority() == 0) {
                        // A hold is still "in trouble" here even if the earlier pass filled its
                        // whole trouble amount, because isInTrouble is never cleared. Here only a
                        // remaining troubleAmount above 0 causes more units to move.
                        sendNearestReserveToThisAiHold(general, aiHoldLocation, true);
                    }

                }

            }
        }


    }

    /**
     * Moves up to troubleAmount of the nearest eligible units onto this hold. Despite its name,
     * the flag allows taking units from other priority 0 holds, not from higher priority ones.
     */
    private void sendNearestReserveToThisAiHold(General general, AiHoldLocation aiHoldLocation, boolean allowUseHighPriorityTroops) {
        Unit unit;
        int closestEnemyDis;

        //place all suitable units into a list:
        ArrayList<Unit> unitsToMove = new ArrayList<Unit>();

        for (int j = 0; j < gameState.gameWorld.level.getUnits().size(); j++) {
            boolean unitAvailable;
            unit = gameState.gameWorld.level.getUnits().get(j);
            if (unit.getCountry() == general.getCountry() &&
                    !unit.isDead()) {
                //units of main type 2 are never sent
                if (unit.getMainType() != Unit.MAIN_TYPE_ARTILLERY) {
                    unitAvailable = false;

                    // A unit with no hold, for example a recovering or disordered one, counts as a
                    // free reserve.
                    if (unit.getAiHoldLocation() == null) {
                        unitAvailable = true;
                    } else if (unit.getAiHoldLocation().getPriority() == 0) {
                        if (allowUseHighPriorityTroops) {
                            //check if unit is close to an enemy, if so he is not available.
                            closestEnemyDis = gameState.gameWorld.tileHelper.closestEnemyDistanceToTile((int) unit.getPosition().x, (int) unit.getPosition().y, unit.getCountry());
                            // A unit is taken from a priority 0 hold only if no enemy is within 4
                            // and the hold keeps at least one other attached unit. This means a
                            // hold is never stripped empty.
                            if (closestEnemyDis > MAX_DISTANCE_FROM_AI_HOLD_FOR_ENEMY_UNIT_SEARCH) {
                                if (unit.getAiHoldLocation().getUnitsAttached(gameState.gameWorld.level.getUnits()) > 1) {
                                    unitAvailable = true;
                                }
                            }

                        }
                    } else {
                        //non-zero priority: reserve unit.
                        unitAvailable = true;
                    }

                    //dont use a unit that already belongs to this AI Hold.
                    if (unitAvailable) {
                        if (unit.getAiHoldLocation() != null) {
                            if (unit.getAiHoldLocation().matches(aiHoldLocation)) {
                                unitAvailable = false;
                            }
                        }
                    }

                    //if a unit is assigned to a Ai Hold that is not in trouble it can still be taken!
                    if (unitAvailable) {
                        // Units whose hold is in trouble are never taken, even when it is a
                        // reserve hold. Holds without trouble give up their units freely.
                        if (unit.getAiHoldLocation() != null) {
                            if (unit.getAiHoldLocation().isInTrouble()) {
                                unitAvailable = false;
                            } else {
                                unitAvailable = true;
                            }
                        }
                    }

                    if (unitAvailable) {
                        closestEnemyDis = gameState.gameWorld.tileHelper.closestEnemyDistanceToTile((int) unit.getPosition().x, (int) unit.getPosition().y, unit.getCountry());
                        // Units that already have an enemy within their own range stay where they
                        // are.
                        if (closestEnemyDis > unit.getRange()) {
                            unitAvailable = true;
                        } else {
                            unitAvailable = false;
                        }

                    }

                    if (unitAvailable) {
                        unitsToMove.add(unit);
                    }
                }
            }
        }

        //Now we have all suitable units go through list and pick the closest units:
        while (aiHoldLocation.getTroubleAmount() > 0) {

            if (unitsToMove.size() > 0) {
                //find closest unit to this Ai Hold and assign it:
                int closestUnitDistance = 99;
                int newDis;
                int closestUnitIndex = 0;
                for (int i = 0; i < unitsToMove.size(); i++) {
                    unit = unitsToMove.get(i);
                    newDis = (int) unit.distanceFromUnit(aiHoldLocation.getPos());
                    if (newDis < closestUnitDistance) {
                        closestUnitDistance = newDis;
                        closestUnitIndex = i;
                    }
                }

                unit = unitsToMove.remove(closestUnitIndex);
                // A priority 0 hold keeps one unit: counted before any unit moved, so counted again now.
                if (unit.getAiHoldLocation() != null && unit.getAiHoldLocation().getPriority() == 0
                        && unit.getAiHoldLocation().getUnitsAttached(gameState.gameWorld.level.getUnits()) < 2) {
                    continue;
                }
                unit.setAiHoldLocation(aiHoldLocation);
                // Each assignment pays off one unit of trouble. The loop ends either at zero or
                // when there are no candidates left.
                aiHoldLocation.setTroubleAmount(aiHoldLocation.getTroubleAmount() - 1);

            } else {
                break;
            }
        }
    }

}
