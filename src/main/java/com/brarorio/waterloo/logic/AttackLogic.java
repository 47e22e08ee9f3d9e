/*
 * Resolves combat between an attacker and a defender unit, from the forecast in the attack window
 * to the rolled losses and morale checks. attackRequested checks and stores the pair and runs
 * attackForcast, which fills the shared forecast fields. attackConfirmed starts the attacker
 * firing. update, called every frame, waits out the gun smoke, applies the rolled results, lets
 * the defender return fire, then waits for units to finish moving before attackCompleted saves and
 * clears the pair. The target-collection methods build the lists that attackRequested and the AI
 * rely on.
 */
package com.brarorio.waterloo.logic;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.maps.tiled.TiledMapTileLayer;
import com.badlogic.gdx.math.Vector2;
import com.brarorio.waterloo.Assets;
import com.brarorio.waterloo.Game;
import com.brarorio.waterloo.GameWorld;
import com.brarorio.waterloo.Settings;
import com.brarorio.waterloo.SettingsCampaignSave;
import com.brarorio.waterloo.SettingsLevelSave;
import com.brarorio.waterloo.entities.Artillery;
import com.brarorio.waterloo.entities.CasultyTile;
import com.brarorio.waterloo.entities.Cavalry;
import com.brarorio.waterloo.entities.Infantry;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.levels.Level;
import com.brarorio.waterloo.reference.AttackModifier;
import com.brarorio.waterloo.reference.Country;
import com.brarorio.waterloo.reference.Terrain;
import com.brarorio.waterloo.state.game.GameState;

import java.util.Random;

public class AttackLogic {
	
	/**
	 * Both start true, so update fires nothing until attackConfirmed clears them; true means that
	 * side has fired or will not fire in this exchange.
	 */
	boolean attackerFired = true;
	boolean defenderFired = true;
	
	/**
	 * Uncapped forecast losses; calculateResults* multiply these by a dice roll, so the forecast
	 * must be current for the pair before results are applied.
	 */
	int hpLostForcastAttacker;
	int hpLostForcastDefender;
    boolean showAttackWindow = false;
    
    /**
     * Recomputed by every attackForcast call from the current range and each unit's getRange.
     */
    boolean canAttackerFight = false; //...because defender might be out of range
    boolean canDefenderFight = false;
    
    private GameState gameState;
    
    public static final int GUN_SMOKE_TIME = 40;
    public static final float MORALE_MULTIPLIER_IF_RECOVERED = 1.5f;
    
	public Unit attacker;
	public Unit defender;
	/**
	 * Rolled losses from the last volley by each side, stored as ints after truncation.
	 */
	int hpLostAttacker;
	int hpLostDefender;	
    
    /**
     * Set on the first frame either side fires; cleared only once every living unit's render
     * position matches its position.
     */
    boolean attackMode = false;
    Random rand;
    
    public static final int CASULTY_NUMBERS_TIME = 40;
    public static final int DICE_6 = 6;
    
    public AttackLogic(GameState gameState){
    	this.gameState = gameState;
        rand = new Random();
    }
    
