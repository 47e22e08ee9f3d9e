/*
 * Attack behavior for a gun colonel. Entry marks the colonel as attacking. Each execute asks the
 * fire logic for a firing position, then replaces that destination with the gun's current tile
 * when its target list is not empty.
 */
package com.brarorio.waterloo.ai.behavior;

import com.brarorio.waterloo.ai.behavior.interfaces.BehaviorColonel;
import com.brarorio.waterloo.ai.entities.Colonel;
import com.brarorio.waterloo.entities.Unit;

public class ColonelArtilleryAttack implements BehaviorColonel {

    public ColonelArtilleryAttack(){

    }

    @Override
    public void enter(Colonel colonel) {
        colonel.setBehaviorCode(Colonel.BEHAVIOR_CODE_ATTACK);
    }

    @Override
    public void execute(Colonel colonel) {
        Unit unit = colonel.getUnit();
        colonel.gameState.gameWorld.aiFireLogic.setDestinationForFiringPosition(unit, 1);
        // A gun that already has targets stays put: moving would cost it its shot.
        if (unit.getTargetLocations().size() > 0) {
            // The casts drop any fraction of the position.
            unit.setAiDestination((int) unit.getPosition().x, (int) unit.getPosition().y);
        }
    }

    @Override
    public void exit(Colonel colonel) {

    }
}
