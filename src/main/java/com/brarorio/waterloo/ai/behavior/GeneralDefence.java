/*
 * On each execute, lets the units of every brigade that is not destroyed attack at will. enter
 * caches the level and records the defend behavior code, and exit does nothing.
 */
package com.brarorio.waterloo.ai.behavior;

import com.brarorio.waterloo.ai.behavior.interfaces.BehaviorGeneral;
import com.brarorio.waterloo.ai.entities.Brigadier;
import com.brarorio.waterloo.ai.entities.General;
import com.brarorio.waterloo.levels.Level;

public class GeneralDefence implements BehaviorGeneral {
    Level level;

    public GeneralDefence(){

    }


    @Override
    public void enter(General aiGeneral) {
        this.level = aiGeneral.gameState.gameWorld.level;
        aiGeneral.setBehaviorCode(General.BEHAVIOR_CODE_DEFEND);
    }

    @Override
    public void execute(General aiGeneral) {
        Brigadier brigadier;
        for (int i = 0; i < aiGeneral.getBrigadiers().size(); i++) {
            brigadier = aiGeneral.getBrigadiers().get(i);
            if(!brigadier.isDestroyed()){
                brigadier.setUnitsAttackAtWill(true);
            }
        }

    }
    @Override
    public void exit(General aiGeneral) {

    }
}
