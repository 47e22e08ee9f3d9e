/*
 * Pans an orthographic camera smoothly to a point in world pixels, where tile coordinates become
 * pixels as tile * 32 + 16, the centre of a 32-pixel tile. A pan starts with centreCamOnReset,
 * which stores the start position and zeroes velocity, then centreCamOnVector, which sets the
 * target and a per-axis acceleration. updateCenteringCam, called once per tick, then speeds up
 * until half the distance is covered, slows down, and clamps at the target. setup must run before
 * any camera method, since it fetches cam from the renderer. artilleryFollowUpdate retargets the
 * pan while units are taking casualties.
 */
package com.brarorio.waterloo;

import com.badlogic.gdx.graphics.OrthographicCamera;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.math.Vector3;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.logic.TileHelper;
import com.brarorio.waterloo.state.game.GameState;
import com.brarorio.waterloo.state.game.GameStateRender;

public class CentreCamHelper {
	
	GameState gameState;
	OrthographicCamera cam;
	
	/**
	 * Current pan target in world pixels; artilleryFollowUpdate compares it with unit centres so
	 * it does not restart a pan to the same spot.
	 */
	public Vector2 centerCoords;
	/**
	 * Once set, the pan keeps decelerating even if the camera drifts back beyond the halfway
	 * distance.
	 */
	boolean pastHalfWay;
	boolean centeringCam;
	public boolean artilleryFollow = false;
	/**
	 * Camera position when the pan began; only x and y are used, for the halfway distance and the
	 * overshoot clamps.
	 */
	Vector3 startCenterCoords;
	Vector2 centeringCamVelocity;
	Vector2 centeringCamAccel;

	Vector2 attackerPos, defenderPos;
	
	public CentreCamHelper(GameState gameState){
		
		this.gameState = gameState;
		centeringCam = false;
		
		centerCoords = new Vector2();
		startCenterCoords = new Vector3();
		centeringCamVelocity = new Vector2();
		centeringCamAccel = new Vector2();

		attackerPos = new Vector2();
		defenderPos = new Vector2();
	}
	
	public void setup(){
		cam = gameState.gameStateRender.getCam();
	}
	
	public void artilleryFollowUpdate(){
		
		if(artilleryFollow){
			
			for(int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++){
				Unit u = gameState.gameWorld.level.getUnits().get(i);
				float unitX = u.getPosition().x * 32 + 16;
				float unitY = u.getPosition().y * 32 + 16;
				// A recentCas above -1 marks a unit hit this turn; the camera locks on to the first
				// such unit, retargeting only when its centre differs from the current target.
				if(u.recentCas > -1){ // if had any casualties then want to lock cam on to guns
					if(centerCoords.x != unitX || centerCoords.y != unitY){
						centreCamOnNewUnit(u, true);
					}
					break;
				}
				
			}
			
			Unit attacker = gameState.gameWorld.attackLogic.attacker;
			Unit defender = gameState.gameWorld.attackLogic.defender;
			// With no attack in progress, following ends, but only after the current pan has
			// finished.
			if(attacker == null && defender == null){
				if(centeringCam == false){
					artilleryFollow = false;
				}
			}
		}
	}
	
	/**
	 * Jumps straight to the first victory location without panning, so at least one victory
	 * location must exist.
	 */
	public void centreCamOnVictoryLocation(){
		
		Vector2 vicPos = gameState.gameWorld.level.getVictoryLocations().get(0).getPos();
		
		cam.position.x = vicPos.x * 32 + 16;
		cam.position.y = vicPos.y * 32 + 16;
	}
	
	public void centreCamOnNewVector(float x, float y){
		
		centreCamOnReset();
		centreCamOnVector(x, y);
	}
	
	public void centreCamOnVector(float x, float y){
		float A, B, C;
		float toMid = 2;
		float caa = 0;
		float startup = 0;
		float centCamTime = 12;
		
		centerCoords.x = x;
		centerCoords.y = y;
		
		//x
		//half of the distance to the target
		A = Vector2.dst(cam.position.x, cam.position.y, centerCoords.x, cam.position.y) / toMid;
		B = centeringCamVelocity.x;
		C = startup;
		caa = 2 * A / centCamTime - B; //max speed
		caa = caa/centCamTime + C; //acceleration
		// Acceleration takes the sign of the direction to the target; an axis already at the
		// target gets zero.
		if(centerCoords.x < cam.position.x){
			centeringCamAccel.x = -caa;
		}
		else{
			centeringCamAccel.x = caa;
		}
		
		//y
		A = Vector2.dst(cam.position.x, cam.position.y, cam.position.x, centerCoords.y) / toMid;
		B = centeringCamVelocity.y;
		C = startup;
		caa = 2 * A / centCamTime - B; //max speed
		caa = caa/centCamTime + C; //acceleration
		if(centerCoords.y < cam.position.y){
			centeringCamAccel.y = -caa;
		}
		else{
			centeringCamAccel.y = caa;
		}
		
		
		centeringCam = true;
		
		
	}
	
	
	public void centreCamOnNewUnit(Unit u, boolean instant){
		
		if(u.isDead()) return;
		// only follow units of the player's country, or enemy units visible at both their position and destination
		if(u.getCountry() == gameState.gameWorld.level.getPlayerCountry() || (
				gameState.gameWorld.lineOfSightManager.isTileVisibleToCountry(gameState.gameWorld.level.getPlayerCountry(),
						(int)u.getAiDestination().x, (int)u.getAiDestination().y) && 
				gameState.gameWorld.lineOfSightManager.isTileVisibleToCountry(gameState.gameWorld.level.getPlayerCountry(),
						(int)u.getPosition().x, (int)u.getPosition().y))){

			// Resetting first makes the halfway and overshoot checks measure from the camera's
			// current position.
			centreCamOnReset();
			
			// A unit on tile (3, 5) targets pixel (112, 176).
			centreCamOnVector(u.getPosition().x * 32 + 16, u.getPosition().y * 32 + 16);
		}
	}
	
