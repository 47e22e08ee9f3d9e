/*
 * Builds the message box's label and its OK and Cancel buttons on a stretched 1280 by 720 stage,
 * lays them out, and computes the parchment rectangle that MessageState draws behind them. setText
 * first restores the default layout and then adjusts it for the box type. Because of that, every
 * message starts from the same geometry, whatever layout the previous message used.
 */
package com.brarorio.waterloo.state.message;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.Align;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.brarorio.waterloo.Assets;

public class MessageStateStage {

	public Vector2 parchmentSize;
	public Vector2 parchmentPosition;
	public static final float LABEL_W = 600f;
	public static final float LABEL_W_BUFFER_DECREASE = 50f;
	public static final float LABEL_H = 200f;
	public static final float LABEL_H_LARGE = 300f;
	public static final float LABEL_X = 150f;
	public static final float LABEL_Y = 150f;
	public static final float BUTTONS_W = 300f;
	public static final float BUTTONS_H = 100f;
	public Label label;
	public TextButton okButton;
	public TextButton cancelButton;
	Stage stage;
	MessageState messageState;
	
	MessageStateStage(MessageState messageState) {
		this.messageState = messageState;
		
		// StretchViewport scales the 1280 by 720 layout to fill the window and does not keep the
		// aspect ratio.
		stage = new Stage(new StretchViewport(1280f, 720f));
		
		parchmentSize = new Vector2();
		parchmentPosition = new Vector2();
		
		// setText replaces this starting text; string concatenation turns a null message into the
		// text "null".
		label = new Label("" + messageState.message, Assets.labelStyle);
		stage.addActor(label);
		
		okButton = new TextButton("好", Assets.textButtonStyle);
		stage.addActor(okButton);
		okButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Assets.playSound(Assets.clickSound);
				// messageInt is read at click time, so the button reports the code from the latest
				// setMessage.
				messageState.stateManager.endMessageBox(MessageState.BUTTON_OK, messageState.messageInt);
			}
		});
		
		cancelButton = new TextButton("不", Assets.textButtonStyle);
		stage.addActor(cancelButton);
		cancelButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Assets.playSound(Assets.clickSound);
				messageState.stateManager.endMessageBox(MessageState.BUTTON_CANCEL, messageState.messageInt);
			}
		});
	}
	
	void setDefaults() {
		label.setSize(LABEL_W - LABEL_W_BUFFER_DECREASE, LABEL_H);
		// Default layout: the label is 550 by 200 at x = 640 - 275 = 365, y = 310. The parchment
		// is 600 wide, so it starts 25 units further left, at x = 340.
		label.setPosition(1280f / 2f - label.getWidth() / 2f, 310f);
		label.setAlignment(Align.top, Align.left);
		label.setWrap(true);
		
		parchmentSize.set(LABEL_W, LABEL_H);
		parchmentPosition.set(label.getX() - (LABEL_W / 2f - (label.getWidth() / 2f)),
				label.getY());
		
		okButton.setSize(BUTTONS_W, BUTTONS_H);
		// Both 300-wide buttons sit directly below the label at y = 210, OK at x = 340 and Cancel
		// at x = 640, together filling the parchment's width.
		okButton.setPosition(parchmentPosition.x, label.getY() - okButton.getHeight());
		okButton.setVisible(true);
		
		cancelButton.setSize(BUTTONS_W, BUTTONS_H);
		cancelButton.setPosition(parchmentPosition.x + okButton.getWidth(), label.getY() - okButton.getHeight());
		cancelButton.setVisible(true);
	}
	
	public void setText(String string, int type) {
		setDefaults();
		
		// TYPE_OK_CANCEL and any unknown type have no case here, so they keep the default layout.
		switch(type) {
			case MessageState.TYPE_OK_ONLY:
				cancelButton.setVisible(false);
				// On its own, OK takes the full 600 width.
				okButton.setWidth(okButton.getWidth() * 2f);
				break;
			case MessageState.TYPE_OK_CANCEL_LARGE:
				label.setHeight(LABEL_H_LARGE);
				// Large type: the label is 300 tall at y = 360 - 150 + 50 = 260, the parchment
				// matches it, and both buttons move down to y = 160.
				label.setY(720f / 2f - (label.getHeight() / 2f) + 50f);
				parchmentSize.y = label.getHeight();
				parchmentPosition.y = label.getY();
				okButton.setY(label.getY() - okButton.getHeight());
				cancelButton.setY(label.getY() - okButton.getHeight());
				break;
		}
		label.setText(string);
	}

	public Stage getStage() {
		return stage;
	}
}
