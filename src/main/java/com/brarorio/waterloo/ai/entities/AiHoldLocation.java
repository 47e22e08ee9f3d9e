/*
 * A map position that an AI side holds, with a priority, an owning country, an optional link to
 * another location by id, and a trouble flag and amount. Ids are kept unique through a static list
 * shared by all instances. The constructor either takes the given id or searches for the lowest
 * unused one, and it records the id either way. Units are tied to a location by position, so
 * matching and attachment counts compare coordinates rather than ids.
 */
package com.brarorio.waterloo.ai.entities;

import com.badlogic.gdx.math.Vector2;
import com.brarorio.waterloo.entities.Unit;

import java.util.ArrayList;
import java.util.List;

public class AiHoldLocation{
    /**
     * Priority levels run from 0 for high to 3 for reserve.
     */
    public static final int PRIORITY_HIGH = 0;
    public static final int PRIORITY_NORMAL = 1;
    public static final int PRIORITY_LOW = 2;
    public static final int PRIORITY_RESERVE = 3;

    public static final int NO_GOTO = -1;
    public static final int NO_ID = -1;

    public static final int MAX_DISTANCE_FROM_AI_HOLD_FOR_UNIT_TO_BELONG = 3;
    public static final int MAX_DISTANCE_FROM_AI_HOLD_FOR_UNIT_TO_MOVE = 4;
    public static final int MAX_DISTANCE_FROM_AI_HOLD_FOR_ENEMY_UNIT_SEARCH = 4;

    public static final int MAX_DISTANCE_FROM_AI_UNIT_FOR_ENEMY_UNIT_SEARCH = 3;


    Vector2 pos;
    int priority;
    int id = NO_ID; //unique among all hold locations
    int gotoId = NO_GOTO;//NO_GOTO means no goto target
    int owner = -1;
    int troubleAmount = 0;
    boolean inTrouble = false;

    /**
     * Shared by every instance; the constructor appends each id it assigns.
     */
    static List<Integer> idsUsed = new ArrayList<>();

    public AiHoldLocation(Vector2 pos, int priority, int owner, int id, int gotoId){
        this.pos = pos;
        this.priority = priority;
        this.owner = owner;
        this.gotoId = gotoId;

        // An explicit id is taken as given without checking the list, so an id passed in twice is
        // accepted and recorded twice.
        if(id == NO_ID){
            // pick the lowest id not yet used
            int idToUse = 0;
            // Each candidate is checked against the whole list, counting up from 0. For example,
            // with 0, 1 and 3 used, 0 and 1 are rejected and 2 is taken.
            while(this.id == NO_ID){
                boolean isUnique = true;

                for(int i = 0; i < idsUsed.size(); i++){
                    if(idToUse == idsUsed.get(i)){
                        isUnique = false;
                    }
                }

                if(isUnique) {
                    this.id = idToUse;
                }
                idToUse++;
            }
        }else{
            this.id = id;
        }
        idsUsed.add(this.id);
    }


    public Vector2 getPos() {
        return pos;
    }

    public int getPriority() {
        return priority;
    }

    public int getId() {
        return id;
    }

    public int getGoto() {
        return gotoId;
    }

    public int getOwner(){
        return owner;
    }

    public void setOwner(int ownerCountry) {
        this.owner = ownerCountry;
    }

    public boolean isInTrouble(){
        return inTrouble;
    }
    public void setInTrouble(boolean trouble){
        this.inTrouble = trouble;
    }

    public int getTroubleAmount(){
        return troubleAmount;
    }
    /**
     * An amount of zero or below clears the trouble flag, but a positive amount never sets it;
     * only setInTrouble does that.
     */
    public void setTroubleAmount(int troubleAmount){
        this.troubleAmount = troubleAmount;
        if(inTrouble && this.troubleAmount <= 0){
            inTrouble = false;
        }
    }


    /**
     * Two locations match on exact position alone; id, priority and owner are ignored.
     */
    public boolean matches(AiHoldLocation OtherAiHoldLocation){
        return ((this.pos.x == OtherAiHoldLocation.getPos().x) && (this.pos.y == OtherAiHoldLocation.getPos().y));
    }

    /**
     * The limit is five attached units. For example, 7 attached gives 2 and 3 attached gives -2,
     * so a positive result means the location is over-crowded.
     */
    public int getOverCrowdedAmount(List<Unit> units){
        final int OVER_CROWDED = 5;
        return (getUnitsAttached(units) - OVER_CROWDED);
    }

    /**
     * Counts living units of the owning country whose hold location sits at exactly this position,
     * so a separate instance at the same coordinates counts the same units.
     */
    public int getUnitsAttached(List<Unit> units){
        int unitsAttached = 0;
        for(int i = 0 ; i < units.size(); i++){
            Unit unit = units.get(i);
            if(unit.getCountry() == owner && !unit.isDead() && (unit.getAiHoldLocation() != null)){
                if((unit.getAiHoldLocation().getPos().x == getPos().x) && (unit.getAiHoldLocation().getPos().y == getPos().y)){
                    unitsAttached++;
                }

            }
        }
        return unitsAttached;
    }



}