	public void centreCamOnReset(){
		pastHalfWay = false;
		centeringCamVelocity.x = 0;
		centeringCamVelocity.y = 0;
		centeringCam = false;
		startCenterCoords.x = cam.position.x;
		startCenterCoords.y = cam.position.y;
	}
	
	/**
	 * Sets a target and the centering flag without resetting the start coordinates or velocity, so
	 * the pan carries on from whatever state the previous one left.
	 */
	public void centreCamOnUnitOld(Unit u, boolean instant){

		TileHelper tileHelper = gameState.gameWorld.tileHelper;
		int x = (int) u.getRenderPosition().x;
		int y = (int) u.getRenderPosition().y;
		y = tileHelper.convertYTEST((int) u.getRenderPosition().y);

		if(gameState.gameWorld.lineOfSightManager.isTileVisibleToCountry(gameState.gameWorld.level.getPlayerCountry(), x, y)){

			gameState.gameStateRender.tileLayer = (TiledMapTileLayer) gameState.gameWorld.map.getLayers().get(0);
			boolean outOfFrame = false;
			float camCentreX = cam.position.x;
			float camCentreY = cam.position.y;
			float unitPosX = u.getRenderPosition().x * 32 + 16;
			float unitPosY = u.getRenderPosition().y;
			// Visible extents in world pixels at the current zoom; half of each is the furthest a
			// point can be from the camera centre while still on screen.
			float width = GameStateRender.getTilesOnX() * (32 * cam.zoom);
			float height = GameStateRender.getTilesOnY() * (32 * cam.zoom);

			if(unitPosX < camCentreX){
				if(camCentreX - unitPosX > width/2){
					outOfFrame = true;
				}
			}
			if(unitPosX > camCentreX){
				if(unitPosX - camCentreX > width/2){
					outOfFrame = true;
				}
			}
			if(unitPosY < camCentreY){
				if(camCentreY - unitPosY > height/2){
					outOfFrame = true;
				}
			}
			if(unitPosY > camCentreY){
				if(unitPosY - camCentreY > height/2){
					outOfFrame = true;
				}
			}

			if(outOfFrame || true){

				float yCam = unitPosY;
				float xCam = u.getRenderPosition().x;

				centeringCam = true;

				centerCoords.x = xCam * 32 + 16;
				centerCoords.y = yCam * 32 + 16;
			}
		}		
	}

	public void updateCenteringCam(){

		float dhalf, dnow;
		
		if(centeringCam){
			
			dnow = Vector2.dst(centerCoords.x, centerCoords.y, cam.position.x, cam.position.y);
			dhalf = Vector2.dst(centerCoords.x, centerCoords.y, startCenterCoords.x, startCenterCoords.y) / 2 ;
			
			
			// Accelerate while farther from the target than half the start-to-target distance.
			if(dnow > dhalf && pastHalfWay == false){
				
				centeringCamVelocity.x += centeringCamAccel.x;
				centeringCamVelocity.y += centeringCamAccel.y;

			}else{
				pastHalfWay = true;
				centeringCamVelocity.x -= centeringCamAccel.x;
				centeringCamVelocity.y -= centeringCamAccel.y;
				
				// Velocity crossing zero against the acceleration's sign means deceleration is
				// complete on that axis, so the pan stops and its velocity is zeroed.
				if(centeringCamAccel.x > 0 && centeringCamVelocity.x < 0){
					centeringCam = false;
				}
				if(centeringCamAccel.x < 0 && centeringCamVelocity.x > 0){
					centeringCam = false;
				}
				if(centeringCamAccel.y > 0 && centeringCamVelocity.y < 0){
					centeringCam = false;
				}
				if(centeringCamAccel.y < 0 && centeringCamVelocity.y > 0){
					centeringCam = false;
				}
				if(centeringCam == false){
					centeringCamVelocity.x = 0;
					centeringCamVelocity.y = 0;
				}
			}
			
			cam.position.x += centeringCamVelocity.x;
			cam.position.y += centeringCamVelocity.y;
			
			// Overshoot past the target, judged by which side the pan started on, snaps the camera
			// onto the target.
			if(startCenterCoords.x < centerCoords.x && cam.position.x > centerCoords.x){
				cam.position.x = centerCoords.x;
			}
			if(startCenterCoords.x > centerCoords.x && cam.position.x < centerCoords.x){
				cam.position.x = centerCoords.x;
			}
			if(startCenterCoords.y < centerCoords.y && cam.position.y > centerCoords.y){
				cam.position.y = centerCoords.y;
			}
			if(startCenterCoords.y > centerCoords.y && cam.position.y < centerCoords.y){
				cam.position.y = centerCoords.y;
			}
			
			if(cam.position.x == centerCoords.x && cam.position.y == centerCoords.y){
				centeringCam = false;
			}
		}
	}
	
	
	
}
