/*
 * Schedules and shows the game's one-time tutorial popups and lets the player page through them
 * from the menu. A periodic check in update walks the fixed ORDER list and offers each message
 * whose turn threshold is met. setMessage maps an id to its text and sprite. setStageLabel puts
 * that message on the tutorial stage, switches the game into tutorial mode and returns the new
 * read flag, which is written back into SettingsTutorialsRead and saved. Requests that reach
 * startTutorial while tutorial mode is active wait in a queue, and closedMessage takes one entry
 * from it on each close.
 */
package com.brarorio.waterloo.logic;

import com.badlogic.gdx.graphics.g2d.Sprite;
import com.brarorio.waterloo.Assets;
import com.brarorio.waterloo.SettingsTutorialsRead;
import com.brarorio.waterloo.state.game.GameState;

import java.util.ArrayList;

public class TutorialMessages {

    /**
     * Message ids are the switch keys in setMessage; their numeric order is separate from the
     * display order held in ORDER.
     */
    public static final int TUTORIAL_WELCOME = 0;
    final static String TUTORIAL_WELCOME_TEXT = "欢迎您，将军！\n\n您将指挥法国、英国或者普鲁士的士兵，带领他们赢得胜利！我可以随时指导您，向您展示如何玩这个游戏。您能随时通过菜单查看教程，点击关闭即可继续原来的游戏。";
    final static Sprite TUTORIAL_WELCOME_SPRITE = Assets.britishFlag;

    public static final int TUTORIAL_VICTORY_LOCATION = 1;
    final static String TUTORIAL_VICTORY_LOCATION_TEXT = "目标\n\n游戏的目标是夺取并控制胜利地点（地图中标示五角星的地方）。五角星会显示控制胜利地点的国家的代表颜色：不列颠是红色，法兰西是蓝色，普鲁士是黑色。如果没有国家占领胜利点，五角星会显示黄色。";
    final static Sprite TUTORIAL_VICTORY_LOCATION_SPRITE = Assets.victoryTutorial;

    public static final int TUTORIAL_UNIT_SELECTED = 2;
    final static String TUTORIAL_UNIT_SELECTED_TEXT = "单位选择\n\n点击单位即可选择他们。您能够让他们前往点选之后显示高亮蓝色区域的任何位置。一个单位每个回合只能移动一次，但可以在移动后发动攻击（除了炮兵，他们每回合要么移动要么开火）。";
    final static Sprite TUTORIAL_UNIT_SELECTED_SPRITE = Assets.unitSelectedTutorial;

    public static final int TUTORIAL_LONG_PRESS = 3;
    final static String TUTORIAL_LONG_PRESS_TEXT = "单位详细信息\n\n你能通过长按任何单位查看关于他们更多的信息。你也可以先选择单位然后点击左下角的单位信息栏查看详细信息。";
    final static Sprite TUTORIAL_LONG_PRESS_SPRITE = Assets.unitTutorial;

    public static final int TUTORIAL_REINFORCEMENTS = 4;
    final static String TUTORIAL_REINFORCEMENTS_TEXT = "援兵\n\n援兵可能在你的回合开始时加入到战斗中。他们会出现在地图上标有旗帜图标的某个地点。";
    final static Sprite TUTORIAL_REINFORCEMENTS_SPRITE = Assets.reinforceTutorial;

    public static final int TUTORIAL_RETREAT = 5;
    final static String TUTORIAL_RETREAT_TEXT = "撤退\n\n单位一旦受到过多的伤害就可能会撤退。他们会朝你的战场后方退缩。如果他们闯进敌军阵营或者退缩至战场边缘就会被消灭。长按一组单位可以查看士气，士气越高，能够承受（而不撤退）的伤害越高。";
    final static Sprite TUTORIAL_RETREAT_SPRITE = Assets.disorderTutorial;

