/*
 * Runs a forced, step-by-step game tutorial. A guide index is looked up in an asset dictionary to
 * find a screen-size-specific guide file, whose text goes to GameGuidePullParser.startDealXml.
 * check4ShowGuide then shows the step after currentStep in a GuideDialog, and move2NextStep
 * advances one step at a time. State is shared through static fields (context, gameGuideBean, the
 * flags) and through counters on a lazily created singleton. An index must be set, through
 * setGUIDE_INDEX(ctx, i) or setIndex, before any step can show. The server gets command 11000 when
 * a guide starts, and requestGuide sends 11003 while no index is set.
 */
package com.quamerex.dragon.gameguide.tools;

import android.app.Dialog;
import android.content.Context;
import android.content.res.AssetManager;
import android.os.Build;

import cn.hy.network.socket.ClientCommand;

import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.gameguide.bean.ActionBean;
import com.quamerex.dragon.gameguide.bean.GameGuideBean;
import com.quamerex.dragon.gameguide.view.GuideDialog;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.global.CtxLifeManager;
import com.quamerex.dragon.global.DeviceTools;
import com.quamerex.dragon.util.DragonLog;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.util.ArrayList;
import java.util.Properties;

public class GameGuideManager {

	/**
	 * Created only by getInstance(Context); getInstance() returns null until that has run once.
	 */
	private static GameGuideManager manager;

	public static Dialog showingBaseDialog;

	/**
	 * Both check4ShowGuide and move2NextStep do nothing while this is false.
	 */
	public static boolean guideNextStepFlag = true;// 强制引导标记

	public static boolean gameGuideSendStartFlag = false;// 强制引导总开关标记发送为true

	private static Properties properties = null;

	/**
	 * 引导步数
	 */
	private int currentStep = 0;

	private int totalStep = 0;

	/**
	 * move2NextStep calls isShowing on this, so check4ShowGuide must have created a dialog first.
	 */
	private GuideDialog currentGuideDlg = null;

	/**
	 * Starts at 0, so move2NextStep(0) as a first call is ignored; repeated calls with the same
	 * hash advance only once.
	 */
	private int lastHashCode;

	/**
	 * 0 means no guide; otherwise it is the dictionary key and is sent to the server as one byte.
	 */
	private int GUIDE_INDEX = 0;// 引导对应的index

	public static GameGuideBean gameGuideBean;

	public static Context context;

	public static final String SHEN_QI_BAG = "10";// 打开神器背包 快捷键指定KEY

	public static final String SHEN_QI_PERSONINFO = "11";// 点击角色头像打造神器 快捷键指定KEY

	/**
	 * Set when currentStep reaches the bean's total step count; nothing here resets it.
	 */
	public static boolean GUIDEFINISH = false;// 引导结束标记

	private GameGuideManager() {
	}

	/**
	 * Index 8 is accepted only in CrusageSecondMapActivity with Config.zhixianrenwuFlag set;
	 * otherwise it returns leaving index and context untouched.
	 */
	public void setGUIDE_INDEX(Context ctx, int iDX) {
		if (iDX == 8) {
			String cn = CtxLifeManager.getCurrentAtx().getClass().getName();
			if (!"com.quamerex.dragon.activity.CrusageSecondMapActivity".equals(cn)
					|| !Config.zhixianrenwuFlag) {
				return;
			}
			context = ctx;
			GUIDE_INDEX = iDX;
			if (GUIDE_INDEX != 0) {
				readAssetTxt();
				// 强制引导
				check4ShowGuide(ctx);
			}
		} else {
			context = ctx;
			GUIDE_INDEX = iDX;
			// An index of 0 is stored but loads and shows nothing.
			if (GUIDE_INDEX != 0) {
				readAssetTxt();
				// 强制引导
				check4ShowGuide(ctx);
			}
		}

	}

