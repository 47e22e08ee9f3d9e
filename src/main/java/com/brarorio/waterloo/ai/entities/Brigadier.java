package com.brarorio.waterloo.ai.entities;

import com.badlogic.gdx.math.Vector2;
import com.brarorio.wargameengine.Point;
import com.brarorio.waterloo.Game;
import com.brarorio.waterloo.ai.AiAttackBrigadeLogic;
import com.brarorio.waterloo.ai.GridOHelper;
import com.brarorio.waterloo.ai.GridAi;
import com.brarorio.waterloo.ai.behavior.BrigadeAttack;
import com.brarorio.waterloo.ai.behavior.ColonelInfantryCavalryAttack;
import com.brarorio.waterloo.ai.behavior.ColonelInfantryCavalryPassive;
import com.brarorio.waterloo.ai.behavior.interfaces.BehaviorBrigade;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.entities.VictoryLocation;
import com.brarorio.waterloo.levels.Level;
import com.brarorio.waterloo.state.game.GameState;

import java.util.ArrayList;

public class Brigadier extends BaseAiEntity {

    public boolean routeSet = false;

    General general;

    int brigadeGridAxis = -1; //the x or y that all tile positions will create a line off

    /**
     * Whether its colonels should attack at will or stay passive
     */
    boolean unitsAttackAtWill = false;

    AiAttackBrigadeLogic aiAttackBrigadeLogic;


    ArrayList<Unit> units;

    /**
     * Waypoints on the 5x5 grid that the brigade travels along
     */
    ArrayList<Point> route;

    /**
     * Which place on the route are we currently heading to
     */
    int placeOnRoute;

    /**
     * Something like 2,2 (5x5 grid of the battlefield)
     */
    Point gridPosition;

    /**
     * The grid position one step before gridPosition on the approach
     */
    Point gridPositionPreviously;

    BehaviorBrigade curStateAi;


    public Brigadier(GameState gameState, General general) {
        super(gameState);
        this.aiAttackBrigadeLogic = new AiAttackBrigadeLogic(gameState, this);
        this.units = new ArrayList<Unit>();
        this.route = new ArrayList<Point>();
        this.gridPosition = new Point();
        this.gridPositionPreviously = new Point();

        this.general = general;
        curStateAi = new BrigadeAttack();
    }

    public void update() {
        curStateAi.execute(this);
    }

    public AiAttackBrigadeLogic getAiAttackBrigadeLogic() {
        return aiAttackBrigadeLogic;
    }

    public boolean isUnitsAttackAtWill() {
        return unitsAttackAtWill;
    }

    /**
     * Changes colonel AI of all units
     */
    public void setUnitsAttackAtWill(boolean b) {
        // An early return avoids recreating each colonel's behaviour (with its exit and enter
        // calls) when nothing changes.
        if (this.unitsAttackAtWill == b) {
            return;
        }
        this.unitsAttackAtWill = b;

        //if true, give to ColonelInfantryCavalryAttack
        //Else, give to ColonelInfantryCavalryPassive
        for (int i = 0; i < units.size(); i++) {
            Unit unit = units.get(i);
            if (b) {
                unit.getColonel().changeAi(new ColonelInfantryCavalryAttack());
            }
            else {
                unit.getColonel().changeAi(new ColonelInfantryCavalryPassive());
            }
        }
    }

    public void addToRoute(Point p) {
        Point newPoint = new Point(p.x, p.y);
        route.add(newPoint);
    }

    public ArrayList<Point> getRoute() {
        return route;
    }

    /**
     * Reset the route from the beginning, starting at the current grid position
     */
    public void resetRoute() {
        route.clear();
        placeOnRoute = 0;
        // The current grid Point object itself is stored, not a copy, so later updates to
        // gridPosition change route[0].
        route.add(getGridPosition());
        routeSet = false;
    }

    /**
     * If available, go to the next point on the route
     */
    public void goToNextWayPoint() {
        // Stops at the last waypoint instead of going past the end of the list.
        if (placeOnRoute + 1 < route.size()) {
            placeOnRoute += 1;
        }
    }

