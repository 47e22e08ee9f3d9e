/*
 * Draws the battle map's overlays and units onto the tile renderer's batch: unit sprites with
 * their flags and status tints, victory-location stars, selection, move and target markers,
 * line-of-sight shading, casualty markers and numbers, a speech bubble and reinforcement flags.
 * Each method takes the batch from gameWorld.tileRenderer and converts tile coordinates to pixels
 * by multiplying by the tile layer's tile width and height. renderTargetsTiles and renderGunSmoke
 * never call begin or end, so they only work while a caller holds the batch open. Flags and units
 * blend last and current render positions using the fraction passed to setInterpolation.
 */
package com.brarorio.waterloo;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.GlyphLayout;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.graphics.g2d.BitmapFont;
import com.badlogic.gdx.graphics.g2d.Sprite;
import com.badlogic.gdx.math.Vector2;
import com.brarorio.waterloo.entities.CasultyTile;
import com.brarorio.waterloo.entities.Unit;
import com.brarorio.waterloo.entities.VictoryLocation;
import com.brarorio.waterloo.logic.TileHelper;
import com.brarorio.waterloo.reference.Country;
import com.brarorio.waterloo.state.game.GameState;
import com.brarorio.waterloo.state.game.GameStateRender;

public class GameWorldRenderer {

	/**
	 * Sideways stacks place each extra sprite 4.8 px lower, and the first one starts 4.8 px
	 * higher.
	 */
	public static final float UNIT_HEIGHT_INCREASE_WHEN_INF_SIDEWAYS = 4.8f;
	public static final float UNIT_HEIGHT_INITIAL_INCREASE_WHEN_INF_SIDEWAYS = 4.8f;

	/**
	 * Unit sprite sizes in pixels, multiplied by SPRITE_TO_TILE_SCALE when drawn.
	 */
	public static final float SPRITE_CAVALRY_HEIGHT = 16;
	public static final float SPRITE_CAVALRY_WIDTH = 6;

	public static final float SPRITE_CAVALRY_SIDE_HEIGHT = 16;
	public static final float SPRITE_CAVALRY_SIDE_WIDTH = 12;

	public static final float SPRITE_ARTILLERY_HEIGHT = 32;
	public static final float SPRITE_ARTILLERY_WIDTH = 32;

	public static final float SPRITE_INFANTRY_HEIGHT = 14;
	public static final float SPRITE_INFANTRY_WIDTH = 5;

	/**
	 * Casualty marker size in pixels, used without SPRITE_TO_TILE_SCALE.
	 */
	public static final float SPRITE_CASULTY_HEIGHT = 15;
	public static final float SPRITE_CASULTY_WIDTH = 15;

	/**
	 * Scratch size for the unit being drawn, overwritten by the type switch for each unit in
	 * renderUnits.
	 */
	float spWidth;
	float spHeight;
	
	/**
	 * Star size in pixels, fixed regardless of tile size.
	 */
	public static final float STAR_SIZE = 64;

	/**
	 * Scales unit sprite sizes and the back-rank offsets in renderUnits.
	 */
	public float SPRITE_TO_TILE_SCALE = 1f;

	GameStateRender gRender;
	GameState gameState;

	/**
	 * Fraction between a unit's last and current render position, set through setInterpolation
	 * before drawing.
	 */
	float interpolation;

	/**
	 * When false, interpolate returns the current position and ignores the fraction.
	 */
	boolean useInterpolationInGame = true;

	public GameWorldRenderer(GameStateRender gameStateRender){
		this.gRender = gameStateRender;
		this.gameState = gameStateRender.gameState;
	}
	
