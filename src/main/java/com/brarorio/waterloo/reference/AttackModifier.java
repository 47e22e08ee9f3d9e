/*
 * Public constants for terrain and weapon modifiers, read directly by other code; nothing here
 * computes or changes them.
 */
package com.brarorio.waterloo.reference;

public class AttackModifier {
    
    //Terrain reference
    public static final float HILL_ATTACK_BOOST = 0.20f;
    public static final float TREES_FIRE_DEFENCE = 0.20f;
    public static final float VILLAGE_FIRE_DEFENCE = 0.45f;
    public static final float FARMHOUSE_FIRE_DEFENCE = 0.60f;  
    /**
     * The bridge value is the only negative one in this group, and stream, river and grass are all
     * zero.
     */
    public static final float BRIDGE_FIRE_DEFENCE = -0.30f;
    public static final float STREAM_FIRE_DEFENCE = 0.00f;  
    public static final float RIVER_FIRE_DEFENCE = 0.00f;
    public static final float GRASS_FIRE_DEFENCE = 0.00f;   
    
    //Weapons reference
    public static final float[] MUSKET_EFFECTIVENESS = {0.28f,0.15f};
    public static final float[] RIFLE_EFFECTIVENESS = {0.28f,0.24f,0.15f};
    public static final float[] CARBINE_EFFECTIVENESS = {0.28f};
    public static final float[] ARTILLERY_EFFECTIVENESS = {2.5f,1.7f,0.8f,0.8f,0.8f,0.8f,0.8f,0.6f,0.6f,0.6f,0.6f,0.6f,0.6f,0.6f,0.6f,0.4f,0.4f,0.4f,0.4f,0.4f,0.4f};
    
}
