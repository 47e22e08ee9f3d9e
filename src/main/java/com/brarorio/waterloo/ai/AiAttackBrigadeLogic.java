/*
 * Plans grid routes for one AI brigade and decides whether its units may fire at will. Every
 * method reads and changes the brigadier passed to the constructor. The route planners reset its
 * route, append one grid cell per step until the destination cell is reached, and then set its
 * routeSet flag, which testGridPoint reads on other brigadiers. setGridRouteBrigadier steps along
 * one axis at a time, in an order set by the map edge the general's country holds.
 * setGridRouteBrigadierOld instead greedily picks the closest of eight neighbours through
 * testGridPoint. brigadeFireAtWillTest then reads the planned route and the previous grid cell to
 * look for enemies.
 */
package com.brarorio.waterloo.ai;

import com.brarorio.wargameengine.Point;
import com.brarorio.waterloo.ai.entities.Brigadier;
import com.brarorio.waterloo.ai.entities.General;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.levels.Level;
import com.brarorio.waterloo.state.game.GameState;

import java.util.ArrayList;

public class AiAttackBrigadeLogic {

    /**
     * Read only by setGridRouteBrigadier, to look up the level's edge for the country of the
     * brigadier's general.
     */
    GameState gameState;

    // Brigadier level
    Brigadier brigadier;

    public AiAttackBrigadeLogic(GameState gameState, Brigadier brigadier){
        this.gameState=gameState;
        this.brigadier = brigadier;
    }

    /**
     * Clears the fire-at-will flag first and sets it again only when an enemy is found, so the
     * flag never carries over from an earlier call. Route cells are checked before the previous
     * grid cell, and the method stops at the first enemy found.
     */
    public void brigadeFireAtWillTest(General aiGeneral){
        brigadier.setUnitsAttackAtWill(false);

        // At most the first two route cells are checked; a one-cell route checks one, and an empty
        // route goes straight to the previous cell.
        int numRoutePointsToCheck = 2;
        if (numRoutePointsToCheck > brigadier.getRoute().size()){
            numRoutePointsToCheck =brigadier.getRoute().size();
        }

        for (int i=0; i<numRoutePointsToCheck; i++){
            // The brigade's first unit is passed as the side to compare against, so the brigade
            // must hold at least one unit or get(0) throws.
            if (!aiGeneral.gridHelper.isGridEmptyOfEnemy(brigadier.getRoute().get(i).x, brigadier.getRoute().get(i).y, brigadier.getUnits().get(0))){
                brigadier.setUnitsAttackAtWill(true);
                return;
            }
        }

        // Reached only when no checked route cell held an enemy; an enemy in the cell the brigade
        // last occupied also enables firing at will.
        if (!aiGeneral.gridHelper.isGridEmptyOfEnemy(brigadier.getGridPositionPreviously().x, brigadier.getGridPositionPreviously().y, brigadier.getUnits().get(0))){
            brigadier.setUnitsAttackAtWill(true);
        }
    }


    /**
     * Scores one candidate neighbour for the greedy planner. A candidate on any cell of another
     * brigadier's set route is rejected, unless it is the destination or crossing is allowed.
     * Otherwise it wins when its distance to the destination is below closestDistance. The winner
     * is copied in place into the caller's bestNextGrid, and its truncated distance is returned as
     * the bar for later candidates. A rejected or losing candidate returns closestDistance
     * unchanged.
     */
    int testGridPoint(Point nextTestGrid, Point bestNextGrid, Point destination, int closestDistance, ArrayList<Brigadier> otherBrigadiers, boolean allowLinesToCross){

        boolean pathCrossed=false;
        // the destination itself is never blocked by other routes
        if (!(nextTestGrid.x == destination.x && nextTestGrid.y == destination.y)) {

            //only if we are trying NOT to past over other brigades
            if (!allowLinesToCross) {

                // check if it interferes with other brigadiers routes
                for (int i = 0; i < otherBrigadiers.size(); i++) {
                    Brigadier otherBrigadier = otherBrigadiers.get(i);
                    // only brigadiers that already have a route
                    if (otherBrigadier.routeSet) {
                        for (int j = 0; j < otherBrigadier.getRoute().size(); j++) {
                            if (otherBrigadier.getRoute().get(j).x == nextTestGrid.x && otherBrigadier.getRoute().get(j).y == nextTestGrid.y) {
                                pathCrossed = true;
                            }
                        }
                    }
                }
            }
        }

        if (!pathCrossed){
            // The exact distance is compared with an integer bar and truncated when stored. With a
            // bar of 3, a candidate at 2.83 wins and sets the bar to 2, so a later candidate at
            // 2.24 loses although it is nearer.
            if (Point.distance(nextTestGrid.x, nextTestGrid.y, destination.x, destination.y) < closestDistance){
                bestNextGrid.x=nextTestGrid.x;
                bestNextGrid.y=nextTestGrid.y;
                closestDistance = (int)Point.distance(nextTestGrid.x, nextTestGrid.y, destination.x, destination.y);
            }
        }

        return closestDistance;
    }



