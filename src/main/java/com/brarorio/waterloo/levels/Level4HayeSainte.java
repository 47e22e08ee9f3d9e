/*
 * Sets up the Haye Sainte scenario with a 20-turn limit, Britain on the north edge and France on
 * the south. Victory locations take one fixed value of 50000, whichever side the player chose,
 * before AI hold locations and units are placed. teamList then lists the player's country ahead of
 * its opponent.
 */
package com.brarorio.waterloo.levels;

import com.brarorio.waterloo.Game;
import com.brarorio.waterloo.Settings;
import com.brarorio.waterloo.logic.VictoryCondition;
import com.brarorio.waterloo.reference.Country;
import com.brarorio.waterloo.state.game.GameState;

public class Level4HayeSainte extends Level {

    public static final String NAME = "4";

    public static final int Points = 50000;

    public Level4HayeSainte(GameState gameState) {
        super(gameState);
        levelName = NAME;
        Game.Log("加载关卡：" + levelName);

        historyStringBritish = "大决战！\n圣拉海要塞，滑铁卢。\n\n 这里是英国军队位于滑铁卢的中心地带，通往布鲁塞尔的守卫重地。法国人集结了他们的炮兵团，看上去很快你就将面临一支重型步兵的攻击。更南的地方似乎还有法国皇家近卫军。如果他们参战……愿上帝保佑你吧！保卫这个地方，小心控制伤亡。没有援兵，这将会是漫长的一天……";

        britishEdge = NORTH;
        frenchEdge = SOUTH;

        aiDirection = AI_DIRECTION_HORIZONTAL;
        numTurns = 20;

        // Built after numTurns is set, so the condition uses 20 turns.
        victoryCondition = new VictoryCondition(gameState, numTurns, 0);

        victoryOriginalOwner = Country.Britain;


        placeVictoryLocations(Points);

        placeAiHoldLocations();
        placeUnits();	// place the units!

        playerCountry = Settings.playerCurrentCountry;
        // A player country other than France or Britain adds nothing to teamList.
        if (playerCountry == Country.France) {
            teamList.add(Country.France);
            teamList.add(Country.Britain);
        } else if (playerCountry == Country.Britain) {
            teamList.add(Country.Britain);
            teamList.add(Country.France);
        }
    }
}
