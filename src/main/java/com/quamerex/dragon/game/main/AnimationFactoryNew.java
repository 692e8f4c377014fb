/*
 * Builds the battle animations from image resources: character stand, attack, hurt and shadow
 * cycles, the layered super-skill sequence, QTE visuals, countdown and result banners, floating
 * damage numbers and numbered skill effects. Almost every builder first creates the IAnimation or
 * IAnimationSuit that will own the frames, passes its hashCode to ResourceManager together with
 * the resource url, wraps the returned bitmaps in Frames with a per-frame gap, and then sets a
 * loop count, a byte type tag and usually a screen-centred position. Composite builders call the
 * single ones, for example the skill suit reuses creatSImageAnimation and creatFireBallAnimation,
 * and the move, shadow and death suits reuse creatStandAnimation. Positions are computed once from
 * App.screenWidth and App.screenHeight at build time, so an animation built before a screen size
 * change keeps its old placement. Callers reach the factory through getInstance, which returns the
 * lazily created shared object.
 */
package com.quamerex.dragon.game.main;

import android.graphics.Point;
import android.graphics.PointF;

import cn.quamerex.ui.animation.Frame;
import cn.quamerex.ui.animation.IAnimation;
import cn.quamerex.ui.animation.IAnimationSuit;
import cn.quamerex.ui.animation.ImageNumFrame;
import cn.quamerex.ui.animation.ImageSplitTile;
import cn.quamerex.ui.drawable.IBitmapDrawable;
import cn.quamerex.ui.drawable.ImageDrawable;
import cn.quamerex.ui.util.ImageNum;
import cn.quamerex.ui.util.RandomUtil;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.XRect;
import cn.hy.resource.bitmap.IBitmap;
import cn.hy.resource.bitmap.IBitmapList;
import cn.hy.resource.constant.ResConstant;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.game.animation.BodyShadowAnimation;
import com.quamerex.dragon.game.animation.QTEAnimation;
import com.quamerex.dragon.game.animation.QTELineFrame;
import com.quamerex.dragon.game.animation.QTENameAnimationBG;
import com.quamerex.dragon.game.animation.QuickQTEAnimation;
import com.quamerex.dragon.game.animation.SkillSAnimation;
import com.quamerex.dragon.game.animation.StartShadowAnimaion;
import com.quamerex.dragon.game.battle.DamageData;
import com.quamerex.dragon.game.battle.QTE;
import com.quamerex.dragon.game.battle.SkillForBattle;
import com.quamerex.dragon.util.BossUtil;

public class AnimationFactoryNew implements AnimationFactoryInterface {

	/**
	 * Shared factory object: null until the first getInstance call creates it, then returned to
	 * every later caller.
	 */
	private static AnimationFactoryNew instance = null;

	/**
	 * 根据职业、性别或 Boss 图片 ID 获取站立 bitmap
	 */
	public static IBitmap getStandBitmap(int career, int sex,
			int animationHashCode, int picID) {
		// A picID of 0 selects a player sprite by career and sex; any other picID selects a boss
		// sprite by name with the "_stand" suffix. Only career 20 takes the first branch, so every
		// other career value, known or not, gets the second set, and only sex 1 picks the first
		// file of each pair.
		String url = null;

		if (picID == 0) {
			if (career == 20) {// 刺客
				if (sex == 1) {
					url = "/swf/nancike.swf";// 男刺客
				} else {
					url = "/swf/nvcike.swf";// 女刺客
				}
			} else {// 战士
				if (sex == 1) {
					url = "/swf/nanzhanshi.swf";
				} else {
					url = "/swf/nvzhanshi.swf";
				}
			}
		} else {
			url = BossUtil.getBossFullName(picID, "_stand");
		}
		// The owning animation's hashCode is passed with the url; every loader call in this file
		// passes the hashCode of the animation or suit that will hold the resulting frames.
		IBitmap standBitmap = ResourceManager.getInstance().getBitmap(url,
				animationHashCode);

		return standBitmap;
	}

	// 站立动画
	@Override
	public IAnimation creatStandAnimation(int career, int sex, int picID) {
		// The animation must exist before loading because its hashCode is the key handed to the
		// resource manager.
		IAnimation animation = new IAnimation();
		int animationHashCode = animation.hashCode();
		IBitmap standBitmap = getStandBitmap(career, sex, animationHashCode,
				picID);

		// Six frames at gap 40 make one cycle of 240 in whatever time unit Frame uses.
		int gap = 40;

		// 碰撞区域
		XRect collideRegionNew = new XRect(85, 28, 110, 215);

		// All six frames share one bitmap and differ only in vertical offset; in append order the
		// offsets run +4, +2, 0, -2, -4, 0, so the sprite bobs down and back up once per cycle.
		Frame frame1 = new Frame(standBitmap, gap);
		frame1.setOffset(new Point(0, 4)); // 设置动画 几帧偏移

		Frame frame2 = new Frame(standBitmap, gap);
		frame2.setOffset(new Point(0, 2)); // 设置动画 几帧偏移

		Frame frame5 = new Frame(standBitmap, gap); // 平地无偏移

		Frame frame3 = new Frame(standBitmap, gap);
		frame3.setOffset(new Point(0, -2));

		Frame frame6 = new Frame(standBitmap, gap);
		frame6.setOffset(new Point(0, -4));

		Frame frame4 = new Frame(standBitmap, gap);

		// Only frame1 to frame4 receive the collision rectangle; frame5 and frame6 are appended
		// without one.
		frame1.addCollideRegion(collideRegionNew);
		frame2.addCollideRegion(collideRegionNew);
		frame3.addCollideRegion(collideRegionNew);
		frame4.addCollideRegion(collideRegionNew);

		// Playback follows append order, not the variable names, which is why frame5 sits between
		// frame2 and frame3.
		animation.appendFrame(frame1);
		animation.appendFrame(frame2);
		animation.appendFrame(frame5);
		animation.appendFrame(frame3);
		animation.appendFrame(frame6);
		animation.appendFrame(frame4);
		// Loop count -1 is the value this file gives to the stand, shadow, banner and damage
		// animations that keep running, as opposed to the positive counts of one-shot effects.
		animation.setLoopNum(-1);

		// 需要设置站立基准点
		int x = (App.screenWidth - animation.getWidth()) >> 1;
		int y = (App.screenHeight - animation.getHeight()) >> 1;

		// 设置位置
		animation.setPosition(x, y);
		// Type 1 marks a plain stand; creatMoveAnimationSuit and creatBodyShadowAnimation
		// overwrite it on the copies they make.
		animation.setType((byte) 1);

		return animation;
	}

