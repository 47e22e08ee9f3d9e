/*
 * Loads and holds every shared game resource in public static fields: unit and interface sprites,
 * direction-indexed unit sprite arrays, frame animations, bitmap fonts, scene2d label and button
 * styles, sound effects and music tracks. loadTextures builds the sprites and fonts first, then
 * calls setupUI to build the styles from those fonts and a button atlas, and sets
 * loadTexturesFinished as its very last step. loadAudio fills the sound and music fields
 * separately and can run in either order relative to loadTextures. playSound, playMusic and
 * stopMusic apply the shared volume, and the two music helpers also check Settings.soundEnabled.
 * dispose releases the audio, fonts, skin and atlas, so it needs both load methods to have run
 * first.
 */
package com.brarorio.waterloo;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.audio.Music;
import com.badlogic.gdx.audio.Sound;
import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.Texture;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton.ImageButtonStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Label.LabelStyle;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton.TextButtonStyle;

/**
 * Static resource registry: all state lives in static fields, so no instance is needed to reach
 * any asset, and every field stays null until the matching load method assigns it.
 */
public class Assets {
    // Animation variables
    final static float marchAnimateSpeed = 0.069f;
    /**
     * gunSmoke is the only AnimateSprite built with this value; the unit march, drummer and fife
     * animations take marchAnimateSpeed instead, and the target marker takes a literal 0.1f.
     */
    final static float gunSmokeAnimateSpeed = 5f;

    // Music and sound variables
    final static float volume = 1f; // 1 is full volume
    /**
     * Sound effects stay null until loadAudio runs; dispose calls dispose on each of them, so it
     * fails with a NullPointerException if loadAudio was never called.
     */
    public static Sound cannonMarchSound;
    public static Sound marchSound;

    public static Sound clickSound;
    public static Sound cannonSound;
    public static Sound musketSound;
    public static Sound cavalrySound;

    /**
     * Streamed music tracks, created in loadAudio and started or stopped only through playMusic
     * and stopMusic, which consult Settings.soundEnabled.
     */
    public static Music menuMusic;
    public static Music victoryBritishMusic;
    public static Music defeatMusic;

    // GUI variables
    public static final int PARCHMENT_SHADOW_OFFSET = 12;

    // Textures
    public static boolean loadTexturesFinished = false;
    /**
     * Single sprites created by loadTextures; each one wraps its own Texture, so tinting or
     * flipping one sprite never changes another.
     */
    public static Sprite menuBackgroundSprite;
    public static Sprite speechBubble;
    public static Sprite star;
    public static Sprite floppy;
    public static Sprite twitter;

    /**
     * Refers to the sprite first held by loadTextures' temporary variable; later reuse of that
     * variable for animation frames leaves this reference unchanged.
     */
    public static Sprite possibleMove;
    public static Sprite possibleTarget0;
    public static Sprite possibleTarget1;
    /**
     * Its two frames are the possibleTarget0 and possibleTarget1 sprites themselves rather than
     * copies, so anything set on either field also shows in the animation.
     */
    public static AnimateSprite possibleTargetAnimation;

    public static Sprite reinforcementTile;
    public static Sprite unitShadow;

    /**
     * Each Sprite[] below holds four sprites indexed by direction as noted in loadTextures (0
     * down, 1 right, 2 left, 3 up); callers must index within 0..3.
     */
    public static Sprite[] frenchInfantry;
    public static AnimateSprite frenchInfantryMarch;
    public static Sprite[] frenchLightInfantry;
    public static AnimateSprite frenchLightInfantryMarch;
    public static Sprite[] frenchGuardInfantry;
    public static AnimateSprite frenchGuardInfantryMarch;
    public static Sprite[] frenchConscriptInfantry;
    public static Sprite[] frenchYoungGuardInfantry;
    public static Sprite[] frenchSwissInfantry;
    /**
     * March animations are built from separate right-facing or side-view frame sprites, not from
     * the direction arrays, so animating one never alters the static sprite shown for that unit.
     */
    public static AnimateSprite frenchCavalryMarch;
    public static Sprite[] frenchCavalry;
    public static Sprite[] frenchCavalryLight;

    public static Sprite[] prussianInfantry;
    public static AnimateSprite prussianInfantryMarch;
    public static Sprite[] prussianRifleInfantry;
    public static Sprite[] prussianReserveInfantry;
    public static Sprite[] prussianLandwehrInfantry;
    public static Sprite[] prussianCavalry;
    public static AnimateSprite prussianCavalryMarch;
    public static Sprite[] prussianCavalryLight;

    /**
     * Two-frame animations that are not tied to any unit type's direction array; they run at
     * marchAnimateSpeed like the unit marches.
     */
    public static AnimateSprite britishDrummer;
    public static AnimateSprite britishFife;
    public static Sprite[] britishInfantry;
    public static AnimateSprite britishInfantryMarch;
    public static Sprite[] britishDutchInfantry;
    public static AnimateSprite britishDutchInfantryMarch;
    public static Sprite[] britishBrunswickInfantry;
    public static Sprite[] britishNassauInfantry;
    public static Sprite[] britishHanoverInfantry;
    public static Sprite[] britishGuardInfantry;
    public static AnimateSprite britishGuardInfantryMarch;
    public static Sprite[] britishHighlanderInfantry;
    public static AnimateSprite britishHighlanderInfantryMarch;
    public static Sprite[] british95;
    public static Sprite[] britishCavalry;
    public static AnimateSprite britishCavalryMarch;
    public static Sprite[] britishCavalryLight;
    public static AnimateSprite britishCavalryLightMarch;

    /**
     * Four numbered sprites per nation, each loaded from its own artillery_N file under that
     * nation's folder.
     */
    public static Sprite artilleryBritish_1;
    public static Sprite artilleryBritish_2;
    public static Sprite artilleryBritish_3;
    public static Sprite artilleryBritish_4;

