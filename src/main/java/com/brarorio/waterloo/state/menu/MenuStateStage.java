/*
 * Builds the main-menu screen as a scene2d Stage in a 1280 by 720 virtual space and moves it
 * between four screens: start, campaign choice, new-or-continue, and credits. The constructor
 * creates eight tables and fills them with buttons and labels. Each click handler either calls
 * changeMode, which shows and hides tables for the chosen screen, or hands off to the owning
 * MenuState's state manager for fades and message boxes. Picking a flag sets the shared
 * Settings.playerCurrentCountry and loads that country's campaign through SettingsCampaignSave;
 * the new-or-continue screen is then built for that country. A hidden debug table holds buttons
 * that reset a campaign, jump to a fixed level and fade straight into the game.
 */
package com.brarorio.waterloo.state.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.brarorio.waterloo.Assets;
import com.brarorio.waterloo.Settings;
import com.brarorio.waterloo.SettingsCampaignSave;
import com.brarorio.waterloo.levels.LevelOrder;
import com.brarorio.waterloo.reference.Country;
import com.brarorio.waterloo.state.fade.FadeState;
import com.brarorio.waterloo.state.message.MessageState;

/**
 * Owns the Stage and every actor on it, and reaches back into MenuState for its stateManager and
 * its continue flag. The current screen is kept in mode and changed only through changeMode, so
 * the back button always knows which screen it is leaving.
 */
public class MenuStateStage {

    //Labels
    public static final float CREDIT_LABEL_X = 340;
    /**
     * With CREDIT_LABEL_X, places the credit box at 340, which centres its 600 width on the
     * 1280-wide stage (340 + 300 = 640).
     */
    public static final float CREDIT_LABEL_Y = 60;
    public static final float CREDIT_LABEL_W = 600;
    public static final float CREDIT_LABEL_H = 600;

    /**
     * The play, new game and continue buttons share this x and width, so 490 + 150 = 640 puts them
     * on the screen centre. BUTTONS_Y_BUFFER is the gap between the new game and continue buttons.
     */
    public static final float BUTTONS_X = 490;
    public static final float BUTTONS_Y = 320;
    public static final float BUTTONS_Y_BUFFER = 10;
    public static final float BUTTONS_W = 300;
    public static final float BUTTONS_H = 100;

    /**
     * The flag row is anchored on the French flag at x 540, whose 200-wide button is centred at
     * 640. Britain goes at 540 - 10 - 200 = 330 and Prussia at 540 + 10 + 200 = 750, all at y 310.
     */
    public static final float BUTTONS_FLAG_X = 540;
    public static final float BUTTONS_FLAG_Y = 310;
    public static final float BUTTONS_FLAG_X_BUFFER = 10;
    public static final float BUTTONS_FLAG_W = 200;
    public static final float BUTTONS_FLAG_H = 100;

    /**
     * Used by setupCountryInfo. The box buffer is the gap between the button column and the
     * parchment, and also between the parchment and the screen edge. The text buffer insets the
     * label inside the parchment.
     */
    public static final float COUNTRY_INFO_BOX_BUFFER = 80;
    public static final float COUNTRY_INFO_BOX_HEIGHT = 265;
    public static final float COUNTRY_INFO_TEXT_BUFFER = 10;

    /**
     * Social icons are 64 square and kept 15 from the top and right edges and from each other.
     */
    public static final int SOCIAL_BUFFER = 15;
    public static final int SOCIAL_ICON_SIZE = 64;

    public static final String TWITTER_LINK = "https://twitter.com/examplestudio";
    public static final String WEB_LINK = "http://studio.example/news/";
    public static final String CREDIT_LABEL_STRING = "Resources I have borrowed in the making of this game (to whom I am most grateful) include...\n\nThe Girl I Left Behind Me, California Consolidated Drum Band, youtube.com/user/DrumArchive01 (creative commons attribution license)\n\nInfantry March Sound, freesound.org/people/fieldsound_a/ (creative commons attribution license)\n\nCavalry Sound, freesound.org/people/fieldsound_b/ (creative commons attribution license)";
    public static final String BRITISH_INFO_STRING = "*The British fight best at long range\n*They field strong British and German units with poor quality Dutch";
    public static final String FRENCH_INFO_STRING = "*Can fight well in close or long range combat\n*France fields mostly above average units with a strong Imperial Guard";
    public static final String PRUSSIAN_INFO_STRING = "*Prussians fight best in close combat\n*They field mostly average Reservists and poor Landwehr with decent regulars and riflemen";
    public static final String COUNTRY_TITLE_STRING = "Select Campaign";

    /**
     * Screen identifiers stored in mode. Both changeMode and the back button switch on them, so a
     * new screen needs a case in each.
     */
    public static final int MODE_START = 0;
    public static final int MODE_COUNTRY = 1;
    public static final int MODE_LOAD_SAVE = 2;
    public static final int MODE_CREDITS = 3;

    /**
     * One stage for the whole menu. Every table is a direct child, so tables added later draw
     * above earlier ones.
     */
    Stage stage;

    MenuState menuState;

    /**
     * Written only by changeMode and read by the back button to pick the previous screen.
     */
    int mode = MODE_START;
    String countryInfoString = "";

    /**
     * Public flag that the credits button raises when the credits screen opens.
     */
    public boolean creditsActive = false;

    /**
     * One table per group of controls. changeMode toggles six of them, tableDebug keeps its own
     * visibility, and tableSocialNetwork is never hidden by this class.
     */
    Table tablePlayButton, tableLoadSave, tableChooseCountry, tableDebug, tableCreditsButton, tableCreditsLabel, tableBack, tableSocialNetwork;