    public static final int TUTORIAL_ATTACK = 6;
    final static String TUTORIAL_ATTACK_TEXT = "攻击\n\n一个单位可以攻击位于高亮红色区域的任何敌方单位，可以对射程范围以内的任何可见区域发动攻击。一旦发动攻击，该单位本回合将无法继续行动。";
    final static Sprite TUTORIAL_ATTACK_SPRITE = Assets.attackTutorial;

    public static final int TUTORIAL_ZOOM = 7;
    final static String TUTORIAL_ZOOM_TEXT = "缩放和移动\n\n两只手指相对或相反滑动屏幕即可缩放地图。";
    final static Sprite TUTORIAL_ZOOM_SPRITE = Assets.unitTutorial;

    public static final int TUTORIAL_DISORDER = 8;
    final static String TUTORIAL_DISORDER_TEXT = "混乱\n\n受到伤害的单位可能会进入混乱状态。他们会在战斗中显得无力，尤其是面对骑兵时会很脆弱。长按一个单位可以看到他的士气，士气越高的单位越不容易陷入混乱。当单位的旗帜闪现红色的时候表明他们已经陷入了混乱状态。";
    final static Sprite TUTORIAL_DISORDER_SPRITE = Assets.disorderTutorial;

    public static final int TUTORIAL_HILL = 9;
    final static String TUTORIAL_HILL_TEXT = "山地\n\n位于高地的单位在对山下单位战斗时会有额外加成。将单位移动至山地之后能够加强他们的防护，保护那些易受远程炮火伤害的单位。";
    final static Sprite TUTORIAL_HILL_SPRITE = Assets.hillTutorial;

    public static final int TUTORIAL_LOS = 10;
    final static String TUTORIAL_LOS_TEXT = "视线\n\n所有单位都有视线范围限制。树林和山地等地形会影响单位的视线范围。如果你长按一个方阵或一个单位，可以看出从这个位置能看到什么。地图上亮灰色的区域是你所选单位看不到的地方，而黑色区域代表你的任何单位都不会看到的地方。";
    final static Sprite TUTORIAL_LOS_SPRITE = Assets.losTutorial;

    public static final int TUTORIAL_RECOVER = 11;
    final static String TUTORIAL_RECOVER_TEXT = "恢复\n\n选择陷入混乱状态的单位然后点击恢复按钮，可以清除单位的混乱状态并治愈一些士兵。这些单位将消耗当前回合的行动力自动恢复，但此时一旦遭遇攻击会被剿灭，所以一定要小心使用恢复功能。";
    final static Sprite TUTORIAL_RECOVER_SPRITE = Assets.recoverTutorial;

    /**
     * Sequence used both by the periodic check in update, which offers messages in this order, and
     * by the menu paging in nextMessage and previousMessage, where curMessageInOrder indexes into
     * it.
     */
    static final int[] ORDER = {
            TUTORIAL_WELCOME,
            TUTORIAL_VICTORY_LOCATION,
            TUTORIAL_UNIT_SELECTED,
            TUTORIAL_ATTACK,
            TUTORIAL_HILL,
            TUTORIAL_LOS,
            TUTORIAL_DISORDER,
            TUTORIAL_RETREAT,
            TUTORIAL_RECOVER,
            TUTORIAL_LONG_PRESS,
            TUTORIAL_ZOOM,
            TUTORIAL_REINFORCEMENTS
    };

    /**
     * Ids that startTutorial receives while a message is already on screen; closedMessage takes
     * them from the front, so they appear first-in first-out.
     */
    ArrayList<Integer> queue;

    /**
     * Set by setStageLabel whenever it puts a message up, forced or not, and consumed at the end
     * of setMessage, which then saves SettingsTutorialsRead once and clears it.
     */
    boolean settingsTutorialsReadJustUpdated = false;