    /**
     * The attacker fires first; after its smoke timer passes GUN_SMOKE_TIME, its results are
     * applied, and a defender that has not fired, is alive and did not just break starts return
     * fire. When neither side is firing, it waits for units to finish moving, then completes the
     * attack.
     */
    public void update() {
    	if(attacker==null&&defender==null){
    		return;
    	}
    	boolean attacking = false;
    	boolean defending = false;
        GameWorld gameWorld = gameState.gameWorld;
    	// The attacker takes priority, so the defender's branch runs only when the attacker is not
    	// firing or has already fired.
    	if(!attackerFired&&attacker.isFireing){
    		attacking = true;
    	} else if(!defenderFired&&defender.isFireing){
    		defending = true;
    	}
    	if(defending||attacking){
    		attackMode = true;
    		Unit firingUnit;
    		if(attacking){
    			firingUnit = attacker;
    		} else {
    			firingUnit = defender;
    		}
    		firingUnit.timeFireing++;
    		// timeFireing counts 1, 2, … 41, so results land on the 41st frame, because the test
    		// is strictly greater than 40.
    		if(firingUnit.timeFireing > GUN_SMOKE_TIME){
    			if(attacking){
    				attackResultsAttacker();
    				attackerFired = true;
    			} else {
    				attackResultsDefender();
    				defenderFired = true;
    			}
    			firingUnit.timeFireing = 0;
    			firingUnit.isFireing = false;
    			if(!defenderFired&&attacking&&defender.isDead()==false
    					&&defender.isJustBroke()==false){
    				defender.isFireing = true;
    				attackSound(defender);
    				// Re-forecasting makes the return fire use the defender's hp after the
    				// attacker's volley. calculateResultsDefender reads the refreshed
    				// hpLostForcastAttacker.
    				attackForcast();
    			}
    		}
    	}
    	//Got to wait for units to render movement/swirl/retreat if routed (JustBroke)
    	if(attackMode==true&&attacker.isFireing==false
    			&&defender.isFireing==false){
    		// A living unit whose position and render position differ is still animating a move or
    		// retreat; dead units are ignored.
    		boolean unitsRetreating = false;
    		for(int i=0;i<gameWorld.level.getUnits().size();i++){
    			Unit unit = gameWorld.level.getUnits().get(i);
    			if(unit.isDead()==false){
    				if(unit.getPosition().x!=unit.getRenderPosition().x||
    						unit.getPosition().y!=unit.getRenderPosition().y){
    					unitsRetreating = true;
    				}
    			}
    		}
    		if(unitsRetreating==false){
    			attackMode = false;
    			attackCompleted();
    			// The mode is restored only on the player's turn; on other turns this method
    			// leaves the mode unchanged.
    			if(gameWorld.getTurnManager().getCurrTeam()==gameWorld.level.getPlayerCountry()){
                    if (gameWorld.unitSelectionLogic.isTileSelected()) {
                        gameState.changeMode(GameState.MODE_GAME_SELECTED_TERRAIN);
                    } else{
                        gameState.changeMode(GameState.MODE_GAME_NONE);
                    }
                }
                return;
    		}
    	}	
    }
	
	/**
	 * Per-frame countdown for the casualty numbers over units. recentCas of -1 means nothing is
	 * shown; after more than CASULTY_NUMBERS_TIME frames the display is reset to -1.
	 */
	public void casualtiesTextUpdate(){
		GameWorld gameWorld = gameState.gameWorld;
		for(int i=0;i<gameWorld.level.getUnits().size();i++){
			Unit unit = gameWorld.level.getUnits().get(i);
			if(unit.recentCas!=-1){
				unit.timeCas++;
				if(unit.timeCas>CASULTY_NUMBERS_TIME){
					unit.timeCas = 0;
					unit.recentCas = -1;
				}
			}
		}
	}
	
    /**
     * Checks run in order: enemy, within range, the defender's tile in the list built by
     * collectTargets, and an attack remaining. A rejected request returns false and leaves the
     * previously stored pair unchanged.
     */
    public boolean attackRequested(Unit attacker, Unit defender) {
    	if(attacker.isEnemy(defender)==false){
    		return false;
    	}
    	if(attacker.distanceFromUnit(defender.getPosition())>attacker.getRange()){
    		return false;
    	}
    	
    	boolean targetOk = false;
    	// The loop does not stop at the first match; any matching entry sets the flag.
    	for(int i=0;i<attacker.getTargetLocations().size();i++){
	    	if(attacker.getTargetLocations().get(i).x==defender.getPosition().x&&
	    			attacker.getTargetLocations().get(i).y==defender.getPosition().y){
	    		targetOk = true;
	    	}
    	}
    	if(targetOk==false){
    		return false;
    	}
    	if(attacker.getAttacksPerTurnRemaining()<1){
    		return false;
    	}
    	
    	this.attacker = attacker;
    	this.defender = defender;
    	attackForcast();
    	setForcastVisible(true);
        return true;
    }
    
