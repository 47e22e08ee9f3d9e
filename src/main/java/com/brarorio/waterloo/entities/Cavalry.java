/*
 * Gives cavalry 500 HP and 6 move points, stored in both mp and startMp, and a carbine weapon
 * whose range is the number of entries in the carbine effectiveness table.
 */
package com.brarorio.waterloo.entities;

import com.brarorio.waterloo.reference.AttackModifier;

public class Cavalry extends Unit implements UnitInterface {
    public static final int MP = 6;
    public static final int HP = 500;


    public Cavalry(int country, String historicName, int type, int x, int y) {
        super(country, historicName, type, x, y);

        hp = HP;
        mp = MP;
        startMp = MP;

        // Light, heavy and any other type all receive identical carbine settings, so the type
        // value does not change the stats set here.
        switch(type) {
            case Unit.TYPE_CAVALRY_LIGHT:
                weapon = Unit.WEAPON_CARBINE;
                weaponString = "卡宾枪/军刀";
                weaponEffectiveness = AttackModifier.CARBINE_EFFECTIVENESS;
                range = weaponEffectiveness.length;
                break;
            case Unit.TYPE_CAVALRY_HEAVY:
                weapon = Unit.WEAPON_CARBINE;
                weaponString = "卡宾枪/军刀";
                weaponEffectiveness = AttackModifier.CARBINE_EFFECTIVENESS;
                range = weaponEffectiveness.length;
                break;
            default: //mounted true dragoon regiments
                weapon = Unit.WEAPON_CARBINE;
                weaponString = "卡宾枪/军刀";
                weaponEffectiveness = AttackModifier.CARBINE_EFFECTIVENESS;
                range = weaponEffectiveness.length;
                break;
        }

    }

    public int getMainType() { return Unit.MAIN_TYPE_CAVALRY; }
}
