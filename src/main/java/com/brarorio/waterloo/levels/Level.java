/*
 * Base class for a battle scenario that reads the Tiled map in gameState.gameWorld.map and turns
 * its object layers into units, victory locations and AI hold locations, kept in lists that the
 * getters expose. The subclass constructors set the edges, name, turn count and victory condition,
 * then call placeVictoryLocations, placeAiHoldLocations and placeUnits in that order. Edges must
 * be set before placeAiHoldLocations, because setupAHL reads them to choose an owner. Hold
 * locations must exist before placeUnits, because units are linked to them by id. Every position
 * converts map pixels to tiles by dividing by 32 and truncating.
 */
package com.brarorio.waterloo.levels;

import com.badlogic.gdx.maps.MapObject;
import com.badlogic.gdx.maps.tiled.TiledMap;
import com.badlogic.gdx.math.Vector2;
import com.brarorio.waterloo.Game;
import com.brarorio.waterloo.Settings;
import com.brarorio.waterloo.ai.entities.AiHoldLocation;
import com.brarorio.waterloo.ai.entities.General;
import com.brarorio.waterloo.ai.entities.WayPoint;
import com.brarorio.waterloo.entities.Artillery;
import com.brarorio.waterloo.entities.Cavalry;
import com.brarorio.waterloo.entities.Infantry;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.entities.VictoryLocation;
import com.brarorio.waterloo.logic.VictoryCondition;
import com.brarorio.waterloo.reference.Country;
import com.brarorio.waterloo.state.game.GameState;

import java.util.ArrayList;
import java.util.List;

public class Level {

	/**
	 * Values for aiDirection, which is returned by getAiDirection.
	 */
	public static final int AI_DIRECTION_HORIZONTAL = 0;
	public static final int AI_DIRECTION_VERTICAL = 1;

	/**
	 * Edge codes stored in britishEdge, frenchEdge and prussianEdge, and matched in setupAHL
	 * against the "type" strings of AI hold objects.
	 */
	public static final int NORTH = 0;
	public static final int SOUTH = 1;
	public static final int EAST = 2;
	public static final int WEST = 3;

	protected List<Unit> units;
	protected List<VictoryLocation> victoryLocations;
	protected List<WayPoint> wayPoints;
	protected List<AiHoldLocation> aiHoldLocations;
	/**
	 * Filled by the subclass constructors; in the shown levels the player's country comes first
	 * and the opponent second.
	 */
	protected List<Integer> teamList;
	
	
	public General frenchGeneral;
	public General britishGeneral;
	public General prussianGeneral;

	protected VictoryCondition victoryCondition;
	/**
	 * A country index, or -1 when the victory locations start with no owner.
	 */
	protected int victoryOriginalOwner;
	
	/**
	 * -1 means the country has no edge in this level; getEdge returns the value unchanged.
	 */
	protected int britishEdge = -1; 
	protected int frenchEdge = -1; 
	protected int prussianEdge = -1;
	
	public String historyStringBritish = "";
	public String historyStringFrench = "";
	public String historyStringPrussia = "";

	protected String levelName;
	/**
	 * Set by the subclass from Settings and read by isLastLevel; getPlayerCountry reads Settings
	 * directly instead.
	 */
	protected int playerCountry;
	protected int numTurns;
	protected int aiDirection;
	
	protected int forcedAiBehaviorFrance;
	protected int forcedAiBehaviorBritain;
	protected int forcedAiBehaviorPrussia;

	GameState gameState;
	
	/**
	 * Leaves the lists, the generals and gameState unset; only the GameState constructor builds
	 * them.
	 */
	Level() {}

	/**
	 * Starts with empty lists and one General per country; the place methods fill the lists
	 * afterwards.
	 */
	Level(GameState gameState) {

		this.gameState = gameState;

		this.units = new ArrayList<Unit>();
		this.victoryLocations = new ArrayList<VictoryLocation>();
		this.wayPoints = new ArrayList<WayPoint>();
		this.aiHoldLocations = new ArrayList<AiHoldLocation>();
		this.teamList = new ArrayList<Integer>();

		frenchGeneral = new General(gameState, Country.France);
		britishGeneral = new General(gameState, Country.Britain);
		prussianGeneral = new General(gameState, Country.Prussia);
	}