    /**
     * Hides the window and restores the mode; attacker and defender stay stored until the next
     * request or completion.
     */
    public void attackCancelled() {
    	setForcastVisible(false);
    }
    
    private void attackForcast(){
    	Game.Log("NEW ATTACKFORCAST()");

    	hpLostForcastAttacker = 0;
    	hpLostForcastDefender = 0;
    	float firePowerAttacker = 0;
    	float firePowerDefender = 0;
    	float terrainModifierAttacker = 1f; //percentage taken off when fighting AGAINST terrain
    	float terrainModifierDefender = 1f; //percentage taken off when fighting AGAINST terrain
    	canAttackerFight = false;
    	canDefenderFight = false;
    	
    	// The distance is truncated to an int and indexes the weapon effectiveness array as
    	// range-1, so a range of 1 reads index 0.
    	int range = (int)attacker.distanceFromUnit(defender.getPosition());
    	if(attacker.getRange()>=range){
    		canAttackerFight = true;
    	}
    	if(defender.getRange()>=range){
    		canDefenderFight = true;
    	}
    	Game.Log("canFight (A,D) = " + canAttackerFight + ", " + canDefenderFight);
    	
    	float fireModFromAccuracy;
    	float fireModFromAccuracyDefender;
    	// Adjacent units, at a distance under 2, use close-combat ratings; otherwise accuracy is
    	// used. Each variable holds the other side's rating, so the attacker's firepower uses
    	// fireModFromAccuracyDefender, which is the attacker's own rating.
    	if(attacker.distanceFromUnit(defender.getPosition())<2){
    		Game.Log("近战");
    		fireModFromAccuracy = defender.getCloseCombat();
    		fireModFromAccuracyDefender = attacker.getCloseCombat();
    	} else {
    		Game.Log("火力距离");
            fireModFromAccuracy = defender.getAccuracy();
            fireModFromAccuracyDefender = attacker.getAccuracy();
    	}
    	
    	// Example: hp 100, effectiveness 0.5 and rating 0.8 give 100*0.5*0.8 = 40 firepower before
    	// any other modifiers.
    	if(canAttackerFight){
	    	//unit strength * weapon effectiveness at that range * close combat or accuracy rating
    		firePowerAttacker = attacker.getHp()*
	        		attacker.getWeaponEffectiveness()[range-1]*
	        		fireModFromAccuracyDefender;
    	}
    	if(canDefenderFight){
    		firePowerDefender = defender.getHp()*
            		defender.getWeaponEffectiveness()[range-1]*
            		fireModFromAccuracy;
    	}
    	Game.Log("firePower before disorder (A,D) = " + firePowerAttacker + ", " + firePowerDefender);
    	
    	//Disordered units fire at half strength
        if (attacker.isDisordered()) {
        	firePowerAttacker *= .5f;
        }
        if (defender.isDisordered()) {
        	firePowerDefender *= .5f;
        }
        
        
        
        
        //General damage mode based on unit type
        if(attacker.getMainType()==Unit.MAIN_TYPE_INFANTRY){
        	if(defender.getMainType()==Unit.MAIN_TYPE_INFANTRY){
        		firePowerAttacker *= 1.0f;
        	} else if(defender.getMainType()==Unit.MAIN_TYPE_CAVALRY){
        		firePowerAttacker *= 1.0f; 
        	} else if(defender.getMainType()==Unit.MAIN_TYPE_ARTILLERY){
        		firePowerAttacker *= .4f;	
        	}
        } else if(attacker.getMainType()==Unit.MAIN_TYPE_CAVALRY){
            if(defender.getMainType()==Unit.MAIN_TYPE_INFANTRY){
            	if(defender.isDisordered()){
            		firePowerAttacker *= 1.3f;
            	} else {
            		firePowerAttacker *= .3f;
            	}
         	} else if(defender.getMainType()==Unit.MAIN_TYPE_CAVALRY){
        		firePowerAttacker *= .80f;
        	} else if(defender.getMainType()==Unit.MAIN_TYPE_ARTILLERY){
        		firePowerAttacker *= .68f;
        	}
        } else if(attacker.getMainType()==Unit.MAIN_TYPE_ARTILLERY){
       		if(defender.getMainType()==Unit.MAIN_TYPE_INFANTRY){
       			firePowerAttacker *= 1.0f;
        	} else if(defender.getMainType()==Unit.MAIN_TYPE_CAVALRY){
        		firePowerAttacker *= .8f;
        	} else if(defender.getMainType()==Unit.MAIN_TYPE_ARTILLERY){
        		firePowerAttacker *= .25f;
        	}
        }
        
        // Multipliers for the defender's return fire. Infantry facing cavalry drops to 0.3 only
        // while the infantry is disordered, which matches the charge bonus above.
        if(defender.getMainType()==Unit.MAIN_TYPE_INFANTRY){
    		if(attacker.getMainType()==Unit.MAIN_TYPE_INFANTRY){
    			firePowerDefender *= 1.0f;
    		} else if(attacker.getMainType()==Unit.MAIN_TYPE_CAVALRY){
    			if(defender.isDisordered()){
    				firePowerDefender *= .3f;
    			} else {
    				firePowerDefender *= 1.0f;
    			}
    		} else if(attacker.getMainType()==Unit.MAIN_TYPE_ARTILLERY){
    			firePowerDefender *= .3f;	
    		}
    	} else if(defender.getMainType()==Unit.MAIN_TYPE_CAVALRY){
        	if(attacker.getMainType()==Unit.MAIN_TYPE_INFANTRY){
        		firePowerDefender *= 1.0f;
        	} else if(attacker.getMainType()==Unit.MAIN_TYPE_CAVALRY){
        		firePowerDefender *= .80f;
        	} else if(attacker.getMainType()==Unit.MAIN_TYPE_ARTILLERY){
        		firePowerDefender *= .20f;
        	}
        } else if(defender.getMainType()==Unit.MAIN_TYPE_ARTILLERY){
        	if(attacker.getMainType()==Unit.MAIN_TYPE_INFANTRY){
        		firePowerDefender *= 1.0f;
        	} else if(attacker.getMainType()==Unit.MAIN_TYPE_CAVALRY){
        		firePowerDefender *= .80f;
        	} else if(attacker.getMainType()==Unit.MAIN_TYPE_ARTILLERY){
        		firePowerDefender *= .25f;
        	}
        }

        firePowerAttacker *= 1.0f;
    	firePowerDefender *= 1.0f;
    	Game.Log("firePower after mods (A,D) = " + firePowerAttacker + ", " + firePowerDefender);
        
		// Cover at the defender's tile reduces the attacker's modifier from 1 by that terrain's
		// fire-defence value; any other terrain leaves it at 1.
		switch(gameState.gameWorld.tileHelper.getTerrainAtTile((int)defender.getPosition().x, 
				(int)defender.getPosition().y)){
			case Terrain.TREES:
				terrainModifierAttacker -= AttackModifier.TREES_FIRE_DEFENCE;
				break;
			case Terrain.VILLAGE:
				terrainModifierAttacker -= AttackModifier.VILLAGE_FIRE_DEFENCE;
				break;
			case Terrain.BRIDGE:
				terrainModifierAttacker -= AttackModifier.BRIDGE_FIRE_DEFENCE;
				break;
			case Terrain.FARMHOUSE:
				terrainModifierAttacker -= AttackModifier.FARMHOUSE_FIRE_DEFENCE;
				break;
		}
		
		// Applies the same cover rule the other way: the attacker's tile reduces the defender's
		// return fire.
		switch(gameState.gameWorld.tileHelper.getTerrainAtTile((int)attacker.getPosition().x, 
				(int)attacker.getPosition().y)){
			case Terrain.TREES:
				terrainModifierDefender -= AttackModifier.TREES_FIRE_DEFENCE;
				break;
			case Terrain.VILLAGE:
				terrainModifierDefender -= AttackModifier.VILLAGE_FIRE_DEFENCE;
				break;
			case Terrain.BRIDGE:
				terrainModifierDefender -= AttackModifier.BRIDGE_FIRE_DEFENCE;
				break;
			case Terrain.FARMHOUSE:
				terrainModifierDefender -= AttackModifier.FARMHOUSE_FIRE_DEFENCE;
				break;
		}

		Vector2 posDef = defender.getPosition();
		Vector2 posAtk = attacker.getPosition();
		TileHelper tileHelper = gameState.gameWorld.tileHelper;
		
		// Only the unit on the higher tile gets HILL_ATTACK_BOOST added to its modifier; equal
		// elevations give neither side a boost.
		if (tileHelper.getElevtaionAtTile((int) posAtk.x, (int) posAtk.y) > tileHelper.getElevtaionAtTile((int) posDef.x, (int) posDef.y)) {
			terrainModifierAttacker += AttackModifier.HILL_ATTACK_BOOST;
			Game.Log("攻击者获得山地作战修正奖励");
		}else if (tileHelper.getElevtaionAtTile((int) posAtk.x, (int) posAtk.y) < tileHelper.getElevtaionAtTile((int) posDef.x, (int) posDef.y)) {
			terrainModifierDefender += AttackModifier.HILL_ATTACK_BOOST;
			Game.Log("防御者获得山地作战修正奖励");
		}
		
		Game.Log("firePower after terrainModifier (A,D) = " + (firePowerAttacker*terrainModifierAttacker) + 
				  ", " + (firePowerDefender*terrainModifierDefender));
		// The compound assignment narrows the float product to the int field, truncating it, so 12
		// * 0.75 = 9.0 gives 9 and 9.6 would also give 9.
		if(canAttackerFight){
			//attacker does damage to defender
			hpLostForcastDefender +=firePowerAttacker*terrainModifierAttacker;
		}
		if(canDefenderFight){
			hpLostForcastAttacker +=firePowerDefender*terrainModifierDefender;
		}
		
		String hpLostForcastAttackerStr;
		String hpLostForcastDefenderStr;
		
		//[Prevent looking like the red block is bigger than it is, when it says a unit will die]
		if(hpLostForcastAttacker>attacker.getHp()){
			hpLostForcastAttackerStr =""+attacker.getHp();
		} else {
			hpLostForcastAttackerStr =""+hpLostForcastAttacker;
		}
		if(hpLostForcastDefender>defender.getHp()){
			hpLostForcastDefenderStr =""+defender.getHp();
		} else {
			hpLostForcastDefenderStr =""+hpLostForcastDefender;
		}
		
		// getCountry is used as an index into the country name table for the labels.
		String attackerString = Country.CountryNameString[attacker.getCountry()];
		String defenderString = Country.CountryNameString[defender.getCountry()];
		
		String forcastString = "战斗分析" + "\n"
							+ "\n" + attackerString + "损失" + "\n" + hpLostForcastAttackerStr
							+ " / " + attacker.getHp()
							+ "\n" + "\n" + defenderString + "损失" + "\n" + hpLostForcastDefenderStr
							+ " / " + defender.getHp();
		gameState.gameStateStageAttack.setForcastLabelText(forcastString);
    }
    
    
    /**
     * A firing attacker spends one attack and its movement points, then moves are finalised. The
     * mode becomes NO_INPUTS until update restores it after the exchange.
     */
    public boolean attackConfirmed() {
    	if(canAttackerFight){
	    	if(attacker.getMainType()==Unit.MAIN_TYPE_ARTILLERY){
				// Artillery shots make the camera centre on and follow the attacker.
				gameState.gameStateRender.centreCamHelper.artilleryFollow = true;
				gameState.gameStateRender.centreCamHelper.centreCamOnNewUnit(attacker,true);
			}
	    	
	    	attackerFired = false;
	    	attacker.setAttacksPerTurnRemaining(attacker.getAttacksPerTurnRemaining()-1);
	    	attacker.isFireing = true;
	    	attackSound(attacker);
	        attacker.setMp(0);//moved
	        gameState.gameWorld.movementLogic.finaliseMoves();
    	}
    	// The defender gets return fire only if the forecast found it in range; otherwise marking
    	// it as fired lets update finish after the attacker's volley.
    	if(canDefenderFight){
    		defenderFired = false;
    	} else {
    		defenderFired = true;
    	}
    	setForcastVisible(false);
    	gameState.changeMode(GameState.MODE_GAME_NO_INPUTS);
    	return true;
    }
    
