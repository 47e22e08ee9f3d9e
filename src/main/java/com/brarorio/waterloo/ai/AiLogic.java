/*
 * Drives one AI general's turn, one unit action per call. newAiTurn clears the pending flags on
 * the general's living units and updates the general. doTurn is then called repeatedly, and each
 * call picks one unit that still has a move or attack pending, sets its colonel's behaviour, moves
 * it or attacks with it, and clears the matching flag. While the camera follows artillery or AI
 * moves are being rendered, a call does nothing, so actions advance at the pace of rendering. When
 * no unit has anything pending, turnFinished is set and the turn manager ends the turn.
 */
package com.brarorio.waterloo.ai;

import com.badlogic.gdx.math.Vector2;
import com.brarorio.waterloo.Game;
import com.brarorio.waterloo.ai.behavior.ColonelArtilleryAttack;
import com.brarorio.waterloo.ai.behavior.ColonelArtilleryDefence;
import com.brarorio.waterloo.ai.behavior.ColonelInfantryCavalryAiHold;
import com.brarorio.waterloo.ai.behavior.ColonelInfantryCavalryAttack;
import com.brarorio.waterloo.ai.behavior.ColonelInfantryCavalryRecover;
import com.brarorio.waterloo.ai.entities.Colonel;
import com.brarorio.waterloo.ai.entities.General;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.entities.VictoryLocation;
import com.brarorio.waterloo.state.game.GameState;

import java.util.ArrayList;

public class AiLogic {

        /**
         * The level's unit list, the movement and attack logic and the render camera helper are
         * all reached through this shared state.
         */
        GameState gameState;
        /**
         * unitActionsUpdate sets this when it finds no unit left to act, and doTurn reads it to
         * end the turn.
         */
        boolean turnFinished = false;

        public AiLogic(GameState gameState) {
                this.gameState = gameState;
        }