	// Creates the units from the British, French and Prussian map layers
	protected void placeUnits() {

		// The loop index is used directly as the unit's country, and it picks the layer; any index
		// other than the three named countries reads the British layer.
		for (int loop = 0; loop < Country.NUM_COUNTRIES; loop++) {

			String layerNameString = "";
			switch (loop) {
			case Country.Britain:
				layerNameString = "British";
				break;
			case Country.France:
				layerNameString = "French";
				break;
			case Country.Prussia:
				layerNameString = "Prussian";
				break;
			default:
				layerNameString = "British";
				break;
			}

			TiledMap map = gameState.gameWorld.map;

			// A missing layer is skipped, so a map may leave out a country entirely.
			if (map.getLayers().get(layerNameString) != null) {
				for (MapObject object : map.getLayers().get(layerNameString).getObjects()) {

					// Objects without a "type" property are skipped whole, including their
					// reinforcement and waypoint settings.
					if (object.getProperties().containsKey("type")) {

						// An object tagged "IfPlayer" is kept only when the named country is the
						// current player. For example, "France" while Britain is playing is
						// skipped; any unrecognised value does not filter.
						if (object.getProperties().containsKey("IfPlayer")) {
							if (object.getProperties().get("IfPlayer").toString().contentEquals("Prussia")
									&& Settings.playerCurrentCountry != Country.Prussia) {
								continue;
							}
							if (object.getProperties().get("IfPlayer").toString().contentEquals("France")
									&& Settings.playerCurrentCountry != Country.France) {
								continue;
							}
							if (object.getProperties().get("IfPlayer").toString().contentEquals("Britain")
									&& Settings.playerCurrentCountry != Country.Britain) {
								continue;
							}
						}

						// Converts pixel coordinates to tile coordinates; for example, x = 100
						// gives 3.125, which truncates to tile 3.
						float x = (float) object.getProperties().get("x");
						x = x / 32;
						float y = (float) object.getProperties().get("y");
						y = y / 32;

						int intx = (int) x;
						int inty = (int) y;

						// Nameless objects are given "Unit" so that the unit constructors still
						// receive a name.
						if (object.getName() == null) {
							object.setName("Unit");
							Game.Log("UNIT HAS NO NAME: Level.placeUnits()");
						}

						// Each type string maps to a unit class and type constant; an unmatched
						// type is logged and no unit is added.
						if (object.getProperties().get("type").toString().contentEquals("Line Infantry")) {
							units.add(new Infantry(loop, object.getName(), Unit.TYPE_INFANTRY_LINE, intx, inty));
						}

						else if (object.getProperties().get("type").toString().contentEquals("Rifle Infantry")) {
							units.add(new Infantry(loop, object.getName(), Unit.TYPE_INFANTRY_RIFLE, intx, inty));
						}

						else if (object.getProperties().get("type").toString().contentEquals("Guard Infantry")) {
							units.add(new Infantry(loop, object.getName(), Unit.TYPE_INFANTRY_GUARD, intx, inty));
						}

						else if (object.getProperties().get("type").toString().contentEquals("Light Infantry")) {
							units.add(new Infantry(loop, object.getName(), Unit.TYPE_INFANTRY_LIGHT, intx, inty));
						}

						else if (object.getProperties().get("type").toString().contentEquals("Artillery")) {
							units.add(new Artillery(loop, object.getName(), Unit.TYPE_ARTILLERY_STRONG, intx, inty));
						}

						else if (object.getProperties().get("type").toString().contentEquals("Heavy Cavalry")) {
							units.add(new Cavalry(loop, object.getName(), Unit.TYPE_CAVALRY_HEAVY, intx, inty));
						}
						
						else if (object.getProperties().get("type").toString().contentEquals("Light Cavalry")) {
							units.add(new Cavalry(loop, object.getName(), Unit.TYPE_CAVALRY_LIGHT, intx, inty));
						}
						
						
							else {
							Game.Log(
									"TYPE: " + object.getProperties().get("type").toString()
											+ " NOT FOUND!!!!!! NO UNIT ADDED IN: Level.placeUnits()");
						}

						// Setup reinforcements if any
						if (object.getProperties().containsKey("Turn")) {
							// The unit is found by its tile rather than taken as the one just
							// added, so every unit already listed on that tile, including one from
							// an earlier country's layer, gets the setting.
							for (int j = 0; j < units.size(); j++) {
								Unit unit = units.get(j);
								if (intx == unit.getPosition().x && inty == unit.getPosition().y) {
									
									// Parses the turn by comparing it with "0" to "99"; for
									// example, "7" calls setAsReinforcements(true, 7), and any
									// value outside that range leaves the unit unchanged.
									for (int i = 0; i < 100; i++) {
										if (object.getProperties().get("Turn").toString().contentEquals("" + i)) {
											unit.setAsReinforcements(true, i);
										}
									}

								}

							}
						}

						// Assign the AI hold location whose id matches the unit's waypoint
						if (object.getProperties().containsKey("Waypoint")) {
							// Uses the same tile matching as reinforcements; if
							// placeAiHoldLocations has not run, the list is empty and no hold
							// location is assigned.
							for (int j = 0; j < units.size(); j++) {
								Unit unit = units.get(j);
								if (intx == unit.getPosition().x && inty == unit.getPosition().y) {
									
									for (int i = 0; i < 100; i++) {
										if (object.getProperties().get("Waypoint").toString().contentEquals("" + i)) {
											int unitWaypointID = i;
											
											// Each hold location with the matching id is assigned
											// in turn, so with duplicate ids the last one in the
											// list wins.
											for (int v = 0; v < aiHoldLocations.size(); v++) {
												AiHoldLocation aiHoldLocation = aiHoldLocations.get(v);
												int id = aiHoldLocation.getId();
												if (unitWaypointID == id) {
													unit.setAiHoldLocation(aiHoldLocation);
												}
											}
										}
									}

								}

							}
						}

					}
				}
			}
		}
	}

	
	/**
	 * Every object in the layer needs a "type" property; only "victory GOLD" objects become
	 * locations, and each is worth the same given points.
	 */
	protected void placeVictoryLocations(int points) {
		String layerNameString = "Victory Locations";
		TiledMap map = gameState.gameWorld.map;

		if (map.getLayers().get(layerNameString) != null) {
			for (MapObject object : map.getLayers().get(layerNameString).getObjects()) {
				if (object.getProperties().get("type").toString().contentEquals("victory GOLD")) {
					float x = (float) object.getProperties().get("x");
					x = x / 32;

					float y = (float) object.getProperties().get("y");
					y = y / 32;

					int intx = (int) x;
					int inty = (int) y;

					victoryLocations.add(new VictoryLocation(new Vector2(intx, inty), points, object.getName()));
				}
			}

		}
	}

