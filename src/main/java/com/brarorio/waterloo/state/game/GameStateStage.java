/*
 * Builds the scene2d Stage for the in-game HUD on a 1280x720 StretchViewport: a unit-info label
 * with a tap-here label, a terrain-info label and a menu button, after which the stage is passed
 * to gameStateInput for input wiring. Other code fills the labels through setUnitInfoLabel and
 * setTerrainInfoLabel. The latter also records whether the chosen tile is a victory location,
 * which GameStateRender reads through isVictoryLocationSelected to size the parchment behind the
 * text. The PARCHMENT constants are shared with GameStateRender so label positions line up with
 * the panels it draws.
 */
package com.brarorio.waterloo.state.game;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.brarorio.waterloo.Assets;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.entities.VictoryLocation;
import com.brarorio.waterloo.reference.AttackModifier;
import com.brarorio.waterloo.reference.Terrain;

// The Stage for the actual game - here we construct the buttons on the screen
public class GameStateStage {

    GameState gameState;
    Stage stage;
    public Label labelUnitInfo;
    public Label labelUnitInfoTapHere;
    Label labelTerrainInfo;

    public static final float PARCHMENT_W = 320;
    public static final float PARCHMENT_H = 150;
    public static final float PARCHMENT_H_VICTORY = 180;
    public static final float PARCHMENT_Y_TERRAIN_INFO = 555;
    public static final float PARCHMENT_Y_TERRAIN_INFO_VICTORY = 525;
    public static final float PARCHMENT_Y_UNIT_INFO = 15;
    public static final float PARCHMENT_BUFFER = 15;
    public static final float PARCHMENT_W_EXTENDED = 400;
    public static final float PARCHMENT_X_TEXT_BUFFER = 10;
    /**
     * The terrain label starts 10 units above the bottom of its panel (565); the victory variant
     * below starts 20 above (545).
     */
    public static final float LABEL_Y_TERRAIN_INFO = PARCHMENT_Y_TERRAIN_INFO + 10;
    /**
     * 15 + 15 = 30, 15 units above the bottom of the unit panel, which itself sits at y 15.
     */
    public static final float LABEL_Y_UNIT_INFO = 15 + PARCHMENT_BUFFER;
    public static final float LABEL_Y_TERRAIN_INFO_VICTORY = PARCHMENT_Y_TERRAIN_INFO_VICTORY + 20;

    public static final float ZOOM_BUTTONS_W = 100;
    public static final float ZOOM_BUTTONS_H = 100;

    /**
     * Reset and set again on each setTerrainInfoLabel call, so it always describes the last tile
     * shown.
     */
    boolean victoryLocationSelected = false; // used to determine the height of the box for the terrain info

    public static final float BUTTON1_X = 970;
    public static final float BUTTON1_Y = 120;
    public static final float BUTTON2_X = 970;
    public static final float BUTTON2_Y = 10;
    public static final float BUTTONS_W = 300;
    public static final float BUTTONS_H = 100;

    public TextButton menuButton;


    GameStateStage(GameState gameState) {
        this.gameState = gameState;
        // The same 1280x720 space as GameStateRender's HUD camera, so label bounds and parchment
        // bounds use one coordinate system.
        stage = new Stage(new StretchViewport(1280, 720));

        labelUnitInfo = new Label("Unit", Assets.labelStyle);
        // x 25 is 10 units inside the unit parchment, which starts at PARCHMENT_BUFFER 15.
        labelUnitInfo.setBounds(25, LABEL_Y_UNIT_INFO, 320, 150);
        stage.addActor(labelUnitInfo);

        labelUnitInfoTapHere = new Label("点击此处查看更多信息", Assets.labelTinyStyle);
        labelUnitInfoTapHere.setBounds(15,15,320,150);
        labelUnitInfoTapHere.setAlignment(Align.bottom); // bottom
        stage.addActor(labelUnitInfoTapHere);
        // Tapping the hint switches to unit-info mode and makes the currently selected unit the
        // one shown there.
        labelUnitInfoTapHere.addListener(new ClickListener() {
            @Override
            public void clicked(InputEvent event, float x, float y) {
                gameState.changeMode(GameState.MODE_GAME_UNIT_INFO);
                gameState.gameWorld.unitSelectionLogic.setInfoUnit(gameState.gameWorld.unitSelectionLogic.getSelectedUnit());
            }
        });

        labelTerrainInfo = new Label("", Assets.labelStyle);
        labelTerrainInfo.setBounds(25, PARCHMENT_Y_TERRAIN_INFO, 320, 150);
        stage.addActor(labelTerrainInfo);

        // BUTTONS
        menuButton = new TextButton("菜单", Assets.textButtonStyle);
        stage.addActor(menuButton);
        menuButton.setSize(BUTTONS_W, BUTTONS_H);
        // y = 120 + 100 + 390 = 610, so the 300x100 button covers x 970 to 1270 and y 610 to 710,
        // the top-right corner.
        menuButton.setPosition(BUTTON1_X, BUTTON1_Y + BUTTONS_H + 390);

        // INPUT
        gameState.gameStateInput.setupStageInput(this);
    }

