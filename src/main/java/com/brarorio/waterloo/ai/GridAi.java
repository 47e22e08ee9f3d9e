/*
 * Plain holder for a rectangle's upper-left point, its grid coordinates, and its width and height.
 */
package com.brarorio.waterloo.ai;

import com.brarorio.wargameengine.Point;

public class GridAi {

    public Point upperLeftCoord;
    public Point gridCoord;
    public int w,h;


    public GridAi(int x, int y, int width, int height, int gridX, int gridY) {
        upperLeftCoord= new Point(x,y);
        gridCoord = new Point(gridX,gridY);
        this.w = width;
        this.h = height;
    }

    /**
     * This constructor leaves both points null and the width and height at zero.
     */
    public GridAi() {

    }
}
