/*
 * Checks how EndBattleStats weighs casualties and held victory locations into each country's
 * points, picks the winner, and changes the saved campaign points. The casualties and the hill's
 * owner are set on the game thread before each calculatePoints call, and the results are read
 * afterwards. SettingsCampaignSave is static, so its values are read back through
 * GameHarness.onGame.
 */
package com.brarorio.waterloo.reference;

import com.brarorio.waterloo.state.game.Turns;
import static org.junit.Assert.assertEquals;

import com.brarorio.waterloo.GameHarness;
import com.brarorio.waterloo.Play;
import com.brarorio.waterloo.SettingsCampaignSave;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.entities.VictoryLocation;
import com.brarorio.waterloo.state.game.GameState;
import org.junit.Test;

public class EndBattleStatsTest {

    @Test
    public void lossesAndHeldGroundDecideTheWinnerAndTheCampaignPoints() throws Exception {
        GameState gameState = Turns.startAtPlayersTurn("1", 0);
        Unit ligne = Play.unit(gameState, "Ligne Infantry");
        Unit cuirassiers = Play.unit(gameState, "Cuirassiers");
        Unit guns = Play.unit(gameState, "Foot Artillery");
        Unit dutch = Play.unit(gameState, "Dutch Infantry");
        // The first victory location of battle "1" is the hill that the two scenarios give to
        // different owners.
        VictoryLocation hill = GameHarness.onGame(() -> gameState.gameWorld.level.getVictoryLocations().get(0));
        EndBattleStats stats = new EndBattleStats();

        // France holds the hill (10000); its losses weigh foot x1, horse x2, guns x3.
        GameHarness.run(() -> {
            ligne.setCasultiesFromSaveFile(100);
            cuirassiers.setCasultiesFromSaveFile(10);
            guns.setCasultiesFromSaveFile(5);
            dutch.setCasultiesFromSaveFile(40);
            hill.setOwner(1);
            // Starting campaign points, so any change made by calculatePoints can be seen.
            SettingsCampaignSave.points = 7;
            stats.calculatePoints(gameState);
        });
        // French losses total 100 + 10 + 5 = 115 men. The two-argument form splits them by arm:
        // index 1 is horse and index 2 is guns.
        assertEquals(115, stats.getCasulties(1));
        assertEquals(10, stats.getCasulties(1, 1));
        assertEquals(5, stats.getCasulties(1, 2));
        // Weighted French losses: 100 x 1 + 10 x 2 + 5 x 3 = 135, credited to both Britain and
        // Prussia.
        assertEquals(135, stats.getVictoryCasualtyPoints(Country.Britain));
        assertEquals(135, stats.getVictoryCasualtyPoints(Country.Prussia));
        // France scores 10000 for the hill plus the 40 Dutch casualties.
        assertEquals(10040, stats.getVictoryPointsTotal(Country.France));
        assertEquals(Country.France, stats.getWinningCountry());
        // Ground the player does not hold leaves the campaign points alone.
        assertEquals(7, (int) GameHarness.onGame(() -> SettingsCampaignSave.points));

        // Britain holds the hill and only the Dutch lost men: France's points are taken off.
        GameHarness.run(() -> {
            // French losses are cleared so that the 40 Dutch casualties are France's only points.
            ligne.setCasultiesFromSaveFile(0);
            cuirassiers.setCasultiesFromSaveFile(0);
            guns.setCasultiesFromSaveFile(0);
            hill.setOwner(0);
            stats.calculatePoints(gameState);
        });
        assertEquals(Country.Britain, stats.getWinningCountry());
        assertEquals(10000, stats.getVictoryLocationPoints(Country.Britain));
        // The player's points become 7 + Britain's 10000 - France's 40.
        assertEquals(7 + 10000 - 40, (int) GameHarness.onGame(() -> SettingsCampaignSave.points));
        // The points held before this calculation are kept as the previous total.
        assertEquals(7, (int) GameHarness.onGame(() -> SettingsCampaignSave.pointsPreviously));
    }
}
