/*
 * Animates a marching soldier along a campaign-progress line after a battle. enter finds the
 * current level in the player's campaign order and turns that index into a start x and a
 * destination x on the line. execute waits, steps the soldier toward the destination, and fades
 * out once the soldier has stood there briefly. ProgressStateRender reads soldiersX, moving and
 * stateTime to draw the scene.
 */
package com.brarorio.waterloo.state.endgameprogress;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.InputMultiplexer;
import com.badlogic.gdx.input.GestureDetector;
import com.brarorio.waterloo.Game;
import com.brarorio.waterloo.Settings;
import com.brarorio.waterloo.levels.LevelOrder;
import com.brarorio.waterloo.reference.Country;
import com.brarorio.waterloo.state.StateInterface;
import com.brarorio.waterloo.state.StateManager;
import com.brarorio.waterloo.state.fade.FadeState;

public class ProgressState implements StateInterface{
    public static final float SOLDIER_H = 70;
    public static final float SOLDIER_W = 25;
    public static final float FLAG_W = 45;
    public static final float FLAG_H = 45;
    public static final float SOLDIER_SIZE_MULTIPLYER = 5;

    public static final float POINTS_MAX = 100000f;
    public static final float POINTS_VICTORY_0 = 30000.002f;
    public static final float POINTS_VICTORY_1 = 80000f;
    public static final float POINTS_VICTORY_2 = 100000f;

    /**
     * LINE_X plus LINE_W puts the right end of the line at about x 1040, the same value enter
     * clamps the destination to.
     */
    public static final float LINE_W = 800.00006f;
    public static final float LINE_H = 3;
    public static final float GROUND_Y = 300f;

    public static final float LINE_X = 239.99997f;
    public static final float LINE_Y = GROUND_Y;

    /**
     * Converts campaign points to pixels: the full POINTS_MAX of 100000 spans 400 pixels.
     */
    public static final float POINT_X_MULTIPLYER = 0.004f;

    public static final float CAVALRY_W = 60;
    public static final float CAVALRY_H = 80;

    public static final float START_MOVING_TIME = 0.5f; //time after entering state that soldier starts moving
    public static final float START_FADING_AFTER_DESTINATION_TIME = 0.5f; //time after destination reached that the state starts fading out

    public boolean reachDest;
    public boolean moving;
    float soldierDestination;
    float timeReachedDest;
    StateManager stateManager;
    public ProgressStateStage stage;
    ProgressStateInput input;
    InputMultiplexer inputMultiplexer;
    private float soldiersX;

    float animationTime;
    float stateTime;
    ProgressStateRender render;

    public ProgressState(StateManager stateManager){
        this.stateManager =stateManager;
    }

    @Override
    public void enter() {
        input = new ProgressStateInput(this);
        stage = new ProgressStateStage(this);
        render = new ProgressStateRender(this);

        inputMultiplexer = new InputMultiplexer();
        inputMultiplexer.addProcessor(stage.getStage());
        inputMultiplexer.addProcessor(new GestureDetector(input));

        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);

        // The start is x 640, so a finished campaign reaches at most 640 + 400 = 1040.
        final float SOLDIERS_X= 640; //needs to float to perform calculation correctly

        int levelNum = 0;
        int levelsTotal = 0;

        String levelName = stateManager.gameState.gameWorld.level.getLevelName();

        // The level index is the last position in the country's order whose name matches the
        // current level; if nothing matches it stays 0.
        switch (Settings.playerCurrentCountry){
            case Country.Britain:
                levelsTotal = LevelOrder.BRITISH_CAMPAIGN_ORDER.length;
                for (int i=0; i<LevelOrder.BRITISH_CAMPAIGN_ORDER.length; i++){
                    if(levelName.contentEquals(LevelOrder.BRITISH_CAMPAIGN_ORDER[i])){
                        levelNum = i;
                    }
                }
                break;
            case Country.France:
                levelsTotal = LevelOrder.FRENCH_CAMPAIGN_ORDER.length;
                for (int i=0; i<LevelOrder.FRENCH_CAMPAIGN_ORDER.length; i++){
                    if(levelName.contentEquals(LevelOrder.FRENCH_CAMPAIGN_ORDER[i])){
                        levelNum = i;
                    }
                }
                break;
            case Country.Prussia:
                levelsTotal = LevelOrder.PRUSSIAN_CAMPAIGN_ORDER.length;
                for (int i=0; i<LevelOrder.PRUSSIAN_CAMPAIGN_ORDER.length; i++){
                    if(levelName.contentEquals(LevelOrder.PRUSSIAN_CAMPAIGN_ORDER[i])){
                        levelNum = i;
                    }
                }
                break;
        }

