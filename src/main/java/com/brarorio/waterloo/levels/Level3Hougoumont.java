/*
 * Sets up the Hougoumont scenario: the constructor fills fields inherited from Level (map edges,
 * AI direction, turn limit, victory condition) and then places victory locations, AI hold
 * locations and units, in that order. It finally fills teamList with the player's own country
 * first and the opponent second.
 */
package com.brarorio.waterloo.levels;

import com.brarorio.waterloo.Game;
import com.brarorio.waterloo.Settings;
import com.brarorio.waterloo.logic.VictoryCondition;
import com.brarorio.waterloo.reference.Country;
import com.brarorio.waterloo.state.game.GameState;

public class Level3Hougoumont extends Level {

    public static final String NAME = "3";

    public static final int PointsFrance = 15000;
    public static final int PointsBritish = 25000;

    public Level3Hougoumont(GameState gameState) {
        super(gameState);
        levelName = NAME;
        Game.Log("加载关卡：" + levelName);

        historyStringBritish = "霍高蒙特，滑铁卢，1815年6月18日\n\n威灵顿公爵已经在滑铁卢集结了军队阻止敌军前进。你的士兵处于战线最右侧，必须不惜一切代价控制霍高蒙特的所有农舍！";
        historyStringFrench = "霍高蒙特，滑铁卢，1815年6月18日\n\n利尼大捷令皇帝陛下相当满意。干得漂亮，将军！普鲁士人已经被击败，格鲁希元帅正在朝瓦夫尔的方向追击他们。现在只有威灵顿挡在我们的前方。威灵顿的优势兵力在右翼，而皇帝陛下就要在那里调戏他。只要夺取霍高蒙特的所有农舍，";

        britishEdge = NORTH;
        frenchEdge = SOUTH;

        aiDirection = AI_DIRECTION_HORIZONTAL;
        numTurns = 16;

        // numTurns is assigned just above, so the victory condition is built with the 16-turn
        // limit; the last argument is passed as 0.
        victoryCondition = new VictoryCondition(gameState, numTurns, 0);

        victoryOriginalOwner = Country.Britain;


        // A French player gets victory locations worth 15000; every other country, not only
        // Britain, takes the else branch and gets 25000.
        if (Settings.playerCurrentCountry == Country.France) {
            placeVictoryLocations(PointsFrance);
        } else {
            placeVictoryLocations(PointsBritish);
        }
        placeAiHoldLocations();


        placeUnits();	// place the units!

        playerCountry = Settings.playerCurrentCountry;
        // Only France and Britain add entries here; any other playerCountry leaves teamList
        // without additions from this constructor.
        if (playerCountry == Country.France) {
            teamList.add(Country.France);
            teamList.add(Country.Britain);
        } else if (playerCountry == Country.Britain) {
            teamList.add(Country.Britain);
            teamList.add(Country.France);
        }
    }
}
