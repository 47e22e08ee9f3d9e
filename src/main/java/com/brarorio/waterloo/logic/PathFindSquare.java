/*
 * Holds one grid cell's A* bookkeeping for PathFindLogic: its coordinates, the cost so far g, the
 * estimate h, the total f, the parent cell and its open or closed state. setStartSquare seeds the
 * search; test re-parents a cell when a cheaper or equal route reaches it.
 */
package com.brarorio.waterloo.logic;

import com.brarorio.waterloo.entities.Unit;

public class PathFindSquare {
	public int x = 0;
	public int y = 0;
	
    /** f = g + h */
    public int f = 0;
    /** cost from start along best known path.*/
    public int g = 0;
    /** estimated cost to goal by heuristic **/
    public int h = 0;
    
    public int parentSquareX = -1;
    public int parentSquareY = -1;
    
    public boolean isOpen = false;
    public boolean isClosed = false;
    
    public PathFindSquare() {
        
    }
    
    /**
     * The start square has no parent (-1, -1), which is where path backtracking stops.
     */
    public void setStartSquare(int x, int y, Unit unit, int destX, int destY) {
    	this.x = x;
    	this.y = y;
        this.isClosed = false;
        this.isOpen = true;
        
        this.g = 0;
        this.h = unit.distances(x, y, destX, destY);
        this.f = this.g + this.h;
        
        this.parentSquareX = -1;
        this.parentSquareY = -1;
        
        this.isOpen = true;
        this.isClosed = false;
    }
    
    /**
     * Test surrounding square
     * @return True if we need to add new one to open list
     */
    public boolean test(int x, int y, PathFindSquare parentSquare, int MPAtTile, Unit unit, int destX, int destY) {
        boolean result = false;

        // Updates a square not yet opened, or one whose stored g is not below the new route's
        // cost. Example: with a stored g of 5, a parent with g 3 and a tile cost of 2, the g of 5
        // ties and the square takes the new parent.
        if (this.isOpen == false || this.g >= parentSquare.g+MPAtTile) {
            this.isClosed = false;
            this.isOpen = true;
            this.g = parentSquare.g+MPAtTile;
            this.h = unit.distances(x, y, destX, destY);
            this.f = g+h;
            this.parentSquareX = parentSquare.x;
            this.parentSquareY = parentSquare.y;
            this.x = x;
            this.y = y;
            result = true;
        }
        
        return result;
    }
}
