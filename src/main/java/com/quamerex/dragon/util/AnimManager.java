/*
 * Runs a tap-the-mouse board. It draws eleven hole images in three rows, then child animations:
 * rise, stand and damage for each mouse in a wave, plus an optional fight intro. Mouse i uses type
 * i to rise, 30+i to stand and 60+i when hit, and the intro uses -10. A finished rise starts the
 * stand at the same spot. A tap on a playing stand or damage animation plays the damage one and
 * reports the stand type. A finished damage animation restarts the stand while that mouse's hp is
 * above zero. A finished intro is removed and moves the page to its show state.
 */
package com.quamerex.dragon.util;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Point;
import android.view.MotionEvent;

import cn.quamerex.ui.DrawableContainer;
import cn.quamerex.ui.animation.Frame;
import cn.quamerex.ui.animation.IAnimation;
import cn.quamerex.ui.animation.IAnimationListener;
import cn.quamerex.ui.animation.ImageSplitTile;
import cn.quamerex.ui.drawable.IBitmapDrawable;
import cn.quamerex.ui.drawable.ImageDrawable;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;
import cn.hy.resource.constant.ResConstant;

import com.quamerex.dragon.bean.GameData;
import com.quamerex.dragon.game.main.AnimationFactoryNew;
import com.quamerex.dragon.game.ui.ShrewmouseGamePage;
import com.quamerex.dragon.listener.MouseOnTouchListenr;

/**
 * 动画管理类
 *
 */
public class AnimManager extends DrawableContainer implements IAnimationListener {

    /**
     * The type ranges stay apart only while a wave has at most 30 mice; a 31st mouse's rise type
     * 30 would equal the first stand type.
     */
    public static final int standStartIndex = 30;// 鼠标站立动画索引初始
    public static final int demageStartIndex = 60;// 鼠标受伤动画索引初始
    /**
     * Exclusive upper bound of the damage type range checked in onTouch and animationEnd.
     */
    private final byte damageAnimType = 100;
    private final byte FightType = -10;
    private GameData data;
    private IBitmap mouseBG;
    private ShrewmouseGamePage gamePage;
    private Point[] positions = new Point[11];

    public AnimManager(GameData data, ShrewmouseGamePage gamePage) {
        super();
        this.data = data;
        this.gamePage = gamePage;
        init();
    }

    @Override
    public void init() {

        // The hole bitmap must load before initPositions, which spaces the holes by its width and
        // height.
        mouseBG = ResourceManager.getInstance().getBitmap("/mouse01.png", hashCode());
        initPositions();
        initAnims();
    }

    private void initPositions() {
        int w = ResConstant.resourceConfig.getScreenWidth();
        int h = ResConstant.resourceConfig.getScreenHeight();
        int bgWidth = mouseBG.getWidth();
        int bgHeight = mouseBG.getHeight();
        // Example with screen width 480 and hole width 100: xSpace = (480 - 400) / 5 = 16, so the
        // first and last rows start at x 16, 132, 248 and 364. middleXoffSpace = (480 - 332) / 2 =
        // 74 centres the middle row at 74, 190 and 306.
        int xSpace = (w - bgWidth * 4) / 5;
        int middleXoffSpace = (w - (bgWidth * 3 + 2 * xSpace)) / 2;
        // Rows start a seventh of the way down and step by 0.7 of the hole height, so holes in
        // neighbouring rows overlap vertically.
        int sY = h * 1 / 7;
        for (int i = 0; i < 11; i++) {
            Point point = null;
            if (i < 4) {
                point = new Point((i + 1) * xSpace + bgWidth * i, sY);
            } else if (i > 3 && i < 7) {
                point = new Point((i % 4) * (bgWidth + xSpace) + middleXoffSpace, (int) (sY + bgHeight * +0.7 * (1)));
            } else {
                point = new Point((i % 7 + 1) * xSpace + i % 7 * bgWidth, (int) (sY + bgHeight * 0.7 * (2)));
            }
            positions[i] = point;

        }

    }

    // 鼠标冒出的动画效果
    private IAnimation createMouseUp(int type) {
        IAnimation animation = new IAnimation();
        animation.setType((byte) type);
        // Frames mouse01 to mouse05 play once at 100 each, and the listener lets animationEnd swap
        // this rise for the stand when it ends.
        for (int i = 1; i <= 5; i++) {
            IBitmap bitmap = ResourceManager.getInstance().getBitmap("/mouse0" + i + ".png", hashCode());
            Frame frame = new Frame(bitmap, 100);
            animation.appendFrame(frame);
        }
        animation.setPosition(100, 100);
        animation.setLoopNum(1);
        animation.setUseAfterAnimation(true);
        animation.setListener(this);
        return animation;
    }

