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
import com.brarorio.waterloo.entities.CasultyTile;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.reference.Country;
import com.brarorio.waterloo.state.game.GameState;

import java.util.Random;

/**
 * Runs one exchange of fire: the attacker shoots first, then the defender replies if it can, then
 * play waits for retreat animations before handing control back. Holds the current attacker and
 * defender pair, and clears both when the exchange ends.
 */
public class AttackLogic {
	
	/**
	 * Both flags start true so update() fires nothing until attackConfirmed() sets them false. A
	 * flag set true means that side has resolved its shot, or has none to make.
	 */
	boolean attackerFired = true;
	boolean defenderFired = true;
	
	int hpLostForcastAttacker;
	int hpLostForcastDefender;
    boolean showAttackWindow = false;
    
    boolean canAttackerFight = false; //...because defender might be out of range
    boolean canDefenderFight = false;
    
    private GameState gameState;
    
    public static final int GUN_SMOKE_TIME = 40;
    public static final float MORALE_MULTIPLIER_IF_RECOVERED = 1.5f;
    
	public Unit attacker;
	public Unit defender;
	int hpLostAttacker;
	int hpLostDefender;	
    
    boolean attackMode = false;
    Random rand;
    
    public static final int CASULTY_NUMBERS_TIME = 40;
    public static final int DICE_6 = 6;
    
    public AttackLogic(GameState gameState){
    	this.gameState = gameState;
        rand = new Random();
    }
    