	// 必杀技动画集
	@Override
	public IAnimation creatSkillSAnimationSuit() {
		// The suit's position and size come from the unscaled image, while sAni itself is shrunk
		// and re-centred inside that footprint.
		IAnimationSuit animationSuit = new SkillSAnimation();
		animationSuit.setType((byte) 9);// 必杀动画

		IAnimation sAni = creatSImageAnimation();
		int x = (App.screenWidth - sAni.getWidth()) >> 1;
		int y = (App.screenHeight - sAni.getHeight()) >> 1;
		animationSuit.setPosition(x, y);
		animationSuit.setSize(sAni.getWidth(), sAni.getHeight());

		// 0.7289999f is 0.9 cubed, the same scale the innermost ring ani3 reaches below, so sAni
		// and ani3 line up.
		float scallingFactor = 0.7289999f;

		sAni.setCurScaling(new PointF(scallingFactor, scallingFactor));
		// Centring uses the scaled size truncated to int. Example: width 400 scales to (int) 291.6
		// = 291, and a screen width of 800 gives x = (800 - 291) >> 1 = 254.
		int sx = (App.screenWidth - (int) (sAni.getWidth() * scallingFactor)) >> 1;
		int sy = (App.screenHeight - (int) (sAni.getHeight() * scallingFactor)) >> 1;
		sAni.setPosition(sx, sy);
		sAni.setLoopNum(1);

		// Four concentric copies go into the StartShadowAnimaion: scale 1 with 5 loops, 0.9 with
		// 3, 0.81 with 2 and 0.729 with 1, so the larger rings run longer.
		IAnimationSuit suit = new StartShadowAnimaion();
		scallingFactor = 0.9f;
		// 最外圈
		IAnimation ani0 = creatSImageAnimation();
		// ani0 keeps its natural size, so the unscaled centre (x, y) of the suit fits it.
		ani0.setPosition(x, y);
		ani0.setLoopNum(5);

		IAnimation ani1 = creatSImageAnimation();
		ani1.setCurScaling(new PointF(scallingFactor, scallingFactor));
		int dx1 = (App.screenWidth - (int) (ani1.getWidth() * scallingFactor)) >> 1;
		int dy1 = (App.screenHeight - (int) (ani1.getHeight() * scallingFactor)) >> 1;
		ani1.setPosition(dx1, dy1);
		ani1.setLoopNum(3);

		// Repeated multiplication gives 0.9 × 0.9 = 0.81 here and 0.729 for ani3.
		scallingFactor *= 0.9f;
		IAnimation ani2 = creatSImageAnimation();
		ani2.setCurScaling(new PointF(scallingFactor, scallingFactor));
		int dx2 = (App.screenWidth - (int) (ani2.getWidth() * scallingFactor)) >> 1;
		int dy2 = (App.screenHeight - (int) (ani2.getHeight() * scallingFactor)) >> 1;
		ani2.setPosition(dx2, dy2);
		ani2.setLoopNum(2);

		scallingFactor *= 0.9f;
		IAnimation ani3 = creatSImageAnimation();
		ani3.setCurScaling(new PointF(scallingFactor, scallingFactor));
		int dx3 = (App.screenWidth - (int) (ani3.getWidth() * scallingFactor)) >> 1;
		int dy3 = (App.screenHeight - (int) (ani3.getHeight() * scallingFactor)) >> 1;
		ani3.setPosition(dx3, dy3);
		ani3.setLoopNum(1);

		suit.addAnimation(ani0);
		suit.addAnimation(ani1);
		suit.addAnimation(ani2);
		suit.addAnimation(ani3);

		// The blur copies and the two solid copies sit at full size on the suit position; alpha 50
		// and 30 are on the scale where setAlpha elsewhere in this file starts from 255.
		IAnimation blurS0 = creatSImageAnimation();
		blurS0.setPosition(x, y);
		blurS0.setLoopNum(1);
		blurS0.setCurAlpha(50);

		IAnimation S0 = creatSImageAnimation();
		S0.setPosition(x, y);
		S0.setLoopNum(1);

		IAnimation blurS1 = creatSImageAnimation();
		blurS1.setPosition(x, y);
		blurS1.setLoopNum(1);
		blurS1.setCurAlpha(50);

		IAnimation S1 = creatSImageAnimation();
		S1.setPosition(x, y);
		S1.setLoopNum(1);

		IAnimation blurS2 = creatSImageAnimation();
		blurS2.setPosition(x, y);
		blurS2.setLoopNum(1);
		blurS2.setCurAlpha(50);

		IAnimation blurS3 = creatSImageAnimation();
		blurS3.setPosition(x, y);
		blurS3.setLoopNum(1);
		blurS3.setCurAlpha(30);

		// The fireball is the only child not built from the tianpo image; it is centred on its own
		// size and then raised by an amount scaled through the resource config.
		IAnimation toward = creatFireBallAnimation();

		int fx = (App.screenWidth - toward.getWidth()) >> 1;
		int fy = (App.screenHeight - toward.getHeight()) >> 1;
		toward.setPosition(fx, fy
				- ResConstant.resourceConfig.getAdaptValue(30));

		// The children go to the SkillSAnimation in this order, with sAni first and the fireball
		// last; any sequencing by position in the list is up to that class.
		animationSuit.addAnimation(sAni);
		animationSuit.addAnimation(suit);
		animationSuit.addAnimation(blurS0);
		animationSuit.addAnimation(S0);
		animationSuit.addAnimation(blurS1);
		animationSuit.addAnimation(S1);
		animationSuit.addAnimation(blurS2);
		animationSuit.addAnimation(blurS3);
		animationSuit.addAnimation(toward);

		return animationSuit;
	}