        //sets all units to be able to move and attack, resets turn
        public void unitActionsReset(General aiGeneral) {
                for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
                        Unit unit = gameState.gameWorld.level.getUnits().get(i);
                        // Only living units of the general's country are flagged; the rendering
                        // flags and the victory-location protection assignment are also cleared so
                        // nothing carries over from the previous turn.
                        if (unit.isDead() == false && unit.getCountry() == aiGeneral.getCountry()) {
                                unit.aiMoveTodo = true;
                                unit.aiAttackTodo = true;
                                unit.aiAttackRendering = false;
                                unit.aiAssignedToVictoryLocationProtection = false;
                                unit.moveRendering = false;
                        }
                }
        }

        /**
         * Each call performs at most one action: a move if the chosen unit still has aiMoveTodo,
         * otherwise an attack. A unit therefore takes two calls, move first and then attack,
         * before it drops out of selection.
         */
        public void unitActionsUpdate(General aiGeneral) {
                // The whole step is skipped during camera follow or AI move rendering, and
                // turnFinished is left as it was, so the turn can't end mid-animation.
                if (gameState.gameStateRender.centreCamHelper.artilleryFollow == false && gameState.gameStateRender.isRenderingAiMoves() == false) {
                        Unit unitChosen = null;

                        //Recover disordered units first
                        if (unitChosen == null) {
                                // Each priority loop keeps overwriting unitChosen, so the last
                                // matching unit in the level's list is picked rather than the
                                // first.
                                for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
                                        Unit unit = gameState.gameWorld.level.getUnits().get(i);
                                        if (unit.isDead() == false && unit.getCountry() == aiGeneral.getCountry() && (unit.aiMoveTodo || unit.aiAttackTodo)) {
                                                if (unit.isDisordered()) {
                                                        unitChosen = unit;
                                                }
                                        }
                                }
                        }

                        //Artillery next

                        if (unitChosen == null) {
                                for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
                                        Unit unit = gameState.gameWorld.level.getUnits().get(i);
                                        if (unit.isDead() == false && unit.getCountry() == aiGeneral.getCountry() && (unit.aiMoveTodo || unit.aiAttackTodo)) {
                                                if (unit.getMainType() == Unit.MAIN_TYPE_ARTILLERY) {
                                                        unitChosen = unit;
                                                }
                                        }
                                }
                        }

                        //Any unit
                        if (unitChosen == null) {
                                for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
                                        Unit unit = gameState.gameWorld.level.getUnits().get(i);
                                        if (unit.isDead() == false && unit.getCountry() == aiGeneral.getCountry() && (unit.aiMoveTodo || unit.aiAttackTodo)) {
                                                unitChosen = unit;
                                        }
                                }
                        }

                        // This is reset on every non-deferred call, so the turn ends only after a
                        // pass that finds no pending unit.
                        turnFinished = false;
                        if (unitChosen == null) {
                                turnFinished = true;
                        }
                        if (unitChosen != null) {
                                if (unitChosen.aiMoveTodo) {
                                        //Set colonel behavior according to General behavior
                                        if (unitChosen.getColonel().getBehaviorCode() == Colonel.BEHAVIOR_CODE_RECOVER && unitChosen.isRecovering() == false) {
                                                switch (aiGeneral.getBehaviorCode()) {
                                                        case General.BEHAVIOR_CODE_AI_HOLD:
                                                                if (unitChosen.getMainType() == Unit.MAIN_TYPE_ARTILLERY) {
                                                                        unitChosen.getColonel().changeAi(new ColonelArtilleryDefence());
                                                                } else {
                                                                        unitChosen.getColonel().changeAi(new ColonelInfantryCavalryAiHold());
                                                                }
                                                                break;
                                                        case General.BEHAVIOR_CODE_ATTACK:
                                                                if (unitChosen.getMainType() == Unit.MAIN_TYPE_ARTILLERY) {
                                                                        unitChosen.getColonel().changeAi(new ColonelArtilleryAttack());
                                                                } else {
                                                                        unitChosen.getColonel().changeAi(new ColonelInfantryCavalryAttack());
                                                                }
                                                                break;
                                                }
                                        }
                                        // A disordered unit overrides whatever was just set with
                                        // the recover behaviour, which runs in the doAi call
                                        // below.
                                        if (unitChosen.isDisordered()) {
                                                unitChosen.getColonel().changeAi(new ColonelInfantryCavalryRecover());
                                        }
                                        // The colonel's AI runs before the move, so the move uses
                                        // the destination as it stands after doAi.
                                        unitChosen.getColonel().doAi();
                                        if (moveUnitToDestination(aiGeneral, unitChosen)) {
                                                gameState.gameStateRender.centreCamHelper.centreCamOnNewUnit(unitChosen, false);
                                                unitChosen.moveRendering = true;
                                        }
                                        // This is cleared whether or not a move happened, so a
                                        // unit that can't get closer still goes on to its attack
                                        // phase.
                                        unitChosen.aiMoveTodo = false;

                                } else {
                                        if (unitChosen.aiAttackTodo) {
                                                if (unitChosen.isDisordered()) {
                                                        // A disordered unit spends its attack action on
                                                        // trying to recover instead of firing.
                                                        gameState.gameWorld.aiMoveLogic.recoverUnitIfDisorderedAndSafe(unitChosen);
                                                } else {
                                                        if (attackWithUnitIfEnemyInRange(aiGeneral, unitChosen)) {
                                                                gameState.gameStateRender.centreCamHelper.centreCamOnNewUnit(unitChosen, false);
                                                                unitChosen.aiAttackRendering = true;
                                                        }
                                                }
                                                // This is cleared even when no target was found,
                                                // which lets the selection loops eventually find
                                                // nothing and finish the turn.
                                                unitChosen.aiAttackTodo = false;
                                        }
                                }
                        }
                }
        }

        /**
         * Call this before the first doTurn of a turn; without the reset, flags cleared during the
         * previous turn would stay false and the first non-deferred doTurn would end the turn at
         * once.
         */
        public void newAiTurn(General aiGeneral) {
                turnFinished = false;
                unitActionsReset(aiGeneral);
                aiGeneral.update();
        }

        public void finishAiTurn(General aiGeneral) {
                gameState.gameWorld.getTurnManager().endTurn();

        }

        /**
         * Each call performs one step; endTurn runs only on the call that finds no pending unit.
         */
        public void doTurn(General aiGeneral) {
                unitActionsUpdate(aiGeneral);
                if (turnFinished) {
                        finishAiTurn(aiGeneral);
                }

        }


        /**
         * Moves unit to the reachable tile closest to its AI destination, if not already there
         */
        public boolean moveUnitToDestination(General aiGeneral, Unit unit) {
                boolean moved = false;
                Vector2 pos = unit.getPosition();
                // A unit already at its destination returns false without computing moveable
                // tiles.
                if (pos.x == unit.getAiDestination().x && pos.y == unit.getAiDestination().y) {
                        return moved;
                }

                // This fills the unit's moveable tile list, which the loops below read by index.
                gameState.gameWorld.movementLogic.setTilesAvailableToMoveToList(unit);

                ArrayList<Integer> tileDistance = new ArrayList<Integer>();
                for (int j = 0; j < unit.getTilesMoveable().size(); j++) {
                        // Distances are truncated to int, so 2.0 and 2.9 tie, and the strict
                        // comparison below keeps the earlier tile; e.g. distances 3, 2, 2 pick
                        // index 1.
                        tileDistance.add((int) unit.distances(unit.getTilesMoveable().get(j), unit.getAiDestination()));
                }
                // A tile is chosen only if its truncated distance is under 999; an empty list
                // leaves closestTile at -1 and returns false.
                int closestDis = 999, closestTile = -1;
                for (int j = 0; j < tileDistance.size(); j++) {
                        if (tileDistance.get(j) < closestDis) {
                                closestTile = j;
                                closestDis = tileDistance.get(j);
                        }
                }
                if (closestTile == -1) {
                        return moved;
                }
                Vector2 newPos = unit.getTilesMoveable().get(closestTile);

                //Only confirm move if it brings the unit closer to its destination
                if (unit.distances(newPos, unit.getAiDestination()) < unit.distances(unit.getPosition(), unit.getAiDestination())) {

                        // The move happens only if requestUnitMove accepts it; completeUnitMove
                        // and finaliseMoves then commit it, and true tells the caller to centre
                        // the camera and set moveRendering.
                        if (gameState.gameWorld.movementLogic.requestUnitMove(unit, (int) newPos.x, (int) newPos.y) == true) {
                                gameState.gameWorld.movementLogic.completeUnitMove(unit, false, 0, (int) newPos.x, (int) newPos.y);
                                gameState.gameWorld.movementLogic.finaliseMoves();
                                moved = true;
                        }
                }
                return moved;
        }

        /**
         * Picks a target: artillery takes the one closest to itself, others the one closest to the first VictoryLocation
         * If a target is found, issues attackRequested and attackConfirmed
         */
        public boolean attackWithUnitIfEnemyInRange(General aiGeneral, Unit unit) {
                // -1 means no target has been chosen, and both coordinates are checked before
                // attacking.
                int bestAttackTileX = -1;
                int bestAttackTileY = -1;
                // For artillery this holds the distance from the unit itself, not from the victory
                // location; in both branches only targets closer than 99 can be chosen.
                float closestDistanceToVL = 99;
                // This fills the unit's target list, which both branches read.
                gameState.gameWorld.attackLogic.collectTargets(unit);
                // The first victory location is read for every unit type, artillery included, so
                // the level needs at least one.
                Vector2 victoryLocationPos = gameState.gameWorld.level.getVictoryLocations().get(0).getPos();

                if (unit.getMainType() == Unit.MAIN_TYPE_ARTILLERY) {
                        for (int i = 0; i < unit.getTargetLocations().size(); i++) {
                                Vector2 tarPos = unit.getTargetLocations().get(i);
                                // For example, targets 4 and 2 away from the artillery give the
                                // one at 2; with equal distances the earlier target stays.
                                float newDistance = unit.distanceFromUnit(tarPos);
                                if (newDistance < closestDistanceToVL) {
                                        closestDistanceToVL = newDistance;
                                        bestAttackTileX = (int) tarPos.x;
                                        bestAttackTileY = (int) tarPos.y;
                                }
                        }
                } else {
                        for (int i = 0; i < unit.getTargetLocations().size(); i++) {
                                Vector2 tarPos = unit.getTargetLocations().get(i);
                                // Non-artillery units prefer the target nearest the first victory
                                // location, whatever the target's distance from the unit itself.
                                float newDistance = unit.distances(tarPos, victoryLocationPos);
                                if (newDistance < closestDistanceToVL) {
                                        closestDistanceToVL = newDistance;
                                        bestAttackTileX = (int) tarPos.x;
                                        bestAttackTileY = (int) tarPos.y;
                                }
                        }
                }

                boolean attacked=false;
                if (bestAttackTileX != -1 && bestAttackTileY != -1) {
                        Game.Log("attacking");

                        // The enemy is looked up by tile, and attackRequested and attackConfirmed
                        // run back to back, so the attack is committed within this call.
                        Unit enemyUnit = gameState.gameWorld.movementLogic.getUnitAtTile(bestAttackTileX, bestAttackTileY);
                        gameState.gameWorld.attackLogic.attackRequested(unit, enemyUnit);
                        gameState.gameWorld.attackLogic.attackConfirmed();
                        attacked = true;
                }
                return attacked;
        }
}
