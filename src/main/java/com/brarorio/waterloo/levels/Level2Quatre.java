/*
 * Second scenario, with the British on the north edge against the French from the south for 16
 * turns; Britain is the original owner of the victory locations, and their value depends on which
 * side the player is.
 */
package com.brarorio.waterloo.levels;

import com.brarorio.waterloo.Game;
import com.brarorio.waterloo.Settings;
import com.brarorio.waterloo.logic.VictoryCondition;
import com.brarorio.waterloo.reference.Country;
import com.brarorio.waterloo.state.game.GameState;

public class Level2Quatre extends Level {

	public static final String NAME = "2";
	public static final int PointsBritish = 15000;
	public static final int PointsFrance = 8000;

	public Level2Quatre(GameState gameState) {
		super(gameState);

		levelName = NAME;
		Game.Log("加载关卡：" + levelName);

		historyStringBritish = "四臂村，比利时，1815年6月16日\n"
				+ "\n"
				+ "威灵顿公爵正在带着他的士兵火速赶来。米歇尔·内伊的士兵已经从南面迫近。看上去拿破仑正在东面的普鲁士集结军队。我们的士兵目前相当疲惫。手头的荷兰部队前不久才和法国佬战斗过，并不能指望他们。你必须好好利用地形，比如那些房舍都是很好的防御设施。援兵就要来了，坚持住！守住十字路口！";
		
		historyStringFrench = "四臂村，比利时，1815年6月16日\n"
				+ "\n"
				+ "皇帝陛下的战争艺术令威灵顿小儿猝不及防！英国佬还在行军跋涉中，只有一小撮荷兰军队在守卫四臂村重要的十字路口。皇帝正在利尼与普鲁士人交战，现在你有机会给予英国人一次重击！";
		
		aiDirection = AI_DIRECTION_HORIZONTAL;

		britishEdge = NORTH;
		frenchEdge = SOUTH;

		numTurns = 16;

		this.victoryCondition = new VictoryCondition(gameState, numTurns, 0);

		victoryOriginalOwner = Country.Britain;

		// adding units
		if (Settings.playerCurrentCountry == Country.France) {
			placeVictoryLocations(Level2Quatre.PointsFrance);
		} else {
			placeVictoryLocations(Level2Quatre.PointsBritish);
		}
		
		// Victory locations and hold locations are placed before units, following the order the
		// base class needs.
		placeAiHoldLocations();
		placeUnits();

		playerCountry = Settings.playerCurrentCountry;
		// teamList is filled only for a French or British player, with the player's country listed
		// first.
		if (playerCountry == Country.France) {
			teamList.add(Country.France); // french
			teamList.add(Country.Britain); // british
		} else if (playerCountry == Country.Britain) {
			teamList.add(Country.Britain);
			teamList.add(Country.France);

		}

	}
}
