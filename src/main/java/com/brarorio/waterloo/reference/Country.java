/*
 * Gives the three armies integer ids 0 to 2, used as array indexes (EndBattleStats sizes its
 * per-country arrays by NUM_COUNTRIES). Also holds their display strings and a rule for which
 * pairs are enemies.
 */
package com.brarorio.waterloo.reference;

public class Country {
    
    public static final int NUM_COUNTRIES = 3;
    
    /**
     * Indexed by the country ids, so the order must stay Britain, France, Prussia.
     */
    public static final String[] CountryNameString = {"英国军队","法国军队","普鲁士军队"};
    
    public static final String BritainString = "Britain";
    public static final String BritishString = "British";
    public static final int Britain = 0;
    
    public static final String FranceString = "France";
    public static final String FrenchString = "French";
    public static final int France = 1;
    
    public static final String PrussiaString = "Prussia";
    public static final String PrussianString = "Prussian";
    public static final int Prussia = 2;
    
    public static final String AlliesString = "Allies";    
    
    /**
     * France is the enemy of Britain and Prussia, in either argument order. Britain and Prussia
     * are not enemies of each other, and a country is not its own enemy. Example: isEnemy(Prussia,
     * France) is true, while isEnemy(Britain, Prussia) is false.
     */
    public static boolean isEnemy(int thisCountry,int testCountry){
        if((thisCountry == France && (testCountry == Britain || testCountry == Prussia)) || ((thisCountry == Britain || thisCountry == Prussia) && testCountry == France)){
            return true;
        }
        return false;
    }
    
    
}