    public void resize(int width, int height) {
        // true recentres the stage camera, so the 1280x720 space stays stretched over the whole
        // window.
        stage.getViewport().update(width, height, true);
    }

    public void setUnitInfoLabel(Unit unit) {
        labelUnitInfo.setText(unit.getName() +
                "\n兵力: " + unit.getHp() +
                "\n射程: " + unit.getRange());
        setVisibleUnitInfoLabel(true);
    }

    public void setTerrainInfoLabelVisible(boolean bool) {
        labelTerrainInfo.setVisible(bool);
    }

    /**
     * Picks a terrain name and fire-defence modifier by terrain type, with unknown types falling
     * back to open ground and 0. A matching victory location then replaces the name with its name
     * and points. Last it adds the movement cost and the defence percentage.
     */
    public void setTerrainInfoLabel(int xTile, int yTile) {
        setTerrainInfoLabelVisible(true);

        String stringTerrainInfo;
        float terrainDefenceModifier;

        switch(gameState.gameWorld.tileHelper.getTerrainAtTile(xTile, yTile)) {
            case Terrain.TREES:
                stringTerrainInfo = "森林";
                terrainDefenceModifier = AttackModifier.TREES_FIRE_DEFENCE;
                break;
            case Terrain.STREAM:
                stringTerrainInfo = "溪地";
                terrainDefenceModifier = AttackModifier.STREAM_FIRE_DEFENCE;
                break;
            case Terrain.GRASS:
                stringTerrainInfo = "空地";
                terrainDefenceModifier = AttackModifier.GRASS_FIRE_DEFENCE;
                break;
            case Terrain.VILLAGE:
                stringTerrainInfo = "村庄";
                terrainDefenceModifier = AttackModifier.VILLAGE_FIRE_DEFENCE;
                break;
            case Terrain.BRIDGE:
                stringTerrainInfo = "桥梁";
                terrainDefenceModifier = AttackModifier.BRIDGE_FIRE_DEFENCE;
                break;
            case Terrain.FARMHOUSE:
                stringTerrainInfo = "农舍";
                terrainDefenceModifier = AttackModifier.FARMHOUSE_FIRE_DEFENCE;
                break;
            case Terrain.RIVER:
                stringTerrainInfo = "河流";
                terrainDefenceModifier = AttackModifier.RIVER_FIRE_DEFENCE;
                break;
            default:
                stringTerrainInfo = "空地";
                terrainDefenceModifier = 0f;
                break;
        }

        // Cleared before the search so a previous victory tile does not leave the flag set or the
        // label raised.
        victoryLocationSelected = false;
        labelTerrainInfo.setY(LABEL_Y_TERRAIN_INFO); // return to the original height
        // if this is a victory location - write out how many points
        for(int i = 0; i < gameState.gameWorld.level.getVictoryLocations().size(); i++) {
            VictoryLocation vl = gameState.gameWorld.level.getVictoryLocations().get(i);
            Vector2 vlPos = vl.getPos();
            if(xTile == vlPos.x && yTile == vlPos.y) {
                // this is the victory location
                stringTerrainInfo = vl.getName() + "\n(" + vl.getPoints() + " Points)";
                victoryLocationSelected = true;
                labelTerrainInfo.setY(LABEL_Y_TERRAIN_INFO_VICTORY);
            }
        }

        // Any cost whose text contains "99", e.g. 99 or 199, is shown as IMPASSABLE.
        String stringMpUsage = "" + gameState.gameWorld.tileHelper.getMPAtTile(xTile, yTile, null);
        if(stringMpUsage.contains("99")) {
            stringMpUsage = "IMPASSABLE";
        }
        String stringTerrainDefence = "防御: ";
        if(terrainDefenceModifier < 0) {
            stringTerrainDefence += "- ";
        }
        // Truncates toward zero and drops the sign, which was written as "- " above, e.g. -0.25
        // gives "防御: - 25%" and 0.25 gives "防御: 25%".
        stringTerrainDefence += (Math.abs((int)(terrainDefenceModifier*100f))) + "%";
        labelTerrainInfo.setText(stringTerrainInfo + "\n移动: " + stringMpUsage + "\n" + stringTerrainDefence);
        setVisibleTerrainInfoLabel(true);
    }

    public void setVisibleTerrainInfoLabel(boolean bool) {
        labelTerrainInfo.setVisible(bool);
    }

    public void setVisibleUnitInfoLabel(boolean bool) {
        labelUnitInfo.setVisible(bool);
        labelUnitInfoTapHere.setVisible(bool);
    }

    /**
     * Writes into the menu stage's labels, so gameState.gameStateStageMenu must already exist.
     */
    public void setTeamLabelText(String text) {
        gameState.gameStateStageMenu.teamLabel.setText(text);
    }

    public void setTurnLabelText(String text) {
        gameState.gameStateStageMenu.turnLabel.setText(text);
    }

    public boolean isVictoryLocationSelected() {
        return victoryLocationSelected;
    }

    public Stage getStage() {
        return stage;
    }
}
