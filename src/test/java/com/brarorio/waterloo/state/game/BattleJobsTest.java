/*
 * Plays each job of a battle as a player would on shipped maps, mostly battle "1" from Britain's
 * first turn. Map taps and long presses go through Battle to the map's gesture handler, and
 * buttons are clicked through GameHarness. Everything that touches game state runs on the render
 * thread through run or onGame. Timed effects such as banners, move animations and AI turns are
 * awaited with waitFor. The mode reported by GameState is checked after each step to show which
 * screen the input led to.
 */
package com.brarorio.waterloo.state.game;

import static com.brarorio.waterloo.GameHarness.click;
import static com.brarorio.waterloo.GameHarness.onGame;
import static com.brarorio.waterloo.GameHarness.run;
import static com.brarorio.waterloo.GameHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.Vector2;
import com.brarorio.waterloo.GameHarness;
import com.brarorio.waterloo.Play;
import com.brarorio.waterloo.SettingsCampaignSave;
import com.brarorio.waterloo.SettingsTutorialsRead;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.logic.TurnManager;
import com.brarorio.waterloo.state.StateManager;
import org.junit.Test;

/** Each job a player does in a battle, played on a shipped map through the game's own handlers. */
public class BattleJobsTest {

    @Test
    public void theScenarioTextLeadsThroughFightToTheTurnBanner() throws Exception {
        // Uses startBattle rather than Turns.startAtPlayersTurn, so the scenario screen is still
        // showing.
        GameState gs = GameHarness.startBattle("1", 0);
        // The scenario screen shows the level's British history text.
        assertEquals(onGame(() -> gs.gameWorld.level.historyStringBritish),
                onGame(() -> gs.gameStateStageScenarioStart.label.getText().toString()));
        assertEquals("战斗!", onGame(() -> gs.gameStateStageScenarioStart.doneButton.getText().toString()));
        // The welcome tutorial is marked read before Done is pressed; the mode asserted next is
        // the turn start.
        run(() -> SettingsTutorialsRead.welcomeRead = true);
        click(gs.gameStateStageScenarioStart.doneButton);
        assertEquals(GameState.MODE_GAME_TURN_START, (int) onGame(gs::getMode));
        // The banner names the British turn and the battle length: turn 1 of 6.
        assertEquals("英军回合1/6", onGame(() -> gs.gameStateStageTurnStart.label.getText().toString()));
        // The banner closes by itself after 0.7 s of battle time.
        waitFor(() -> gs.getMode() == GameState.MODE_GAME_NONE, 30);
    }

    @Test
    public void tappingAUnitSelectsItAndTappingAwayDeselects() throws Exception {
        GameState gs = Turns.startAtPlayersTurn("1", 0);
        // Tile (8,13) holds the Dutch infantry, a British unit, so the tap selects it.
        run(() -> Battle.tap(gs, 8, 13));
        assertEquals(GameState.MODE_GAME_SELECTED, (int) onGame(gs::getMode));
        assertEquals("Dutch Infantry", onGame(() -> gs.gameWorld.unitSelectionLogic.getSelectedUnit().getName()));
        // The info label shows the name, a strength of 600 and a range of 2.
        assertEquals("Dutch Infantry\n兵力: 600\n射程: 2", onGame(() -> gs.gameStateStage.labelUnitInfo.getText().toString()));
        // An enemy unit cannot be selected, and a tap out of reach drops the selection.
        run(() -> Battle.tap(gs, 8, 2));
        // An ID of -1 means no unit is selected.
        assertEquals(-1, (int) onGame(() -> gs.gameWorld.unitSelectionLogic.getSelectedUnitID()));
        assertEquals(GameState.MODE_GAME_NONE, (int) onGame(gs::getMode));
    }