	public void renderFlags(){
		
		// The Assets sprites are shared objects, so colour, alpha and bounds set on them stay
		// until the next call sets them again.
		Batch batch = gameState.gameWorld.tileRenderer.getBatch();
		
		batch.begin();
		
		for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
			Unit unit = gameState.gameWorld.level.getUnits().get(i);
			// A unit is flagged when it is alive and either its tile is visible to the player's
			// country or it belongs to the player.
			if (!unit.isDead()) {										//living units only...
				if (gameState.gameWorld.lineOfSightManager.
						isTileVisibleToCountry(gameState.gameWorld.level.getPlayerCountry(), (int) unit.getRenderPosition().x,
								(int) unit.getRenderPosition().y)
						|| unit.getCountry() == gameState.gameWorld.level.getPlayerCountry()) {
					
					Sprite sp;
					
					switch (unit.getCountry()) {
					case Country.Britain:
						sp = Assets.britishFlag;
						break;
					case Country.France:
						sp = Assets.frenchFlag;
						break;
					case Country.Prussia:
						sp = Assets.prussianFlag;
						break;
					default: sp = Assets.britishFlag; break;
					}
					
					Vector2 pos = new Vector2();

					pos.x = interpolate(unit.getLastRenderPosition().x, unit.getRenderPosition().x);
					pos.y = interpolate(unit.getLastRenderPosition().y, unit.getRenderPosition().y);

					// Puts the flag's top 1 px below the tile's top edge: with 32 px tiles, a 10
					// px tall texture and y = 2, this gives 21 + 64 = 85.
					float y = (gRender.tileLayer.getTileHeight() - sp.getTexture().getHeight() - 1) + (pos.y * gRender.tileLayer.getTileHeight());
					float x = 1 + (pos.x * gRender.tileLayer.getTileWidth());
					float w = sp.getTexture().getWidth();
					float h = sp.getTexture().getHeight();

					sp.setBounds(x, y, w, h);
					sp.draw(batch);

                    //fill flag
					if (unit.getAttacksPerTurnRemaining() < 1) {
                        sp = Assets.whitePixel;
                        sp.setColor(Color.BLACK);
                        sp.setAlpha(0.7f);
                        sp.setBounds(x, y, w, h);
                        sp.draw(batch);
					}
					else if (unit.getMp() == 0) {
						Sprite whitePixel = Assets.whitePixel;
						whitePixel.setColor(Color.LIGHT_GRAY);
						whitePixel.setAlpha(0.8f);
						whitePixel.setBounds(x, y, w, h);
						whitePixel.draw(batch);
					}
					// The red and green tints are half transparent, so the flag shows through.
					if (unit.isDisordered() && gameState.gameWorld.colour.disorderAlpha) {
						Sprite whitePixel = Assets.whitePixel;
						whitePixel.setColor(Color.RED);
						whitePixel.setAlpha(0.5f);
						whitePixel.setBounds(x, y, w, h);
						whitePixel.draw(batch);
					}

					if (unit.isRecovering() && gameState.gameWorld.colour.disorderAlpha) {
						Sprite whitePixel = Assets.whitePixel;
						whitePixel.setColor(Color.GREEN);
						whitePixel.setAlpha(0.5f);
						whitePixel.setBounds(x, y, w, h);
						whitePixel.draw(batch);
					}
				}
			}
		}
		batch.end();
	}

	public void renderVc(){
		
		
		Batch batch = gameState.gameWorld.tileRenderer.getBatch();
		
		batch.begin();
		for (int i = 0; i < gameState.gameWorld.level.getVictoryLocations().size(); i++) {
			VictoryLocation vc = gameState.gameWorld.level.getVictoryLocations().get(i);
			Vector2 pos = vc.getPos();
			Sprite sp = Assets.star;
			// Shifts the star half a tile left and down from the tile's corner, so a 64 px star on
			// 64 px tiles is centred on that corner.
			sp.setBounds((pos.x - 0.5f) * gRender.tileLayer.getTileWidth(),  ((pos.y - 0.5f) * gRender.tileLayer.getTileHeight()),
					STAR_SIZE, STAR_SIZE);

			// The owner picks the star colour, and any other owner value gives yellow.
			switch (vc.getOwner()) {
			case Country.Britain:
				sp.setColor(Color.RED);
				break;
			case Country.France:
				sp.setColor(Color.BLUE);
				break;
			case Country.Prussia:
				sp.setColor(Color.BLACK);
				break;
			default:
				sp.setColor(Color.YELLOW);
				break;
			}
			sp.draw(batch);
		}
		batch.end();
	}

	public void renderSelectedUnitMarkers(){
		
		TileHelper tileHelper = gameState.gameWorld.tileHelper;
		Batch batch = gameState.gameWorld.tileRenderer.getBatch();
		
		for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
			Unit unit = gameState.gameWorld.level.getUnits().get(i);
			if (gameState.gameWorld.unitSelectionLogic.getSelectedUnitID() == unit.getId()) {
				// The batch is opened only for the selected unit and stays open through
				// renderTargetsTiles, which draws into it.
				batch.begin();
				// selected
				Sprite sp = Assets.selected;
				// When the selectedAlpha option is off, the marker is skipped but target tiles are
				// still drawn.
				if (gameState.gameWorld.colour.selectedAlpha) {
					sp.setBounds(
							unit.getPosition().x * gRender.tileLayer.getTileWidth(),
							tileHelper.convertTiledYtoCamCoords2((int) unit.getPosition().y) * gRender.tileLayer.getTileHeight(),
							gRender.tileLayer.getTileWidth(),
							gRender.tileLayer.getTileHeight());
					sp.draw(batch);
				}
				renderTargetsTiles(unit);
				batch.end();
			}
		}
	}

	public void renderPossibleMoveTiles(){
		
		TileHelper tileHelper = gameState.gameWorld.tileHelper;
		Batch batch = gameState.gameWorld.tileRenderer.getBatch();
		
		for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
			Unit unit = gameState.gameWorld.level.getUnits().get(i);
			if (gameState.gameWorld.unitSelectionLogic.getSelectedUnitID() == unit.getId()) {
				// Move tiles are hidden while the selected unit is firing.
				if (!unit.isFireing) {
					batch.begin();
					Sprite sp = Assets.possibleMove;
					// One alpha from the colour settings applies to every move tile of this pass.
					sp.setAlpha(gameState.gameWorld.colour.alphas);
					for (int t = 0; t < unit.getTilesMoveable().size(); t++) {
						float x = unit.getTilesMoveable().get(t).x;
						sp.setBounds(
								x * gRender.tileLayer.getTileWidth(),
								tileHelper.convertTiledYtoCamCoords2((int) unit.getTilesMoveable().get(t).y) * gRender.tileLayer.getTileHeight(),
								gRender.tileLayer.getTileWidth(),
								gRender.tileLayer.getTileHeight());
						sp.draw(batch);
					}
					batch.end();
				}
			}
		}
	}

	public void renderTerrainTileMarkers(){

		TileHelper tileHelper = gameState.gameWorld.tileHelper;

		Batch batch = gameState.gameWorld.tileRenderer.getBatch();

		if (gameState.gameWorld.unitSelectionLogic.isTileSelected()) {
			Vector2 v = gameState.gameWorld.unitSelectionLogic.getSelectedTile();
			if (gameState.gameWorld.colour.selectedAlpha) {
				batch.begin();
				// selected
				Sprite sp = Assets.selectedTerrain;
				sp.setBounds(
						v.x * gRender.tileLayer.getTileWidth(),
						tileHelper.convertTiledYtoCamCoords2((int) v.y) * gRender.tileLayer.getTileHeight(),
						gRender.tileLayer.getTileWidth(),
						gRender.tileLayer.getTileHeight());
				sp.draw(batch);
				batch.end();
			}
		}
	}

	public void renderSpeechBubble(){

		Batch batch = gameState.gameWorld.tileRenderer.getBatch();

		for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
			Unit unit = gameState.gameWorld.level.getUnits().get(i);
			if (!unit.isDead()) {
				if (unit.getCountry() == gameState.gameWorld.level.getPlayerCountry()) {
					// Only the first living player unit with justFoundEnemy gets a bubble, because
					// the loop breaks after drawing it.
					if (unit.justFoundEnemy) {
						batch.begin();
						Sprite sp = Assets.speechBubble;
						// The bubble is placed two tiles left of the unit and three quarters of a
						// tile above it.
						float y = ((unit.getPosition().y + 0.75f) * gRender.tileLayer.getTileHeight());
						float x = ((unit.getPosition().x - 2) * gRender.tileLayer.getTileWidth());
						sp.setBounds(x, y, sp.getWidth(), sp.getHeight());
						sp.draw(batch);
						batch.end();
						break;
					}
				}
			}
		}
	}

	public void renderUnits(){
		

		Batch batch = gameState.gameWorld.tileRenderer.getBatch();

		batch.begin();
		for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
			Unit unit = gameState.gameWorld.level.getUnits().get(i);
			if (!unit.isDead()) {
				// The visibility check converts y with convertYTEST, while the drawing below uses
				// the render position directly.
				if (gameState.gameWorld.lineOfSightManager.isTileVisibleToCountry(gameState.gameWorld.level.getPlayerCountry(), (int) unit.getRenderPosition().x,
						gameState.gameWorld.tileHelper.convertYTEST((int) unit.getRenderPosition().y))
						|| unit.getCountry() == gameState.gameWorld.level.getPlayerCountry()) {
					Sprite sp = unit.getCorrectUnitSprite();

					// Any main type other than cavalry or artillery is sized as infantry.
					switch (unit.getMainType()) {
					case Unit.MAIN_TYPE_INFANTRY:
						spWidth = SPRITE_INFANTRY_WIDTH;
						spHeight = SPRITE_INFANTRY_HEIGHT;
						break;
					case Unit.MAIN_TYPE_CAVALRY:
						spWidth = SPRITE_CAVALRY_WIDTH;
						spHeight = SPRITE_CAVALRY_HEIGHT;
						break;
					case Unit.MAIN_TYPE_ARTILLERY:
						spWidth = SPRITE_ARTILLERY_WIDTH;
						spHeight = SPRITE_ARTILLERY_HEIGHT;
						break;
					default:
						spWidth = SPRITE_INFANTRY_WIDTH;
						spHeight = SPRITE_INFANTRY_HEIGHT;
						break;
					}

					Vector2 unitRenderPos = new Vector2();

					unitRenderPos.x = interpolate(unit.getLastRenderPosition().x, unit.getRenderPosition().x);
					unitRenderPos.y = interpolate(unit.getLastRenderPosition().y, unit.getRenderPosition().y);

					// The interpolated position gives the tile's bottom-left corner in pixels, and
					// the layouts below offset from it.
					float y = unitRenderPos.y * gRender.tileLayer.getTileHeight();
					
					sp.setBounds(
							unitRenderPos.x * gRender.tileLayer.getTileWidth(),
							y
							, spWidth * SPRITE_TO_TILE_SCALE,
							spHeight * SPRITE_TO_TILE_SCALE);

					// artillery is drawn as a single sprite
					if (unit.getMainType() == Unit.MAIN_TYPE_ARTILLERY) {
						sp.setBounds(sp.getX(), sp.getY(), sp.getWidth(), sp.getHeight());
						sp.draw(batch);
						renderGunSmoke(unit, sp);
					} else

					// facing 0 or 3: sprites laid out in a row across the tile
					if (unit.getFacing() == Unit.FACING_DOWN || unit.getFacing() == Unit.FACING_UP) {
						float leftx = sp.getX();
						float w = sp.getWidth() * unit.getNumSpritesToDisplay();
						float rightx = sp.getX() + (gRender.tileLayer.getTileWidth() - w);
						sp.setX(((rightx - leftx) / 2) + leftx - sp.getWidth());
						// This reduces to Y + (tileH − spriteH)/2, centring the row vertically,
						// e.g. +9 for a 14 px sprite in a 32 px tile.
						sp.setY(sp.getY() + ((sp.getY()
								+ (gRender.tileLayer.getTileHeight() - sp.getHeight()) - sp.getY()) / 2));

						for (int j = 0; j < unit.getNumSpritesToDisplay(); j++) {
							sp.setX(sp.getX() + sp.getWidth());
							if (unit.getMainType() == Unit.MAIN_TYPE_INFANTRY) {
								// At scale 1 the back-rank copy is drawn 5 px up and 1 px right,
								// then the sprite is moved back so the front rank and shadow use
								// the original spot.
								float BACK_RANK_CHANGE_Y = (SPRITE_INFANTRY_HEIGHT * SPRITE_TO_TILE_SCALE / SPRITE_INFANTRY_HEIGHT) * 5;
								float BACK_RANK_CHANGE_X = (SPRITE_INFANTRY_WIDTH * SPRITE_TO_TILE_SCALE / SPRITE_INFANTRY_WIDTH);
								sp.setY(sp.getY() + BACK_RANK_CHANGE_Y);
								sp.setX(sp.getX() + BACK_RANK_CHANGE_X);
								sp.setBounds(sp.getX(), sp.getY(), sp.getWidth(), sp.getHeight());
								sp.draw(batch);
								sp.setY(sp.getY() - BACK_RANK_CHANGE_Y);
								sp.setX(sp.getX() - BACK_RANK_CHANGE_X);
							}
							// shadow
							Sprite shadow = Assets.unitShadow;
							// The shadow sits half its own height below the sprite's bottom, and
							// both are snapped to whole pixels.
							shadow.setBounds((int) sp.getX(), (int) sp.getY() - ((int)shadow.getHeight()/2), (int)shadow.getWidth(), (int)shadow.getHeight());
							shadow.draw(batch);
							sp.setBounds((int)sp.getX(), (int)sp.getY(), (int)sp.getWidth(), (int)sp.getHeight());
							sp.draw(batch);
							renderGunSmoke(unit, sp);
						}
					} else {
						// other facings: sprites stacked down the tile

						float h = UNIT_HEIGHT_INITIAL_INCREASE_WHEN_INF_SIDEWAYS + sp.getHeight()
								+ (UNIT_HEIGHT_INCREASE_WHEN_INF_SIDEWAYS * unit.getNumSpritesToDisplay()
										- UNIT_HEIGHT_INCREASE_WHEN_INF_SIDEWAYS);
						// Example with a 32 px tile, spriteH 14 and h 28.4: topY = Y + 18 and
						// centeredY = Y + 16.2.
						float topY = sp.getY() + gRender.tileLayer.getTileHeight() - sp.getHeight();
						float centeredY = topY - ((gRender.tileLayer.getTileHeight() - h) / 2);
						sp.setY(0.9f + centeredY);
						
						// Infantry starts at the tile's middle and is also drawn one width to the
						// left below, giving two columns meeting at the centre; other types are
						// centred on a single column.
						if (unit.getMainType() == Unit.MAIN_TYPE_INFANTRY){
							sp.setX(sp.getX() + (gRender.tileLayer.getTileWidth() / 2));
						} else {
							sp.setX(sp.getX() + (gRender.tileLayer.getTileWidth() / 2) - (sp.getWidth() / 2));
						}

						// Raises the start by 4.8 because the loop lowers y by 4.8 before each
						// draw; in the example, draws land at Y+17.1, Y+12.3 and Y+7.5.
						sp.setY(sp.getY() + UNIT_HEIGHT_INITIAL_INCREASE_WHEN_INF_SIDEWAYS);
						for (int j = 0; j < unit.getNumSpritesToDisplay(); j++) {
							sp.setY(sp.getY() - UNIT_HEIGHT_INCREASE_WHEN_INF_SIDEWAYS);
							if (unit.getMainType() == Unit.MAIN_TYPE_INFANTRY) {
								sp.setX(sp.getX() - sp.getWidth());
								sp.draw(batch);
								sp.setX(sp.getX() + sp.getWidth());
							}
							sp.setBounds(sp.getX(), sp.getY(), sp.getWidth(), sp.getHeight());
							sp.draw(batch);
						}
					}
				}
			}
		}
		batch.end();
	}

	/**
	 * Must be called between batch.begin and batch.end, since it only draws; it does nothing while
	 * the unit is firing.
	 */
	void renderTargetsTiles(Unit unit) {
		if (!unit.isFireing) {
			
			TileHelper tileHelper = gameState.gameWorld.tileHelper;
			
			Batch batch = gameState.gameWorld.tileRenderer.getBatch();
			
			// Every target tile uses the same looping frame, chosen by the game state's shared
			// animation time.
			Sprite sp = Assets.possibleTargetAnimation.getKeyFrame(gameState.getAnimationTime(), AnimateSprite.ANIMATION_LOOPING);

			sp.setAlpha(gameState.gameWorld.colour.alphas);

			for (int i = 0; i < unit.getTargetLocations().size(); i++) {
				float x = unit.getTargetLocations().get(i).x;
				sp.setBounds(
						x * gRender.tileLayer.getTileWidth(),
						tileHelper.convertTiledYtoCamCoords2((int) unit.getTargetLocations().get(i).y) * gRender.tileLayer.getTileHeight(),
						gRender.tileLayer.getTileWidth(),
						gRender.tileLayer.getTileHeight());
				sp.draw(batch);
			}
		}
	}
	
	/**
	 * Draws into the caller's open batch, using the unit sprite's current position, so it must
	 * follow the unit sprite's final placement.
	 */
	public void renderGunSmoke(Unit unit, Sprite sp){
		
		Batch batch = gameState.gameWorld.tileRenderer.getBatch();
		
		if (unit.isFireing) {
			// The frame comes from the unit's own firing time and does not loop, so the smoke
			// stops on its last frame.
			Sprite gunSmoke = Assets.gunSmoke.getKeyFrame(unit.timeFireing, AnimateSprite.ANIMATION_NONLOOPING);
			gunSmoke.setAlpha(0.7f);
			float gunSmokeY;
			float gunSmokeX;
			float gunSmokeH;
			float gunSmokeW;

			// Artillery smoke is moved 14 px up and 2 px left and enlarged by 4×5 px; other types
			// get a 5 px lift and 1 px growth.
			if (unit.getMainType() == Unit.MAIN_TYPE_ARTILLERY) {
				gunSmokeY = (int) sp.getY() + 14;
				gunSmokeX = (int) sp.getX() - 2;
				gunSmokeH = gunSmoke.getRegionHeight() + 5;
				gunSmokeW = gunSmoke.getRegionWidth() + 4;
			} else {
				gunSmokeY = (int) sp.getY() + 5;
				gunSmokeX = (int) sp.getX();
				gunSmokeH = gunSmoke.getRegionHeight() + 1;
				gunSmokeW = gunSmoke.getRegionWidth() + 1;
			}
			gunSmoke.setBounds((int)gunSmokeX,
					(int)gunSmokeY,
					(int)gunSmokeW,
					(int)gunSmokeH);
			gunSmoke.draw(batch);
		}
	}

	public void renderRecentCasulties() {
		
		Batch batch = gameState.gameWorld.tileRenderer.getBatch();
		
		batch.begin();
		for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
			Unit unit = gameState.gameWorld.level.getUnits().get(i);
			// A value of -1 means nothing to show; 0 still prints "-0".
			if (unit.recentCas > -1) {
				String string = "-" + unit.recentCas;
				GlyphLayout textBounds = new GlyphLayout(Assets.fontTiny, string);

				float posX = unit.getRenderPosition().x;
				float posY = unit.getRenderPosition().y;

				// The text is centred across the tile using its measured width and placed at the
				// tile's top edge; it uses the raw render position, not the interpolated one.
				Assets.fontTiny.draw(batch, string,
						((posX * gRender.tileLayer.getTileWidth()) + ((gRender.tileLayer.getTileWidth() / 2)) - (textBounds.width / 2)),
						(posY + 1) * gRender.tileLayer.getTileHeight());
			}
		} // end for loop
		batch.end();
	}

	public void renderReinforcementtiles(){
		
		Batch batch = gameState.gameWorld.tileRenderer.getBatch();
		
		for (int i = 0; i < gameState.gameWorld.level.getUnits().size(); i++) {
			Unit unit = gameState.gameWorld.level.getUnits().get(i);
			if (unit.isReinforcements()) {

				// The player's own reinforcements are always shown; other countries' appear only
				// on tiles visible to the player.
				boolean visibleToPlayer = true;

				if (unit.getCountry() != gameState.gameWorld.level.getPlayerCountry()) {
					if (!gameState.gameWorld.lineOfSightManager.isTileVisibleToCountry(gameState.gameWorld.level.getPlayerCountry(),
							(int) unit.getPosition().x, (int) unit.getPosition().y)) {
						visibleToPlayer = false;
					}
				}
				if (visibleToPlayer) {
					batch.begin();
					// Starts as the British flag, so an unmatched country falls back to it.
					Sprite sp = Assets.britishFlag;
					switch (unit.getCountry()) {
					case Country.Britain:
						sp = Assets.britishFlag;
						break;
					case Country.France:
						sp = Assets.frenchFlag;
						break;
					case Country.Prussia:
						sp = Assets.prussianFlag;
						break;
					}
					// The flag is inset 8 px on every side, so it fills the tile less 16 px in
					// each direction.
					float x = (unit.getPosition().x * gRender.tileLayer.getTileWidth()) + (8);
					float y = (unit.getPosition().y * gRender.tileLayer.getTileHeight()) + (8);
					float w = gRender.tileLayer.getTileWidth() - 16;
					float h = gRender.tileLayer.getTileHeight() - 16;

					sp.setBounds(x, y, w, h);
					sp.draw(batch);

					batch.end();
				}
			}
		}
	}

	public void renderOutOfSightTiles(){
		

		GameWorld gw = gameState.gameWorld;

		// Once a selected tile is seen with no unit selected, this stays true for the rest of the
		// grid, so only the selected tile's view decides the shading.
		boolean tileSeletionMode = false;

		Batch batch = gameState.gameWorld.tileRenderer.getBatch();
		batch.begin();

		Sprite sp = Assets.whitePixel;
		sp.setColor(Color.DARK_GRAY);

		int numTilesUp = gRender.tileLayer.getHeight();
		int numTilesAcross = gRender.tileLayer.getWidth();

		// Covers every tile of the tile layer and draws one shaded rectangle per tile, including
		// fully transparent ones.
		for (int x = 0; x < numTilesAcross; x++) {
			for (int y = 0; y < numTilesUp; y++) {

				boolean selectedCanSeeTile;
				boolean countryCanSeeTile = true;

				if (gw.lineOfSightManager.isTileVisibleToCountry(gw.level.
						getPlayerCountry(), x, y) == false) {
					countryCanSeeTile = false;
				}

				if (gw.unitSelectionLogic.isUnitSelected()) {
					selectedCanSeeTile = false;
					// When a unit of another country is selected, no tile counts as seen by the
					// selection, so every tile visible to the country is shaded at 0.4.
					if (gw.unitSelectionLogic.getSelectedUnit().getCountry() == gw.level.getPlayerCountry()) {
						if (gw.lineOfSightManager.isTileVisibleToUnit(gw.unitSelectionLogic.getSelectedUnit(), x, y) == true) {
							selectedCanSeeTile = true;
						}
					}
				} else {
					if (gw.unitSelectionLogic.isTileSelected()){
						tileSeletionMode = true;
						selectedCanSeeTile = false;
						if (gw.lineOfSightManager.isTileVisibleToTile((int) gw.unitSelectionLogic.getSelectedTile().x, (int) gw.unitSelectionLogic.getSelectedTile().y, x, y)){
							selectedCanSeeTile = true;
						}
					} else {
						// With nothing selected, only the country's own visibility decides the
						// shade.
						selectedCanSeeTile = true;          //no unit or tile selected, so every tile counts as seen
					}
				}

				if (tileSeletionMode){
					if (selectedCanSeeTile) {
						sp.setAlpha(0);
					} else {
						// setColor also resets alpha from DARK_GRAY, so the colour is set before
						// the alpha.
						sp.setColor(Color.DARK_GRAY);
						sp.setAlpha(0.4f);
					}
				} else {
					// Seen by both gives no shade, seen only by the country gives 0.4, and unseen
					// by the country gives 0.8, whatever the selection.
					if (countryCanSeeTile && selectedCanSeeTile) {
						sp.setAlpha(0);
					} else if (countryCanSeeTile && !selectedCanSeeTile) {
						sp.setColor(Color.DARK_GRAY);
						sp.setAlpha(0.4f);
					} else if (!countryCanSeeTile) {
						sp.setColor(Color.DARK_GRAY);
						sp.setAlpha(0.8f);
					}
				}
				sp.setBounds(x * gRender.tileLayer.getTileWidth(), y * gRender.tileLayer.getTileHeight(),
						gRender.tileLayer.getTileWidth(), gRender.tileLayer.getTileHeight());
				sp.draw(batch);
			}
		}
		batch.end();
	}

	public void renderCasultryTiles(){
		
		TileHelper tileHelper = gameState.gameWorld.tileHelper;
		
		Batch batch = gameState.gameWorld.tileRenderer.getBatch();
		batch.begin();
		for (int i = 0; i < gameState.gameWorld.casultryTiles.size(); i++) {
			
			CasultyTile ct = gameState.gameWorld.casultryTiles.get(i);
			ct.getCountry();
			// Every casualty tile uses the British dead infantry sprite, whatever its country.
			Sprite sp = Assets.britishInfantryDead;

			// Centres the 15 px marker across the tile: x·tileW + tileW/2 − 7.5.
			sp.setBounds(ct.getPos().x * gRender.tileLayer.getTileWidth() + (gRender.tileLayer.getTileWidth() / 2) - (SPRITE_CASULTY_WIDTH / 2),
					tileHelper.convertTiledYtoCamCoords2((int) ct.getPos().y) * gRender.tileLayer.getTileHeight(), SPRITE_CASULTY_WIDTH, SPRITE_CASULTY_HEIGHT);
			sp.draw(batch);
		}
		batch.end();
	}

	private float interpolate(float lastPos, float nowPos) {
		// Linear blend, e.g. last 2, now 3 and fraction 0.25 give 2.25; a fraction of 1 gives the
		// current position.
		return useInterpolationInGame ? lastPos + (interpolation * (nowPos - lastPos)) : nowPos;
	}

	public void setInterpolation(float interpolation) { this.interpolation = interpolation; }
}
