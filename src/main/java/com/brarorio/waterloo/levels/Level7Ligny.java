/*
 * Sets up the Ligny scenario, with Prussia on the north edge, France on the south and a 14-turn
 * limit. The constructor fills the inherited fields, places victory locations with a value that
 * depends on the player's country, then places AI hold locations and units. It ends by ordering
 * teamList with the player's side ahead of its opponent.
 */
package com.brarorio.waterloo.levels;

import com.brarorio.waterloo.Game;
import com.brarorio.waterloo.Settings;
import com.brarorio.waterloo.logic.VictoryCondition;
import com.brarorio.waterloo.reference.Country;
import com.brarorio.waterloo.state.game.GameState;

public class Level7Ligny extends Level {

    public static final String NAME = "Ligny";

    /**
     * With France as the player, victory locations are placed at 10000; any other country gets
     * 15000.
     */
    public static final int PointsFrance = 10000;
    public static final int PointsPrussia = 15000;

    public Level7Ligny(GameState gameState) {
        super(gameState);
        levelName = NAME;
        Game.Log("加载关卡：" + levelName);

        historyStringPrussia = "利尼，比利时，1815年6月16日\n\n法国人已经被阻截在了吉里！赫尔将军做得太棒了！我们现在已在利尼集结了一支军队。这里十分利于我军防守。只要村民守卫好桥梁，渡河就是不可能的事情。这个位置一定不能丢，这样我们就能保持与处于四臂村的威灵顿军队的联系。";
        historyStringFrench = "利尼，比利时，1815年6月16日\n\n普鲁士人已经撤回利尼布鲁克。掌控位于战场东部利尼村庄的一方将占得上风。挥兵前往西面与普鲁士人对峙，一旦有机会就攻击他们的侧翼。只要这些普鲁士人被消灭，皇帝陛下就会将帝国近卫军的指挥权交付给你。这将是血雨腥风的一天，亦将是铸就荣耀的时刻！皇帝陛下万岁！";

        prussianEdge = NORTH;
        frenchEdge = SOUTH;

        aiDirection = AI_DIRECTION_HORIZONTAL;
        numTurns = 14;

        // Constructed after numTurns is set to 14, so the turn limit matches; the final argument
        // is 0.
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
        // Only France or Prussia fill teamList, each listing itself first; a British player leaves
        // it without additions.
        if (playerCountry == Country.France) {
            teamList.add(Country.France);
            teamList.add(Country.Prussia);
        } else if (playerCountry == Country.Prussia) {
            teamList.add(Country.Prussia);
            teamList.add(Country.France);
        }
    }
}
