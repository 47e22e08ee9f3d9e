/*
 * Attack behavior for a colonel's unit. Entry marks the colonel as attacking. Each execute sets a
 * destination for a firing position, then lets the move logic set one for a victory location if
 * one is available and in range.
 */
package com.brarorio.waterloo.ai.behavior;

import com.brarorio.waterloo.ai.behavior.interfaces.BehaviorColonel;
import com.brarorio.waterloo.ai.entities.Colonel;
import com.brarorio.waterloo.entities.Unit;

public class ColonelInfantryCavalryAttack implements BehaviorColonel {

    public ColonelInfantryCavalryAttack(){

    }

    @Override
    public void enter(Colonel colonel) {
        colonel.setBehaviorCode(Colonel.BEHAVIOR_CODE_ATTACK);
    }

    @Override
    public void execute(Colonel colonel) {
        Unit unit = colonel.getUnit();
        colonel.gameState.gameWorld.aiFireLogic.setDestinationForFiringPosition(unit, 1);
        colonel.gameState.gameWorld.aiMoveLogic.setDestinationForVictoryLocationIfAvailableAndInRange(unit);
    }

    @Override
    public void exit(Colonel colonel) {

    }
}