    /**
     * Units with the artillery weapon play the cannon sound; every other weapon plays the musket
     * sound.
     */
    public void attackSound(Unit u){
    	if(u.getWeapon()==Unit.WEAPON_ARTILLEY){
    		Assets.playSound(Assets.cannonSound);
    	} else {
    		Assets.playSound(Assets.musketSound);
    	}
    }
    
    /**
     * Applies the attacker's volley to the defender, refreshes the attacker's info label, and then
     * rebuilds the attacker's targets and reachable tiles, or clears the selection if the attacker
     * is dead.
     */
    public void attackResultsAttacker() {
    	if(attacker!=null && defender!=null){
    		calculateResultsAttacker(attacker, defender);
    		gameState.gameStateStage.setUnitInfoLabel(attacker);
    			
			if(attacker.isDead()==false){
				collectTargets(attacker);
				gameState.gameWorld.movementLogic.setTilesAvailableToMoveToList(attacker);
			} else {
                gameState.gameWorld.unitSelectionLogic.unselectUnits();
			}
    	}
    }
    
    /**
     * The same follow-up after return fire. The label and the target and move lists are refreshed
     * for the attacker, which is the unit that took the damage.
     */
    public void attackResultsDefender() {
    	if(attacker!=null && defender!=null){
    		calculateResultsDefender(attacker, defender);
			
			gameState.gameStateStage.setUnitInfoLabel(attacker);
			
			if(attacker.isDead()==false){
				collectTargets(attacker);
                gameState.gameWorld.movementLogic.setTilesAvailableToMoveToList(attacker);
			} else {
                gameState.gameWorld.unitSelectionLogic.unselectUnits();
			}
    	}
    }
	
