/*
 * Runs a shop screen whose tab buttons each fetch a paged item list from the game server and show
 * it in a horizontal scroller. A tab click resets the paging fields, clears the views and sends a
 * list request built with ClientCommand. handleCommand routes each server reply by command id to a
 * parser that appends items to goodsList and rebuilds every view through a new GoodsAdapter.
 * Scrolling to the end asks for the next page while refreshable is set. Buy, exchange, use and
 * equip replies open a PersonalInfoDialog, whose buttons can send a follow-up request or open the
 * bag or personal info screen.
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
import cn.hy.resource.ResourceLisenter;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.adapter.GoodsAdapter;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.ExchangeSlot;
import com.quamerex.dragon.bean.GoodsSlot;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.dialog.VIPMainDialog;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.global.DeviceTools;
import com.quamerex.dragon.listener.OnHorizontalStateChangedListener;
import com.quamerex.dragon.listener.PublicCommandListener;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.DragonLog;
import com.quamerex.dragon.util.PublicCommandHandler;
import com.quamerex.dragon.util.Utils;
import com.quamerex.dragon.view.MyHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * Listens for taps, for scroll-edge events from MyHorizontalScrollView and, once registered with
 * PublicCommandHandler in init, for server commands and role data updates. windowState, myState,
 * pageNum, pageCount, refreshable, goodsList and adapter are shared by the click, request and
 * reply paths.
 */