    /**
     * Send all the units to the current grid on the route
     */
    public void setUnitsEnRouteToGrid() {

        for (int i = 0; i < units.size(); i++) {
            Unit unit = units.get(i);

            GridAi[][] grid = general.gridHelper.getGrid();
            // Runs once per unit, so the grid cell lookup is repeated; the destination depends
            // only on placeOnRoute, not on i.
            GridAi gridDest = grid[route.get(placeOnRoute).x][route.get(placeOnRoute).y];

            //depending on the direction given, place units in a line
            int NORTH = 0, SOUTH = 1, EAST = 2, WEST = 3;
            int direction = NORTH;

            // With no next waypoint (last point, or a one-point route) direction stays NORTH.
            // Equal points also leave it NORTH, since no branch matches.
            if (placeOnRoute + 1 < route.size()) {
                //What is the next way point? This is the direction that we are going
                //route.get(placeOnRoute) is the current point
                //placeOnRoute + 1 is the point after this, so we use that to calculate our direction
                if (route.get(placeOnRoute + 1).y < route.get(placeOnRoute).y) {
                    direction = NORTH;
                }
                else if (route.get(placeOnRoute + 1).y > route.get(placeOnRoute).y) {
                    direction = SOUTH;
                }
                else if (route.get(placeOnRoute + 1).x > route.get(placeOnRoute).x) {
                    direction = EAST;
                }
                else if (route.get(placeOnRoute + 1).x < route.get(placeOnRoute).x) {
                    direction = WEST;
                }
            }

            int c = 0;
            int r = 0;

            int h = gridDest.h;
            int w = gridDest.w;

            int xy = 0;
            int xx = 0;

            //Use the direction chosen to send them in a line (so they don't spawn on the same tile)
            if (direction == NORTH || direction == SOUTH) {
                // Walks i steps through the cell row by row: c counts across w columns, then r
                // moves down. Once r reaches h it wraps to 0,0, so with more than w*h units
                // destinations repeat. Example: w=3, h=2, i=4 gives c=1, r=1.
                for (int j = 0; j < i; j++) {
                    if (c >= w - 1) {
                        r += 1;
                        c = 0;
                    }
                    else {
                        c += 1;
                    }
                    if (r >= h) {
                        r = 0;
                        c = 0;
                    }

                }
                if (direction == NORTH) {
                    xy = gridDest.upperLeftCoord.y + r;
                    xx = gridDest.upperLeftCoord.x + c;
                }
                if (direction == SOUTH) {
                    // SOUTH fills rows from the bottom edge of the cell upward, so the first units
                    // take the row facing the next waypoint.
                    xy = gridDest.upperLeftCoord.y + (gridDest.h - 1) - r;
                    xx = gridDest.upperLeftCoord.x + c;
                }

                unit.setAiDestination(xx, xy);

            }
            if (direction == EAST || direction == WEST) {
                // Same walk with the axes swapped: r counts down h rows, then c moves across. It
                // wraps after w*h units.
                for (int j = 0; j < i; j++) {
                    if (r >= h - 1) {
                        c += 1;
                        r = 0;
                    }
                    else {
                        r += 1;
                    }
                    if (c >= w) {
                        r = 0;
                        c = 0;
                    }

                }
                if (direction == EAST) {
                    xy = gridDest.upperLeftCoord.y + r;
                    // EAST fills columns from the right edge of the cell leftward, so the front
                    // column faces the next waypoint.
                    xx = gridDest.upperLeftCoord.x + (gridDest.w - 1) - c;
                }
                if (direction == WEST) {
                    xy = gridDest.upperLeftCoord.y + r;
                    xx = gridDest.upperLeftCoord.x + c;
                }

                unit.setAiDestination(xx, xy);
            }

            Game.Log("UNIT DEST = " + unit.getAiDestination().x + "," + unit.getAiDestination().y);
        }
    }

