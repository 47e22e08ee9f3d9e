/*
 * Models one battlefield unit: its side, troop type, combat ratings, hit points, movement and
 * attack allowance, morale states (broke, disordered, recovering), position and AI bookkeeping.
 * The five-argument constructor assigns ids, allocates the tile lists and position vectors, and
 * derives accuracy, close combat and morale from type, name and country. It then runs the per-turn
 * reset. During play, reset restores attacks and movement each turn while the recover methods zero
 * them, and addCasulties and setDead move a destroyed unit to (-1, -1). Rendering picks a sprite
 * from country, type, name, facing and hp, and the save-file setters restore state without the
 * side effects of the normal setters.
 */
package com.brarorio.waterloo.entities;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.brarorio.waterloo.Assets;
import com.brarorio.waterloo.ai.entities.AiHoldLocation;
import com.brarorio.waterloo.ai.entities.Colonel;
import com.brarorio.waterloo.logic.Bresenham;
import com.brarorio.waterloo.reference.Country;
import com.brarorio.waterloo.state.game.GameState;

import java.util.ArrayList;

public class Unit {

    /**
     * Facing values index the four-entry per-direction sprite arrays read in getCorrectUnitSprite,
     * so they must stay within 0 to 3.
     */
    public static final int FACING_DOWN = 0;
    public static final int FACING_RIGHT = 1;
    public static final int FACING_LEFT = 2;
    public static final int FACING_UP = 3;

    /**
     * Broad categories returned by getMainType; of these, only MAIN_TYPE_ARTILLERY is tested here,
     * in getNumSpritesToDisplay.
     */
    public static final int MAIN_TYPE_INFANTRY = 0;
    public static final int MAIN_TYPE_CAVALRY = 1;
    public static final int MAIN_TYPE_ARTILLERY = 2;

    /*
    INFANTRY
    0 - Guard
    1 - Light
    2 - Line
    3 - Rifle

    CAVALRY
    4 - Light Cavalry
    6 - Heavy Cavalry

    ARTILLERY
    5 - Artillery
*/
    public static final int TYPE_INFANTRY_GUARD = 0;
    public static final int TYPE_INFANTRY_LIGHT = 1;
    public static final int TYPE_INFANTRY_LINE = 2;
    public static final int TYPE_INFANTRY_RIFLE = 3;

    /**
     * Cavalry codes are 4 and 6 with artillery at 5 between them, so code must compare against the
     * named constants rather than assume a numeric range per category.
     */
    public static final int TYPE_CAVALRY_LIGHT = 4;
    public static final int TYPE_CAVALRY_HEAVY = 6;

    public static final int TYPE_ARTILLERY_STRONG = 5;

    /**
     * Display labels for the type codes above, one per type.
     */
    public static final String TYPE_INFANTRY_GUARD_STRING = "近卫步兵";
    public static final String TYPE_INFANTRY_LIGHT_STRING = "轻步兵";
    public static final String TYPE_INFANTRY_LINE_STRING = "线列步兵";
    public static final String TYPE_INFANTRY_RIFLE_STRING = "来福枪步兵";

    public static final String TYPE_CAVALRY_LIGHT_STRING = "轻骑兵";
    public static final String TYPE_CAVALRY_HEAVY_STRING = "重骑兵";

    public static final String TYPE_ARTILLERY_STRONG_STRING = "炮兵";

    /*
    NONE - 0
    MUSKET - 1
    CARBINE - 2
    RIFLE - 3
    ARTILLERY - 4
     */

    public static final int WEAPON_NONE = 0;
    public static final int WEAPON_MUSKET = 1;
    public static final int WEAPON_CARBINE = 2;
    public static final int WEAPON_RIFLE = 3;
    public static final int WEAPON_ARTILLEY = 4;

    /**
     * Display labels for the weapon codes above, in the same order.
     */
    public static final String WEAPON_NONE_STRING = "没有武器";
    public static final String WEAPON_MUSKET_STRING = "毛瑟枪";
    public static final String WEAPON_CARBINE_STRING = "卡宾枪/军刀";
    public static final String WEAPON_RIFLE_STRING = "来福枪";
    public static final String WEAPON_ARTILLEY_STRING = "步炮兵";