        // The cast applies to POINTS_MAX before the division, so this is integer division: 8
        // levels give 12500 points per level, and 3 levels give 33333.
        int pointsPerLevel = (int)POINTS_MAX/levelsTotal;

        // The start reflects the levels already completed, and the destination adds one more: with
        // 8 levels and levelNum 2, the start is 640 + 2 * 12500 * 0.004 = 740 and the destination
        // is 790.
        soldiersX = (SOLDIERS_X+((levelNum)*pointsPerLevel*POINT_X_MULTIPLYER));
        soldierDestination =  SOLDIERS_X+((levelNum+1)*pointsPerLevel*POINT_X_MULTIPLYER);

        Game.Log("level="+levelNum);

        if (soldierDestination > 1040f){
            soldierDestination = 1040f;
        }

        timeReachedDest=0f;
        moving = false;
        reachDest = false;
        stateTime = 0f;
    }

    @Override
    public void exit() {}

    @Override
    public void execute(float dt) {
        stateTime += dt;
        animationTime += dt;

        // After START_MOVING_TIME seconds the soldier starts moving once, and animationTime
        // restarts from zero.
        if (stateTime > START_MOVING_TIME){
            if (!reachDest && !moving){
                moving = true;
                animationTime = 0f;
            }
        }

        if (moving){
            // The soldier moves one unit per call, whatever dt is, so a 50-unit gap takes 50
            // calls. Snapping onto the destination lets the equality test below succeed exactly.
            if (soldiersX < soldierDestination){
                soldiersX+=1f;
                    if (soldiersX >= soldierDestination){
                        soldiersX = soldierDestination;
                    }
            }else if(soldiersX > soldierDestination){
                soldiersX-=1f;
                    if (soldiersX <= soldierDestination){
                        soldiersX = soldierDestination;
                    }
            }

            // If the start already equals the destination, neither branch runs, and arrival is
            // recorded on the first moving call.
            if (soldiersX == soldierDestination){
                reachDest = true;
                moving = false;
                timeReachedDest = stateTime;
            }
        }

        // timeReachedDest stays 0 until arrival, so this test can pass early, but it acts only
        // once reachDest is set. After the delay it fades to the campaign end after the last
        // level, or back to the battle state otherwise.
        if (stateTime > timeReachedDest + START_FADING_AFTER_DESTINATION_TIME){
            if (reachDest ){
                if (stateManager.gameState.gameWorld.level.isLastLevel()){
                    stateManager.fadeOut(FadeState.TYPE_FADE, stateManager.endCampaignState);
                }else{
                    stateManager.fadeOut(FadeState.TYPE_FADE, stateManager.gameState);
                }
            }
        }
    }

    public float getSoldiersX() {
        return soldiersX;
    }

    @Override
    public void render(float dt, float interpolation) {
        input.update();
        stage.getStage().act();

        render.render();

        stage.getStage().draw();
    }

    @Override
    public void dispose() {

    }

    @Override
    public void resumeFromMessageBox(int buttonPressed, int messageInfo) {
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void resumeFromFadeIn() {
        Gdx.input.setInputProcessor(inputMultiplexer);
        Gdx.input.setCatchBackKey(true);
    }

    @Override
    public void resize(int width, int height) {
        if(stage != null){
            stage.getStage().getViewport().update(width,height,true);
        }
    }
}