    /**
     * Id of the message that setStageLabel last placed on the stage; curMessageInOrder below is an
     * index into ORDER, not an id.
     */
    int curMessage = 0;
    int curMessageInOrder = 0;
    /**
     * Counts update calls since the last check; a check fires once this exceeds stateTimeNext,
     * which grows by STATE_TIME_INCREMENT after each check, so checks come after 101, then 151,
     * then 201 calls, and so on.
     */
    int stateTime = 0;
    static final int STATE_TIME_START = 100;
    static final int STATE_TIME_INCREMENT = 50;
    int stateTimeNext = STATE_TIME_START;
    GameState gameState;

    public TutorialMessages(GameState gameState){
        this.gameState = gameState;
        queue = new ArrayList<Integer>();
    }

    /**
     * Shows message i if it is unread or force is set, and writes the returned flag back into the
     * matching SettingsTutorialsRead field, because setStageLabel receives the flag by value and
     * can report a change only through its return. An id outside 0 to 11 matches no case and
     * changes nothing.
     */
    void setMessage(int i, boolean force){
        switch(i){
            case TUTORIAL_WELCOME:
                SettingsTutorialsRead.welcomeRead = setStageLabel(TUTORIAL_WELCOME, "欢迎您，将军！\n\n您将指挥法兰西、不列颠或者普鲁士的士兵，带领他们赢得胜利！我将时不时地指导您，向您展示如何玩这个游戏。您能随时通过菜单查看教学关，点击关闭即可继续原来的游戏。",
                        TUTORIAL_WELCOME_SPRITE, SettingsTutorialsRead.welcomeRead, force);
                break;
            case TUTORIAL_VICTORY_LOCATION:
                SettingsTutorialsRead.victoryLocationRead = setStageLabel(TUTORIAL_VICTORY_LOCATION, TUTORIAL_VICTORY_LOCATION_TEXT,
                        TUTORIAL_VICTORY_LOCATION_SPRITE, SettingsTutorialsRead.victoryLocationRead, force);
                break;
            case TUTORIAL_UNIT_SELECTED:
                SettingsTutorialsRead.unitSelectRead = setStageLabel(TUTORIAL_UNIT_SELECTED, TUTORIAL_UNIT_SELECTED_TEXT,
                        TUTORIAL_UNIT_SELECTED_SPRITE, SettingsTutorialsRead.unitSelectRead, force);
                break;
            case TUTORIAL_LONG_PRESS:
                SettingsTutorialsRead.longPressRead = setStageLabel(TUTORIAL_LONG_PRESS, TUTORIAL_LONG_PRESS_TEXT,
                        TUTORIAL_LONG_PRESS_SPRITE, SettingsTutorialsRead.longPressRead, force);
                break;
            case TUTORIAL_REINFORCEMENTS:
                SettingsTutorialsRead.reinforcementRead = setStageLabel(TUTORIAL_REINFORCEMENTS, TUTORIAL_REINFORCEMENTS_TEXT,
                        TUTORIAL_REINFORCEMENTS_SPRITE, SettingsTutorialsRead.reinforcementRead, force);
                break;
            case TUTORIAL_RETREAT:
                SettingsTutorialsRead.retreatRead = setStageLabel(TUTORIAL_RETREAT, TUTORIAL_RETREAT_TEXT,
                        TUTORIAL_RETREAT_SPRITE, SettingsTutorialsRead.retreatRead, force);
                break;
            case TUTORIAL_ATTACK:
                SettingsTutorialsRead.attackRead = setStageLabel(TUTORIAL_ATTACK, TUTORIAL_ATTACK_TEXT,
                        TUTORIAL_ATTACK_SPRITE, SettingsTutorialsRead.attackRead, force);
                break;
            case TUTORIAL_ZOOM:
                SettingsTutorialsRead.zoomRead = setStageLabel(TUTORIAL_ZOOM, TUTORIAL_ZOOM_TEXT,
                        TUTORIAL_ZOOM_SPRITE, SettingsTutorialsRead.zoomRead, force);
                break;
            case TUTORIAL_DISORDER:
                SettingsTutorialsRead.disorderRead = setStageLabel(TUTORIAL_DISORDER, TUTORIAL_DISORDER_TEXT,
                        TUTORIAL_DISORDER_SPRITE, SettingsTutorialsRead.disorderRead, force);
                break;
            case TUTORIAL_HILL:
                SettingsTutorialsRead.hillRead = setStageLabel(TUTORIAL_HILL, TUTORIAL_HILL_TEXT,
                        TUTORIAL_HILL_SPRITE, SettingsTutorialsRead.hillRead, force);
                break;
            case TUTORIAL_LOS:
                SettingsTutorialsRead.losRead = setStageLabel(TUTORIAL_LOS, TUTORIAL_LOS_TEXT,
                        TUTORIAL_LOS_SPRITE, SettingsTutorialsRead.losRead, force);                break;
            case TUTORIAL_RECOVER:
                SettingsTutorialsRead.recoverRead = setStageLabel(TUTORIAL_RECOVER, TUTORIAL_RECOVER_TEXT,
                        TUTORIAL_RECOVER_SPRITE, SettingsTutorialsRead.recoverRead, force);                break;
        }
        // Saving here runs after the new flag has been assigned; a forced display also sets the
        // marker, so the flags are saved even though they did not change.
        if (settingsTutorialsReadJustUpdated){
            SettingsTutorialsRead.save();
            settingsTutorialsReadJustUpdated = false;
        }
    }

