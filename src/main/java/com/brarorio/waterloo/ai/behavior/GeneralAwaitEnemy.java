/*
 * Puts an AI general's side into a holding posture. enter caches the game state and level and
 * records the hold behavior code. Each execute clears every brigadier's route and gives each
 * living friendly unit's colonel a defensive behavior: artillery defence for artillery and the
 * hold behavior for every other type. It then has the world's defence logic assign hold points to
 * the general's units.
 */
package com.brarorio.waterloo.ai.behavior;

import com.brarorio.waterloo.ai.behavior.interfaces.BehaviorGeneral;
import com.brarorio.waterloo.ai.entities.Brigadier;
import com.brarorio.waterloo.ai.entities.General;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.levels.Level;
import com.brarorio.waterloo.state.game.GameState;

public class GeneralAwaitEnemy implements BehaviorGeneral {
    GameState gameState;
    Level level;

    public GeneralAwaitEnemy(){

    }


    @Override
    public void enter(General aiGeneral) {
        this.gameState = aiGeneral.gameState;
        this.level = gameState.gameWorld.level;
        aiGeneral.setBehaviorCode(General.BEHAVIOR_CODE_AI_HOLD);
    }

    @Override
    public void execute(General aiGeneral) {
        GameState gs = aiGeneral.gameState;
        Level l = gs.gameWorld.level;
        aiGeneral.gridHelper.getGridPositionForTile((int)l.getVictoryLocations().get(0).getPos().x, (int)l.getVictoryLocations().get(0).getPos().y);
        Brigadier brigadier;
        Unit u;
        int i;
        for (i = 0; i < aiGeneral.getBrigadiers().size(); i++) {
            brigadier = aiGeneral.getBrigadiers().get(i);
            brigadier.resetRoute();
        }

        // A new behavior object is created for each living friendly unit on every call, whatever
        // behavior the colonel had before.
        for(i = 0; i < l.getUnits().size(); i++){
            u = l.getUnits().get(i);

            if(u.getCountry() == aiGeneral.getCountry() && !u.isDead()){
                if(u.getMainType() == Unit.MAIN_TYPE_ARTILLERY){
                    u.getColonel().changeAi(new ColonelArtilleryDefence());
                }else{
                    u.getColonel().changeAi(new ColonelInfantryCavalryAiHold());
                }
            }
        }

        gs.gameWorld.aiGeneralDefenceLogic.assignUnitsAiHoldPoints(aiGeneral);

    }
    @Override
    public void exit(General aiGeneral) {

    }
}
