/*
 * Holds the AI for one unit. The constructor picks the general by the unit's country and installs
 * a starting behavior for its type. After that, doAi runs whichever behavior is current, and
 * changeAi swaps it.
 */
package com.brarorio.waterloo.ai.entities;

import com.brarorio.waterloo.ai.behavior.ColonelArtilleryAttack;
import com.brarorio.waterloo.ai.behavior.ColonelInfantryCavalryPassive;
import com.brarorio.waterloo.ai.behavior.interfaces.BehaviorColonel;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.reference.Country;
import com.brarorio.waterloo.state.game.GameState;

public class Colonel extends BaseAiEntity {

    Unit unit;

    public static final int BEHAVIOR_CODE_AI_HOLD = 0;
    public static final int BEHAVIOR_CODE_ATTACK = 1;
    public static final int BEHAVIOR_CODE_DEFEND = 2;
    public static final int BEHAVIOR_CODE_PASSIVE = 3;
    public static final int BEHAVIOR_CODE_RECOVER = 4;
    public static final int BEHAVIOR_CODE_ATTACK_WP = 5;
    /**
     * Starts at AI_HOLD; in this class it is only stored and returned through the getter and
     * setter.
     */
    int behaviorCode = BEHAVIOR_CODE_AI_HOLD;

    public GameState gameState;
    General general;

    BehaviorColonel curStateAi;

    /**
     * Brigadier.buildBrigade skips any unit whose colonel already has this set, and sets it when
     * it adds the unit, so a unit joins at most one brigade.
     */
    boolean attachedToBrigade = false;

    public Colonel(GameState gameState, Unit unit){
        super(gameState);
        this.gameState = gameState;
        this.unit = unit;

        // If the country is none of these three, general stays null.
        if (unit.getCountry() == Country.Britain) {
            general = gameState.gameWorld.level.britishGeneral;
        }
        if (unit.getCountry() == Country.France) {
            general = gameState.gameWorld.level.frenchGeneral;
        }
        if (unit.getCountry() == Country.Prussia) {
            general = gameState.gameWorld.level.prussianGeneral;
        }

        // Artillery starts with ColonelArtilleryAttack and every other type starts passive;
        // Brigadier.setUnitsAttackAtWill later switches brigade members between attack and passive
        // through changeAi.
        switch (unit.getMainType()) {
            case Unit.MAIN_TYPE_INFANTRY:
                changeAi(new ColonelInfantryCavalryPassive());
                break;
            case Unit.MAIN_TYPE_CAVALRY:
                changeAi(new ColonelInfantryCavalryPassive());
                break;
            case Unit.MAIN_TYPE_ARTILLERY: //artillery
                changeAi(new ColonelArtilleryAttack());
                break;
            default:
                changeAi(new ColonelInfantryCavalryPassive());
                break;
        }

    }

    public void doAi(){
        curStateAi.execute(this);
    }

    /**
     * The old behavior's exit runs before the new one's enter. On the constructor's first call
     * curStateAi is null, so only enter runs.
     */
    public void changeAi(BehaviorColonel b){
        if(curStateAi != null)
            curStateAi.exit(this);
        curStateAi = b;
        curStateAi.enter(this);
    }

    public int getBehaviorCode(){
        return behaviorCode;
    }

    public void setBehaviorCode(int i){
        behaviorCode = i;
    }

    public boolean isAttachedToBrigade() {
        return attachedToBrigade;
    }

    public void setAttachedToBrigade(boolean attachedToBrigade) {
        this.attachedToBrigade = attachedToBrigade;
    }

    public Unit getUnit(){
        return unit;
    }

    public General getGeneral() {
        return general;
    }
}
