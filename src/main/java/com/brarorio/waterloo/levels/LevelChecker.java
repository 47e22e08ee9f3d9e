/*
 * Loads the maps for levels 1, 2, 3 and test one after another, constructing the matching Level
 * right after each load.
 */
package com.brarorio.waterloo.levels;

import com.badlogic.gdx.maps.tiled.TmxMapLoader;
import com.badlogic.gdx.maps.tiled.renderers.OrthogonalTiledMapRenderer;
import com.brarorio.waterloo.Game;
import com.brarorio.waterloo.state.game.GameState;

public class LevelChecker {
	
	/**
	 * Holds only the most recently constructed level; each step overwrites it.
	 */
	static Level level;

	public static void check(GameState gameState) {
		
		Game.Log("LEVEL_CHECKER_ACTIVATED");
		
		// checkLevel precedes each constructor, so each Level is built while its own map is
		// loaded.
		checkLevel(gameState, "1");
		level = new Level1Gulard(gameState);
		checkLevel(gameState, "2");
		level = new Level2Quatre(gameState);
		checkLevel(gameState, "3");
		level = new Level3Hougoumont(gameState);
		checkLevel(gameState, "test");
		level = new Level0Test(gameState);
		
		Game.Log("checking DONE");
	}
	
	static void checkLevel(GameState gameState, String levelName) {
		Game.Log("checking: Level" + levelName);
		// Each call releases and replaces the world's map and renderer, so only the last checked
		// map stays loaded.
		gameState.gameWorld.dispose();
		gameState.gameWorld.map = new TmxMapLoader().load("maps/map" + levelName + ".tmx");
		gameState.gameWorld.tileRenderer = new OrthogonalTiledMapRenderer(gameState.gameWorld.map);
	}
}
