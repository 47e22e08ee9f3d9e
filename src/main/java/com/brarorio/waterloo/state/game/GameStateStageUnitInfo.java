/*
 * Builds a scene2d Stage that shows one unit's statistics centred on a 1280x720 virtual screen.
 * setUnitInfoLabel reads the unit's getters and multiplies each fractional stat by 100.
 * statDescription then turns that percentage into a word rating. The method adds lines for what
 * the unit's main type is strong and weak against, then recentres the label from its new preferred
 * width. A full-screen empty label on top of the Stage collects any touch and sends the game back
 * to its previous mode. setForcastLabelText reuses the same label for any other text.
 */
package com.brarorio.waterloo.state.game;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.brarorio.waterloo.Assets;
import com.brarorio.waterloo.entities.Unit;

public class GameStateStageUnitInfo {
    public static final float PARCHMENT_W = 520;
    public static final float PARCHMENT_H = 570;
    /**
     * Centres the 520-wide parchment horizontally: 640 - 260 = 380.
     */
    public static final float PARCHMENT_X = 1280*0.5f - PARCHMENT_W*0.5f;
    public static final float PARCHMENT_Y = 75;

    GameState gameState;
    Stage stage;
    Label labelStats;
    Label labelStrengthWeak;
    Label backGroundInputCollector;
    TextButton doneButton;

    GameStateStageUnitInfo(final GameState gameState) {
        this.gameState = gameState;

        stage = new Stage(new StretchViewport(1280, 720));

        labelStats = new Label("单位信息\nhi", Assets.labelStyle);
        labelStats.setPosition(1280 * 0.5f,720 * 0.5f);
        stage.addActor(labelStats);

        labelStrengthWeak = new Label("单位信息\nhi", Assets.labelStyle);
        labelStrengthWeak.setPosition( 1280 * 0.5f,720 * 0.5f);

        //full-screen empty label: any touch on this screen returns to the previous mode
        backGroundInputCollector = new Label("", Assets.labelStyle);
        backGroundInputCollector.setPosition(0,0);
        backGroundInputCollector.setSize(1280, 720);
        // This label is added after labelStats, so it is drawn above it and is hit-tested first.
        // It covers the whole 1280x720 area, so a click anywhere lands here.
        stage.addActor(backGroundInputCollector);

        backGroundInputCollector.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gameState.changeModePrevious();
            }
        });

        doneButton = new TextButton("完成", Assets.textButtonStyle);
        doneButton.setSize(300,100);
        // Centres the 300-wide button horizontally: 640 - 150 = 490.
        doneButton.setPosition(1280 * 0.5f - doneButton.getWidth()/2, 125);
        doneButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y){
                Assets.playSound(Assets.clickSound);
                gameState.changeMode(GameState.MODE_GAME_NONE);
            }
        });
    }

    public void setUnitInfoLabel(Unit unit){
        String strengh = "擅长对阵 ";
        String weak = "不擅长对阵 ";
        // There is no default case. A main type other than these three leaves both lines with only
        // their prefix.
        switch(unit.getMainType()){
            case Unit.MAIN_TYPE_INFANTRY:
                strengh = strengh + "骑兵";
                weak = weak + "炮兵";
                break;
            case Unit.MAIN_TYPE_CAVALRY:
                strengh = strengh + "混乱中的单位 & 炮兵";
                weak = weak + "有序的 步兵";
                break;
            case Unit.MAIN_TYPE_ARTILLERY:
                strengh = strengh + "步兵";
                weak = weak + "骑兵";
                break;
        }

        String accuracy;
        // Cavalry shows "N/A" for ranged combat instead of a rating from its accuracy.
        if(unit.getMainType() == Unit.MAIN_TYPE_CAVALRY){
            accuracy = "N/A";
        }
        else {
            // Example: an accuracy of 0.72 rounds to 72, which statDescription rates "棒呆了！".
            accuracy =  statDescription(Math.round(unit.getAccuracy() * 100));
        }

        String closeRange = statDescription(Math.round(unit.getCloseCombat() * 100));
        String morale = statDescription(Math.round(unit.getMorale() * 100));

        labelStats.setText(
                unit.getName() + "\n\n" +
                        "兵力................." + unit.getHp() + "\n"
                        + "移动..............." + unit.getStartMp() + "\n"
                        + "射程..............." + unit.getRange() + "\n"
                        + "远距作战..." + accuracy + "\n"
                        + "近距作战..." + closeRange + "\n"
                        + "士气..........." + morale + "\n"
                        + "武器........." + unit.getWeaponString()
                        + "\n\n" + strengh+"\n"+weak);

        // Recentring has to come after setText, because getPrefWidth reflects the new text. The
        // vertical position stays at 330.
        labelStats.setPosition( 1280 * 0.5f - labelStats.getPrefWidth()/2, 330);
    }

    /**
     * Each check is stricter than the one before it, and a later match overwrites the earlier one,
     * so the lowest band that applies wins. Above 75 gives "完美！", 71 to 75 gives "棒呆了！", 61 to 70
     * "很强", 50 to 60 "普通", and below 50 "很弱". Exactly 50 still counts as "普通" because the last
     * test uses a strict comparison.
     */
    String statDescription (int stat){
        String description = "完美！";
        if(stat <= 80){
            description = "完美！";
        }
        if(stat <= 75){
            description = "棒呆了！";
        }
        if(stat <= 70){
            description = "很强";
        }
        if(stat <= 60){
            description = "普通";
        }
        if(stat < 50){
            description = "很弱";
        }

        return description;
    }

    public void setForcastLabelText(String text){
        // This replaces the stats text. The next setUnitInfoLabel call rebuilds it.
        labelStats.setText(text);
    }

    public Stage getStage(){
        return this.stage;
    }
}