    public void update() {
    	// Returns early only when both units are null. attackCompleted() clears both together, so
    	// a half-set pair reaching the checks below would throw.
    	if(attacker==null&&defender==null){
    		return;
    	}
    	boolean attacking = false;
    	boolean defending = false;
        GameWorld gameWorld = gameState.gameWorld;
    	// Only one side fires per tick. The attacker is checked first, so the defender's reply
    	// waits until the attacker's smoke has finished.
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
    		// The firing unit shows smoke for GUN_SMOKE_TIME ticks before damage is applied. At
    		// 40, results land on the 41st tick of firing.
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
    			// The defender replies only if it hasn't fired yet, is alive, and did not just
    			// break from the attacker's volley. The forecast is recalculated first, so the
    			// reply uses post-casualty hp and any new disorder.
    			if(!defenderFired&&attacking&&defender.isDead()==false
    					&&defender.isJustBroke()==false){
    				defender.isFireing = true;
    				attackSound(defender);
    				attackForcast();
    			}
    		}
    	}
    	//Got to wait for units to render movement/swirl/retreat if routed (JustBroke)
    	if(attackMode==true&&attacker.isFireing==false
    			&&defender.isFireing==false){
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
    			// Control returns to a selection mode only on the player's turn. On other turns
    			// the mode is left untouched.
    			if(gameWorld.getTurnManager().getCurrTeam()==gameWorld.level.getPlayerCountry()){
                    if (gameWorld.unitSelectionLogic.isTileSelected()) {
                        gameState.changeMode(10);
                    } else{
                        gameState.changeMode(1);
                    }
                }
                return;
    		}
    	}	
    }
	
	public void casualtiesTextUpdate(){
		GameWorld gameWorld = gameState.gameWorld;
		for(int i=0;i<gameWorld.level.getUnits().size();i++){
			Unit unit = gameWorld.level.getUnits().get(i);
			// recentCas of -1 means no casualty number is shown. Any other value stays visible for
			// CASULTY_NUMBERS_TIME ticks and is then reset.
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
     * The checks run in order: enemy, within range, tile present in the attacker's collected
     * target list, and at least one attack left. The pair is stored and the forecast shown only if
     * all of them pass, so collectTargets must have run for this unit beforehand.
     */
    public boolean attackRequested(Unit attacker, Unit defender) {
    	if(attacker.isEnemy(defender)==false){
    		return false;
    	}
    	if(attacker.distanceFromUnit(defender.getPosition())>attacker.getRange()){
    		return false;
    	}
    	
    	boolean targetOk = false;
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
    
    public void attackCancelled() {
    	setForcastVisible(false);
    }
    
    /**
     * Fills the expected hp loss for both sides and writes the forecast label. The values are
     * truncated to int when added. calculateResults* later scales them by a random factor.
     */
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
    	
    	// The distance is truncated to int and then used as range-1 to index the weapon
    	// effectiveness table. A distance below 1 would give index -1.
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
    	// Below distance 2 the fight is resolved as close combat. Each side's fire is scaled by
    	// the opposing unit's close-combat rating, or by its accuracy at longer range.
    	if(attacker.distanceFromUnit(defender.getPosition())<2){
    		Game.Log("近战");
    		fireModFromAccuracy = defender.getCloseCombat();
    		fireModFromAccuracyDefender = attacker.getCloseCombat();
    	} else {
    		Game.Log("火力距离");
            fireModFromAccuracy = defender.getAccuracy();
            fireModFromAccuracyDefender = attacker.getAccuracy();
    	}
    	
    	// Example: 400 hp × effectiveness 0.5 × modifier 0.8 gives a fire power of 160 before
    	// disorder, type and terrain modifiers are applied.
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
        if(attacker.getMainType()==0){
        	if(defender.getMainType()==0){
        		firePowerAttacker *= 1.0f;
        	} else if(defender.getMainType()==1){
        		firePowerAttacker *= 1.0f; 
        	} else if(defender.getMainType()==2){
        		firePowerAttacker *= .4f;	
        	}
        } else if(attacker.getMainType()==1){
            if(defender.getMainType()==0){
            	if(defender.isDisordered()){
            		firePowerAttacker *= 1.3f;
            	} else {
            		firePowerAttacker *= .3f;
            	}
         	} else if(defender.getMainType()==1){
        		firePowerAttacker *= .80f;
        	} else if(defender.getMainType()==2){
        		firePowerAttacker *= .68f;
        	}
        } else if(attacker.getMainType()==2){
       		if(defender.getMainType()==0){
       			firePowerAttacker *= 1.0f;
        	} else if(defender.getMainType()==1){
        		firePowerAttacker *= .8f;
        	} else if(defender.getMainType()==2){
        		firePowerAttacker *= .25f;
        	}
        }
        
        // The same kind of table for the defender's return fire, keyed on the defender's own type
        // first.
        if(defender.getMainType()==0){
    		if(attacker.getMainType()==0){
    			firePowerDefender *= 1.0f;
    		} else if(attacker.getMainType()==1){
    			if(defender.isDisordered()){
    				firePowerDefender *= .3f;
    			} else {
    				firePowerDefender *= 1.0f;
    			}
    		} else if(attacker.getMainType()==2){
    			firePowerDefender *= .3f;	
    		}
    	} else if(defender.getMainType()==1){
        	if(attacker.getMainType()==0){
        		firePowerDefender *= 1.0f;
        	} else if(attacker.getMainType()==1){
        		firePowerDefender *= .80f;
        	} else if(attacker.getMainType()==2){
        		firePowerDefender *= .20f;
        	}
        } else if(defender.getMainType()==2){
        	if(attacker.getMainType()==0){
        		firePowerDefender *= 1.0f;
        	} else if(attacker.getMainType()==1){
        		firePowerDefender *= .80f;
        	} else if(attacker.getMainType()==2){
        		firePowerDefender *= .25f;
        	}
        }

        firePowerAttacker *= 1.0f;
    	firePowerDefender *= 1.0f;
    	Game.Log("firePower after mods (A,D) = " + firePowerAttacker + ", " + firePowerDefender);
        
		// The terrain under the defender reduces the attacker's modifier. Case 4 subtracts a
		// negative value, so it raises the modifier to 1.3, while case 5 lowers it to 0.4.
		switch(gameState.gameWorld.tileHelper.getTerrainAtTile((int)defender.getPosition().x, 
				(int)defender.getPosition().y)){
			case 0:
				terrainModifierAttacker -= .2f;
				break;
			case 3:
				terrainModifierAttacker -= .45f;
				break;
			case 4:
				terrainModifierAttacker -= -.3f;
				break;
			case 5:
				terrainModifierAttacker -= .6f;
				break;
		}
		
		switch(gameState.gameWorld.tileHelper.getTerrainAtTile((int)attacker.getPosition().x, 
				(int)attacker.getPosition().y)){
			case 0:
				terrainModifierDefender -= .2f;
				break;
			case 3:
				terrainModifierDefender -= .45f;
				break;
			case 4:
				terrainModifierDefender -= -.3f;
				break;
			case 5:
				terrainModifierDefender -= .6f;
				break;
		}

		Vector2 posDef = defender.getPosition();
		Vector2 posAtk = attacker.getPosition();
		TileHelper tileHelper = gameState.gameWorld.tileHelper;
		
		// The side on higher elevation adds 0.2 to its own modifier. Equal elevation gives neither
		// side a bonus.
		if (tileHelper.getElevtaionAtTile((int) posAtk.x, (int) posAtk.y) > tileHelper.getElevtaionAtTile((int) posDef.x, (int) posDef.y)) {
			terrainModifierAttacker += .2f;
			Game.Log("攻击者获得山地作战修正奖励");
		}else if (tileHelper.getElevtaionAtTile((int) posAtk.x, (int) posAtk.y) < tileHelper.getElevtaionAtTile((int) posDef.x, (int) posDef.y)) {
			terrainModifierDefender += .2f;
			Game.Log("防御者获得山地作战修正奖励");
		}
		
		Game.Log("firePower after terrainModifier (A,D) = " + (firePowerAttacker*terrainModifierAttacker) + 
				  ", " + (firePowerDefender*terrainModifierDefender));
		if(canAttackerFight){
			//attacker does damage to defender
			hpLostForcastDefender +=firePowerAttacker*terrainModifierAttacker;
			hpLostForcastDefender = hpLostForcastDefender;
		}
		if(canDefenderFight){
			hpLostForcastAttacker +=firePowerDefender*terrainModifierDefender;
			hpLostForcastAttacker = hpLostForcastAttacker;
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
		
		String attackerString = Country.CountryNameString[attacker.getCountry()];
		String defenderString = Country.CountryNameString[defender.getCountry()];
		
		String forcastString = "战斗分析" + "\n"
							+ "\n" + attackerString + "损失" + "\n" + hpLostForcastAttackerStr
							+ " / " + attacker.getHp()
							+ "\n" + "\n" + defenderString + "损失" + "\n" + hpLostForcastDefenderStr
							+ " / " + defender.getHp();
		gameState.gameStateStageAttack.setForcastLabelText(forcastString);
    }
    
    
    public boolean attackConfirmed() {
    	if(canAttackerFight){
	    	if(attacker.getMainType()==2){
				gameState.gameStateRender.centreCamHelper.artilleryFollow = true;
				gameState.gameStateRender.centreCamHelper.centreCamOnNewUnit(attacker,true);
			}
	    	
	    	// Firing costs one attack and all remaining movement, and finalises moves made so far.
	    	// These apply only when the attacker can reach the defender.
	    	attackerFired = false;
	    	attacker.setAttacksPerTurnRemaining(attacker.getAttacksPerTurnRemaining()-1);
	    	attacker.isFireing = true;
	    	attackSound(attacker);
	        attacker.setMp(0);//moved
	        gameState.gameWorld.movementLogic.finaliseMoves();
    	}
    	// If the defender is out of its own range, its fired flag is set true so update() never
    	// asks it to reply.
    	if(canDefenderFight){
    		defenderFired = false;
    	} else {
    		defenderFired = true;
    	}
    	setForcastVisible(false);
    	gameState.changeMode(8);
    	return true;
    }
    
    public void attackSound(Unit u){
    	if(u.getWeapon()==4){
    		Assets.playSound(Assets.cannonSound);
    	} else {
    		Assets.playSound(Assets.musketSound);
    	}
    }
    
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
     * Returns a value in [0.5, 1.5). For example, a forecast of 100 with a roll of 1.2 gives an
     * actual loss of (int)120.
     */
    private float getAroundDiceRoll(){
    	float value = rand.nextFloat();
		return value+.5f;
    }
    
    /**
     * Applies the defender's fire to the attacker. A living attacker then takes a morale test.
     */
    private void calculateResultsDefender(Unit attacker, Unit defender){
		float diceFactorAttacker = getAroundDiceRoll();
    	hpLostAttacker = (int)(hpLostForcastAttacker*diceFactorAttacker);
    	Gdx.app.log("PixSo", "dice = "+diceFactorAttacker+" hpLostForcastAttacker = "+ hpLostForcastAttacker +
    			". hpLostAttacker = " +hpLostAttacker);
    	if(hpLostAttacker>0){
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
		
		// A defender that is recovering and survives the hit is killed outright instead of taking
		// a morale test.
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
	 * Rebuilds the unit's target list from scratch. Targets are kept only for units with attacks
	 * left; a dead unit returns before the clear, so its previous list stays. A tile qualifies if
	 * it holds an enemy, is visible either by country plus tile-to-tile sight or directly to the
	 * unit, and lies within range of the unit's current position.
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
     * Same visibility rules as collectTargets, but range is measured from every tile the unit can
     * move to. A target is added once per qualifying tile, so duplicates occur.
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

    	// The base is chosen by main type: 600, 500 or 100. Example: 600 base with morale 0.5
    	// gives disorder above 225 casualties and a break above 300. With recoveries the
    	// multiplier of 1.5 raises these to 337.5 and 450.
    	int startHp = 600;
		switch(u.getMainType()){
			case 0:
				startHp = 600;
				break;
			case 1:
				startHp = 500;
				break;
			case 2:
				startHp = 100;
				break;
		}
    	
    	float moraleRecoveryMod = 1f;
    	if(u.getRecoverTimes()>0){
    		moraleRecoveryMod = MORALE_MULTIPLIER_IF_RECOVERED;
    	}
    	
    	if(u.getCasulties()>(startHp*((u.getMorale()*.75f)*moraleRecoveryMod))){
    		u.setDisordered(true);
    	}
    	
		// The retreat moves the unit start-MP tiles toward its country's map edge. If that tile is
		// occupied, it steps one tile further at a time. Once the destination leaves the map, the
		// search stops and that out-of-bounds tile is passed to retreatUnit.
		if(u.getCasulties()>(startHp*(u.getMorale()*moraleRecoveryMod))){
    			int x = 0;
    			int y = 0;
    			int numTilesToMove = u.getStartMp();
    			switch (gameState.gameWorld.level.getEdge(u.getCountry())) {
    	            case 0:
    	                x = 0;
    	                y = numTilesToMove;
    	                break;
    	            case 1:
    	            	x = 0;
    	            	y = -numTilesToMove;
    	                break;
    	            case 2:
    	           	    x = numTilesToMove;
    	            	y = 0;
    	                break;
    	            case 3:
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
    				if(gameState.gameWorld.tileHelper.isInBounds(destinX,destinY)==false){
    					destinationSet = true;
    					continue;
    				}
    				if(gameState.gameWorld.tileHelper.isTileEmpty(destinX, destinY)==true){
    					destinationSet = true;
    				} else {
    					destinationSet = false;
    					switch (gameState.gameWorld.level.getEdge(u.getCountry())) {
    		            case 0:
    		                destinY++;
    		                break;
    		            case 1:
    		            	destinY--;
    		                break;
    		            case 2:
    		            	destinX++;
    		                break;
    		            case 3:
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
    	return justBroke;
    }
    
    /**
     * Mode 2 shows the forecast. When hiding it, the mode falls back to 10 if a tile is selected,
     * otherwise to 1.
     */
    private void setForcastVisible(boolean show){
    	if (show) {
            gameState.changeMode(2);
        } else {
            if (gameState.gameWorld.unitSelectionLogic.isTileSelected()) {
                gameState.changeMode(10);
            } else {
                gameState.changeMode(1);
            }
        }
        showAttackWindow = show;
    }

    public boolean isShowAttackWindow() {
        return showAttackWindow;
    }
}