    /**
     * Baseline ratings written first in setUnitStats, before the type switch assigns its own
     * values.
     */
    public static final float DEFAULT_ACCURACY = 0.50f;
    public static final float DEFAULT_CLOSE_COMBAT = 0.50f;
    public static final float DEFAULT_MORALE = 0.50f;

    /**
     * Ratings kept within 0.1 to 1, computed by setUnitStats once type, name and country are
     * known.
     */
    float accuracy, closeCombat, morale;
    int range;
    float[] weaponEffectiveness;

    /**
     * The name drives logic as well as display: setUnitStats and getCorrectUnitSprite compare it
     * against fixed names to pick stats and sprites for subtypes.
     */
    String name;

    public Colonel colonel; //AI

    boolean moveFinalized = true; //Check before letting move another unit

    //rendering
    public boolean moveRendering;
    public boolean isFireing = false;
    public int timeFireing = 0; //for holding unit in place whilst firing
    public int recentCas = -1; //casualties from the most recent hit
    public int timeCas = 0; //for display casualties after using attack/defence
    boolean renderingAttack = false;
    /**
     * Float coordinates used for drawing; setPosition does not touch it, so callers update it
     * separately, while setPositionFromSaveFile aligns it with position.
     */
    Vector2 renderPosition; //for render of moving unit

    /**
     * AI booleans
     */
    public boolean aiAttackTodo;
    public boolean aiMoveTodo;
    public boolean aiAttackRendering;
    public boolean aiAssignedToVictoryLocationProtection;
    public boolean aiAssignedToDefendAPosition;
    /**
     * Set by setDead, addCasulties and setAsReinforcements, so reinforcements waiting to arrive
     * also count as dead.
     */
    boolean dead;
    boolean recovering;
    /**
     * Raised by setBroke(true) and cleared by reset, recoverStart and recoverFinished, so it holds
     * only until the next turn reset or recovery step.
     */
    boolean justBroke; // when unit just broke
    boolean broke;
    boolean disordered;
    boolean reinforcements;
    /**
     * hp is remaining strength and casulties the total removed by addCasulties; each hit changes
     * both by the same amount.
     */
    int hp, casulties;
    public boolean spottedByPlayer = false;
    public boolean justFoundEnemy = false;
    /**
     * turnAvailable starts at 1 and is replaced by setAsReinforcements or by the save file.
     */
    int country, type, numAttacksPerTurn, attacksPerTurnRemaining, turnAvailable = 1;
    int weapon;
    String weaponString;
    /**
     * mp is refilled from startMp by reset and forced to zero while recovering.
     */
    int facing, mp, startMp, id, recoverStartTurn, recoverTimes;  //recoverTimes counts how many times the unit has started recovering
    /**
     * unitId is what getId returns; id keeps the value drawn from the nextId counter.
     */
    int unitId;

    /**
     * Public cursor into pathToDestination; nothing in this class advances it.
     */
    public int currPointOnPathToDest = 0;

    //Tiles
    ArrayList<Vector2> tilesMoveable;
    ArrayList<Vector2> tilesPotentiallyMoveable;
    ArrayList<Vector2> moveTilesToAttackEnemy;
    ArrayList<Vector2> possibleTargetAiLocations;
    ArrayList<Vector2> pathToDestination;

    //Ai
    Vector2 aiDestination;
    /**
     * Previous tile, written by setPosition before each move and by save loading.
     */
    Vector2 lastPosition;

    //Vision
    Bresenham.TileVisi lineOfSight;
    int visibleRange = 100;


    /**
     * Static counters shared by every unit; setup reads and increments both, so the third unit
     * built gets 2 from each.
     */
    static int currentId;
    static int nextId;

    /**
     * -1 until setBrigadeNum assigns a brigade.
     */
    int brigadeNumber = -1;  // the brigade in charge of this unit
    int brigadeAxis= -1;  // the axis assigned by the brigade

    /**
     * Returns the live vector, so changes made through it move the unit without updating
     * lastPosition.
     */
    public Vector2 getPosition() {
        return position;
    }

    /**
     * The casts truncate toward zero, so (2.7, 3.2) lands on tile (2, 3).
     */
    public void setPosition(Vector2 position) {
        setPosition((int) position.x, (int) position.y);
    }

    /**
     * Copies the old coordinates into lastPosition before overwriting them, giving one step of
     * history; the vectors themselves are reused.
     */
    public void setPosition(int x, int y) {
        lastPosition.x = position.x;
        lastPosition.y = position.y;
        position.x = x;
        position.y = y;
    }

