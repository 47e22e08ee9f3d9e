/*
 * First scenario, with the British holding the north edge against the French from the south for 6
 * turns; victory locations are worth 10000 points each and start with no owner.
 */
package com.brarorio.waterloo.levels;

import com.brarorio.waterloo.Game;
import com.brarorio.waterloo.Settings;
import com.brarorio.waterloo.logic.VictoryCondition;
import com.brarorio.waterloo.reference.Country;
import com.brarorio.waterloo.state.game.GameState;

public class Level1Gulard extends Level{
	
	public static final String NAME = "1";
	public static final int Points = 10000;
	
	
	public Level1Gulard(GameState gameState) {
		super(gameState);

		levelName = NAME;
		Game.Log("加载关卡：" + levelName);
		
		// Only the British briefing is set; the French and Prussian strings stay empty.
		historyStringBritish = "桑布尔河以北，沙勒罗瓦以东的比利时境内。\n\n"
				+ "神啊！无耻的拿破仑已经入侵了比利时的边境！我们身处最前线，必须守住那座山地，为威灵顿公爵赢得召集兵力的时间！";
		
		
		aiDirection = AI_DIRECTION_HORIZONTAL;

		britishEdge = NORTH;
		frenchEdge = SOUTH;

		numTurns = 6;

		this.victoryCondition = new VictoryCondition(gameState, numTurns, 0);

		victoryOriginalOwner = -1;

		// adding units
		placeVictoryLocations(Points);
		placeAiHoldLocations();
		placeUnits();

		playerCountry = Settings.playerCurrentCountry;
		// teamList is filled only for a French or British player; a Prussian player leaves it
		// empty.
		if (playerCountry == Country.France) {
			teamList.add(Country.France); // french
			teamList.add(Country.Britain); // brits
		} else if (playerCountry == Country.Britain) {
			teamList.add(Country.Britain); // brits
			teamList.add(Country.France); // french

		}

	}

}