    @Test
    public void aLongPressOnAUnitShowsItsInfoUntilTouched() throws Exception {
        GameState gs = Turns.startAtPlayersTurn("1", 0);
        // The long press lands on the 95th Rifles at (10,13) and opens the full stats panel.
        run(() -> Battle.longPress(gs, 10, 13));
        assertEquals(GameState.MODE_GAME_UNIT_INFO, (int) onGame(gs::getMode));
        String info = onGame(() -> gs.gameStateStageUnitInfo.labelStats.getText().toString());
        // 95th Rifles: 600 men, 4 MP, rifle range 3, British accuracy 0.8+0.05, morale 0.8.
        assertTrue(info, info.startsWith("95th Rifles\n\n兵力.................600\n移动...............4\n射程...............3\n"));
        assertTrue(info, info.contains("远距作战...完美！") && info.contains("士气...........完美！") && info.contains("武器.........来福枪"));
        // Touching the panel's background closes it and leaves terrain-selected mode rather than
        // no mode.
        click(gs.gameStateStageUnitInfo.backGroundInputCollector);
        assertEquals(GameState.MODE_GAME_SELECTED_TERRAIN, (int) onGame(gs::getMode));
    }

    @Test
    public void aLongPressOnAnEmptyTileShowsItsTerrain() throws Exception {
        GameState gs = Turns.startAtPlayersTurn("1", 0);
        run(() -> Battle.longPress(gs, 2, 18));
        assertEquals(GameState.MODE_GAME_SELECTED_TERRAIN, (int) onGame(gs::getMode));
        // Wood costs 2 movement and gives 20% defence.
        assertEquals("森林\n移动: 2\n防御: 20%", onGame(() -> gs.gameStateStage.labelTerrainInfo.getText().toString()));
        run(() -> Battle.longPress(gs, 0, 9));
        // A stream costs 3 and gives no defence.
        assertEquals("溪地\n移动: 3\n防御: 0%", onGame(() -> gs.gameStateStage.labelTerrainInfo.getText().toString()));
        // The vector is copied on the game thread before it is compared here.
        assertEquals(new Vector2(0, 9), onGame(() -> gs.gameWorld.unitSelectionLogic.getSelectedTile().cpy()));
    }

    @Test
    public void aUnitMovesAlongAPathItsMovementPaysForAndTheMoveCanBeUndone() throws Exception {
        GameState gs = Turns.startAtPlayersTurn("1", 0);
        Unit dragoons = onGame(() -> Battle.at(gs, 12, 16));
        // Light cavalry has 6 MP; the wood at (14..15, 16..17) costs 2 a tile, so (16,17) is 7 away
        // by any route and (16,16) exactly 6.
        run(() -> Battle.tap(gs, 12, 16));
        // The first tap selects the dragoons and fills their reachable tiles, which leave out
        // (16,17).
        assertFalse(onGame(() -> dragoons.getTilesMoveable().contains(new Vector2(16, 17))));
        run(() -> Battle.tap(gs, 16, 16));
        // A tap on a reachable tile moves the unit at once and shows the move-complete controls.
        assertEquals(GameState.MODE_GAME_MOVE_COMPLETE, (int) onGame(gs::getMode));
        assertEquals(new Vector2(16, 16), onGame(() -> dragoons.getPosition().cpy()));
        // The route cost all 6 movement points.
        assertEquals(0, (int) onGame(dragoons::getMp));
        // Walks the path after its start tile, checks that each step moves exactly one tile along
        // one axis, and adds up each tile's cost.
        int cost = onGame(() -> {
            int sum = 0;
            Vector2 last = dragoons.getPathToDestination().get(0);
            assertEquals(new Vector2(12, 16), last);
            for (Vector2 p : dragoons.getPathToDestination().subList(1, dragoons.getPathToDestination().size())) {
                assertEquals(1f, Math.abs(p.x - last.x) + Math.abs(p.y - last.y), 0f);
                sum += gs.gameWorld.tileHelper.getMPAtTile((int) p.x, (int) p.y, dragoons);
                last = p;
            }
            assertEquals(new Vector2(16, 16), last);
            return sum;
        });
        assertEquals(6, cost);
        // Undo is pressed only after the move animation has reached (16,16).
        waitFor(() -> !dragoons.moveRendering && dragoons.getRenderPosition().equals(new Vector2(16, 16)), 30);
        // Undo puts the unit back on its start tile with its movement points restored and keeps it
        // selected.
        click(gs.gameStateStageMoveComplete.undoButton);
        assertEquals(new Vector2(12, 16), onGame(() -> dragoons.getPosition().cpy()));
        assertEquals(6, (int) onGame(dragoons::getMp));
        assertEquals(GameState.MODE_GAME_SELECTED, (int) onGame(gs::getMode));
        waitFor(() -> !dragoons.moveRendering && dragoons.getRenderPosition().equals(new Vector2(12, 16)), 30);
        // A tile beyond reach is refused and drops the selection.
        run(() -> Battle.tap(gs, 16, 17));
        assertEquals(new Vector2(12, 16), onGame(() -> dragoons.getPosition().cpy()));
        assertEquals(GameState.MODE_GAME_NONE, (int) onGame(gs::getMode));
    }

