/*
 * Runs a landscape shop screen that loads goods from the game server one page at a time, by
 * category tab, and shows them in a horizontal strip. A tab click sets windowState and myState,
 * resets pageNum and calls initBottomBtn, which clears the strip with release and sends the
 * request for that tab. Each request first increments pageNum. Replies arrive through
 * handleCommand. The handlers append the parsed goods to shopGoods, update the gold and shell
 * labels and store pageCount, then initValue rebuilds the strip through GoodsAdapter and turns on
 * paging while pages remain. Other replies about purchases, use, gifts and messages open dialogs,
 * and some of them reload the current tab. Buttons are disabled with setClickable(false) while a
 * page request is pending and re-enabled once a page is built.
 */
package com.quamerex.dragon.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.quamerex.ui.util.PublicTimer;
import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.adapter.GoodsAdapter;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.GoodsSlot;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.ConsumeGoodsDialog;
import com.quamerex.dragon.dialog.HornInputDialog;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.dialog.RewardDialog;
import com.quamerex.dragon.dialog.VIPMainDialog;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.global.DeviceTools;
import com.quamerex.dragon.listener.OnHorizontalStateChangedListener;
import com.quamerex.dragon.listener.PublicCommandListener;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.PublicCommandHandler;
import com.quamerex.dragon.util.Utils;
import com.quamerex.dragon.view.MyHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Handles its own button clicks, the scroll view's begin/end callbacks and the server replies
 * passed on by PublicCommandHandler. Replies it does not know are passed on to DragonBaseActivity.
 */
public class GoldShopActivity extends DragonBaseActivity implements View.OnClickListener, OnHorizontalStateChangedListener, PublicCommandListener {

    /**
     * Static handle to the live screen. It is assigned in onCreate and set back to null in
     * onDestroy, so between those calls other code can reach or finish this Activity.
     */
    public static Activity instance;
    /**
     * Role singleton, captured once. Its id goes first in almost every request, and its gold,
     * diamond and VIP values refresh the header on role updates.
     */
    private RoleInf inf = RoleInf.getInstance();
    /**
     * 热门
     */
    private final int HOT = 0;
    /**
     * 杂货店
     */
    private final int PROP = 1;
    /**
     * 药店
     */
    private final int MEDICINE = 2;
    /**
     * 灵器铺
     */
    private final int NUMEN = 3;
    /**
     * 技能店
     */
    private final int SKILL = 4;
    /**
     * 武器库
     */
    private final int ARMS = 5;
    /**
     * 英雄卡
     */
    private final int HERO = 6;
    /**
     * 当前界面
     */
    private int windowState = 0;
    /**
     * 热门
     */
    public static final String T_HOT = "HOT";
    /**
     * 杂货店
     */
    public static final String T_PROP = "MA100000";
    /**
     * 药店
     */
    public static final String T_MEDICINE = "MA100001";
    /**
     * 灵器铺
     */
    public static final String T_NUMEN = "MA100002";
    /**
     * 技能店
     */
    public static final String T_SKILL = "MA100003";
    /**
     * 武器库
     */
    public static final String T_ARMS = "MA100004";
    /**
     * 英雄卡
     */
    public static final String T_HERO = "MA100005";
    /**
     * 当前标签
     */
    private String myState = T_HOT;
    /**
     * Header text. initBottomBtn sets it to the Chinese name of the selected tab.
     */
    private TextView title;
    /**
     * Shell counter. Goods replies fill it with the shell int. Role and diamond updates fill it
     * with inf.getDiamond().
     */
    private TextView shell;
    /**
     * Gold counter, filled by initGold from goods replies and from RoleInf updates.
     */
    private TextView gold;
    /**
     * Back button. It is part of the group that setClickable disables while a request is pending.
     */
    private Button exitBtn;
    /**
     * 金币VIp
     */
    private Button vipBtn;
    /**
     * VIP badge background, switched between the default and selected drawables by initIsVip.
     */
    private ImageView vipIv;
    /**
     * First VIP level digit. For level 10 it shows the "1" slice, otherwise the single digit.
     */
    private ImageView vipLevelIv1;
    /**
     * Second VIP level digit. Only the level-10 branch fills it and makes it visible.
     */
    private ImageView vipLevelIv2;
    /**
     * 滚动界面
     */
    private MyHorizontalScrollView myHorizontalScroll;
    /**
     * 商品列表
     */
    private LinearLayout centerLayout;
    private LinearLayout bgLl;
    /**
     * 金币商店
     */
    private Button goldShopBtn;
    /**
     * 热门
     */
    private Button equipBtn;
    /**
     * 英雄卡
     */
    private Button sundriesBtn;
    /**
     * 武器库
     */
    private Button skillBtn;
    /**
     * 长工药店
     */
    private Button medicineBtn;
    /**
     * 活雄百货
     */
    private Button propBtn;
    /**
     * Adapter rebuilt for every page by initLinearLayout; null until the first goods reply. The
     * reply handlers read its goodsSlot, name and bagNumber fields to know which item the player
     * last acted on.
     */
    private GoodsAdapter adapter = null;
    /**
     * 技能店
     */
    private Button numenBtn;
    /**
     * 金币兑换
     */
    private Button payBtn;

    /**
     * Goods for the current tab across all loaded pages. Paging appends to it, and release empties
     * it on a tab change or reload, so after two pages of 8 it can hold up to 16 slots.
     */
    private List<GoodsSlot> shopGoods = new ArrayList<GoodsSlot>();
    /**
     * Ten equal slices of the VIP digit sprite; the index is the digit shown, so bitmaps.get(3)
     * draws "3".
     */
    private Vector<Bitmap> bitmaps = new Vector<Bitmap>();
    /**
     * Last page number requested. Callers set it to 0 and each send method pre-increments it, so a
     * fresh tab asks for page 1, then page 2 on scroll.
     */
    private int pageNum = 0;
    /**
     * Page size sent with every page request, written as a short.
     */
    private short row = 8;
    /**
     * Total number of pages for the current tab, read from the end of each goods reply; initValue
     * compares pageNum against it.
     */
    private int pageCount;
    /**
     * 是否可以刷新
     */
    private boolean refreshable = false;

