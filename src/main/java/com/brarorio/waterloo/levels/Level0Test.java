/*
 * Test scenario with the Prussians on the north edge and the French on the south, lasting 16
 * turns, with every victory location worth 20000 points and Prussia as its original owner.
 */
package com.brarorio.waterloo.levels;

import com.brarorio.waterloo.Game;
import com.brarorio.waterloo.Settings;
import com.brarorio.waterloo.logic.VictoryCondition;
import com.brarorio.waterloo.reference.Country;
import com.brarorio.waterloo.state.game.GameState;

public class Level0Test extends Level {

	public static final String NAME = "test";
	public static final int Points = 20000;

	public Level0Test(GameState gameState) {
		super(gameState);

		levelName = NAME;
		Game.Log("加载关卡" + levelName);

		historyStringBritish = "测试..你需要设置测试关卡吗？比如国家边界等等？";
		historyStringFrench = "测试..你需要设置测试关卡吗？比如国家边界等等？";
		historyStringPrussia = "测试..你需要设置测试关卡吗？比如国家边界等等？";

		aiDirection = AI_DIRECTION_HORIZONTAL;
		
		// britishEdge stays -1, so no hold location in this level gets a British owner.
		prussianEdge = NORTH;
		frenchEdge = SOUTH;

		numTurns = 16;

		this.victoryCondition = new VictoryCondition(gameState, numTurns, 0);

		victoryOriginalOwner = Country.Prussia;

		// adding units
		placeVictoryLocations(Points);
		placeAiHoldLocations();
		placeUnits();

		// teamList is filled only when France or Prussia is playing; a British player leaves it
		// empty.
		playerCountry = Settings.playerCurrentCountry;
		if (playerCountry == Country.France) {
			teamList.add(Country.France); // french
			teamList.add(Country.Prussia); // prussian
		} else if (playerCountry == Country.Prussia) {
			teamList.add(Country.Prussia); // prussian
			teamList.add(Country.France); // french

		}

	}

}
