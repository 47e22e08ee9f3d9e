/*
 * Contract each screen state implements. StateManager calls enter and exit when switching, resize
 * on all states, and the resume methods when a message box or fade ends.
 */
package com.brarorio.waterloo.state;

/**
 * An interface for game state objects
 */
public interface StateInterface {

    public void enter();

    public void execute(float deltaTime);

    public void exit();

    public void resize(int width, int height);
    
    public void render(float interpolation, float deltaTime);  
    
    public void dispose();

    public void resumeFromMessageBox(int buttonPressed,int messageInfo);
    
    public void resumeFromFadeIn();

}