    public static Sprite artilleryFrench_1;
    public static Sprite artilleryFrench_2;
    public static Sprite artilleryFrench_3;
    public static Sprite artilleryFrench_4;

    public static Sprite artilleryPrussia_1;
    public static Sprite artilleryPrussia_2;
    public static Sprite artilleryPrussia_3;
    public static Sprite artilleryPrussia_4;

    /**
     * whitePixel and whitePixelShadow come from the same image file but are distinct Sprite
     * objects, so the shadow's half-transparent black tint does not reach whitePixel.
     */
    public static Sprite whitePixel;
    public static Sprite whitePixelShadow;

    public static Sprite selected;
    public static Sprite selectedTerrain;

    public static Sprite parchment;

    // Sprites for animating
    public static AnimateSprite gunSmoke;

    // Glyph Art
    public static Sprite britishFlag;
    public static Sprite frenchFlag;
    public static Sprite prussianFlag;

    public static Sprite britishInfantryDead;

    // GUI and tutorial images
    public static Sprite zoomButton;
    public static Sprite attackTutorial;
    public static Sprite disorderTutorial;
    public static Sprite hillTutorial;
    public static Sprite losTutorial;
    public static Sprite recoverTutorial;
    public static Sprite unitTutorial;
    public static Sprite unitSelectedTutorial;
    public static Sprite victoryTutorial;
    public static Sprite reinforceTutorial;

    // Logos
    public static Sprite logo;
    public static Sprite braroRioLogo;




    // Fonts
    public static BitmapFont fontBig;
    /**
     * Each font pairs a .fnt glyph description with its _0.png page image; every font except
     * fontTextButton is tinted red right after loading.
     */
    public static BitmapFont fontMedium;
    public static BitmapFont fontSmall;
    public static BitmapFont fontSmaller;
    public static BitmapFont fontTiny;
    public static BitmapFont fontTextButton;
    public static BitmapFont fontTextButtonGrey;

    // GUI/HUD
    public static LabelStyle labelStyle;
    public static LabelStyle labelWhiteStyle;
    public static LabelStyle labelTinyStyle;
    public static LabelStyle labelStyleGameProgress;
    /**
     * The skin holds every region of buttonAtlas by name; every button style below gets its
     * drawables from it, so it has to exist before any style is built.
     */
    public static Skin skin;

    public static TextureAtlas buttonAtlas;
    /**
     * Button styles share one layout: content is drawn 12 units up at rest and shifts 1 right and
     * 1 down when pressed.
     */
    public static TextButtonStyle textButtonStyle;
    public static TextButtonStyle webButtonStyle;
    public static TextButtonStyle twitterButtonStyle;
    public static TextButtonStyle textButtonStyleGrey;
    public static TextButtonStyle textButtonStyleRed;
    public static TextButtonStyle textButtonStyleGreen;

    /**
     * Image-button styles give each nation its own up, down and disabled drawables and carry no
     * font.
     */
    public static ImageButtonStyle imageButtonBritainStyle;
    public static ImageButtonStyle imageButtonPrussiaStyle;
    public static ImageButtonStyle imageButtonFranceStyle;

    /**
     * All members are static; an instance holds no state and is not needed to use any asset.
     */
    public Assets() {

    }