    TextButton soundButton, playTestButton1, playTestButton2, playTestButton3, playTestButton4, playTestButtonTest;
    TextButton playTestButtonFrench1, playTestButtonFrench2, playTestButtonFrench3, playTestButtonFrench4, playTestButtonFrench5, playTestButtonFrench6, playTestButtonFrenchTEST, playTestButton0;
    TextButton playTestButtonPrussia1, playTestButtonPrussia2, playTestButtonPrussia3, playTestButtonPrussia4;
    TextButton debugOffButton;

    /**
     * Flag buttons on the campaign choice screen. Each click sets the player's country and loads
     * that country's campaign.
     */
    ImageButton franceButton, britainButton, prussiaButton;

    /**
     * At first these hold the title parchment and its shadow from the constructor. Each visit to
     * the new-or-continue screen reassigns them to the country panel built by setupCountryInfo.
     */
    Image countryInfoImage, countryInfoImageShadow;

    Label saveHelp;

    TextButton playButton, backButton, creditsButton, twitterButton, webButton;

    Label debugLabel, creditsLabel, countryInfoLabel;

    /**
     * Flag picture and its shadow shown left of the new-or-continue buttons, rebuilt on each
     * visit.
     */
    Image loadGameFlagImage, loadGameFlagImageShadow;

    /**
     * The flag clicks enable or disable loadBattleSaveButton according to whether the chosen
     * country has a save.
     */
    public TextButton newGameButton, loadBattleSaveButton;

