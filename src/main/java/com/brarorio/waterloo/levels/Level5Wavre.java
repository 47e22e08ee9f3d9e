/*
 * Sets up the Wavre scenario between France and Prussia, with Prussia on the west edge, France on
 * the east and a 14-turn limit. Victory locations are worth 20000 for a French player or 25000
 * otherwise, and AI hold locations and units follow. teamList is then filled with the player's
 * country first.
 */
package com.brarorio.waterloo.levels;

import com.brarorio.waterloo.Game;
import com.brarorio.waterloo.Settings;
import com.brarorio.waterloo.logic.VictoryCondition;
import com.brarorio.waterloo.reference.Country;
import com.brarorio.waterloo.state.game.GameState;

public class Level5Wavre extends Level {

    /**
     * This name is logged when the level loads and is also stored as levelName.
     */
    public static final String NAME = "Wavre";

    public static final int PointsFrance = 20000;
    public static final int PointsPrussia = 25000;

    public Level5Wavre(GameState gameState) {
        super(gameState);
        levelName = NAME;
        Game.Log("加载关卡：" + levelName);

        historyStringFrench = "瓦夫尔，比利时，1815年6月18日\n\n皇帝陛下的旨意是追击普鲁士人。尽管我的参谋一直建议我们兵发普鲁士和英国军队的中央地带以切断他们在滑铁卢的联系，但皇帝陛下的旨意不容违抗，你必须追击位于瓦夫尔的普鲁士人。\n皇帝陛下万岁！";
        historyStringPrussia = "瓦夫尔，比利时，1815年6月18日\n\n处于滑铁卢的威灵顿军队需要我们的帮助。我有点不太信任他们，但是布吕歇尔将军已经向英国人承诺了。格鲁西正在迫近我们的位置试图切断我们与威灵顿的联系。你的任务是守住瓦夫尔以便其它军队可以顺利抵达滑铁卢。祝你好运！";

        prussianEdge = WEST;
        frenchEdge = EAST;

        aiDirection = AI_DIRECTION_HORIZONTAL;
        numTurns = 14;

        victoryCondition = new VictoryCondition(gameState, numTurns, 0);

        victoryOriginalOwner = Country.Prussia;



        // Any country other than France, Britain included, gets the Prussian value of 25000.
        if (Settings.playerCurrentCountry == Country.France) {
            placeVictoryLocations(PointsFrance);
        } else {
            placeVictoryLocations(PointsPrussia);
        }
        placeAiHoldLocations();
        placeUnits();	// place the units!

        playerCountry = Settings.playerCurrentCountry;
        // A British player matches neither branch, so this constructor adds no entries to
        // teamList.
        if (playerCountry == Country.France) {
            teamList.add(Country.France);
            teamList.add(Country.Prussia);
        } else if (playerCountry == Country.Prussia) {
            teamList.add(Country.Prussia);
            teamList.add(Country.France);
        }
    }
}