    private void initAnims() {
        // Each mouse gets all three animations here; later they are only repositioned and
        // replayed.
        for (int i = 0; i < data.getNumPerWave(); i++) {

            IAnimation mouseUpAnim = createMouseUp(i);
            IAnimation mouseStandAnim = createStandMouse(i + standStartIndex);// 站立动画的type
            IAnimation mouseDamageAnim = createDamageAnim(i + demageStartIndex);// 受伤动画的type

            addChild(mouseUpAnim);
            addChild(mouseStandAnim);
            addChild(mouseDamageAnim);
        }

    }

    // 初始化鼠标出现位置
    public void initMousePosition() {
        // getRandomMouseIndex must return at least getNumPerWave hole indices, each from 0 to 10,
        // because they index positions directly.
        int mouseCombo[] = data.getRandomMouseIndex();
        for (int i = 0; i < data.getNumPerWave(); i++) {
            IAnimation mouseUpAnim = getAnimationByType((byte) i);// 鼠标升起动画
            mouseUpAnim.setPosition(positions[mouseCombo[i]].x, positions[mouseCombo[i]].y);
            // Only the rise and damage animations get the hole position; the stand copies it from
            // the rise when the rise ends.
            IAnimation mouseDamagetAnim = getAnimationByType((byte) (i + demageStartIndex));// 受伤的动画type
            mouseDamagetAnim.setPosition(positions[mouseCombo[i]].x, positions[mouseCombo[i]].y);
        }
    }

    /**
     * A linear scan that returns the first child with the type, or null. Every child is cast to
     * IAnimation, so only animations may be added.
     */
    public IAnimation getAnimationByType(byte type) {
        for (int i = 0; i < childs.size(); i++) {
            IAnimation ani = (IAnimation) childs.get(i);
            if (type == ani.getType()) {
                return ani;
            }
        }
        return null;
    }

    public void createFight() {
        IAnimation ani = new AnimationFactoryNew().creatFightBefore();
        ani.setListener(this);
        // The listener and type -10 let animationEnd recognise the intro when it ends.
        ani.setType(FightType);
        ani.play();
        addChild(ani);
    }

    public void playAnimByType(byte type) {
        IAnimation animation = getAnimationByType(type);
        if (animation != null) {
            animation.reset();
            animation.play();
        }
    }

    public void playAll() {
        for (int i = 0; i < childs.size(); i++) {
            IAnimation animation = (IAnimation) childs.get(i);
            // Restarts every child whose type is below 30: all rise animations and, while it is
            // still a child, the fight intro at -10. Stand and damage animations are left alone.
            if (animation.getType() < 30) {
                animation.reset();
                animation.play();
            }
        }
    }

    public void stopAnimByType(byte type) {
        IAnimation animation = getAnimationByType(type);
        if (animation != null) {
            animation.stop();
        }
    }

    public void stopAll() {
        for (int i = 0; i < childs.size(); i++) {
            IAnimation animation = (IAnimation) childs.get(i);
            animation.stop();
        }
    }

    private void drawMouseBG(Canvas canvas, Paint paint) {
        for (int i = 0; i < positions.length; i++) {
            mouseBG.draw(canvas, positions[i].x, positions[i].y, paint);
        }
    }

    @Override
    public void onDraw(Canvas canvas, Paint paint) {

        // Holes are drawn before the children so the mice appear on top of them.
        drawMouseBG(canvas, paint);
        super.onDraw(canvas, paint);

    }