	// 创建火球动画
	@Override
	public IAnimation creatFireBallAnimation() {
		IAnimation animation = new IAnimation();
		// The list is split into 7 bitmaps, matching the seven frames below; indexes 0 to 6 are
		// all used.
		IBitmapList list = ResourceManager.getInstance().getIBitmapList(
				"/swf/baoji_quantou.swf", animation.hashCode(), 7);
		// 创建 frame
		int gap = 100;
		Frame frame1 = new Frame(list.getBitmap(0), gap);
		Frame frame2 = new Frame(list.getBitmap(1), gap);
		Frame frame3 = new Frame(list.getBitmap(2), gap);

		Frame frame4 = new Frame(list.getBitmap(3), gap);
		Frame frame5 = new Frame(list.getBitmap(4), gap);
		Frame frame6 = new Frame(list.getBitmap(5), gap);
		Frame frame7 = new Frame(list.getBitmap(6), gap);

		animation.appendFrame(frame1);
		animation.appendFrame(frame2);
		animation.appendFrame(frame3);
		animation.appendFrame(frame4);
		animation.appendFrame(frame5);
		animation.appendFrame(frame6);
		animation.appendFrame(frame7);

		// Size is set explicitly from the bitmap list. The fireball is not positioned here, so the
		// caller places it, as creatSkillSAnimationSuit does.
		animation.setSize(list.getWidth(), list.getHeight());
		animation.setLoopNum(1);

		return animation;
	}

	// 创建必杀技大招动画
	@Override
	public IAnimation creatSImageAnimation() {
		// Each call loads tianpo with a fresh owner hashCode; creatSkillSAnimationSuit calls this
		// eleven times, one load per copy.
		IAnimation ani = new IAnimation();
		IBitmap bitmap = ResourceManager.getInstance().getBitmap(
				"/swf/tianpo.swf", ani.hashCode());

		Frame frame1 = new Frame(bitmap, 100);
		ani.appendFrame(frame1);
		// Type 10 is left unpositioned and unlooped here; callers set both.
		ani.setType((byte) 10);
		return ani;
	}

	@Override
	public IAnimation creatMoveAnimationSuit(int career, int sex, int picID) {
		// Two independent stand animations are built so the suit can drive them separately; their
		// type 1 is overwritten with 25 and 26, and the suit is tagged 8.
		IAnimationSuit animationSuit = new IAnimationSuit();
		IAnimation animation1 = creatStandAnimation(career, sex, picID);
		animation1.setType((byte) 25);
		IAnimation animation2 = creatStandAnimation(career, sex, picID);
		animation2.setType((byte) 26);
		animationSuit.addAnimation(animation1);
		animationSuit.addAnimation(animation2);
		animationSuit.setType((byte) 8);
		return animationSuit;
	}

	@Override
	public IAnimation creatStartStandShadowAnimation() {
		// Same single-frame jianying image as creatEndStandShadowAnimation; the two differ only in
		// the type tag, 6 here and 7 there.
		IAnimation animation = new IAnimation();
		IBitmap bitmap = ResourceManager.getInstance().getBitmap(
				"/swf/jianying.swf", animation.hashCode());

		int gap = 40;

		Frame frame1 = new Frame(bitmap, gap);

		animation.appendFrame(frame1);
		animation.setLoopNum(-1);

		// 需要设置站立基准点
		int x = (App.screenWidth - animation.getWidth()) >> 1;
		int y = (App.screenHeight - animation.getHeight()) >> 1;

		// 设置位置
		animation.setPosition(x, y);
		animation.setType((byte) 6);

		return animation;
	}

	@Override
	public IAnimation creatEndStandShadowAnimation() {
		// Identical to the start shadow except for type 7.
		IAnimation animation = new IAnimation();
		IBitmap bitmap = ResourceManager.getInstance().getBitmap(
				"/swf/jianying.swf", animation.hashCode());

		int gap = 40;

		Frame frame1 = new Frame(bitmap, gap);

		animation.appendFrame(frame1);
		animation.setLoopNum(-1);

		// 需要设置站立基准点
		int x = (App.screenWidth - animation.getWidth()) >> 1;
		int y = (App.screenHeight - animation.getHeight()) >> 1;

		// 设置位置
		animation.setPosition(x, y);
		animation.setType((byte) 7);

		return animation;
	}

	@Override
	public IAnimation creatWaveSwordAnimation() {
		IAnimation animation = new IAnimation();
		// Two bitmaps split from huijian give a two-frame, single-pass effect tagged type 2.
		IBitmapList list = ResourceManager.getInstance().getIBitmapList(
				"/swf/huijian.swf", animation.hashCode(), 2);

		int gap = 40;

		Frame frame1 = new Frame(list.getBitmap(0), gap);

		Frame frame2 = new Frame(list.getBitmap(1), gap);

		animation.appendFrame(frame1);
		animation.appendFrame(frame2);
		animation.setLoopNum(1);

		// 需要设置站立基准点
		int x = (App.screenWidth - animation.getWidth()) >> 1;
		int y = (App.screenHeight - animation.getHeight()) >> 1;

		PointF point = new PointF(x, y);

		// 设置位置
		animation.setPosition(x, y);
		animation.setType((byte) 2);

		return animation;
	}

	/**
	 * Shared path for sprites whose attack is a plain frame strip: the same count is used to split
	 * the list and to drive the loop, so the two always match.
	 */
	private IAnimation creatAttackAnimationByCareer(int career, int sex,
			int picID) {
		String url;
		IAnimation animation = new IAnimation();

		// Player sprites use 6 frames; bosses take their frame count from BossUtil and their file
		// from the "_attack" name.
		int count = 6;
		if (picID == 0) {
			if (career == 20) {
				if (sex == 1) {
					url = "/swf/nancike_gongji.swf";
				} else {
					url = "/swf/nvcike_gongji.swf";
				}
			} else {
				if (sex == 1) {
					url = "/swf/nanzhanshi_gongji.swf";
				} else {
					url = "/swf/nvzhanshi_gongji.swf";
				}
			}
			count = 6;
		} else {
			url = BossUtil.getBossFullName(picID, "_attack");

			count = BossUtil.getBossAttackFrameNum(picID);
		}
		IBitmapList list = ResourceManager.getInstance().getIBitmapList(url,
				animation.hashCode(), count);

		int gap = 40;

		for (int i = 0; i < count; i++) {
			Frame frame = new Frame(list.getBitmap(i), gap);

			animation.appendFrame(frame);
		}

		animation.setLoopNum(1);

		// 需要设置站立基准点
		int x = (App.screenWidth - animation.getWidth()) >> 1;
		int y = (App.screenHeight - animation.getHeight()) >> 1;

		// 设置位置
		animation.setPosition(x, y);
		// Type 3 is also given to the composed attack in creatAttackAnimation, so callers see one
		// tag for both paths.
		animation.setType((byte) 3);

		return animation;
	}