	/**
	 * Saves the campaign and level only when the attacker belongs to the player's country.
	 * Clearing both units makes update return early until the next request.
	 */
	public void attackCompleted() {
		if(attacker.getCountry()==gameState.gameWorld.level.getPlayerCountry()){
			SettingsCampaignSave.saveCampaign(true);
			SettingsLevelSave.saveLevel(gameState, Settings.playerCurrentCountry);
		}
		 
		attacker.aiAttackRendering = false;
    	defender = null;
    	attacker = null;
	}
    
    /**
     * nextFloat gives a value in [0, 1), so the factor falls in [0.5, 1.5): a forecast loss can be
     * halved or raised by up to half again.
     */
    private float getAroundDiceRoll(){
    	float value = rand.nextFloat();
		return value+.5f;
    }
    
    /**
     * Example: a forecast of 20 with a dice roll of 1.2 gives 24 lost; a roll of 0.5 gives 10. The
     * result is truncated to an int.
     */
    private void calculateResultsDefender(Unit attacker, Unit defender){
		float diceFactorAttacker = getAroundDiceRoll();
    	hpLostAttacker = (int)(hpLostForcastAttacker*diceFactorAttacker);
    	Gdx.app.log("PixSo", "dice = "+diceFactorAttacker+" hpLostForcastAttacker = "+ hpLostForcastAttacker +
    			". hpLostAttacker = " +hpLostAttacker);
    	if(hpLostAttacker>0){
    		// A casualty marker is placed only when at least one hp was lost.
    		gameState.gameWorld.casultryTiles.add(new CasultyTile(attacker.getPosition(),attacker.getCountry()));
    	}
    	attacker.addCasulties(hpLostAttacker);
		if(attacker.isDead()==false){
			moraleTest(attacker);
		}
    }
    
