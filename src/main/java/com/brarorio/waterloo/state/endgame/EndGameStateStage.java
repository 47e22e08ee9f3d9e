/*
 * Builds the results overlay from the state manager's end-of-battle stats: a centred result title,
 * one casualty column per team, a points summary for the first team, and a continue button. Column
 * x positions depend on whether two or three teams fought. Every label is placed top-down beneath
 * the title using preferred heights. Construction also saves the campaign, and it fixes the
 * button's action according to whether the player's country won.
 */
package com.brarorio.waterloo.state.endgame;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.brarorio.waterloo.Assets;
import com.brarorio.waterloo.Settings;
import com.brarorio.waterloo.SettingsCampaignSave;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.reference.Country;
import com.brarorio.waterloo.state.fade.FadeState;

public class EndGameStateStage {
    TextureAtlas buttonAtlas;
    Stage stage;
    Label label;
    Label labelStats0;
    Label labelStats1;
    Label labelStats2;
    Label labelPoints;
    TextButton playButton;
    /**
     * Chosen once in the constructor: true sends the button to the progress state, and false
     * retries the battle.
     */
    boolean nextLevelOnButtonPress = true;

    static final float STATS_LABEL_Y = 185f;

    EndGameState endGameState;

    EndGameStateStage(EndGameState endGameState){
        this.endGameState = endGameState;

        stage = new Stage(new StretchViewport(1280f,720f));

        // The title holds the result text and then a casualty report heading; its top edge sits at
        // the top of the stage, centred on x 640.
        label = new Label(endGameState.stateManager.endBattleStats.getResultText()+"\n\n伤亡报告\n ",Assets.labelStyle);
        label.setPosition(640f - label.getPrefWidth()/2f,720f-label.getPrefHeight());
        label.setAlignment(Align.center);
        stage.addActor(label);

        // Copies the team ids. team[0] and team[1] are read without a check, so at least two teams
        // are required; team[2] is read only when a third team exists.
        final int [] team = new int[endGameState.stateManager.endBattleStats.getTeams().length];
        for(int i=0; i<team.length; i++){
            team[i] = endGameState.stateManager.endBattleStats.getTeams()[i];
        }

        labelStats0 = new Label(Country.CountryNameString[team[0]]+
                "\n步兵: "+endGameState.stateManager.endBattleStats.getCasulties(team[0],Unit.MAIN_TYPE_INFANTRY)+
                "\n骑兵: "+endGameState.stateManager.endBattleStats.getCasulties(team[0],Unit.MAIN_TYPE_CAVALRY)+
                "\n炮兵: "+endGameState.stateManager.endBattleStats.getCasulties(team[0],Unit.MAIN_TYPE_ARTILLERY)+
                "\n总计: "+endGameState.stateManager.endBattleStats.getCasulties(team[0]),Assets.labelStyle);

        stage.addActor(labelStats0);

        labelStats1 = new Label(Country.CountryNameString[team[1]]+
                "\n步兵："+endGameState.stateManager.endBattleStats.getCasulties(team[1],Unit.MAIN_TYPE_INFANTRY)+
                "\n骑兵: "+endGameState.stateManager.endBattleStats.getCasulties(team[1],Unit.MAIN_TYPE_CAVALRY)+
                "\n炮兵: "+endGameState.stateManager.endBattleStats.getCasulties(team[1],Unit.MAIN_TYPE_ARTILLERY)+
                "\n总计："+endGameState.stateManager.endBattleStats.getCasulties(team[1]),Assets.labelStyle);
        stage.addActor(labelStats1);

        if (team.length > 2){
            labelStats2 = new Label(Country.CountryNameString[team[2]]+
                    "\n步兵："+endGameState.stateManager.endBattleStats.getCasulties(team[2],Unit.MAIN_TYPE_INFANTRY)+
                    "\n骑兵: "+endGameState.stateManager.endBattleStats.getCasulties(team[2],Unit.MAIN_TYPE_CAVALRY)+
                    "\n炮兵："+endGameState.stateManager.endBattleStats.getCasulties(team[2],Unit.MAIN_TYPE_ARTILLERY)+
                    "\n总计："+endGameState.stateManager.endBattleStats.getCasulties(team[2]),Assets.labelStyle);
            stage.addActor(labelStats2);
        }


        final float x0_2players = 390f;
        final float x1_2players = 740f;
        final float x0_3players = 300f;
        // The middle of three columns is centred on x 640, using half the width of its infantry
        // line as measured in the small font.
        final float x1_3players = 640f - new GlyphLayout(Assets.fontSmall, "步兵："+endGameState.stateManager.endBattleStats.getCasulties(team[1],Unit.MAIN_TYPE_INFANTRY)).width/2f;
        final float x2_3players = 820f;
        float x0, x1, x2;

        x2 = x1_2players; //stops compile error
        // With two teams the columns sit at x 390 and 740; otherwise they sit at x 300, centred,
        // and 820.
        if (endGameState.stateManager.endBattleStats.getTeams().length == 2){
            x0 = x0_2players;
            x1 = x1_2players;
        }else{
            x0 = x0_3players;
            x1 = x1_3players;
            x2 = x2_3players;
        }

        // The top of each column lines up with the bottom of the title: y is 720 minus the title
        // height minus the column's own height.
        labelStats0.setPosition(x0,720f-label.getPrefHeight()- labelStats0.getPrefHeight());
        labelStats1.setPosition(x1,720f-label.getPrefHeight()- labelStats1.getPrefHeight());
        if (team.length > 2){
            labelStats2.setPosition(x2,720f-label.getPrefHeight()- labelStats2.getPrefHeight());
        }

        // Points are reported for team[0] only. The leading blank lines add a gap, and the label
        // sits below the title and the height of the second column.
        labelPoints = new Label("\n\n造成伤亡计分："+endGameState.stateManager.endBattleStats.getVictoryCasualtyPoints(team[0])
                +"\n胜利地点计分: "+endGameState.stateManager.endBattleStats.getVictoryLocationPoints(team[0])
                +"\n总分"+endGameState.stateManager.endBattleStats.getVictoryPointsTotal(team[0]),Assets.labelStyle);
        labelPoints.setPosition(640f - labelPoints.getPrefWidth()/2f,720f-labelPoints.getPrefHeight()- label.getPrefHeight()- labelStats1.getPrefHeight());
        labelPoints.setAlignment(Align.center);
        stage.addActor(labelPoints);

        playButton = new TextButton("",Assets.textButtonStyle);

        // This save runs during construction, so it happens each time the end-game state is
        // entered.
        SettingsCampaignSave.saveCampaign(false);

        if(endGameState.stateManager.endBattleStats.getWinningCountry() == Settings.playerCurrentCountry){
            nextLevelOnButtonPress = true;
            playButton.setText("下一场战斗");
        }else{
            nextLevelOnButtonPress = false;
            playButton.setText("重试");
        }

        playButton.setSize(300,100);
        playButton.setPosition(640f - playButton.getWidth()/2f,20);

        stage.addActor(playButton);

        playButton.addListener(new ClickListener(){
            @Override
            public void clicked(InputEvent event, float x, float y) {
                Assets.playSound(Assets.clickSound);
                // After a win this fades out to the progress screen; after a loss it fades back
                // into the battle state for a retry.
                if (nextLevelOnButtonPress){
                    endGameState.stateManager.fadeOut(FadeState.TYPE_FADE, endGameState.stateManager.progressState);
                }else{

                    endGameState.stateManager.fadeOut(FadeState.TYPE_FADE, endGameState.stateManager.gameState);
                }
            }
        });
    }

    public Stage getStage() {
        return stage;
    }
}