	@Override
	public IAnimation creatAttackAnimation(int career, int sex, int picID) {
		IAnimation animation = null;
		// The strip path covers career 20, career 10 with sex 0, and every boss. Everything else,
		// including career 10 with sex 1 and any unlisted career, falls to the composed path
		// below.
		if (career == 20 || (career == 10 && sex == 0)
				|| picID != 0) {
			animation = creatAttackAnimationByCareer(career, sex, picID);
		} else {
			animation = new IAnimation();
			// The composed attack reuses two body bitmaps and overlays four separate glow images
			// as tiles.
			IBitmap attack1 = ResourceManager.getInstance().getBitmap(
					"/swf/nan_zhanshi_0.swf", animation.hashCode());
			IBitmap attack2 = ResourceManager.getInstance().getBitmap(
					"/swf/nan_zhanshi_1.swf", animation.hashCode());

			IBitmap guang1 = ResourceManager.getInstance().getBitmap(
					"/swf/nan_zhanshi_guang_2.swf", animation.hashCode());
			IBitmap guang2 = ResourceManager.getInstance().getBitmap(
					"/swf/nan_zhanshi_guang_3.swf", animation.hashCode());
			IBitmap guang3 = ResourceManager.getInstance().getBitmap(
					"/swf/nan_zhanshi_guang_0.swf", animation.hashCode());
			IBitmap guang4 = ResourceManager.getInstance().getBitmap(
					"/swf/nan_zhanshi_guang_1.swf", animation.hashCode());

			ImageDrawable drawable1 = new ImageDrawable(guang1);
			ImageSplitTile tile1 = new ImageSplitTile(drawable1);
			// Tile offsets shift each glow relative to its frame; the values are hand-tuned per
			// image.
			tile1.setOffset(new Point(-18, -5)); // 微调
			ImageDrawable drawable2 = new ImageDrawable(guang2);
			ImageSplitTile tile2 = new ImageSplitTile(drawable2);
			tile2.setOffset(new Point(-16, 7));
			ImageDrawable drawable3 = new ImageDrawable(guang3);
			ImageSplitTile tile3 = new ImageSplitTile(drawable3);
			tile3.setOffset(new Point(-56, -32));
			ImageDrawable drawable4 = new ImageDrawable(guang4);
			ImageSplitTile tile4 = new ImageSplitTile(drawable4);
			tile4.setOffset(new Point(-52, -25));

			int gap = 40;

			// Sequence: body 1 bare, body 2 with glow tiles 1 and 2, body 2 bare, then body 1 with
			// glow tiles 3 and 4, six frames at gap 40.
			Frame frame1 = new Frame(attack1, gap);
			Frame frame2 = new Frame(attack2, gap);
			frame2.addImageSplitTile(tile1);

			Frame frame3 = new Frame(attack2, gap);
			frame3.addImageSplitTile(tile2);

			Frame frame4 = new Frame(attack2, gap);

			Frame frame5 = new Frame(attack1, gap);
			frame5.addImageSplitTile(tile3);

			Frame frame6 = new Frame(attack1, gap);
			frame6.addImageSplitTile(tile4);

			animation.appendFrame(frame1);
			animation.appendFrame(frame2);
			animation.appendFrame(frame3);
			animation.appendFrame(frame4);
			animation.appendFrame(frame5);
			animation.appendFrame(frame6);
			animation.setLoopNum(1);

			// 需要设置站立基准点
			int x = (App.screenWidth - animation.getWidth()) >> 1;
			int y = (App.screenHeight - animation.getHeight()) >> 1;

			// 设置位置
			animation.setPosition(x, y);
			animation.setType((byte) 3);
		}

		return animation;
	}

	@Override
	public IAnimation creatUnderAttackAnimation(int career, int sex, int picID) {
		String url;
		IAnimation animation = new IAnimation();

		// File choice follows the same picID, career and sex rules as getStandBitmap, with the
		// "_shoushang" or "_wounded" variants.
		if (picID == 0) {
			if (career == 20) {
				if (sex == 1) {

					url = "/swf/nancike_shoushang.swf";
				} else {
					url = "/swf/nvcike_shoushang.swf";
				}
			} else {
				if (sex == 1) {
					url = "/swf/nanzhanshi_shoushang.swf";
				} else {
					url = "/swf/nvzhanshi_shoushang.swf";
				}
			}
		} else {
			url = BossUtil.getBossFullName(picID, "_wounded");
		}

		IBitmap bitmap = ResourceManager.getInstance().getBitmap(url,
				animation.hashCode());

		int gap = 40;

		// Four copies of one bitmap alternate x offsets -4, +4, -4, +4 to shake the sprite
		// sideways once.
		Frame frame1 = new Frame(bitmap, gap);
		frame1.setOffset(new Point(-4, 0));

		Frame frame2 = new Frame(bitmap, gap);
		frame2.setOffset(new Point(4, 0));

		Frame frame3 = new Frame(bitmap, gap);
		frame3.setOffset(new Point(-4, 0));

		Frame frame4 = new Frame(bitmap, gap);
		frame4.setOffset(new Point(4, 0));

		animation.appendFrame(frame1);
		animation.appendFrame(frame2);
		animation.appendFrame(frame3);
		animation.appendFrame(frame4);
		animation.setLoopNum(1);

		// 需要设置站立基准点
		int x = (App.screenWidth - animation.getWidth()) >> 1;
		int y = (App.screenHeight - animation.getHeight()) >> 1;

		// 设置位置
		animation.setPosition(x, y);
		// Type 4 tags the hurt reaction.
		animation.setType((byte) 4);

		return animation;

	}

	/**
	 * Not synchronized; it creates the object on first use and returns the same one afterwards.
	 */
	public static AnimationFactoryInterface getInstance() {
		if (instance == null) {
			instance = new AnimationFactoryNew();
		}
		return instance;
	}

	@Override
	public IAnimation creatDisappearAnimation() {
		IAnimation animation = new IAnimation();

		// i runs 1 to 5, building the names smog_01 to smog_05, one separate bitmap per frame; the
		// "0" prefix only fits single-digit indexes.
		for (int i = 1; i < 6; i++) {
			IBitmap bitmap = ResourceManager.getInstance().getBitmap(
					"/swf/smog_0" + i + ".swf", animation.hashCode());
			Frame frame = new Frame(bitmap, 40);
			animation.appendFrame(frame);
		}

		// The smoke plays once and is not positioned here.
		animation.setLoopNum(1);

		animation.setType((byte) 11);

		return animation;
	}

