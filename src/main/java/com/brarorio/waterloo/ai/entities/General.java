/*
 * Runs the AI for one country's army as a state machine driven by update. Each update builds the
 * grid once, gives colonels to living units that lack one, and optionally loads brigades from save
 * data. It then drops broken and dead units from brigades, deletes brigades with no living units,
 * and forms new brigades until no eligible unit is left unattached. Next it either forces a
 * GeneralAttack state or runs the decide behaviour. Finally it executes the current state if the
 * country still has a living unit.
 */
package com.brarorio.waterloo.ai.entities;

import com.brarorio.waterloo.Game;
import com.brarorio.waterloo.SettingsLevelSave;
import com.brarorio.waterloo.ai.GridOHelper;
import com.brarorio.waterloo.ai.behavior.GeneralAttack;
import com.brarorio.waterloo.ai.behavior.GeneralDecideBehavior;
import com.brarorio.waterloo.ai.behavior.interfaces.BehaviorGeneral;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.state.game.GameState;

import java.util.ArrayList;

public class General extends BaseAiEntity {
    public static final int BEHAVIOR_CODE_AI_HOLD = 0;
    public static final int BEHAVIOR_CODE_ATTACK = 1;
    public static final int BEHAVIOR_CODE_DEFEND = 2;
    public static final int BEHAVIOR_CODE_DECIDE =3;

    /**
     * The constructor sets this to BEHAVIOR_CODE_DECIDE; this class only stores it through
     * setBehaviorCode and returns it from getBehaviorCode.
     */
    int behaviorCode = BEHAVIOR_CODE_AI_HOLD;

    ArrayList<Unit> victoryDefencePool;



    /**
     * Highest brigade number handed out so far; starting at -1 makes the first brigade number 0,
     * and later buildBrigades calls continue from here.
     */
    int lastBrigadeNumAdded = -1;


    BehaviorGeneral decideBehavior = new GeneralDecideBehavior();

    boolean behaviourForcedAttack = false;


    ArrayList<Brigadier> brigadiers = new ArrayList<Brigadier>();

    int country;

    //ai:
    BehaviorGeneral curStateAi;

    public GridOHelper gridHelper;

    public General(GameState gameState, int country) {
        super(gameState);
        this.country = country;

        curStateAi = decideBehavior;
        setBehaviorCode(BEHAVIOR_CODE_DECIDE);

        this.gridHelper = new GridOHelper(gameState, this);
    }

    public void update() {
        // The grid is built lazily on the first update rather than in the constructor.
        if (!gridHelper.isGridBuilt()) gridHelper.buildGrid();

        this.buildColonels(gameState);

        if (SettingsLevelSave.BUILD_BRIGADES_FROM_SAVE) buildBrigadesFromSaveFile(gameState);
        // Broken and dead units leave their brigades first, so a brigade holding only such units
        // ends up empty and is destroyed on the next line.
        removeBrokenUnitsFromBrigades(gameState);
        destroyEmptyBrigades(gameState);
        buildBrigades(gameState);

        if (behaviourForcedAttack) {
            // The instanceof check keeps an existing attack state from being exited and re-entered
            // on every update while the force flag stays set.
            if (!(getState() instanceof GeneralAttack)) {
                changeState(new GeneralAttack());
            }
        } else {
            decideBehavior.execute(this);
        }

        // Counts the country's living units; with none left, the current state is not executed at
        // all.
        int numAiUnits = 0;
        for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
            Unit unit = gameState.gameWorld.level.getUnits().get(i);
            if (unit.getCountry() == this.getCountry() && !unit.isDead()) {
                numAiUnits++;
            }
        }