    /**
     * Greedy planner: from the current route cell it tests eight neighbours, appends the best one
     * and moves there, repeating until the destination cell is reached. More than eight steps
     * without arriving wipes the route and starts again from the brigadier's grid position.
     */
    public void setGridRouteBrigadierOld(Point destination, ArrayList<Brigadier> otherBrigadiers) {
        brigadier.updateGridPosition();
        Point brigadierPos = brigadier.getGridPosition() ;
        int closestDistance=(int)Point.distance(brigadierPos.x, brigadierPos.y, destination.x, destination.y);

        brigadier.resetRoute();
        Point bestNextGrid = new Point();
        Point nextTestGrid = new Point();
        Point brigadierRoutePos = new Point(brigadier.getGridPosition().x, brigadier.getGridPosition().y);
        int loops=0;

        // Stays true throughout, including after a restart, so testGridPoint never consults other
        // brigadiers' routes in this method.
        boolean allowLinesToCross = true;

        while ((brigadierRoutePos.x != destination.x || brigadierRoutePos.y != destination.y)){

            // The restart puts route, bar, scratch points and step count back to their starting
            // values.
            if (loops > 8){
                //reset everthing as we couldnt find a quick route
                brigadier.resetRoute();
                closestDistance=(int)Point.distance(brigadierPos.x, brigadierPos.y, destination.x, destination.y);
                bestNextGrid = new Point();
                nextTestGrid = new Point();
                brigadierRoutePos = new Point(brigadier.getGridPosition().x, brigadier.getGridPosition().y);
                loops=0;

                allowLinesToCross = true;
            }

            // The bar is the current cell's own distance, so only a neighbour strictly closer to
            // the destination can be chosen. Neighbours are tried in the fixed order up, up-left,
            // up-right, right, left, down, down-right, down-left. A later neighbour must beat the
            // truncated distance of the earlier winner.
            closestDistance=(int)Point.distance(brigadierRoutePos.x, brigadierRoutePos.y, destination.x, destination.y);
            // Test Up
            nextTestGrid.x=brigadierRoutePos.x;
            nextTestGrid.y=brigadierRoutePos.y+1;
            closestDistance=testGridPoint( nextTestGrid,  bestNextGrid,  destination,  closestDistance,  otherBrigadiers,  allowLinesToCross);

            // Test up Left
            nextTestGrid.x=brigadierRoutePos.x-1;
            nextTestGrid.y=brigadierRoutePos.y+1;
            closestDistance=testGridPoint( nextTestGrid,  bestNextGrid,  destination,  closestDistance,  otherBrigadiers,  allowLinesToCross);

            // Test up right
            nextTestGrid.x=brigadierRoutePos.x+1;
            nextTestGrid.y=brigadierRoutePos.y+1;
            closestDistance=testGridPoint( nextTestGrid,  bestNextGrid,  destination,  closestDistance,  otherBrigadiers,  allowLinesToCross);

            // Test Right
            nextTestGrid.x=brigadierRoutePos.x+1;
            nextTestGrid.y=brigadierRoutePos.y;
            closestDistance=testGridPoint( nextTestGrid,  bestNextGrid,  destination,  closestDistance,  otherBrigadiers,  allowLinesToCross);

            // Test Left
            nextTestGrid.x=brigadierRoutePos.x-1;
            nextTestGrid.y=brigadierRoutePos.y;
            closestDistance=testGridPoint( nextTestGrid,  bestNextGrid,  destination,  closestDistance,  otherBrigadiers,  allowLinesToCross);

            // Test Down
            nextTestGrid.x=brigadierRoutePos.x;
            nextTestGrid.y=brigadierRoutePos.y-1;
            closestDistance=testGridPoint( nextTestGrid,  bestNextGrid,  destination,  closestDistance,  otherBrigadiers,  allowLinesToCross);

            // Test Down Right
            nextTestGrid.x=brigadierRoutePos.x+1;
            nextTestGrid.y=brigadierRoutePos.y-1;
            closestDistance=testGridPoint( nextTestGrid,  bestNextGrid,  destination,  closestDistance,  otherBrigadiers,  allowLinesToCross);

            // Test down left
            nextTestGrid.x=brigadierRoutePos.x-1;
            nextTestGrid.y=brigadierRoutePos.y-1;
            closestDistance=testGridPoint( nextTestGrid,  bestNextGrid,  destination,  closestDistance,  otherBrigadiers,  allowLinesToCross);

            // got round all the points from our current position - take the best point
            brigadier.addToRoute(bestNextGrid);

            brigadierRoutePos.x=bestNextGrid.x;
            brigadierRoutePos.y=bestNextGrid.y;

            loops++;
        }

        // Marks the route as set, so testGridPoint calls made while planning other brigadiers can
        // treat its cells as taken.
        brigadier.routeSet=true;
    }