    /**
     * Builds every sprite, array, animation and font, then the UI styles, and only then sets
     * loadTexturesFinished. Creating a Texture or BitmapFont needs the libGDX graphics context, so
     * this must run after the application has started, on its rendering thread. Calling it again
     * replaces every field with fresh objects without disposing the old ones.
     */
    public static void loadTextures() {
        menuBackgroundSprite = new Sprite(new Texture("menuBackground.png"));
        whitePixel = new Sprite(new Texture("whitePixel.png"));
        unitShadow = new Sprite(new Texture("shadow.png"));
        // A second Sprite is needed because a sprite's color is per instance; tinting whitePixel
        // itself would also darken every plain white draw.
        whitePixelShadow = new Sprite(new Texture("whitePixel.png"));
        // Black at alpha 0.5, so drawing this sprite darkens whatever lies beneath it by half
        // instead of covering it.
        whitePixelShadow.setColor(0f, 0f, 0f, 0.5f);

        // Animated sprites
        Sprite tempSprite0 = new Sprite(new Texture("gunSmoke0.png"));
        Sprite tempSprite1 = new Sprite(new Texture("gunSmoke1.png"));
        Sprite tempSprite2 = new Sprite(new Texture("gunSmoke2.png"));
        // Frames run in argument order: gunSmoke0, gunSmoke1, gunSmoke2.
        gunSmoke = new AnimateSprite(gunSmokeAnimateSpeed, tempSprite0, tempSprite1, tempSprite2);

        britishFlag = new Sprite(new Texture("icons/britishFlag2.png"));
        frenchFlag = new Sprite(new Texture("icons/frenchFlag.png"));
        prussianFlag = new Sprite(new Texture("icons/prussianFlag.png"));

        star = new Sprite(new Texture("icons/star.png"));
        speechBubble = new Sprite(new Texture("icons/speechBubble.png"));
        floppy = new Sprite(new Texture("icons/floppy.png"));
        twitter = new Sprite(new Texture("icons/twitter.png"));

        unitTutorial = new Sprite(new Texture("tutorial/unitTutorial.png"));
        unitSelectedTutorial = new Sprite(new Texture("tutorial/unitSelected.png"));
        reinforceTutorial = new Sprite(new Texture("tutorial/reinforcement.png"));
        victoryTutorial = new Sprite(new Texture("tutorial/victory.png"));
        attackTutorial = new Sprite(new Texture("tutorial/attack.png"));
        disorderTutorial = new Sprite(new Texture("tutorial/disorder.png"));
        hillTutorial = new Sprite(new Texture("tutorial/hill.png"));
        losTutorial = new Sprite(new Texture("tutorial/los.png"));
        recoverTutorial = new Sprite(new Texture("tutorial/recover.png"));


        selected = new Sprite(new Texture("units/selected.png"));
        selectedTerrain = new Sprite(new Texture("units/selectedTerrain.png"));
        // The temporary variable is reused here and again for every later animation; possibleMove
        // keeps this sprite because each later step assigns a new Sprite to the variable rather
        // than changing this one.
        tempSprite0 = new Sprite(new Texture("units/possibleMove.png"));
        possibleMove = tempSprite0;
        reinforcementTile = new Sprite(new Texture("units/reinforcement.png"));

        possibleTarget0 = new Sprite(new Texture("units/target.png"));
        possibleTarget1 = new Sprite(new Texture("units/target2.png"));
        // Two-frame target marker at a literal 0.1f speed instead of one of the class constants.
        possibleTargetAnimation = new AnimateSprite(0.1f, possibleTarget0, possibleTarget1);

        // Direction indices: 0 down, 1 right, 2 left, 3 up
        frenchInfantry = new Sprite[4];
        // Line infantry, Prussian line infantry and the rifles have a separate image for each of
        // the four directions, so none of their slots is flipped.
        frenchInfantry[3] = new Sprite(new Texture("units/french/line/frenchInfantryUp.png"));
        frenchInfantry[0] = new Sprite(new Texture("units/french/line/frenchInfantryDown.png"));
        frenchInfantry[2] = new Sprite(new Texture("units/french/line/frenchInfantryLeft.png"));
        frenchInfantry[1] = new Sprite(new Texture("units/french/line/frenchInfantryRight.png"));
        // Animation
        tempSprite0 = new Sprite(new Texture("units/french/line/frenchInfantryRight.png"));
        tempSprite1 = new Sprite(new Texture("units/french/line/frenchInfantryRight2.png"));
        // The march frames are new Sprite objects even for the file already loaded into slot 1,
        // keeping the animation's frames independent of the direction array.
        frenchInfantryMarch = new AnimateSprite(marchAnimateSpeed, tempSprite0, tempSprite1);

        frenchGuardInfantry = new Sprite[4];
        frenchGuardInfantry[3] = new Sprite(new Texture("units/french/guard/down.png"));
        frenchGuardInfantry[0] = new Sprite(new Texture("units/french/guard/down.png"));
        frenchGuardInfantry[2] = new Sprite(new Texture("units/french/guard/right.png"));
        // Slot 2 (left) is the right-facing image mirrored horizontally; slot 1 loads the same
        // file into a separate Sprite, so this flip does not turn the right-facing slot as well.
        frenchGuardInfantry[2].flip(true, false);
        frenchGuardInfantry[1] = new Sprite(new Texture("units/french/guard/right.png"));
        // Animation
        tempSprite0 = new Sprite(new Texture("units/french/guard/right.png"));
        tempSprite1 = new Sprite(new Texture("units/french/guard/right2.png"));
        // Guard march frames are right.png then right2.png, as with the other two-frame marches.
        frenchGuardInfantryMarch = new AnimateSprite(marchAnimateSpeed, tempSprite0, tempSprite1);

        frenchLightInfantry = new Sprite[4];
        frenchLightInfantry[3] = new Sprite(new Texture("units/french/light/lightInfantryUp.png"));
        frenchLightInfantry[0] = new Sprite(new Texture("units/french/light/lightInfantryDown.png"));
        frenchLightInfantry[2] = new Sprite(new Texture("units/french/light/lightInfantryRight.png"));
        frenchLightInfantry[2].flip(true, false);
        frenchLightInfantry[1] = new Sprite(new Texture("units/french/light/lightInfantryRight.png"));
        // Animation
        tempSprite0 = new Sprite(new Texture("units/french/light/lightInfantryRight.png"));
        tempSprite1 = new Sprite(new Texture("units/french/light/lightInfantryRight2.png"));
        frenchLightInfantryMarch = new AnimateSprite(marchAnimateSpeed, tempSprite0, tempSprite1);

        frenchConscriptInfantry = new Sprite[4];
        frenchConscriptInfantry[3] = new Sprite(new Texture("units/french/conscript/down.png"));
        frenchConscriptInfantry[0] = new Sprite(new Texture("units/french/conscript/down.png"));
        // Every slot of this array loads the same down-facing file; only slot 2 is mirrored, so
        // left differs from the other three only by that flip.
        frenchConscriptInfantry[2] = new Sprite(new Texture("units/french/conscript/down.png"));
        frenchConscriptInfantry[2].flip(true, false);
        frenchConscriptInfantry[1] = new Sprite(new Texture("units/french/conscript/down.png"));

        frenchYoungGuardInfantry = new Sprite[4];
        frenchYoungGuardInfantry[3] = new Sprite(new Texture("units/french/youngGuard/down.png"));
        frenchYoungGuardInfantry[0] = new Sprite(new Texture("units/french/youngGuard/down.png"));
        frenchYoungGuardInfantry[2] = new Sprite(new Texture("units/french/youngGuard/down.png"));
        frenchYoungGuardInfantry[2].flip(true, false);
        frenchYoungGuardInfantry[1] = new Sprite(new Texture("units/french/youngGuard/down.png"));

        frenchSwissInfantry = new Sprite[4];
        frenchSwissInfantry[3] = new Sprite(new Texture("units/french/swiss/down.png"));
        frenchSwissInfantry[0] = new Sprite(new Texture("units/french/swiss/down.png"));
        frenchSwissInfantry[2] = new Sprite(new Texture("units/french/swiss/down.png"));
        frenchSwissInfantry[2].flip(true, false);
        frenchSwissInfantry[1] = new Sprite(new Texture("units/french/swiss/down.png"));


        frenchCavalry = new Sprite[4];
        // All four cavalry slots show the same image and none is flipped, so this unit looks the
        // same in every direction; its march animation below uses separate side-view files.
        frenchCavalry[3] = new Sprite(new Texture("units/french/cavalry/cavalry.png"));
        frenchCavalry[0] = new Sprite(new Texture("units/french/cavalry/cavalry.png"));
        frenchCavalry[2] = new Sprite(new Texture("units/french/cavalry/cavalry.png"));
        frenchCavalry[1] = new Sprite(new Texture("units/french/cavalry/cavalry.png"));
        // Animation
        tempSprite0 = new Sprite(new Texture("units/french/cavalry/cavalrySide.png"));
        tempSprite1 = new Sprite(new Texture("units/french/cavalry/cavalrySide2.png"));
        // Frames are cavalrySide then cavalrySide2, so the French cavalry march shows a side view
        // while the static sprite does not.
        frenchCavalryMarch = new AnimateSprite(marchAnimateSpeed, tempSprite0, tempSprite1);

        frenchCavalryLight = new Sprite[4];
        frenchCavalryLight[3] = new Sprite(new Texture("units/french/cavalry/cavalryLight.png"));
        frenchCavalryLight[0] = new Sprite(new Texture("units/french/cavalry/cavalryLight.png"));
        frenchCavalryLight[2] = new Sprite(new Texture("units/french/cavalry/cavalryLight.png"));
        frenchCavalryLight[1] = new Sprite(new Texture("units/french/cavalry/cavalryLight.png"));


        prussianInfantry = new Sprite[4];
        // Prussian line infantry has four distinct directional files like the French line, so no
        // mirroring is applied.
        prussianInfantry[3] = new Sprite(new Texture("units/prussian/line/prussianInfantryUp.png"));
        prussianInfantry[0] = new Sprite(new Texture("units/prussian/line/prussianInfantryDown.png"));
        prussianInfantry[2] = new Sprite(new Texture("units/prussian/line/prussianInfantryLeft.png"));
        prussianInfantry[1] = new Sprite(new Texture("units/prussian/line/prussianInfantryRight.png"));
        // Animation
        tempSprite0 = new Sprite(new Texture("units/prussian/line/prussianInfantryRight.png"));
        tempSprite1 = new Sprite(new Texture("units/prussian/line/prussianInfantryRight2.png"));
        prussianInfantryMarch = new AnimateSprite(marchAnimateSpeed, tempSprite0, tempSprite1);

        prussianLandwehrInfantry = new Sprite[4];
        prussianLandwehrInfantry[3] = new Sprite(new Texture("units/prussian/landwehr/down.png"));
        prussianLandwehrInfantry[0] = new Sprite(new Texture("units/prussian/landwehr/down.png"));
        prussianLandwehrInfantry[2] = new Sprite(new Texture("units/prussian/landwehr/down.png"));
        prussianLandwehrInfantry[2].flip(true, false);
        prussianLandwehrInfantry[1] = new Sprite(new Texture("units/prussian/landwehr/down.png"));

        prussianReserveInfantry = new Sprite[4];
        prussianReserveInfantry[3] = new Sprite(new Texture("units/prussian/reserve/down.png"));
        prussianReserveInfantry[0] = new Sprite(new Texture("units/prussian/reserve/down.png"));
        prussianReserveInfantry[2] = new Sprite(new Texture("units/prussian/reserve/down.png"));
        prussianReserveInfantry[2].flip(true, false);
        prussianReserveInfantry[1] = new Sprite(new Texture("units/prussian/reserve/down.png"));

        prussianRifleInfantry = new Sprite[4];
        prussianRifleInfantry[3] = new Sprite(new Texture("units/prussian/rifle/down.png"));
        prussianRifleInfantry[0] = new Sprite(new Texture("units/prussian/rifle/down.png"));
        prussianRifleInfantry[2] = new Sprite(new Texture("units/prussian/rifle/down.png"));
        prussianRifleInfantry[2].flip(true, false);
        prussianRifleInfantry[1] = new Sprite(new Texture("units/prussian/rifle/down.png"));

        prussianCavalry = new Sprite[4];
        prussianCavalry[3] = new Sprite(new Texture("units/prussian/cavalry/down.png"));
        prussianCavalry[0] = new Sprite(new Texture("units/prussian/cavalry/down.png"));
        prussianCavalry[2] = new Sprite(new Texture("units/prussian/cavalry/down.png"));
        // As with the other single-image arrays, slot 2 is the down-facing image mirrored
        // horizontally and the other three slots are unchanged.
        prussianCavalry[2].flip(true, false);
        prussianCavalry[1] = new Sprite(new Texture("units/prussian/cavalry/down.png"));
        // Animation
        tempSprite0 = new Sprite(new Texture("units/prussian/cavalry/right.png"));
        tempSprite1 = new Sprite(new Texture("units/prussian/cavalry/right2.png"));
        prussianCavalryMarch = new AnimateSprite(marchAnimateSpeed, tempSprite0, tempSprite1);

        prussianCavalryLight = new Sprite[4];
        prussianCavalryLight[3] = new Sprite(new Texture("units/prussian/cavalryLight/down.png"));
        prussianCavalryLight[0] = new Sprite(new Texture("units/prussian/cavalryLight/down.png"));
        prussianCavalryLight[2] = new Sprite(new Texture("units/prussian/cavalryLight/down.png"));
        prussianCavalryLight[2].flip(true, false);
        prussianCavalryLight[1] = new Sprite(new Texture("units/prussian/cavalryLight/down.png"));

        // Drummer and fife each alternate between two numbered images at marchAnimateSpeed.
        tempSprite0 = new Sprite(new Texture("units/drummer1.png"));
        tempSprite1 = new Sprite(new Texture("units/drummer2.png"));
        britishDrummer = new AnimateSprite(marchAnimateSpeed, tempSprite0, tempSprite1);

        tempSprite0 = new Sprite(new Texture("units/fife1.png"));
        tempSprite1 = new Sprite(new Texture("units/fife2.png"));
        britishFife = new AnimateSprite(marchAnimateSpeed, tempSprite0, tempSprite1);

        britishInfantry = new Sprite[4];
        britishInfantry[3] = new Sprite(new Texture("units/british/line/britishInfantryUp.png"));
        britishInfantry[0] = new Sprite(new Texture("units/british/line/britishInfantryDown.png"));
        britishInfantry[2] = new Sprite(new Texture("units/british/line/britishInfantryRight.png"));
        // Unlike the French and Prussian line arrays, British line infantry has no left image
        // file, so slot 2 mirrors the right-facing image.
        britishInfantry[2].flip(true, false);
        britishInfantry[1] = new Sprite(new Texture("units/british/line/britishInfantryRight.png"));
        // Dead soldier
        britishInfantryDead = new Sprite(new Texture("units/british/britishSoldierDead.png"));
        // Animation
        tempSprite0 = new Sprite(new Texture("units/british/line/britishInfantryRight.png"));
        tempSprite1 = new Sprite(new Texture("units/british/line/britishInfantryRight2.png"));
        britishInfantryMarch = new AnimateSprite(marchAnimateSpeed, tempSprite0, tempSprite1);

        britishDutchInfantry = new Sprite[4];
        britishDutchInfantry[3] = new Sprite(new Texture("units/british/dutchInfantry/down.png"));
        britishDutchInfantry[0] = new Sprite(new Texture("units/british/dutchInfantry/down.png"));
        britishDutchInfantry[2] = new Sprite(new Texture("units/british/dutchInfantry/right.png"));
        britishDutchInfantry[2].flip(true, false);
        britishDutchInfantry[1] = new Sprite(new Texture("units/british/dutchInfantry/right.png"));
        // Animation
        tempSprite0 = new Sprite(new Texture("units/british/dutchInfantry/right.png"));
        tempSprite1 = new Sprite(new Texture("units/british/dutchInfantry/right2.png"));
        britishDutchInfantryMarch = new AnimateSprite(marchAnimateSpeed, tempSprite0, tempSprite1);

        britishBrunswickInfantry = new Sprite[4];
        britishBrunswickInfantry[3] = new Sprite(new Texture("units/british/brunswickInfantry/down.png"));
        britishBrunswickInfantry[0] = new Sprite(new Texture("units/british/brunswickInfantry/down.png"));
        britishBrunswickInfantry[2] = new Sprite(new Texture("units/british/brunswickInfantry/right.png"));
        britishBrunswickInfantry[2].flip(true, false);
        britishBrunswickInfantry[1] = new Sprite(new Texture("units/british/brunswickInfantry/right.png"));

        britishNassauInfantry = new Sprite[4];
        britishNassauInfantry[3] = new Sprite(new Texture("units/british/nassau/down.png"));
        britishNassauInfantry[0] = new Sprite(new Texture("units/british/nassau/down.png"));
        britishNassauInfantry[2] = new Sprite(new Texture("units/british/nassau/right.png"));
        britishNassauInfantry[2].flip(true, false);
        britishNassauInfantry[1] = new Sprite(new Texture("units/british/nassau/right.png"));

        britishHanoverInfantry = new Sprite[4];
        britishHanoverInfantry[3] = new Sprite(new Texture("units/british/hanover/down.png"));
        britishHanoverInfantry[0] = new Sprite(new Texture("units/british/hanover/down.png"));
        britishHanoverInfantry[2] = new Sprite(new Texture("units/british/hanover/down.png"));
        britishHanoverInfantry[2].flip(true, false);
        britishHanoverInfantry[1] = new Sprite(new Texture("units/british/hanover/down.png"));

        britishHighlanderInfantry = new Sprite[4];
        britishHighlanderInfantry[3] = new Sprite(new Texture("units/british/highlander/down.png"));
        britishHighlanderInfantry[0] = new Sprite(new Texture("units/british/highlander/down.png"));
        britishHighlanderInfantry[2] = new Sprite(new Texture("units/british/highlander/right.png"));
        britishHighlanderInfantry[2].flip(true, false);
        britishHighlanderInfantry[1] = new Sprite(new Texture("units/british/highlander/right.png"));

        britishGuardInfantry = new Sprite[4];
        britishGuardInfantry[3] = new Sprite(new Texture("units/british/guard/britishInfantryUp.png"));
        britishGuardInfantry[0] = new Sprite(new Texture("units/british/guard/britishInfantryDown.png"));
        britishGuardInfantry[2] = new Sprite(new Texture("units/british/guard/britishInfantryRight.png"));
        britishGuardInfantry[2].flip(true, false);
        britishGuardInfantry[1] = new Sprite(new Texture("units/british/guard/britishInfantryRight.png"));
        // Animation
        tempSprite0 = new Sprite(new Texture("units/british/guard/britishInfantryRight.png"));
        tempSprite1 = new Sprite(new Texture("units/british/guard/britishInfantryRight2.png"));
        britishGuardInfantryMarch = new AnimateSprite(marchAnimateSpeed, tempSprite0, tempSprite1);

        // Four distinct directional files, so no slot is mirrored; only the single rifle sprite
        // set is created, with no march animation.
        british95 = new Sprite[4];
        british95[3] = new Sprite(new Texture("units/british/rifle/british95Up.png")); // no animation for rifle march
        british95[0] = new Sprite(new Texture("units/british/rifle/british95Down.png"));
        british95[2] = new Sprite(new Texture("units/british/rifle/british95Left.png"));
        british95[1] = new Sprite(new Texture("units/british/rifle/british95Right.png"));

        britishCavalry = new Sprite[4];
        // Same layout as French cavalry: one image in all four slots with no mirroring, plus a
        // separate two-frame right-facing march animation.
        britishCavalry[3] = new Sprite(new Texture("units/british/cavalry/britishCavalry.png"));
        britishCavalry[0] = new Sprite(new Texture("units/british/cavalry/britishCavalry.png"));
        britishCavalry[2] = new Sprite(new Texture("units/british/cavalry/britishCavalry.png"));
        britishCavalry[1] = new Sprite(new Texture("units/british/cavalry/britishCavalry.png"));
        // Animation
        tempSprite0 = new Sprite(new Texture("units/british/cavalry/britishCavalryRight.png"));
        tempSprite1 = new Sprite(new Texture("units/british/cavalry/britishCavalryRight2.png"));
        britishCavalryMarch = new AnimateSprite(marchAnimateSpeed, tempSprite0, tempSprite1);

        britishCavalryLight = new Sprite[4];
        britishCavalryLight[3] = new Sprite(new Texture("units/british/cavalryLight/down.png"));
        britishCavalryLight[0] = new Sprite(new Texture("units/british/cavalryLight/down.png"));
        britishCavalryLight[2] = new Sprite(new Texture("units/british/cavalryLight/right.png"));
        britishCavalryLight[2].flip(true, false);
        britishCavalryLight[1] = new Sprite(new Texture("units/british/cavalryLight/right.png"));
        // Animation
        tempSprite0 = new Sprite(new Texture("units/british/cavalryLight/right.png"));
        tempSprite1 = new Sprite(new Texture("units/british/cavalryLight/right2.png"));
        britishCavalryLightMarch = new AnimateSprite(marchAnimateSpeed, tempSprite0, tempSprite1);


        // Artillery sprites are single Sprites per numbered image, not direction arrays, and have
        // no flip or animation.
        artilleryBritish_1 = new Sprite(new Texture("units/british/artillery/artillery_1.png"));
        artilleryBritish_2 = new Sprite(new Texture("units/british/artillery/artillery_2.png"));
        artilleryBritish_3 = new Sprite(new Texture("units/british/artillery/artillery_3.png"));
        artilleryBritish_4 = new Sprite(new Texture("units/british/artillery/artillery_4.png"));

        artilleryFrench_1 = new Sprite(new Texture("units/french/artillery/artillery_1.png"));
        artilleryFrench_2 = new Sprite(new Texture("units/french/artillery/artillery_2.png"));
        artilleryFrench_3 = new Sprite(new Texture("units/french/artillery/artillery_3.png"));
        artilleryFrench_4 = new Sprite(new Texture("units/french/artillery/artillery_4.png"));

        artilleryPrussia_1 = new Sprite(new Texture("units/prussian/artillery/artillery_1.png"));
        artilleryPrussia_2 = new Sprite(new Texture("units/prussian/artillery/artillery_2.png"));
        artilleryPrussia_3 = new Sprite(new Texture("units/prussian/artillery/artillery_3.png"));
        artilleryPrussia_4 = new Sprite(new Texture("units/prussian/artillery/artillery_4.png"));


        // GUI elements
        parchment = new Sprite(new Texture("parchment.png"));

        // Menu logo sprite from its own file under menu/.
        logo = new Sprite(new Texture("menu/logo.png"));

        braroRioLogo = new Sprite(new Texture("braroRioLogo.png"));

        // Fonts
        fontBig = new BitmapFont(Gdx.files.internal("font/fontBig.fnt"), Gdx.files.internal("font/fontBig_0.png"), false);
        // The false argument leaves the glyphs unflipped, matching libGDX's default y-up
        // coordinate system.
        fontMedium = new BitmapFont(Gdx.files.internal("font/fontMedium.fnt"), Gdx.files.internal("font/fontMedium_0.png"), false);
        fontSmall = new BitmapFont(Gdx.files.internal("font/fontSmall.fnt"), Gdx.files.internal("font/fontSmall_0.png"), false);
        fontSmaller = new BitmapFont(Gdx.files.internal("font/fontSmaller.fnt"), Gdx.files.internal("font/fontSmaller_0.png"), false);
        fontTiny = new BitmapFont(Gdx.files.internal("font/fontTiny.fnt"), Gdx.files.internal("font/fontTiny_0.png"), false);
        // fontTextButton is left in its default color; it is the font shared by every text button
        // style and by labelStyleGameProgress.
        fontTextButton = new BitmapFont(Gdx.files.internal("font/fontButton.fnt"), Gdx.files.internal("font/fontButton_0.png"), false);

        // Red at full alpha, set on the BitmapFont itself, so it is the default color for any text
        // drawn directly with these five fonts.
        fontBig.setColor(1f,0f,0f,1f);
        fontSmall.setColor(1f,0f,0f,1f);
        fontSmaller.setColor(1f,0f,0f,1f);
        fontMedium.setColor(1f,0f,0f,1f);
        fontTiny.setColor(1f,0f,0f,1f);


        // Called only after all fonts exist, because the label and button styles store references
        // to fontSmall, fontSmaller and fontTextButton when they are built.
        setupUI();

        // Last step, so a true value means every sprite, font and style assigned above is already
        // present.
        loadTexturesFinished = true;
    }