    public Vector2 getLastPosition() {
        return lastPosition;
    }

    public Vector2 getRenderPosition() {
        return renderPosition;
    }

    public void setRenderPosition(float x, float y){
        renderPosition.x = x;
        renderPosition.y = y;
    }

    /**
     * Copies the values into the existing renderPosition instead of keeping the argument, so the
     * caller's vector can be reused freely.
     */
    public void setRenderPosition(Vector2 renderPosition){
        setRenderPosition(renderPosition.x, renderPosition.y);
    }

    public Vector2 getLastRenderPosition() {
        return renderLastPosition;
    }

    /**
     * Set only in setup and by setPositionFromSaveFile.
     */
    Vector2 renderLastPosition;

    /**
     * Writes into the existing vector, so references obtained from getAiDestination see the
     * update.
     */
    public void setAiDestination(int x, int y) {
        aiDestination.x = x;
        aiDestination.y = y;
    }

    public Vector2 getAiDestination() {
        return aiDestination;
    }

    /**
     * Integer tile coordinates; (-1, -1) marks a unit removed from the map.
     */
    Vector2 position; //this position used for AI and move

    Unit(int country, int type, int x, int y) {
    }

    /**
     * The name is stored before setup because setUnitStats, called inside setup, chooses stats by
     * name.
     */
    Unit(int country, String name, int type, int x, int y) {
        this.name = name;
        setup(country,type,x,y);
    }

    /**
     * Returns -1 here, which matches no MAIN_TYPE constant, so getNumSpritesToDisplay treats such
     * a unit as non-artillery.
     */
    public int getMainType() {
        return -1;
    }

