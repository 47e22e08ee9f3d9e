package com.brarorio.wargameengine;

/**
 * A whole-number x, y pair: a tile or a cell of the AI's 5x5 grid.
 */
public class Point {

    public int x;
    public int y;

    /**
     * Leaves x and y at 0.
     */
    public Point() {
    }

    public Point(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    /**
     * Straight-line distance between two points.
     */
    public static double distance(double x1, double y1, double x2, double y2) {
        // Math.hypot avoids overflow or underflow in squaring large or tiny differences.
        return Math.hypot(x2 - x1, y2 - y1);
    }

    @Override
    public String toString() {
        return "Point[x=" + x + ",y=" + y + "]";
    }
}
