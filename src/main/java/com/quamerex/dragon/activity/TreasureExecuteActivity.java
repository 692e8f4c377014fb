/*
 * Hosts the treasure-execution game surface and drives each treasure step from server replies.
 * initUtil picks how the surface page is built from the CALL_BACK intent extra, and initUi adds
 * two 1x1 buttons whose clicks run a step or close the screen. handleCommand routes command ids
 * 5001 to 5004, 5006 to 5009 and 4012 to handlers. Each handler reads reply fields in a fixed
 * order, fills shared singletons such as TreasureCache, TreasureExecuteInf, TaskPk and TaskGem,
 * then shows a dialog, starts another activity or hands results to the surface view.
 * loadingListener remembers the last command so that later bitmap callbacks re-run the matching
 * "all images loaded" check, and activity results come back through onActivityResult by request
 * codes 0 to 3.
 */
package com.quamerex.dragon.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.quamerex.ui.canvas.GameSurface;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceLisenter;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.TaskAwardGoods;
import com.quamerex.dragon.bean.TaskCollectionGoods;
import com.quamerex.dragon.bean.TaskGem;
import com.quamerex.dragon.bean.TaskGemGoods;
import com.quamerex.dragon.bean.TaskLimite;
import com.quamerex.dragon.bean.TaskPk;
import com.quamerex.dragon.bean.TreasureCache;
import com.quamerex.dragon.bean.TreasureExecuteInf;
import com.quamerex.dragon.bean.TreasureGoods;
import com.quamerex.dragon.bean.TreasurePage;
import com.quamerex.dragon.dialog.ExchangeSuccessDialog;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.dialog.ShopDialog;
import com.quamerex.dragon.dialog.TaskEncounterDialog;
import com.quamerex.dragon.dialog.TrophyDialog;
import com.quamerex.dragon.dialog.limiteDialog;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.AgreementUtil;
import com.quamerex.dragon.util.Utils;
import com.quamerex.dragon.view.TreasureExecuteSurfaceView;

import java.util.Vector;

/**
 * 藏宝执行页面
 * 
 */
