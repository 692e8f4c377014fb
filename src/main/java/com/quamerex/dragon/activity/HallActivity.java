/*
 * Runs the main hall screen of the game client: it registers with PublicCommandHandler, routes
 * each incoming ServerCommand by id to a handler that reads the fields in a fixed order and stores
 * them in the RoleInf singleton or shows them in the hall views. A Runnable reposted on the
 * main-thread Handler about once a second counts down several timers, sends refresh requests when
 * they expire and recounts the cooldown badge. Popups arriving from the server are not all shown
 * at once: RoleInf "identify" flags mark what is pending and the "isStart" flags mark whether the
 * hall may show them now, and setAnimationOrder shows one pending item per call. Each resume
 * re-arms those flags and sends the initial data requests; onDestroy or stopActivity ends the
 * timer loop and unregisters the listener.
 */
package com.quamerex.dragon.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.AchievementReward;
import com.quamerex.dragon.bean.Communication;
import com.quamerex.dragon.bean.Numen;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.SystemMessage;
import com.quamerex.dragon.dialog.AchievementDialog;
import com.quamerex.dragon.dialog.CDListDialog;
import com.quamerex.dragon.dialog.Fang_Id_BindDialog;
import com.quamerex.dragon.dialog.FeedBackDialog;
import com.quamerex.dragon.dialog.LoginAwardDialog;
import com.quamerex.dragon.dialog.OfflineDialog;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.listener.PublicCommandListener;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.ui.FlashButton;
import com.quamerex.dragon.util.AgreementUtil;
import com.quamerex.dragon.util.CommRegex;
import com.quamerex.dragon.util.DragonLog;
import com.quamerex.dragon.util.PublicCommandHandler;
import com.quamerex.dragon.util.Utils;
import com.quamerex.dragon.view.HallBottomView;
import com.quamerex.dragon.view.HallLeftView;
import com.quamerex.dragon.view.HallMenuView;
import com.quamerex.dragon.view.HallMessageView;
import com.quamerex.dragon.view.HallNumenView;
import com.quamerex.dragon.view.HallRoleView;
import com.quamerex.dragon.view.HallTopView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

public class HallActivity extends DragonBaseActivity implements PublicCommandListener, View.OnClickListener {
    private Handler mHandler;
    private HallTopView topView;
    private HallLeftView leftView;
    private HallRoleView roleView;
    private HallMessageView messageView;
    private HallNumenView numenView;
    private HallBottomView bottomView;
    private TextView numen_name;
    private HallMenuView menuView;
    /**
     * Passed to the numen energy request: 1 for the first request after creation, 2 for every
     * later one.
     */
    private byte numenEnergyUpdateIndex = 1;
    private FlashButton gm_icon;
    private TextView gm_text;
    private Button chongzhi;
    private ImageView fang_wallow;

    /** 铜钱任务倒计时时间更新 */
    private long crusageUpdateTime;

    /**
     * Looks the icon up on first use; initUi also assigns it, so this normally returns the cached
     * view.
     */
    public ImageView getFang_wollow() {

        if (fang_wallow == null) {
            fang_wallow = (ImageView) findViewById(R.id.fang_wallow);
        }
        return fang_wallow;
    }

    /** 本地记录与服务器相交互的间隔时间刷新 */
    private static int infUpdate = 10;

    /** 是否发送导航请求 */
    private boolean isSendGuideRequest;

