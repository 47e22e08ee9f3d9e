/*
 * Round-trips the three preference saves. It writes one country's campaign, saves a reset campaign
 * for another, empties a third and reloads, then checks both the file on disk and the values in
 * memory. It does the same for the tutorial flags and for a campaign-complete setting, and writes
 * that setting back afterwards.
 */
package com.brarorio.waterloo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class SavesTest {

    @Test
    public void campaignTutorialAndSettingsSavesReadBackAsWritten() throws Exception {
        GameHarness.start();
        // Each country keeps its own campaign.
        GameHarness.run(() -> {
            Settings.playerCurrentCountry = 1;
            SettingsCampaignSave.levelName = "Ligny";
            SettingsCampaignSave.points = 1234;
            SettingsCampaignSave.pointsVicLocation = 567;
            // Saved with true, while country 0 is saved with false just below; the reloads show
            // this as isMidLevelSave.
            SettingsCampaignSave.saveCampaign(true);
            // Switching to country 0 and saving a reset campaign gives a second file, whose values
            // must not leak into country 1's.
            Settings.playerCurrentCountry = 0;
            SettingsCampaignSave.newGameReset(0);
            SettingsCampaignSave.saveCampaign(false);
            // Empties the Prussian prefs so that country 2 has no save to load further down.
            SettingsCampaignSave.prefsPrussia.clear();
            SettingsCampaignSave.loadCampaign(1);
        });
        // Read from the file itself, so the save must have reached disk, not just memory.
        assertEquals("Ligny", Play.onDisk(".waterlooCampaignSaveFrance").getString("level"));
        assertEquals("Ligny", GameHarness.onGame(() -> SettingsCampaignSave.levelName));
        assertEquals(1234, (int) GameHarness.onGame(() -> SettingsCampaignSave.points));
        // Loading sets pointsPreviously to the saved points as well.
        assertEquals(1234, (int) GameHarness.onGame(() -> SettingsCampaignSave.pointsPreviously));
        assertEquals(567, (int) GameHarness.onGame(() -> SettingsCampaignSave.pointsVicLocation));
        assertTrue(GameHarness.onGame(() -> SettingsCampaignSave.isSave && SettingsCampaignSave.isMidLevelSave));
        GameHarness.run(() -> SettingsCampaignSave.loadCampaign(0));
        // Country 0's reset campaign reads back as level "1" with no points.
        assertEquals("1", GameHarness.onGame(() -> SettingsCampaignSave.levelName));
        assertEquals(0, (int) GameHarness.onGame(() -> SettingsCampaignSave.points));
        assertFalse(GameHarness.onGame(() -> SettingsCampaignSave.isMidLevelSave));
        // No save yet: the campaign's first battle, and nothing to continue.
        GameHarness.run(() -> SettingsCampaignSave.loadCampaign(2));
        assertEquals("Gilly", GameHarness.onGame(() -> SettingsCampaignSave.levelName));
        assertFalse(GameHarness.onGame(() -> SettingsCampaignSave.isSave));

        GameHarness.run(() -> {
            // Only two flags are true when saved. Every flag is then set true in memory, so the
            // load must bring back false for the rest.
            Play.tutorialsRead(false);
            SettingsTutorialsRead.welcomeRead = SettingsTutorialsRead.losRead = true;
            SettingsTutorialsRead.save();
            Play.tutorialsRead(true);
            SettingsTutorialsRead.load();
        });
        assertTrue(Play.onDisk(".waterlooTutorialsRead").getBoolean("losRead"));
        assertTrue(GameHarness.onGame(() -> SettingsTutorialsRead.welcomeRead && SettingsTutorialsRead.losRead));
        assertFalse(GameHarness.onGame(() -> SettingsTutorialsRead.attackRead || SettingsTutorialsRead.zoomRead));

        try {
            GameHarness.run(() -> {
                Settings.frenchCampaignComplete = true;
                Settings.save();
                // Cleared in memory, so only the load can make the check below pass.
                Settings.frenchCampaignComplete = false;
                Settings.load();
            });
            assertTrue(Play.onDisk(".waterloo").getBoolean("frenchCampaignComplete"));
            assertTrue(GameHarness.onGame(() -> Settings.frenchCampaignComplete));
            assertFalse(GameHarness.onGame(() -> Settings.prussianCampaignComplete));
        } finally {
            GameHarness.run(() -> {
                Settings.frenchCampaignComplete = false;
                Settings.save();
            });
        }
    }
}