public class TreasureExecuteActivity extends DragonBaseActivity implements
		ResourceLisenter, View.OnClickListener {
	/**
	 * View ids of the two 1x1 buttons; onClick uses them as case labels, so they must stay
	 * distinct compile-time constants.
	 */
	private final int guideCloseBtnId = 304;
	private final int guideExecuteBtnId = 303;
	private GameSurface mGameSurface;
	private TreasureExecuteSurfaceView mSurfaceView;
	private TreasurePage treasurePage;
	/**
	 * Shop goods from the latest 5004 reply; cleared and refilled on each such reply, and read
	 * again by the shop image check.
	 */
	private Vector<TreasureGoods> goodsList;
	/**
	 * Id of the last handled command among 5001 to 5009; 4012 does not change it, so image
	 * callbacks after a 4012 still follow the previous command.
	 */
	private int loadingListener;

	/**
	 * Static flag read on the next window focus gain and reset at once, so one setting is acted on
	 * only once.
	 */
	public static boolean isCallBackFromCollection = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		init();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			if (isCallBackFromCollection) {
				isCallBackFromCollection = false;
				// The finish animation starts only when every step is complete and the surface's
				// isComplement is 0; its result (request 3) finishes this activity.
				if (TreasureExecuteInf.getInstance().getCompleteStep() == TreasureExecuteInf
						.getInstance().getTotalStep()
						&& mSurfaceView.isComplement == 0) {
					Intent intent = new Intent(
							"COM.QUAMEREX.DRAGON.ACTIVITY.TASHFINISHANIMDIALOGACTIVITY");
					startActivityForResult(intent, 3);
				}

			} else {
				// When the focus gain did not follow the flag above, an upgrade animation plays if
				// RoleInf marks one pending.
				if (RoleInf.getInstance().upgradeIdentify) {
					startActivity(new Intent(
							"COM.QUAMEREX.DRAGON.ACTIVITY.UPGRADEANIMATIONACTIVITY"));
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Request codes: 0 returns from the encounter screen and opens the encounter dialog with
		// TaskPk data, 1 returns from the box animation, 2 shows the first collection good as a
		// trophy, and 3 closes this screen.
		switch (requestCode) {
		case 0:
			TaskEncounterDialog encounterDialog = new TaskEncounterDialog(this,
					mGameSurface);
			encounterDialog.setContent(TaskPk.getInstance());
			encounterDialog.show();
			break;

		case 1:
			mSurfaceView.setBoxAward(true);
			break;
		case 2:
			if (TreasureExecuteInf.getInstance().getCollectionGoods().size() > 0) {
				TrophyDialog dialog = new TrophyDialog(TreasureExecuteActivity.this,
						TreasureExecuteInf.getInstance().getCollectionGoods()
								.get(0).getGoodsCode(), true);
				dialog.show();
				dialog.isShowOkBtn();
				dialog.goneBackBtn();
			}else{
				// Clears the same shared executeBtnControl flag that the failure branches of the
				// encounter, gem, limit and award handlers clear.
				TreasureExecuteSurfaceView.executeBtnControl=false;
			}
			break;
		case 3:
			finish();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the game surface's thread once the activity is destroyed.
		mGameSurface.stopThread();
	}

	private void init() {
		// initUtil must run first because it creates mGameSurface, which initUi then sets as the
		// content view.
		initUtil();
		initUi();
	}

	private void initUtil() {
		goodsList = new Vector<TreasureGoods>();
		Intent intent = getIntent();
		// CALL_BACK 1 builds the surface from a serialized TreasurePage. 2 builds it from
		// TreasureExecuteInf with true and at once requests award info for the cached section and
		// order. 3 builds it from TreasureExecuteInf with false.
		int callback = intent.getIntExtra("CALL_BACK", 0);
		switch (callback) {
		case 1:
			treasurePage = (TreasurePage) intent.getSerializableExtra("PAGE_INF");
			mSurfaceView = new TreasureExecuteSurfaceView(this, treasurePage);
			break;
		case 2:
			mSurfaceView = new TreasureExecuteSurfaceView(this,
					TreasureExecuteInf.getInstance(), true);
			AgreementUtil.sendAwardInf(TreasureCache.getInstance()
					.getSection(), TreasureCache.getInstance().getOrder());
			break;
		case 3:
			mSurfaceView = new TreasureExecuteSurfaceView(this,
					TreasureExecuteInf.getInstance(), false);
			break;
		}
		mGameSurface = new GameSurface(this);
		// The surface view becomes a page on the GameSurface's page manager, which renders it.
		mGameSurface.getPageManager().push(mSurfaceView);
	}

	private void initUi() {
		setContentView(mGameSurface);
		Button executeBtn = new Button(this);
		executeBtn.setId(guideExecuteBtnId);
		Config.ClickAbleViewNames.put("guideExecuteBtnId", guideExecuteBtnId);
		executeBtn.setOnClickListener(this);
		executeBtn.setBackgroundResource(R.drawable.animback);
		// A 1x1 button takes almost no screen space; its id is published in
		// Config.ClickAbleViewNames under a string key and handled in onClick.
		RelativeLayout.LayoutParams executeParams = new RelativeLayout.LayoutParams(
				1, 1);
		addContentView(executeBtn, executeParams);

		Button closeBtn = new Button(this);
		closeBtn.setId(guideCloseBtnId);
		Config.ClickAbleViewNames.put("guideCloseBtnId", guideCloseBtnId);
		closeBtn.setOnClickListener(this);
		closeBtn.setBackgroundResource(R.drawable.animback);
		RelativeLayout.LayoutParams closeParams = new RelativeLayout.LayoutParams(
				1, 1);
		addContentView(closeBtn, closeParams);
	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		// Each recognised id records loadingListener before its handler runs, so bitmap callbacks
		// that come later are routed to the right check. Unknown ids go to the base class, whose
		// answer is returned.
		boolean b = false;
		switch (sc.cmdId()) {
			case 5001:
				loadingListener = 5001;
				handleExecuteSuccessEvent(sc);
				b = true;
				break;
			case 5002:
				loadingListener = 5002;
				handleAwardEvent(sc);
				b = true;
				break;
			case 5003:
				loadingListener = 5003;
				handleEncounterEvent(sc);
				b = true;
				break;
			case 5004:
				loadingListener = 5004;
				handleShopGoodsEvent(sc);
				b = true;
				break;
			case 5006:
				loadingListener = 5006;
				handleLimiteInf(this, sc);
				b = true;
				break;
			case 5007:
				loadingListener = 5007;
				handleLimiteExecuteInf(sc);
				b = true;
				break;
			case 5008:
				loadingListener = 5008;
				handleGemMessage(sc);
				b = true;
				break;
			case 5009:
				loadingListener = 5009;
				handleGemInf(this, sc);
				b = true;
				break;
			case 4012:
				handleBoxInf(sc);
				b = true;
				break;
			default:
				b = super.handleCommand(sc);
				break;
		}
		return b;
	}

	@Override
	public void httpResouseCompelte(String url, IBitmap bitmap) {
		// Runs once per finished bitmap. 5002 and 5007 re-check collection icons, 5004 re-checks
		// shop icons and 5008 re-checks gem icons. Each check shows its result only when no
		// drawable is missing, so the final download is the one that triggers the display.
		switch (loadingListener) {
		case 5002:
			isCollectionDownLoadSuccess();
			break;
		case 5001:
			break;
		case 5003:
			break;
		case 5004:
			isShopGoodsDownLoadSuccess();
			break;
		case 5006:
			break;
		case 5007:
			isCollectionDownLoadSuccess();
			break;
		case 5008:
			isTaskGemGoodsDownLoadSuccess();
			break;
		case 5009:
			break;
		case 4012:
			break;
		}
	}

	/**
	 * 处理执行成功事件
	 * 
	 * @param sc
	 */
	public void handleExecuteSuccessEvent(ServerCommand sc) {
		// Reply layout: result byte; on 0, section and order shorts are cached, then an event byte
		// picks the follow-up request. 0 asks for the award, 1, 5 and 6 ask for PK with type 1, 2
		// and 3, 2 asks for exchange, 3 for the time limit and 4 for the box. Any other event byte
		// sends nothing.
		byte code = sc.readByte();
		if (code == 0) {
			TreasureCache.getInstance().setSection(sc.readShort());
			TreasureCache.getInstance().setOrder(sc.readShort());
			int eventCode = sc.readByte();
			switch (eventCode) {
			case 0:
				AgreementUtil.sendAwardInf(TreasureCache.getInstance()
						.getSection(), TreasureCache.getInstance().getOrder());
				break;
			case 1:
				AgreementUtil.sendPkInf(this, TreasureCache.getInstance()
						.getSection(), TreasureCache.getInstance().getOrder(),
						(byte) 1);
				break;
			case 2:
				AgreementUtil.sendExchangeInf(this, TreasureCache.getInstance()
						.getSection(), TreasureCache.getInstance().getOrder());
				break;
			case 3:
				AgreementUtil.sendlimiteInf(this, TreasureCache.getInstance()
						.getSection(), TreasureCache.getInstance().getOrder());
				break;
			case 4:
				AgreementUtil.sendBoxInf(this, TreasureCache.getInstance()
						.getSection(), TreasureCache.getInstance().getOrder());
				break;
			case 5:
				AgreementUtil.sendPkInf(this, TreasureCache.getInstance()
						.getSection(), TreasureCache.getInstance().getOrder(),
						(byte) 2);
				break;
			case 6:
				AgreementUtil.sendPkInf(this, TreasureCache.getInstance()
						.getSection(), TreasureCache.getInstance().getOrder(),
						(byte) 3);
				break;
			}
		} else {
			// On failure a short is read and discarded so the following message string is read
			// from the right position.
			sc.readShort();
			Toast toast_reg = Toast.makeText(this, sc.readString(),
					Toast.LENGTH_LONG);
			toast_reg.show();
		}
	}

	/**
	 * 处理宝物商店信息
	 * 
	 * @param sc
	 */
	private void handleShopGoodsEvent(ServerCommand sc) {
		// Layout: result byte, item count short, then per item a long id, an int gold count, a
		// code string and a URL string, read in exactly that order.
		byte code = sc.readByte();
		if (code == 0) {
			int num = sc.readShort();
			goodsList.clear();
			for (int i = 0; i < num; i++) {
				TreasureGoods goods = new TreasureGoods();
				goods.setGoodsId(sc.readLong());
				goods.setGoldCount(sc.readInt());
				goods.setGoodsCode(sc.readString());
				goods.setUrl(sc.readString());
				goodsList.add(goods);
			}
			setShopGoodsListener();
		} else {
			sc.readShort();
			Toast toast_reg = Toast.makeText(this, sc.readString(),
					Toast.LENGTH_LONG);
			toast_reg.show();
		}
	}

	/**
	 * 设置宝物商店监听
	 */
	private void setShopGoodsListener() {
		for (int i = 0; i < goodsList.size(); i++) {
			TreasureGoods goods = goodsList.get(i);
			// Listeners go only on bitmaps still loading; the immediate check afterwards shows the
			// shop at once when every image is already cached.
			if (!goods.getBitmap().isCompleted()) {
				goods.getBitmap().setListener(this);
			}
		}
		isShopGoodsDownLoadSuccess();
	}

	/**
	 * 监听宝物商店是否下载完全
	 * 
	 * @return
	 */
	private boolean isShopGoodsDownLoadSuccess() {
		// Returns false at the first missing drawable. An empty list passes the loop and still
		// opens a ShopDialog with no goods.
		for (int i = 0; i < goodsList.size(); i++) {
			TreasureGoods goods = goodsList.get(i);
			if (goods.getBitmap().getBitmapDrawable() == null) {
				return false;
			}
		}
		ShopDialog dialog = new ShopDialog(this);
		dialog.setContent(goodsList);
		dialog.show();
		return true;
	}

	/**
	 * 处理遭遇事件
	 * 
	 * @param sc
	 */
	public void handleEncounterEvent(ServerCommand sc) {
		// TaskPk is cleared and refilled in the server's field order, then the encounter screen
		// opens with request 0, whose result opens the encounter dialog.
		byte code = sc.readByte();
		if (code == 0) {
			TaskPk.getInstance().clear();
			TaskPk.getInstance().setEventCode(sc.readString());
			TaskPk.getInstance().setEventDetail(sc.readString());
			TaskPk.getInstance().setPkRoleId(sc.readLong());
			TaskPk.getInstance().setPkRoleNickname(sc.readString());
			TaskPk.getInstance().setPkRoleType(sc.readShort());
			TaskPk.getInstance().setPkRoleSex(sc.readByte());
			TaskPk.getInstance().setPkRoleFight(sc.readInt());
			TaskPk.getInstance().setPkType(sc.readByte());
			TaskPk.getInstance().setIsFriend(sc.readByte());
			startActivityForResult(new Intent(
					"COM.QUAMEREX.DRAGON.ACTIVITY.ENCOUNTERACTIVITY"), 0);
		} else {
			TreasureExecuteSurfaceView.executeBtnControl = false;
			Utils.showTaost(this, sc);
		}
	}

	/**
	 * 处理宝箱事件
	 * 
	 * @param sc
	 */
	public void handleGemMessage(ServerCommand sc) {
		byte code = sc.readByte();
		if (code == 0) {
			TaskGem.getInstance().clear();
			TaskGemGoods gemGoods;
			Vector<TaskGemGoods> gemGoodsList = new Vector<TaskGemGoods>();
			TaskGem.getInstance().setEventCode(sc.readString());
			TaskGem.getInstance().setEventDetail(sc.readString());

			// The gem count is a short, and the loop reads six fields per item: long, string,
			// long, string, short, string.
			short num = sc.readShort();
			TaskGem.getInstance().setGemCount(num);
			for (int i = 0; i < num; i++) {
				gemGoods = new TaskGemGoods();
				gemGoods.setGemId(sc.readLong());
				gemGoods.setGoodsType(sc.readString());
				gemGoods.setGoodsId(sc.readLong());
				gemGoods.setGoodsName(sc.readString());
				gemGoods.setGoodsCount(sc.readShort());
				gemGoods.setGoodsUrl(sc.readString());
				gemGoodsList.add(gemGoods);
			}
			TaskGem.getInstance().setGemGoods(gemGoodsList);

			// Reads the first entry's type, so the reply must carry at least one item. Types "50"
			// and "60" open the box animation (request 1) at once, while other types first wait
			// for every gem icon to load.
			if (TaskGem.getInstance().getGemGoods().get(0).getGoodsType()
					.equals("50")
					|| TaskGem.getInstance().getGemGoods().get(0).getGoodsType()
							.equals("60")) {
				startActivityForResult(new Intent(
						"COM.QUAMEREX.DRAGON.ACTIVITY.BOXANIMATIOIN"), 1);
			} else {
				setTaskGemListener(TaskGem.getInstance());
			}
		} else {
			TreasureExecuteSurfaceView.executeBtnControl = false;
			Utils.showTaost(this, sc);
		}
	}

	/**
	 * 设置宝箱事件监听
	 * 
	 * @param gem
	 */
	public void setTaskGemListener(TaskGem gem) {
		for (int i = 0; i < gem.getGemGoods().size(); i++) {
			TaskGemGoods gemGoods = gem.getGemGoods().get(i);
			if (!gemGoods.getBitmap().isCompleted()) {
				gemGoods.getBitmap().setListener(this);
			}
		}
		isTaskGemGoodsDownLoadSuccess();
	}

	/**
	 * 监听宝箱事件是否下载完毕
	 * 
	 * @return
	 */
	public boolean isTaskGemGoodsDownLoadSuccess() {
		// Same all-loaded test as the shop check. Once every gem drawable exists, it opens the box
		// animation with request 1.
		for (int i = 0; i < TaskGem.getInstance().getGemGoods().size(); i++) {
			TaskGemGoods gemGoods = TaskGem.getInstance().getGemGoods().get(i);
			if (gemGoods.getBitmap().getBitmapDrawable() == null) {
				return false;
			}
		}

		startActivityForResult(new Intent(
				"COM.QUAMEREX.DRAGON.ACTIVITY.BOXANIMATIOIN"),1);
		return true;
	}

	/**
	 * 设置获得道具图标监听
	 * 
	 * @param collection
	 */
	public void setcollectionListener(TreasureExecuteInf collection) {
		TaskCollectionGoods collectioinGoods;
		// Registers listeners only on collection icons still loading, then checks once in case all
		// are already present.
		int collectionNume = collection.getCollectionGoods().size();
		for (int i = 0; i < collectionNume; i++) {
			collectioinGoods = collection.getCollectionGoods().get(i);
			if (!collectioinGoods.getBitmap().isCompleted()) {
				collectioinGoods.getBitmap().setListener(this);
			}
		}
		isCollectionDownLoadSuccess();
	}

	/**
	 * 监听获得道具图标是否下载完毕
	 * 
	 * @return
	 */
	public boolean isCollectionDownLoadSuccess() {
		// When every collection icon has a drawable, the whole TreasureExecuteInf is handed to the
		// surface view as the reward.
		for (int i = 0; i < TreasureExecuteInf.getInstance()
				.getCollectionGoods().size(); i++) {
			TaskCollectionGoods collectioinGoods = TreasureExecuteInf
					.getInstance().getCollectionGoods().get(i);
			if (collectioinGoods.getBitmap().getBitmapDrawable() == null) {
				return false;
			}
		}
		mSurfaceView.setRewardInf(TreasureExecuteInf.getInstance());
		return true;
	}

	/**
	 * 处理宝箱开启结果
	 * 
	 * @param context
	 * @param sc
	 */
	public void handleGemInf(Context context, ServerCommand sc) {
		byte code = sc.readByte();
		if (code == 0) {
			// On success, the byte after the result code goes to the ExchangeSuccessDialog
			// constructor, and the dialog shows the current TaskGem contents.
			ExchangeSuccessDialog exchangeSuccess = new ExchangeSuccessDialog(
					context, sc.readByte());
			exchangeSuccess.setTaskGemContent(TaskGem.getInstance());
			exchangeSuccess.show();
		} else {
			TreasureExecuteSurfaceView.executeBtnControl = false;
			Utils.showTaost(this, sc);
		}
	}

	/**
	 * 处理限时任务信息
	 * 
	 * @param context
	 * @param sc
	 */
	public void handleLimiteInf(Context context, ServerCommand sc) {
		byte code = sc.readByte();
		if (code == 0) {
			// The TaskLimite object is local; only its second value, a time in seconds, is used,
			// formatted into the dialog text by showEnergyUpdateTime.
			TaskLimite limite = new TaskLimite();
			limite.setEventCode(sc.readString());
			limite.setEventDetail(sc.readInt());
			limiteDialog dialog = new limiteDialog(this);
			dialog.setContent("请于"
					+ showEnergyUpdateTime(limite.getEventDetail()) + "内完成该任务");
			dialog.show();
		} else {
			TreasureExecuteSurfaceView.executeBtnControl = false;
			Utils.showTaost(this, sc);
		}
	}

	/**
	 * 处理限时任务执行结果
	 * 
	 * @param sc
	 */
	public void handleLimiteExecuteInf(ServerCommand sc) {
		byte code = sc.readByte();
		if (code == 0) {
			Vector<TaskCollectionGoods> collectionList = new Vector<TaskCollectionGoods>();
			// Unlike the award handler, this one does not clear TreasureExecuteInf first. Fields
			// it does not set, such as experience, keep earlier values.
			TreasureExecuteInf.getInstance().setGold(sc.readShort());
			short collectionNum = sc.readShort();
			if (collectionNum > 0) {
				for (int i = 0; i < collectionNum; i++) {
					TaskCollectionGoods collectionGoods = new TaskCollectionGoods();
					collectionGoods.setGoodsId(sc.readLong());
					collectionGoods.setGoodsName(sc.readString());
					collectionGoods.setGoodsCount(sc.readShort());
					collectionGoods.setGoodsCode(sc.readString());
					collectionGoods.setGoodsUrl(sc.readString());
					collectionList.add(collectionGoods);
				}
			}
			TreasureExecuteInf.getInstance().setCollectionGoods(collectionList);
			// Forcing both steps to 1 makes completeStep equal totalStep, which is the condition
			// onWindowFocusChanged tests before playing the finish animation.
			TreasureExecuteInf.getInstance().setCompleteStep((short) 1);
			TreasureExecuteInf.getInstance().setTotalStep((short) 1);

			if (collectionNum > 0) {
				setcollectionListener(TreasureExecuteInf.getInstance());
			} else {
				mSurfaceView.setRewardInf(TreasureExecuteInf.getInstance());
			}

		} else {
			TreasureExecuteSurfaceView.executeBtnControl = false;
			Utils.showTaost(this, sc);
		}
	}

	/**
	 * 处理获得奖励事件
	 * 
	 * @param sc
	 */
	public void handleAwardEvent(ServerCommand sc) {
		// Layout after the result byte: experience, gold, completeStep, totalStep and energy as
		// shorts. Then an award count with items (long id, name, short count, URL), then a
		// collection count with items (plus a code string), then section and order shorts last.
		byte code = sc.readByte();
		if (code == 0) {
			Vector<TaskAwardGoods> awardList = new Vector<TaskAwardGoods>();
			Vector<TaskCollectionGoods> collectionList = new Vector<TaskCollectionGoods>();
			// Cleared first so values from an earlier step cannot carry over into this award.
			TreasureExecuteInf.getInstance().clear();
			TreasureExecuteInf.getInstance().setExperience(sc.readShort());
			TreasureExecuteInf.getInstance().setGold(sc.readShort());
			TreasureExecuteInf.getInstance().setCompleteStep(sc.readShort());
			TreasureExecuteInf.getInstance().setTotalStep(sc.readShort());
			TreasureExecuteInf.getInstance().setEnergy(sc.readShort());
			short awardNum = sc.readShort();

			if (awardNum > 0) {
				for (int i = 0; i < awardNum; i++) {
					TaskAwardGoods awardGoods = new TaskAwardGoods();
					awardGoods.setGoodsId(sc.readLong());
					awardGoods.setGoodsName(sc.readString());
					awardGoods.setGoodsCount(sc.readShort());
					awardGoods.setGoodsUrl(sc.readString());
					awardList.add(awardGoods);
				}
			}

			short collectionNum = sc.readShort();

			if (collectionNum > 0) {
				for (int i = 0; i < collectionNum; i++) {
					TaskCollectionGoods collectionGoods = new TaskCollectionGoods();
					collectionGoods.setGoodsId(sc.readLong());
					collectionGoods.setGoodsName(sc.readString());
					collectionGoods.setGoodsCount(sc.readShort());
					collectionGoods.setGoodsCode(sc.readString());
					collectionGoods.setGoodsUrl(sc.readString());
					collectionList.add(collectionGoods);
				}
			}

			TreasureExecuteInf.getInstance().setAcquireGoods(awardList);
			TreasureExecuteInf.getInstance().setCollectionGoods(collectionList);
			TreasureExecuteInf.getInstance().setSection(sc.readShort());
			TreasureExecuteInf.getInstance().setOrder(sc.readShort());

			// With collection goods, the reward waits until their icons load, either here or
			// through a later callback with loadingListener 5002; with none, it is shown
			// immediately.
			if (collectionNum > 0) {
				setcollectionListener(TreasureExecuteInf.getInstance());
			} else {
				mSurfaceView.setRewardInf(TreasureExecuteInf.getInstance());
			}

		} else {
			TreasureExecuteSurfaceView.executeBtnControl = false;
			Utils.showTaost(this, sc);
		}
	}

	private void handleBoxInf(ServerCommand sc) {

		// 4012 reply: state 0 skips a string, reads a fill byte and skips another byte. A dialog
		// appears only when fill is 1, saying the goods go to mail because the bag is full. State
		// 1 skips a short and a string and shows a not-enough-coins dialog. Other states show
		// nothing.
		byte state = sc.readByte();
		if (state == 0) {
			// 成功
			sc.readString();
			byte fill = sc.readByte();
			sc.readByte();

			if (fill == 1) {
				final PersonalInfoDialog personalDialog = new PersonalInfoDialog(
						this);
				personalDialog.show();
				personalDialog.setButtonTxt("确定");
				personalDialog
						.setContentText("恭喜您，商品购买成功，由于您当前背包已满，物品将以邮件形式发送，请及时查收！");
				personalDialog.setClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The dialog's button plays sound 2 before dismissing; the state 1 dialog
						// below does the same.
						MP3PlayerManager.playMusic(TreasureExecuteActivity.this,
								false, 2);
						personalDialog.dismiss();
					}
				});
			}

		} else if (state == 1) {
			sc.readShort();
			sc.readString();
			final PersonalInfoDialog personalDialog = new PersonalInfoDialog(this);
			personalDialog.show();
			personalDialog.setButtonTxt("确定");
			personalDialog.setContentTextHtml("您当前龙币不足，无法完成该操作！<br/>"
					+ "<font color = red>注：精灵探索可获得龙币</font>");
			personalDialog.setClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MP3PlayerManager.playMusic(TreasureExecuteActivity.this,
							false, 2);
					personalDialog.dismiss();
				}
			});
		}

	}

	/**
	 * Turns a count of seconds into hour, minute and second text, leaving out zero parts. For
	 * 3725: minute = 62, which becomes hour 1 and minute 2, and second = 5, giving "1小时2分钟5秒". An
	 * input of 0 gives an empty string.
	 */
	public String showEnergyUpdateTime(int time) {
		int minute = time / 60;
		int hour = 0;
		// Hours are split off only when the minute count reaches 60.
		if (minute >= 60) {
			hour = minute / 60;
			minute %= 60;
		}

		// Seconds come from the original total, so they are unaffected by the hour split.
		int second = time % 60;

		StringBuffer updateTime = new StringBuffer();
		if (hour > 0) {
			updateTime.append(hour);
			updateTime.append("小时");
		}

		if (minute > 0) {
			updateTime.append(minute);
			updateTime.append("分钟");
		}

		if (second > 0) {
			updateTime.append(second);
			updateTime.append("秒");
		}
		return updateTime.toString();
	}

	@Override
	public void onClick(View v) {
		// The execute button hands control to the surface view's executeBtnControl(); the close
		// button finishes the activity.
		switch (v.getId()) {
		case guideExecuteBtnId:
			mSurfaceView.executeBtnControl();
			break;
		case guideCloseBtnId:
			finish();
			break;
		}
	}
}