    /**
     * Actors are built in a fixed order because later positions are computed from earlier actors.
     * For example, the title is placed from franceButton and the continue button from
     * newGameButton.
     */
    MenuStateStage(MenuState menuState) {
        this.menuState = menuState;
        // StretchViewport maps the fixed 1280 by 720 world onto any window by stretching, so every
        // coordinate below is in that virtual space whatever the real screen size.
        stage = new Stage(new StretchViewport(1280, 720));

        tablePlayButton = new Table(Assets.skin);
        tableLoadSave = new Table(Assets.skin);
        tableChooseCountry = new Table(Assets.skin);
        tableDebug = new Table(Assets.skin);
        tableCreditsButton = new Table(Assets.skin);
        tableCreditsLabel = new Table(Assets.skin);
        tableBack = new Table(Assets.skin);
        tableSocialNetwork = new Table(Assets.skin);

        // Adding order sets drawing order: the social table draws over all others and the play
        // table under them.
        stage.addActor(tablePlayButton);
        stage.addActor(tableLoadSave);
        stage.addActor(tableChooseCountry);
        stage.addActor(tableDebug);
        stage.addActor(tableCreditsButton);
        stage.addActor(tableCreditsLabel);
        stage.addActor(tableBack);
        stage.addActor(tableSocialNetwork);

        // This call works before any button exists because the start case only toggles tables. A
        // load-save call here would fail, since setupCountryInfo reads newGameButton, which is
        // still null at this point.
        changeMode(MODE_START);
        // Debug buttons start hidden. changeMode never touches this table, so its visibility
        // changes only through direct setVisible calls such as the one in the debugOff handler.
        tableDebug.setVisible(false);

        // The sound toggle sits on the right edge: 1080 + 200 = 1280.
        soundButton = new TextButton("sound", Assets.textButtonStyle);
        soundButton.setSize(200, 100);
        soundButton.setPosition(1080, 420);
        tableDebug.addActor(soundButton);
        soundButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Click sound
                Assets.playSound(Assets.clickSound);
                // The click sound is requested before Settings.soundEnabled flips. Menu music is
                // then stopped or restarted to match the new value.
                if (Settings.soundEnabled) {
                    Assets.stopMusic(Assets.menuMusic);
                    Settings.soundEnabled = false;
                } else {
                    Settings.soundEnabled = true;
                    Assets.playMusic(Assets.menuMusic, false);
                }
            }
        });
        
        // Add button 1
        playTestButton1 = new TextButton("英国1", Assets.textButtonStyle);
        // The debug level buttons form three columns of 100-high buttons stepping down from y 620:
        // British at x 0, French at x 200 and Prussian at x 400. Each row's position matches the
        // campaign-order index its button loads.
        playTestButton1.setSize(200, 100);
        playTestButton1.setPosition(0, 620);
        tableDebug.addActor(playTestButton1);
        playTestButton1.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Click sound
                Assets.playSound(Assets.clickSound);
                
                // Set country choice
                Settings.playerCurrentCountry = Country.Britain;          // Britain
                
                // The reset runs first so that the level name and save written below belong to a
                // fresh British campaign. Assigning levelName afterwards replaces any value the
                // reset left in it.
                SettingsCampaignSave.newGameReset(Settings.playerCurrentCountry);
          
            // Go immediately to battle
                SettingsCampaignSave.levelName = LevelOrder.BRITISH_CAMPAIGN_ORDER[0];

                // The campaign is saved before fadeOut is asked to move on, so the reset and the
                // level choice are stored before the switch to the game starts.
                SettingsCampaignSave.saveCampaign(false);
                // fadeOut receives the fade type and the target state. The menu does not change
                // its own screen here.
                menuState.stateManager.fadeOut(FadeState.TYPE_FADE, menuState.stateManager.gameState);
            }
        });

        // Add button 2
        playTestButton2 = new TextButton("英国2", Assets.textButtonStyle);
        playTestButton2.setSize(200, 100);
        playTestButton2.setPosition(0, 520);
        tableDebug.addActor(playTestButton2);
        playTestButton2.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Click sound
                Assets.playSound(Assets.clickSound);
                
                // Set country choice
                Settings.playerCurrentCountry = Country.Britain;          // Britain
                // Same sequence as button 1 but with index 1. Buttons 1 to 4 read indices 0 to 3,
                // so BRITISH_CAMPAIGN_ORDER needs at least four entries.
                SettingsCampaignSave.newGameReset(Settings.playerCurrentCountry);
          
            // Go immediately to battle
                SettingsCampaignSave.levelName = LevelOrder.BRITISH_CAMPAIGN_ORDER[1];

                SettingsCampaignSave.saveCampaign(false);
                menuState.stateManager.fadeOut(FadeState.TYPE_FADE, menuState.stateManager.gameState);
            }
        });

        // Add button 3
        playTestButton3 = new TextButton("英国3", Assets.textButtonStyle);
        playTestButton3.setSize(200, 100);
        playTestButton3.setPosition(0, 420);
        tableDebug.addActor(playTestButton3);
        playTestButton3.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Click sound
                Assets.playSound(Assets.clickSound);
                
                // Set country choice
                Settings.playerCurrentCountry = Country.Britain;          // Britain
                SettingsCampaignSave.newGameReset(Settings.playerCurrentCountry);
          
            // Go immediately to battle
                SettingsCampaignSave.levelName = LevelOrder.BRITISH_CAMPAIGN_ORDER[2];

                SettingsCampaignSave.saveCampaign(false);
                menuState.stateManager.fadeOut(FadeState.TYPE_FADE, menuState.stateManager.gameState);
            }
        });

        // Add button 4
        playTestButton4 = new TextButton("英国4", Assets.textButtonStyle);
        playTestButton4.setSize(200, 100);
        playTestButton4.setPosition(0, 320);
        tableDebug.addActor(playTestButton4);
        playTestButton4.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Click sound
                Assets.playSound(Assets.clickSound);
                
                // Set country choice
                Settings.playerCurrentCountry = Country.Britain;          // Britain
                SettingsCampaignSave.newGameReset(Settings.playerCurrentCountry);
          
            // Go immediately to battle
                SettingsCampaignSave.levelName = LevelOrder.BRITISH_CAMPAIGN_ORDER[3];

                SettingsCampaignSave.saveCampaign(false);
                menuState.stateManager.fadeOut(FadeState.TYPE_FADE, menuState.stateManager.gameState);

            }
        });

        // Add button test
        playTestButtonTest = new TextButton("关卡测试", Assets.textButtonStyle);
        playTestButtonTest.setSize(200, 100);
        playTestButtonTest.setPosition(0, 220);
        tableDebug.addActor(playTestButtonTest);
        playTestButtonTest.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Click sound
                Assets.playSound(Assets.clickSound);
                
                // Set country choice
                Settings.playerCurrentCountry = Country.Britain;          // Britain
                // Uses the literal level name "test" rather than a campaign-order entry, with
                // Britain as the country.
                SettingsCampaignSave.newGameReset(Settings.playerCurrentCountry);
          
            // Go immediately to battle
                SettingsCampaignSave.levelName = "test";

                SettingsCampaignSave.saveCampaign(false);
                menuState.stateManager.fadeOut(FadeState.TYPE_FADE, menuState.stateManager.gameState);

            }
        });


        // Add button 1
        playTestButtonFrench1 = new TextButton("法国1", Assets.textButtonStyle);
        playTestButtonFrench1.setSize(200, 100);
        playTestButtonFrench1.setPosition(200, 620);
        tableDebug.addActor(playTestButtonFrench1);
        playTestButtonFrench1.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Click sound
                Assets.playSound(Assets.clickSound);
                
                // Set country choice
                Settings.playerCurrentCountry = Country.France;          // France
                // The French column reads indices 0 to 5 of FRENCH_CAMPAIGN_ORDER across six
                // buttons, so that array needs at least six entries.
                SettingsCampaignSave.newGameReset(Settings.playerCurrentCountry);
          
            // Go immediately to battle
                SettingsCampaignSave.levelName = LevelOrder.FRENCH_CAMPAIGN_ORDER[0];

                SettingsCampaignSave.saveCampaign(false);
                menuState.stateManager.fadeOut(FadeState.TYPE_FADE, menuState.stateManager.gameState);
            }
        });

        // Add button 2
        playTestButtonFrench2 = new TextButton("法国2", Assets.textButtonStyle);
        playTestButtonFrench2.setSize(200, 100);
        playTestButtonFrench2.setPosition(200, 520);
        tableDebug.addActor(playTestButtonFrench2);
        playTestButtonFrench2.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Click sound
                Assets.playSound(Assets.clickSound);
                
                // Set country choice
                Settings.playerCurrentCountry = Country.France;          // France
                SettingsCampaignSave.newGameReset(Settings.playerCurrentCountry);
          
            // Go immediately to battle
                SettingsCampaignSave.levelName = LevelOrder.FRENCH_CAMPAIGN_ORDER[1];

                SettingsCampaignSave.saveCampaign(false);
                menuState.stateManager.fadeOut(FadeState.TYPE_FADE, menuState.stateManager.gameState);
            }
        });

        // Add button 3
        playTestButtonFrench3 = new TextButton("法国3", Assets.textButtonStyle);
        playTestButtonFrench3.setSize(200, 100);
        playTestButtonFrench3.setPosition(200, 420);
        tableDebug.addActor(playTestButtonFrench3);
        playTestButtonFrench3.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Click sound
                Assets.playSound(Assets.clickSound);
                
                // Set country choice
                Settings.playerCurrentCountry = Country.France;          // France
                SettingsCampaignSave.newGameReset(Settings.playerCurrentCountry);
          
            // Go immediately to battle
                SettingsCampaignSave.levelName = LevelOrder.FRENCH_CAMPAIGN_ORDER[2];

                SettingsCampaignSave.saveCampaign(false);
                menuState.stateManager.fadeOut(FadeState.TYPE_FADE, menuState.stateManager.gameState);
            }
        });

        // Add button 4
        playTestButtonFrench4 = new TextButton("法国4", Assets.textButtonStyle);
        playTestButtonFrench4.setSize(200, 100);
        playTestButtonFrench4.setPosition(200, 320);
        tableDebug.addActor(playTestButtonFrench4);
        playTestButtonFrench4.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Click sound
                Assets.playSound(Assets.clickSound);
                
                // Set country choice
                Settings.playerCurrentCountry = Country.France;          // France
                SettingsCampaignSave.newGameReset(Settings.playerCurrentCountry);
          
            // Go immediately to battle
                SettingsCampaignSave.levelName = LevelOrder.FRENCH_CAMPAIGN_ORDER[3];

                SettingsCampaignSave.saveCampaign(false);
                menuState.stateManager.fadeOut(FadeState.TYPE_FADE, menuState.stateManager.gameState);
            }
        });
        
        // Add button 5
        playTestButtonFrench5 = new TextButton("法国5", Assets.textButtonStyle);
        playTestButtonFrench5.setSize(200, 100);
        playTestButtonFrench5.setPosition(200, 220);
        tableDebug.addActor(playTestButtonFrench5);
        playTestButtonFrench5.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Click sound
                Assets.playSound(Assets.clickSound);
                
                // Set country choice
                Settings.playerCurrentCountry = Country.France;          // France
                SettingsCampaignSave.newGameReset(Settings.playerCurrentCountry);
          
            // Go immediately to battle
                SettingsCampaignSave.levelName = LevelOrder.FRENCH_CAMPAIGN_ORDER[4];

                SettingsCampaignSave.saveCampaign(false);
                menuState.stateManager.fadeOut(FadeState.TYPE_FADE, menuState.stateManager.gameState);
            }
        });

        // Add button 6
        playTestButtonFrench6 = new TextButton("法国6", Assets.textButtonStyle);
        playTestButtonFrench6.setSize(200, 100);
        playTestButtonFrench6.setPosition(200, 120);
        tableDebug.addActor(playTestButtonFrench6);
        playTestButtonFrench6.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Click sound
                Assets.playSound(Assets.clickSound);
                
                // Set country choice
                Settings.playerCurrentCountry = Country.France;          // France
                SettingsCampaignSave.newGameReset(Settings.playerCurrentCountry);
          
            // Go immediately to battle
                SettingsCampaignSave.levelName = LevelOrder.FRENCH_CAMPAIGN_ORDER[5];

                SettingsCampaignSave.saveCampaign(false);
                menuState.stateManager.fadeOut(FadeState.TYPE_FADE, menuState.stateManager.gameState);
            }
        });

        // Add button 7
        playTestButtonFrenchTEST = new TextButton("法国（测试）", Assets.textButtonStyle);
        playTestButtonFrenchTEST.setSize(200, 100);
        // At y 20 this is the lowest button in the French column.
        playTestButtonFrenchTEST.setPosition(200, 20);
        tableDebug.addActor(playTestButtonFrenchTEST);
        playTestButtonFrenchTEST.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Click sound
                Assets.playSound(Assets.clickSound);
                
                // Set country choice
                Settings.playerCurrentCountry = Country.France;          // France
                // Same as the British test button, but the fresh campaign is French.
                SettingsCampaignSave.newGameReset(Settings.playerCurrentCountry);
          
            // Go immediately to battle
                SettingsCampaignSave.levelName = "test";

                SettingsCampaignSave.saveCampaign(false);
                menuState.stateManager.fadeOut(FadeState.TYPE_FADE, menuState.stateManager.gameState);
            }
        });

        // Add button 8
        playTestButtonPrussia1 = new TextButton("普鲁士1", Assets.textButtonStyle);
        playTestButtonPrussia1.setSize(200, 100);
        playTestButtonPrussia1.setPosition(400, 620);
        tableDebug.addActor(playTestButtonPrussia1);
        playTestButtonPrussia1.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Click sound
                Assets.playSound(Assets.clickSound);
                
                // Set country choice
                Settings.playerCurrentCountry = Country.Prussia;          // Prussia
                // The Prussian column reads indices 0 to 3 of PRUSSIAN_CAMPAIGN_ORDER. These
                // buttons do not apply the French-campaign check that the Prussian flag button
                // makes.
                SettingsCampaignSave.newGameReset(Settings.playerCurrentCountry);
          
            // Go immediately to battle
                SettingsCampaignSave.levelName = LevelOrder.PRUSSIAN_CAMPAIGN_ORDER[0];

                SettingsCampaignSave.saveCampaign(false);
                menuState.stateManager.fadeOut(FadeState.TYPE_FADE, menuState.stateManager.gameState);
            }
        });

        // Add button 9
        playTestButtonPrussia2 = new TextButton("普鲁士2", Assets.textButtonStyle);
        playTestButtonPrussia2.setSize(200, 100);
        playTestButtonPrussia2.setPosition(400, 520);
        tableDebug.addActor(playTestButtonPrussia2);
        playTestButtonPrussia2.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Click sound
                Assets.playSound(Assets.clickSound);
                
                // Set country choice
                Settings.playerCurrentCountry = Country.Prussia;          // Prussia
                SettingsCampaignSave.newGameReset(Settings.playerCurrentCountry);
          
            // Go immediately to battle
                SettingsCampaignSave.levelName = LevelOrder.PRUSSIAN_CAMPAIGN_ORDER[1];

                SettingsCampaignSave.saveCampaign(false);
                menuState.stateManager.fadeOut(FadeState.TYPE_FADE, menuState.stateManager.gameState);

            }
        });

        // Add button 10
        playTestButtonPrussia3 = new TextButton("普鲁士3", Assets.textButtonStyle);
        playTestButtonPrussia3.setSize(200, 100);
        playTestButtonPrussia3.setPosition(400, 420);
        tableDebug.addActor(playTestButtonPrussia3);
        playTestButtonPrussia3.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Click sound
                Assets.playSound(Assets.clickSound);
                
                // Set country choice
                Settings.playerCurrentCountry = Country.Prussia;          // Prussia
                SettingsCampaignSave.newGameReset(Settings.playerCurrentCountry);
          
            // Go immediately to battle
                SettingsCampaignSave.levelName = LevelOrder.PRUSSIAN_CAMPAIGN_ORDER[2];

                SettingsCampaignSave.saveCampaign(false);
                menuState.stateManager.fadeOut(FadeState.TYPE_FADE, menuState.stateManager.gameState);
            }
        });

        // Add button 11
        playTestButtonPrussia4 = new TextButton("普鲁士4", Assets.textButtonStyle);
        playTestButtonPrussia4.setSize(200, 100);
        playTestButtonPrussia4.setPosition(400, 320);
        tableDebug.addActor(playTestButtonPrussia4);
        playTestButtonPrussia4.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Click sound
                Assets.playSound(Assets.clickSound);
                
                // Set country choice
                Settings.playerCurrentCountry = Country.Prussia;          // Prussia
                SettingsCampaignSave.newGameReset(Settings.playerCurrentCountry);
          
            // Go immediately to battle
                SettingsCampaignSave.levelName = LevelOrder.PRUSSIAN_CAMPAIGN_ORDER[3];

                SettingsCampaignSave.saveCampaign(false);
                menuState.stateManager.fadeOut(FadeState.TYPE_FADE, menuState.stateManager.gameState);
            }
        });
        
        
        debugOffButton = new TextButton("debugOff", Assets.textButtonStyle);
        debugOffButton.setSize(200, 100);
        debugOffButton.setPosition(1080, 520);
        tableDebug.addActor(debugOffButton);
        debugOffButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Click sound
                Assets.playSound(Assets.clickSound);
                
                // Hides the whole debug table, this button included.
                tableDebug.setVisible(false);
            }
        });        

        // France is the middle flag of the row.
        franceButton = new ImageButton(Assets.imageButtonFranceStyle);
        franceButton.setSize(BUTTONS_FLAG_W, BUTTONS_FLAG_H);
        franceButton.setPosition(BUTTONS_FLAG_X, BUTTONS_FLAG_Y);
        tableChooseCountry.addActor(franceButton);
        franceButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // A scene2d button still passes clicks to its added listeners while disabled, so
                // the handler checks isDisabled itself before acting.
                if (!franceButton.isDisabled()) {
                    // Click sound
                    Assets.playSound(Assets.clickSound);

                    // Set country choice
                    Settings.playerCurrentCountry = Country.France;          // France
                    // loadCampaign fills SettingsCampaignSave for the chosen country, including
                    // the isSave flag read just below.
                    SettingsCampaignSave.loadCampaign(Settings.playerCurrentCountry);

                    // With no save for this country, the next screen offers only a new game.
                    if (!SettingsCampaignSave.isSave) {
                        // No save for this country, so resuming is unavailable
                        loadBattleSaveButton.setDisabled(true);

                    } else {
                        // There is a save, allow player to choose to carry on
                        loadBattleSaveButton.setDisabled(false);
                    }
                    // Switching mode builds the info panel from Settings.playerCurrentCountry, so
                    // this call must come after the country is assigned above.
                    changeMode(MODE_LOAD_SAVE);
                }
            }
        });

        britainButton = new ImageButton(Assets.imageButtonBritainStyle);
        britainButton.setSize(BUTTONS_FLAG_W, BUTTONS_FLAG_H);
        // 540 - 10 - 200 = 330: one button width plus the gap, to the left of France.
        britainButton.setPosition(BUTTONS_FLAG_X - BUTTONS_FLAG_X_BUFFER - BUTTONS_FLAG_W, BUTTONS_FLAG_Y);
        tableChooseCountry.addActor(britainButton);
        britainButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (!britainButton.isDisabled()) {
                    // Click sound
                    Assets.playSound(Assets.clickSound);

                    // Set country choice
                    Settings.playerCurrentCountry = Country.Britain;          // Britain
                    SettingsCampaignSave.loadCampaign(Settings.playerCurrentCountry);

                    if (!SettingsCampaignSave.isSave) {
                        // No save for this country, so resuming is unavailable
                        loadBattleSaveButton.setDisabled(true);

                    } else {
                        // There is a save, allow player to choose to carry on
                        loadBattleSaveButton.setDisabled(false);
                    }
                    changeMode(MODE_LOAD_SAVE);
                }
            }
        });

        prussiaButton = new ImageButton(Assets.imageButtonPrussiaStyle);
        prussiaButton.setSize(BUTTONS_FLAG_W, BUTTONS_FLAG_H);
        // 540 + 10 + 200 = 750: one button width plus the gap, to the right of France.
        prussiaButton.setPosition(BUTTONS_FLAG_X + BUTTONS_FLAG_X_BUFFER + BUTTONS_FLAG_W, BUTTONS_FLAG_Y);
        tableChooseCountry.addActor(prussiaButton);
        prussiaButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (!prussiaButton.isDisabled()) {
                    // Click sound
                    Assets.playSound(Assets.clickSound);

                    // Prussia unlocks once the French campaign is complete
                    if (Settings.frenchCampaignComplete) {

                        Settings.playerCurrentCountry = Country.Prussia;          // Prussia
                        SettingsCampaignSave.loadCampaign(Settings.playerCurrentCountry);

                        if (!SettingsCampaignSave.isSave) {
                            // No save for this country, so resuming is unavailable
                            loadBattleSaveButton.setDisabled(true);

                        } else {
                            // There is a save, allow player to choose to carry on
                            loadBattleSaveButton.setDisabled(false);
                        }

                        changeMode(MODE_LOAD_SAVE);
                    } else {
                        menuState.stateManager.startMessageBox("赢得法国战役从而解锁普鲁士战役", MessageState.TYPE_OK_ONLY, -1);
                    }
                }
            }
        });

        // The title sits 130 above the flag row: 310 + 130 = 440.
        final float titleY = franceButton.getY() + 130;

        Label countryTitleLabel = new Label("选择战役", Assets.labelStyle);
        // Touchable.disabled keeps the label from taking input events.
        countryTitleLabel.setTouchable(Touchable.disabled);
        // Width and height are the text measured in fontSmall plus 20, giving 10 of padding on
        // each side once the text is centred.
        countryTitleLabel.setSize(new GlyphLayout(Assets.fontSmall, "选择战役").width + 20, new GlyphLayout(Assets.fontSmall, "选择战役").height + 20);
        // Subtracting half the width from 640 centres the title on the 1280-wide stage.
        countryTitleLabel.setPosition(640 - countryTitleLabel.getWidth()/2, titleY);
        countryTitleLabel.setAlignment(Align.center);          // centre

        countryInfoImage = new Image(Assets.parchment);
        // The parchment matches the title's size and sits 10 lower. Its shadow is the same box
        // shifted right and down by PARCHMENT_SHADOW_OFFSET and tinted half-transparent black.
        countryInfoImage.setPosition(countryTitleLabel.getX(), countryTitleLabel.getY() - 10);
        countryInfoImage.setSize(countryTitleLabel.getWidth(), countryTitleLabel.getHeight());
        countryInfoImageShadow = new Image(Assets.whitePixelShadow);
        countryInfoImageShadow.setColor(0, 0, 0, 0.5f);
        countryInfoImageShadow.setPosition(countryInfoImage.getX() + Assets.PARCHMENT_SHADOW_OFFSET, countryInfoImage.getY() - Assets.PARCHMENT_SHADOW_OFFSET);
        countryInfoImageShadow.setSize(countryInfoImage.getWidth(), countryInfoImage.getHeight());

        // Shadow, then parchment, then label, so each draws over the one before.
        tableChooseCountry.addActor(countryInfoImageShadow);
        tableChooseCountry.addActor(countryInfoImage);
        tableChooseCountry.addActor(countryTitleLabel);

        String saveHelpLine1 = "选择一个国家开始新游戏";
        String saveHelpLine2 = "你不会丢失另一个国家的战役数据";
        saveHelp = new Label(saveHelpLine1  + "\n" + saveHelpLine2, Assets.labelStyle);
        saveHelp.setTouchable(Touchable.disabled);
        // Centring uses only the first line's width, so the two-line block is centred on that
        // line. The label sits 75 below the flag row, at y 235.
        saveHelp.setPosition(640 - new GlyphLayout(Assets.fontSmall, saveHelpLine1).width/2, franceButton.getY() - 75);
        saveHelp.setAlignment(Align.center);          // centre

        tableChooseCountry.addActor(saveHelp);

        // PlayButton button
        playButton = new TextButton("开始", Assets.textButtonStyle);
        // 300 by 100 at (490, 320), which puts the button on the horizontal centre.
        playButton.setSize(BUTTONS_W, BUTTONS_H);
        playButton.setPosition(BUTTONS_X, BUTTONS_Y);
        tablePlayButton.addActor(playButton);
        playButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Click sound
                Assets.playSound(Assets.clickSound);
                // Play only opens the campaign choice; no country or save is touched yet.
                changeMode(MODE_COUNTRY);
            }
        });

        // Back button
        backButton = new TextButton("<", Assets.textButtonStyle);
        // Half a main button wide (150), placed 10 from the bottom-left corner.
        backButton.setSize(BUTTONS_W/2, BUTTONS_H);
        backButton.setPosition(10, 10);
        tableBack.addActor(backButton);
        backButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Click sound
                Assets.playSound(Assets.clickSound);

                // Each screen steps one level back: load-save returns to country choice, and
                // country choice and credits return to start. In start mode the application exits.
                switch (mode) {
                    case MODE_START:
                        Gdx.app.exit();
                        break;
                    case MODE_COUNTRY:
                        changeMode(MODE_START);
                        break;
                    case MODE_LOAD_SAVE:
                        changeMode(MODE_COUNTRY);
                        break;
                    case MODE_CREDITS:
                        changeMode(MODE_START);
                        break;
                    default:
                        break;
                }

            }
        });

        // Add credit Button
        creditsButton = new TextButton("i", Assets.textButtonStyle);
        // Mirrors the back button in the bottom-right corner: x = 1280 - 150 - 10 = 1120.
        creditsButton.setSize(BUTTONS_W/2, BUTTONS_H);
        creditsButton.setPosition(1280 - BUTTONS_W/2 - 10, 10);
        tableCreditsButton.addActor(creditsButton);
        creditsButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Click sound
                Assets.playSound(Assets.clickSound);
                changeMode(MODE_CREDITS);
                creditsActive = true;
            }
        });
        //twitterbutton
        twitterButton = new TextButton("", Assets.twitterButtonStyle);
        twitterButton.setSize(SOCIAL_ICON_SIZE, SOCIAL_ICON_SIZE);
        // Top-right corner: x = 1280 - 64 - 15 = 1201 and y = 720 - 64 - 15 = 641.
        twitterButton.setPosition(1280 - SOCIAL_ICON_SIZE - SOCIAL_BUFFER, 720 - SOCIAL_ICON_SIZE - SOCIAL_BUFFER);
        tableSocialNetwork.addActor(twitterButton);
        twitterButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Click sound
                Assets.playSound(Assets.clickSound);
                // Gdx.net.openURI asks the platform to open the link outside the game.
                Gdx.net.openURI(TWITTER_LINK);
            }
        });

        // web button
        webButton = new TextButton("", Assets.webButtonStyle);
        webButton.setSize(SOCIAL_ICON_SIZE, SOCIAL_ICON_SIZE);
        // One icon and one gap left of the Twitter button: 1280 - 64 - 64 - 15 - 15 = 1122, at the
        // same y of 641.
        webButton.setPosition(1280 - SOCIAL_ICON_SIZE - twitterButton.getWidth() - SOCIAL_BUFFER - SOCIAL_BUFFER, 720 - SOCIAL_ICON_SIZE - SOCIAL_BUFFER);
        tableSocialNetwork.addActor(webButton);
        webButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Click sound
                Assets.playSound(Assets.clickSound);
                Gdx.net.openURI(WEB_LINK);
            }
        });

        // Add Credit label
        creditsLabel = new Label("制作游戏借用到的音乐资源（由衷感谢其作者）:\n\nThe Girl I Left Behind Me, California Consolidated Drum Band, youtube.com/user/DrumArchive01 (creative commons attribution license)\n\nInfantry March Sound, freesound.org/people/fieldsound_a/ (creative commons attribution license)\n\nCavalry Sound, freesound.org/people/fieldsound_b/ (creative commons attribution license)\n\n更多汉化游戏请关注晨光译社贴吧和微博；\n\n想分享你的战术战法？和大家讨论拿破仑和惠灵顿在战争中的得失？来晨光译社贴吧和大家一起讨论吧。", Assets.labelStyle);
        // The box is 600 square at (340, 60). With wrapping on and top-left alignment, text starts
        // at the top of the box and flows down within the 600 width.
        creditsLabel.setSize(CREDIT_LABEL_W, CREDIT_LABEL_H);
        creditsLabel.setPosition(CREDIT_LABEL_X, CREDIT_LABEL_Y);
        tableCreditsLabel.addActor(creditsLabel);
        creditsLabel.setAlignment(Align.top, Align.left);          // top, left
        creditsLabel.setWrap(true);


        // Add tableLoadSave Table
        // New Game Button
        newGameButton = new TextButton("新游戏", Assets.textButtonStyle);
        // New game sits 30 above the shared button y, at 350, leaving room for continue beneath
        // it.
        newGameButton.setSize(BUTTONS_W, BUTTONS_H);
        newGameButton.setPosition(BUTTONS_X, BUTTONS_Y + 30);
        tableLoadSave.addActor(newGameButton);
        newGameButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                // Click sound
                Assets.playSound(Assets.clickSound);
                // This does not reset the campaign. It opens an OK/Cancel box tagged with
                // MenuState's new-game action constant, and whatever receives that box's answer
                // decides the outcome.
                menuState.stateManager.startMessageBox("重新开始这场战役？", MessageState.TYPE_OK_CANCEL, MenuState.MESSAGE_BOX_ACTION_CONFIRM_NEWGAME);
            }
        });

        loadBattleSaveButton = new TextButton("继续游戏", Assets.textButtonStyle);
        loadBattleSaveButton.setSize(BUTTONS_W, BUTTONS_H);
        // 350 - 100 - 10 = 240, directly below new game with a 10 gap.
        loadBattleSaveButton.setPosition(BUTTONS_X, newGameButton.getY() - BUTTONS_H - BUTTONS_Y_BUFFER);
        tableLoadSave.addActor(loadBattleSaveButton);
        loadBattleSaveButton.addListener(new ClickListener() {
            public void clicked(InputEvent event, float x, float y) {
                if (!loadBattleSaveButton.isDisabled()) {
                    // Click sound
                    Assets.playSound(Assets.clickSound);

                    // The flag on MenuState marks that the in-game save should be resumed. It is
                    // set before the fade starts, so it is already in place when the switch to the
                    // game state begins.
                    menuState.userChoseToloadInGameSave = true;
                    menuState.stateManager.fadeOut(FadeState.TYPE_FADE, menuState.stateManager.gameState);
                }
            }
        });
    }

    /**
     * Returns the single stage that holds every menu actor.
     */
    public Stage getStage() {
        return stage;
    }


    /**
     * Records the new screen and sets the visibility of six tables to suit it. A value outside the
     * four constants still updates mode but leaves every table as it was.
     */
    void changeMode(int newMode) {

        mode = newMode;

        switch (mode) {
            case MODE_START:
                tablePlayButton.setVisible(true);
                tableChooseCountry.setVisible(false);
                tableLoadSave.setVisible(false);
                tableCreditsButton.setVisible(true);
                tableCreditsLabel.setVisible(false);
                tableBack.setVisible(false);
                break;
            case MODE_COUNTRY:
                tablePlayButton.setVisible(false);
                tableChooseCountry.setVisible(true);
                tableLoadSave.setVisible(false);
                tableCreditsButton.setVisible(false);
                tableCreditsLabel.setVisible(false);
                tableBack.setVisible(true);
                break;
            case MODE_LOAD_SAVE:
                // The panel is rebuilt on every entry to this screen, so choosing another flag and
                // returning shows that country's panel.
                setupCountryInfo();
                tablePlayButton.setVisible(false);
                tableChooseCountry.setVisible(false);
                tableLoadSave.setVisible(true);
                tableCreditsButton.setVisible(false);
                tableCreditsLabel.setVisible(false);
                tableBack.setVisible(true);
                break;
            case MODE_CREDITS:
                tablePlayButton.setVisible(false);
                tableChooseCountry.setVisible(false);
                tableLoadSave.setVisible(false);
                tableCreditsButton.setVisible(false);
                tableCreditsLabel.setVisible(true);
                tableBack.setVisible(true);
                break;
        }

    }

    /**
     * Builds the new-or-continue panel: a parchment box with the country's description to the
     * right of the buttons and the country flag to the left, each with a half-transparent shadow.
     * It reads Settings.playerCurrentCountry and newGameButton's position, so both must be set
     * before it runs.
     */
    void setupCountryInfo() {
        // The panel of an earlier visit leaves the table before the new one is added.
        if (countryInfoLabel != null) {
            countryInfoImageShadow.remove();
            countryInfoImage.remove();
            countryInfoLabel.remove();
            loadGameFlagImageShadow.remove();
            loadGameFlagImage.remove();
        }
        // Chooses the description text and flag texture; only these three countries have a case.
        switch (Settings.playerCurrentCountry) {
            case Country.Britain:
                countryInfoLabel = new Label("英国人擅长远程作战\n*他们建立了强大的英德联军以及较弱的荷兰军队。", Assets.labelStyle);
                loadGameFlagImage = new Image(Assets.britishFlag);
                break;
            case Country.France:
                countryInfoLabel = new Label("*近战和远程作战都能游刃有余\n*法国人建立了战力不同凡响的军队，包括一支强大的帝国近卫军。", Assets.labelStyle);
                loadGameFlagImage = new Image(Assets.frenchFlag);
                break;
            case Country.Prussia:
                countryInfoLabel = new Label("*普鲁士人擅长近战\n*除了不错的正规军和步枪兵外，他们还召集了大量普通的预备役士兵以及较弱的后备民兵。", Assets.labelStyle);
                loadGameFlagImage = new Image(Assets.prussianFlag);
                break;
        }


        // position country boxes
        float infoX = newGameButton.getX() + newGameButton.getWidth() + COUNTRY_INFO_BOX_BUFFER;
        // The panel fills the rest of the width less the same 80 margin: 1280 - 870 - 80 = 330.
        float infoWidth = 1280 - infoX - COUNTRY_INFO_BOX_BUFFER;
        // 720/2 is integer division giving 360, and 265/2 is float division giving 132.5. So infoY
        // = 227.5, which centres the 265-high box vertically.
        float infoY = 720/2 - COUNTRY_INFO_BOX_HEIGHT/2;

        // The text is inset by 10: the label sits at (880, 237.5) and is 310 wide. Its height
        // stays 265, so it reaches 10 above the parchment top.
        countryInfoLabel.setPosition(infoX + COUNTRY_INFO_TEXT_BUFFER, infoY + COUNTRY_INFO_TEXT_BUFFER);
        countryInfoLabel.setSize(infoWidth - COUNTRY_INFO_TEXT_BUFFER*2, COUNTRY_INFO_BOX_HEIGHT);
        countryInfoLabel.setWrap(true);

        countryInfoImage = new Image(Assets.parchment);
        countryInfoImage.setPosition(infoX, infoY);
        countryInfoImage.setSize(infoWidth, COUNTRY_INFO_BOX_HEIGHT);

        countryInfoImageShadow = new Image(Assets.whitePixelShadow);
        countryInfoImageShadow.setColor(0, 0, 0, 0.5f);
        countryInfoImageShadow.setPosition(infoX + Assets.PARCHMENT_SHADOW_OFFSET, infoY - Assets.PARCHMENT_SHADOW_OFFSET);
        countryInfoImageShadow.setSize(infoWidth, COUNTRY_INFO_BOX_HEIGHT);

        // Flag image
        infoX = COUNTRY_INFO_BOX_BUFFER;
        loadGameFlagImage.setPosition(infoX, infoY);
        loadGameFlagImage.setSize(infoWidth, COUNTRY_INFO_BOX_HEIGHT);


        loadGameFlagImageShadow = new Image(Assets.whitePixelShadow);
        loadGameFlagImageShadow.setColor(0, 0, 0, 0.5f);
        // This shadow uses a fixed offset of 12 in each direction, placing it at (92, 215.5).
        loadGameFlagImageShadow.setPosition(infoX + 12, infoY - 12);
        loadGameFlagImageShadow.setSize(infoWidth, COUNTRY_INFO_BOX_HEIGHT);

        // add actors
        tableLoadSave.addActor(countryInfoImageShadow);
        tableLoadSave.addActor(countryInfoImage);
        tableLoadSave.addActor(countryInfoLabel);
        tableLoadSave.addActor(loadGameFlagImageShadow);
        tableLoadSave.addActor(loadGameFlagImage);

    }
}