    /**
     * Axis-first planner: each loop moves one cell along one axis toward the destination and
     * appends it. The route therefore omits the starting cell, ends on the destination, and is
     * empty when the brigadier already stands there. For a north or south edge the row is matched
     * first, then the column; for east or west the column comes first. Example, north edge from
     * (2,5) to (4,2): (2,4), (2,3), (2,2), (3,2), (4,2).
     */
    public void setGridRouteBrigadier(Point destination, ArrayList<Brigadier> otherBrigadiers){
        brigadier.updateGridPosition();
        Point brigadierRoutePos = new Point(brigadier.getGridPosition().x, brigadier.getGridPosition().y);
        brigadier.resetRoute();

        int edge = gameState.gameWorld.level.getEdge(brigadier.getGeneral().getCountry());

        while ((brigadierRoutePos.x != destination.x || brigadierRoutePos.y != destination.y)) {
            switch (edge) {
                case Level.NORTH:
                    if (brigadierRoutePos.y > destination.y) {
                        brigadierRoutePos.y--;
                    } else if (brigadierRoutePos.y < destination.y) {
                        brigadierRoutePos.y++;
                    } else {
                        // has reached the same position
                        if (brigadierRoutePos.x > destination.x) {
                            //west
                            brigadierRoutePos.x--;
                        }

                        // After a west step the column can no longer be below the destination's,
                        // so at most one of the two column checks moves the cell per loop.
                        if (brigadierRoutePos.x < destination.x) {
                            //east
                            brigadierRoutePos.x++;
                        }
                    }
                    break;
                case Level.SOUTH:
                    if (brigadierRoutePos.y < destination.y) {
                        brigadierRoutePos.y++;
                    } else if (brigadierRoutePos.y > destination.y) {
                        brigadierRoutePos.y--;
                    } else {
                        // has reached the same position
                        if (brigadierRoutePos.x > destination.x) {
                            //west
                            brigadierRoutePos.x--;
                        }

                        if (brigadierRoutePos.x < destination.x) {
                            //east
                            brigadierRoutePos.x++;
                        }
                    }
                    break;
                // East and west mirror the north and south cases with the axes swapped.
                case Level.EAST:
                    if (brigadierRoutePos.x > destination.x) {
                        brigadierRoutePos.x--;
                    } else if (brigadierRoutePos.x < destination.x) {
                        brigadierRoutePos.x++;
                    } else {
                        // has reached the same position
                        if (brigadierRoutePos.y > destination.y) {
                            //north
                            brigadierRoutePos.y--;
                        }

                        if (brigadierRoutePos.y < destination.y) {
                            //south
                            brigadierRoutePos.y++;
                        }
                    }
                    break;
                case Level.WEST:
                    if (brigadierRoutePos.x < destination.x) {
                        brigadierRoutePos.x++;
                    } else if (brigadierRoutePos.x > destination.x) {
                        brigadierRoutePos.x--;
                    } else {
                        // has reached the same position
                        if (brigadierRoutePos.y > destination.y) {
                            //north
                            brigadierRoutePos.y--;
                        }

                        if (brigadierRoutePos.y < destination.y) {
                            //south
                            brigadierRoutePos.y++;
                        }
                    }
                    break;
            }

            // Appended after each single-cell move, so the route lists every cell passed through,
            // in order.
            brigadier.addToRoute(brigadierRoutePos);
        }

        brigadier.routeSet=true;
    }

}
