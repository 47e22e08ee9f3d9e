/*
 * Gives infantry 600 HP and 4 move points, stored in both mp and startMp, then picks a weapon by
 * type.
 */
package com.brarorio.waterloo.entities;

import com.brarorio.waterloo.reference.AttackModifier;

public class Infantry extends Unit implements UnitInterface {
    public static final int MP = 4;
    public static final int HP = 600;


    public Infantry(int country, String historicName, int type, int x, int y) {
        super(country, historicName, type, x, y);

        hp = HP;
        mp = MP;
        startMp = MP;

        // Rifle infantry use the rifle table, while light infantry and every other type fall back
        // to the musket table. Range follows the length of the chosen table, so rifle and musket
        // units can differ in reach.
        switch(type) {
            case Unit.TYPE_INFANTRY_RIFLE:
                weapon = Unit.WEAPON_RIFLE;
                weaponString = "来福枪";
                weaponEffectiveness = AttackModifier.RIFLE_EFFECTIVENESS;
                range = weaponEffectiveness.length;
                break;
            case Unit.TYPE_INFANTRY_LIGHT:
                weapon = Unit.WEAPON_MUSKET;
                weaponString = "毛瑟枪";
                weaponEffectiveness = AttackModifier.MUSKET_EFFECTIVENESS;
                range = weaponEffectiveness.length;
                break;
            default: //leibkompanie
                weapon = Unit.WEAPON_MUSKET;
                weaponString = "毛瑟枪";
                weaponEffectiveness = AttackModifier.MUSKET_EFFECTIVENESS;
                range = weaponEffectiveness.length;
                break;
        }

    }

    public int getMainType() { return Unit.MAIN_TYPE_INFANTRY; }
}
