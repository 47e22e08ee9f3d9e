/*
 * Sets up the Gilly scenario, in which Prussia holds the east edge and France the west, with a
 * 10-turn limit. The constructor fills the inherited edge, AI and victory fields, then places
 * victory locations, AI hold locations and units in that order. Last, it builds teamList with the
 * player's side first.
 */
package com.brarorio.waterloo.levels;

import com.brarorio.waterloo.Game;
import com.brarorio.waterloo.Settings;
import com.brarorio.waterloo.logic.VictoryCondition;
import com.brarorio.waterloo.reference.Country;
import com.brarorio.waterloo.state.game.GameState;

public class Level6Gilly extends Level {

    public static final String NAME = "Gilly";

    /**
     * These are the points for victory locations: a French player gets 5000 and any other player
     * 10000, chosen once in the constructor.
     */
    public static final int PointsFrance = 5000;
    public static final int PointsPrussia = 10000;

    public Level6Gilly(GameState gameState) {
        super(gameState);
        levelName = NAME;
        Game.Log("加载关卡：" + levelName);

        historyStringFrench = "吉里，比利时，1815年6月15日\n\n下午好，将军！皇帝陛下已经委托你去俘获那些村庄以东的普鲁士人，他们守卫着通往利尼的道路，保护着残存的普鲁士军队。格鲁西将军警告说丛林间可能隐藏着更多的普鲁士人，但是皇帝陛下认为不会有很多的。尽快剿灭那些普鲁士人，然后我们就能将之前的普鲁士军队一网打尽。";
        historyStringPrussia = "吉里，比利时，1815年6月15日\n\n啊！欢迎来到前线，将军！法国佬正在对我们蠢蠢欲动，他们自认为可以将我们一网打尽，直取威灵顿的英国军队！你的任务就是尽可能久地拖住法国军队，为布鲁彻尔将军在利尼的战略部署争取时间。牢记拿破仑给我们的人民带来的耻辱，现在是我们普鲁士人应有的复仇时刻！";

        prussianEdge = EAST;
        frenchEdge = WEST;

        aiDirection = AI_DIRECTION_HORIZONTAL;
        numTurns = 10;

        // Uses the 10-turn limit set just above.
        victoryCondition = new VictoryCondition(gameState, numTurns, 0);

        victoryOriginalOwner = Country.Prussia;


        if (Settings.playerCurrentCountry == Country.France) {
            placeVictoryLocations(PointsFrance);
        } else {
            placeVictoryLocations(PointsPrussia);
        }
        placeAiHoldLocations();
        placeUnits();	// place the units!

        playerCountry = Settings.playerCurrentCountry;
        // For a French player teamList gets France then Prussia, and for a Prussian player the
        // reverse; any other country adds nothing.
        if (playerCountry == Country.France) {
            teamList.add(Country.France);
            teamList.add(Country.Prussia);
        } else if (playerCountry == Country.Prussia) {
            teamList.add(Country.Prussia);
            teamList.add(Country.France);
        }
    }
}