    /** The British guns on Gulard Hill fire on a French line battalion eleven tiles below. */
    private static Unit gunsFireOnTheLigneBelow(GameState gs, int casualtiesBefore) throws Exception {
        // Casualties and strength are set to add up to 600, so the test can start the Ligne at any
        // level of loss.
        Unit ligne = onGame(() -> Battle.at(gs, 9, 3));
        run(() -> {
            ligne.setCasultiesFromSaveFile(casualtiesBefore);
            ligne.setHpFromSaveFile(600 - casualtiesBefore);
            // The first tap selects the British guns at (9,14), and the second targets the Ligne,
            // which opens the attack forecast.
            Battle.tap(gs, 9, 14);
            Battle.tap(gs, 9, 3);
        });
        assertEquals(GameState.MODE_GAME_ATTACK, (int) onGame(gs::getMode));
        // 100 guns x 0.6 at range 11 x accuracy 0.75, x1.2 firing down from the hill; the
        // infantry's muskets do not reach back.
        int hp = 600 - casualtiesBefore;
        // The forecast is 100 x 0.6 x 0.75 x 1.2 = 54, capped at the men left: with 599 casualties
        // it reads "1 / 1".
        assertEquals("战斗分析\n\n英国军队损失\n0 / 100\n\n法国军队损失\n" + Math.min(54, hp) + " / " + hp,
                onGame(() -> gs.gameStateStageAttack.labelStats.getText().toString()));
        click(gs.gameStateStageAttack.attackButton);
        // No input is taken while the attack resolves; the wait ends when attackLogic clears the
        // attacker.
        assertEquals(GameState.MODE_GAME_NO_INPUTS, (int) onGame(gs::getMode));
        waitFor(() -> gs.gameWorld.attackLogic.attacker == null, 60);
        return ligne;
    }

    @Test
    public void anAttackShowsItsForecastAndOnConfirmCostsMenAndOrder() throws Exception {
        GameState gs = Turns.startAtPlayersTurn("1", 0);
        // Ligne morale 0.6 of 600: disordered past 270 casualties, routed past 360.
        Unit ligne = gunsFireOnTheLigneBelow(gs, 270);
        int lost = onGame(ligne::getCasulties) - 270;
        // The forecast of 54 is scaled by a roll in [0.5, 1.5).
        assertTrue("lost " + lost, lost >= 27 && lost <= 80);
        // Strength is 600 - 270 - lost = 330 - lost.
        assertEquals(330 - lost, (int) onGame(ligne::getHp));
        // Casualties are now past 270, so the unit is disordered, but at most 270 + 80 = 350 is
        // not past 360, so it has not routed.
        assertTrue(onGame(ligne::isDisordered));
        assertFalse(onGame(ligne::isBroke));
        assertEquals(new Vector2(9, 3), onGame(() -> ligne.getPosition().cpy()));
        // The attack leaves a casualty marker on the defender's tile.
        assertEquals(new Vector2(9, 3), onGame(() -> gs.gameWorld.casultryTiles.get(0).getPos()));
        Unit guns = onGame(() -> Battle.at(gs, 9, 14));
        // The guns have used their attack for the turn.
        assertEquals(0, (int) onGame(guns::getAttacksPerTurnRemaining));
        assertEquals(GameState.MODE_GAME_SELECTED_TERRAIN, (int) onGame(gs::getMode));
    }