    private void calculateResultsAttacker(Unit attacker, Unit defender){
    	
		float diceFactorDefender = getAroundDiceRoll();
    	
    	hpLostDefender = (int)(hpLostForcastDefender*diceFactorDefender);
    	Gdx.app.log("PixSo", "dice = "+diceFactorDefender+" hpLostForcastDefender = "+ hpLostForcastDefender +
    			". hpLostDefender = " +hpLostDefender);
    	if(hpLostDefender>0){
    		gameState.gameWorld.casultryTiles.add(new CasultyTile(defender.getPosition(),defender.getCountry()));
    	}
    	defender.addCasulties(hpLostDefender);
		
		// A defender that survives the volley while recovering is set dead, even when the roll
		// gave zero losses.
		if(defender.isDead()==false){
			if(defender.isRecovering()){
			   defender.setDead(true);
			}
		}
		
		if(defender.isDead()==false){
			moraleTest(defender);
		}
    }


	/**
	 * Clears the list first, so a unit with no attacks left ends with an empty list. Every tile of
	 * the first map layer is scanned. A tile qualifies if it holds an enemy, is seen either by the
	 * country and from the unit's tile or by the unit itself, and is within range of the unit's
	 * current position.
	 */
	public void collectTargets(Unit u) {
		if(u.isDead()){
			return;
		}
		TiledMapTileLayer layer = (TiledMapTileLayer)gameState.gameWorld.map.getLayers().get(0);
		u.getTargetLocations().clear();
		if(u.getAttacksPerTurnRemaining()<1){
			return;
		}
		Vector2 unitPos = u.getPosition();
		for(int x=0;x<layer.getWidth();x++){
			for(int y=0;y<layer.getHeight();y++){
				if(gameState.gameWorld.tileHelper.isTileEmptyOfEnemy(x, y,u)){
					continue;
				}
				
				Vector2 v = new Vector2(x,y);
				if((gameState.gameWorld.lineOfSightManager.isTileVisibleToCountry(u.getCountry(),x,y)&&
					gameState.gameWorld.lineOfSightManager.isTileVisibleToTile((int)unitPos.x, (int)unitPos.y, 
																            x, y))||
					gameState.gameWorld.lineOfSightManager.isTileVisibleToUnit(u, x, y)){
					if(u.distances(unitPos, v)<=u.getRange()){
						u.getTargetLocations().add(new Vector2(x,y));
					}
				}
			}
		}
	}
    