public class ShellShopActivity extends DragonBaseActivity implements View.OnClickListener, OnHorizontalStateChangedListener,
        ResourceLisenter, PublicCommandListener {

    /**
     * Shop type codes written into list requests. myState holds the code of the current tab and is
     * also handed to GoodsAdapter. The athletics and hero codes are declared further down.
     */
    public static final String T_EQUIP = "ST100003";
    public static final String T_EXCHANGE = "ST100005";
    public static final String T_MEDICINE = "ST100001";
    public static final String T_SKILL = "ST100002";
    public static final String T_SUNDRIES = "ST100000";

    /**
     * Role singleton: its id is the first field of every request, and initGold and initInf write
     * the gold and shell amounts back into it.
     */
    private RoleInf inf = RoleInf.getInstance();

    private Button equipBtn , sundriesBtn, skillBtn, medicineBtn, propBtn, numenBtn, heroBtn;
    private Button back, goldShopBtn, vipBtn;
    private TextView title;
    private TextView shell, gold, sportsIv;
    private ImageView shellImage, goldImage;
    private MyHorizontalScrollView myHorizontalScroll;
    private LinearLayout centerLayout;
    
    private ImageView vipIv;
    private ImageView vipLevelIv1, vipLevelIv2;

    /**
     * Tab indices. windowState picks the highlighted button and title in initBottomBtn and the
     * request that onScrollToEnd sends.
     */
    private final int EQUIP = 0, SUNDRIES = 1, SKILL = 2, MEDICINE = 3, EXCHANGE = 4, ATHLETICS = 5, HERO = 6;
    /**
     * The screen opens on the equipment tab, which matches the request init sends.
     */
    private int windowState = EQUIP;
    private String myState = T_EQUIP;
    private GoodsAdapter adapter = null;

    /**
     * Set in onCreate and cleared in onDestroy, so other screens can reach the open shop the way
     * this one reaches GoldShopActivity.instance.
     */
    public static Activity instance = null;
    /**
     * Holds every item of every page loaded so far for the current tab. Each list reply appends
     * one page, and initLinearLayout rebuilds all views from the whole list. A tab switch or
     * release empties it.
     */
    private List<GoodsSlot> goodsList = new ArrayList<GoodsSlot>();

    private LinearLayout bgLl;
    public static String T_ATHLETICS = "ST100004";
    public static String T_HERO = "ST100006";
    
    /**
     * Ten digit images, index 0 to 9, cut from one strip in initUI and used to draw the VIP level.
     */
    private Vector<Bitmap> bitmaps = new Vector<Bitmap>();
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        // Fixes the shop to landscape, matching the horizontal item scroller.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        setContentView(R.layout.shellshop_layout);
        init();
        // Finishes the gold shop if it is open, so the two shop screens are not stacked.
        if (GoldShopActivity.instance != null) {
            GoldShopActivity.instance.finish();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters before release so that a reply arriving during teardown is no longer routed
        // to this screen's views.
        PublicCommandHandler.getInstance().disregisteListener(this);
        release();
        instance = null;
    }

    private void init() {
        initUI();
        setTypeface();
        PublicCommandHandler.getInstance().registeListener(this);
        // pageNum is still 0 here, so the pre-increment inside the request asks for page 1 of the
        // equipment list.
        sendRequestEquipment();// 初始化界面需发同样的请求
    }

    private void initUI() {
        bgLl = (LinearLayout) findViewById(R.id.bag_bg);
        // Bitmaps from ResourceManager are requested with this activity's hashCode as the second
        // argument of every getBitmap call.
        bgLl.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/dragon_char_select_bg.swf", hashCode()).getBitmapDrawable());
        
        title = (TextView) findViewById(R.id.bag_layout_title);
        vipBtn = (Button) findViewById(R.id.shellshop_top_btn_vip);
        Utils.setBtnStateBackground(vipBtn, ResourceManager.getInstance().getBitmap("/swf/VIP_default_btn.swf", hashCode())
                .getBitmapDrawable(), ResourceManager.getInstance().getBitmap("/swf/VIP_selected_btn.swf", hashCode())
                .getBitmapDrawable());
        shell = (TextView) findViewById(R.id.shellshop_top_text_shell);
        shellImage = (ImageView) findViewById(R.id.shellshop_top_image_shell);
        gold = (TextView) findViewById(R.id.shellshop_top_text_gold);
        goldImage = (ImageView) findViewById(R.id.shellshop_top_image_gold);
        sportsIv = (TextView) findViewById(R.id.shellshop_top_text_sports);
        back = (Button) findViewById(R.id.bag_top_btn_back);
        
        vipIv = (ImageView)findViewById(R.id.shellshop_top_iv_vip);
		vipLevelIv1 = (ImageView)findViewById(R.id.shellshop_top_iv_viplevel1);
		vipLevelIv2 = (ImageView)findViewById(R.id.shellshop_top_iv_viplevel2);

		// 将数字图片切成 0-9 十张
		Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vip_shuzi);
		// The strip holds ten equal-width digits side by side. For example, a 200 px wide strip
		// gives width 20, and digit i is the slice starting at x = i * 20.
		int width = bitmap.getWidth()/10;
		for(int i=0;i<10;i++){    
			Bitmap temp = Bitmap.createBitmap(bitmap,  i* width, 0, width, bitmap.getHeight());
			bitmaps.addElement(temp);
		}
		// Level 0 shows the plain VIP icon. Level 10 needs two digits, so the first view gets "1",
		// the second gets "0" and the second is made visible. The default branch uses the level as
		// a single digit index, so it only covers levels 1 to 9.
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
		
		
        // This activity receives the scroller's edge events, and onScrollToEnd drives the paging.
        myHorizontalScroll = (MyHorizontalScrollView) findViewById(R.id.bag_myHorizontalScroll);
        myHorizontalScroll.setOnHorizontalStateChangedListener(this);
        centerLayout = (LinearLayout) findViewById(R.id.bag_layout_center);
        goldShopBtn = (Button) findViewById(R.id.bag_bottom_btn_extendBtn);
        equipBtn = (Button) findViewById(R.id.bag_layout_btn_1);
        sundriesBtn= (Button) findViewById(R.id.bag_layout_btn_2);
        skillBtn = (Button) findViewById(R.id.bag_layout_btn_3);
        medicineBtn = (Button) findViewById(R.id.bag_layout_btn_4);
        propBtn = (Button) findViewById(R.id.bag_layout_btn_5);
        numenBtn = (Button) findViewById(R.id.bag_layout_btn_6);
        heroBtn= (Button) findViewById(R.id.bag_layout_btn_7);
        // The same fonts are set again in setTypeface, which init calls right after this method.
        vipBtn.setTypeface(App.tf, Typeface.BOLD);
        equipBtn.setTypeface(App.tf, Typeface.BOLD);
        sundriesBtn.setTypeface(App.tf, Typeface.BOLD);
        skillBtn.setTypeface(App.tf, Typeface.BOLD);
        medicineBtn.setTypeface(App.tf, Typeface.BOLD);
        propBtn.setTypeface(App.tf, Typeface.BOLD);
        numenBtn.setTypeface(App.tf, Typeface.BOLD);
        heroBtn.setTypeface(App.tf, Typeface.BOLD);
        title.setTypeface(App.tf, Typeface.BOLD);
        goldShopBtn.setTypeface(App.tf, Typeface.BOLD);
        

        // All ten buttons share onClick, which tells them apart by view id.
        back.setOnClickListener(this);
        goldShopBtn.setOnClickListener(this);
        vipBtn.setOnClickListener(this);
        equipBtn.setOnClickListener(this);
        sundriesBtn.setOnClickListener(this);
        skillBtn.setOnClickListener(this);
        medicineBtn.setOnClickListener(this);
        propBtn.setOnClickListener(this);
        numenBtn.setOnClickListener(this);
        heroBtn.setOnClickListener(this);

        // Highlights the equipment tab and disables the buttons until the first list reply
        // re-enables them.
        initBottomBtn();

    }

    /**
     * Besides the button fonts, sets the regular font on the shell, gold and athletics-point
     * labels.
     */
    private void setTypeface() {
        vipBtn.setTypeface(App.tf, Typeface.BOLD);
        equipBtn.setTypeface(App.tf, Typeface.BOLD);
        sundriesBtn.setTypeface(App.tf, Typeface.BOLD);
        skillBtn.setTypeface(App.tf, Typeface.BOLD);
        medicineBtn.setTypeface(App.tf, Typeface.BOLD);
        propBtn.setTypeface(App.tf, Typeface.BOLD);
        numenBtn.setTypeface(App.tf, Typeface.BOLD);
        heroBtn.setTypeface(App.tf, Typeface.BOLD);
        title.setTypeface(App.tf, Typeface.BOLD);
        goldShopBtn.setTypeface(App.tf, Typeface.BOLD);
        shell.setTypeface(App.tf);
        gold.setTypeface(App.tf);
        sportsIv.setTypeface(App.tf);
    }

    @Override
    public void onClick(View v) {
        // Each tab case runs only when that tab is not already open, so tapping the current tab
        // sends nothing. The steps: record the tab and its code, set pageNum to 0 so the next
        // request asks for page 1, clear refreshable so scrolling cannot page during the switch,
        // reset views and buttons, empty the list, then send the tab's request.
        switch (v.getId()) {
        case R.id.bag_top_btn_back:
        	MP3PlayerManager.playMusic(ShellShopActivity.this, false, 2);
            finish();
            break;

        case R.id.bag_layout_btn_1:
            if (windowState != EQUIP) {
                // buyOrExchance is set to true for every tab except the exchange tab.
                buyOrExchance = true;
                windowState = EQUIP;
                myState = T_EQUIP;
                refreshable = false;
                pageNum = 0;
                initBottomBtn();
                goodsList.clear();
                // The equipment list uses its own command, 4006, and its own reply parser,
                // handleEquipment.
                sendRequestEquipment();
            }
            break;

        case R.id.bag_layout_btn_2:
            if (windowState != SUNDRIES) {
                buyOrExchance = true;
                windowState = SUNDRIES;
                myState = T_SUNDRIES;
                pageNum = 0;
                refreshable = false;
                initBottomBtn();
                goodsList.clear();
                // Sundries, medicine and hero share command 4005 and handlePropsGoods. Only the
                // shop code in myState tells them apart.
                sendRequestGoods();
            }
            break;
        case R.id.bag_layout_btn_3:
            if (windowState != SKILL) {
                buyOrExchance = true;
                windowState = SKILL;
                myState = T_SKILL;
                pageNum = 0;
                refreshable = false;
                initBottomBtn();
                goodsList.clear();
                // The skill list uses command 4027, whose items also carry vocation and level.
                sendRequsetSkill();
            }

            break;

        case R.id.bag_bottom_btn_extendBtn:
            // The buttons are disabled before the gold shop opens. The views are released, but
            // this activity is not finished here.
            setClickable(false);
            Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.GOLDSHOPACTIVITY");
            startActivity(intent);
            release();
            MP3PlayerManager.playMusic(ShellShopActivity.this, false, 2);
            break;

        case R.id.bag_layout_btn_4:
            if (windowState != MEDICINE) {
                buyOrExchance = true;
                windowState = MEDICINE;
                myState = T_MEDICINE;
                pageNum = 0;
                refreshable = false;
                initBottomBtn();
                goodsList.clear();
                sendRequestGoods();
            }
            break;

        case R.id.bag_layout_btn_5:
            if (windowState != EXCHANGE) {
                // The exchange tab is the only one that sets buyOrExchance to false. Its items
                // carry exchange costs instead of a price.
                buyOrExchance = false;
                windowState = EXCHANGE;
                myState = T_EXCHANGE;
                pageNum = 0;
                refreshable = false;
                initBottomBtn();
                goodsList.clear();
                sendRequestExchange();
            }
            break;

        case R.id.bag_layout_btn_6:
            if (windowState != ATHLETICS) {
                buyOrExchance = true;
                windowState = ATHLETICS;
                myState = T_ATHLETICS;
                pageNum = 0;
                refreshable = false;
                initBottomBtn();
                goodsList.clear();
                // The athletics list is priced in athletics points. Its reply hides the gold and
                // shell labels.
                sendRequestAthletics();
            }
            break;
        case R.id.shellshop_top_btn_vip:
            // The tab buttons stay disabled while the VIP dialog is open, and the dismiss listener
            // re-enables them.
            setClickable(false);
            MP3PlayerManager.playMusic(ShellShopActivity.this, false, 2);
            VIPMainDialog vipDialog = new VIPMainDialog(this);
            vipDialog.show();
            vipDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

                @Override
                public void onDismiss(DialogInterface dialog) {
                    setClickable(true);
                }
            });
            break;
        case R.id.bag_layout_btn_7:
            if (windowState != HERO) {
                buyOrExchance = true;
                windowState = HERO;
                myState = T_HERO;
                pageNum = 0;
                refreshable = false;
                initBottomBtn();
                goodsList.clear();
                sendRequestGoods();
            }
            break;
        }
    }

    /**
     * Plays the click sound, disables the buttons, resets every tab background, releases the
     * current items, then highlights the button and sets the title for windowState. The buttons
     * stay disabled until initValue or a failed list reply calls setClickable(true).
     */
    private void initBottomBtn() {
        MP3PlayerManager.playMusic(ShellShopActivity.this, false, 2);
        setClickable(false);
        equipBtn.setBackgroundResource(R.drawable.btn_default);
        sundriesBtn.setBackgroundResource(R.drawable.btn_default);
        skillBtn.setBackgroundResource(R.drawable.btn_default);
        medicineBtn.setBackgroundResource(R.drawable.btn_default);
        propBtn.setBackgroundResource(R.drawable.btn_default);
        numenBtn.setBackgroundResource(R.drawable.btn_default);
        heroBtn.setBackgroundResource(R.drawable.btn_default);
        // Releases before the new tab's request goes out, so the old tab's views and timers are
        // gone before the new page arrives.
        release();
        switch (windowState) {
        case EQUIP:
            equipBtn.setBackgroundResource(R.drawable.btn_selected);
            title.setText("装备铺");
            break;
        case SUNDRIES:
            sundriesBtn.setBackgroundResource(R.drawable.btn_selected);
            title.setText("杂货铺");
            break;
        case SKILL:
            skillBtn.setBackgroundResource(R.drawable.btn_selected);
            title.setText("技能铺");
            break;
        case MEDICINE:
            medicineBtn.setBackgroundResource(R.drawable.btn_selected);
            title.setText("药铺");
            break;
        case EXCHANGE:
            propBtn.setBackgroundResource(R.drawable.btn_selected);
            title.setText("兑换铺");
            break;
        case ATHLETICS:
            numenBtn.setBackgroundResource(R.drawable.btn_selected);
            title.setText("竞技装备");
            break;
        case HERO:
            heroBtn.setBackgroundResource(R.drawable.btn_selected);
            title.setText("英雄卡");
            break;
        default:
            break;
        }
    }

    // 释放所有控件
    private void release() {
        // Drops the views first, then lets each slot free its own resources. It also removes the
        // "timetext" listener from the shared PublicTimer, so no timer keeps updating slots that
        // are gone.
        centerLayout.removeAllViews();
        for (int i = 0; i < goodsList.size(); i++) {
            goodsList.get(i).release();
        }
        PublicTimer.getInstance().removeListener("timetext");
        goodsList.clear();
    }

    /**
     * Page size: the number of items asked for per request, written as a short after the page
     * number.
     */
    private short row = 8;

    /**
     * List request payload, in order: role id (long), shop code from myState (string), page number
     * (int), page size (short). pageNum is incremented before it is written: after a tab switch it
     * goes from 0 to 1, and the next end-of-scroll request sends 2.
     */
    private void sendRequestGoods() {
        ClientCommand cc = new ClientCommand((short) 4005);
        cc.writeLong(inf.getId());
        cc.writeString(myState);
        cc.writeInt(++pageNum);
        cc.writeShort(row);
        cc.submit(this, true);
    }

    /**
     * Same payload as sendRequestGoods under command 4006, but always with the equipment code.
     */
    private void sendRequestEquipment() {
        ClientCommand cc = new ClientCommand((short) 4006);
        cc.writeLong(inf.getId());
        cc.writeString(T_EQUIP);
        cc.writeInt(++pageNum);
        cc.writeShort(row);
        cc.submit(this, true);
    }

    /**
     * Same payload under command 4007 with the athletics code. handlePromotion parses the reply.
     */
    private void sendRequestAthletics() {
        ClientCommand cc = new ClientCommand((short) 4007);
        cc.writeLong(inf.getId());
        cc.writeString(T_ATHLETICS);
        cc.writeInt(++pageNum);
        cc.writeShort(row);
        cc.submit(this, true);
    }

    /**
     * Same payload under command 4008 with the exchange code. handleExchange parses the reply.
     */
    private void sendRequestExchange() {
        ClientCommand cc = new ClientCommand((short) 4008);
        cc.writeLong(inf.getId());
        cc.writeString(T_EXCHANGE);
        cc.writeInt(++pageNum);
        cc.writeShort(row);
        cc.submit(this, true);
    }
    
    /**
     * Same payload under command 4027 with the skill code. handleSkill parses the reply.
     */
    private void sendRequsetSkill() {
        ClientCommand cc = new ClientCommand((short) 4027);
        cc.writeLong(inf.getId());
        cc.writeString(T_SKILL);
        cc.writeInt(++pageNum);
        cc.writeShort(row);
        cc.submit(this, true);
    }
    
    
    /**
     * Command 4010 carries only the role id.
     */
    private void sendRequestEquipmentInfo() {
        ClientCommand cc = new ClientCommand((short) 4010);
        cc.writeLong(inf.getId());
        cc.submit(this, true);
    }

    /**
     * Command 4013 carries only the role id. Replies with id 4013 are parsed by
     * handleEquipeDialog.
     */
    private void sendRequestBuyEquipment() {
        ClientCommand cc = new ClientCommand((short) 4013);
        cc.writeLong(inf.getId());
        cc.submit(this, true);
    }

    /**
     * Sent from the use button in handleDialog. Unlike the other requests it calls submit() with
     * no arguments. Replies with id 4042 are parsed by handleBagGoodsUse.
     */
    private void sendConsumeUseRequest(long userId, String consumeCode) {
        ClientCommand cc = new ClientCommand((short) 4042);
        cc.writeLong(userId);
        cc.writeString(consumeCode);
        cc.submit();
    }
    
    // 使用消耗品（覆盖）
    private void sendRequestUseConsumeCover(String goodsCode) {
        // Sent only after a 4042 reply fails with error code 9 and the player confirms. It repeats
        // the use request for the same goods code, and handleBagIdUseCove parses the reply.
        ClientCommand cc = new ClientCommand((short) 4048);
        cc.writeLong(inf.getId());
        cc.writeString(goodsCode);
        cc.submit(this, true);
    }
    
    // 使用装备接口
    private void sendEquipedRequest(long equipedId, String type) {
        // Equip request: role id, the server's equipment id from the purchase reply, then the slot
        // type string. handleEquipeUseDialog parses the 4021 reply.
        ClientCommand cc = new ClientCommand((short) 4021);
        cc.writeLong(RoleInf.getInstance().getId());
        cc.writeLong(equipedId);
        cc.writeString(type);
        cc.submit(this, true);
    }

    @Override
    public boolean handleCommand(ServerCommand sc) {
        boolean handled = false;
        final int cmd = sc.cmdId();

        switch (cmd) {
        case 4005:
            handlePropsGoods(sc);
            handled = true;
            break;
        case 4006:
            handleEquipment(sc);
            handled = true;
            break;
        case 4007:
            handlePromotion(sc);
            handled = true;
            break;
        case 4008:
            handleExchange(sc);
            handled = true;
            break;
        case 4027:
            handleSkill(sc);
            handled = true;
            break;
            
        case 4012:
            handleDialog(sc);
            handled = true;
            break;
        case 4013:
            handleEquipeDialog(sc);
            handled = true;
            break;
        case 4014:
            handleExchangeDialog(sc);
            handled = true;
            break;
        case 4028:
            handleDialog(sc);
            handled = true;
            break;
        case 4042:
            handleBagGoodsUse(sc);
            handled = true;
            break;
        case 4048:
            handleBagIdUseCove(sc);
            handled = true;
            break;
        case 4021:
            handleEquipeUseDialog(sc);
            handled = true;
            break;
        default:
            handled = super.handleCommand(sc);
            break;
        }
        return handled;

    }
    
    
    /**
     * Reads a status byte. On 0 it shows a fixed success text. On 1 it skips a short code and
     * shows the server's message. Any other status leaves the text null. The single button opens
     * personal info on tab 1 and closes the shop.
     */
    private void handleEquipeUseDialog(ServerCommand sc) {
        final PersonalInfoDialog pd = new PersonalInfoDialog(this);
        pd.show();
        String s = null;
        byte state = sc.readByte();
        DragonLog.i("handleEquipeUseDialog", state + "=state");
        if (state == 0) {
            s = "<font color = yellow>装备物品成功！</font> <br>提示：进入个人信息详细界面可查看角色属性详细变化";
            pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        } else if (state == 1) {
            sc.readShort();
            s = sc.readString();

        }

        // Relies on adapter having been built by an earlier list reply. The guide index is set
        // only while preference "10" holds and the current slot's type is "40".
        if(DeviceTools.getPre("10") && "40".equals(adapter.goodsSlot.getType())){// 新手引导：装备使用
            GameGuideManager.getInstance().setIndex(Integer.parseInt("10"));
        }
        pd.setButtonTxt("查看属性");
        pd.setContentTextHtml(s);
        pd.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.PERSONALINFOACTIVITY");
                intent.putExtra("windowState", 1);
                startActivity(intent);                
                finish();
                pd.dismiss();
            }
        });
    }
    
    
    /**
     * Reply to the repeated use request. On success an extra byte is skipped. An empty message is
     * replaced by a congratulation built from adapter.name. On failure a short code is skipped and
     * the server's reason is shown.
     */
    private void handleBagIdUseCove(ServerCommand sc) {
        final PersonalInfoDialog pd = new PersonalInfoDialog(this);
        pd.show();
        pd.setButtonTxt("确定");
        byte state = sc.readByte();
        if (state == 0) {
            sc.readByte();
            String s = sc.readString();
            if (s.equalsIgnoreCase("")) {
                s = "恭喜你，" + adapter.name + "使用成功";
            }
            pd.setContentText(s);
            
        } else {
            sc.readShort();
            String cause = sc.readString();
            pd.setContentText(cause);
        }
        
        pd.setClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
              
                pd.dismiss();
            }
        });
    }
    
    
    /**
     * On success the current tab is reloaded from page 1: pageNum becomes 0, the list is emptied,
     * refreshable is set and onScrollToEnd is called. That clears refreshable again and sends the
     * request with page 1. Only result type 0 shows a dialog and advances the game guide. On
     * failure error code 9 offers a retry through the 4048 request, and code 10 gets no click
     * listener.
     */
    private void handleBagGoodsUse(ServerCommand sc) {
        byte state = sc.readByte();
        String s = null;
        
        final PersonalInfoDialog pd = new PersonalInfoDialog(this);
        
        if (state == 0) {
            byte type = sc.readByte();
            // The views stay on screen until the reload reply arrives, when initLinearLayout
            // replaces them from the refilled list.
            pageNum = 0;
            goodsList.clear();
            refreshable = true;
            onScrollToEnd();
            adapter.bagNumber = 0;
            if (type == 0) {
                s = sc.readString();
                if (s.equalsIgnoreCase("")) {
                    s = "恭喜你，" + adapter.name + "使用成功";
                }
                pd.show();
                GameGuideManager.getInstance().move2NextStep();
                // Items of this type get a button that opens personal info on tab 0 and closes the
                // shop. Every other type gets a plain close button.
                if (adapter.goodsSlot.getType().equalsIgnoreCase("洗点品")) {
                   
                    pd.setButtonTxt("马上配点");
                    pd.setContentText(s);
                    pd.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.PERSONALINFOACTIVITY");
                            intent.putExtra("windowState", 0);
                            startActivity(intent);
                            finish();
                            pd.dismiss();
                        }
                    });
                } else {
                    pd.setButtonTxt("确定");
                    pd.setContentText(s);
                    pd.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            pd.dismiss();
                        }
                    });
                }
                pd.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                      
                    }
                });
            }
        } else {
            
            // 使用物品失败
            short errorCode = sc.readShort();
            String cause = sc.readString();
            s = cause;
            pd.show();
            pd.setButtonTxt("确定");
            pd.setContentText(s);
            // Error 9: confirming closes the dialog and sends the same goods code again through
            // sendRequestUseConsumeCover.
            if (errorCode == 9) {
                // 确认后以覆盖方式再次使用
                pd.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pd.dismiss();
                        sendRequestUseConsumeCover(adapter.goodsSlot.getGoodsCode());
                    }
                });
            } else if (errorCode != 10) {
                pd.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pd.dismiss();
                    }
                });
            }

        }

    }

    /**
     * Reply to buying equipment. On success it reads the message, a can-equip byte and the new
     * equipment id. Can-equip 0 shows two buttons, "use now" and "open bag", and hides the single
     * button. Otherwise it shows a close button. On status 1 the reason is read, but outside the
     * athletics tab a fixed "not enough currency" text is shown instead of it.
     */
    private void handleEquipeDialog(ServerCommand sc) {
        final PersonalInfoDialog pd = new PersonalInfoDialog(this);
        pd.show();
        String s = null;
        byte state = sc.readByte();
        if (state == 0) {
            s = sc.readString();
            byte isCanEquiped = sc.readByte();
            // Declared final so the use button's listener can send this id to sendEquipedRequest
            // later.
            final long equipId = sc.readLong();
            if (isCanEquiped == 0) {
                // 装备可用
                pd.setLeftBtn("马上使用", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        sendEquipedRequest(equipId, adapter.goodsSlot.getType());
                        pd.dismiss();
                    }
                });
                pd.setRightBtn("进入背包", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.BAGACTIVITY");
                        // The bag tab is chosen from the slot type: "10", "20", "30" or "40" opens
                        // tab 0, "材料" opens tab 2 and any other type opens tab 1. For example,
                        // type "20" opens tab 0.
                        if (adapter.goodsSlot.getType().equalsIgnoreCase("10") || adapter.goodsSlot.getType().equalsIgnoreCase("20") || adapter.goodsSlot.getType().equalsIgnoreCase("30") || adapter.goodsSlot.getType().equalsIgnoreCase("40")) {
                            // 10，20,30,40装备
                            intent.putExtra("windowState", 0);
                        } else {
                            if (adapter.goodsSlot.getType().equalsIgnoreCase("材料")) {
                                intent.putExtra("windowState", 2);
                            } else {
                                intent.putExtra("windowState", 1);
                            }
                        }
                        startActivity(intent);
                        finish();
                        MP3PlayerManager.playMusic(ShellShopActivity.this, false, 2);
                        pd.dismiss();
                    }
                });
                // The two-button layout replaces the single button, which is hidden so that only
                // the left and right choices remain.
                pd.setBtnVisible(View.GONE);
            } else {
                // 装备不可用
                pd.setButtonTxt("确定");
                pd.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MP3PlayerManager.playMusic(ShellShopActivity.this, false, 2);
                        pd.dismiss();
                    }
                });
            }

            pd.setContentText(s);
        } else if (state == 1) {
            sc.readShort();
            String cause = sc.readString();
            s = cause;
            pd.setButtonTxt("确定");
            // Athletics purchases fail for a different reason than missing currency, so only that
            // tab shows the server's own text.
            if (windowState != ATHLETICS) {
                pd.setContentTextHtml("您当前龙币不足，无法完成该操作！<br/><font color = red>注：精灵探索可获得龙币</font>");
            } else {
                pd.setContentText(s);
            }
            pd.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MP3PlayerManager.playMusic(ShellShopActivity.this, false, 2);
                    pd.dismiss();
                }
            });
        }
    }

    /**
     * Reply to an exchange. It reads the message and a can-equip byte (no equipment id). Can-equip
     * 0 offers "open bag" with the same type-to-tab rule as handleEquipeDialog. A non-zero value
     * gives a plain close button. Status 1 shows the server's reason.
     */
    private void handleExchangeDialog(ServerCommand sc) {
        final PersonalInfoDialog pd = new PersonalInfoDialog(this);
        pd.show();
        String s = null;
        byte state = sc.readByte();
        if (state == 0) {
            s = sc.readString();
            byte isCanEquiped = sc.readByte();
            if (isCanEquiped == 0) {
                pd.setButtonTxt("进入背包");
                pd.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.BAGACTIVITY");
                        if (adapter.goodsSlot.getType().equalsIgnoreCase("10") || adapter.goodsSlot.getType().equalsIgnoreCase("20") || adapter.goodsSlot.getType().equalsIgnoreCase("30") || adapter.goodsSlot.getType().equalsIgnoreCase("40")) {
                        // 10,20,30,40装备
                            intent.putExtra("windowState", 0);
                        } else {
                            if (adapter.goodsSlot.getType().equalsIgnoreCase("材料")) {
                                intent.putExtra("windowState",2);
                            } else {
                                intent.putExtra("windowState",1);
                            }
                        }
                        startActivity(intent);
                        finish();
                        MP3PlayerManager.playMusic(ShellShopActivity.this, false, 2);
                        pd.dismiss();
                    }
                });
            } else {
                pd.setButtonTxt("确定");
                pd.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MP3PlayerManager.playMusic(ShellShopActivity.this, false, 2);
                        pd.dismiss();
                    }
                });
            }

            pd.setContentText(s);
        } else if (state == 1) {
            sc.readShort();
            String cause = sc.readString();
            s = cause;
            pd.setButtonTxt("确定");
            pd.setContentText(s);
            pd.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MP3PlayerManager.playMusic(ShellShopActivity.this, false, 2);

                    pd.dismiss();
                }
            });
        }
    }

    /**
     * Shared reply for ids 4012 and 4028. On success it reads the message and two bytes. Both 0
     * offers "use now" (sends 4042 with the slot's goods code) and "open bag". A usable flag of 0
     * with a non-zero second byte offers only "open bag". A non-zero first byte gives a close
     * button. Status 1 reads and drops the server reason and shows a fixed "not enough currency"
     * text.
     */
    private void handleDialog(ServerCommand sc) {
        final PersonalInfoDialog pd = new PersonalInfoDialog(this);

        pd.show();
        String s = null;
        byte state = sc.readByte();
        if (state == 0) {
            s = sc.readString();
            byte isCanEquiped = sc.readByte();
            byte isUsed = sc.readByte();
            if (isCanEquiped == 0) {
                if (isUsed == 0) {
                    // 可以使用
                    pd.setLeftBtn("马上使用", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 使用物品
                            sendConsumeUseRequest(inf.getId(), adapter.goodsSlot.getGoodsCode());
                            pd.dismiss();
                        }
                    });
                    pd.setRightBtn("进入背包", new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.BAGACTIVITY");
                            if (adapter.goodsSlot.getType().equalsIgnoreCase("10") || adapter.goodsSlot.getType().equalsIgnoreCase("20") || adapter.goodsSlot.getType().equalsIgnoreCase("30") || adapter.goodsSlot.getType().equalsIgnoreCase("40")) {
                                // 10，20,30,40装备
                                intent.putExtra("windowState", 0);
                            } else {
                                if (adapter.goodsSlot.getType().equalsIgnoreCase("材料")) {
                                    intent.putExtra("windowState", 2);
                                } else {
                                    intent.putExtra("windowState", 1);
                                }
                            }
                            startActivity(intent);
                            finish();
                            MP3PlayerManager.playMusic(ShellShopActivity.this, false, 2);
                            pd.dismiss();
                        }
                    });
                    // Hides the single button so that only the two side-by-side choices remain.
                    pd.setBtnVisible(View.GONE);
                } else {
                    // 不能使用
                    pd.setButtonTxt("进入背包");
                    pd.setClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.BAGACTIVITY");
                            if (adapter.goodsSlot.getType().equalsIgnoreCase("10") || adapter.goodsSlot.getType().equalsIgnoreCase("20") || adapter.goodsSlot.getType().equalsIgnoreCase("30") || adapter.goodsSlot.getType().equalsIgnoreCase("40")) {
                                // 10，20,30,40装备
                                intent.putExtra("windowState", 0);
                            } else {
                                if (adapter.goodsSlot.getType().equalsIgnoreCase("材料")) {
                                    intent.putExtra("windowState", 2);
                                } else {
                                    intent.putExtra("windowState", 1);
                                }
                            }
                            startActivity(intent);
                            finish();
                            MP3PlayerManager.playMusic(ShellShopActivity.this, false, 2);
                            pd.dismiss();
                        }
                    });
                }
            } else {
                // 不可用
                pd.setButtonTxt("确定");
                pd.setClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MP3PlayerManager.playMusic(ShellShopActivity.this, false, 2);
                        pd.dismiss();
                    }
                });
            }

            pd.setContentText(s);
        } else if (state == 1) {
            sc.readShort();
            sc.readString();
            pd.setButtonTxt("确定");
            pd.setContentTextHtml("您当前龙币不足，无法完成该操作！<br/><font color = red>注：精灵探索可获得龙币</font>");
            pd.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MP3PlayerManager.playMusic(ShellShopActivity.this, false, 2);

                    pd.dismiss();
                }
            });
        }

    }
    
    /**
     * Parses a 4005 page. Each item is code, name, description, icon URL, type, price (int), money
     * type. The list is followed by gold, shell and total page count, each an int. Fields are read
     * in strict order from the stream, so any layout change must be matched here. On failure the
     * short code and string are read and dropped, and the buttons are re-enabled.
     */
    private void handlePropsGoods(ServerCommand sc) {
        byte state = sc.readByte();
        if (state == 0) {
            short size = sc.readShort();
            for (int i = 0; i < size; i++) {
                String goodsCode = sc.readString();
                String goodsName = sc.readString();
                String dis = sc.readString();
                String iconUrl = sc.readString();
                String type = sc.readString();
                int price = sc.readInt();
                String moneyType = sc.readString();
                final GoodsSlot goodsSlot = new GoodsSlot();
                goodsSlot.setGoodsCode(goodsCode);
                goodsSlot.setGoodsName(goodsName);
                goodsSlot.setDis(dis);
                goodsSlot.setIconUrl(iconUrl);
                goodsSlot.setType(type);
                goodsSlot.setIconUrl(iconUrl);
                goodsSlot.setPrice(price);
                goodsSlot.setMoneyType(moneyType);

                // Appended, not replaced, so later pages add to the items already shown.
                goodsList.add(goodsSlot);
            }
            int gold = sc.readInt();
            int shell = sc.readInt();
            // Stores the amounts in RoleInf and makes the gold and shell labels visible again if
            // the athletics tab had hidden them.
            initGold(gold, shell);
            pageCount = sc.readInt();
            initValue();
        } else {
            sc.readShort();
            sc.readString();
            setClickable(true);

        }
    }

    /**
     * Parses a 4006 page. Each item is name, vocation (short), level (short), icon URL, equipment
     * id (long), type, price (int), money type. The list is followed by gold, shell and page
     * count. Unlike handlePropsGoods, the failure path reads no error fields before re-enabling
     * the buttons.
     */
    private void handleEquipment(ServerCommand sc) {
        byte state = sc.readByte();
        if (state == 0) {
            short size = sc.readShort();
            for (int i = 0; i < size; i++) {
                String goodsName = sc.readString();
                short vocation = sc.readShort();
                short level = sc.readShort();
                String iconUrl = sc.readString();
                long equipmentId = sc.readLong();
                String type = sc.readString();
                int price = sc.readInt();
                String moneyType = sc.readString();
                final GoodsSlot goodsSlot = new GoodsSlot();
                goodsSlot.setGoodsName(goodsName);
                goodsSlot.setVocation(vocation);
                goodsSlot.setLevel(level);
                goodsSlot.setIconUrl(iconUrl);

                goodsSlot.setEquipmentId(equipmentId);
                goodsSlot.setMoneyType(moneyType);
                goodsSlot.setType(type);
                goodsSlot.setPrice(price);
                goodsList.add(goodsSlot);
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
     * Parses a 4007 page. It uses the same item layout as handleEquipment but without the money
     * type. After the list comes one athletics-point int instead of gold and shell, then the page
     * count. The currency labels are hidden and the point label is shown until initGold shows them
     * again on another tab.
     */
    private void handlePromotion(ServerCommand sc) {
        byte state = sc.readByte();
        if (state == 0) {
            short size = sc.readShort();
            for (int i = 0; i < size; i++) {
                String goodsName = sc.readString();
                short vocation = sc.readShort();
                short level = sc.readShort();
                String iconUrl = sc.readString();
                long equipmentId = sc.readLong();
                String type = sc.readString();
                int price = sc.readInt();

                final GoodsSlot goodsSlot = new GoodsSlot();
                goodsSlot.setGoodsName(goodsName);
                goodsSlot.setVocation(vocation);
                goodsSlot.setLevel(level);
                goodsSlot.setIconUrl(iconUrl);

                goodsSlot.setEquipmentId(equipmentId);
                goodsSlot.setType(type);
                goodsSlot.setPrice(price);
                goodsList.add(goodsSlot);
            }
            int sports = sc.readInt();
            shellImage.setVisibility(View.GONE);
            goldImage.setVisibility(View.GONE);
            shell.setVisibility(View.GONE);
            gold.setVisibility(View.GONE);
            sportsIv.setVisibility(View.VISIBLE);
            sportsIv.setText("竞技点：" + sports);
            pageCount = sc.readInt();
            initValue();
        } else {
            setClickable(true);
        }
    }

    /**
     * Parses a 4008 page. Each item is code, name, description, icon URL, type, exchange id (long)
     * and exchange number (short), then a cost count followed by that many pairs of image URL
     * (string) and amount (short). For example, a count of 2 yields two ExchangeSlot entries. The
     * list is followed by gold, shell and page count.
     */
    private void handleExchange(ServerCommand sc) {
        byte state = sc.readByte();
        if (state == 0) {
            short size = sc.readShort();
            for (int i = 0; i < size; i++) {
                GoodsSlot goodsSlot = new GoodsSlot();
                String goodsCode = sc.readString();
                String goodsName = sc.readString();
                String dis = sc.readString();
                String iconUrl = sc.readString();
                String type = sc.readString();
                long exchangeId = sc.readLong();
                short exchangeNum = sc.readShort();
                short num = sc.readShort();
                List<ExchangeSlot> elist = new ArrayList<ExchangeSlot>();
                // A count of 0 leaves an empty cost list on the slot.
                for (short j = 0; j < num; j++) {
                    ExchangeSlot exchangeSlot = new ExchangeSlot();
                    exchangeSlot.setExchangeUrl(sc.readString());
                    exchangeSlot.setExchangeCount(sc.readShort());
                    elist.add(exchangeSlot);

                }
                goodsSlot.setExchangeList(elist);
                goodsSlot.setGoodsCode(goodsCode);
                goodsSlot.setGoodsName(goodsName);
                goodsSlot.setDis(dis);
                goodsSlot.setIconUrl(iconUrl);
                goodsSlot.setType(type);
                goodsSlot.setExchangeId(exchangeId);
                goodsSlot.setNumber(exchangeNum);
                goodsList.add(goodsSlot);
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
     * Parses a 4027 page. Each item is code, name, description, icon URL, type, price, money type,
     * vocation (short) and level (short). The list is followed by gold, shell and page count.
     */
    private void handleSkill(ServerCommand sc) {
        byte state = sc.readByte();
        if (state == 0) {
            short goodsNumber = sc.readShort();
            for (int i = 0; i < goodsNumber; i++) {
                String goodsCode = sc.readString();
                String goodsName = sc.readString();
                String dis = sc.readString();
                String iconUrl = sc.readString();
                if (iconUrl.equalsIgnoreCase("")) {
                    // An empty icon URL is replaced by a fixed default image URL, so every skill
                    // slot has an image to load.
                    iconUrl = "http://203.0.113.24:8221/res/images/con_default.png";
                }
                String type = sc.readString();
                int price = sc.readInt();
                String moneyType= sc.readString();
                short vocation = sc.readShort();
                short level = sc.readShort();
                GoodsSlot goodsSlot = new GoodsSlot();
                goodsSlot.setGoodsCode(goodsCode);
                goodsSlot.setGoodsName(goodsName);
                goodsSlot.setDis(dis);
                goodsSlot.setIconUrl(iconUrl);
                goodsSlot.setType(type);
                goodsSlot.setPrice(price);
                goodsSlot.setMoneyType(moneyType);
                goodsSlot.setVocation(vocation);
                goodsSlot.setLevel(level);
                goodsList.add(goodsSlot);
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
     * Rebuilds the views from the whole list, then allows more paging only while pages remain. For
     * example, with pageCount 3, after page 1 refreshable becomes true, and after page 3 it stays
     * false.
     */
    private void initValue() {
        refreshable = false;
        initLinearLayout();

        if (pageNum < pageCount) {
            refreshable = true;
        }
        // The buttons that initBottomBtn disabled are re-enabled here, or by a failed list reply.
        setClickable(true);
    }

    /**
     * Gates onScrollToEnd. It is cleared before each request and set only by initValue when pages
     * remain, so repeated end-of-scroll events cannot send a second request for the same page.
     */
    private boolean refreshable = false;
    /**
     * Assigned in onClick (false only for the exchange tab, true otherwise).
     */
    private boolean buyOrExchance = true;

    /**
     * Builds a new GoodsAdapter over the full list each time and inserts its views in order. The
     * dialog handlers read adapter.goodsSlot, adapter.name and adapter.bagNumber from this newest
     * adapter.
     */
    private void initLinearLayout() {
        centerLayout.removeAllViews();

        adapter = new GoodsAdapter(this, myState, goodsList);
        int count = adapter.getCount();
        for (int i = 0; i < count; i++) {
            View v = adapter.getView(i, null, null);
            centerLayout.addView(v, i);
        }
    }

    /**
     * Shows the gold and shell icons and labels, hides the athletics-point label, stores both
     * amounts in RoleInf and displays them.
     */
    private void initGold(int g, int s) {
        shellImage.setVisibility(View.VISIBLE);
        goldImage.setVisibility(View.VISIBLE);
        shell.setVisibility(View.VISIBLE);
        gold.setVisibility(View.VISIBLE);
        sportsIv.setVisibility(View.GONE);

        inf.setGold(g);
        inf.setShellCoin(s);

        gold.setText(g + "");
        shell.setText(s + "");
    }

    /**
     * Updates RoleInf and all three labels but does not change which labels are visible.
     */
    private void initInf(int g, int s, int sports) {
        inf.setGold(g);
        inf.setShellCoin(s);
        gold.setText(g + "");
        shell.setText(s + "");
        sportsIv.setText("竞技点：" + sports);
    }

    @Override
    public void onScrollToBegin() {

    }

    /**
     * pageCount is the total from the last list reply. pageNum is the last page requested, reset
     * to 0 on a tab switch and after a successful item use.
     */
    private int pageCount, pageNum = 0;

    /**
     * Sends the request for the current tab's next page. refreshable is cleared first, so only one
     * request is in flight until initValue decides whether more pages exist.
     */
    @Override
    public void onScrollToEnd() {
        if (refreshable) {
            System.out.println("动态加载--->");
            refreshable = false;
            switch (windowState) {
            case EQUIP:
                sendRequestEquipment();
                System.out.println("发了0");
                break;
            case SUNDRIES:
                sendRequestGoods();
                break;

            case MEDICINE:
                //药要用商品信息请求
                sendRequestGoods();
                break;
            case EXCHANGE:
                sendRequestExchange();
                break;
            case ATHLETICS:
                sendRequestAthletics();
                break;
            case SKILL:
                sendRequsetSkill();
                break;
            // Hero items come from the shared 4005 request, with the hero code held in myState.
            case HERO:
                sendRequestGoods();
                break;
            default:
                break;
            }
        }
    }

    @Override
    public void httpResouseCompelte(String url, IBitmap bitmap) {
    }

    /**
     * Covers the seven tab buttons, the gold shop button and the VIP button. The back button is
     * not included, so the player can leave while a request is pending.
     */
    private void setClickable(boolean enabled) {
        equipBtn.setClickable(enabled);
        sundriesBtn.setClickable(enabled);
        skillBtn.setClickable(enabled);
        medicineBtn.setClickable(enabled);
        propBtn.setClickable(enabled);
        numenBtn.setClickable(enabled);
        heroBtn.setClickable(enabled);
        goldShopBtn.setClickable(enabled);
        vipBtn.setClickable(enabled);
    }

    @Override
    public void handleHyCoinUpdate(int cmd) {

    }


    @Override
    public void handleNumenDataUpdate(int cmd) {

    }

    /**
     * Refreshes the labels from the values already stored in RoleInf.
     */
    @Override
    public void handleRoleDataUpdate(int cmd) {
        initInf(inf.getGold(), inf.getShellCoin(), inf.getAchleticsPoints());
    }

    @Override
    public void handleAchievementUpdate(int cmd) {

    }

    @Override
    public void handleRoleUpgrade(int cmd) {

    }

    @Override
    public void handleDiamondUpdate(int cmd) {
        // Passes the diamond count as the second argument of initInf, so it is shown in the shell
        // label and stored as the shell amount.
        initInf(inf.getGold(), inf.getDiamond(), inf.getAchleticsPoints());
    }

    @Override
    public void handleObject(int cmd, Object object) {
    }

}
