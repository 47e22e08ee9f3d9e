/*
 * Handles the recovery action. recoverUnit stamps the current TurnManager turn on a unit, and at
 * each country's turn setup, called from TurnManager.setupTurn, unitsRecoveredTest either finishes
 * recovery with a share of casualties restored or lets it continue.
 */
package com.brarorio.waterloo.logic;

import com.brarorio.waterloo.GameWorld;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.state.game.GameState;

public class UnitRecoverLogic {

	GameState gameState;
	GameWorld gameWorld;
	public static final int TURNS_TILL_RECOVERED = 1;
	public static final float LOSSES_RECOVERED = 0.25f;

	/**
	 * gameWorld is read once here, so gameState.gameWorld must already be assigned when this
	 * object is built.
	 */
	public UnitRecoverLogic (GameState gameState) {
		this.gameState = gameState;
		this.gameWorld = gameState.gameWorld; 
	}

	public boolean canRecoverUnit (Unit unit) {
		if (!unit.isRecovering()) {
			return true;
		} else return false;
	}

	public void recoverUnit (Unit unit) {
		unit.recoverStart(gameWorld.getTurnManager().turn);
	}

	/**
	 * For example, 90 casualties times 0.25 truncates to 22. With a recover count of 2 this
	 * becomes 11, and a count of 0 skips the division.
	 */
	public int recoverableLosses (Unit unit) {
		int recoveredCasulties = (int) (unit.getCasulties() * LOSSES_RECOVERED);
		if (unit.getRecoverTimes() > 0) recoveredCasulties /= unit.getRecoverTimes();
		return recoveredCasulties;
	}

	public String messageText (Unit unit) {
		return ("平复军队的混乱状态，并且恢复一些士兵。 单位将消耗本回合的行动力自动进行恢复。 小心使用！此时单位一旦受到攻击便会被消灭！") + "\n士兵恢复:" + recoverableLosses(unit);
	}

	/**
	 * Only recovering units of the given country are touched. With TURNS_TILL_RECOVERED at 1, a
	 * recovery started on turn 3 finishes when this runs on turn 4 or later.
	 */
	public void unitsRecoveredTest (int country) {
		int turn = gameWorld.getTurnManager().turn;

		// refit/recover units:
		for (int i = 0; i < gameWorld.level.getUnits().size(); i++) {
			Unit unit = gameWorld.level.getUnits().get(i);

			if (unit.isRecovering() && unit.getCountry() == country) {

				// recovery finishes once enough turns have passed since it started
				if ( turn >= unit.getRecoverStartTurn()+TURNS_TILL_RECOVERED) {
					unit.recoverFinished(recoverableLosses(unit));
				} else {
					unit.recoverContinue();
				}
			}
		}
	}
}