    /**
     * Picks a sprite by country, then type, then for some types by name, indexing per-direction
     * arrays with the current facing. The name checks are independent ifs, so a matching name
     * overrides the type default. Artillery ignores facing and steps down through four images as
     * hp falls: hp 60 passes the below-75 test but not the below-50 one, giving the _3 image.
     */
    public Sprite getCorrectUnitSprite(){
        Sprite sp;
        switch (getCountry()) {
            case Country.Britain: // British
                switch (getType()) {
                    case TYPE_CAVALRY_HEAVY:
                        sp = Assets.britishCavalry[this.getFacing()];
                        break;
                    case TYPE_CAVALRY_LIGHT:
                        sp = Assets.britishCavalryLight[this.getFacing()];
                        break;
                    case TYPE_INFANTRY_GUARD:
                        sp = Assets.britishGuardInfantry[this.getFacing()];
                        break;
                    case TYPE_INFANTRY_LINE:
                        sp = Assets.britishInfantry[this.getFacing()];
                        if (this.getName().contentEquals("Dutch Infantry")) {
                            sp = Assets.britishDutchInfantry[this.getFacing()];
                        }
                        if (this.getName().contentEquals("Brunswick Infantry")) {
                            sp = Assets.britishBrunswickInfantry[this.getFacing()];
                        }
                        if (this.getName().contentEquals("Nassau Infantry")) {
                            sp = Assets.britishNassauInfantry[this.getFacing()];
                        }
                        if (this.getName().contentEquals("Hanoverian Infantry")) {
                            sp = Assets.britishHanoverInfantry[this.getFacing()];
                        }
                        if (this.getName().contentEquals("Highlander Infantry")) {
                            sp = Assets.britishHighlanderInfantry[this.getFacing()];
                        }
                        break;
                    case TYPE_INFANTRY_LIGHT:
                        sp = Assets.britishInfantry[this.getFacing()];
                        break;
                    case TYPE_INFANTRY_RIFLE:
                        sp = Assets.british95[this.getFacing()];
                        if (this.getName().contentEquals("German Rifles")) {
                            sp = Assets.prussianRifleInfantry[this.getFacing()];
                        }
                        break;
                    case TYPE_ARTILLERY_STRONG:
                        sp = Assets.artilleryBritish_4;
                        if (this.getHp() < 75) {
                            sp = Assets.artilleryBritish_3;
                        }
                        if (this.getHp() < 50) {
                            sp = Assets.artilleryBritish_2;
                        }
                        if (this.getHp() < 25) {
                            sp = Assets.artilleryBritish_1;
                        }
                        break;
                    default:
                        sp = Assets.britishInfantry[this.getFacing()];
                        break;
                }
                break;
            case Country.France: // French
                switch (getType()) {
                    case TYPE_CAVALRY_HEAVY:
                        sp = Assets.frenchCavalry[this.getFacing()];
                        break;
                    case TYPE_CAVALRY_LIGHT:
                        sp = Assets.frenchCavalryLight[this.getFacing()];
                        break;
                    case TYPE_INFANTRY_GUARD:
                        if (this.getName().contentEquals("Young Guard")) {
                            sp = Assets.frenchYoungGuardInfantry[this.getFacing()];
                        } else if (this.getName().contentEquals("Swiss Guard")) {
                            sp = Assets.frenchSwissInfantry[this.getFacing()];
                        } else {
                            sp = Assets.frenchGuardInfantry[this.getFacing()];
                        }
                        break;
                    case TYPE_INFANTRY_LINE:
                        if (this.getName().contentEquals("Conscript Infantry")) {
                            sp = Assets.frenchConscriptInfantry[this.getFacing()];
                        } else {
                            sp = Assets.frenchInfantry[this.getFacing()];
                        }
                        break;
                    case TYPE_INFANTRY_LIGHT:
                        sp = Assets.frenchLightInfantry[this.getFacing()];
                        break;
                    case TYPE_INFANTRY_RIFLE:
                        sp = Assets.frenchInfantry[this.getFacing()];
                        break;
                    case TYPE_ARTILLERY_STRONG:
                        sp = Assets.artilleryFrench_4;
                        if (this.getHp() < 75) {
                            sp = Assets.artilleryFrench_3;
                        }
                        if (this.getHp() < 50) {
                            sp = Assets.artilleryFrench_2;
                        }
                        if (this.getHp() < 25) {
                            sp = Assets.artilleryFrench_1;
                        }
                        break;
                    default:
                        sp = Assets.frenchInfantry[this.getFacing()];
                        break;
                }
                break;
            case Country.Prussia: // Prussian
                switch (getType()) {
                    case TYPE_CAVALRY_HEAVY:
                        sp = Assets.prussianCavalry[this.getFacing()];
                        break;
                    case TYPE_CAVALRY_LIGHT:
                        sp = Assets.prussianCavalryLight[this.getFacing()];
                        break;
                    case TYPE_INFANTRY_GUARD:
                        sp = Assets.prussianInfantry[this.getFacing()];
                        break;
                    case TYPE_INFANTRY_LINE:
                        sp = Assets.prussianInfantry[this.getFacing()];
                        if (this.getName().contentEquals("Landwehr Infantry")) {
                            sp = Assets.prussianLandwehrInfantry[this.getFacing()];
                        }
                        if (this.getName().contentEquals("Reserve Infantry")) {
                            sp = Assets.prussianReserveInfantry[this.getFacing()];
                        }
                        break;
                    case TYPE_INFANTRY_LIGHT:
                        sp = Assets.prussianInfantry[this.getFacing()];
                        break;
                    case TYPE_INFANTRY_RIFLE:
                        sp = Assets.prussianRifleInfantry[this.getFacing()];
                        break;
                    case TYPE_ARTILLERY_STRONG:
                        sp = Assets.artilleryPrussia_4;
                        if (this.getHp() < 75) {
                            sp = Assets.artilleryPrussia_3;
                        }
                        if (this.getHp() < 50) {
                            sp = Assets.artilleryPrussia_2;
                        }
                        if (this.getHp() < 25) {
                            sp = Assets.artilleryPrussia_1;
                        }
                        break;
                    default:
                        sp = Assets.prussianInfantry[this.getFacing()];
                        break;
                }
                break;
            // A country outside the three known ones gets the first Prussian infantry frame,
            // whatever its facing or type.
            default:
                sp = Assets.prussianInfantry[0];
                break;
        }
        return sp;
    }