    /**
     * On each check, offers every message in ORDER that passes the filters below to
     * openTutorialPopup without force.
     */
    public void update(){
        stateTime ++;
        if (stateTime > stateTimeNext){
            // Only the first eligible unread message appears in one pass. Showing it enters
            // tutorial mode, and openTutorialPopup then ignores the rest of the pass, while a read
            // message shows nothing and lets the loop go on. For example, if welcome is read and
            // victory location is unread, victory location appears and unit selection waits for a
            // later check.
            for (int i = 0; i < ORDER.length; i++){
                boolean showThisMessage = true;
                // On the level named "1", reinforcements are never offered. Attack and hill wait
                // for turn 2; retreat, recover and disorder wait for turn 3; line of sight and
                // zoom wait for turn 4. Long press is tested twice, and the stricter test holds it
                // until turn 5.
                if (ORDER[i] == TUTORIAL_REINFORCEMENTS && "1".equals(gameState.gameWorld.level.getLevelName())) showThisMessage = false;
                if (ORDER[i] == TUTORIAL_ATTACK && gameState.gameWorld.getTurnManager().getCurrTurn() < 2) showThisMessage = false;
                if (ORDER[i] == TUTORIAL_HILL && gameState.gameWorld.getTurnManager().getCurrTurn() < 2) showThisMessage = false;
                if (ORDER[i] == TUTORIAL_RETREAT && gameState.gameWorld.getTurnManager().getCurrTurn() < 3) showThisMessage = false;
                if (ORDER[i] == TUTORIAL_RECOVER && gameState.gameWorld.getTurnManager().getCurrTurn() < 3) showThisMessage = false;
                if (ORDER[i] == TUTORIAL_DISORDER && gameState.gameWorld.getTurnManager().getCurrTurn() < 3) showThisMessage = false;
                if (ORDER[i] == TUTORIAL_LONG_PRESS && gameState.gameWorld.getTurnManager().getCurrTurn() < 4) showThisMessage = false;
                if (ORDER[i] == TUTORIAL_LOS && gameState.gameWorld.getTurnManager().getCurrTurn() < 4) showThisMessage = false;
                if (ORDER[i] == TUTORIAL_ZOOM && gameState.gameWorld.getTurnManager().getCurrTurn() < 4) showThisMessage = false;
                if (ORDER[i] == TUTORIAL_LONG_PRESS && gameState.gameWorld.getTurnManager().getCurrTurn() < 5) showThisMessage = false;
                // Unit selection and victory location are offered whatever the turn; welcome has
                // no gate at all.
                if (ORDER[i] == TUTORIAL_UNIT_SELECTED) showThisMessage = true;
                if (ORDER[i] == TUTORIAL_VICTORY_LOCATION) showThisMessage = true;
                // On any other level, this overrides every gate above, so all messages are offered
                // from the first check.
                if (!"1".equals(gameState.gameWorld.level.getLevelName())) showThisMessage = true;
                if (showThisMessage) gameState.gameWorld.tutorialMessages.openTutorialPopup(ORDER[i], false);
            }
            // Resetting the counter and widening the interval spaces later checks further apart.
            stateTime = 0;
            stateTimeNext += STATE_TIME_INCREMENT;
        }
    }