    /**
     * Loads the sound effects and music tracks from the internal sound/ and music/ folders;
     * independent of loadTextures, but must run before playSound, playMusic, stopMusic or dispose
     * touch these fields.
     */
    public static void loadAudio() {
        // Sound objects are loaded fully into memory and can be played many times at once, which
        // suits short repeated effects such as clicks and shots.
        clickSound = Gdx.audio.newSound(Gdx.files.internal("sound/click.wav"));
        cannonSound = Gdx.audio.newSound(Gdx.files.internal("sound/cannon.wav"));
        musketSound = Gdx.audio.newSound(Gdx.files.internal("sound/musket.wav"));
        marchSound = Gdx.audio.newSound(Gdx.files.internal("sound/march.wav"));
        cannonMarchSound =  Gdx.audio.newSound(Gdx.files.internal("sound/cannonMarch.wav"));
        cavalrySound = Gdx.audio.newSound(Gdx.files.internal("sound/cavalry.wav"));

        // Music objects stream from file, so each track is a single playback that is started,
        // stopped and looped as one unit.
        menuMusic = Gdx.audio.newMusic(Gdx.files.internal("music/menuMusic.mp3"));
        victoryBritishMusic = Gdx.audio.newMusic(Gdx.files.internal("music/victoryBritish.mp3"));
        defeatMusic = Gdx.audio.newMusic(Gdx.files.internal("music/loss.mp3"));
    }