    /**
     * Sets accuracy, closeCombat and morale in three passes: type with name-based variants, then a
     * country shift, then a clamp. Type, country and name must already be set. For example,
     * British Dutch Infantry gets 0.4, 0.5 and 0.4, and after the British shift its accuracy is
     * 0.45 and its close combat 0.45.
     */
    void setUnitStats() {
        accuracy = DEFAULT_ACCURACY;
        closeCombat = DEFAULT_CLOSE_COMBAT;
        morale = DEFAULT_MORALE;
        switch (getType()) {
            case TYPE_INFANTRY_GUARD:
                accuracy = 0.7f;
                closeCombat = 0.8f;
                morale = 0.8f;
                if (this.getName().contentEquals("Imperial Guard")) {
                    accuracy = 0.7f;
                    closeCombat = 0.85f;
                    morale = 0.85f;
                } else if (this.getName().contentEquals("Swiss Guard")) {
                    accuracy = 0.7f;
                    closeCombat = 0.85f;
                    morale = 0.85f;
                }
                break;
            case TYPE_INFANTRY_LINE:
                accuracy = 0.6f;
                closeCombat = 0.6f;
                morale = 0.6f;
                if (this.getName().contentEquals("Dutch Infantry") || this.getName().contentEquals("Landwehr Infantry")) {
                    accuracy = 0.4f;
                    closeCombat = 0.5f;
                    morale = 0.4f;
                } else if (this.getName().contentEquals("Brunswick Infantry")) {
                    accuracy = 0.6f;
                    closeCombat = 0.6f;
                    morale = 0.7f;
                } else if (this.getName().contentEquals("Highlander Infantry")) {
                    accuracy = 0.6f;
                    closeCombat = 0.7f;
                    morale = 0.7f;
                } //Nassau infantry same as line
                else if (this.getName().contentEquals("Hanoverian Infantry") || this.getName().contentEquals("Reserve Infantry") || this.getName().contentEquals("Conscript Infantry")) {
                    accuracy = 0.55f;
                    closeCombat = 0.55f;
                    morale = 0.5f;
                }
                break;
            case TYPE_INFANTRY_LIGHT:
                accuracy = 0.7f;
                closeCombat = 0.5f;
                morale = 0.7f;
                break;
            case TYPE_INFANTRY_RIFLE:
                accuracy = 0.8f;
                closeCombat = 0.6f;
                morale = 0.8f;
                if (this.getName().contentEquals("Dutch Rifles")  || this.getName().contentEquals("Jäger Rifles")) {
                    accuracy = 0.6f;
                    closeCombat = 0.5f;
                    morale = 0.6f;
                }
                if (this.getName().contentEquals("German Rifles")) {
                    accuracy = 0.6f;
                    closeCombat = 0.5f;
                    morale = 0.6f;
                }
                break;
            case TYPE_CAVALRY_LIGHT:
                accuracy = 0.5f;
                closeCombat = 0.7f;
                morale = 0.7f;
                break;
            case TYPE_ARTILLERY_STRONG:
                accuracy = 0.7f;
                closeCombat = 0.7f;
                morale = 0.7f;
                break;
            case TYPE_CAVALRY_HEAVY:
                accuracy = 0.5f;
                closeCombat = 0.9f;
                morale = 0.8f;
                break;
            default:
                accuracy = 0.6f;
                closeCombat = 0.6f;
                morale = 0.7f;
                break;
        }
        //Gives each country different strengths
        switch(country) {
            case Country.Britain: // British
                accuracy += 0.05f;
                closeCombat -= 0.05f;
                break;
            case Country.France: // French
                accuracy -= 0.05f;
                closeCombat += 0.05f;
                break;
            case Country.Prussia: // Prussian
                accuracy -= 0.10f;
                closeCombat += 0.10f;
                break;
        }

        //Makes sure these don't go over the limits
        if (accuracy > 1f) {
            accuracy = 1f;
        }
        if (accuracy < 0.1f) {
            accuracy = 0.1f;
        }

        if (closeCombat > 1f) {
            closeCombat = 1f;
        }
        if (closeCombat < 0.1f) {
            closeCombat = 0.1f;
        }

        if (morale > 1f) {
            morale = 1f;
        }
        if (morale < 0.1f) {
            morale = 0.1f;
        }
    }

    /**
     * Artillery shows one sprite per hp point, and other units show one per 100 hp, capped at six:
     * hp 250 gives 3, hp 650 gives 6, and hp 0 or below still gives 1.
     */
    public int getNumSpritesToDisplay() {
        int result;
        if (this.getMainType() == MAIN_TYPE_ARTILLERY) {
            result = hp;
        } else if (hp<=100) {
            result = 1;
        } else if (hp>100 && hp <=200) {
            result = 2;
        } else if (hp>200 && hp <=300) {
            result = 3;
        } else if (hp>300 && hp <=400) {
            result = 4;
        } else if (hp>400 && hp <=500) {
            result = 5;
        } else if (hp>500 && hp <=600) {
            result = 6;
        } else {
            result = 6;
        }
        return result;
    }

