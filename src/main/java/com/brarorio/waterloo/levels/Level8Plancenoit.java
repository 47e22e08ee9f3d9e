/*
 * Sets up the Plancenoit scenario: the constructor fills inherited Level fields for map edges, AI
 * direction, turn count and victory rules, then places victory locations, AI hold locations and
 * units, and finally orders the team list with the player's country first.
 */
package com.brarorio.waterloo.levels;

import com.brarorio.waterloo.Game;
import com.brarorio.waterloo.Settings;
import com.brarorio.waterloo.logic.VictoryCondition;
import com.brarorio.waterloo.reference.Country;
import com.brarorio.waterloo.state.game.GameState;

public class Level8Plancenoit extends Level {

	public static final String NAME = "Plancenoit";
	public static final int PointsFrance = 42000;
	public static final int PointsPrussia = 50000;

	public Level8Plancenoit(GameState gameState) {
		super(gameState);
		super.levelName = NAME;
		Game.Log("加载关卡："+levelName);

		historyStringFrench = "滑铁卢，比利时，1815年6月18日\n\n我能感觉到英国军队的溃败！皇帝陛下命令你消灭北边的英国军队。有传言说普鲁士军队正在穿越丛林向东进军。不过皇帝陛下向你保证，如果有军队能够出现在东面，那只能是来自瓦夫尔的格鲁西将军率领的军队！";
		historyStringPrussia = "滑铁卢，比利时，1815年6月18日\n\n瓦夫尔保卫战干得漂亮，将军！我军超过一半的兵力将要抵达滑铁卢的此地！英国人仍然在抗击法国佬。威灵顿控制了位于他们战线中央区域的一处重要农舍，它绝对不可落入敌军手中！只要我军或者英国军队直至战斗最终都能守住它，我们就会赢得这场战役乃至整个战争！现在让我们进军给予傲慢的拿破仑致命的一击！";

		aiDirection = AI_DIRECTION_HORIZONTAL;
		britishEdge = NORTH;
		prussianEdge = EAST;
		frenchEdge = SOUTH;
		prussianGeneral.setBehaviorForcedAttack(true);
		numTurns = 13;
		// Built from numTurns, so the 13-turn count must be assigned before this line.
		victoryCondition = new VictoryCondition(gameState, numTurns, 0);
		victoryOriginalOwner = Country.Britain;

		
		// Reads Settings directly because playerCountry is assigned only further down; a British
		// player also gets the PointsPrussia value.
		if (Settings.playerCurrentCountry == Country.France) {
			this.placeVictoryLocations(PointsFrance);
		} else {
			this.placeVictoryLocations(PointsPrussia);
		}
		
		placeAiHoldLocations();
		
		placeUnits();
		
		playerCountry = Settings.playerCurrentCountry;
		
		// The player's country goes first, followed by the other two; if playerCountry matches
		// none of the three, teamList is left unchanged.
		if (playerCountry == Country.France) {
			teamList.add(Country.France);
			teamList.add(Country.Britain);
			teamList.add(Country.Prussia);
		} else if (playerCountry == Country.Prussia) {
			teamList.add(Country.Prussia);
			teamList.add(Country.France);
			teamList.add(Country.Britain);
		} else if (playerCountry == Country.Britain) {
			teamList.add(Country.Britain);
			teamList.add(Country.Prussia);
			teamList.add(Country.France);
		}
	}
}