	@Override
	public IAnimation creatQTEAnimation(byte[] qteResult,
			Point[] starPositions) {
		// One single-frame child per entry of qteResult; an empty array yields an empty suit still
		// tagged 12.
		IAnimationSuit suit = new IAnimationSuit();

		// starPositions is indexed with the same i, so it needs at least as many entries as
		// qteResult or the loop throws ArrayIndexOutOfBoundsException.
		for (int i = 0; i < qteResult.length; i++) {
			IBitmap bitmap = QTE.creatConstellationBitmap(qteResult[i],
					suit.hashCode());
			Frame frame = new Frame(bitmap, 40);
			IAnimation ani = new IAnimation();
			ani.appendFrame(frame);

			int dx = (App.screenWidth - bitmap.getWidth()) >> 1;
			int dy = (App.screenHeight - bitmap.getHeight()) >> 1;
			// Turning afterAni off keeps the end of the move from starting a follow-up animation.
			ani.setUseAfterAnimation(false); // 移动结束不执行 afterAni

			// Each constellation image flies from its own star position to the screen centre
			// computed for its own size, over a duration of 800.
			PointF start = new PointF(starPositions[i].x, starPositions[i].y);
			PointF end = new PointF(dx, dy);
			ani.setMove(start, end);
			ani.setDuration(800);
			ani.setLoopNum(-1);

			suit.addAnimation(ani);
		}
		suit.setType((byte) 12);

		return suit;
	}

	@Override
	public IAnimation creatJuQiAnimation() {
		IAnimation animation = new IAnimation();
		// Six bitmaps split from juqi become six frames played once.
		IBitmapList bitmapList = ResourceManager.getInstance()
				.getIBitmapList("/swf/juqi.swf", animation.hashCode(), 6);
		Frame frame1 = new Frame(bitmapList.getBitmap(0), 40);
		Frame frame2 = new Frame(bitmapList.getBitmap(1), 40);
		Frame frame3 = new Frame(bitmapList.getBitmap(2), 40);
		Frame frame4 = new Frame(bitmapList.getBitmap(3), 40);
		Frame frame5 = new Frame(bitmapList.getBitmap(4), 40);
		Frame frame6 = new Frame(bitmapList.getBitmap(5), 40);

		animation.appendFrame(frame1);
		animation.appendFrame(frame2);
		animation.appendFrame(frame3);
		animation.appendFrame(frame4);
		animation.appendFrame(frame5);
		animation.appendFrame(frame6);
		animation.setLoopNum(1);

		// Centring uses frame1's size rather than the animation's size.
		int x = (App.screenWidth - frame1.getWidth()) >> 1;
		int y = (App.screenHeight - frame1.getHeight()) >> 1;
		animation.setPosition(x, y);
		animation.setType((byte) 13);

		return animation;
	}

	@Override
	public IAnimation creatXuanFengAnimation() {
		IAnimation animation = new IAnimation();
		// Four frames, one pass, type 14, and no position, so the caller places it.
		IBitmapList bitmapList = ResourceManager.getInstance()
				.getIBitmapList("/swf/xuanfeng.swf", animation.hashCode(), 4);

		Frame frame1 = new Frame(bitmapList.getBitmap(0), 40);
		Frame frame2 = new Frame(bitmapList.getBitmap(1), 40);
		Frame frame3 = new Frame(bitmapList.getBitmap(2), 40);
		Frame frame4 = new Frame(bitmapList.getBitmap(3), 40);

		animation.appendFrame(frame1);
		animation.appendFrame(frame2);
		animation.appendFrame(frame3);
		animation.appendFrame(frame4);

		animation.setLoopNum(1);

		animation.setType((byte) 14);

		return animation;
	}

	@Override
	public IAnimation creatFightBefore() {
		IAnimationSuit animationSuit = new IAnimationSuit();

		// The list is split into three digit images, and a separate fight image follows them.
		IBitmapList bitmapList = ResourceManager.getInstance().getIBitmapList(
				"/swf/fight_shuzi.swf", animationSuit.hashCode(), 3);

		IBitmap fight = ResourceManager.getInstance().getBitmap(
				"/swf/fight.swf", animationSuit.hashCode());

		Frame bitmap1 = new Frame(bitmapList.getBitmap(0), 40);
		Frame bitmap2 = new Frame(bitmapList.getBitmap(1), 40);
		Frame bitmap3 = new Frame(bitmapList.getBitmap(2), 40);
		Frame bitmap4 = new Frame(fight, 40);

		IAnimation ani1 = new IAnimation();
		ani1.appendFrame(bitmap1);
		ani1.setLoopNum(-1);

		int move = 500;
		// Each child starts at scale 2, centred for the doubled size, and shrinks to scale 1 while
		// moving to the normal centre. Example: width 100 on an 800-wide screen starts at x = (800
		// - 200) >> 1 = 300 and ends at (800 - 100) >> 1 = 350.
		float scale = 2;
		ani1.setScaling(new PointF(scale, scale), new PointF(1, 1));

		int sx1 = (int) (App.screenWidth - bitmap1.getWidth() * scale) >> 1;
		int sy1 = (int) (App.screenHeight - bitmap1.getHeight() * scale) >> 1;

		int dx1 = (App.screenWidth - bitmap1.getWidth()) >> 1;
		int dy1 = (App.screenHeight - bitmap1.getHeight()) >> 1;
		ani1.setMove(new PointF(sx1, sy1), new PointF(dx1, dy1));
		ani1.setDuration(move);

		animationSuit.addAnimation(ani1);

		IAnimation ani2 = new IAnimation();
		ani2.appendFrame(bitmap2);
		ani2.setLoopNum(-1);
		ani2.setScaling(new PointF(scale, scale), new PointF(1, 1));
		// The second and third digits reuse the start and end points computed from bitmap1, so
		// they line up only when all digit images share its size.
		ani2.setMove(new PointF(sx1, sy1), new PointF(dx1, dy1));
		ani2.setDuration(move);

		animationSuit.addAnimation(ani2);

		IAnimation ani3 = new IAnimation();
		ani3.appendFrame(bitmap3);
		ani3.setLoopNum(-1);
		ani3.setScaling(new PointF(scale, scale), new PointF(1, 1));
		ani3.setMove(new PointF(sx1, sy1), new PointF(dx1, dy1));
		ani3.setDuration(move);

		animationSuit.addAnimation(ani3);

		IAnimation ani4 = new IAnimation();
		ani4.appendFrame(bitmap4);
		ani4.setLoopNum(-1);

		// The fight image differs in size from the digits, so its own start and end points are
		// computed.
		int sx2 = (int) (App.screenWidth - bitmap4.getWidth() * scale) >> 1;
		int sy2 = (int) (App.screenHeight - bitmap4.getHeight() * scale) >> 1;

		int dx2 = (App.screenWidth - bitmap4.getWidth()) >> 1;
		int dy2 = (App.screenHeight - bitmap4.getHeight()) >> 1;
		ani4.setScaling(new PointF(scale, scale), new PointF(1, 1));
		ani4.setMove(new PointF(sx2, sy2), new PointF(dx2, dy2));
		ani4.setDuration(move);

		animationSuit.addAnimation(ani4);

		// The suit holds the three digits followed by the fight image, tagged 15.
		animationSuit.setType((byte) 15);

		return animationSuit;
	}

