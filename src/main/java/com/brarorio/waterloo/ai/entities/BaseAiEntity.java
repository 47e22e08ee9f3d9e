/*
 * Base for AI entities that holds the game state and an id from a static counter. The counter goes
 * up by one on each construction, so ids follow creation order.
 */
package com.brarorio.waterloo.ai.entities;

import com.brarorio.waterloo.state.game.GameState;

public class BaseAiEntity {

    static int nextId = 0;
    int id;
    public GameState gameState;

    public BaseAiEntity(GameState gameState){
        this.gameState = gameState;
        this.id = nextId;
        nextId++;
    }

}
