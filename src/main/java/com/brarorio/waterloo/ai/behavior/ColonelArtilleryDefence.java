/*
 * Defence behavior for a gun colonel. Entry marks the colonel as defending. Each execute collects
 * the unit's targets and keeps it on its current tile when any are found; otherwise it sends the
 * unit toward its AI hold.
 */
package com.brarorio.waterloo.ai.behavior;

import com.brarorio.waterloo.ai.behavior.interfaces.BehaviorColonel;
import com.brarorio.waterloo.ai.entities.Colonel;
import com.brarorio.waterloo.entities.Unit;

public class ColonelArtilleryDefence implements BehaviorColonel {

    public ColonelArtilleryDefence(){

    }

    @Override
    public void enter(Colonel colonel) {
        colonel.setBehaviorCode(Colonel.BEHAVIOR_CODE_DEFEND);
    }

    @Override
    public void execute(Colonel colonel) {
        Unit unit = colonel.getUnit();
        // This runs before the check below, which reads the unit's target list.
        colonel.gameState.gameWorld.attackLogic.collectTargets(unit);
        if (unit.getTargetLocations().size() > 0) {
            unit.setAiDestination((int) unit.getPosition().x, (int) unit.getPosition().y);
        } else {
            colonel.gameState.gameWorld.aiUnitDefenceLogic.setDestinationToDefendAiHold(unit);
        }
    }

    @Override
    public void exit(Colonel colonel) {

    }
}