	@Override
	public IAnimation creatYouLose() {
		IAnimation ani = new IAnimation();
		IBitmap bitmap = ResourceManager.getInstance().getBitmap(
				"/swf/youlose.swf", ani.hashCode());
		Frame frame1 = new Frame(bitmap, 40);

		ani.appendFrame(frame1);
		ani.setLoopNum(-1);

		// Same zoom-in pattern as the countdown: scale 2 to 1 over a duration of 400, tagged 16.
		int move = 400;
		float scale = 2;
		ani.setScaling(new PointF(scale, scale), new PointF(1, 1));

		int sx1 = (int) (App.screenWidth - frame1.getWidth() * scale) >> 1;
		int sy1 = (int) (App.screenHeight - frame1.getHeight() * scale) >> 1;

		int dx1 = (App.screenWidth - frame1.getWidth()) >> 1;
		int dy1 = (App.screenHeight - frame1.getHeight()) >> 1;
		ani.setMove(new PointF(sx1, sy1), new PointF(dx1, dy1));
		ani.setDuration(move);

		ani.setType((byte) 16);

		return ani;
	}

	@Override
	public IAnimation creatYouWin() {
		IAnimation ani = new IAnimation();
		IBitmap bitmap = ResourceManager.getInstance().getBitmap(
				"/swf/youwin.swf", ani.hashCode());
		Frame frame1 = new Frame(bitmap, 40);

		ani.appendFrame(frame1);
		ani.setLoopNum(-1);

		// The win banner uses the same zoom but runs for 500 and is tagged 17.
		int move = 500;
		float scale = 2;
		ani.setScaling(new PointF(scale, scale), new PointF(1, 1));

		int sx1 = (int) (App.screenWidth - frame1.getWidth() * scale) >> 1;
		int sy1 = (int) (App.screenHeight - frame1.getHeight() * scale) >> 1;

		int dx1 = (App.screenWidth - frame1.getWidth()) >> 1;
		int dy1 = (App.screenHeight - frame1.getHeight()) >> 1;
		ani.setMove(new PointF(sx1, sy1), new PointF(dx1, dy1));
		ani.setDuration(move);

		ani.setType((byte) 17);

		return ani;
	}

	@Override
	public IAnimation creatPerfect() {
		IAnimation ani = new IAnimation();
		IBitmap bitmap = ResourceManager.getInstance().getBitmap(
				"/swf/perfect.swf", ani.hashCode());
		Frame frame1 = new Frame(bitmap, 40);

		ani.appendFrame(frame1);
		ani.setLoopNum(-1);

		int move = 400;
		// Perfect starts larger, at scale 3, so its start point is centred for triple size.
		// Example: width 100 on an 800-wide screen starts at (800 - 300) >> 1 = 250.
		float scale = 3;
		ani.setScaling(new PointF(scale, scale), new PointF(1, 1));

		int sx1 = (int) (App.screenWidth - frame1.getWidth() * scale) >> 1;
		int sy1 = (int) (App.screenHeight - frame1.getHeight() * scale) >> 1;

		int dx1 = (App.screenWidth - frame1.getWidth()) >> 1;
		int dy1 = (App.screenHeight - frame1.getHeight()) >> 1;
		ani.setMove(new PointF(sx1, sy1), new PointF(dx1, dy1));
		ani.setDuration(move);

		ani.setType((byte) 18);

		return ani;
	}

	@Override
	public IAnimation creatDamageFlags(PointF point, DamageData data) {
		IAnimation animation = new IAnimation();

		Frame frame = null;
		// Type is read as bit flags: bit 8 or a type of exactly 0 shows the miss image; otherwise
		// bit 1 or bit 4 shows the damage as a number.
		if ((data.getType() & 8) != 0
				|| data.getType() == 0) {
			IBitmap bitmap = ResourceManager.getInstance().getBitmap(
					"/swf/miss.swf", animation.hashCode());
			frame = new Frame(bitmap, 40);
		} else if ((data.getType() & 1) != 0
				|| (data.getType() & 4) != 0) {
			ImageNum num = null;
			// A negative damage value selects the jiaxue number strip instead of shangxue; the
			// signed value is passed to setShowNum unchanged.
			if (data.getDamage() < 0) {// 加血
				num = new ImageNum("/swf/jiaxue.swf");
			} else {
				num = new ImageNum("/swf/shangxue.swf");
			}
			num.setShowNum(data.getDamage());
			frame = new ImageNumFrame(num, 40);
		}

		// Bit 1 also enlarges the number by 1.5, checked independently of the frame choice above.
		if ((data.getType() & 1) != 0) {
			animation.setCurScaling(new PointF(1.5f, 1.5f));

		}

		animation.appendFrame(frame);
		animation.setType((byte) 19);

		// The start is offset by (50, 100) from the given point, and each axis then drifts 80 to
		// 120 units, with its sign flipped when RandomUtil.rand(0, 1, 1) returns true. Example:
		// point (200, 300) with xr = 100 flipped and yr = 90 gives a move from (250, 400) to (150,
		// 490).
		PointF start = new PointF(point.x + 50, point.y + 100);
		int xr = RandomUtil.rand(80, 120);
		int yr = RandomUtil.rand(80, 120);
		if (RandomUtil.rand(0, 1, 1))
			xr = -xr;
		if (RandomUtil.rand(0, 1, 1))
			yr = -yr;
		PointF end = new PointF(start.x + xr, start.y + yr);

		animation.setMove(start, end);
		// The label fades from 255 to 0 over the same 600 duration as the drift.
		animation.setAlpha(255, 0);
		animation.setDuration(600);
		animation.setLoopNum(-1);

		return animation;
	}

