package com.brarorio.waterloo.ai.behavior;

import com.brarorio.waterloo.ai.behavior.interfaces.BehaviorColonel;
import com.brarorio.waterloo.ai.entities.Colonel;

/**
 * The unit keeps the destination its brigade gave it, in its brigade's grid cell.
 */
public class ColonelInfantryCavalryPassive implements BehaviorColonel {

    public ColonelInfantryCavalryPassive(){

    }

    @Override
    public void enter(Colonel colonel) {
        colonel.setBehaviorCode(Colonel.BEHAVIOR_CODE_PASSIVE);
    }

    /**
     * Nothing is set here, so the brigade's destination stands on every tick.
     */
    @Override
    public void execute(Colonel colonel) {

    }

    @Override
    public void exit(Colonel colonel) {

    }
}