    @Test
    public void lossesPastMoraleRoutAUnitToItsMapEdgeWhereItIsLost() throws Exception {
        GameState gs = Turns.startAtPlayersTurn("1", 0);
        // Even the smallest loss, 27, takes 340 past 360, so the unit routs.
        Unit ligne = gunsFireOnTheLigneBelow(gs, 340);
        assertTrue(onGame(ligne::isBroke));
        // It fled four tiles south from (9,3); past the edge is the border row, which removes it.
        assertTrue(onGame(ligne::isDead));
        assertTrue(onGame(() -> gs.gameWorld.attackLogic.defender == null));
    }

    @Test
    public void anEnemyBehindTheHillCannotBeAttacked() throws Exception {
        // Starts as France (country 1), so the French guns can be selected.
        GameState gs = Turns.startAtPlayersTurn("1", 1);
        // The French guns at (8,2) see the British on the hilltop but not the dragoons behind it,
        // though both are within the guns' range of 21.
        run(() -> {
            Battle.tap(gs, 8, 2);
            Battle.tap(gs, 12, 16);
        });
        // Targeting the hidden dragoons opens no attack and drops the selection.
        assertEquals(GameState.MODE_GAME_NONE, (int) onGame(gs::getMode));
        assertEquals(-1, (int) onGame(() -> gs.gameWorld.unitSelectionLogic.getSelectedUnitID()));
        run(() -> {
            Battle.tap(gs, 8, 2);
            Battle.tap(gs, 8, 13);
        });
        // The British on the hilltop can be targeted; cancel closes the forecast and keeps the
        // guns selected.
        assertEquals(GameState.MODE_GAME_ATTACK, (int) onGame(gs::getMode));
        click(gs.gameStateStageAttack.cancelButton);
        assertEquals(GameState.MODE_GAME_SELECTED, (int) onGame(gs::getMode));
    }

    @Test
    public void aDisorderedUnitRecoversOverATurn() throws Exception {
        GameState gs = Turns.startAtPlayersTurn("1", 0);
        Unit dutch = onGame(() -> Battle.at(gs, 8, 13));
        run(() -> {
            // Makes the Dutch disordered with 200 casualties and 400 men, then selects them.
            dutch.setDisorderedFromSaveFile(true);
            dutch.setCasultiesFromSaveFile(200);
            dutch.setHpFromSaveFile(400);
            Battle.tap(gs, 8, 13);
        });
        // The recover button is enabled for a disordered unit and asks for confirmation in a
        // message box.
        assertFalse(onGame(() -> gs.gameStateStageMove.recoverButton.isDisabled()));
        click(gs.gameStateStageMove.recoverButton);
        StateManager sm = gs.getStateManager();
        assertTrue(onGame(sm::isMessageBoxActive));
        click(sm.messageState.messageStage.okButton);
        assertTrue(onGame(dutch::isRecovering));
        // Recovering uses up the unit's movement for the turn and disables the button.
        assertEquals(0, (int) onGame(dutch::getMp));
        assertTrue(onGame(() -> gs.gameStateStageMove.recoverButton.isDisabled()));
        // Through the French part to the next British turn, without the AI acting.
        run(() -> {
            TurnManager turns = gs.gameWorld.getTurnManager();
            // Two turn ends: the French turn, then back to the British turn, when recovery is
            // applied.
            turns.endTurn();
            turns.endTurn();
        });
        assertFalse(onGame(dutch::isRecovering));
        assertFalse(onGame(dutch::isDisordered));
        // A quarter of the 200 casualties return.
        assertEquals(450, (int) onGame(dutch::getHp));
        // Waits for the new turn banner to close.
        waitFor(() -> gs.getMode() == GameState.MODE_GAME_NONE, 30);
    }