	@Override
	public IAnimation creatQTEName(String boss_name_url, boolean isBossQTE) {
		IAnimation animation = new IAnimation();

		IBitmap bitmap = ResourceManager.getInstance().getBitmap(boss_name_url,
				animation.hashCode());

		// The background strip is the name image's height plus a margin adapted through the
		// resource config.
		int bgHeight = bitmap.getHeight()
				+ ResConstant.resourceConfig.getAdaptValue(50);
		QTENameAnimationBG bg = new QTENameAnimationBG(bgHeight);
		animation.setBackGround(bg);

		Frame frame = new Frame(bitmap, 1000);
		animation.appendFrame(frame);
		animation.setType((byte) 20);

		// sx starts fully off the right edge and ex ends fully off the left edge. Example: screen
		// 800 and image width 300 move a non-boss name from x 800 to x -300, while a boss name
		// travels the reverse way.
		int sx = App.screenWidth, sy = (App.screenHeight - frame.getHeight()) >> 1, ex = -frame
				.getWidth();

		if (isBossQTE) {
			animation.setMove(new PointF(ex, sy), new PointF(sx, sy));
		} else {
			animation.setMove(new PointF(sx, sy), new PointF(ex, sy));
		}

		animation.setDuration(1000);

		return animation;
	}

	@Override
	public IAnimation creatQTELine() {
		IAnimation animation = new IAnimation();
		animation.setType((byte) 21);

		// Three line frames numbered 1 to 3 loop at the top-left origin; QTELineFrame draws the
		// content itself, so no bitmap is loaded.
		QTELineFrame lineFrame = new QTELineFrame(1);
		Frame frame1 = new Frame(lineFrame, 40);
		animation.appendFrame(frame1);

		lineFrame = new QTELineFrame(2);
		Frame frame2 = new Frame(lineFrame, 40);
		animation.appendFrame(frame2);

		lineFrame = new QTELineFrame(3);
		Frame frame3 = new Frame(lineFrame, 40);
		animation.appendFrame(frame3);

		animation.setLoopNum(-1);
		animation.setPosition(0, 0);

		return animation;
	}

	@Override
	public IAnimation creatPenXue() {
		IAnimation ani2 = new IAnimation();
		ani2.setType((byte) 22);
		// Five bitmaps from qte_biaoxie play once; the animation is tagged before loading and is
		// not positioned.
		IBitmapList bitmapList = ResourceManager.getInstance()
				.getIBitmapList("/swf/qte_biaoxie.swf", ani2.hashCode(), 5);
		Frame frame1 = new Frame(bitmapList.getBitmap(0), 40);
		Frame frame2 = new Frame(bitmapList.getBitmap(1), 40);
		Frame frame3 = new Frame(bitmapList.getBitmap(2), 40);
		Frame frame4 = new Frame(bitmapList.getBitmap(3), 40);
		Frame frame5 = new Frame(bitmapList.getBitmap(4), 40);

		ani2.appendFrame(frame1);
		ani2.appendFrame(frame2);
		ani2.appendFrame(frame3);
		ani2.appendFrame(frame4);
		ani2.appendFrame(frame5);

		ani2.setLoopNum(1);

		return ani2;
	}

	@Override
	public IAnimation creatQTEXingZhuo(byte type) {

		// The line animation is wrapped in a QTEAnimation, and the type is set on the wrapper
		// after construction.
		IAnimation animation = creatQTELine();
		QTEAnimation ani = new QTEAnimation(type, animation);
		// 必须设置类型！！！！！！！！！！！！！！！！
		ani.setType((byte) 23);
		return ani;
	}

	@Override
	public IAnimation creatBladeTrace() {
		IAnimation ani = new IAnimation();
		ani.setType((byte) 24);
		// Two frames from qte_biaoxie_daoguang play once, tagged 24.
		IBitmapList bitmapList = ResourceManager.getInstance()
				.getIBitmapList("/swf/qte_biaoxie_daoguang.swf",
						ani.hashCode(), 2);
		Frame frame1 = new Frame(bitmapList.getBitmap(0), 40);
		Frame frame2 = new Frame(bitmapList.getBitmap(1), 40);
		ani.appendFrame(frame1);
		ani.appendFrame(frame2);
		ani.setLoopNum(1);

		return ani;
	}

	@Override
	public IAnimation creatQuickQTE(int career, int sex, int picID) {
		// The suit receives this factory so it can build its own animations from the same career,
		// sex and picID.
		IAnimationSuit suit = new QuickQTEAnimation(this, career, sex, picID);
		suit.setType((byte) 27);
		return suit;
	}

	@Override
	public IAnimation creatSkillEffect(byte fxID) {
		IAnimation animation = new IAnimation();
		// The effect id doubles as the animation's type tag.
		animation.setType(fxID);

		// Every id except 32 takes its url from SkillForBattle and its frame count from
		// getSplitNum; the second branch is therefore reached only for 32.
		if (fxID != 32) {
			String url = SkillForBattle.getEffectAnimationUrl(fxID);
			int num = getSplitNum(fxID);

			IBitmapList bitmapList = ResourceManager.getInstance()
					.getIBitmapList(url, animation.hashCode(), num);

			for (int i = 0; i < num; i++) {
				Frame frame = new Frame(bitmapList.getBitmap(i), 40);
				animation.appendFrame(frame);
			}

		} else if (fxID == 32) {
			// 剑塔特效由两段图片组成
			String url = "/swf/jianta1.swf";
			int num = 6;

			IBitmapList bitmapList = ResourceManager.getInstance()
					.getIBitmapList(url, animation.hashCode(), num);

			for (int i = 0; i < num; i++) {
				Frame frame = new Frame(bitmapList.getBitmap(i), 40);
				animation.appendFrame(frame);
			}

			url = "/swf/jianta2.swf";
			num = 5;

			bitmapList = ResourceManager.getInstance().getIBitmapList(url,
					animation.hashCode(), num);

			for (int i = 0; i < num; i++) {
				Frame frame = new Frame(bitmapList.getBitmap(i), 40);
				animation.appendFrame(frame);
			}
		}

		return animation;
	}

