/*
 * Waypoint attack behavior for a colonel's unit. Entry marks the colonel with the waypoint-attack
 * code, and each execute has the waypoint logic assign the unit a tile using its AI hold waypoint.
 */
package com.brarorio.waterloo.ai.behavior;

import com.brarorio.waterloo.ai.behavior.interfaces.BehaviorColonel;
import com.brarorio.waterloo.ai.entities.Colonel;
import com.brarorio.waterloo.entities.Unit;

public class ColonelInfantryCavalryAttackWP implements BehaviorColonel {

    public ColonelInfantryCavalryAttackWP(){

    }

    @Override
    public void enter(Colonel colonel) {
        colonel.setBehaviorCode(Colonel.BEHAVIOR_CODE_ATTACK_WP);
    }

    @Override
    public void execute(Colonel colonel) {
        Unit unit = colonel.getUnit();
        colonel.gameState.gameWorld.aiWaypointUnitLogic.assignTileUsingAiHoldWayPoint(unit);
    }

    @Override
    public void exit(Colonel colonel) {

    }
}
