package com.brarorio.waterloo.ai.behavior;

import com.brarorio.waterloo.ai.behavior.interfaces.BehaviorBrigade;
import com.brarorio.waterloo.ai.entities.Brigadier;

/**
 * A brigade's attack state. Its route is built by AiAttackBrigadeLogic from GeneralAttack, so
 * nothing further is done here.
 */
public class BrigadeAttack implements BehaviorBrigade {

    public BrigadeAttack(){

    }

    /**
     * All three are no-ops, and unlike the colonel states, no behavior code is set on entry.
     */
    @Override
    public void enter(Brigadier brigadier) {

    }

    @Override
    public void execute(Brigadier brigadier) {

    }

    @Override
    public void exit(Brigadier brigadier) {

    }
}
