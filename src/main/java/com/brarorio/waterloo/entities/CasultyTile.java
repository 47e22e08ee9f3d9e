/*
 * Holds a position and a country. The two-argument constructor and set both copy the coordinates
 * into a new Vector2, and set turns a null position into a zero vector.
 */
package com.brarorio.waterloo.entities;

import com.badlogic.gdx.math.Vector2;

public class CasultyTile {
    Vector2 pos;
    int country;


    public CasultyTile() {

    }

    public CasultyTile(Vector2 pos, int country) {
        this.pos = new Vector2(pos.x, pos.y);
        this.country = country;
    }

    public void set(Vector2 pos, int country) {
        this.pos = pos == null ? new Vector2() : new Vector2(pos.x, pos.y);
        this.country = country;
    }


    public int getCountry() {
        return country;
    }
    public Vector2 getPos() {
        return pos;
    }
}