    /**
     * Uses the same visibility test as collectTargets, but measures range from each tile the unit
     * can move to. A target reachable from several such tiles is added once per tile.
     */
    public void collectPossibleTargetsAi(Unit u) {
		if(u.isDead()){
			return;
		}
		TiledMapTileLayer layer = (TiledMapTileLayer)gameState.gameWorld.map.getLayers().get(0);
		u.getPossibleTargetsAi().clear();
		if(u.getAttacksPerTurnRemaining()<1){
			return;
		}
		Vector2 unitPos = u.getPosition();
		for(int x=0;x<layer.getWidth();x++){
			for(int y=0;y<layer.getHeight();y++){
				if(gameState.gameWorld.tileHelper.isTileEmptyOfEnemy(x, y,u)){
					continue;
				}
				
				Vector2 v = new Vector2(x,y);
				if((gameState.gameWorld.lineOfSightManager.isTileVisibleToCountry(u.getCountry(),x,y)&&
					gameState.gameWorld.lineOfSightManager.isTileVisibleToTile((int)unitPos.x, (int)unitPos.y, 
																            x, y))||
					gameState.gameWorld.lineOfSightManager.isTileVisibleToUnit(u, x, y)){
					for(int i=0;i<u.getTilesMoveable().size();i++){
						if(u.distances(u.getTilesMoveable().get(i), v)<=u.getRange()){
							u.getPossibleTargetsAi().add(new Vector2(x,y));
						}
					}
				}
			}
		}
	}
	
