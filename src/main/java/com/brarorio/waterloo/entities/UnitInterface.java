/*
 * Declares the two calls unit classes provide: their broad main type and a per-turn reset.
 */
package com.brarorio.waterloo.entities;

public interface UnitInterface {
    int getMainType();
    void reset();
}
