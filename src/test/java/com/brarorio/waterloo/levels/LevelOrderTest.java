/*
 * Checks the campaign order for each of the three countries, numbered 0 to 2: the first battle,
 * the battle after a given one, wrapping from the last battle back to the first, and that
 * Level.isLastLevel stops on the right battle.
 */
package com.brarorio.waterloo.levels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class LevelOrderTest {

    @Test
    public void eachCampaignRunsInItsOrderAndWrapsAfterTheLastBattle() {
        LevelOrder order = new LevelOrder();
        assertEquals("1", order.getFirstLevel(0));
        assertEquals("Gilly", order.getFirstLevel(1));
        assertEquals("2", order.getNextLevel(0, "1"));
        assertEquals("Ligny", order.getNextLevel(1, "2"));
        assertEquals("Wavre", order.getNextLevel(2, "Ligny"));
        // After battle "4", country 0's campaign wraps back to "1".
        assertEquals("1", order.getNextLevel(0, "4"));
        // Asking country 2 for the battle after "2" returns null.
        assertNull(order.getNextLevel(2, "2"));
    }

    @Test
    public void eachCampaignEndsOnTheBattleAfterWhichItStartsOver() {
        LevelOrder order = new LevelOrder();
        // Expected number of battles in each campaign, indexed by country.
        int[] battles = {4, 6, 4};
        for (int country = 0; country < 3; country++) {
            Level level = new Level();
            level.playerCountry = country;
            level.levelName = order.getFirstLevel(country);
            int played = 1;
            // Walks forward from the first battle until isLastLevel is true; no step may land on
            // the first battle again, so the walk can't loop before it reaches the end.
            while (!level.isLastLevel()) {
                level.levelName = order.getNextLevel(country, level.levelName);
                assertNotEquals(order.getFirstLevel(country), level.levelName);
                played++;
            }
            assertEquals(battles[country], played);
            // The battle after the last one is the first again.
            assertEquals(order.getFirstLevel(country), order.getNextLevel(country, level.levelName));
        }
    }
}
