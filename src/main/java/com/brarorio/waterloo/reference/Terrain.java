/*
 * Integer ids for the terrain types, plus display names and movement-point costs. Trees and stream
 * are the only types with a separate, higher artillery cost.
 */
package com.brarorio.waterloo.reference;

public class Terrain {
    //Terrain reference
    public static final int TREES = 0;
    public static final int STREAM = 1;
    public static final int GRASS = 2;
    public static final int VILLAGE = 3;
    public static final int BRIDGE = 4;
    public static final int FARMHOUSE = 5;
    public static final int RIVER = 6;
    public static final int NUM_TERRAIN_TYPES = 6;
    
    /**
     * Display names do not all match the constant names: TREES shows as "Forest" and GRASS as
     * "Clear".
     */
    public static final String TREES_STRING = "Forest";
    public static final String STREAM_STRING = "Stream";
    public static final String GRASS_STRING = "Clear";
    public static final String VILLAGE_STRING = "Village";
    public static final String BRIDGE_STRING = "Bridge";
    public static final String FARMHOUSE_STRING = "Farmhouse";
    public static final String RIVER_STRING = "River";
    
    /**
     * Costs per type. Artillery pays 3 instead of 2 in trees and 5 instead of 3 in a stream.
     */
    public static final int TREES_MP = 2;
    public static final int TREES_MP_ARTILLERY = 3;
    
    public static final int STREAM_MP = 3;
    public static final int STREAM_MP_ARTILLERY = 5;
    
    public static final int GRASS_MP = 1;
    
    public static final int VILLAGE_MP = 2;
    
    public static final int BRIDGE_MP = 1;
    
    public static final int FARMHOUSE_MP = 2;
    
    /**
     * Far above every other cost here.
     */
    public static final int RIVER_MP = 99;
}