	/**
	 * Like setGUIDE_INDEX(ctx, i), but keeps the existing static context and falls back to the
	 * current activity only when it is null.
	 */
	public void setIndex(int iDX) {
		DragonLog.i("ctxName", CtxLifeManager.getCurrentAtx().getClass()
				.getName());

		if (iDX == 8) {
			String cn = CtxLifeManager.getCurrentAtx().getClass().getName();
			if (!"com.quamerex.dragon.activity.CrusageSecondMapActivity".equals(cn)
					|| !Config.zhixianrenwuFlag) {
				return;
			}

			GUIDE_INDEX = iDX;
			if (GUIDE_INDEX != 0) {
				readAssetTxt();

				// 强制引导
				if (context == null) {
					context = CtxLifeManager.getCurrentAtx();
				}

				check4ShowGuide(context);
			}

		} else if (iDX == 4) {
			// 勇兵任务开始
			if (!receiveYongBingTaskFlag) {
				// On the first index 4, the guide starts only in HallActivity. RoundActivity
				// returns without setting the flag, so a later call retries. Any other activity
				// sets the flag without changing the index. Once the flag is set, every later 4
				// starts the guide unconditionally.
				if ("com.quamerex.dragon.activity.HallActivity".equals(
						CtxLifeManager.getCurrentAtx().getClass().getName())) {
					GUIDE_INDEX = iDX;
					if (GUIDE_INDEX != 0) {
						readAssetTxt();

						// 强制引导
						if (context == null) {
							context = CtxLifeManager.getCurrentAtx();
						}

						check4ShowGuide(context);
					}
				} else if ("com.quamerex.dragon.activity.RoundActivity".equals(
						CtxLifeManager.getCurrentAtx().getClass().getName())) {
					return;
				}
				receiveYongBingTaskFlag = true;

			} else {
				GUIDE_INDEX = iDX;
				if (GUIDE_INDEX != 0) {
					readAssetTxt();

					// 强制引导
					if (context == null) {
						context = CtxLifeManager.getCurrentAtx();
					}

					check4ShowGuide(context);
				}
			}
			// 勇兵任务结束

		} else {
			GUIDE_INDEX = iDX;
			if (GUIDE_INDEX != 0) {
				readAssetTxt();

				// 强制引导
				if (context == null) {
					context = CtxLifeManager.getCurrentAtx();
				}

				check4ShowGuide(context);
			}
		}
	}

	private boolean receiveYongBingTaskFlag = false;// 是否已处理过勇兵任务

	public void setGUIDE_INDEX(int iDX) {
		this.GUIDE_INDEX = iDX;
	}

	public int getGUIDE_INDEX() {
		return GUIDE_INDEX;
	}

	public void setCurrentStep(int currentStep) {
		this.currentStep = currentStep;
	}

	/**
	 * Overwrites the static context on every call; device info is gathered only when the singleton
	 * is first created.
	 */
	public static GameGuideManager getInstance(Context context2) {
		context = context2;
		if (manager == null) {
			// 获得设备信息并存储
			DeviceTools.getDeviceInfo(context);
			manager = new GameGuideManager();
		}
		return manager;
	}

	public static GameGuideManager getInstance() {
		return manager;
	}