    @Test
    public void endingTheTurnLetsTheEnemyMoveThenStartsTheNextTurn() throws Exception {
        GameState gs = Turns.startAtPlayersTurn("1", 0);
        click(gs.gameStateStage.menuButton);
        assertEquals(GameState.MODE_MENU, (int) onGame(gs::getMode));
        click(gs.gameStateStageMenu.nextTurnButton);
        // Ending the turn passes play to France (team 1); the AI then plays its turn and hands
        // back to Britain with no mode showing.
        waitFor(() -> gs.gameWorld.getTurnManager().getCurrTeam() == 1, 30);
        waitFor(() -> gs.gameWorld.getTurnManager().getCurrTeam() == 0 && gs.getMode() == GameState.MODE_GAME_NONE, 90);
        assertEquals(2, (int) onGame(() -> gs.gameWorld.getTurnManager().getCurrTurn()));
        // The menu's turn label shows turn 2 of 6.
        assertEquals("回合2 / 6", onGame(() -> gs.gameStateStageMenu.turnLabel.getText().toString()));
        // Every British unit still standing has its full movement again.
        assertTrue(onGame(() -> gs.gameWorld.level.getUnits().stream()
                .allMatch(u -> u.getCountry() != 0 || u.isDead() || u.getMp() == u.getStartMp())));
    }

    @Test
    public void reinforcementsArriveOnTheirTurnWithAMessage() throws Exception {
        // Battle "2" has the Highlanders held back as reinforcements.
        GameState gs = Turns.startAtPlayersTurn("2", 0);
        Unit highlanders = onGame(() -> gs.gameWorld.level.getUnits().stream()
                .filter(u -> u.getName().equals("Highlander Infantry")).findFirst().get());
        TurnManager turns = onGame(gs.gameWorld::getTurnManager);
        // Due on turn 4: still held back when the British turn 3 starts.
        run(() -> { for (int i = 0; i < 4; i++) turns.endTurn(); });
        // Four turn ends cover Britain's and France's turns 1 and 2, which puts Britain at turn 3.
        assertEquals(3, (int) onGame(turns::getCurrTurn));
        // Reinforcements not yet due count as dead.
        assertTrue(onGame(highlanders::isDead));
        // Two more turn ends reach Britain's turn 4, when the Highlanders appear at (9,19).
        run(() -> { turns.endTurn(); turns.endTurn(); });
        assertFalse(onGame(highlanders::isDead));
        assertEquals(new Vector2(9, 19), onGame(() -> highlanders.getPosition().cpy()));
        StateManager sm = gs.getStateManager();
        // The arrival message appears a little later, so the test waits for it before checking its
        // text and closing it.
        waitFor(sm::isMessageBoxActive, 30);
        assertEquals("长官！援兵已经到达！", onGame(sm.messageState::getMessage));
        click(sm.messageState.messageStage.okButton);
        assertFalse(onGame(sm::isMessageBoxActive));
    }

    @Test
    public void movingOntoAVictoryLocationCapturesIt() throws Exception {
        GameState gs = Turns.startAtPlayersTurn("1", 0);
        // Owner -1 means no side holds the hill at the start.
        assertEquals(-1, (int) onGame(() -> gs.gameWorld.level.getVictoryLocations().get(0).getOwner()));
        run(() -> {
            // The Dutch step off Gulard Hill (8,13) and the Rifles move onto it.
            Battle.tap(gs, 8, 13);
            // First the Dutch move to (7,13), then the Rifles are selected at (10,13) and moved
            // onto the hill.
            Battle.tap(gs, 7, 13);
            Battle.tap(gs, 10, 13);
            Battle.tap(gs, 8, 13);
        });
        assertEquals(new Vector2(8, 13), onGame(() -> Battle.at(gs, 8, 13).getPosition().cpy()));
        assertEquals("95th Rifles", onGame(() -> Battle.at(gs, 8, 13).getName()));
        // The capture counts once the move is final, here when the selection is dropped.
        run(() -> Battle.tap(gs, 0, 0));
        // Owner 0 is Britain.
        assertEquals(0, (int) onGame(() -> gs.gameWorld.level.getVictoryLocations().get(0).getOwner()));
    }

