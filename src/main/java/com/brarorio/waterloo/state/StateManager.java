/*
 * Creates one instance of each screen state and keeps the active one in curState, which GameLoop
 * drives on every update. Switching goes through changeState, which exits the old state before
 * entering the new. The message box and the fade are entered on top of curState without replacing
 * it. When either ends, its flag is cleared, it exits, and curState receives the matching resume
 * callback.
 */
package com.brarorio.waterloo.state;

import com.brarorio.waterloo.Game;
import com.brarorio.waterloo.GameLoop;
import com.brarorio.waterloo.reference.EndBattleStats;
import com.brarorio.waterloo.state.endcampaign.EndCampaignState;
import com.brarorio.waterloo.state.endgame.EndGameState;
import com.brarorio.waterloo.state.endgameprogress.ProgressState;
import com.brarorio.waterloo.state.fade.FadeState;
import com.brarorio.waterloo.state.game.GameState;
import com.brarorio.waterloo.state.loadinggame.LoadingState;
import com.brarorio.waterloo.state.menu.MenuState;
import com.brarorio.waterloo.state.message.MessageState;

public class StateManager {

    public Game wargame;

    public LoadingState loadingState;
    public MenuState menuState;
    public GameState gameState;

    public EndGameState endGameState;
    public EndCampaignState endCampaignState;
    public ProgressState progressState;
    public MessageState messageState;
    public FadeState fadeState;
    
    public GameLoop gameLoop;
    public EndBattleStats endBattleStats;

    /**
     * Counts update calls, whether or not a state is active.
     */
    int gameTime = 0;

    public StateInterface curState;
    /**
     * Written only by changeState and holds the state that was replaced.
     */
    StateInterface preState;
    
    /**
     * These flags are set when a message box or fade starts and cleared when it ends.
     */
    boolean messageBoxActive = false;
    boolean fadeActive = false;

    public StateManager(Game game) {
        this.wargame = game;

        loadingState = new LoadingState(this);
        menuState = new MenuState(this);
        gameState = new GameState(this);
        endGameState = new EndGameState(this);
        endCampaignState = new EndCampaignState(this);
        progressState = new ProgressState(this);
        messageState = new MessageState(this);
        fadeState = new FadeState(this);
        
        gameLoop = new GameLoop(this);
        endBattleStats = new EndBattleStats();

        // isDebugQuickPlay returns false, so the loading state is the first state entered.
        if (!isDebugQuickPlay()) {
            curState = loadingState;
        }
        curState.enter();
    }

    boolean isDebugQuickPlay() {
        return false;
    }

    public void update() {
        gameTime++;

        if (curState != null) {
            gameLoop.loop(curState);
        }
    }

    /**
     * Every state is resized, not just curState.
     */
    public void resize(int width, int height) {
        loadingState.resize(width, height);
        menuState.resize(width, height);
        gameState.resize(width, height);
        endGameState.resize(width, height);
        endCampaignState.resize(width, height);
        messageState.resize(width, height);
        progressState.resize(width, height);
        fadeState.resize(width, height);
    }

    // ----------------------------------------
    // ----------STATE CHANGE-------------------

    public void changeState(StateInterface newState) {
        // The old state exits before the new one enters, and preState keeps the old one.
        preState = curState;

        curState.exit();        
        curState = newState;
        curState.enter();
    }

    public void startMessageBox(String message, int buttonMode,int messageInfo) {
        this.messageBoxActive = true;
        // curState is unchanged, so the state that opened the box is the one resumed in
        // endMessageBox. The state is entered before setMessage receives the text, button mode and
        // info.
        messageState.enter();
        messageState.setMessage(message, buttonMode,messageInfo);
    }

    public void endMessageBox(int buttonPressed,int messageInfo) {
        this.messageBoxActive = false;
        messageState.exit();
        // messageInfo is passed back unchanged, so the caller can tell which box ended.
        curState.resumeFromMessageBox(buttonPressed,messageInfo);
    }
    
    public void fadeOut(int fadeType, StateInterface newState){
        this.fadeActive = true;        
        fadeState.enter();
        // The target state is handed to the fade state; curState is not changed here.
        fadeState.setFade(fadeType,newState);
    }
    
    public void fadeEnd(){        
        this.fadeActive = false;
        fadeState.exit();
        // Resumes whatever curState is when the fade ends.
        curState.resumeFromFadeIn();
    }

    public boolean isMessageBoxActive() {
        return messageBoxActive;
    }
    
    public boolean isFadeActive() {
        return fadeActive;
    }

    // ----------STATE CHANGE-------------------
    // ----------------------------------------
    
    public void dispose(){
        menuState.dispose();
        gameState.dispose();
        messageState.dispose();
        fadeState.dispose();
        loadingState.dispose();
        endCampaignState.dispose();
    }
}
