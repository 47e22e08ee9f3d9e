/*
 * Works out a battle's results from the level's units and victory locations. calculatePoints
 * clears the tallies and adds each unit's losses, crediting the opposing side with weighted
 * casualty points. It then adds location points to each owner, picks the country with the highest
 * total, and sets the result text. When the player's country owns the first victory location, it
 * also updates the campaign totals in SettingsCampaignSave. The getters read arrays that reset
 * creates, so calculatePoints must run before them.
 */
package com.brarorio.waterloo.reference;

import com.brarorio.waterloo.SettingsCampaignSave;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.entities.VictoryLocation;
import com.brarorio.waterloo.levels.Level;
import com.brarorio.waterloo.state.game.GameState;

public class EndBattleStats {
    /**
     * Team ids copied from the level on each calculatePoints call, or set through setPlayers.
     */
    int[] players;
    int[] casultiesInfantry;
    int[] casultiesArtillery;
    int[] casultiesCavalry;
    
    /**
     * Points for victory locations, summed per owning country.
     */
    int[] victoryLocationPoints;
    /**
     * Points of locations with owner -1; this sum is kept apart and never reaches any country's
     * total.
     */
    int victoryLocationPointsNoOwner;
    /**
     * Points a country earns from the losses of its enemies, weighted by unit type.
     */
    int[] victoryCasualtyPoints;
    
    /**
     * Per-country sum of location points and casualty points; the winner is chosen from this.
     */
    int[] victoryPointsTotal;
    
    int winnerCountry;
    
    String resultText;
    
    /**
     * Replaces every tally with a fresh zero array of NUM_COUNTRIES entries; players is left
     * alone.
     */
    void reset(){
        casultiesInfantry = new int[Country.NUM_COUNTRIES];
        casultiesArtillery = new int[Country.NUM_COUNTRIES];
        casultiesCavalry = new int[Country.NUM_COUNTRIES];
        
        victoryLocationPoints = new int[Country.NUM_COUNTRIES];
        victoryCasualtyPoints = new int[Country.NUM_COUNTRIES];
        victoryPointsTotal = new int[Country.NUM_COUNTRIES];
        victoryLocationPointsNoOwner = 0;
    }
    
    public void calculatePoints(GameState gameState){      
        reset();
        
        // Rebuilt on every call, so an array stored by setPlayers is replaced here.
        players = new int[gameState.gameWorld.level.getTeamList().size()];
        for(int i=0;i<gameState.gameWorld.level.getTeamList().size();i++){
            players[i] = gameState.gameWorld.level.getTeamList().get(i);
        }

        for(int i=0;i<gameState.gameWorld.level.getUnits().size();i++){
            Unit unit = gameState.gameWorld.level.getUnits().get(i);
            // A unit whose main type is not infantry, cavalry or artillery adds nothing.
            addCasulties(unit.getCasulties(), unit.getCountry(), unit.getMainType());
        }
        for(int i=0;i<gameState.gameWorld.level.getVictoryLocations().size();i++){
            VictoryLocation vicLoc = gameState.gameWorld.level.getVictoryLocations().get(i);
            addVictoryLocationPoints(vicLoc.getPoints(),vicLoc.getOwner());
        }
        
        //Find Winner
        int totalPoints = 0;
        int winCountry = 0;
        // Because the comparison is strict and starts from 0, ties go to the lower id. Totals
        // {30,30,10} pick Britain. If all totals are zero, winCountry stays 0.
        for(int p=0;p<victoryPointsTotal.length;p++){
            if(victoryPointsTotal[p] > totalPoints){
                winCountry = p;
                totalPoints = victoryPointsTotal[p];
            }
        }
        winnerCountry = winCountry;
        setResultText(winCountry);
        
        Level level = gameState.gameWorld.level;
        // Only the first victory location decides whether campaign points change, so the level
        // must have at least one.
        if(level.getVictoryLocations().get(0).getOwner() == level.getPlayerCountry()){
            // Previous values are saved before each total is updated.
            SettingsCampaignSave.pointsPreviously = SettingsCampaignSave.points;
            SettingsCampaignSave.points = SettingsCampaignSave.points + victoryPointsTotal[level.getPlayerCountry()];
            SettingsCampaignSave.pointsVicLocationPreviously = SettingsCampaignSave.pointsVicLocation;
            SettingsCampaignSave.pointsVicLocation = SettingsCampaignSave.pointsVicLocation + victoryLocationPoints[level.getPlayerCountry()];
            //Add allied points, subtract enemy points
            for(int p=0;p<victoryPointsTotal.length;p++){
                if(p == Country.France){
                    if(level.getPlayerCountry() == Country.Britain || level.getPlayerCountry() == Country.Prussia){
                        SettingsCampaignSave.points = SettingsCampaignSave.points - victoryPointsTotal[p];
                        SettingsCampaignSave.pointsVicLocation = SettingsCampaignSave.pointsVicLocation - victoryLocationPoints[p];
                    }
                }
                else if(p == Country.Britain){
                    if(level.getPlayerCountry() == Country.France){
                        SettingsCampaignSave.points = SettingsCampaignSave.points - victoryPointsTotal[p];
                        SettingsCampaignSave.pointsVicLocation = SettingsCampaignSave.pointsVicLocation - victoryLocationPoints[p];
                    }
                    if(level.getPlayerCountry() == Country.Prussia){
                        SettingsCampaignSave.points = SettingsCampaignSave.points + victoryPointsTotal[p];
                        SettingsCampaignSave.pointsVicLocation = SettingsCampaignSave.pointsVicLocation + victoryLocationPoints[p];
                    }                    
                }
                else if(p == Country.Prussia){
                    if(level.getPlayerCountry() == Country.France){
                        SettingsCampaignSave.points = SettingsCampaignSave.points - victoryPointsTotal[p];
                        SettingsCampaignSave.pointsVicLocation = SettingsCampaignSave.pointsVicLocation - victoryLocationPoints[p];
                    }
                    if(level.getPlayerCountry() == Country.Britain){
                        SettingsCampaignSave.points = SettingsCampaignSave.points + victoryPointsTotal[p];
                        SettingsCampaignSave.pointsVicLocation = SettingsCampaignSave.pointsVicLocation + victoryLocationPoints[p];
                    }                    
                }
            }
        }
        
    }
    