    /**
     * Orientation and content view must be set before init, because init looks up views and sends
     * the first page request.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        //屏幕横过来
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.goldshop_layout);
        // The background bitmap is fetched through ResourceManager with this screen's hashCode as
        // the key, the same key used for the VIP button bitmaps.
        LinearLayout layout_bg = (LinearLayout) findViewById(R.id.bag_bg);
        layout_bg.setBackgroundDrawable(ResourceManager.getInstance()
                .getBitmap("/swf/dragon_char_select_bg.swf", hashCode())
                .getBitmapDrawable());
        // Builds the digit slices and the UI, loads the HOT tab and registers for server replies.
        init();
        // If the shell shop screen is still alive it is finished, so opening the gold shop
        // replaces it.
        if (ShellShopActivity.instance != null) {
            ShellShopActivity.instance.finish();
        }
    }

    /**
     * Unregisters first so later server replies are no longer routed here, then frees the goods
     * and clears the static handle.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublicCommandHandler.getInstance().disregisteListener(this);
        release();
        instance = null;
    }

    /**
     * Cuts the vip_shuzi sprite into ten slices of width/10 each. For a 200 px sheet each digit is
     * 20 px wide and digit i starts at x = i*20; any remainder pixels are dropped by integer
     * division.
     */
    private void init() {
        Bitmap vipBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.vip_shuzi);
        int width = vipBitmap.getWidth() / 10;
        for (int i = 0; i < 10; i++) {
            Bitmap temp = Bitmap.createBitmap(vipBitmap, i * width, 0, width, vipBitmap.getHeight());
            bitmaps.addElement(temp);
        }
        // The slices must exist before initUI, because initUI calls initIsVip, which indexes
        // bitmaps.
        initUI();
        setTypeface();
        // Registration comes after initUI has already sent the first HOT request through
        // initBottomBtn.
        PublicCommandHandler.getInstance().registeListener(this);
    }

    /**
     * Looks up views and wires click listeners. The button names do not match their tabs: equipBtn
     * (btn_1) is HOT, propBtn (btn_2) is the general store, medicineBtn (btn_3) is the drugstore,
     * numenBtn (btn_4) is SKILL, skillBtn (btn_5) is ARMS and sundriesBtn (btn_6) is HERO.
     */
    private void initUI() {
        title = (TextView) findViewById(R.id.bag_layout_title);
        shell = (TextView) findViewById(R.id.bay_top_text_shell);
        gold = (TextView) findViewById(R.id.bay_top_text_gold);
        exitBtn = (Button) findViewById(R.id.bag_top_btn_back);
        vipBtn = (Button) findViewById(R.id.goldshop_top_btn_vip);
        // Gives the VIP button separate default and selected backgrounds, both fetched from
        // ResourceManager.
        Utils.setBtnStateBackground(vipBtn, ResourceManager.getInstance()
                .getBitmap("/swf/VIP_default_btn.swf", hashCode())
                .getBitmapDrawable(), ResourceManager.getInstance()
                .getBitmap("/swf/VIP_selected_btn.swf", hashCode())
                .getBitmapDrawable());
        vipIv = (ImageView) findViewById(R.id.goldshop_top_iv_vip);
        vipLevelIv1 = (ImageView) findViewById(R.id.goldshop_top_iv_viplevel1);
        vipLevelIv2 = (ImageView) findViewById(R.id.goldshop_top_iv_viplevel2);
        myHorizontalScroll = (MyHorizontalScrollView) findViewById(R.id.bag_myHorizontalScroll);
        myHorizontalScroll.setOnHorizontalStateChangedListener(this);
        centerLayout = (LinearLayout) findViewById(R.id.bag_layout_center);
        goldShopBtn = (Button) findViewById(R.id.bag_bottom_btn_extendBtn);
        equipBtn = (Button) findViewById(R.id.bag_layout_btn_1);
        sundriesBtn = (Button) findViewById(R.id.bag_layout_btn_6);
        skillBtn = (Button) findViewById(R.id.bag_layout_btn_5);
        medicineBtn = (Button) findViewById(R.id.bag_layout_btn_3);
        propBtn = (Button) findViewById(R.id.bag_layout_btn_2);
        payBtn = (Button) findViewById(R.id.goldshop_bottom_payBtn);
        numenBtn = (Button) findViewById(R.id.bag_layout_btn_4);
        // Draws the VIP badge from RoleInf before any server data arrives.
        initIsVip();    //vip的头像
        exitBtn.setOnClickListener(this);
        vipBtn.setOnClickListener(this);
        goldShopBtn.setOnClickListener(this);
        equipBtn.setOnClickListener(this);
        sundriesBtn.setOnClickListener(this);
        skillBtn.setOnClickListener(this);
        medicineBtn.setOnClickListener(this);
        propBtn.setOnClickListener(this);
        payBtn.setOnClickListener(this);
        numenBtn.setOnClickListener(this);

        // windowState starts at HOT, so this highlights the HOT tab and requests its first page.
        initBottomBtn();
    }

    /**
     * Applies the shared App.tf font: bold for the title and buttons, regular for the two
     * counters.
     */
    private void setTypeface() {
        title.setTypeface(App.tf, Typeface.BOLD);
        vipBtn.setTypeface(App.tf, Typeface.BOLD);
        goldShopBtn.setTypeface(App.tf, Typeface.BOLD);
        equipBtn.setTypeface(App.tf, Typeface.BOLD);
        sundriesBtn.setTypeface(App.tf, Typeface.BOLD);
        skillBtn.setTypeface(App.tf, Typeface.BOLD);
        medicineBtn.setTypeface(App.tf, Typeface.BOLD);
        propBtn.setTypeface(App.tf, Typeface.BOLD);
        numenBtn.setTypeface(App.tf, Typeface.BOLD);

        shell.setTypeface(App.tf);
        gold.setTypeface(App.tf);
    }

    /**
     * Each tab case acts only when the tab differs from windowState, so tapping the current tab
     * again sends no request and keeps the pages already loaded.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Back: plays the click sound, releases the goods and timer listener, then finishes
            // the screen.
            case R.id.bag_top_btn_back:
                MP3PlayerManager.playMusic(this, false, 2);

                release();
                finish();
                break;
            case R.id.bag_layout_btn_1:
                if (windowState != HOT) {
                    windowState = HOT;
                    myState = T_HOT;
                    pageNum = 0;
                    initBottomBtn();
                }
                break;
            // Store tabs pair windowState with the category code in myState; myState is the code
            // sent as the category string by sendRequestGoods and sendRequestSkill.
            case R.id.bag_layout_btn_2:
                if (windowState != PROP) {
                    windowState = PROP;
                    myState = T_PROP;
                    pageNum = 0;
                    initBottomBtn();
                }
                break;
            case R.id.bag_layout_btn_3:
                if (windowState != MEDICINE) {
                    windowState = MEDICINE;
                    myState = T_MEDICINE;
                    pageNum = 0;
                    initBottomBtn();
                }
                break;
            // Opens the shell shop through an implicit action string. The buttons are left
            // disabled and the goods released; nothing in this case re-enables them.
            case R.id.bag_bottom_btn_extendBtn:
                setClickable(false);
                MP3PlayerManager.playMusic(this, false, 2);

                Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.SHELLSHOPACTIVITY");
                startActivity(intent);

                release();
                break;
            // Disables the buttons while the VIP dialog is open. The dismiss listener turns them
            // back on.
            case R.id.goldshop_top_btn_vip:
                setClickable(false);
                MP3PlayerManager.playMusic(this, false, 2);

                VIPMainDialog vipDialog = new VIPMainDialog(this);
                vipDialog.show();
                vipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        setClickable(true);
                    }
                });
                break;
            // btn_4 selects the SKILL tab, which uses the skill request (4025).
            case R.id.bag_layout_btn_4:
                if (windowState != SKILL) {
                    windowState = SKILL;
                    myState = T_SKILL;
                    pageNum = 0;
                    initBottomBtn();
                }
                break;
            // btn_5 selects ARMS, which uses the equipment request (4022) and sends no category
            // string.
            case R.id.bag_layout_btn_5:
                if (windowState != ARMS) {
                    windowState = ARMS;
                    myState = T_ARMS;
                    pageNum = 0;
                    initBottomBtn();
                }
                break;
            case R.id.bag_layout_btn_6:
                if (windowState != HERO) {
                    windowState = HERO;
                    myState = T_HERO;
                    pageNum = 0;
                    initBottomBtn();
                }
                break;
            // Opens the exchange screen. Unlike the other navigation cases, it does not disable
            // the buttons.
            case R.id.goldshop_bottom_payBtn:
                Intent mIntent = new Intent("COM_QUAMEREX_DRAGON_ACTIVITY_EXCHANGEACTIVITY");
                startActivity(mIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Resets every tab to the default background, highlights the selected one, sets the title,
     * clears the old goods and sends the first-page request. Callers set pageNum to 0 beforehand
     * so the request asks for page 1. The buttons stay disabled until a goods reply reaches
     * initValue, or until a failed skill or arms reply.
     */
    private void initBottomBtn() {
        MP3PlayerManager.playMusic(this, false, 2);

        setClickable(false);
        equipBtn.setBackgroundResource(R.drawable.btn_default);
        sundriesBtn.setBackgroundResource(R.drawable.btn_default);
        skillBtn.setBackgroundResource(R.drawable.btn_default);
        medicineBtn.setBackgroundResource(R.drawable.btn_default);
        propBtn.setBackgroundResource(R.drawable.btn_default);
        numenBtn.setBackgroundResource(R.drawable.btn_default);
        // Clearing before the request keeps the new tab's first page from being appended to the
        // previous tab's goods.
        release();
        // PROP, MEDICINE and HERO share command 4001 and differ only by the category code in
        // myState. HOT uses 4000, SKILL uses 4025 and ARMS uses 4022.
        switch (windowState) {
            case HOT:
                //热门
                equipBtn.setBackgroundResource(R.drawable.btn_selected);
                title.setText("热门");
                sendRequestHotGoods();
                break;
            case PROP:
                //杂货店
                propBtn.setBackgroundResource(R.drawable.btn_selected);
                title.setText("杂货店");
                sendRequestGoods();
                break;
            case MEDICINE:
                //药店
                medicineBtn.setBackgroundResource(R.drawable.btn_selected);
                title.setText("药店");
                sendRequestGoods();
                break;
            case SKILL:
                //技能店
                numenBtn.setBackgroundResource(R.drawable.btn_selected);
                title.setText("技能店");
                sendRequestSkill();
                break;
            case ARMS:
                //武器库
                skillBtn.setBackgroundResource(R.drawable.btn_selected);
                title.setText("武器库");
                sendRequestEquip();
                break;
            case HERO:
                //英雄卡
                sundriesBtn.setBackgroundResource(R.drawable.btn_selected);
                title.setText("英雄卡");
                sendRequestGoods();
                break;

            default:
                break;
        }
    }

    /**
     * Removes the item views first, then calls release on each slot, detaches the "timetext"
     * listener from PublicTimer and empties the list. An empty list just skips the loop.
     */
    private void release() {
        centerLayout.removeAllViews();
        for (int i = 0; i < shopGoods.size(); i++)
            shopGoods.get(i).release();
        PublicTimer.getInstance().removeListener("timetext");
        shopGoods.clear();
    }

    /**
     * Command 4000 payload: role id (long), page (int), page size (short). pageNum advances as the
     * request is built, even if the reply later fails.
     */
    private void sendRequestHotGoods() {
        ClientCommand cc = new ClientCommand((short) 4000);
        cc.writeLong(inf.getId());
        cc.writeInt(++pageNum);
        cc.writeShort(row);
        cc.submit(this, true);
    }

    /**
     * 获取商铺信息
     */
    private void sendRequestGoods() {
        // Command 4001 payload: role id, category code string, page, page size. The reply is
        // parsed by handleShopGoods.
        ClientCommand cc = new ClientCommand((short) 4001);
        cc.writeLong(inf.getId());
        cc.writeString(myState);
        cc.writeInt(++pageNum);
        cc.writeShort(row);
        cc.submit(this, true);
    }

    /**
     * Command 4022 payload: role id, page, page size, with no category. The reply is parsed by
     * handleShopArsenal.
     */
    private void sendRequestEquip() {
        ClientCommand cc = new ClientCommand((short) 4022);
        cc.writeLong(inf.getId());
        cc.writeInt(++pageNum);
        cc.writeShort(row);
        cc.submit(this, true);
    }

    /**
     * Command 4025 payload: role id, the category in myState (T_SKILL when sent from the SKILL
     * tab), page, page size.
     */
    private void sendRequestSkill() {
        ClientCommand cc = new ClientCommand((short) 4025);
        cc.writeLong(inf.getId());
        cc.writeString(myState);
        cc.writeInt(++pageNum);
        cc.writeShort(row);
        cc.submit(this, true);
    }

    /**
     * 发送使用请求
     *
     * @param userId 用户id
     */
    private void sendConsumeUseRequest(long userId, String consumeCode) {
        // Command 4042 payload: user id, then the consumable's goods code. It is sent with the
        // no-argument submit, unlike the page requests; the 4042 reply is handled in
        // handleBagGoodsUse.
        ClientCommand cc = new ClientCommand((short) 4042);
        cc.writeLong(userId);
        cc.writeString(consumeCode);
        cc.submit();
    }

    /**
     * 发送使用装备ID请求
     */
    private void sendRequestUseConsumeCover(String goodsCode) {
        // Command 4048 asks to use the item anyway after a failure code 9. Its reply goes to
        // handleBagIdUseCove.
        ClientCommand cc = new ClientCommand((short) 4048);
        cc.writeLong(inf.getId());
        cc.writeString(goodsCode);
        cc.submit(this, true);
    }

    /**
     * 是否装备ID
     *
     * @param equipedId 装备Id
     * @param type      装备类型
     */
    private void sendEquipedRequest(long equipedId, String type) {
        // Command 4021 payload: role id, purchased equipment id, equipment type. The reply opens
        // the dialog in handleEquipeUseDialog.
        ClientCommand cc = new ClientCommand((short) 4021);
        cc.writeLong(RoleInf.getInstance().getId());
        cc.writeLong(equipedId);
        cc.writeString(type);
        cc.submit(this, true);
    }

    /**
     * Routes replies by command id and returns true for each id handled here. 4003 and 4026 share
     * handleDialog. Purchase (4024), gift (4004), speaker (1046) and use-result (4043) replies are
     * also shown from this screen.
     */
    @Override
    public boolean handleCommand(ServerCommand sc) {
        boolean handled = true;
        int cmd = sc.cmdId();
        switch (cmd) {
            case 4000:
                // 热门
                handleHotShopGoods(sc);
                break;
            case 4001:
                handleShopGoods(sc);
                break;
            case 4022:
                handleShopArsenal(sc);
                break;
            case 4025:
                handleShopSkill(sc);
                break;
            case 4003:
                handleDialog(sc);
                break;
            case 4021:
                handleEquipeUseDialog(sc);
                break;
            case 4024:
                handleBuyArmsDialog(sc);
                break;
            case 4026:
                handleDialog(sc);
                break;
            case 4004:
                handleGift(sc);
                break;
            case 1046:
                handleSendSpeaker(sc);
                break;
            case 4048:
                handleBagIdUseCove(sc);
                break;
            case 4042:
                handleBagGoodsUse(sc);
                break;
            case 4043:
                handleUseResult(sc);
                break;
            default:
                handled = super.handleCommand(sc);
                break;
        }
        return handled;
    }

    /**
     * The reply starts with a state byte. State 0 shows a fixed success text; any other state
     * skips a short code and shows the server message. The dialog is shown before its text is set.
     */
    private void handleSendSpeaker(ServerCommand sc) {
        int state = sc.readByte();
        final PersonalInfoDialog personalDialog = new PersonalInfoDialog(this);
        personalDialog.show();
        personalDialog.setButtonTxt("确定");
        personalDialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personalDialog.dismiss();
            }
        });
        String errorInf;
        if (state == 0) {
            errorInf = "消息发送成功！";
        } else {
            sc.readShort();
            errorInf = sc.readString();
        }
        personalDialog.setContentText(errorInf);
    }

    /**
     * State 0 shows fixed HTML success text. State 1 skips a short code and shows the server
     * message. Any other state leaves the text null. Whatever the state, the button opens the
     * personal info screen on its second view (windowState 1) and finishes this shop.
     */
    private void handleEquipeUseDialog(ServerCommand sc) {
        final PersonalInfoDialog personalDialog = new PersonalInfoDialog(this);
        personalDialog.show();
        byte state = sc.readByte();
        String text = null;
        if (state == 0) {
            text = "<font color = yellow>装备物品成功！</font> <br>提示：进入个人信息详细界面可查看角色属性详细变化";
            personalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        } else if (state == 1) {
            sc.readShort();
            String cause = sc.readString();
            text = cause;
        }
        // When guide preference "10" is set and the last item's type is "40", the game guide jumps
        // to index 10.
        if (DeviceTools.getPre("10") && "40".equals(adapter.goodsSlot.getType())) {
            GameGuideManager.getInstance().setIndex(Integer.parseInt("10"));
        }
        personalDialog.setButtonTxt("查看属性");
        personalDialog.setContentTextHtml(text);
        personalDialog.setClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.PERSONALINFOACTIVITY");
                intent.putExtra("windowState", 1);
                startActivity(intent);
                GoldShopActivity.this.finish();
                personalDialog.dismiss();
            }
        });
    }

    /**
     * 使用装备特效卡、喇叭时
     *
     * @param sc
     */
    private void handleBagIdUseCove(ServerCommand sc) {
        final PersonalInfoDialog personalDialog = new PersonalInfoDialog(this);
        personalDialog.show();
        personalDialog.setButtonTxt("确定");
        // On success one byte is skipped before the message. An empty message becomes a default
        // built from adapter.name. On failure a short code is skipped and the server message is
        // shown.
        byte state = sc.readByte();
        String text;
        if (state == 0) {
            sc.readByte();
            text = sc.readString();
            if (text.equalsIgnoreCase(""))
                text = "恭喜你，" + adapter.name + "使用成功";
            personalDialog.setContentText(text);
        } else {
            sc.readShort();
            text = sc.readString();
            personalDialog.setContentText(text);
        }
        personalDialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                personalDialog.dismiss();
            }
        });
    }

    /**
     * Reads a list of reward items, then a gold amount, and shows them in a RewardDialog. It also
     * advances the game guide by one step.
     */
    private void handleUseResult(ServerCommand sc) {
        List<GoodsSlot> list = new ArrayList<GoodsSlot>();
        // The item count is a signed byte, so values 128 to 255 read as negative and the loop runs
        // zero times.
        byte count = sc.readByte();
        for (int i = 0; i < count; i++) {
            long goodsId = sc.readLong();
            String goodsCode = sc.readString();
            String goodsName = sc.readString();
            String dis = sc.readString();
            String iconUrl = sc.readString();
            byte number = sc.readByte();
            GoodsSlot goodsSlot = new GoodsSlot();
            goodsSlot.setGoodsId(goodsId);
            goodsSlot.setGoodsCode(goodsCode);
            goodsSlot.setGoodsName(goodsName);
            goodsSlot.setDis(dis);
            goodsSlot.setIconUrl(iconUrl);
            goodsSlot.setNumber(number);
            list.add(goodsSlot);
        }
        // The gold int follows the item records and must be read after the loop to stay aligned
        // with the stream.
        int gold = sc.readInt();
        RewardDialog d = new RewardDialog(this, list, gold);
        d.show();
        GameGuideManager.getInstance().move2NextStep();

        d.setTitleTxt("恭喜您获得物品");
        d.setButtonText("确定");
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * 使用背包物品时的返回结果
     *
     * @param sc
     */
    private void handleBagGoodsUse(ServerCommand sc) {
        // Reply to a consume request (4042). The state byte is 0 for success. Otherwise a failure
        // code and message follow.
        byte state = sc.readByte();
        final PersonalInfoDialog personalDialog = new PersonalInfoDialog(this);
        String text;
        if (state == 0) {
            byte id = sc.readByte();
            // 刷新
            pageNum = 0;
            release();
            refreshable = true;
            onScrollToEnd();
            // Resets the adapter's bagNumber field before the new page rebuilds the adapter.
            adapter.bagNumber = 0;
            // A dialog is shown only when this second byte is 0; otherwise the reload happens
            // silently.
            if (id == 0) {
                text = sc.readString();
                if (text.equalsIgnoreCase(""))
                    text = "恭喜你，" + adapter.name + "使用成功";
                personalDialog.show();
                GameGuideManager.getInstance().move2NextStep();
                // For the type "洗点品", the button is relabelled and opens the personal info screen
                // on its first view (windowState 0), finishing this shop.
                if (adapter.goodsSlot.getType().equalsIgnoreCase("洗点品")) {
                    personalDialog.setButtonTxt("马上配点");
                    personalDialog.setContentText(text);
                    personalDialog.setClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.PERSONALINFOACTIVITY");
                            intent.putExtra("windowState", 0);
                            startActivity(intent);
                            GoldShopActivity.this.finish();
                            personalDialog.dismiss();
                        }
                    });
                } else {
                    personalDialog.setButtonTxt("确定");
                    personalDialog.setContentText(text);
                    personalDialog.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            personalDialog.dismiss();
                        }
                    });
                }
                personalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
            }
        } else {
            personalDialog.show();
            short failId = sc.readShort();
            String cause = sc.readString();
            text = cause;
            personalDialog.setButtonTxt("确定");
            personalDialog.setContentText(text);
            // 失败码为9时，确定后发送覆盖使用请求；失败码为10时不设置点击事件
            if (failId == 9) {
                personalDialog.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        personalDialog.dismiss();
                        sendRequestUseConsumeCover(adapter.goodsSlot.getGoodsCode());
                    }
                });
            } else if (failId != 10) {
                personalDialog.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        personalDialog.dismiss();
                    }
                });
            }
        }
    }

    /**
     * Reply to an equipment purchase (4024). On state 0 it reads the message, a fill byte and the
     * new equipment id. Closing the dialog always reloads page 1 of the arms list.
     */
    private void handleBuyArmsDialog(ServerCommand sc) {
        final PersonalInfoDialog personalDialog = new PersonalInfoDialog(this);

        byte state = sc.readByte();
        String text;
        if (state == 0) {
            personalDialog.show();

            text = sc.readString();
            final byte fill = sc.readByte();
            final long equipId = sc.readLong();

            personalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    pageNum = 0;
                    release();
                    sendRequestEquip();
                }
            });

            // When fill is 0, two buttons replace the single one. "Use now" sends 4021 with the
            // new id and the item's type. "Enter bag" opens the bag on tab 0 for types "10" to
            // "40", tab 2 for "材料" and tab 1 for anything else, then finishes this shop.
            if (fill == 0) {
                personalDialog.setLeftBtn("马上使用", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendEquipedRequest(equipId, adapter.goodsSlot.getType());
                        personalDialog.dismiss();
                    }
                });

                personalDialog.setRightBtn("进入背包", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.BAGACTIVITY");
                        if (adapter.goodsSlot.getType().equalsIgnoreCase("10") || adapter.goodsSlot.getType().equalsIgnoreCase("20") || adapter.goodsSlot.getType().equalsIgnoreCase("30") ||
                                adapter.goodsSlot.getType().equalsIgnoreCase("40")) {
                            intent.putExtra("windowState", 0);
                        } else if (adapter.goodsSlot.getType().equalsIgnoreCase("材料")) {
                            intent.putExtra("windowState", 2);
                        } else {
                            intent.putExtra("windowState", 1);
                        }
                        startActivity(intent);
                        GoldShopActivity.this.finish();
                        MP3PlayerManager.playMusic(GoldShopActivity.this, false, 2);
                        personalDialog.dismiss();
                    }
                });
                personalDialog.setBtnVisible(View.GONE);
            } else {
                personalDialog.setButtonTxt("确定");
                personalDialog.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MP3PlayerManager.playMusic(GoldShopActivity.this, false, 2);
                        personalDialog.dismiss();
                    }
                });
            }
            personalDialog.setContentText(text);
        } else if (state == 1) {
            // On failure the short code is skipped and the trimmed message itself acts as a code.
            // "2" shows the not-enough-coins notice and "1" opens ConsumeGoodsDialog for the
            // equipment. Any other message shows nothing.
            sc.readShort();
            text = sc.readString();
            if (text.trim().equals("2")) {
                personalDialog.show();
                personalDialog.setButtonTxt("确定");
                personalDialog.setContentTextHtml("您当前龙币不足，无法完成该操作！<br/><font color = red>注：精灵探索可获得龙币</font>");
                personalDialog.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        personalDialog.dismiss();
                    }
                });
            } else if (text.trim().equals("1")) {

                ConsumeGoodsDialog dialog = new ConsumeGoodsDialog(this, ConsumeGoodsDialog.Card);
                dialog.setSid(adapter.goodsSlot.getEquipmentId());
                dialog.setEquipmentType(adapter.goodsSlot.getType());
                dialog.show();
            }
        }
    }

    /**
     * State 0 reports success. On state 1 a failure code of 2 turns the button into a link to the
     * exchange screen, and other codes get a plain OK. The server message is read after the code,
     * matching the reply order.
     */
    private void handleGift(ServerCommand sc) {
        final PersonalInfoDialog personalDialog = new PersonalInfoDialog(this);
        personalDialog.show();
        byte state = sc.readByte();
        String text = null;
        if (state == 0) {
            text = "赠送成功";
            personalDialog.setButtonTxt("确定");
            personalDialog.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    personalDialog.dismiss();
                    MP3PlayerManager.playMusic(GoldShopActivity.this, false, 2);
                }
            });
            if (myState == T_ARMS) {
                personalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                    }
                });
            }
        } else if (state == 1) {
            short failId = sc.readShort();
            if (failId == 2) {
                personalDialog.setButtonTxt("充值");
                personalDialog.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        personalDialog.dismiss();
                        Intent intent = new Intent("COM_QUAMEREX_DRAGON_ACTIVITY_EXCHANGEACTIVITY");
                        startActivity(intent);
                    }
                });
            } else {
                personalDialog.setButtonTxt("确定");
                personalDialog.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        personalDialog.dismiss();
                    }
                });
            }
            String cause = sc.readString();
            text = cause;
        }
        personalDialog.setContentText(text);
    }

    /**
     * 处理金币和贝壳数量
     *
     * @param sc
     */
    private void handleGold(ServerCommand sc) {
        // On success the reply carries gold then shell as ints. On failure a short code and
        // message are read and the labels keep their values.
        byte state = sc.readByte();
        if (state == 0) {
            gold.setText("" + sc.readInt());
            shell.setText("" + sc.readInt());
        } else {
            sc.readShort();
            sc.readString();
        }
    }

    /**
     * Shared by replies 4003 and 4026. On success the reply holds the message, a fill byte and a
     * use byte. fill 0 with use 0 offers "use now" and "enter bag". fill 0 with any other use
     * offers only "enter bag". A non-zero fill shows a plain OK.
     */
    private void handleDialog(ServerCommand sc) {
        final PersonalInfoDialog personalDialog = new PersonalInfoDialog(this);
        personalDialog.show();
        byte state = sc.readByte();
        String text = null;
        if (state == 0) {
            text = sc.readString();
            final byte fill = sc.readByte();
            byte use = sc.readByte();
            if (fill == 0) {
                if (use == 0) {
                    personalDialog.setLeftBtn("马上使用", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // This one goods code opens HornInputDialog prefilled with the code
                            // and the role name. Every other code sends consume request 4042
                            // directly.
                            if (adapter.goodsSlot.getGoodsCode().equalsIgnoreCase("3301000001")) {
                                HornInputDialog dialog = new HornInputDialog(GoldShopActivity.this);
                                dialog.show();
                                dialog.setCode(adapter.goodsSlot.getGoodsCode());
                                dialog.setName(RoleInf.getInstance().getName());
                            } else
                                sendConsumeUseRequest(inf.getId(), adapter.goodsSlot.getGoodsCode());
                            personalDialog.dismiss();
                        }
                    });
                    personalDialog.setRightBtn("进入背包", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Bag tab choice: types "10", "20", "30" and "40" open tab 0, "材料"
                            // opens tab 2, and anything else opens tab 1.
                            Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.BAGACTIVITY");
                            if (adapter.goodsSlot.getType().equalsIgnoreCase("10") || adapter.goodsSlot.getType().equalsIgnoreCase("20") || adapter.goodsSlot.getType().equalsIgnoreCase("30") ||
                                    adapter.goodsSlot.getType().equalsIgnoreCase("40")) {
                                intent.putExtra("windowState", 0);
                            } else if (adapter.goodsSlot.getType().equalsIgnoreCase("材料")) {
                                intent.putExtra("windowState", 2);
                            } else {
                                intent.putExtra("windowState", 1);
                            }
                            startActivity(intent);
                            GoldShopActivity.this.finish();
                            MP3PlayerManager.playMusic(GoldShopActivity.this, false, 2);
                            personalDialog.dismiss();
                        }
                    });
                    personalDialog.setBtnVisible(View.GONE);
                } else {
                    personalDialog.setButtonTxt("进入背包");
                    personalDialog.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.BAGACTIVITY");
                            if (adapter.goodsSlot.getType().equalsIgnoreCase("10") || adapter.goodsSlot.getType().equalsIgnoreCase("20") || adapter.goodsSlot.getType().equalsIgnoreCase("30") || adapter.goodsSlot.getType().equalsIgnoreCase("40")) {
                                intent.putExtra("windowState", 0);
                            } else if (adapter.goodsSlot.getType().equalsIgnoreCase("材料")) {
                                intent.putExtra("windowState", 2);
                            } else {
                                intent.putExtra("windowState", 1);
                            }
                            startActivity(intent);
                            GoldShopActivity.this.finish();
                            MP3PlayerManager.playMusic(GoldShopActivity.this, false, 2);
                            personalDialog.dismiss();
                        }
                    });
                }
            } else {
                personalDialog.setButtonTxt("确定");
                personalDialog.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        personalDialog.dismiss();
                    }
                });
            }
            // The reference comparison works because myState is only ever assigned one of the T_
            // constants. On the arms tab, closing the dialog reloads page 1.
            if (myState == T_ARMS) {
                // 关闭后重新请求武器库
                personalDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        pageNum = 0;
                        release();
                        sendRequestEquip();
                    }
                });
            }
        } else if (state == 1) {
            // Failure: the code short is skipped and the message is shown with a button leading to
            // the exchange screen.
            sc.readShort();
            text = sc.readString();
            personalDialog.setButtonTxt("充值");
            personalDialog.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    personalDialog.dismiss();
                    Intent intent = new Intent("COM_QUAMEREX_DRAGON_ACTIVITY_EXCHANGEACTIVITY");
                    startActivity(intent);
                }
            });
        }
        personalDialog.setContentText(text);
    }

    /**
     * The leading state byte is read but not checked. Each record holds code, name, description,
     * icon, type, price, VIP price and currency. Records are appended to shopGoods, then gold,
     * shell and pageCount trail the list before initValue rebuilds the strip.
     */
    private void handleShopGoods(ServerCommand sc) {
        sc.readByte();
        short goodsNumber = sc.readShort();
        for (int i = 0; i < goodsNumber; i++) {
            String goodsCode = sc.readString();
            String goodsName = sc.readString();
            String dis = sc.readString();
            String iconUrl = sc.readString();
            String type = sc.readString();
            int price = sc.readInt();
            int vipPrice = sc.readInt();
            String moneyType = sc.readString();
            GoodsSlot goodsSlot = new GoodsSlot();
            goodsSlot.setGoodsCode(goodsCode);
            goodsSlot.setGoodsName(goodsName);
            goodsSlot.setDis(dis);
            goodsSlot.setIconUrl(iconUrl);
            goodsSlot.setType(type);
            goodsSlot.setPrice(price);
            goodsSlot.setVipPrice(vipPrice);
            goodsSlot.setMoneyType(moneyType);
            shopGoods.add(goodsSlot);
        }
        int gold = sc.readInt();
        int shell = sc.readInt();
        initGold(gold, shell);
        pageCount = sc.readInt();
        initValue();
    }

    /**
     * Same layout as handleShopGoods plus a new-product byte at the end of each record, so the two
     * parsers cannot be swapped.
     */
    private void handleHotShopGoods(ServerCommand sc) {
        sc.readByte();
        short goodsNumber = sc.readShort();
        for (int i = 0; i < goodsNumber; i++) {
            String goodsCode = sc.readString();
            String goodsName = sc.readString();
            String dis = sc.readString();
            String iconUrl = sc.readString();
            String type = sc.readString();
            int price = sc.readInt();
            int vipPrice = sc.readInt();
            String moneyType = sc.readString();
            byte newProduct = sc.readByte();
            GoodsSlot goodsSlot = new GoodsSlot();
            goodsSlot.setGoodsCode(goodsCode);
            goodsSlot.setGoodsName(goodsName);
            goodsSlot.setDis(dis);
            goodsSlot.setIconUrl(iconUrl);
            goodsSlot.setType(type);
            goodsSlot.setPrice(price);
            goodsSlot.setVipPrice(vipPrice);
            goodsSlot.setMoneyType(moneyType);
            goodsSlot.setNewProduct(newProduct);
            shopGoods.add(goodsSlot);
        }
        int gold = sc.readInt();
        int shell = sc.readInt();
        initGold(gold, shell);
        pageCount = sc.readInt();
        initValue();
    }

    /**
     * Unlike the store parsers, this checks the state byte. On failure it only re-enables the
     * buttons, and refreshable stays false, so scrolling sends no further request for this tab.
     */
    private void handleShopSkill(ServerCommand sc) {
        byte state = sc.readByte();
        if (state == 0) {
            short goodsNumber = sc.readShort();
            for (int i = 0; i < goodsNumber; i++) {
                String goodsCode = sc.readString();
                String goodsName = sc.readString();
                String dis = sc.readString();
                String iconUrl = sc.readString();
                // An empty icon URL is replaced with a fixed default image address.
                if (iconUrl.equalsIgnoreCase(""))
                    iconUrl = "http://203.0.113.24:8221/shop_res/game/images/con_default.png";
                String type = sc.readString();
                int price = sc.readInt();
                int vipPrice = sc.readInt();
                String moneyType = sc.readString();
                // Skill records add the required vocation and level as two shorts after the
                // currency.
                short vocation = sc.readShort();
                short level = sc.readShort();
                GoodsSlot goodsSlot = new GoodsSlot();
                goodsSlot.setGoodsCode(goodsCode);
                goodsSlot.setGoodsName(goodsName);
                goodsSlot.setDis(dis);
                goodsSlot.setIconUrl(iconUrl);
                goodsSlot.setType(type);
                goodsSlot.setPrice(price);
                goodsSlot.setVipPrice(vipPrice);
                goodsSlot.setMoneyType(moneyType);
                goodsSlot.setVocation(vocation);
                goodsSlot.setLevel(level);
                shopGoods.add(goodsSlot);
            }
            int gold = sc.readInt();
            int shell = sc.readInt();
            initGold(gold, shell);
            pageCount = sc.readInt();
            initValue();
        } else {
            setClickable(true);
        }
    }

    /**
     * Arsenal records use their own field order and carry an equipment id instead of a goods code.
     * Later dialogs use getEquipmentId and getType for the purchased weapon.
     */
    private void handleShopArsenal(ServerCommand sc) {
        byte state = sc.readByte();
        if (state == 0) {
            short goodsNumber = sc.readShort();
            for (int i = 0; i < goodsNumber; i++) {
                String goodsName = sc.readString();
                short vocation = sc.readShort();
                short level = sc.readShort();
                String iconUrl = sc.readString();
                long equipmentId = sc.readLong();
                String type = sc.readString();
                int time = sc.readInt();
                int price = sc.readInt();
                String moneyType = sc.readString();
                int vipPrice = sc.readInt();
                // These three fields are read and discarded so that durability and the next record
                // start at the right offset.
                sc.readString();
                sc.readLong();
                sc.readString();
                short durability = sc.readShort();
                GoodsSlot goodsSlot = new GoodsSlot();
                goodsSlot.setGoodsName(goodsName);
                goodsSlot.setEquipmentId(equipmentId);
                goodsSlot.setIconUrl(iconUrl);
                goodsSlot.setType(type);
                goodsSlot.setPrice(price);
                goodsSlot.setMoneyType(moneyType);
                goodsSlot.setVipPrice(vipPrice);
                goodsSlot.setVocation(vocation);
                goodsSlot.setLevel(level);
                goodsSlot.setTime(time);
                goodsSlot.setDurability(durability);
                shopGoods.add(goodsSlot);
            }
            int gold = sc.readInt();
            int shell = sc.readInt();
            initGold(gold, shell);
            pageCount = sc.readInt();
            initValue();
        } else {
            setClickable(true);
        }
    }

    /**
     * refreshable is true only while pageNum < pageCount. With pageCount 3, loading page 1 or 2
     * allows another scroll request, and after page 3 it stays false. Buttons are re-enabled once
     * the strip is built.
     */
    private void initValue() {
        refreshable = false;
        initLinearLayout();
        if (pageNum < pageCount) {
            refreshable = true;
        }
        setClickable(true);

    }

    /**
     * Creates a new adapter over the whole shopGoods list and inflates every item with no view to
     * reuse, so loading page 2 rebuilds all sixteen views, not just the new eight.
     */
    private void initLinearLayout() {
        centerLayout.removeAllViews();
        adapter = new GoodsAdapter(this, myState, shopGoods);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View v = adapter.getView(i, null, null);
            centerLayout.addView(v, i);
        }
    }

    /**
     * Writes both counters as decimal text.
     */
    private void initGold(int g, int s) {
        gold.setText("" + g);
        shell.setText("" + s);
    }

    /**
     * No-op; reaching the start of the strip triggers nothing.
     */
    @Override
    public void onScrollToBegin() {

    }

    /**
     * refreshable is cleared at once, so repeated end-of-scroll events while a page is pending
     * send only one request. Unlike initBottomBtn, nothing is released, so the next page is
     * appended. NUMEN sends the store request with whatever category myState holds.
     */
    @Override
    public void onScrollToEnd() {
        if (refreshable) {
            refreshable = false;
            setClickable(false);
            switch (windowState) {
                case HOT:
                    //热门
                    sendRequestHotGoods();
                    break;
                case PROP:
                    //杂货店
                    sendRequestGoods();
                    break;
                case MEDICINE:
                    //药店
                    sendRequestGoods();
                    break;
                case NUMEN:
                    //灵器铺
                    sendRequestGoods();
                    break;
                case SKILL:
                    //技能店
                    sendRequestSkill();
                    break;
                case ARMS:
                    //武器库
                    sendRequestEquip();
                    break;
                case HERO:
                    //英雄卡
                    sendRequestGoods();
                    break;

                default:
                    break;
            }
        }
    }

    /**
     * 设置界面是否可以被点击
     *
     * @param clickable
     */
    private void setClickable(boolean clickable) {
        exitBtn.setClickable(clickable);
        equipBtn.setClickable(clickable);
        sundriesBtn.setClickable(clickable);
        skillBtn.setClickable(clickable);
        medicineBtn.setClickable(clickable);
        propBtn.setClickable(clickable);
        numenBtn.setClickable(clickable);
        goldShopBtn.setClickable(clickable);
        vipBtn.setClickable(clickable);
    }

    /**
     * No-op; coin updates do not change this screen.
     */
    @Override
    public void handleHyCoinUpdate(int cmd) {
    }

    @Override
    public void handleNumenDataUpdate(int cmd) {
    }

    /**
     * Refreshes both counters from RoleInf (the shell label gets the diamond value) and redraws
     * the VIP badge.
     */
    @Override
    public void handleRoleDataUpdate(int cmd) {
        initGold(inf.getGold(), inf.getDiamond());
        initIsVip();
    }

    @Override
    public void handleAchievementUpdate(int cmd) {
    }

    @Override
    public void handleRoleUpgrade(int cmd) {
    }

    /**
     * Refreshes only the counters, from RoleInf gold and diamond.
     */
    @Override
    public void handleDiamondUpdate(int cmd) {
        initGold(inf.getGold(), inf.getDiamond());
    }

    @Override
    public void handleObject(int cmd, Object object) {
    }

    /**
     * Level 0 shows the default badge and leaves the digit images as they are. Level 10 is drawn
     * as "1" and "0" with the second image made visible. Any other level shows one digit from
     * bitmaps, so this branch needs a level from 1 to 9, or Vector.get throws.
     */
    private void initIsVip() {
        switch (inf.getIsVip()) {
            case 0:
                vipIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.vip_default));
                break;
            case 10:
                vipLevelIv1.setImageBitmap(bitmaps.get(1));
                vipLevelIv2.setImageBitmap(bitmaps.get(0));
                vipLevelIv2.setVisibility(View.VISIBLE);
                vipIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.vip_selected));
                break;
            default:
                vipLevelIv1.setImageBitmap(bitmaps.get(inf.getIsVip()));
                vipIv.setBackgroundDrawable(getResources().getDrawable(R.drawable.vip_selected));
                break;
        }
    }
}