    /**
     * Disorders the unit when its casualties pass 75% of its morale threshold and routs it
     * towards its map edge when they pass the full threshold (raised by half if it has recovered before).
     * @param u Unit
     * @return true if the unit broke
     */
    public boolean moraleTest(Unit u) {
    	boolean justBroke = false;

    	// Infantry.HP is the default, so a main type not listed keeps the infantry value.
    	int startHp = Infantry.HP;
		switch(u.getMainType()){
			case Unit.MAIN_TYPE_INFANTRY:
				startHp = Infantry.HP;
				break;
			case Unit.MAIN_TYPE_CAVALRY:
				startHp = Cavalry.HP;
				break;
			case Unit.MAIN_TYPE_ARTILLERY:
				startHp = Artillery.HP;
				break;
		}
    	
    	float moraleRecoveryMod = 1f;
    	if(u.getRecoverTimes()>0){
    		moraleRecoveryMod = MORALE_MULTIPLIER_IF_RECOVERED;
    	}
    	
    	// Example: startHp 100 and morale 0.4 disorder a unit above 30 casualties and break it
    	// above 40. A unit that has recovered before uses 1.5 times these, so 45 and 60.
    	if(u.getCasulties()>(startHp*((u.getMorale()*.75f)*moraleRecoveryMod))){
    		u.setDisordered(true);
    	}
    	
		// The retreat target is offset by the unit's starting movement points toward its country's
		// edge (NORTH +y, SOUTH -y, EAST +x, WEST -x). Each occupied tile pushes it one more tile
		// the same way, until it reaches an empty tile or goes out of bounds.
		if(u.getCasulties()>(startHp*(u.getMorale()*moraleRecoveryMod))){
    			int x = 0;
    			int y = 0;
    			int numTilesToMove = u.getStartMp();
    			switch (gameState.gameWorld.level.getEdge(u.getCountry())) {
    	            case Level.NORTH:
    	                x = 0;
    	                y = numTilesToMove;
    	                break;
    	            case Level.SOUTH:
    	            	x = 0;
    	            	y = -numTilesToMove;
    	                break;
    	            case Level.EAST:
    	           	    x = numTilesToMove;
    	            	y = 0;
    	                break;
    	            case Level.WEST:
    	            	x = -numTilesToMove;
    	            	y = 0;
    	                break;
    	       }
    			boolean destinationSet = false;
    			int unitX = (int)u.getPosition().x;
    			int unitY = (int)u.getPosition().y;
    			int destinX = unitX+x;
    			int destinY = unitY+y;
    			while(destinationSet==false){
    				// An out-of-bounds destination ends the search and is passed to retreatUnit as
    				// it is.
    				if(gameState.gameWorld.tileHelper.isInBounds(destinX,destinY)==false){
    					destinationSet = true;
    					continue;
    				}
    				if(gameState.gameWorld.tileHelper.isTileEmpty(destinX, destinY)==true){
    					destinationSet = true;
    				} else {
    					destinationSet = false;
    					switch (gameState.gameWorld.level.getEdge(u.getCountry())) {
    		            case Level.NORTH:
    		                destinY++;
    		                break;
    		            case Level.SOUTH:
    		            	destinY--;
    		                break;
    		            case Level.EAST:
    		            	destinX++;
    		                break;
    		            case Level.WEST:
    		            	destinX--;
    		                break;
    					}
    				}
    			}
    			
	    		u.setBroke(true);
	    		justBroke = true;
    			gameState.gameWorld.movementLogic.retreatUnit(u, destinX, destinY);
    		return true;
    	}
    	// Reached only when the unit did not break, so this returns false.
    	return justBroke;
    }
    
    /**
     * Showing switches to attack mode. Hiding returns to selected-terrain mode if a tile is
     * selected, otherwise to no mode.
     */
    private void setForcastVisible(boolean show){
    	if (show) {
            gameState.changeMode(GameState.MODE_GAME_ATTACK);
        } else {
            if (gameState.gameWorld.unitSelectionLogic.isTileSelected()) {
                gameState.changeMode(GameState.MODE_GAME_SELECTED_TERRAIN);
            } else {
                gameState.changeMode(GameState.MODE_GAME_NONE);
            }
        }
        showAttackWindow = show;
    }

    public boolean isShowAttackWindow() {
        return showAttackWindow;
    }
}