	/**
	 * 强制引导步骤检索
	 */
	public void check4ShowGuide(Context ctx) {

		DragonLog.d("jhg+", guideNextStepFlag + " start " + GUIDE_INDEX);

		// 强制引导时
		if (guideNextStepFlag && GUIDE_INDEX != 0 && null != gameGuideBean) {
			DragonLog.d("jhg+", guideNextStepFlag + " end " + GUIDE_INDEX);

			context = ctx;
			ArrayList<ActionBean> actionBeans = gameGuideBean.getActionBeans();

			String ownAct = null;
			// ownAct stays null for an empty action list.
			if (actionBeans.size() > 0)
				ownAct = actionBeans.get(0).getOwnAct();

			// 以大写字母开头时，特殊处理：只显示第一步
			if (DeviceTools.checkStrStartWithUpperChar(ownAct)) {

				// The upper-case branch shows only the first action and then breaks. It ignores
				// ctx's class and uses the current activity as the dialog context. Each call
				// resends 11000 and increments currentStep.
				for (ActionBean actionBean : actionBeans) {
					int index = actionBeans.indexOf(actionBean);

					if (index == 0) {

						// 发送引导流程消息索引给server 11000
						ClientCommand cmd = new ClientCommand((short) 11000);
						// Payload is the role id as a long, then the index cast to a byte, so an
						// index of 300 would go out as 44.
						cmd.writeLong(RoleInf.getInstance().getId());
						cmd.writeByte((byte) GUIDE_INDEX);
						cmd.submit();

						DragonLog.i("step", currentStep + " start1");
						currentStep++;
						try {
							DragonLog.d("jhg+", "" + context.getClass().getName());
							context = CtxLifeManager.getCurrentAtx();
							currentGuideDlg = new GuideDialog(context, actionBean);
							currentGuideDlg.show();
						} catch (Exception e) {
							DragonLog.e("step", "guide dialog not shown at step " + currentStep + " " + e);
							e.printStackTrace();
						}

					} else {
						break;
					}
				}

				// 一般的引导步骤
			} else {
				// 取得当前需要显示的引导
				for (ActionBean actionBean : actionBeans) {

					// Picks the first action owned by ctx's class whose step is currentStep + 1;
					// with currentStep 2, only a step-3 action in this activity matches.
					if (actionBean.getOwnAct() != null
							&& actionBean.getOwnAct()
							.equals(ctx.getClass().getName())
							&& actionBean.getStep() == currentStep + 1) {
						// 11000 is sent only when the first step of a guide is shown.
						if (currentStep == 0) {
							// 发送引导流程消息索引给server 11000
							ClientCommand cmd = new ClientCommand((short) 11000);
							cmd.writeLong(RoleInf.getInstance().getId());
							cmd.writeByte((byte) GUIDE_INDEX);
							cmd.submit();
						}

						int index = actionBeans.indexOf(actionBean);
						// If the preceding action is marked retain, it returns before
						// incrementing, so the step waits for a later call.
						if (index != 0) {
							ActionBean preBean = actionBeans.get(index - 1);
							if (preBean.isRetain())
								return;
						}
						DragonLog.i("step", currentStep + " start2");
						currentStep++;
						if (currentStep == gameGuideBean.getTotalStep()) {
							GUIDEFINISH = true;
						}
						try {
							// context was set to ctx above, so the dialog belongs to the calling
							// activity.
							currentGuideDlg = new GuideDialog(context, actionBean);
							DragonLog.e("ctx", "2 " + context.getClass().getName());
							currentGuideDlg.show();
						} catch (Exception e) {
							DragonLog.e("step", "guide dialog not shown at step " + currentStep + " " + e);
							e.printStackTrace();
						}
						break;
					} else
						continue;
				}
			}

		}
	}

	/**
	 * Guards against the same caller advancing twice: the step moves only when the hash differs
	 * from the last one seen.
	 */
	public void move2NextStep(int hashCode) {
		if (lastHashCode != hashCode) {
			move2NextStep();
			lastHashCode = hashCode;
		}
	}

	/**
	 * 前进到下一步
	 */
	public void move2NextStep() {
		DragonLog.i("step", currentStep + " ^&^&^&&^&^&^&^&^&^&^&^&&^");
		DragonLog.i("qqqqqq", "4444444444444444444444444444444");
		// Matches against the static context rather than a parameter, and advances exactly one
		// step per matching call.
		if (guideNextStepFlag && GUIDE_INDEX != 0 && null != gameGuideBean) {

			ArrayList<ActionBean> actionBeans = gameGuideBean.getActionBeans();
			// 取得当前需要显示的引导
			for (ActionBean actionBean : actionBeans) {
				if (actionBean.getOwnAct() != null
						&& actionBean.getOwnAct().equals(
								context.getClass().getName())
						&& actionBean.getStep() == currentStep + 1) {

					currentStep++;

					// A dismissed dialog is replaced by a new one; a visible one is reused through
					// showNextGuide.
					if (!currentGuideDlg.isShowing()) {
						currentGuideDlg = null;
						currentGuideDlg = new GuideDialog(context, actionBean);
						currentGuideDlg.show();
					} else
						currentGuideDlg.showNextGuide(actionBean);

					DragonLog.i("guidefinish", "end   currentStep= " + currentStep
							+ " " + gameGuideBean.getTotalStep());
					if (currentStep == gameGuideBean.getTotalStep()) {
						GUIDEFINISH = true;
					}
					break;
				} else
					continue;
			}
		}

	}