    /**
     * Plays the given effect once at the shared volume. It does not read Settings.soundEnabled,
     * and a null argument throws a NullPointerException.
     */
    public static void playSound(Sound sound) {
            // volume is 1f, which libGDX treats as full volume on its 0 to 1 scale.
            sound.play(volume);
    }

    /**
     * Starts a track only when sound is enabled and the track is not already playing, so calling
     * it repeatedly, even every frame, never restarts a track midway.
     */
    public static void playMusic(Music music, boolean loop) {
        // The volume is set before the sound check, so it is applied even when sound is disabled
        // and nothing starts.
        music.setVolume(volume);
        // With Settings.soundEnabled false the track is not started at all, whatever the loop
        // argument is.
        if (Settings.soundEnabled) {
            // If the track is already playing, the loop argument is ignored and the current
            // looping setting stays as it was.
            if (!music.isPlaying()) {
                music.play();
                // Looping is set right after play starts; with loop false the track stops after
                // one pass, and a later playMusic call starts it again from the beginning.
                music.setLooping(loop);
            }
        }
    }

    /**
     * Stops a track only when it is playing and sound is enabled; the Music object stays loaded
     * and can be started again by playMusic.
     */
    public static void stopMusic(Music music) {
        // When Settings.soundEnabled is false the call does nothing, even if the track is still
        // playing.
        if (Settings.soundEnabled) {
            if (music.isPlaying()) {
                music.stop();
            }
        }

    }

