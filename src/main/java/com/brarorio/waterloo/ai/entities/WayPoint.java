/*
 * Stores a map position with a friendlySide value and an id taken from a static counter shared by
 * all waypoints, so ids rise in creation order starting at 0.
 */
package com.brarorio.waterloo.ai.entities;

import com.badlogic.gdx.math.Vector2;

public class WayPoint {
    public static final int EAST = 0;
    public static final int WEST = 1;
    public static final int NORTH = 2;
    public static final int SOUTH = 3;
    static int nextId = 0;
    int id = 0;

    Vector2 pos;
    int friendlySide;

    public WayPoint(Vector2 pos, int friendlySide) {
        this.pos = pos;
        this.friendlySide = friendlySide;
        this.id = nextId;
        nextId++;
    }

    public Vector2 getPos() {
        return pos;
    }

    public int getFriendlySide() {
        return friendlySide;
    }


    public int getId() {
        return id;
    }

    /**
     * Compares coordinates only; the id and friendly side are ignored.
     */
    public boolean matches(WayPoint otherWayPoint) {
        return pos.x == otherWayPoint.getPos().x && pos.y == otherWayPoint.getPos().y;
    }
}