    // unit main types: 0 infantry, 1 cavalry, 2 artillery
    public int getCasulties(int country,int unitType){
        if(unitType == Unit.MAIN_TYPE_INFANTRY){
            return casultiesInfantry[country];
        }
        else if(unitType == Unit.MAIN_TYPE_ARTILLERY){
            return casultiesArtillery[country];
        }
        else if(unitType == Unit.MAIN_TYPE_CAVALRY){
            return casultiesCavalry[country];
        }
        return 0;
    }
    
    /**
     * Losses of all three types, unweighted.
     */
    public int getCasulties(int country){
        return casultiesInfantry[country] + casultiesArtillery[country] + casultiesCavalry[country];
    }
    
    public int getVictoryLocationPoints(int country){
        return victoryLocationPoints[country];
    }
    
    public int getVictoryCasualtyPoints(int country){
        return victoryCasualtyPoints[country];
    }
    
    public int getVictoryPointsTotal(int country){
        return victoryPointsTotal[country];
    }
    
    public String getResultText(){
        return resultText;
    }    
    
    public int getWinningCountry(){
        return winnerCountry;
    }
    
    /**
     * Any id other than the three countries yields "Draw".
     */
    void setResultText(int winnerCountry){
        switch (winnerCountry) {
        case Country.Britain:
            resultText = "\n\n英国胜利！";
            break;
        case Country.France:
            resultText = "\n\n法国胜利！";
            break;
        case Country.Prussia:
            resultText = "\n\n普鲁士胜利！";
            break;
        default:
            resultText = "Draw";
            break;
        }
    }
    
    /**
     * Tallies the raw losses, while the points go to the opponents at a weight of 1 for infantry,
     * 2 for cavalry and 3 for artillery. Example: 100 French cavalry losses add 100 to
     * casultiesCavalry[France] and 200 points each to Britain and Prussia.
     */
    void addCasulties(int casulties, int playerCountry, int type){
        if(type == Unit.MAIN_TYPE_INFANTRY){
            casultiesInfantry[playerCountry] = casultiesInfantry[playerCountry] + casulties;
            addVictoryCasualtyPoints(casulties,playerCountry);
        }
         else if(type == Unit.MAIN_TYPE_CAVALRY){
             casultiesCavalry[playerCountry] = casultiesCavalry[playerCountry] + casulties;
             addVictoryCasualtyPoints(casulties*2,playerCountry);
         }
         else if(type == Unit.MAIN_TYPE_ARTILLERY){
             casultiesArtillery[playerCountry] = casultiesArtillery[playerCountry] + casulties;
             addVictoryCasualtyPoints(casulties*3,playerCountry);
         }
    }
    
    /**
     * Owner -1 means no owner; only those locations add to the no-owner sum.
     */
    void addVictoryLocationPoints(int points,int country){
        // Owned points also go into the owner's total.
        if(country != -1){
            victoryLocationPoints[country] = victoryLocationPoints[country] + points;
            addVictoryTotalPoints(points, country);
        }
        else{
            victoryLocationPointsNoOwner = victoryLocationPointsNoOwner + points;
        }
    }
    
    /**
     * Here country is the side that suffered the losses. French losses credit both Britain and
     * Prussia with the full points, any other id credits France, and -1 credits no one.
     */
    void addVictoryCasualtyPoints(int points, int country){
        if(country != -1){
            if(country == Country.France){
                victoryCasualtyPoints[Country.Britain] = victoryCasualtyPoints[Country.Britain] + points;
                addVictoryTotalPoints(points, Country.Britain);
                victoryCasualtyPoints[Country.Prussia] = victoryCasualtyPoints[Country.Prussia] + points;
                addVictoryTotalPoints(points, Country.Prussia);
            }
            else{
                victoryCasualtyPoints[Country.France] = victoryCasualtyPoints[Country.France] + points;
                addVictoryTotalPoints(points, Country.France);
            }
        }
    }
    
    /**
     * Ignores -1, so points without a country are dropped.
     */
    void addVictoryTotalPoints(int points, int country){
        if(country != -1){
            victoryPointsTotal[country] = victoryPointsTotal[country] + points;
        }
    }    

    /**
     * Returns the stored array itself.
     */
    public int[] getTeams() {
        return players;
    }
    
    /**
     * Kept only until the next calculatePoints, which rebuilds players from the level.
     */
    public void setPlayers(int[] integerPlaychoices) {
        players = integerPlaychoices;
        
    }
    
}
