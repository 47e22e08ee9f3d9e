/*
 * Holds one map tile worth a number of victory points, plus its name and the index of the country
 * that owns it; the owner starts at -1, meaning no owner, until setOwner assigns one.
 */
package com.brarorio.waterloo.entities;

import com.badlogic.gdx.math.Vector2;

public class VictoryLocation {

	Vector2 pos;
	int points;
	String name;
	int owner = -1;

	public VictoryLocation(Vector2 pos, int points, String name) {
		this.pos = pos;
		this.points = points;
		this.name = name;

	}

	public Vector2 getPos() {
		return pos;
	}

	public String getName() {
		return name;
	}

	public int getPoints() {
		return points;
	}

	public int getOwner() {
		return owner;
	}

	public void setOwner(int owningCountry) {
		this.owner = owningCountry;

	}

}