        if (numAiUnits > 0) curStateAi.execute(this);
    }

    public void changeState(BehaviorGeneral newState) {
        // The outgoing state's exit always runs before the incoming state's enter.
        curStateAi.exit(this);
        curStateAi = newState;
        curStateAi.enter(this);
    }

    public void setBehaviorForcedAttack(Boolean force) {
        behaviourForcedAttack = force;
    }

    public int getBehaviorCode() {
        return behaviorCode;
    }

    public void setBehaviorCode(int behaviorCode) {
        this.behaviorCode = behaviorCode;
    }

    public BehaviorGeneral getState() {
        return curStateAi;
    }

    public void buildColonels(GameState gameState) {
        for(int i=0;i<gameState.gameWorld.level.getUnits().size();i++) {
            Unit unit = gameState.gameWorld.level.getUnits().get(i);
            if (unit.getCountry() == this.getCountry() && !unit.isDead() && unit.getColonel() == null) {
                unit.setColonel(gameState);
            }
        }
    }

	public void destroyEmptyBrigades(GameState gameState) {
		for (int b=0;b<brigadiers.size();b++) {
			Brigadier brigadier = brigadiers.get(b);
			int numNotDeadUnits = 0;
			for (int u=0;u<brigadier.units.size();u++) {
				if (brigadier.units.get(u).isDead() == false) {
					numNotDeadUnits++;
				}
			}

			if (numNotDeadUnits < 1) {
				Game.Log("no units left: brigadier removed");
				// Stepping b back rechecks the same index: with brigades [A, B] and A empty, A is
				// removed, B shifts to 0, b becomes -1, and the increment brings it back to 0 to
				// check B.
				brigadiers.remove(b);
				b--;
			}
		}
	}
	
	public void removeBrokenUnitsFromBrigades(GameState gameState) {
		for (int b=0;b<brigadiers.size();b++) {
			Brigadier brigadier = brigadiers.get(b);
			
			for (int u=0;u<brigadier.units.size();u++) {
				if (brigadier.units.get(u).isBroke() || brigadier.units.get(u).isDead()) {
					// Same index step-back as above so consecutive broken or dead units are all removed.
					brigadier.units.remove(u);
					u--;
				}
			}
			
		}
	}

    public void buildBrigadesFromSaveFile(GameState gameState) {
        // Each call creates brigades numbered 0 to 99 from the save data and appends them to any
        // brigades that already exist.
        for (int j=0;j<100;j++) {
            Brigadier brigadier = new Brigadier(gameState, this);
            brigadier.buildBrigadeFromSave(gameState, j);
            brigadiers.add(brigadier);
        }

    }

    public void buildBrigades(GameState gameState) {
        //if there are any unlinked units:
        int startFrom = lastBrigadeNumAdded+1;
        int brigadeNum = startFrom;
        // The loop only stops when numUnitsUnattached returns 0, so it relies on each buildBrigade
        // call attaching eligible units.
        while (numUnitsUnattached() > 0) {
            Brigadier brigadier = new Brigadier(gameState, this);
            brigadier.buildBrigade(gameState, brigadeNum);
            brigadiers.add(brigadier);
            lastBrigadeNumAdded = brigadeNum;
            brigadeNum++;
        }
    }

    /**
     * Number of living, non-artillery units of this country that have no hold location
     * and are not attached to a brigade.
     */
    int numUnitsUnattached() {
        int unitsUnattached = 0;
        for(int i=0;i<gameState.gameWorld.level.getUnits().size();i++) {
            Unit unit = gameState.gameWorld.level.getUnits().get(i);
            // Because of short-circuiting, getColonel() is only reached for living units of this
            // country with no hold location, and buildColonels has already handled those units
            // earlier in update.
            if(unit.getAiHoldLocation() == null &&
                    unit.getCountry() == this.getCountry() &&
                    !unit.isDead() &&
                    !unit.getColonel().isAttachedToBrigade() &&
                    !(unit.getMainType() == Unit.MAIN_TYPE_ARTILLERY) // 2: artillery

                    ) {
                unitsUnattached++;
            }
        }

        return unitsUnattached;
    }

    public ArrayList<Brigadier> getBrigadiers() {
        return brigadiers;
    }

    public int getCountry() {
        return country;
    }
}
