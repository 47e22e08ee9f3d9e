/*
 * Builds the scene2d UI for the campaign's closing screen: a title, a message picked by the
 * player's current country with the final campaign points appended, and a button that fades back
 * to the menu. All layout uses the same fixed 1280x720 world as the renderer, and the
 * StretchViewport scales it to the window. The owning state routes input to this stage and draws
 * it each frame.
 */
package com.brarorio.waterloo.state.endcampaign;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;
import com.badlogic.gdx.utils.viewport.StretchViewport;
import com.brarorio.waterloo.Assets;
import com.brarorio.waterloo.Settings;
import com.brarorio.waterloo.SettingsCampaignSave;
import com.brarorio.waterloo.reference.Country;
import com.brarorio.waterloo.state.fade.FadeState;

public class EndCampaignStage {

	EndCampaignState endCampaignState;
	
	TextureAtlas buttonAtlas;
	
	Stage stage;
	
	Label labelTitle;
	Label labelMessage;

	TextButton playButton;

	final String VICTORY_2_STRING_PRUSSIA = "你已经为所有痛恨法国佬的普鲁士人完成了复仇！他们已被彻底击溃！"
	+ "现在让我们进军巴黎，完成对他们最后的羞辱！普鲁士万岁！" + "\n" + "恭喜你通关本战役，更多汉化游戏请关注晨风翻译社贴吧和微博；" + "\n\n" + "想分享你的战术战法？和大家讨论拿破仑和惠灵顿在战争中的得失？来晨风翻译社贴吧和大家一起讨论吧。";
	final String VICTORY_2_STRING_BRITISH = "万岁！拿破仑已被彻底击败！通向巴黎的道路畅通无阻！英勇的将军！您的天才将会响彻世界！上帝保佑吾王！" + "\n" + "恭喜你通关本战役，更多汉化游戏请关注晨风翻译社贴吧和微博；" + "\n\n" + "想分享你的战术战法？和大家讨论拿破仑和惠灵顿在战争中的得失？来晨风翻译社贴吧和大家一起讨论吧。";
	final String VICTORY_2_STRING_FRENCH = "干得漂亮，将军！你的指挥彻底摧毁了英国和普鲁士的军队！我们现在必须进军奥地利和俄国了，艰巨的任务还在前方。不过没有了英国和普鲁士人的存在，相信很快整个欧洲都是我们的了！皇帝陛下万岁！" + "\n" + "恭喜你通关本战役，更多汉化游戏请关注晨风翻译社贴吧和微博；" + "\n\n" + "想分享你的战术战法？和大家讨论拿破仑和惠灵顿在战争中的得失？来晨风翻译社贴吧和大家一起讨论吧。";

	EndCampaignStage(final EndCampaignState endCampaignState) {
		this.endCampaignState = endCampaignState;

		stage = new Stage(new StretchViewport(1280, 720));
		
		labelTitle = new Label("Victory!", Assets.labelStyle);
		labelMessage = new Label("", Assets.labelStyle);

		String labelTextString = "";


		// If the country matches none of the three cases, the title keeps "Victory!" and the
		// message body stays empty, so only the score line shows.
		switch (Settings.playerCurrentCountry) {
		case Country.Britain: // British
			labelTitle.setText("决定性胜利！");
			labelTextString = VICTORY_2_STRING_BRITISH;
			break;
		case Country.France: // French
			labelTitle.setText("决定性胜利！");
			labelTextString = VICTORY_2_STRING_FRENCH;
			break;
		case Country.Prussia: // Prussia
			labelTitle.setText("决定性胜利！");
			labelTextString = VICTORY_2_STRING_PRUSSIA;
			break;
		}

		// The title is centred horizontally from its preferred width, which is read after setText
		// so it reflects the final text.
		labelTitle.setPosition(1280 / 2 - labelTitle.getPrefWidth() / 2, 670);
		stage.addActor(labelTitle);

		labelMessage.setText(labelTextString + "\n\n" + "最终得分：" + SettingsCampaignSave.points);
		labelMessage.setPosition(300, 450);
		// The width is set before wrapping is enabled so the text wraps within the span left by
		// equal 300-unit margins: 1280 - 2*300 = 680 units.
		labelMessage.setWidth(1280 - (labelMessage.getX() * 2));
		labelMessage.setWrap(true);
		stage.addActor(labelMessage);
		
		
		playButton = new TextButton("Done", Assets.textButtonStyle);
		playButton.setSize(300, 100);
		playButton.setPosition(1280/2 - playButton.getWidth()/2, 20);
		stage.addActor(playButton);

		//return to the menu when done
		playButton.addListener(new ClickListener() {
			@Override
			public void clicked(InputEvent event, float x, float y) {
				Assets.playSound(Assets.clickSound);
				// This goes through the state manager's fade to the menu state instead of
				// switching states directly.
				endCampaignState.stateManager.fadeOut(FadeState.TYPE_FADE, endCampaignState.stateManager.menuState);
			}
		});
	}

	public Stage getStage() {
		return stage;
	}

}