    /**
     * Order matters here: the lists must exist before reset clears them, and country and type must
     * be stored before setUnitStats reads them. Each call consumes one value from both static
     * counters.
     */
    private void setup(int country, int type, int x, int y) {
        this.id = nextId;
        nextId++;

        tilesMoveable = new ArrayList<Vector2>();
        tilesPotentiallyMoveable = new ArrayList<Vector2>();
        targetLocations = new ArrayList<Vector2>();
        possibleTargetAiLocations = new ArrayList<Vector2>();
        pathToDestination = new ArrayList<Vector2>();

        moveTilesToAttackEnemy = new ArrayList<Vector2>();

        // One attack per turn, which reset copies into attacksPerTurnRemaining.
        numAttacksPerTurn = 1;
        this.recoverTimes = 0;

        this.country = country;
        this.type = type;
        position = new Vector2(x, y);
        renderPosition = new Vector2(x, y);
        renderLastPosition = new Vector2(x, y);
        lastPosition = new Vector2(x, y);
        aiDestination = new Vector2(x, y);
        dead = false;
        broke = false;
        justBroke = false;
        recovering = false;
        disordered = false;
        reinforcements = false;
        // unitId comes from currentId while id comes from nextId. Both counters start at zero and
        // advance together; setIdFromSaveFile overwrites unitId, which getId returns.
        this.unitId = currentId;
        currentId++;

        setUnitStats();
        // Starts the unit with its full attack allowance and mp equal to startMp.
        reset();
    }

    public boolean undoMove() {
        return true;
    }

    /**
     * Puts all four position vectors on the same tile, so a loaded unit has no previous step and
     * nothing to animate.
     */
    public void setPositionFromSaveFile(int x, int y) {
        lastPosition.x = x;
        lastPosition.y = y;
        position.x = x;
        position.y = y;
        renderPosition.x = x;
        renderPosition.y = y;
        renderLastPosition.x = x;
        renderLastPosition.y = y;
    }

    /**
     * Loading a live unit clears its reinforcement flag and keeps turnAvailable;
     * setAsReinforcements(false, ...) writes dead as false again.
     */
    public void setDeadFromSaveFile(boolean isdead) {
        this.dead = isdead;
        if (this.isReinforcements() && !isdead) { //If unit has now been released as not dead, reset reinforcement flag
            this.setAsReinforcements(false,this.turnAvailable);
        }
    }

    public void setRecoveringFromSaveFile(boolean recovering, int recoverStartTurn, int recoverTimes) {
        this.recovering = recovering;
        this.recoverStartTurn = recoverStartTurn;
        this.recoverTimes = recoverTimes;
    }

    /**
     * Unlike setBroke, this assigns only the flag and leaves justBroke, recovering and disordered
     * as they were loaded.
     */
    public void setBrokeFromSaveFile(boolean isBroke) {
        this.broke = isBroke;
    }

    public void setDisorderedFromSaveFile(boolean isDisordered) {
        this.disordered = isDisordered;
    }

    public void setReinforcementsFromSaveFile(boolean isReinforcements) {
        this.reinforcements = isReinforcements;
    }

    public void setTurnAvailableFromSaveFile(int turnAv) {
        this.turnAvailable = turnAv;
    }

    public void setHpFromSaveFile(int hp) {
        this.hp = hp;
    }

    /**
     * Overwrites the counter-assigned unitId, so getId then returns the saved id; the static
     * counters are not touched.
     */
    public void setIdFromSaveFile(int id) {
        this.unitId = id;
    }

    public void setCasultiesFromSaveFile(int cas) {
        this.casulties = cas;
    }

    public void setFacingFromSaveFile(int facing) {
        this.facing = facing;
    }

    public void setAiHoldLocationFromSaveFile(AiHoldLocation aiHoldLocation) {
        this.aiHoldLocation = aiHoldLocation;
    }

