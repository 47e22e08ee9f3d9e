/*
 * Gives artillery 100 HP and 5 move points, copied into both mp and startMp. Every type falls into
 * the default branch, and range equals the number of entries in the artillery effectiveness table.
 */
package com.brarorio.waterloo.entities;

import com.brarorio.waterloo.reference.AttackModifier;

public class Artillery extends Unit implements UnitInterface {
    public static final int MP = 5;
    public static final int HP = 100;


    public Artillery(int country, String historicName, int type, int x, int y) {
        super(country, historicName, type, x, y);

        hp = HP;
        mp = MP;
        startMp = MP;

        switch(type) {
            default:
                weapon = Unit.WEAPON_ARTILLEY;
                weaponString = "步炮兵";
                weaponEffectiveness = AttackModifier.ARTILLERY_EFFECTIVENESS;
                range = weaponEffectiveness.length;
                break;
        }

    }

    public int getMainType() { return Unit.MAIN_TYPE_ARTILLERY; }
}