	protected void placeAiHoldLocations() {
		String layerNameString = "Ai Hold";
		TiledMap map = gameState.gameWorld.map;

		// Locations with an Id are added first, those without one afterwards

		if (map.getLayers().get(layerNameString) != null) {
			for (MapObject object : map.getLayers().get(layerNameString).getObjects()) {
				if (object.getProperties().get("Id") != null) {
					
					// The Id counts only when it equals "0" to "99"; any other value leaves NO_ID.
					int id = AiHoldLocation.NO_ID;
					for (int i = 0; i < 100; i++) {
						if (object.getProperties().get("Id").toString().contentEquals("" + i)) {
							id = i;
						}
					}
					
					// The Goto is parsed the same way, falling back to NO_GOTO when it is absent
					// or out of range.
					int gotoId = AiHoldLocation.NO_GOTO;
					if (object.getProperties().get("Goto") != null) {
						for (int i = 0; i < 100; i++) {
							if (object.getProperties().get("Goto").toString().contentEquals("" + i)) {
								gotoId = i;
							}
						}
					}
					
					setupAHL(object, id, gotoId);

				}
			}
			
			// Second pass over the same layer, so that hold locations without an Id follow every
			// located one in aiHoldLocations.
			for (MapObject object : map.getLayers().get(layerNameString).getObjects()) {
				if (object.getProperties().get("Id") == null) {
					setupAHL(object, AiHoldLocation.NO_ID, AiHoldLocation.NO_GOTO);
				}
			}

		}
	}
	