	/**
	 * 读取Asset文件夹中的TXT文件 逐行读取
	 */
	public void readAssetTxt() {
		/**
		 * 逐行读取目录字典
		 */
		String result = "";
		String resultPath = "";

		InputStream assetsFile = null;
		try {
			AssetManager am = context.getResources().getAssets();
			// The dictionary maps a guide index string to an asset path template containing the
			// placeholders deviceHeight and deviceWidth.
			assetsFile = am.open("guideDic/gameguide.dic");
			properties = new Properties();
			properties.load(assetsFile);

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (assetsFile != null) {
				try {
					assetsFile.close();
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
		}

		InputStreamReader inputReader = null;
		BufferedReader bufReader = null;
		LineNumberReader reader = null;
		try {

			DragonLog.i("density", Config.deviceWidth + "  "
					+ Config.deviceHeight);
			// 根据需求读取不同的xml文件
			resultPath = properties.getProperty("" + GUIDE_INDEX);

			// && binds tighter than ||, so this matches exactly three sizes: 854x480, 960x540 and
			// 480x320, each using its real dimensions.
			if ((Config.deviceHeight == 480 && Config.deviceWidth == 854)
					|| Config.deviceHeight == 540
					&& Config.deviceWidth == 960
					|| (Config.deviceHeight == 320 && Config.deviceWidth == 480)) {
				resultPath = resultPath.replace("deviceHeight",
						Config.deviceHeight + "");
				resultPath = resultPath.replace("deviceWidth",
						Config.deviceWidth + "");
			} else if (Config.deviceHeight == 480
					&& Config.deviceWidth == 800) {
				// On 800x480, API 14 and later use the literal 804 for both placeholders; older
				// versions keep the real size.
				if (Build.VERSION.SDK_INT >= 14) {
					resultPath = resultPath.replace("deviceHeight", "804");
					resultPath = resultPath.replace("deviceWidth", "804");
				} else {
					resultPath = resultPath.replace("deviceHeight",
							Config.deviceHeight + "");
					resultPath = resultPath.replace("deviceWidth",
							Config.deviceWidth + "");
				}
			} else {
				// Every other screen falls back to the 854x480 file.
				resultPath = resultPath.replace("deviceHeight", "480");
				resultPath = resultPath.replace("deviceWidth", "854");
			}

			AssetManager am = context.getResources().getAssets();

			inputReader = new InputStreamReader(am.open(resultPath));// 读文件

			bufReader = new BufferedReader(inputReader);
			reader = new LineNumberReader(bufReader);
			String line = "";
			int li = 1;
			line = reader.readLine();
			while (line != null) {
				li++;// 如果要多个字符串连接，优先使用StringBuilder或者StringBuffer
				// Lines are joined without separators, so line breaks are dropped before parsing.
				result += line;
				line = reader.readLine();// 再读下一行
			}
			reader.close();
			bufReader.close();
			DragonLog.i("gameguide", result);
			// result starts as an empty string, so this is always true and an empty file passes ""
			// to the parser.
			if (result != null) {
				GameGuidePullParser.startDealXml(result, context);
			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			// Closes the outermost wrapper that exists and then each inner one in nested finally
			// blocks. On success reader and bufReader were already closed above.
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (bufReader != null) {
						try {
							bufReader.close();
						} catch (IOException e) {
							e.printStackTrace();
						} finally {
							if (inputReader != null) {
								try {
									inputReader.close();
								} catch (IOException e) {
									e.printStackTrace();
								}
							}
						}
					} else if (inputReader != null) {
						try {
							inputReader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else if (bufReader != null) {
				try {
					bufReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				} finally {
					if (inputReader != null) {
						try {
							inputReader.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			} else if (inputReader != null) {
				try {
					inputReader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

		// 逐行读取结束
	}

	/**
	 * Needs the singleton to exist. Sends 11003 with the role id only while no guide index is set
	 * and the role id is nonzero; a null ctx submits plainly, otherwise submit(ctx, true).
	 */
	public static void requestGuide(Context ctx) {
		DragonLog.e("",
				"~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~~");
		if (getInstance().getGUIDE_INDEX() == 0
				&& RoleInf.getInstance().getId() != 0) {
			// 发送强制引导请求进入循环11003
			ClientCommand cmd = new ClientCommand((short) 11003);
			cmd.writeLong(RoleInf.getInstance().getId());
			if (ctx == null)
				cmd.submit();
			else
				cmd.submit(ctx, true);
		} else {
			// Logged whenever an index is already set or the role id is 0.
			DragonLog.i("requestGuide", "11003 send, but context is not aviable!");
		}

	}

}
