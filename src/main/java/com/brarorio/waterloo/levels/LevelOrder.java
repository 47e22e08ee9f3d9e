/*
 * Maps a player's country to a fixed campaign sequence of level names, giving either the first
 * level or the level that follows a given one.
 */
package com.brarorio.waterloo.levels;

import com.brarorio.waterloo.reference.Country;

public class LevelOrder {
	
	public static final String[] BRITISH_CAMPAIGN_ORDER = {"1","2","3","4"};
	public static final String[] FRENCH_CAMPAIGN_ORDER = {"Gilly","2","Ligny","3","Wavre","Plancenoit"};
	public static final String[] PRUSSIAN_CAMPAIGN_ORDER = {"Gilly","Ligny","Wavre","Plancenoit"};
	
	public String getFirstLevel(int playerCountry) {
		
		// Stays null for a country code other than the three checked, and indexing it then throws
		// NullPointerException.
		String[] countryCampaign = null;
		
		if (playerCountry == Country.Britain) {
			countryCampaign = BRITISH_CAMPAIGN_ORDER;
		}
		if (playerCountry == Country.France) {
			countryCampaign = FRENCH_CAMPAIGN_ORDER;
		}
		if (playerCountry == Country.Prussia) {
			countryCampaign = PRUSSIAN_CAMPAIGN_ORDER;
		}
		
		return countryCampaign[0];
	}
	
	public String getNextLevel(int playerCountry, String currLevel) {
		
		String[] countryCampaign = null;
		
		if (playerCountry == Country.Britain) {
			countryCampaign = BRITISH_CAMPAIGN_ORDER;
		}
		if (playerCountry == Country.France) {
			countryCampaign = FRENCH_CAMPAIGN_ORDER;
		}
		if (playerCountry == Country.Prussia) {
			countryCampaign = PRUSSIAN_CAMPAIGN_ORDER;
		}
		
		// Linear scan by string equality where the first match decides: for France, "3" gives
		// "Wavre" and "Plancenoit" gives "Gilly"; an unknown name falls through to null.
		for (int i = 0; i < countryCampaign.length; i++) {
			
			if (countryCampaign[i].equals(currLevel)) {
				// after the last level the campaign starts over
				if (i == countryCampaign.length-1) {
					return countryCampaign[0];
				} else {
					return countryCampaign[i+1];
				}
			}
		}
		
		return(null);
	}
}