	/**
	 * Builds one hold location: the object's name gives its priority, and its "type" direction
	 * matched against the country edges gives its owner.
	 */
	private void setupAHL(MapObject object, int id, int gotoId) {
		float x = (float) object.getProperties().get("x");
		x = x / 32;
		float y = (float) object.getProperties().get("y");
		y = y / 32;
		int intx = (int) x;
		int inty = (int) y;

		int priority;
		// The object must have a name; names other than HIGH, NORMAL or RESERVE fall back to
		// PRIORITY_LOW.
		if (object.getName().toString().contentEquals("HIGH")) {
			priority = AiHoldLocation.PRIORITY_HIGH;
		} else if (object.getName().toString().contentEquals("NORMAL")) {
			priority = AiHoldLocation.PRIORITY_NORMAL;
		} else if (object.getName().toString().contentEquals("RESERVE")) {
			priority = AiHoldLocation.PRIORITY_RESERVE;
		} else {
			priority = AiHoldLocation.PRIORITY_LOW;
		}

		int owner = -1; // no one if -1
		// Countries are checked as Prussia, then Britain, then France, so if two share an edge the
		// later one wins. For example, with britishEdge = NORTH and frenchEdge = SOUTH, a "NORTH"
		// hold goes to Britain and an "EAST" hold stays -1.
		if (object.getProperties().get("type").toString().contentEquals("EAST")) {
			if (prussianEdge == EAST) {owner = Country.Prussia;}
			if (britishEdge == EAST) {owner = Country.Britain;}
			if (frenchEdge == EAST) {owner = Country.France;}
		} else if (object.getProperties().get("type").toString().contentEquals("WEST")) {
			if (prussianEdge == WEST) {owner = Country.Prussia;}
			if (britishEdge == WEST) {owner = Country.Britain;}
			if (frenchEdge == WEST) {owner = Country.France;}
		} else if (object.getProperties().get("type").toString().contentEquals("NORTH")) {
			if (prussianEdge == NORTH) {owner = Country.Prussia;}
			if (britishEdge == NORTH) {owner = Country.Britain;}
			if (frenchEdge == NORTH) {owner = Country.France;}
		} else if (object.getProperties().get("type").toString().contentEquals("SOUTH")) {
			if (prussianEdge == SOUTH) {owner = Country.Prussia;}
			if (britishEdge == SOUTH) {owner = Country.Britain;}
			if (frenchEdge == SOUTH) {owner = Country.France;}
		}

		
		aiHoldLocations.add(new AiHoldLocation(new Vector2(intx, inty), priority, owner, id, gotoId));

	}

	/**
	 * Returns the list itself, so any change a caller makes is seen by the level.
	 */
	public List<Unit> getUnits() {
		return units;
	}

	public List<VictoryLocation> getVictoryLocations() {
		return victoryLocations;
	}

	public List<AiHoldLocation> getAiHoldLocations() {
		return aiHoldLocations;
	}

	public List<Integer> getTeamList() {
		return teamList;
	}

	public int getPlayerCountry() {
		return Settings.playerCurrentCountry;
	}

	public VictoryCondition getVictoryCondition() {
		return victoryCondition;
	}

	public int getVictoryOriginalOwner() {
		return victoryOriginalOwner;
	}

	public String getLevelName() {
		return levelName;
	}

	public int getAiDirection() {
		return aiDirection;
	}

	/**
	 * True only when levelName equals the last entry of the player's campaign order; a
	 * playerCountry outside the three countries gives false.
	 */
	public boolean isLastLevel() {
		boolean answer = false;

		switch (playerCountry) {
		case Country.Britain:
			if (levelName.contentEquals(LevelOrder.BRITISH_CAMPAIGN_ORDER[LevelOrder.BRITISH_CAMPAIGN_ORDER.length - 1])) {
				answer = true;
			} else {
				answer = false;
			}
			break;

		case Country.Prussia:
			if (levelName.contentEquals(LevelOrder.PRUSSIAN_CAMPAIGN_ORDER[LevelOrder.PRUSSIAN_CAMPAIGN_ORDER.length - 1])) {
				answer = true;
			} else {
				answer = false;
			}
			break;

		case Country.France:
			if (levelName.contentEquals(LevelOrder.FRENCH_CAMPAIGN_ORDER[LevelOrder.FRENCH_CAMPAIGN_ORDER.length - 1])) {
				answer = true;
			} else {
				answer = false;
			}
			break;

		}

		return answer;
	}

	/**
	 * Returns the country's edge constant or -1; an unknown country yields 0, the same value as
	 * NORTH.
	 */
	public int getEdge(int country) {

		int answer = 0;

		switch (country) {
		case Country.Britain:
			answer = britishEdge;
			break;
		case Country.France:
			answer = frenchEdge;
			break;
		case Country.Prussia:
			answer = prussianEdge;
			break;
		}

		return answer;

	}
}
