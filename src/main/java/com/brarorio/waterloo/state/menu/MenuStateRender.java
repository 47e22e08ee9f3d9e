/*
 * Draws the title screen in a fixed 1280 by 720 camera space: a full-screen backdrop, the logo,
 * six columns of infantry and cavalry that slide right with MenuWorld's offset, and a centred row
 * of fifers and drummers. Frames come from MenuState.stateTime and positions from
 * MenuState.menuWorld, so MenuState must set both before render is called. renderCreditsParchment
 * opens its own batch pass and reuses the projection that render set on the batch, so it is called
 * after render.
 */
package com.brarorio.waterloo.state.menu;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.graphics.GL20;
import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.brarorio.waterloo.AnimateSprite;
import com.brarorio.waterloo.Assets;

public class MenuStateRender {

    MenuState menuState;
    SpriteBatch batch;
    OrthographicCamera cam;
    float multiplyer = 10f;
    float logoW = 574f;
    float logoH = 194f;
    
    MenuStateRender(MenuState menuState) {
        this.menuState = menuState;
        batch = new SpriteBatch();
        // The camera covers 1280 by 720 units centred on (640, 360), so drawing coordinates run
        // from (0,0) at the bottom left to (1280,720) at the top right, whatever the window size.
        cam = new OrthographicCamera(1280f, 720f);
        cam.position.set(1280f / 2f, 720f / 2f, 0);
    }
    
    public void render() {
        // The red clear is fully covered by the backdrop, which is stretched over the whole 1280
        // by 720 area.
        Gdx.gl.glClearColor(1, 0, 0, 1);
        Gdx.gl.glClear(GL20.GL_COLOR_BUFFER_BIT);
        
        cam.update();
        batch.setProjectionMatrix(cam.combined);
        batch.begin();

        Sprite sprite = Assets.menuBackgroundSprite;
        sprite.setBounds(0,0, 1280f, 720f);
        sprite.draw(batch);

        sprite = Assets.logo;
        // The logo is centred horizontally, 40 units below the top: x = 640 - 287 = 353 and y =
        // 720 - 194 - 40 = 486.
        sprite.setBounds(1280f / 2f - logoW / 2f, 720f - logoH - 40f, logoW, logoH);
        sprite.draw(batch);
        
        // Each column sits 400 units further left than the one before. With soldiersX at 0 the six
        // columns start at 0, -400, ..., -2000, so they enter the screen one after another as
        // soldiersX grows.
        int numberInQueue = 0;
        renderSoldiers(Assets.britishInfantryMarch, numberInQueue, Assets.britishFlag);
        
        numberInQueue++;
        renderSoldiers(Assets.frenchInfantryMarch, numberInQueue, Assets.frenchFlag);
        
        numberInQueue++;
        renderSoldiers(Assets.prussianInfantryMarch, numberInQueue, Assets.prussianFlag);
        
        numberInQueue++;
        renderCavalry(Assets.britishCavalryMarch, numberInQueue, Assets.britishFlag);
        
        numberInQueue++;
        renderCavalry(Assets.frenchCavalryMarch, numberInQueue, Assets.frenchFlag);
        
        numberInQueue++;
        renderCavalry(Assets.prussianCavalryMarch, numberInQueue, Assets.prussianFlag);
        
        renderDrummers();
        
        batch.end();
    }
    
    void renderDrummers() {
        int drummerNumber = 5;
        AnimateSprite animation = Assets.britishDrummer;
        animation.getKeyFrame(menuState.stateTime, AnimateSprite.ANIMATION_LOOPING);
        float buffer = 5f;
        
        // centre the row of drummers horizontally
        float startX = 1280f / 2f - ((MenuWorld.SOLDIER_W / 2f) * drummerNumber) - (buffer / 2f * drummerNumber);
        // With five sprites 25 wide and a buffer of 5, startX = 640 - 62.5 - 12.5 = 565. Each next
        // sprite is 30 units further right: 565, 595, 625, 655, 685.
        float startY = 20f;
        
        Sprite sprite;
        
        // The two ends are fifers and the middle three are drummers; all use stateTime, so they
        // animate in step.
        sprite = Assets.britishFife.getKeyFrame(menuState.stateTime, AnimateSprite.ANIMATION_LOOPING);
        sprite.setBounds(startX + (MenuWorld.SOLDIER_W * 0) + (0 * buffer), startY, MenuWorld.SOLDIER_W, MenuWorld.SOLDIER_H);
        sprite.draw(batch);

        sprite = Assets.britishDrummer.getKeyFrame(menuState.stateTime, AnimateSprite.ANIMATION_LOOPING);
        sprite.setBounds(startX + (MenuWorld.SOLDIER_W * 1) + (1 * buffer), startY, MenuWorld.SOLDIER_W, MenuWorld.SOLDIER_H);
        sprite.draw(batch);

        sprite = Assets.britishDrummer.getKeyFrame(menuState.stateTime, AnimateSprite.ANIMATION_LOOPING);
        sprite.setBounds(startX + (MenuWorld.SOLDIER_W * 2) + (2 * buffer), startY, MenuWorld.SOLDIER_W, MenuWorld.SOLDIER_H);
        sprite.draw(batch);

        sprite = Assets.britishDrummer.getKeyFrame(menuState.stateTime, AnimateSprite.ANIMATION_LOOPING);
        sprite.setBounds(startX + (MenuWorld.SOLDIER_W * 3) + (3 * buffer), startY, MenuWorld.SOLDIER_W, MenuWorld.SOLDIER_H);
        sprite.draw(batch);
        
        sprite = Assets.britishFife.getKeyFrame(menuState.stateTime, AnimateSprite.ANIMATION_LOOPING);
        sprite.setBounds(startX + (MenuWorld.SOLDIER_W * 4) + (4 * buffer), startY, MenuWorld.SOLDIER_W, MenuWorld.SOLDIER_H);
        sprite.draw(batch);
        
    }
    
