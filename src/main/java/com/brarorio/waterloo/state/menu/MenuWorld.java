/*
 * Holds the shared sizes for the menu's marching troops and the single horizontal offset that
 * moves them; MenuStateRender reads both.
 */
package com.brarorio.waterloo.state.menu;

public class MenuWorld {

    public static final float SOLDIER_W = 25f;
    public static final float SOLDIER_H = 70f;
    public static final float CAVALRY_W = 60f;
    public static final float CAVALRY_H = 80f;
    public static final float FLAG_W = 45f;
    public static final float FLAG_H = 45f;
    public static final float GROUND_Y = 100f;
    public static final float SOLDIER_SIZE_MULTIPLYER = 5f;
    public static final float SOLDIERS = 10f;
    public static final float CAVALRY = 5f;
    
    private float soldiersX = -60;
    
    public void update(float dt) {
        // Moves one unit per call whatever dt is, so the march speed follows the update rate, and
        // the offset only ever grows.
        soldiersX += 1f;
    }


    public float getSoldiersX() {
        return soldiersX;
    }

}