    /**
     * Per-turn refresh: restores attacks from numAttacksPerTurn and mp from startMp, and clears
     * the cached move and attack tiles so last turn's tiles are dropped.
     */
    public void reset() {
        attacksPerTurnRemaining = numAttacksPerTurn;
        tilesMoveable.clear();
        tilesPotentiallyMoveable.clear();
        moveTilesToAttackEnemy.clear();
        mp = startMp;
        justBroke = false;
    }

    /**
     * Begins recovery on the given turn, counts it in recoverTimes, and zeroes attacks and mp;
     * recoverContinue repeats the zeroing on later turns without counting again.
     */
    public void recoverStart(int turn) {
        this.recoverStartTurn = turn;
        this.recoverTimes++;
        attacksPerTurnRemaining = 0;
        tilesMoveable.clear();
        tilesPotentiallyMoveable.clear();
        moveTilesToAttackEnemy.clear();
        mp = 0;
        justBroke = false;
        recovering = true;
    }

    /**
     * Ends recovery by clearing disorder and adding hpIncrease to hp with no upper bound;
     * casulties is not reduced.
     */
    public void recoverFinished(int hpIncrease) {
        recovering = false;
        this.justBroke = false;
        this.setDisordered(false);
        this.hp += hpIncrease;
    }

    public void recoverContinue() {
        recovering = true;
        attacksPerTurnRemaining = 0;
        tilesMoveable.clear();
        tilesPotentiallyMoveable.clear();
        moveTilesToAttackEnemy.clear();
        mp = 0;
    }

    /**
     * For a unit at (3, 4) and tile (1, 7), this gives 2 + 3 = 5.
     */
    public float distanceFromUnit(Vector2 tile) {
        return Math.abs(this.position.x - tile.x) + Math.abs(this.position.y - tile.y); //Manhattan / Taxi Distance
    }

    public float distances(Vector2 v1, Vector2 v2) {
        return Math.abs(v2.x - v1.x) + Math.abs(v2.y - v1.y); //Manhattan / Taxi Distance
    }

    public int distances(int x1, int y1, int x2, int y2) {
        return Math.abs(x2 - x1) + Math.abs(y2 - y1); //Manhattan / Taxi Distance
    }

    public float distances(float x1, float y1, float x2, float y2) {
        return Math.abs(x2 - x1) + Math.abs(y2 - y1); //Manhattan / Taxi Distance
    }

    public boolean isEnemy(Unit otherUnit) {
        return isEnemy(otherUnit.getCountry());
    }

    // French (1) are enemies of British (0) and Prussians (2)
    public boolean isEnemy(int otherCountry) {
        // Only France against Britain or Prussia, in either direction, counts as enemy; the same
        // country, Britain with Prussia, or any other value gives false.
        boolean result;
        if(otherCountry == Country.France && (this.getCountry() == Country.Britain || this.getCountry() == Country.Prussia)) {
            result = true;
        }
        else if((otherCountry == Country.Britain || otherCountry == Country.Prussia) && this.getCountry() == Country.France) {
            result = true;
        }
        else {
            result = false;
        }
        return result;
    }

    /**
     * Caps the loss at the remaining hp. With hp 80 and amount 100, amount becomes 80, the unit is
     * marked dead and moved to (-1, -1), hp ends at 0, and 80 is added to casulties and recorded
     * in recentCas. A hit exactly equal to hp is also fatal.
     */
    public void addCasulties(int amount) {
        if (hp - amount <= 0) {
            amount = hp;
            this.setDead(true);
            this.setPosition(-1, -1);
        }
        hp = hp - amount;
        casulties = casulties + amount;
        this.recentCas = amount;
    }

    /**
     * Reinforcements are held as dead until released, so the dead flag mirrors the reinforcement
     * flag; turn records when they become available.
     */
    public void setAsReinforcements(boolean isRienforcement, int turn) {
        this.dead = isRienforcement;
        reinforcements = isRienforcement;
        turnAvailable = turn;
    }

    public boolean isReinforcements() {
        return reinforcements;
    }

    public int getTurnAvailable() {
        return turnAvailable;
    }

    public int getId() {
        return unitId;
    }

    public int getType() {
        return type;
    }

    public int getCountry() {
        return country;
    }

    public int getHp() {
        return hp;
    }

    public float getMorale() {
        return morale;
    }

