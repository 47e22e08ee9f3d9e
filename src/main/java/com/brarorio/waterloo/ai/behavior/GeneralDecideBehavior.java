/*
 * Chooses the general's top-level behavior from which country originally owned the level's victory
 * location. The original owner waits for the enemy, and any other country attacks.
 */
package com.brarorio.waterloo.ai.behavior;

import com.brarorio.waterloo.ai.behavior.interfaces.BehaviorGeneral;
import com.brarorio.waterloo.ai.entities.General;
import com.brarorio.waterloo.levels.Level;

public class GeneralDecideBehavior implements BehaviorGeneral {

    @Override
    public void enter(General aiGeneral) {

    }

    @Override
    public void execute(General aiGeneral) {
        Level l = aiGeneral.gameState.gameWorld.level;
        l.getVictoryLocations().get(0).getOwner();
        int originalOwner = l.getVictoryOriginalOwner();
        int aiGeneralCountry = aiGeneral.getCountry();

        // The state is only changed when it is not already of the wanted type, so repeated calls
        // leave a running behavior in place.
        if(originalOwner == aiGeneralCountry){
            boolean atDefend = aiGeneral.getState() instanceof GeneralAwaitEnemy;
            if(!atDefend) {
                aiGeneral.changeState(new GeneralAwaitEnemy());
            }
        }else{
            boolean atAttack =  aiGeneral.getState() instanceof GeneralAttack;
            if(!atAttack){
                aiGeneral.changeState(new GeneralAttack());
            }
        }

    }

    @Override
    public void exit(General aiGeneral) {

    }
}
