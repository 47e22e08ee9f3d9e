/*
 * Moves an attacking AI general's brigades toward the level's first victory location on each call
 * to execute. enter caches the game state and level and records the attack behavior code, and
 * execute reads that cached level, so enter must run first. execute clears every brigadier's
 * route, then replans and updates each surviving brigade. Last, it moves every living friendly
 * unit that has a hold location onto the colonel waypoint-attack behavior.
 */
package com.brarorio.waterloo.ai.behavior;

import com.brarorio.wargameengine.Point;
import com.brarorio.waterloo.Game;
import com.brarorio.waterloo.ai.behavior.interfaces.BehaviorGeneral;
import com.brarorio.waterloo.ai.entities.Brigadier;
import com.brarorio.waterloo.ai.entities.Colonel;
import com.brarorio.waterloo.ai.entities.General;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.levels.Level;
import com.brarorio.waterloo.state.game.GameState;

public class GeneralAttack implements BehaviorGeneral {
    GameState gameState;
    Level level;

    public GeneralAttack(){

    }

    @Override
    public void enter(General aiGeneral) {
        this.gameState = aiGeneral.gameState;
        this.level = gameState.gameWorld.level;
        aiGeneral.setBehaviorCode(General.BEHAVIOR_CODE_ATTACK);
    }

    @Override
    public void execute(General aiGeneral) {
        // Only the first victory location is targeted, and its tile coordinates are truncated to
        // int before they are turned into a grid cell.
        Point victoryGridPos = aiGeneral.gridHelper.getGridPositionForTile((int)level.getVictoryLocations().get(0).getPos().x, (int)level.getVictoryLocations().get(0).getPos().y);
        Brigadier brigadier;
        int i;
        // Routes are cleared for all brigadiers, destroyed ones included, before any is replanned,
        // so each route is built from scratch this call.
        for (i = 0; i < aiGeneral.getBrigadiers().size(); i++) {
            brigadier = aiGeneral.getBrigadiers().get(i);
            brigadier.resetRoute();
        }

        for (i = 0; i < aiGeneral.getBrigadiers().size(); i++) {
            brigadier = aiGeneral.getBrigadiers().get(i);

            if (!brigadier.isDestroyed()) {
                brigadier.getAiAttackBrigadeLogic().setGridRouteBrigadier(victoryGridPos, aiGeneral.getBrigadiers());
                brigadier.setUnitsEnRouteToGrid();

                // advance to the next waypoint once every unit is within this many tiles of the current one
                int MP = 4;
                // With MP at 4, a furthest unit distance of 3 moves the brigade to its next
                // waypoint and reissues movement orders, while 4 or more keeps the current
                // waypoint.
                if(brigadier.unitsFurthestDistanceToTileDestination() < MP){
                    brigadier.goToNextWayPoint();
                    brigadier.setUnitsEnRouteToGrid();
                }

                // A brigade whose own grid cell equals the victory cell lets its units attack at
                // will; anywhere else the fire decision goes to the brigade logic.
                if ((brigadier.getGridPosition().x == victoryGridPos.x) && (brigadier.getGridPosition().y == victoryGridPos.y)) {
                    brigadier.setUnitsAttackAtWill(true);
                } else {
                    brigadier.getAiAttackBrigadeLogic().brigadeFireAtWillTest(aiGeneral);
                }

                for (int r = 0; r < brigadier.getRoute().size(); r++) {
                    Game.Log("brigadier[" + i + "] route " + r + " = " + brigadier.getRoute().get(r));
                }

                brigadier.update();
            }
        }

        // Units already in the waypoint-attack colonel behavior are skipped, so their behavior
        // object is not replaced on every call.
        for(i = 0; i < level.getUnits().size(); i++){
            Unit unit = level.getUnits().get(i);
            if(!unit.isDead() && unit.getCountry() == aiGeneral.getCountry() &&
                unit.getAiHoldLocation() != null && unit.getColonel().getBehaviorCode() != Colonel.BEHAVIOR_CODE_ATTACK_WP){
                unit.getColonel().changeAi(new ColonelInfantryCavalryAttackWP());
            }

        }

    }
    @Override
    public void exit(General aiGeneral) {

    }
}