    public void checker(){
    }

    /**
     * Does nothing while a tutorial message is up unless force is set, and force only bypasses
     * this gate: startTutorial receives false, so a read message stays hidden, and with tutorial
     * mode active the id is queued. The arrow buttons are disabled here, unlike in
     * openTutorialFromMenu, which enables them for paging.
     */
    public void openTutorialPopup(int i, boolean force){
        if (gameState.getMode() != GameState.MODE_GAME_TUTORIAL || force){
            gameState.gameStateStageTutorialMessage.setSetArrowButtonsDisabled(true);
            startTutorial(i, false);
        }
    }

    /**
     * Switching to MODE_GAME_NONE first makes startTutorial display the welcome message at once
     * instead of queueing it, and force shows it even when already read; paging then starts from
     * index 0 of ORDER.
     */
    public void openTutorialFromMenu(){
        gameState.changeMode(GameState.MODE_GAME_NONE);
        gameState.gameStateStageTutorialMessage.setSetArrowButtonsDisabled(false);
        curMessageInOrder = 0;
        startTutorial(ORDER[curMessageInOrder], true);
    }

    void startTutorial(int i, boolean force){
        // while a tutorial message is showing, further messages wait in the queue
        if (gameState.getMode() == GameState.MODE_GAME_TUTORIAL){
            queue.add(i);
        } else {
            setMessage(i, force);
        }
    }

    /**
     * Steps forward through ORDER, wrapping from index 11 back to 0, and forces the display so
     * read messages still show; a forced display leaves the read flags unchanged.
     */
    public void nextMessage(){
        curMessageInOrder++;
        if (curMessageInOrder >= ORDER.length) curMessageInOrder = 0;
        int i = ORDER[curMessageInOrder];
        setMessage(i, true);
    }

    /**
     * Steps back through ORDER, wrapping from 0 to ORDER.length - 1, which is 11, with the same
     * forced display as nextMessage.
     */
    public void previousMessage(){
        curMessageInOrder--;
        if (curMessageInOrder < 0) curMessageInOrder = ORDER.length - 1;
        int i = ORDER[curMessageInOrder];
        setMessage(i, true);
    }

    /**
     * Called when the popup is closed: a queued id is shown without force and then removed, while
     * an empty queue hands back through changeModePrevious.
     */
    public void closedMessage(){
        if (queue.size() > 0){
            setMessage(queue.get(0), false);
            queue.remove(0);
        } else {
            gameState.changeModePrevious();
        }
    }

    /**
     * Shows text and sprite and enters tutorial mode when the message is unread or force is set,
     * then returns the flag to store: true after an unforced display, otherwise the incoming
     * value. For example, unread without force gives true, unread with force gives false, and read
     * without force shows nothing and returns true.
     */
    boolean setStageLabel (int i, String text, Sprite sprite, boolean tutorialRead, boolean force){
        if (!tutorialRead || force){
            gameState.gameStateStageTutorialMessage.setLabel(text, sprite);
            curMessage = i;
            gameState.changeMode(GameState.MODE_GAME_TUTORIAL);
            settingsTutorialsReadJustUpdated = true;
            if(!force) tutorialRead = true;
        }
        return tutorialRead;
    }

}