	/**
	 * Maps an effect id to how many bitmaps its file is split into. Ids not listed, and 38, 39, 41
	 * and 42 explicitly, keep the default of one frame. Example: fxID 35 gives 7 frames.
	 */
	private int getSplitNum(byte fxID) {
		int num = 1;

		if (fxID == 30) {
			num = 8;
		} else if (fxID == 31) {
			num = 8;
		} else if (fxID == 32) {
			num = 11;
		} else if (fxID == 33) {
			num = 4;
		} else if (fxID == 34) {
			num = 5;
		} else if (fxID == 35) {
			num = 7;
		} else if (fxID == 36) {
			num = 6;
		} else if (fxID == 37) {
			num = 5;
		} else if (fxID == 38
				|| fxID == 39) {
			// 保持 1 帧
		} else if (fxID == 40) {
			num = 6;
		} else if (fxID == 41
				|| fxID == 42) {
			// 保持 1 帧
		} else if (fxID == 43) {
			num = 7;
		} else if (fxID == 44) {
			num = 7;
		} else if (fxID == 45) {
			num = 3;
		} else if (fxID == 46) {
			num = 6;
		}
		return num;
	}

	@Override
	public IAnimation creatGuestureAnimation() {
		IAnimation animation = new IAnimation();
		
		// Two five-piece files are played back to back as one ten-frame sequence, repeated three
		// times.
		IBitmapList bitmapList = ResourceManager.getInstance()
				.getIBitmapList("/swf/xiaoshou1.swf", animation.hashCode(), 5);
		for (int i = 0; i < 5; i++) {
			Frame frame1 = new Frame(bitmapList.getBitmap(i), 40);
			animation.appendFrame(frame1);
		}

		bitmapList = ResourceManager.getInstance().getIBitmapList(
				"/swf/xiaoshou2.swf", animation.hashCode(), 5);
		for (int i = 0; i < 5; i++) {
			Frame frame1 = new Frame(bitmapList.getBitmap(i), 40);
			animation.appendFrame(frame1);
		}

		animation.setLoopNum(3);
		animation.setType((byte) 47);

		// The gesture is centred, then shifted right by an adapted 90 and down by an adapted 60.
		int x = (App.screenWidth - animation.getWidth()) >> 1;
		x += ResConstant.resourceConfig.getAdaptValue(90);

		int y = (App.screenHeight - animation.getHeight()) >> 1;
		y += ResConstant.resourceConfig.getAdaptValue(60);

		// 设置位置
		animation.setPosition(x, y);

		return animation;
	}

	@Override
	public IAnimation creatBodyShadowAnimation(byte type, int career, int sex,
			int picID) {
		// Four single-frame stand copies, tagged 53 to 56, and one bobbing stand tagged 57, all
		// with a duration of 20000; the suit's type comes from the caller.
		IAnimationSuit suit = new BodyShadowAnimation();
		IAnimation ani1 = creatSigleStandAnimation(career, sex, picID);
		ani1.setType((byte) 53);
		ani1.setDuration(20000);

		IAnimation ani2 = creatSigleStandAnimation(career, sex, picID);
		ani2.setType((byte) 54);
		ani2.setDuration(20000);
		
		IAnimation ani3 = creatSigleStandAnimation(career, sex, picID);
		ani3.setType((byte) 55);
		ani3.setDuration(20000);
		
		IAnimation ani4 = creatSigleStandAnimation(career, sex, picID);
		ani4.setType((byte) 56);
		ani4.setDuration(20000);
		
		suit.setType(type);

		suit.addAnimation(ani1);
		suit.addAnimation(ani2);
		suit.addAnimation(ani3);
		suit.addAnimation(ani4);

		IAnimation standAni = creatStandAnimation(career, sex, picID);
		standAni.setType((byte) 57);
		standAni.setDuration(20000);
		
		suit.addAnimation(standAni);
		
		return suit;
	}

	// 敌人死亡：闪烁后淡出
	@Override
	public IAnimation creatEnemyDead(int career, int sex, int picID) {
		IAnimationSuit suit = new IAnimationSuit();
		
		// The blink loads its own copy of the stand bitmap under its own hashCode, separate from
		// the stand animation built below.
		IAnimation blinkAni = new IAnimation();
		IBitmap bitmap = AnimationFactoryNew.getStandBitmap(career, sex, blinkAni.hashCode(), picID);
		Frame frame1 = new Frame(bitmap, 150);
		// The empty drawable gives a blank frame, so alternating it with the sprite makes it flash
		// three times at 150 each, 900 in all.
		Frame frame2 = new Frame(new IBitmapDrawable(), 150);
		
		blinkAni.appendFrame(frame1);
		blinkAni.appendFrame(frame2);
		// The same two Frame objects are appended three times each rather than being rebuilt.
		blinkAni.appendFrame(frame1);
		blinkAni.appendFrame(frame2);
		blinkAni.appendFrame(frame1);
		blinkAni.appendFrame(frame2);
		
		blinkAni.setLoopNum(1);
		suit.addAnimation(blinkAni);
		
		
		// The stand animation, already centred by creatStandAnimation, fades from 255 to 0 over
		// 1500 after the blink.
		IAnimation standAni = creatStandAnimation(career, sex, picID);
		suit.setType((byte) 51);

		standAni.setAlpha(255, 0);
		standAni.setDuration(1500);
		suit.addAnimation(standAni);
		
		// The blink gets no centring of its own, so it copies the stand animation's current point;
		// this must come after creatStandAnimation has set that position.
		int x = (int)standAni.getCurPoint().x;
		int y = (int)standAni.getCurPoint().y;
		
		blinkAni.setPosition(x, y);
		
		return suit;
	}

	/**
	 * Matches creatStandAnimation's bitmap choice, centring and type 1, but with a single frame,
	 * no vertical bob and no collision region.
	 */
	private IAnimation creatSigleStandAnimation(int career, int sex, int picID) {
		IAnimation animation = new IAnimation();
		int animationHashCode = animation.hashCode();
		
		IBitmap bitmap = getStandBitmap(career, sex, animationHashCode, picID);
		Frame frame3 = new Frame(bitmap, 40);
		animation.appendFrame(frame3);
		
		animation.setLoopNum(-1);

		// 需要设置站立基准点
		int x = (App.screenWidth - animation.getWidth()) >> 1;
		int y = (App.screenHeight - animation.getHeight()) >> 1;

		// 设置位置
		animation.setPosition(x, y);
		animation.setType((byte) 1);
		
		return animation;
	}

	

}