    @Test
    public void theBattleEndsWhenItsTurnsRunOut() throws Exception {
        GameState gs = Turns.startAtPlayersTurn("1", 0);
        StateManager sm = gs.getStateManager();
        TurnManager turns = onGame(gs.gameWorld::getTurnManager);
        // Ten turn ends are five full rounds, which reaches turn 6 with the battle still running.
        run(() -> { for (int i = 0; i < 10; i++) turns.endTurn(); });
        assertEquals(6, (int) onGame(turns::getCurrTurn));
        assertFalse(onGame(() -> gs.gameWorld.level.getVictoryCondition().isGameOver()));
        // Ending turn 6 on both sides ends the battle.
        run(() -> { turns.endTurn(); turns.endTurn(); });
        assertTrue(onGame(() -> gs.gameWorld.level.getVictoryCondition().isGameOver()));
        waitFor(() -> sm.curState == sm.endGameState, 30);
        // The Dutch never left Gulard Hill, so it is British and the campaign goes on to level 2.
        assertEquals(0, (int) onGame(() -> gs.gameWorld.level.getVictoryLocations().get(0).getOwner()));
        // The campaign save now names level "2".
        assertEquals("2", onGame(() -> SettingsCampaignSave.levelName));
    }

    @Test
    public void theBattleEndsWhenASideIsWipedOut() throws Exception {
        GameState gs = Turns.startAtPlayersTurn("1", 0);
        StateManager sm = gs.getStateManager();
        run(() -> {
            // Kills every French unit not in column 9, leaving the Ligne at (9,3) as France's
            // target.
            for (Unit u : gs.gameWorld.level.getUnits()) {
                if (u.getCountry() == 1 && u.getPosition().x != 9) u.setDead(true);
            }
        });
        // With 599 casualties the Ligne has one man left, so the attack kills it.
        Unit ligne = gunsFireOnTheLigneBelow(gs, 599);
        assertTrue(onGame(ligne::isDead));
        // The wipe-out is acted on at the end of the turn, which leads to the end screen.
        click(gs.gameStateStage.menuButton);
        click(gs.gameStateStageMenu.nextTurnButton);
        waitFor(() -> sm.curState == sm.endGameState, 30);
        assertEquals(0, (int) onGame(() -> gs.gameWorld.level.getVictoryLocations().get(0).getOwner()));
    }

    private static void pressKey(int glfwKey) throws Exception {
        Play.key(glfwKey, true);
        Play.key(glfwKey, false);
        // Two frames: one reads the key, the next clears it.
        for (int i = 0; i < 3; i++) run(() -> { });
    }

    @Test
    public void theCameraPansWithADragAndZoomsWithZAndX() throws Exception {
        GameState gs = Turns.startAtPlayersTurn("1", 0);
        // The camera position is copied on the game thread so that later moves don't change it.
        Vector2 before = onGame(() -> new Vector2(gs.gameStateRender.getCam().position.x, gs.gameStateRender.getCam().position.y));
        float tilesX = onGame(GameStateRender::getTilesOnX);
        int width = onGame(Gdx.graphics::getWidth);
        // One tile's width in screen pixels is the screen width divided by the tiles shown across.
        run(() -> gs.gameStateInput.pan(0, 0, width / tilesX, 0));
        // Dragging right by one tile's width on screen moves the view one tile (32) left.
        assertEquals(before.x - 32, onGame(() -> gs.gameStateRender.getCam().position.x), 0.01f);
        assertEquals(1f, onGame(() -> gs.gameStateRender.getCam().zoom), 0f);
        // The X key doubles the zoom from 1 to 2.
        pressKey(88); // X
        assertEquals(2f, onGame(() -> gs.gameStateRender.getCam().zoom), 0f);
        pressKey(90); // Z
        assertEquals(1f, onGame(() -> gs.gameStateRender.getCam().zoom), 0f);
        // A second Z leaves the zoom at 1, so Z does not zoom in below 1.
        pressKey(90);
        assertEquals(1f, onGame(() -> gs.gameStateRender.getCam().zoom), 0f);
    }
}