    /** 上次计算的探索剩余时间 */
    private int mRemainingTiemTemp;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.hall);
        init();
        // When the App.huodong flag is set, an extra activity is opened on top of the hall right
        // after setup, with FLAG set to 1.
        if (App.huodong) {
            Intent huodong = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.MEDIACOOPERATIONACTIVITY");
            huodong.putExtra("FLAG", 1);
            startActivity(huodong);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without removing the callback, the runnable would keep reposting itself and touching
        // this activity's views after it is gone.
        mHandler.removeCallbacks(dataUpdateThread);
        PublicCommandHandler.getInstance().disregisteListener(this);
    }

    /**
     * Same teardown as onDestroy, usable while the activity still exists, for example before it is
     * replaced.
     */
    public void stopActivity() {
        mHandler.removeCallbacks(dataUpdateThread);
        PublicCommandHandler.getInstance().disregisteListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // With the start flags cleared, popups that arrive while the hall is hidden are only
        // recorded through their identify flags and shown later from setAnimationOrder.
        RoleInf.getInstance().isStartOfflineAnim = false;
        RoleInf.getInstance().isStartAchievement = false;
        RoleInf.getInstance().isStartUpgrade = false;
    }

    @Override
    protected void onRestart() {
        // initUi reuses views it already found and ends by calling setImg itself, then setImg runs
        // again here.
        initUi();
        setImg();
        super.onRestart();
    }

    private void setImg() {

        getWindow().setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/hall_bg.swf", this.hashCode()).getBitmapDrawable());
        topView.setImg();
        roleView.startAnim();
        leftView.setImg();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onResume() {
        super.onResume();
        DragonLog.e("AAAA", " hallactivity  onResume method start.");
        initValue();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        if (hasFocus) {
            // Each time the hall window regains focus, for example after a popup closes, the next
            // pending popup or the guide step is shown.
            setAnimationOrder();
        }
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back always exits the whole application through App.exit and consumes the event.
            App.exit(this);
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_icon:
                // The flag is toggled here; setMenuVisible also sets it true, while
                // setMenuInvisible leaves it as toggled.
                menuIdentify = !menuIdentify;
                if (menuIdentify) {
                    setMenuVisible();
                } else {
                    setMenuInvisible();
                }
                // 菜单音效
                MP3PlayerManager.playMusic(App.application, false, 2);
                break;
            case R.id.chongzhi:
                Intent cz = new Intent("COM_QUAMEREX_DRAGON_ACTIVITY_EXCHANGEACTIVITY");
                startActivity(cz);
                // 冲值音效
                MP3PlayerManager.playMusic(App.application, false, 2);
                break;
            case R.id.gm_icon:
                // Opens feedback for the first GM message id; handleNewMessage makes this icon
                // visible only after reading at least one id.
                FeedBackDialog feedBackdialog = new FeedBackDialog(this, gmMessageId.get(0).longValue());
                feedBackdialog.show();
                // 意见反馈音效
                MP3PlayerManager.playMusic(App.application, false, 2);
                break;
            case R.id.cd_icon:
                Utils.limitButton((ImageView) findViewById(R.id.cd_icon));
                CDListDialog dialog = new CDListDialog(this);
                dialog.show();
                // 冷却队列音效
                MP3PlayerManager.playMusic(App.application, false, 2);
                break;
            case R.id.treasure_icon:
                Intent Treasure = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.TREASUREACTIVITY");
                startActivity(Treasure);
                // 聚宝音效
                MP3PlayerManager.playMusic(App.application, false, 2);
            default:
                break;
        }
    }

    @Override
    public void connectionBroken() {
        super.connectionBroken();
    }

    @Override
    public void connectionTimeout() {
        super.connectionTimeout();
    }

    @Override
    public boolean handleCommand(ServerCommand sc) {
        boolean result = true;
        switch (sc.cmdId()) {
            case 3040:
                handleNumanExplore(sc);
                break;
            case 11100:
                DragonLog.i("flash", "dealFlash");
                dealFunctionGuideList(sc);
                break;
            case 8823:
                handleNewMessage(sc);
                break;
            case 3042:
                handleNumenEnergy(sc);
                break;
            case 10000:
                handleJudgeActiviyt(sc);
                break;
            case 1004:
                handleOfflineInf(sc);
                break;
            case 1410:
                // 处理CD_List 数据
                handleCdListDetail(sc);
                break;
            default:
                result = false;
                break;
        }
        return result;
    }

    private List<Long> gmMessageId = new ArrayList<Long>();

    /**
     * Reply layout: a result byte; on 0 a short count followed by that many longs, otherwise a
     * short and an error string shown as a toast. For example a count of 3 reads three ids,
     * replaces the list and shows "3" on the flashing GM icon; a count of 0 hides the icon and
     * text.
     */
    private void handleNewMessage(ServerCommand sc) {
        byte result = sc.readByte();
        if (result == 0) {
            int count = 0;
            short size = sc.readShort();
            count = size;
            gmMessageId.clear();
            for (int i = 0; i < size; i++) {
                long typeId = sc.readLong();
                gmMessageId.add(typeId);
            }

            if (count > 0) {
                gm_icon.setVisibility(View.VISIBLE);
                gm_icon.startFlash();
                gm_text.setVisibility(View.VISIBLE);
                gm_text.setText(count + "");
            } else {
                gm_icon.setVisibility(View.GONE);
                gm_text.setVisibility(View.GONE);
            }
            SystemMessage.getInstances().setGmCout(size);
        } else {
            sc.readShort();
            String message = sc.readString();
            Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
        }
    }

    private void handleNumenEnergy(ServerCommand sc) {
        byte result = sc.readByte();
        if (result == 0) {
            int curlingl = sc.readInt();
            int maxlingl = sc.readInt();
            // Starts the countdown used by the timer loop; when it reaches exactly zero the next
            // energy request is sent, so a value of 120 means about 120 ticks later.
            numenEnergyUpdateTime = sc.readInt();
            RoleInf.getInstance().getNumen().mLingli = curlingl;
            RoleInf.getInstance().getNumen().mMaxLingli = maxlingl;
        }
    }

    /** 登录奖励数据处理 */
    private void handleLoginAward(ServerCommand sc) {
        int curIndex = sc.readShort();
        int totalCount = sc.readShort();
        LoginAwardDialog loginAwardDialog = new LoginAwardDialog(this, curIndex, totalCount);
        loginAwardDialog.show();
    }

    /** 离线消息列表 */
    private Vector<Communication> offLineInfList;

    /** 处理OFFLINE数据 */
    private void handleOfflineInf(ServerCommand sc) {
        byte result = sc.readByte();
        if (result == 0) {
            // A new list replaces the old one, so the OfflineDialog shown later always gets the
            // entries from the latest reply.
            offLineInfList = new Vector<Communication>();
            int count = sc.readInt();
            for (int i = 0; i < count; i++) {
                Communication comm = new Communication();
                comm.setTime(sc.readString());
                // 此字段未使用
                sc.readString();
                comm.setContent(sc.readString());
                comm = CommRegex.analysizeComm(comm, false);
                offLineInfList.add(comm);
            }
            if (count > 0) {
                if (RoleInf.isStartOfflineAnim) {
                    startOfflineActivity();
                } else {
                    RoleInf.offlineIdentify = true;
                    RoleInf.getInstance().setFirstLogin(false);
                }
            } else {
                RoleInf.getInstance().setFirstLogin(false);
                isSendGuideRequest = true;
                setAnimationOrder();
            }
        } else {
            RoleInf.getInstance().setFirstLogin(false);
            isSendGuideRequest = true;
            setAnimationOrder();
        }
    }

    /** 目前为单纯的判断是否处于活动状态 */
    private void handleJudgeActiviyt(ServerCommand sc) {
        // A zero result only clears the first-login flag; any other value asks the server for
        // offline information.
        byte result = sc.readByte();
        if (result == 0) {// 否
            RoleInf.getInstance().setFirstLogin(false);
        } else {
            AgreementUtil.sendOfflineInf(this);
        }
    }

    @Override
    public void handleAchievementUpdate(int cmd) {
        RoleInf.achievementIdentify = true;
        Utils.saveBooleanConstant(this, "achievementFalg", RoleInf.achievementIdentify);
        if (RoleInf.loginAwardIdentify || RoleInf.offlineIdentify || RoleInf.upgradeIdentify) {

        } else {
            if (RoleInf.isStartAchievement) {
                RoleInf.achievementIdentify = false;
                startAchievementDialog();
            }
        }
    }

    /** CD列表数据处理 */
    private void handleCdListDetail(ServerCommand sc) {
        // Reply layout: a result byte and a byte count, then per entry a type byte, two longs, a
        // state byte, and for types 1 and 2 two shorts and a byte. Other types read only the
        // common fields.
        byte result = sc.readByte();
        if (result == 0) {
            byte count = sc.readByte();
            for (byte i = 0; i < count; i++) {
                byte type = sc.readByte();
                long curUpdateTimeValue = sc.readLong();
                long totalUpdateTimeValue = sc.readLong();
                byte updateState = sc.readByte();
                switch (type) {
                    // 铜钱任务
                    case 1:

                        // The total value from the server becomes the copper task countdown that
                        // the timer loop decrements each tick.
                        crusageUpdateTime = totalUpdateTimeValue;
                        // These values are unused, but they must be read to move the stream past
                        // them to the next entry.
                        short hallCurValue = sc.readShort();
                        short hallTotalValue = sc.readShort();
                        sc.readByte();
                        // 保存CD_TYPE_CRUSAGE类型的状态标记和时间数据
                        RoleInf.getInstance().setCrusageState(updateState);
                        break;
                    // Type 2 stores the challenge count, its total and the treasure state; it then
                    // runs into the default branch, which does nothing.
                    case 2:
                        RoleInf.getInstance().setChallengeCount(sc.readShort());
                        RoleInf.getInstance().setTotalChallengeCount(sc.readShort());
                        sc.readByte();
                        RoleInf.getInstance().setTreasureState(updateState);
                    default:
                        break;
                }
            }
        }
    }

    /** 人物探索数据处理 */
    private void handleNumanExplore(ServerCommand sc) {
        // Reads the numen fields in the server's fixed order; a non-zero result leaves the stored
        // numen unchanged.
        byte result = sc.readByte();
        if (result != 0) {

        } else {
            Numen numen = RoleInf.getInstance().getNumen();
            numen.mLevel = sc.readShort();
            numen.mMaxLevel = sc.readShort();
            numen.mImageUrl = sc.readString();
            numen.mName = sc.readString();
            numen_name.setText(numen.mName);
            numen.mCurrentExp = sc.readInt();
            numen.mNextLvlExp = sc.readInt();
            numen.mLingli = sc.readShort();
            numen.mExploreState = sc.readShort();
            numen.mExploreRemainingTiem = sc.readInt();
            numen.mExploreAllTime = sc.readInt();
            // One byte in the middle of the reply is skipped to keep the following fields aligned.
            sc.readByte();
            numen.mMaxLingli = sc.readShort();
            numen.mExploreMinutesLeft = sc.readInt();
            // The local receive time, so the timer loop can subtract elapsed seconds from
            // mExploreRemainingTiem.
            numen.mSynTime = System.currentTimeMillis();

            // State 2 means exploring and counts toward the cooldown badge; 1 and 3 clear it; any
            // other value keeps the previous state.
            switch (numen.mExploreState) {
                case 1:
                    numanExploreState = false;
                    break;
                case 2:
                    numanExploreState = true;
                    break;
                case 3:
                    numanExploreState = false;
                    break;
            }
        }
    }

    /* ======================================业务处理模块===================================== */
    /** 是否开启面板标识符 */
    private boolean menuIdentify;

    /** 导航栏动画 */
    private Animation pushInAnimation;
    private Animation pushOutAnimation;

    private ImageView menu_btn;
    private ImageView cd_list_btn;
    private ImageView treasure_btn;
    private TextView cd_list_text;

    private void init() {
        // Timer and listener are set up before the views are looked up and before the guide
        // information request is sent.
        initUtil();
        initUi();
        AgreementUtil.snedGuideInf(this);
    }

    private void initUtil() {
        mHandler = new Handler();
        // The first tick runs only after the current main-thread work returns, so by then initUi
        // below has assigned the views that the runnable uses.
        mHandler.post(dataUpdateThread);
        Utils.setVmInf();
        PublicCommandHandler.getInstance().registeListener(this);
        // Animation动画初始化
        pushInAnimation = AnimationUtils.loadAnimation(this, R.anim.push_left_in);
        pushOutAnimation = AnimationUtils.loadAnimation(this, R.anim.push_left_out);

        DragonLog.e("", "upgrade identify state is:" + Utils.getBooleanConteant(this, "upgradeFlag"));
        DragonLog.e("", "achievement identify state is:" + Utils.getBooleanConteant(this, "achievementFalg"));

        RoleInf.isStartAchievement = true;
        RoleInf.isStartUpgrade = true;
        RoleInf.isStartOfflineAnim = true;
    }

    /**
     * Views already found are kept so a second call from onRestart does not look them up again;
     * the GM, numen name and button views are looked up and have listeners set on every call. Some
     * view ids are also stored in Config.ClickAbleViewNames under their resource names.
     */
    private void initUi() {

        if (topView == null) {
            topView = (HallTopView) findViewById(R.id.hall_top_view);
        }
        if (leftView == null) {
            leftView = (HallLeftView) findViewById(R.id.hall_Left_view);
        }
        if (bottomView == null) {
            bottomView = (HallBottomView) findViewById(R.id.hall_bottom_view);
        }
        Config.ClickAbleViewNames.put("R.id.hall_bottom_view", R.id.hall_bottom_view);

        if (roleView == null) {
            roleView = (HallRoleView) findViewById(R.id.hall_role);
        }
        if (messageView == null) {
            messageView = (HallMessageView) findViewById(R.id.hall_message);
        }
        if (numenView == null) {
            numenView = (HallNumenView) findViewById(R.id.hall_numen);
        }
        numen_name = (TextView) findViewById(R.id.numen_name);
        if (menuView == null) {
            menuView = (HallMenuView) findViewById(R.id.hall_menu_view);
        }
        Config.ClickAbleViewNames.put("R.id.hall_menu_view", R.id.hall_menu_view);
        gm_text = (TextView) findViewById(R.id.gm_text);
        gm_icon = (FlashButton) findViewById(R.id.gm_icon);
        gm_icon.initFlashBtn(R.drawable.feedback_default_btn, R.drawable.feedback_selected_btn, R.drawable.feedback_btn, true);
        gm_text.setTypeface(App.tf);
        fang_wallow = (ImageView) findViewById(R.id.fang_wallow);
        chongzhi = (Button) findViewById(R.id.chongzhi);
        chongzhi.setOnClickListener(this);

        // When App.fang_wallow is false the icon is hidden; otherwise a click opens the binding
        // dialog, which receives the icon.
        if (!App.fang_wallow) {
            fang_wallow.setVisibility(View.INVISIBLE);
        } else {
            fang_wallow.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    Fang_Id_BindDialog dialog = new Fang_Id_BindDialog(HallActivity.this, fang_wallow);

                    dialog.show();
                }
            });
        }

        menu_btn = (ImageView) findViewById(R.id.menu_icon);
        cd_list_btn = (ImageView) findViewById(R.id.cd_icon);
        cd_list_text = (TextView) findViewById(R.id.cd_text);
        treasure_btn = (ImageView) findViewById(R.id.treasure_icon);
        Config.ClickAbleViewNames.put("R.id.treasure_icon", R.id.treasure_icon);
        cd_list_text.setTypeface(App.tf);
        menu_btn.setOnClickListener(this);
        cd_list_btn.setOnClickListener(this);
        treasure_btn.setOnClickListener(this);
        gm_icon.setOnClickListener(this);
        setImg();
    }

    /**
     * Runs on every resume: it re-allows popups, requests numen, cooldown, guide and
     * function-guide data, and resets the visibility of optional buttons.
     */
    private void initValue() {
        RoleInf.getInstance().isStartAchievement = true;
        RoleInf.getInstance().isStartUpgrade = true;
        RoleInf.getInstance().isStartOfflineAnim = true;

        AgreementUtil.sendNumInf();
        AgreementUtil.sendCdListInf();
        sendGuideRequest();
        AgreementUtil.sendRequestFunctionGuideList(this);
        // Setting this to 1 makes the next tick decrement it to 0 and send the notice request at
        // once.
        HallMessageView.noticeUpdateTime = 1;
        setNumanViewVisible();
        if (App.TREASURE == 0) {
            treasure_btn.setVisibility(View.INVISIBLE);
        } else {
            treasure_btn.setVisibility(View.VISIBLE);
        }
        // 设置底部按钮是否可见
        bottomView.setBtnVisiable();
        // The explore data request (3040, role id written twice) is sent only when the numen panel
        // is shown; its reply is read by handleNumanExplore.
        if (numenView.getVisibility() == View.VISIBLE) {
            ClientCommand ccx = new ClientCommand((short) 3040);
            ccx.writeLong(RoleInf.getInstance().getId());
            ccx.writeLong(RoleInf.getInstance().getId());
            ccx.submit();
        }
        setMenuVisible();
        roleView.setRoleClickAble();
    }

    /** 功能引导列表处理 */
    private void dealFunctionGuideList(ServerCommand sc) {
        byte result = sc.readByte();
        if (result == 0) {
            int functionCount = 0;
            functionCount = sc.readByte();
            ArrayList<Integer> functionTemp = new ArrayList<Integer>();
            for (int i = 0; i < functionCount; i++) {
                int dataTemp = sc.readByte();
                functionTemp.add(dataTemp);
            }
            if (functionTemp.contains(2)) {
                numenView.notifyUserClick();
            } else {
                numenView.stopFlash();
            }
            if (functionTemp.contains(3)) {
                roleView.notifyUserClick();
            } else {
                roleView.stopFlash();
                roleView.startAnim();
            }
            if (functionTemp.contains(4)) {
                bottomView.getZhengzhan_icon().startFlash();
            } else {
                bottomView.getZhengzhan_icon().stopFlash();
            }
            if (functionTemp.contains(5)) {
                bottomView.getTaofa_icon().startFlash();
            } else {
                bottomView.getTaofa_icon().stopFlash();
            }
        }
    }

    /** 显示主面板 */
    private void setMenuVisible() {
        // Keeps the flag true so the next menu click toggles it off and hides the panel.
        menuIdentify = true;
        // 导航栏弹出动画
        menuView.setVisibility(View.VISIBLE);
        menuView.startAnimation(pushInAnimation);
        menu_btn.setBackgroundResource(R.drawable.menu_down);
    }

    /** 隐藏主面板 */
    private void setMenuInvisible() {
        // 导航栏收回动画
        menuView.setVisibility(View.GONE);
        menuView.startAnimation(pushOutAnimation);
        menu_btn.setBackgroundResource(R.drawable.menu_up);
    }

    /** 设置人物探索栏是否显示 */
    private void setNumanViewVisible() {

        // A zero App.NUMEN_tansuo_lueduo hides the numen panel, which also stops initValue from
        // requesting explore data.
        if (App.NUMEN_tansuo_lueduo == 0) {
            numenView.setVisibility(View.INVISIBLE);
        } else {
            numenView.setVisibility(View.VISIBLE);
        }
    }

    /** 启动离线动画界面 */
    private void startOfflineActivity() {
        Intent offlineAniIntent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.OFFLINEINFANIMATIOIN");
        startActivity(offlineAniIntent);
    }

    /** 玩家升级动画播放 */
    private void startUpgradeAnimationActivity() {
        Intent offlineAniIntent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.UPGRADEANIMATIONACTIVITY");
        startActivity(offlineAniIntent);
    }

    /** 成就播放 */
    private void startAchievementDialog() {
        // Shows one reward per dialog and, on dismissal, calls itself again, so rewards are shown
        // one after another until hasAchievementReward is false or the reward is null.
        if (RoleInf.getInstance().hasAchievementReward()) {
            AchievementReward achievement = RoleInf.getInstance().getAchievementReward();
            if (achievement == null)
                return;
            AchievementDialog achievementDialog = new AchievementDialog(this, achievement);
            achievementDialog.show();
            achievementDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface arg0) {
                    startAchievementDialog();
                }
            });
        }
    }

    /** 动画顺序处理 */
    private void setAnimationOrder() {
        if (!RoleInf.getInstance().isFirstLogin()) {
            // 当前未处于活动状态
            if (!RoleInf.loginAwardIdentify) {
                if (RoleInf.offlineIdentify) {
                    if (RoleInf.isStartOfflineAnim) {
                        RoleInf.offlineIdentify = false;
                        OfflineDialog dialog = new OfflineDialog(this, offLineInfList);
                        dialog.show();
                        return;
                    }
                }
                if (RoleInf.upgradeIdentify) {
                    if (RoleInf.isStartUpgrade) {
                        RoleInf.upgradeIdentify = false;
                        startUpgradeAnimationActivity();
                        return;
                    }
                }
                if (RoleInf.achievementIdentify) {
                    if (RoleInf.isStartAchievement) {
                        RoleInf.achievementIdentify = false;
                        startAchievementDialog();
                        return;
                    }
                }
                // 发送导航请求

                if (isSendGuideRequest) {
                    isSendGuideRequest = false;
                    GameGuideManager.getInstance().move2NextStep();
                    GameGuideManager.requestGuide(this);
                    GameGuideManager.context = this;
                }
            }
        }
    }

    /** 发送导航请求 */
    private void sendGuideRequest() {
        // Both branches arm the guide request; only a first login also sends the login information
        // request.
        if (RoleInf.getInstance().isFirstLogin()) {
            AgreementUtil.sendLoginInf(this);
            isSendGuideRequest = true;
        } else {
            isSendGuideRequest = true;
        }
    }

    /** 每秒执行的数据刷新任务 */
    private Runnable dataUpdateThread = new Runnable() {
        @Override
        public void run() {

            // 灵力数据更新请求
            numenEnergyUpdateTime--;
            if (numenEnergyUpdateTime == 0) {
                AgreementUtil.sendGetNumenMagicInf(numenEnergyUpdateIndex);
                numenEnergyUpdateIndex = 2;
            }
            topView.updateUi();

            // 行动力数据更新请求
            int energyUpdateTimeValue = RoleInf.getInstance().getEnergyUpdataTime();
            // Sent on every tick on which the energy timer is at or below zero and energy is not
            // full.
            boolean isUpdateEnergy = (RoleInf.getInstance().getCurEnergyValue() != RoleInf.getInstance().getTotalEnergyValue()) ? true : false;
            if ((energyUpdateTimeValue <= 0) && isUpdateEnergy) {
                AgreementUtil.sendEnergyCountUpdataInf();
            }

            // 征战次数数据更新请求
            int fightUpdateTimeValue = RoleInf.getInstance().getFightUpdateTime();
            isUpdateEnergy = (RoleInf.getInstance().getCurFightCount() != RoleInf.getInstance().getTotalFightCount()) ? true : false;
            if ((fightUpdateTimeValue <= 0) && isUpdateEnergy) {
                AgreementUtil.sendFightCountUpdataInf();
            }

            // 信件及GM消息更新请求
            infUpdate--;
            if (infUpdate == 0) {
                infUpdate = 10;
                AgreementUtil.sendGetLetterInf();
                AgreementUtil.sendRequestGMNewMessage();
            }

            leftView.updateUi();

            // 铜钱任务倒计时更新
            if (RoleInf.getInstance().getCrusageState() == 1) {
                crusageUpdateTime--;
                if (crusageUpdateTime < 0) {
                    // 发送列表请求
                    AgreementUtil.sendCdListInf();
                }
            }
            // 更新冷却队列数量
            updateCDListInf();

            // 系统信息数据更新请求
            HallMessageView.noticeUpdateTime--;
            if (HallMessageView.noticeUpdateTime == 0) {
                AgreementUtil.sendNoticeInf(RoleInf.getInstance().getNoticeRequest());
                RoleInf.getInstance().setNoticeRequest((byte) 2);
            }
            switch (RoleInf.getInstance().getNumen().mExploreState) {
                case 2: {
                    // Remaining time is the server value minus whole seconds since mSynTime; for
                    // example 300 seconds with 120 elapsed gives 180. When it first drops to zero
                    // or below, the state is set to 0 so this branch stops, and fresh explore data
                    // is requested.
                    int mOverTime = RoleInf.getInstance().getNumen().mExploreRemainingTiem - (int) ((System.currentTimeMillis() - RoleInf
                            .getInstance().getNumen().mSynTime) / 1000);
                    if (mOverTime <= 0 && mRemainingTiemTemp > 0) {
                        RoleInf.getInstance().getNumen().mExploreState = 0;

                        ClientCommand cc = new ClientCommand((short) 3040);
                        cc.writeLong(RoleInf.getInstance().getId());
                        cc.writeLong(RoleInf.getInstance().getId());
                        cc.submit();
                    }
                    mRemainingTiemTemp = mOverTime;
                } break;
                default:
                    break;
            }

            // Reposts itself about every second; only removeCallbacks in onDestroy or stopActivity
            // ends the chain.
            mHandler.postDelayed(this, 1001);
        }
    };

    /** 更新CD列表时间值 */
    private void updateCDListInf() {
        // Counts active cooldowns from six sources: energy, fight count, numen energy, treasure,
        // copper task and exploring. For example, energy not full plus an active copper task shows
        // "2"; zero hides the badge.
        int cdListCount = 0;
        if (RoleInf.getInstance().getCurEnergyValue() != RoleInf.getInstance().getTotalEnergyValue()) {
            cdListCount++;
        }
        if (RoleInf.getInstance().getCurFightCount() != RoleInf.getInstance().getTotalFightCount()) {
            cdListCount++;
        }
        if (RoleInf.getInstance().getNumen().mLingli != RoleInf.getInstance().getNumen().mMaxLingli) {
            cdListCount++;
        }
        if (RoleInf.getInstance().getTreasureState() == 1) {
            cdListCount++;
        }
        if (RoleInf.getInstance().getCrusageState() == 1) {
            cdListCount++;
        }
        // 人物探索
        if (numanExploreState) {
            cdListCount++;
        }
        if (cdListCount != 0) {
            cd_list_text.setVisibility(View.VISIBLE);
            cd_list_text.setText(cdListCount + "");
        } else {
            cd_list_text.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Set by handleNumanExplore and read only by the cooldown badge count.
     */
    private boolean numanExploreState;
    private int numenEnergyUpdateTime = 60;

    @Override
    public void handleRoleUpgrade(int cmd) {
        RoleInf.getInstance().upgradeIdentify = true;
        Utils.saveBooleanConstant(this, "upgradeFlag", RoleInf.getInstance().upgradeIdentify);
        if (RoleInf.getInstance().loginAwardIdentify || RoleInf.getInstance().offlineIdentify || RoleInf.getInstance().achievementIdentify) {

        } else {
            if (RoleInf.getInstance().isStartUpgrade) {
                RoleInf.getInstance().upgradeIdentify = false;
                startUpgradeAnimationActivity();
            }
        }
    }

    @Override
    public void handleHyCoinUpdate(int cmd) {

    }

    @Override
    public void handleDiamondUpdate(int cmd) {

    }

    @Override
    public void handleRoleDataUpdate(int cmd) {

    }

    @Override
    public void handleObject(int cmd, Object object) {

    }

    @Override
    public void handleNumenDataUpdate(int cmd) {

    }

}