    void renderSoldiers(AnimateSprite spriteSoldier, int numberInQueue, Sprite spriteFlag) {
        float posX = menuState.menuWorld.getSoldiersX() - (numberInQueue * 400);
        
        Sprite sprite = spriteFlag;
        // The flag sits 20 units left of the lead soldier (posX - 25 + 5) and one flag height
        // above the ground, at y = 145.
        sprite.setBounds(posX - MenuWorld.SOLDIER_W + MenuWorld.SOLDIER_SIZE_MULTIPLYER, MenuWorld.GROUND_Y + MenuWorld.FLAG_H, MenuWorld.FLAG_W, MenuWorld.FLAG_H);
        sprite.draw(batch); 
        
        sprite = spriteSoldier.getKeyFrame(menuState.stateTime, AnimateSprite.ANIMATION_LOOPING);
        // One frame sprite is moved and drawn once per soldier, and each draw sends it to the
        // batch at its current bounds. The result is ten soldiers at posX, posX - 25, ..., posX -
        // 225.
        for (int i = 0; i < MenuWorld.SOLDIERS; i++) {
            sprite.setBounds(posX - (i * MenuWorld.SOLDIER_W), MenuWorld.GROUND_Y, MenuWorld.SOLDIER_W, MenuWorld.SOLDIER_H);
            sprite.draw(batch); 
        }
    }
    
    void renderCavalry(AnimateSprite spriteSoldier, int numberInQueue, Sprite spriteFlag) {
        float posX = menuState.menuWorld.getSoldiersX() - (numberInQueue * 400);
        
        Sprite sprite = spriteFlag;
        float size = MenuWorld.FLAG_W / 3f;
        // The cavalry flag goes 15 units left of the lead rider, at y = 100 + 70 - 15 = 155, above
        // the horses.
        sprite.setBounds(posX - size, MenuWorld.GROUND_Y + MenuWorld.SOLDIER_H - 15f, MenuWorld.FLAG_W, MenuWorld.FLAG_H);
        sprite.draw(batch); 
        
        sprite = spriteSoldier.getKeyFrame(menuState.stateTime, AnimateSprite.ANIMATION_LOOPING);
        for (int i = 0; i < MenuWorld.CAVALRY; i++) {
            // Riders are 60 + 5 = 65 units apart, so the five of them run from posX down to posX -
            // 260.
            sprite.setBounds(posX - (i * MenuWorld.CAVALRY_W) - (i * MenuWorld.SOLDIER_SIZE_MULTIPLYER), MenuWorld.GROUND_Y, MenuWorld.CAVALRY_W, MenuWorld.CAVALRY_H);
            sprite.draw(batch); 
        }
    }

    void renderCreditsParchment() {
        // The parchment is drawn only while the stage is in credits mode.
        if (menuState.menuStateStage.mode == MenuStateStage.MODE_CREDITS) {
            Sprite sprite = Assets.parchment;
            // This is a separate batch pass because render has already ended its own.
            batch.begin();

            float height = 600f;
            float width = 600f;
            float buffer = 50f;

            // A 600 square plus a 50 margin, centred on screen: x = 640 - 325 = 315, y = 360 - 325
            // = 35, size 650 by 650.
            sprite.setBounds(1280f / 2f - (width / 2f + (buffer / 2f)), 720f / 2f - (height / 2f + (buffer / 2f)), width + buffer, height + buffer);
            sprite.draw(batch);
            batch.end();
        }
    }
}