    /**
     * Builds every label, text-button and image-button style. It reads fontSmall, fontSmaller and
     * fontTextButton, so those fonts must exist first; loadTextures calls it at that point.
     */
    public static void setupUI() {
        // default label style
        // Small
        labelStyle = new LabelStyle(fontSmall, Color.BLACK);
        // Black and white label styles share fontSmall; labelTinyStyle uses fontSmaller and the
        // progress label style uses fontTextButton.
        labelWhiteStyle = new LabelStyle(fontSmall, Color.WHITE);
        labelTinyStyle = new LabelStyle(fontSmaller, Color.BLACK);
        labelStyleGameProgress = new Label.LabelStyle(fontTextButton, Color.WHITE);

        // Setup button texture
        skin = new Skin();

        // Loads the packed button atlas from the internal button/ folder; its texture is released
        // in dispose.
        buttonAtlas = new TextureAtlas("button/button.pack");

        // Registers each atlas region under its own name, which is what lets getDrawable resolve
        // names such as button.up below.
        skin.addRegions(buttonAtlas);


        // ============ BUTTONS =====================
        textButtonStyle = new TextButtonStyle();
        // Skin.getDrawable throws a GdxRuntimeException if the atlas holds no region of this name,
        // so each name used here must exist in button.pack.
        textButtonStyle.up = skin.getDrawable("button.up");
        textButtonStyle.down = skin.getDrawable("button.down");
        textButtonStyle.disabled = skin.getDrawable("button.disabled");
        // Text on a disabled button is drawn gray over the button.disabled drawable.
        textButtonStyle.disabledFontColor = Color.GRAY;
        textButtonStyle.unpressedOffsetX = 0f;
        textButtonStyle.unpressedOffsetY = 12f;
        // Pressed offsets derive from the resting ones: with 0 and 12 at rest, pressed content
        // sits at 1 and 11, one unit right and one unit down, giving a pushed-in look.
        textButtonStyle.pressedOffsetX = textButtonStyle.unpressedOffsetX + 1f;
        textButtonStyle.pressedOffsetY = textButtonStyle.unpressedOffsetY - 1f;
        textButtonStyle.font = fontTextButton;

        // This style and the web style below set no disabled drawable and no disabledFontColor,
        // unlike the main, red and green text styles.
        twitterButtonStyle = new TextButtonStyle();
        twitterButtonStyle.up = skin.getDrawable("twitter.up");
        twitterButtonStyle.down = skin.getDrawable("twitter.down");
        twitterButtonStyle.unpressedOffsetX = 0f;
        twitterButtonStyle.unpressedOffsetY = 12f;
        twitterButtonStyle.pressedOffsetX = twitterButtonStyle.unpressedOffsetX + 1f;
        twitterButtonStyle.pressedOffsetY = twitterButtonStyle.unpressedOffsetY - 1f;
        twitterButtonStyle.font = fontTextButton;

        // Same offsets and font as the main text style, only with its own web.up and web.down
        // drawables.
        webButtonStyle = new TextButtonStyle();
        webButtonStyle.up = skin.getDrawable("web.up");
        webButtonStyle.down = skin.getDrawable("web.down");
        webButtonStyle.unpressedOffsetX = 0f;
        webButtonStyle.unpressedOffsetY = 12f;
        webButtonStyle.pressedOffsetX = webButtonStyle.unpressedOffsetX + 1f;
        webButtonStyle.pressedOffsetY = webButtonStyle.unpressedOffsetY - 1f;
        webButtonStyle.font = fontTextButton;

        textButtonStyleRed = new TextButtonStyle();
        // Red and green styles change only the up and down drawables; layout, font and disabled
        // handling match the main text style.
        textButtonStyleRed.up = skin.getDrawable("buttonRed.up");
        textButtonStyleRed.down = skin.getDrawable("buttonRed.down");
        // The red style and the green style both reuse the plain button.disabled drawable, so a
        // disabled red or green button looks like a disabled standard button.
        textButtonStyleRed.disabled = skin.getDrawable("button.disabled");
        textButtonStyleRed.disabledFontColor = Color.GRAY;
        textButtonStyleRed.unpressedOffsetX = 0f;
        textButtonStyleRed.unpressedOffsetY = 12f;
        textButtonStyleRed.pressedOffsetX = textButtonStyleRed.unpressedOffsetX + 1f;
        textButtonStyleRed.pressedOffsetY = textButtonStyleRed.unpressedOffsetY - 1f;
        textButtonStyleRed.font = fontTextButton;

        textButtonStyleGreen = new TextButtonStyle();
        textButtonStyleGreen.up = skin.getDrawable("buttonGreen.up");
        textButtonStyleGreen.down = skin.getDrawable("buttonGreen.down");
        textButtonStyleGreen.disabled = skin.getDrawable("button.disabled");
        textButtonStyleGreen.disabledFontColor = Color.GRAY;
        textButtonStyleGreen.unpressedOffsetX = 0f;
        textButtonStyleGreen.unpressedOffsetY = 12f;
        textButtonStyleGreen.pressedOffsetX = textButtonStyleGreen.unpressedOffsetX + 1f;
        textButtonStyleGreen.pressedOffsetY = textButtonStyleGreen.unpressedOffsetY - 1f;
        textButtonStyleGreen.font = fontTextButton;

        // ============ IMAGE BUTTONS =====================
        imageButtonBritainStyle = new ImageButtonStyle();
        // Each nation's image button has its own up, down and disabled regions in the atlas, named
        // buttonBritain.*, buttonFrance.* and buttonPrussia.*.
        imageButtonBritainStyle.up = skin.getDrawable("buttonBritain.up");
        imageButtonBritainStyle.down = skin.getDrawable("buttonBritain.down");
        imageButtonBritainStyle.disabled = skin.getDrawable("buttonBritain.disabled");
        // Same 0,12 rest and 1,11 pressed offsets as the text buttons, so all button kinds move
        // alike when pressed.
        imageButtonBritainStyle.unpressedOffsetX = 0f;
        imageButtonBritainStyle.unpressedOffsetY = 12f;
        imageButtonBritainStyle.pressedOffsetX = imageButtonBritainStyle.unpressedOffsetX + 1f;
        imageButtonBritainStyle.pressedOffsetY = imageButtonBritainStyle.unpressedOffsetY - 1f;

        imageButtonFranceStyle = new ImageButtonStyle();
        imageButtonFranceStyle.up = skin.getDrawable("buttonFrance.up");
        imageButtonFranceStyle.down = skin.getDrawable("buttonFrance.down");
        imageButtonFranceStyle.disabled = skin.getDrawable("buttonFrance.disabled");
        imageButtonFranceStyle.unpressedOffsetX = 0f;
        imageButtonFranceStyle.unpressedOffsetY = 12f;
        imageButtonFranceStyle.pressedOffsetX = imageButtonFranceStyle.unpressedOffsetX + 1f;
        imageButtonFranceStyle.pressedOffsetY = imageButtonFranceStyle.unpressedOffsetY - 1f;

        imageButtonPrussiaStyle = new ImageButtonStyle();
        imageButtonPrussiaStyle.up = skin.getDrawable("buttonPrussia.up");
        imageButtonPrussiaStyle.down = skin.getDrawable("buttonPrussia.down");
        imageButtonPrussiaStyle.disabled = skin.getDrawable("buttonPrussia.disabled");
        imageButtonPrussiaStyle.unpressedOffsetX = 0f;
        imageButtonPrussiaStyle.unpressedOffsetY = 12f;
        imageButtonPrussiaStyle.pressedOffsetX = imageButtonPrussiaStyle.unpressedOffsetX + 1f;
        imageButtonPrussiaStyle.pressedOffsetY = imageButtonPrussiaStyle.unpressedOffsetY - 1f;

    }

    /**
     * Releases the audio, fonts, skin and button atlas. Every field it touches must already be
     * loaded, since any null field here throws a NullPointerException, so both loadAudio and
     * loadTextures must have run first.
     */
    public static void dispose() {

        // Sounds and music are released first; none of them may be played afterwards.
        cannonMarchSound.dispose();
        clickSound.dispose();
        cannonSound.dispose();
        musketSound.dispose();
        marchSound.dispose();
        cavalrySound.dispose();
        menuMusic.dispose();
        victoryBritishMusic.dispose();
        defeatMusic.dispose();

        // Every font that loadTextures creates is disposed here, which also releases the page
        // texture each one loaded.
        fontBig.dispose();
        fontMedium.dispose();
        fontSmall.dispose();
        fontTextButton.dispose();
        fontSmaller.dispose();
        fontTiny.dispose();
        // The skin is disposed before buttonAtlas, so the atlas that supplied its regions is
        // released only at the very end.
        skin.dispose();
        buttonAtlas.dispose();
    }
}