    public float getCloseCombat() {
        return closeCombat;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public int getCasulties() {
        return casulties;
    }

    public int getMp() {
        return mp;
    }

    public int getStartMp() {
        return startMp;
    }

    public void setMp(int mp) {
        this.mp = mp;
    }

    public int getRange() {
        return range;
    }

    AiHoldLocation aiHoldLocation;

    public AiHoldLocation getAiHoldLocation() {
        return aiHoldLocation;
    }

    public void setAiHoldLocation(AiHoldLocation aiHoldLocation) {
        this.aiHoldLocation = aiHoldLocation;
    }

    public int getAttacksPerTurnRemaining() {
        return attacksPerTurnRemaining;
    }

    public void setAttacksPerTurnRemaining(int attacksPerTurnRemaining) {
        this.attacksPerTurnRemaining = attacksPerTurnRemaining;
    }

    /**
     * These getters return the live lists, so callers fill and read them in place.
     */
    public ArrayList<Vector2> getTilesMoveable() {
        return tilesMoveable;
    }

    public ArrayList<Vector2> getTilesPotentiallyMoveable() {
        return tilesPotentiallyMoveable;
    }

    public ArrayList<Vector2> getMoveTilesToAttackEnemy() {
        return moveTilesToAttackEnemy;
    }

    public ArrayList<Vector2> getTargetLocations() {
        return targetLocations;
    }

    public ArrayList<Vector2> getPossibleTargetsAi() {
        return possibleTargetAiLocations;
    }

    public boolean isDead() {
        return dead;
    }

    /**
     * The position moves to (-1, -1) whether the flag is set or cleared, with the previous tile
     * saved in lastPosition; only setting the flag stops move rendering.
     */
    public void setDead(boolean dead) {
        this.dead = dead;
        if (dead) {
            this.moveRendering = false;
        }
        this.setPosition(-1, -1);
    }

    public void setDisordered(boolean disordered) {
        this.disordered = disordered;
    }

    public boolean isDisordered() {
        return disordered;
    }

    public boolean isJustBroke() {
        return justBroke;
    }

    public boolean isBroke() {
        return broke;
    }

    /**
     * Breaking also sets justBroke, cancels any recovery and disorders the unit; setBroke(false)
     * clears both broke flags but leaves disorder and recovery unchanged.
     */
    public void setBroke(boolean broke) {
        this.broke = broke;
        justBroke = broke;
        if (broke) {
            recovering = false;
            this.setDisordered(true);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getFacing() {
        return facing;
    }

    public void setFacing(int facing) {
        this.facing = facing;
    }

    public ArrayList<Vector2> getPathToDestination() {
        return pathToDestination;
    }

    public int getWeapon() {
        return weapon;
    }

    public String getWeaponString() {
        return weaponString;
    }

    public float[] getWeaponEffectiveness() {
        return weaponEffectiveness;
    }

    public Colonel getColonel() {
        return colonel;
    }

    /**
     * Builds a fresh Colonel bound to this unit on each call, replacing any earlier one.
     */
    public void setColonel(GameState gameState) {
        colonel = new Colonel(gameState, this);
    }

    public boolean isMoveFinalized() {
        return moveFinalized;
    }

    public void setMoveFinalized(boolean moveFinalized) {
        this.moveFinalized = moveFinalized;
    }

    public boolean isRecovering() {
        return recovering;
    }

    public int getRecoverStartTurn() {
        return recoverStartTurn;
    }

    public int getRecoverTimes() {
        return this.recoverTimes;
    }

    public int getVisibleRange() {
        return visibleRange;
    }

    public void setLineOfSight(Bresenham.TileVisi lineOfSight) {
        this.lineOfSight = lineOfSight;
    }

    /**
     * Answers from the lineOfSight set by setLineOfSight, which must be called first because setup
     * leaves it unset; gameState is not consulted.
     */
    public boolean isTileVisibleToUnit(GameState gameState, int x, int y) {
        return this.lineOfSight.isOnVisibleList(x, y);
    }

    public int getBrigadeNum(){
        return brigadeNumber;
    }
    public void setBrigadeNum(int num){
        brigadeNumber = num;
    }

    public int getBrigadeAxis(){
        return brigadeAxis;
    }

    public void setBrigadeAxis(int gridAxis){
        brigadeAxis = gridAxis;
    }

    /**
     * Created in setup with the other lists and exposed by getTargetLocations.
     */
    ArrayList<Vector2> targetLocations;

}