    /**
     * @return the furthest distance from unit position to unit designated tile destination
     */
    public int unitsFurthestDistanceToTileDestination() {

        Unit unit;
        float furthestDistance = 0;

        for (int i = 0; i < units.size(); i++) {
            unit = units.get(i);
            // Straight-line distance as a float. The cast on return truncates it, so 3.9 reports
            // as 3.
            float dst = unit.distanceFromUnit(unit.getAiDestination());
            if (dst > furthestDistance) {
                furthestDistance = dst;
            }
        }

        Game.Log("FURTHEST DISTANCE = " + furthestDistance);

        return (int) furthestDistance;
    }

    /**
     * Linear scan over every unit in the level, whatever its country or brigade. Returns the first
     * match or null, so dead units on the tile can be returned too.
     */
    public Unit getUnitAtTile(int x, int y) {
        for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
            Unit unit = gameState.gameWorld.level.getUnits().get(i);

            if (unit.getPosition().x == x && unit.getPosition().y == y) {
                return unit;
            }
        }
        return null;
    }

    public void setBrigadeGridAxis(boolean loadingSave) {
        if (!loadingSave) {
            // Counts living units per cell of the 5x5 grid. This assumes getGridPositionForTile
            // returns indices from 0 to 4.
            int[][] unitsGridPositions = new int[GridOHelper.GRID_SIZE][GridOHelper.GRID_SIZE];
            for (int i = 0; i < units.size(); i++) {
                Unit unit = units.get(i);

                if (unit.isDead()) {
                    continue;
                }

                Point point = general.gridHelper.getGridPositionForTile((int) unit.getPosition().x, (int) unit.getPosition().y);
                unitsGridPositions[point.x][point.y] += 1;
            }

            //which grid position has most?
            int mostUnitsInAnyGridPosition = 0;
            Point gridPositionWithMostUnits = new Point(0, 0);
            //Store the value with the most units in it
            for (int y = 0; y < GridOHelper.GRID_SIZE; y++) {
                for (int x = 0; x < GridOHelper.GRID_SIZE; x++) {
                    // Strict greater-than keeps the first cell found in row-major order (y, then
                    // x) when counts tie. If there are no living units the result stays 0,0.
                    if (unitsGridPositions[x][y] > mostUnitsInAnyGridPosition) {
                        mostUnitsInAnyGridPosition = unitsGridPositions[x][y];
                        gridPositionWithMostUnits.setLocation(x, y);
                    }
                }
            }
            int edge = gameState.gameWorld.level.getEdge(general.getCountry());

            // Edges 0 and 1 advance along y, so the brigade's fixed lane is its x column. Other
            // edges advance along x and use the y row.
            if (edge == Level.NORTH || edge == Level.SOUTH) {
                brigadeGridAxis = gridPositionWithMostUnits.x;
            }
            else {
                brigadeGridAxis = gridPositionWithMostUnits.y;
            }

            for (int i = 0; i < units.size(); i++) {
                Unit unit = units.get(i);
                unit.setBrigadeAxis(brigadeGridAxis);
            }
        }
        else {
            // On load the axis comes from the first unit's stored value. Every unit got the same
            // value when the brigade was built.
            if (units.size() > 0) {
                Unit unit = units.get(0);
                brigadeGridAxis = unit.getBrigadeAxis();
            }
        }
    }

    /**
     * Build a brigade from the units of a loaded save
     */
    public void buildBrigadeFromSave(GameState gameState, int thisBrigadeNumber) {
        for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
            Unit unit = gameState.gameWorld.level.getUnits().get(i);
            Game.Log("checking unit at:" + unit.getPosition().x + "," + unit.getPosition().y);
            Game.Log("thisBrigadeNumber:" + thisBrigadeNumber + "unit.getBrigadeNum():" + unit.getBrigadeNum());
            // The colonel null check comes first, because the attachment flag is set through the
            // colonel.
            if (unit.getColonel() == null || unit.getBrigadeNum() != thisBrigadeNumber || unit.getCountry() != getGeneral().getCountry()) {
                continue;
            }
            units.add(unit);
            unit.getColonel().setAttachedToBrigade(true);

            // Runs inside the loop for each matched unit, so the axis and grid position are
            // recomputed as each unit is added.
            setBrigadeGridAxis(true);

            updateGridPosition();
        }
    }

    /**
     * Check all the units on the map and add them to "units" based on them being a viable unit for the brigade's jurisdiction.
     * This is batched, so all units in a group or ADJACENT to a group that meets the criteria will be added
     */
    public void buildBrigade(GameState gameState, int thisBrigadeNumber) {
        ArrayList<Unit> unitsTodo = new ArrayList<Unit>();

        //Find a single unit that meets the requirements, add it to unitsTodo, then break out of the loop!
        boolean unitFound = false;
        // Takes only the first eligible seed unit in level order. Units skip it if they are held,
        // belong to another country, are dead, already attached, or are artillery (main type 2).
        for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
            Unit unit = gameState.gameWorld.level.getUnits().get(i);

            if (unitFound == true) {
                break;
            }

            if (unit.getAiHoldLocation() != null) {
                continue;
            }

            if (unit.getCountry() != general.getCountry()) {
                continue;
            }

            //Should ignore artillery (main type 2) from being in a brigade
            if (unit.isDead() || unit.getColonel().isAttachedToBrigade() || unit.getMainType() == Unit.MAIN_TYPE_ARTILLERY) {
                continue;
            }
            unitsTodo.add(unit);
            unitFound = true;
        }

        //Do while there are still units in the todo list
        while (unitsTodo.size() > 0) {
            Unit unit = unitsTodo.get(0);

            // A unit queued by two neighbours joins only once.
            if (units.contains(unit)) {
                unitsTodo.remove(0);
                continue;
            }

            Unit unitAdjacent = getUnitAtTile((int) unit.getPosition().x, (int) unit.getPosition().y + 1);
            if (unitAdjacent != null) {
                if (unitAdjacent.getAiHoldLocation() == null) {
                    if (unitAdjacent.getCountry() == general.getCountry()) {
                        //Should ignore artillery from being in a brigade
                        if (unitAdjacent.isDead() == false && unitAdjacent.getColonel().isAttachedToBrigade() == false && unitAdjacent.getMainType() != Unit.MAIN_TYPE_ARTILLERY) {
                            unitsTodo.add(unitAdjacent);
                        }
                    }
                }
            }

            unitAdjacent = getUnitAtTile((int) unit.getPosition().x, (int) unit.getPosition().y - 1);
            if (unitAdjacent != null) {
                if (unitAdjacent.getAiHoldLocation() == null) {
                    if (unitAdjacent.getCountry() == general.getCountry()) {
                        //Should ignore artillery from being in a brigade
                        if (unitAdjacent.isDead() == false && unitAdjacent.getColonel().isAttachedToBrigade() == false && unitAdjacent.getMainType() != Unit.MAIN_TYPE_ARTILLERY) {
                            unitsTodo.add(unitAdjacent);
                        }
                    }
                }
            }

            unitAdjacent = getUnitAtTile((int) unit.getPosition().x - 1, (int) unit.getPosition().y);
            if (unitAdjacent != null) {
                if (unitAdjacent.getAiHoldLocation() == null) {
                    if (unitAdjacent.getCountry() == general.getCountry()) {
                        //Should ignore artillery from being in a brigade
                        if (unitAdjacent.isDead() == false && unitAdjacent.getColonel().isAttachedToBrigade() == false && unitAdjacent.getMainType() != Unit.MAIN_TYPE_ARTILLERY) {
                            unitsTodo.add(unitAdjacent);
                        }
                    }
                }
            }

            unitAdjacent = getUnitAtTile((int) unit.getPosition().x + 1, (int) unit.getPosition().y);
            if (unitAdjacent != null) {
                if (unitAdjacent.getAiHoldLocation() == null) {
                    if (unitAdjacent.getCountry() == general.getCountry()) {
                        //Should ignore artillery from being in a brigade
                        if (unitAdjacent.isDead() == false && unitAdjacent.getColonel().isAttachedToBrigade() == false && unitAdjacent.getMainType() != Unit.MAIN_TYPE_ARTILLERY) {
                            unitsTodo.add(unitAdjacent);
                        }
                    }
                }
            }

            //Unit must match brigade criteria, as we got it from unitsToDo
            units.add(unit);
            unit.getColonel().setAttachedToBrigade(true);
            unit.setBrigadeNum(thisBrigadeNumber);

            unitsTodo.remove(0);
        }

        // setBrigadeGridAxis(false) must run before updateGridPosition, because the position uses
        // brigadeGridAxis.
        setBrigadeGridAxis(false);

        updateGridPosition();
    }

    /**
     * This looks at the location of its units. Using that, and the first victory location,
     * position the gridPosition to close on the location.
     */
    public void updateGridPosition() {

        int edge;
        // The value 99 marks "not set yet". If no living unit is found it stays 99 and the offset
        // below uses 99.
        int closestToVicGridAxis = 99; //shouldn't match first try, so set as large
        int distanceFromVicLocAxis = 0;
        // Only the first victory location is used, so the level must have at least one.
        VictoryLocation victoryLocation = gameState.gameWorld.level.getVictoryLocations().get(0);
        Vector2 victoryLocationPos = victoryLocation.getPos();
        Point victoryLocationGrid = general.gridHelper.getGridPositionForTile((int) victoryLocationPos.x, (int) victoryLocationPos.y);
        edge = gameState.gameWorld.level.getEdge(general.getCountry());

        for (int i = 0; i < units.size(); i++) {
            Unit unit = units.get(i);
            if (unit.isDead()) {
                continue;
            }

            Point unitGrid = general.gridHelper.getGridPositionForTile((int) unit.getPosition().x, (int) unit.getPosition().y);

            // Each edge picks a facing. Edge 1 advances toward larger y, 0 toward smaller y, 3
            // toward larger x, 2 toward smaller x. A unit at or past the objective's line sets the
            // closest value to 0.
            if (edge == Level.SOUTH) {
                if (unitGrid.y >= victoryLocationGrid.y) {
                    closestToVicGridAxis = 0; //level with the objective, stays 0 from now on
                }
                else {
                    distanceFromVicLocAxis = victoryLocationGrid.y - unitGrid.y;
                }
            }

            if (edge == Level.NORTH) {
                if (unitGrid.y <= victoryLocationGrid.y) {
                    closestToVicGridAxis = 0; //level with the objective, stays 0 from now on
                }
                else {
                    distanceFromVicLocAxis = unitGrid.y - victoryLocationGrid.y;
                }
            }

            if (edge == Level.WEST) {
                if (unitGrid.x >= victoryLocationGrid.x) {
                    closestToVicGridAxis = 0; //level with the objective, stays 0 from now on
                }
                else {
                    distanceFromVicLocAxis = victoryLocationGrid.x - unitGrid.x;
                }
            }

            if (edge == Level.EAST) {
                if (unitGrid.x <= victoryLocationGrid.x) {
                    closestToVicGridAxis = 0; //level with the objective, stays 0 from now on
                }
                else {
                    distanceFromVicLocAxis = unitGrid.x - victoryLocationGrid.x;
                }
            }

            // Once the value is 0 this guard keeps it 0. Otherwise it keeps the smallest gap seen.
            // A dead or reached unit can reuse a stale distanceFromVicLocAxis from the previous
            // unit.
            if (closestToVicGridAxis > 0) {
                if (distanceFromVicLocAxis < closestToVicGridAxis) {
                    closestToVicGridAxis = distanceFromVicLocAxis; //this is the new closest
                }
            }

        }

        //position should be set, now edit it depending on how close it is on the vicLocAxis
        if (closestToVicGridAxis == 0) {
            if (edge == Level.NORTH || edge == Level.SOUTH) {
                gridPosition.x = brigadeGridAxis;
                gridPosition.y = victoryLocationGrid.y;
            }
            else {
                gridPosition.x = victoryLocationGrid.x;
                gridPosition.y = brigadeGridAxis;
            }
        }
        else /*closest to axis is a value 1 or above*/ {
            // Example with edge 1: objective at y=3 and closest gap 2 gives gridPosition.y = 1,
            // which sits behind the objective.
            if (edge == Level.SOUTH) {
                gridPosition.x = brigadeGridAxis;
                gridPosition.y = victoryLocationGrid.y - closestToVicGridAxis;
            }
            else if (edge == Level.NORTH){
                gridPosition.x = brigadeGridAxis;
                gridPosition.y = victoryLocationGrid.y + closestToVicGridAxis;
            }

            if (edge == Level.WEST) {
                gridPosition.x = victoryLocationGrid.x - closestToVicGridAxis;
                gridPosition.y = brigadeGridAxis;
            }
            else if (edge == Level.EAST){
                gridPosition.x = victoryLocationGrid.x + closestToVicGridAxis;
                gridPosition.y = brigadeGridAxis;
            }
        }


        if (closestToVicGridAxis == 0) {
            //move towards the objective while the grid position has no enemy in it
            boolean finished = false;
            // The loop keeps stepping while the call returns true. It uses units.get(0), so the
            // brigade must not be empty here.
            while (!finished) {
                boolean gridEmptyOfEnemy = general.gridHelper.isGridEmptyOfEnemy(gridPosition.x, gridPosition.y, units.get(0));
                if (gridEmptyOfEnemy) {
                    //if edge is side, only adjust y
                    if (edge == Level.NORTH || edge == Level.SOUTH) {
                        if (gridPosition.x > victoryLocationGrid.x) {
                            gridPosition.x -= 1;
                        }

                        if (gridPosition.x < victoryLocationGrid.x) {
                            gridPosition.x += 1;
                        }
                    }
                    else {
                        if (gridPosition.y > victoryLocationGrid.y) {
                            gridPosition.y -= 1;
                        }

                        if (gridPosition.y < victoryLocationGrid.y) {
                            gridPosition.y += 1;
                        }
                    }

                    if (gridPosition.x == victoryLocationGrid.x && gridPosition.y == victoryLocationGrid.y) {
                        finished = true;
                    }
                }
                else {
                    finished = true;
                }

            }
        }

        //Now use the location to find out what the gridPositionPrev should be
        if (edge == Level.SOUTH) {
            // When the brigade is level with the objective but shifted off its own lane, it came
            // in sideways. The previous cell is one step back along x toward its lane. Otherwise
            // it is one step back along the advance axis.
            if (gridPosition.y >= victoryLocationGrid.y && gridPosition.x != brigadeGridAxis && brigadeGridAxis != victoryLocationGrid.x) {
                //this is diff axis to the one the objective is on
                //set previous x offset of 1
                if (brigadeGridAxis < victoryLocationGrid.x) {
                    gridPositionPreviously.x = gridPosition.x - 1;
                    gridPositionPreviously.y = gridPosition.y;
                }
                else if (brigadeGridAxis > victoryLocationGrid.x) {
                    gridPositionPreviously.x = gridPosition.x + 1;
                    gridPositionPreviously.y = gridPosition.y;
                }
            }
            else {
                gridPositionPreviously.x = gridPosition.x;
                gridPositionPreviously.y = gridPosition.y - 1;
            }
        }
        else if (edge == Level.NORTH) {
            if (gridPosition.y <= victoryLocationGrid.y && gridPosition.x != brigadeGridAxis && brigadeGridAxis != victoryLocationGrid.x) {
                //this is diff axis to the one the objective is on, so set previous x offset of 1
                if (brigadeGridAxis < victoryLocationGrid.x) {
                    gridPositionPreviously.x = gridPosition.x - 1;
                    gridPositionPreviously.y = gridPosition.y;
                }
                else if (brigadeGridAxis > victoryLocationGrid.x) {
                    gridPositionPreviously.x = gridPosition.x + 1;
                    gridPositionPreviously.y = gridPosition.y;
                }
            }
            else {
                gridPositionPreviously.x = gridPosition.x;
                gridPositionPreviously.y = gridPosition.y + 1;
            }
        }
        else if (edge == Level.WEST) {
            if (gridPosition.x >= victoryLocationGrid.x && gridPosition.y != brigadeGridAxis && brigadeGridAxis != victoryLocationGrid.y) {
                //this is diff axis to the one the objective is on, so set previous y offset of 1
                if (brigadeGridAxis < victoryLocationGrid.y) {
                    gridPositionPreviously.y = gridPosition.y - 1;
                    gridPositionPreviously.x = gridPosition.x;
                }
                else if (brigadeGridAxis > victoryLocationGrid.y) {
                    gridPositionPreviously.y = gridPosition.y + 1;
                    gridPositionPreviously.x = gridPosition.x;
                }
            }
            else {
                gridPositionPreviously.x = gridPosition.x - 1;
                gridPositionPreviously.y = gridPosition.y;
            }
        }
        else if (edge == Level.EAST) {
            if (gridPosition.x <= victoryLocationGrid.x && gridPosition.y != brigadeGridAxis && brigadeGridAxis != victoryLocationGrid.y) {
                //this is diff axis to the one the objective is on, so set previous y offset of 1
                if (brigadeGridAxis < victoryLocationGrid.y) {
                    gridPositionPreviously.y = gridPosition.y - 1;
                    gridPositionPreviously.x = gridPosition.x;
                }
                else if (brigadeGridAxis > victoryLocationGrid.y) {
                    gridPositionPreviously.y = gridPosition.y + 1;
                    gridPositionPreviously.x = gridPosition.x;
                }
            }
            else {
                gridPositionPreviously.x = gridPosition.x + 1;
                gridPositionPreviously.y = gridPosition.y;
            }
        }

        //Keep prev inside the 5x5 grid
        if (gridPositionPreviously.x < 0 || gridPositionPreviously.x >= GridOHelper.GRID_SIZE || gridPositionPreviously.y < 0 || gridPositionPreviously.y >= GridOHelper.GRID_SIZE) {
            gridPositionPreviously.x = gridPosition.x;
            gridPositionPreviously.y = gridPosition.y;
        }
    }

    /**
     * Sets the gridPosition to the grid cell holding the most living units
     */
    public void updateGridPositionOLDDDDDDDD() {

        int[][] unitsGridPositions = new int[GridOHelper.GRID_SIZE][GridOHelper.GRID_SIZE];
        for (int i = 0; i < units.size(); i++) {
            Unit unit = units.get(i);

            if (unit.isDead()) {
                continue;
            }

            Point point = general.gridHelper.getGridPositionForTile((int) unit.getPosition().x, (int) unit.getPosition().y);
            unitsGridPositions[point.x][point.y] += 1;
        }

        //which grid position has most?
        int mostUnitsInAnyGridPosition = 0;
        Point gridPositionWithMostUnits = new Point(0,0);
        //Store the value with the most units in it
        for (int y = 0; y < GridOHelper.GRID_SIZE; y++) {
            for (int x = 0; x < GridOHelper.GRID_SIZE; x++) {
                if (unitsGridPositions[x][y] > mostUnitsInAnyGridPosition) {
                    mostUnitsInAnyGridPosition = unitsGridPositions[x][y];
                    gridPositionWithMostUnits.setLocation(x, y);
                }
            }
        }

        gridPosition.x = gridPositionWithMostUnits.x;
        gridPosition.y = gridPositionWithMostUnits.y;
    }

    public boolean isDestroyed() {
        // An empty brigade counts as destroyed.
        boolean destroyed = true;
        //loop round units, if they are all dead then set destroyed = true
        for (int i = 0; i < units.size(); i++) {
            Unit unit = units.get(i);
            if (!unit.isDead()) {
                destroyed = false;
            }
        }

        return destroyed;
    }

    public Point getGridPosition() {
        return gridPosition;
    }

    public Point getGridPositionPreviously() {
        return gridPositionPreviously;
    }

    public ArrayList<Unit> getUnits() {
        return units;
    }

    public General getGeneral() {
        return general;
    }
}