    // 鼠标事件
    @Override
    public boolean onTouch(MotionEvent event, int screenX, int screenY) {
        // Only ACTION_DOWN is handled; the first playing child that reports a hit wins and the
        // event is consumed.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            for (int i = 0; i < childs.size(); i++) {
                IAnimation animTemp = (IAnimation) childs.get(i);

                if (animTemp.isPlay() && animTemp.isClicked(screenX, screenY)) {

                    // 说明它在站立
                    if (animTemp.getType() >= standStartIndex && animTemp.getType() < demageStartIndex) {
                        // For example, stand 32 stops, damage 32 % 30 + 60 = 62 plays, and the
                        // listener receives 32. A hit during damage replays it and reports type -
                        // 30, so the listener always gets the stand type. The listener must be set
                        // before any tap.
                        animTemp.stop();
                        playDemageAnim(animTemp.getType() % standStartIndex + demageStartIndex);// 对应的受伤动画type
                        listenr.mouseOnTouch(animTemp.getType());
                        return true;// 不继续下面的遍历
                    } else if (animTemp.getType() >= demageStartIndex && animTemp.getType() < damageAnimType) {
                        animTemp.stop();
                        playDemageAnim(animTemp.getType());
                        listenr.mouseOnTouch(animTemp.getType() - standStartIndex);// 将站立的类型设置为命中
                        return true;// 不继续下面的遍历
                    }

                }

            }
        }

        return super.onTouch(event, screenX, screenY);
    }

    private MouseOnTouchListenr listenr;

    public void setMouseTouchListener(MouseOnTouchListenr listenr) {
        this.listenr = listenr;
    }


    // create 鼠标站立的动画
    public IAnimation createStandMouse(int type) {
        IAnimation animation = new IAnimation();
        animation.setType((byte) type);
        IBitmap bitmap = ResourceManager.getInstance().getBitmap("/mouse05.png", hashCode());
        Frame frame = new Frame(bitmap, 100);
        animation.appendFrame(frame);
        animation.setPosition(100, 100);
        // No listener is attached here, unlike the rise and damage animations, so this class is
        // not told when a stand ends.
        animation.setLoopNum(-1);
        return animation;
    }

    // create 鼠标被攻击的效果
    public IAnimation createDamageAnim(int type) {
        IBitmap bitmap = ResourceManager.getInstance().getBitmap("/hitlight.png", hashCode());
        ImageDrawable hitHight = new ImageDrawable(bitmap);
        IBitmap mouseHitIbitmap = ResourceManager.getInstance().getBitmap("/mousehit.png", hashCode());

        IAnimation animation = new IAnimation();
        animation.setType((byte) type);

        Frame frame = new Frame(mouseHitIbitmap, 100);
        ImageSplitTile ist = new ImageSplitTile(hitHight);
        ist.setOffset(new Point(-40, -20));
        // The first frame overlays the hit light offset by (-40, -20). Frames then alternate with
        // an empty drawable, so the hit image blinks twice.
        frame.addImageSplitTile(ist);

        Frame frameLight = new Frame(new IBitmapDrawable(), 100);
        Frame frame1 = new Frame(mouseHitIbitmap, 100);

        animation.appendFrame(frame);
        animation.appendFrame(frameLight);
        animation.appendFrame(frame1);
        animation.appendFrame(frameLight);

        animation.setPosition(100, 100);
        animation.setLoopNum(1);
        animation.setUseAfterAnimation(false);
        animation.setListener(this);
        return animation;

    }


    private void playDemageAnim(int index) {
        IAnimation damageAnim = getAnimationByType((byte) index);
        // The damage type must exist, as it does for 60 + i with i below getNumPerWave; a missing
        // type would throw here.
        damageAnim.reset();
        damageAnim.play();
    }

    @Override
    public void animationPlayIndex(IAnimation animation, int index, int totleTime) {

    }

    // 根据不同的type对这个动画结束之后进行操作
    @Override
    public void animationEnd(IAnimation animation) {

        // 升起动画结束,切换为站立
        if (animation.getType() < standStartIndex && animation.getType() >= 0) {
            // The stand takes the rise's final position, which initMousePosition set from the
            // chosen hole.
            IAnimation animationTemp = getAnimationByType((byte) (animation.getType() + standStartIndex));// type+30的时候标志就不是升起而是站立了
            animationTemp.setPosition(animation.getX(), animation.getY());
            animationTemp.play();
            animation.stop();
        }

        // 受伤动画播放完毕
        else if (animation.getType() < damageAnimType && animation.getType() > 0) {
            // Type - 60 gives the mouse index for the game page, e.g. 62 gives 2. The stand, 62 -
            // 30 = 32, plays again only while that mouse still has hp.
            if (gamePage.getMouseByType(animation.getType() - demageStartIndex).getHp() > 0) {
                IAnimation animationTemp = getAnimationByType((byte) (animation.getType() - standStartIndex));// type-30的时候就标志就从受伤变换成了站立
                animationTemp.play();
            }
            animation.stop();
        } else if (animation.getType() == FightType) {
            // Removing the intro keeps later playAll calls from restarting it.
            this.remove(animation);
            gamePage.setNextGameState(ShrewmouseGamePage.GameState.show, 10);
        }
    }

    @Override
    public void animationOnTouch(IAnimation animation) {

    }

    @Override
    public void animationTimeOutListener(IAnimation animation) {


    }

}
