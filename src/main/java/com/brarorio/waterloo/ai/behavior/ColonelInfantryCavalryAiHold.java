/*
 * Hold behavior for a colonel's unit. Entry marks the colonel with the AI hold code, and each
 * execute hands the unit to the defence logic to set a destination that defends its AI hold.
 */
package com.brarorio.waterloo.ai.behavior;

import com.brarorio.waterloo.ai.behavior.interfaces.BehaviorColonel;
import com.brarorio.waterloo.ai.entities.Colonel;
import com.brarorio.waterloo.entities.Unit;

public class ColonelInfantryCavalryAiHold implements BehaviorColonel {

    public ColonelInfantryCavalryAiHold(){

    }

    @Override
    public void enter(Colonel colonel) {
        colonel.setBehaviorCode(Colonel.BEHAVIOR_CODE_AI_HOLD);
    }

    @Override
    public void execute(Colonel colonel) {
        Unit unit = colonel.getUnit();
        colonel.gameState.gameWorld.aiUnitDefenceLogic.setDestinationToDefendAiHold(unit);
    }

    @Override
    public void exit(Colonel colonel) {

    }
}
