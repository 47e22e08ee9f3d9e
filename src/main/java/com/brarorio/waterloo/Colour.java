/*
 * Keeps two pulsing alpha values that bounce between lowestAlpha 0.4 and 1, advanced one step per
 * update call: alphas by 0.08 and alphaSlow by 0.04. Starting from 0, alphas reaches 1.04 on the
 * 13th call, is clamped to 1, then falls. disorderAlpha and selectedAlpha are true while their
 * value is above 0.7.
 */
package com.brarorio.waterloo;

public class Colour {
		
	boolean disorderAlpha = false;
	boolean selectedAlpha = false;
	float alphas = 0;
	float alphaRate = 0.08f;
	float lowestAlpha = 0.4f;
	public static final float PARCHMENT_SHADOW_ALPHA = 0.5f;
	
	boolean alphaRising = true;
	
	float alphaSlow = 0;
	boolean alphaSlowRising = true;
	float alphaSlowRate = 0.04f;
	
	public Colour(){
		
	}
	
	/**
	 * Restarts the slow pulse at 0.7 and rising, so the next update gives 0.74 and selectedAlpha
	 * turns true.
	 */
	public void alphaSlowReset(){
		alphaSlow = 0.7f;
		alphaSlowRising = true;
	}

	public void update(){
		
		if (alphaRising) {
			alphas += alphaRate;
			if (alphas >= 1) {
				alphas = 1;
				alphaRising = false;
			}
		} else {
			alphas -= alphaRate;
			if (alphas <= lowestAlpha) {
				alphas = lowestAlpha;
				alphaRising = true;
			}
		}
		
		if (alphaSlowRising) {
			alphaSlow += alphaSlowRate;
			if (alphaSlow >= 1) {
				alphaSlow = 1;
				alphaSlowRising = false;
			}
		} else {
			alphaSlow -= alphaSlowRate;
			if (alphaSlow <= lowestAlpha) {
				alphaSlow = lowestAlpha;
				alphaSlowRising = true;
			}
		}

		if (alphas > 0.7f) {
			disorderAlpha = true;
		} else {
			disorderAlpha = false;
		}
		if (alphaSlow > 0.7f) {
			selectedAlpha = true;
		} else {
			selectedAlpha = false;
		}
	}
	
}
