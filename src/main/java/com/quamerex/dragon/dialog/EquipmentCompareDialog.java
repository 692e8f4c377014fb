/*
 * Shows a side-by-side comparison of the player's equipped item and another item, with action
 * buttons whose labels and behaviour depend on which screen opened the dialog. The caller shows
 * the dialog and then calls one of the two initValue overloads. The three-argument form builds the
 * screen strategy (Inf) at once and requests item details. The two-argument form first asks the
 * server for the equipped item id and builds the strategy when that reply arrives. Replies come
 * back through handleCommand, are parsed into Equipment objects, sorted into mine or other by
 * getDetailSuccess, and pushed into the two detail panels; when the panels are filled, the
 * strategy enables its buttons. onStop releases both items and detaches from PublicTimer.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.quamerex.ui.util.PublicTimer;
import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Equipment;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.Utils;
import com.quamerex.dragon.view.EquipmentCompareDetailView;
import com.quamerex.dragon.view.SelectGiftView;

import java.util.regex.Pattern;

/**
 * Server replies enter through the handleCommand override and button taps through onClick. The
 * timer callback only matters when the dialog was opened with LIB, because only that source
 * registers the listener.
 */
public class EquipmentCompareDialog extends DragonBaseDialog implements
        View.OnClickListener, PublicTimer.TimerListener {
    /**
     * Source codes passed to the constructor as from. createInf maps each one to an Inf subclass,
     * and initEquipmentCmd uses SHOP and BOSS to choose the shop command table.
     */
    public static final int PACKAGE = 0;
    public static final int PERSONAL_INFO = 1;
    public static final int FIGHT = 2;
    public static final int SHOP = 3;
    public static final int LIB = 4;
    public static final int BOSS = 5;
    private TextView timeTv;
    /**
     * Detail of the item whose id equals myId; it is shown on the left because isMineInLeft is
     * never changed in this class.
     */
    private Equipment myEquipment;
    /**
     * Detail of the item whose id equals otherId. For SHOP and LIB the same object later receives
     * price, currency, time or source fields from a second reply.
     */
    private Equipment otherEquipment;
    /**
     * Current screen strategy. It stays null until createInf runs, which is why onClick and
     * setOtherdEquipment check it.
     */
    private Inf data;
    /** 左右提示 */
    private TextView leftTipTv, rightTipTv;
    private Button leftBtn;
    /** 武器修理 */
    private Button rightBtn;
    private Button middleBtn;
    /**
     * Only FromPackage discard reads this; 0 and -1 are treated as no package entry there.
     */
    private long packageId;

    private EquipmentCompareDetailView leftView;
    private EquipmentCompareDetailView rightView;
    /** 购买数量 */
    private EditText numEt;
    /** 左按钮 */
    private Button decreaseBtn;
    /** 右按钮 */
    private Button increaseBtn;
    /**
     * Purchase quantity. The back-key and editor handlers and the +/- buttons keep it in 1..99,
     * but afterTextChanged copies any typed number without clamping.
     */
    private int buyNum = 1;
    /** 关闭按钮 */
    private Button backBtn;
    /**
     * The default is always replaced by the constructor argument.
     */
    private int from = 1;
    /**
     * Makes sure only the first detail reply whose id equals myId is taken as mine, so a later
     * reply with the same id falls through to the otherId branch.
     */
    private boolean getMyInf = false;
    /**
     * Caller's item whose durability fields are copied from a matching detail reply in
     * getDetailSuccess.
     */
    private Equipment selectedEquipment;
    private boolean isMineInLeft = true;;
    /**
     * Label appended to the cost line. getCurrency sets it only for codes 1 and 2, so other codes
     * leave the previous text (empty at first).
     */
    private String currency = "";
    /**
     * Ids of the compared item and of the equipped item; 0 and -1 mean "no item" throughout the
     * request and Inf logic.
     */
    private long otherId;
    private long myId;
    /**
     * Equipment category as a string such as "10" to "40". It is trimmed before comparisons and
     * parsed to short or byte when sent.
     */
    private String type;
    private TextView costTv;
    private RelativeLayout leftLayout;
    private RelativeLayout rightLayout;
    private LinearLayout shopLeftLayout;
    private LinearLayout libLeftLayout;
    /**
     * Tick counter for timerTaskRun; the remaining-time text is refreshed when it is a multiple of
     * 10.
     */
    private int timeCount = 0;
    /** 来自于 */
    private TextView fromTv;
    private Context context;

    /**
     * Registers the repair button id in the shared Config map before the layout exists, and keeps
     * the context for later use.
     */
    public EquipmentCompareDialog(Context context, int from) {
        super(context, R.style.GlobalDialog);
        this.from = from;
        initUtils();
        this.context = context;
    }
    
    /**
     * Must run after initUI has looked up every widget, because each field is dereferenced
     * directly.
     */
    private void setTypeface()
    {
        leftBtn.setTypeface(App.tf);
        rightBtn.setTypeface(App.tf);
        middleBtn.setTypeface(App.tf);
        costTv.setTypeface(App.tf);
        numEt.setTypeface(App.tf);
        timeTv.setTypeface(App.tf);
        fromTv.setTypeface(App.tf);
        leftTipTv.setTypeface(App.tf);
        rightTipTv.setTypeface(App.tf);
    }

    public void setPackageId(long packageId) {
        this.packageId = packageId;
    }

    /**
     * Every close path, including the one through the close button and the strategies, clears the
     * card-detail touch lock in SelectGiftView.
     */
    public void dismiss() {
        super.dismiss();
        SelectGiftView.cardDitailCanBeTouch = true;
    }

    public void setSelectedEquipment(Equipment selectedEquipment) {
        this.selectedEquipment = selectedEquipment;
    }

    /**
     * Puts the repair button id under a fixed key in the shared Config map; creating several
     * dialogs just overwrites the same entry.
     */
    private void initUtils() {
        Config.ClickAbleViewNames.put("R.id.repair_btn", R.id.repair_btn);
    }

    /**
     * The views are built here. initValue builds an Inf whose constructor and beforeGetData touch
     * these views, so initValue has to be called after the dialog has been created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUI();
    }

    /**
     * Releasing and nulling both items lets a reopened dialog rebuild them from fresh replies.
     * Removing the timer listener undoes the registration that createInf makes for LIB.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (otherEquipment != null) {
            otherEquipment.release();
        }
        otherEquipment = null;
        if (myEquipment != null) {
            myEquipment.release();
        }
        myEquipment = null;
        PublicTimer.getInstance().removeListener(this);
    }

    /**
     * Order matters: the Inf base constructor calls initBtnText, the subclass constructor then
     * sets the tip texts, and beforeGetData pushes titles, button texts and the disabled state to
     * the widgets. initBtnText reads otherId, myId and type, so those must be set before this
     * call.
     */
    private void createInf() {
        switch (from) {
            case PACKAGE:
                data = new FromPackage();
                break;
            case PERSONAL_INFO:
                data = new FromPersonalInf();
                break;
            case FIGHT:
                data = new FromFight();
                break;
            case SHOP:
                data = new FromShop();
                break;
            case LIB:
                // The only place the timer listener is added; onStop removes it.
                PublicTimer.getInstance().setListener(this);
                data = new FromLib();
                break;
            case BOSS:
                data = new FromBoss();
                break;
        }
        // Any from value outside 0..5 leaves data unset when this line runs.
        data.beforeGetData();
    }

    /**
     * Both ids are already known, so the strategy is built immediately and the detail requests
     * follow.
     */
    public void initValue(String type, long equipId, long equipedId) {
        this.type = type;
        otherId = equipId;
        myId = equipedId;
        createInf();
        sendEquipmentDetailRequest();
    }

    /**
     * Only the compared item is known. type must be a numeric string because it is parsed as a
     * short, and createInf is deferred until handleEquipedId has read myId.
     */
    public void initValue(String type, long id) {
        this.type = type;
        otherId = id;
        sendGetEquipedIdRequest(Short.parseShort(type));
    }

    private void initUI() {
        // requestFeature has to come before setContentView, otherwise Android rejects the call.
        this.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setBackgroundDrawable(Utils.getDrawable("dialog_bg_670", hashCode()));
        this.getWindow().setContentView(R.layout.equipment_compare_dialog);
        leftLayout = (RelativeLayout) findViewById(R.id.unequipedLayout);
        rightLayout = (RelativeLayout) findViewById(R.id.equipedLayout);
        backBtn = (Button) findViewById(R.id.compare_close_btn);
        leftBtn = (Button) findViewById(R.id.equip_btn);
        rightBtn = (Button) findViewById(R.id.repair_btn);
        middleBtn = (Button) findViewById(R.id.energized_btn);
        backBtn.setOnClickListener(this);
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        middleBtn.setOnClickListener(this);
        costTv = (TextView) findViewById(R.id.cost_tv);
        shopLeftLayout = (LinearLayout) findViewById(R.id.shopLayout);
        decreaseBtn = (Button) findViewById(R.id.left_btn);
        increaseBtn = (Button) findViewById(R.id.right_btn);
        decreaseBtn.setOnClickListener(this);
        increaseBtn.setOnClickListener(this);
        numEt = (EditText) findViewById(R.id.num_tv);
        // The initial text is set before the TextWatcher is attached, so this first setText does
        // not trigger a cost update while otherEquipment is still null.
        numEt.setText("" + buyNum);
        numEt.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Validates the typed quantity when the back key is pressed. Returning false lets the key
        // event continue to its normal handling.
        numEt.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    String et = numEt.getText().toString();
                    // isNumeric accepts only ASCII digits, so input such as "-3" or "2a" resets
                    // the quantity to 1 with the empty-input message.
                    if (et.trim().equals("") || !isNumeric(et)) {
                        buyNum = 1;
                        setBuyNum();
                        Toast.makeText(getContext(), "购买数量不可为空", Toast.LENGTH_SHORT).show();
                    } else {
                        int num = Integer.parseInt(et);
                        // Example: "150" becomes 99 with the over-limit message, "0" becomes 1
                        // with the zero message, and "42" is taken as is.
                        if (num > 0 && num < 100) {
                            buyNum = num;
                            setBuyNum();
                        } else if (num > 99) {
                            buyNum = 99;
                            setBuyNum();
                            Toast.makeText(getContext(), "购买数量不可超过99", Toast.LENGTH_SHORT).show();
                        } else if (num < 1) {
                            buyNum = 1;
                            setBuyNum();
                            Toast.makeText(getContext(), "购买数量不可为0", Toast.LENGTH_SHORT).show();
                        }
                    }
                }
                return false;
            }
        });
        // Same validation as the key listener, run when the keyboard action key is used. Returning
        // false leaves the default editor action in place.
        numEt.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String et = numEt.getText().toString();
                if (et.trim().equals("") || !isNumeric(et)) {
                    buyNum = 1;
                    setBuyNum();
                    Toast.makeText(getContext(), "购买数量不可为空", Toast.LENGTH_SHORT).show();
                } else {
                    int num = Integer.parseInt(et);
                    if (num > 0 && num < 100) {
                        buyNum = num;
                        setBuyNum();
                    } else if (num > 99) {
                        buyNum = 99;
                        setBuyNum();
                        Toast.makeText(getContext(), "购买数量不可超过99", Toast.LENGTH_SHORT).show();
                    } else if (num < 1) {
                        buyNum = 1;
                        setBuyNum();
                        Toast.makeText(getContext(), "购买数量不可为0", Toast.LENGTH_SHORT).show();
                    }
                }
                return false;
            }
        });
        numEt.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            // Recomputes the cost line on every text change, including the changes made by
            // setBuyNum. A non-empty value is copied into buyNum without range checks, while empty
            // text keeps the previous buyNum. Both branches read otherEquipment's price, so it
            // must already be set when the text changes.
            @Override
            public void afterTextChanged(Editable s) {
                if (null != numEt.getText().toString()
                        && !numEt.getText().toString().equals("")) {
                    int num = Integer.parseInt(numEt.getText().toString());
                    buyNum = num;
                    costTv.setText(Utils.formatString(getContext(),
                            R.string.equipment_compare_cost, buyNum * otherEquipment.getPrice()
                                    + " " + currency));
                } else {
                    costTv.setText(Utils.formatString(getContext(),
                            R.string.equipment_compare_cost, buyNum * otherEquipment.getPrice()
                                    + " " + currency));
                }
            }
        });
        leftTipTv = (TextView) findViewById(R.id.left_tip_tv);
        rightTipTv = (TextView) findViewById(R.id.right_tip_tv);
        libLeftLayout = (LinearLayout) findViewById(R.id.libLayout);
        timeTv = (TextView) findViewById(R.id.time_tv);
        fromTv = (TextView) findViewById(R.id.from_tv);
        
        setTypeface();
    }

    /**
     * Matches zero or more digits, so "" counts as numeric. Callers test for empty text
     * separately. The pattern is compiled again on every call.
     */
    public static boolean isNumeric(String str) {
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(str).matches();
    }

    /**
     * Prefers the compared item, so repair or energize targets it whenever it exists and falls
     * back to the equipped item otherwise.
     */
    private Equipment getHandleEquipment() {
        if (EquipmentCompareDialog.this.otherEquipment != null) {
            return otherEquipment;
        } else if (EquipmentCompareDialog.this.myEquipment != null) {
            return myEquipment;
        }
        return null;
    }

    /**
     * Opening the confirmation also advances the game guide. On confirm, gold must be strictly
     * greater than cost: gold 100 with cost 100 shows the not-enough dialog. Both this dialog and
     * the comparison dialog close either way.
     */
    private void showRepairDialog(String text, final int cost) {
        final PersonalInfoDialog dialog = new PersonalInfoDialog(getContext());
        dialog.show();
        // 新手指引
        GameGuideManager.getInstance().move2NextStep();
        dialog.setContentText(text + cost);
        dialog.setButtonTxt(R.string.personal_info_dialog_repair_btn);
        dialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MP3PlayerManager.playMusic(getContext(), false, 2);
                if (RoleInf.getInstance().getGold() > cost) {
                    Equipment equip = getHandleEquipment();
                    if (equip != null) {
                        sendRepairRequest(equip);
                    }
                } else {
                    showGoldNotEnougeDialog();
                }
                dialog.dismiss();
                EquipmentCompareDialog.this.dismiss();
            }
        });
    }

    /**
     * The text contains HTML markup, so it goes through setContentTextHtml rather than the plain
     * setter.
     */
    private void showGoldNotEnougeDialog() {
        final PersonalInfoDialog dialog = new PersonalInfoDialog(getContext());
        String text = "您当前龙币不足，无法完成该操作！<br>" + "<font color = black>"
                + "注：精灵探索可获得龙币</font> ";
        dialog.show();
        dialog.setContentTextHtml(text);
        dialog.setButtonTxt("确定");
        dialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    @SuppressWarnings("unused")
    private void showRepairFailedDialog(String text) {
        final PersonalInfoDialog dialog = new PersonalInfoDialog(getContext());
        dialog.show();
        dialog.setContentText(text);
        dialog.setButtonTxt(R.string.enter_mall);
        dialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MP3PlayerManager.playMusic(getContext(), false, 2);
                dialog.dismiss();
                getContext().startActivity(new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.GOLDSHOPACTIVITY"));
            }
        });
    }

    /**
     * Type "40" skips both the profession and the level checks; this matters because the artifact
     * parser never sets a profession. Other items need a profession string equal to the vocation
     * number as text and a level no higher than the role's. Example: a level 30 item with role
     * level 25 shows the level message. With no compared item, the equipped item is unequipped
     * instead.
     */
    private void equip() {
        if (otherEquipment != null) {
            if (otherEquipment.getType().trim().equals("40")
                    || otherEquipment.getProfession().trim()
                            .equals(RoleInf.getInstance().getVocation() + "")) {
                if (otherEquipment.getType().trim().equals("40")
                        || otherEquipment.getLevel() <= RoleInf.getInstance().getLevel()) {
                    sendEquipedRequest(otherEquipment);
                } else {
                    showCannotEquip("对不起，角色等级不满足穿戴此装备！");
                }
            } else {
                showCannotEquip("职业不符，无法穿戴该装备！");
            }
        } else if (myEquipment != null) {
            sendUnequipedRequest(myEquipment);
        }
    }

    private void showCannotEquip(String info) {
        final PersonalInfoDialog dialog = new PersonalInfoDialog(getContext());
        dialog.show();
        dialog.setContentText(info);
        dialog.setButtonTxt("确定");
        dialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Every branch plays sound 2 first. left_btn and right_btn step the quantity, while equip_btn,
     * energized_btn and repair_btn are forwarded to the strategy's left, middle and right actions.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                MP3PlayerManager.playMusic(getContext(), false, 2);
                // Decrement stops at 1 and increment stops at 99, matching the limits of the text
                // handlers.
                if (buyNum > 1) {
                    buyNum--;
                    setBuyNum();
                }
                break;
            case R.id.right_btn:
                MP3PlayerManager.playMusic(getContext(), false, 2);
                if (buyNum < 99) {
                    buyNum++;
                    setBuyNum();
                }
                break;
            case R.id.compare_close_btn:
                MP3PlayerManager.playMusic(getContext(), false, 2);
                dismiss();
                break;
            // 穿戴
            case R.id.equip_btn:
                MP3PlayerManager.playMusic(getContext(), false, 2);
                if (data != null) {
                    data.clickLeftBtn();
                }
                break;
            case R.id.energized_btn:
                MP3PlayerManager.playMusic(getContext(), false, 2);
                if (data != null) {
                    data.clickMiddleBtn();
                }
                break;
            case R.id.repair_btn:
                MP3PlayerManager.playMusic(getContext(), false, 2);
                if (data != null) {
                    data.clickRightBtn();
                }
                break;
        }
    }

    /**
     * setText triggers afterTextChanged, which writes the same cost again. Cost is buyNum times
     * price plus the currency label, for example 3 × 50 gives "150 金币" formatted into the cost
     * string. otherEquipment must be set.
     */
    private void setBuyNum() {
        numEt.setText("" + buyNum);
        costTv.setText(Utils.formatString(getContext(), R.string.equipment_compare_cost, buyNum
                * otherEquipment.getPrice()
                + " " + currency));
    }

    /**
     * Maps the item's currency code to a display label. It must run before setBuyNum so the cost
     * line shows the label.
     */
    private void getCurrency() {
        switch (otherEquipment.getCurrency()) {
            case 1:
                currency = "金币";
                break;
            case 2:
                currency = "竞技点数";
                break;
        }
    }

    /**
     * Formats the remaining-time text into the time string resource.
     */
    private void initTime(String leftTime) {
        timeTv.setText(Utils.formatString(getContext(), R.string.equipment_compare_time, leftTime));
    }

    /**
     * Field order is role id, item id, type, currency byte and count. submit is called with the
     * context and true, like the other action requests.
     */
    private void sendBuyRequest_shop(long id, String type, byte currency, int count) {
        ClientCommand cc = new ClientCommand((short) 4013);
        cc.writeLong(RoleInf.getInstance().getId());
        cc.writeLong(id);
        cc.writeString(type);
        cc.writeByte(currency);
        cc.writeInt(count);
        cc.submit(getContext(), true);
    }

    /** 丢弃物品 */
    private void sendDiscardRequest(long id, byte type) {
        ClientCommand cc = new ClientCommand((short) 4019);
        cc.writeLong(RoleInf.getInstance().getId());
        cc.writeLong(id);
        cc.writeByte(type);
        cc.writeByte((byte) 1);
        cc.submit(getContext(), true);
    }

    /**
     * The request ends with an empty string field after the type.
     */
    private void sendBuyFromLibRequest(long id, String type) {
        ClientCommand cc = new ClientCommand((short) 4024);
        cc.writeLong(RoleInf.getInstance().getId());
        cc.writeLong(id);
        cc.writeString(type);
        cc.writeString("");
        cc.submit(getContext(), true);
    }

    /**
     * 获得详情 id有可能等于myEquipmentId
     * */
    private void sendEquipmentDetailRequest() {
        sendEquipedDetailRequest(type, myId);
        if (myId != otherId) {
            sendEquipmentDetailRequest(type, otherId);
        } else {
            setOtherdEquipment();
        }
    }

    /**
     * SHOP and BOSS use the shop command table. No request is sent when the type has no command or
     * the id is 0 or -1; for example type "40" from SHOP gets -1 and nothing is sent.
     */
    private void sendEquipmentDetailRequest(String type, long id) {
        short cmd = initEquipmentCmd(type);
        // 有可能没有穿戴装备，所以equipedId有可能为0或-1
        if (cmd != -1 && id != -1 && id != 0) {
            ClientCommand cc = new ClientCommand(cmd);
            cc.writeLong(id);
            cc.submit();
        }
    }

    /**
     * Always uses the standard table, because the equipped item is looked up the same way from
     * every source.
     */
    private void sendEquipedDetailRequest(String type, long equipedId) {
        short cmd = getEquipmentCmd(type);
        // 有可能没有穿戴装备，所以equipedId有可能为0
        if (cmd != -1 && equipedId != -1 && equipedId != 0) {
            ClientCommand cc = new ClientCommand(cmd);
            cc.writeLong(equipedId);
            cc.submit();
        }
    }

    private short initEquipmentCmd(String type) {
        return (from == SHOP || from == BOSS) ? getEquipmentCmd_shop(type) : getEquipmentCmd(type);
    }

    /**
     * 修理装备==充能
     */
    private void sendRepairRequest(Equipment equipment) {
        ClientCommand cc = new ClientCommand((short) 3009);
        cc.writeLong(RoleInf.getInstance().getId());
        cc.writeString(equipment.getType());
        cc.writeLong(equipment.getId());
        cc.submit(getContext(), true);
    }

    /**
     * 穿戴装备
     */
    private void sendEquipedRequest(Equipment left) {
        ClientCommand cc = new ClientCommand((short) 4021);
        cc.writeLong(RoleInf.getInstance().getId());
        cc.writeLong(left.getId());
        cc.writeString(left.getType());
        cc.submit(getContext(), true);
    }

    /**
     * 卸下装备
     */
    private void sendUnequipedRequest(Equipment equipment) {
        ClientCommand cc = new ClientCommand((short) 3011);
        cc.writeLong(RoleInf.getInstance().getId());
        cc.writeString(equipment.getType());
        cc.writeLong(equipment.getId());
        cc.submit(getContext(), true);
    }

    /**
     * 返回对应cmd
     * */
    private short getEquipmentCmd(String type) {
        if (type != null) {
            if (type.trim().equals("10")) {
                return 3005;
            } else if (type.trim().equals("20")) {
                return 3006;
            } else if (type.trim().equals("30")) {
                return 3007;
            } else if (type.trim().equals("40")) {
                return 3008;
            }
        }
        return -1;
    }

    /**
     * Shop variant covering "10", "20" and "30" only, so type "40" gets -1.
     */
    private short getEquipmentCmd_shop(String type) {
        if (type != null) {
            if (type.trim().equals("10")) {
                return 4031;
            } else if (type.trim().equals("20")) {
                return 4032;
            } else if (type.trim().equals("30")) {
                return 4033;
            }
        }
        return -1;
    }

    /**
     * The reply (3012) is handled by handleEquipedId, which fills myId and then builds the
     * strategy.
     */
    private void sendGetEquipedIdRequest(short type) {
        ClientCommand cc = new ClientCommand((short) 3012);
        cc.writeLong(RoleInf.getInstance().getId());
        cc.writeShort(type);
        cc.submit();
    }

    /**
     * @param id
     *            要查找的物品 or 装备 id
     * @param type
     *            类型
     * */
    private void sendGetShopDetailsRequest(long id, String type) {
        ClientCommand cc = new ClientCommand((short) 4010);
        cc.writeLong(RoleInf.getInstance().getId());
        cc.writeLong(id);
        cc.writeString(type);
        cc.submit();
    }

    /**
     * @param id
     *            要查找的物品 or 装备 id
     * @param type
     *            类型
     * */
    private void sendGetLibDetailsRequest(long id, String type) {
        ClientCommand cc = new ClientCommand((short) 4023);
        cc.writeLong(id);
        cc.writeString(type);
        cc.submit();
    }

    /**
     * Standard and shop detail replies share a parser per category. Ids not listed here go to the
     * base dialog, and its result is returned instead of true.
     */
    @Override
    public boolean handleCommand(ServerCommand sc) {
        boolean b = true;
        switch (sc.cmdId()) {
            case 3005:
            case 4031:
                handleWeaponDetails(sc);
                break;
            case 3006:
            case 4032:
                handleArmorDetails(sc);
                break;
            case 3007:
            case 4033:
                handleDecorationDetails(sc);
                break;
            case 3008:
                handleArtifactDetail(sc);
                break;
            case 3012:
                handleEquipedId(sc);
                break;
            case 4010:
                handleGoodsDetails(sc);
                break;
            case 4023:
                handleLibDetails(sc);
                break;
            default:
                b = super.handleCommand(sc);
                break;
        }
        return b;
    }

    // 礼包
    private void handleLibDetails(ServerCommand sc) {
        int state = sc.readByte();
        // 成功
        if (state == 0) {
            if (otherEquipment == null) {
                otherEquipment = new Equipment();
            }
            otherEquipment.setLeftTime(sc.readInt());
            otherEquipment.setPrice(sc.readInt());
            otherEquipment.setCurrency(Byte.parseByte(sc.readString()));
            otherEquipment.setMemberPrice(sc.readInt());
            otherEquipment.setCurrency(Byte.parseByte(sc.readString()));
            otherEquipment.setFromId(sc.readLong());
            otherEquipment.setFromName(sc.readString());
            getShopOrLibDetailSuccess();
        } else {
            sc.readShort();
            String errorInfo = sc.readString();
            getShopOrLibDetailFailed(errorInfo);
        }
    }

    // 具体商品
    private void handleGoodsDetails(ServerCommand sc) {
        int state = sc.readByte();
        // 成功
        if (state == 0) {
            if (otherEquipment == null) {
                otherEquipment = new Equipment();
            }
            int price = sc.readInt();
            String c = sc.readString();
            if (c == null || c.trim().equals("")) {
                otherEquipment.setCurrency((byte) 2);
                otherEquipment.setPrice(sc.readInt());
            } else {
                otherEquipment.setCurrency((byte) 1);
                otherEquipment.setPrice(price);
            }
            getShopOrLibDetailSuccess();
        } else {
            sc.readShort();
            String errorInfo = sc.readString();
            getShopOrLibDetailFailed(errorInfo);
        }
    }

    /**
     * The reply's type must equal this.type after trimming. myId is read only when the returned
     * role id matches the current role; otherwise it keeps its current value, 0 by default, and
     * the compare runs without an equipped item. A type mismatch or a failure closes the dialog.
     */
    private void handleEquipedId(ServerCommand sc) {
        int state = sc.readByte();
        // 成功
        if (state == 0) {
            short type = sc.readShort();
            if (this.type.trim().equals(type + "")) {
                long id = sc.readLong();
                if (id == RoleInf.getInstance().getId()) {
                    myId = sc.readLong();
                }
                createInf();
                getEquipedIdSuccess();
            } else {
                getEquipedIdFailed("类型不匹配");
            }
        } else {
            sc.readShort();
            String errorInfo = sc.readString();
            getEquipedIdFailed(errorInfo);
        }
    }

    /**
     * Each read advances the stream, so the order of these calls must match the server layout
     * exactly. The repair cost is derived from the remaining durability through
     * Utils.getRepairprice and truncated to int.
     */
    private void handleWeaponDetails(ServerCommand sc) {
        int state = sc.readByte();
        // 成功
        if (state == 0) {
            Equipment weapon = new Equipment();
            weapon.setType("10");
            weapon.setProfession(sc.readString());
            weapon.setId(sc.readLong());
            weapon.setLevel(sc.readShort());
            weapon.setOrder(sc.readShort());
            weapon.setStrengthenLv(sc.readByte());
            weapon.setName(sc.readString());
            weapon.setRemainDurability(sc.readShort());
            short minAttack = sc.readShort();
            short maxAttack = sc.readShort();
            weapon.addAttackAttr(minAttack, maxAttack);
            short strength = sc.readShort();
            weapon.addStrengthAttr(strength);
            short harm = sc.readShort();
            weapon.addHarmAttr(harm);
            short luck = sc.readShort();
            weapon.addLuckAttr(luck);
            int hp = sc.readInt();
            weapon.addHPAttr(hp);
            short hitRate = sc.readShort();
            weapon.addHitRate(hitRate);
            short agility = sc.readShort();
            weapon.addAgility(agility);
            short critialRate = sc.readShort();
            weapon.addCriticalRate(critialRate);
            short doubleHit = sc.readShort();
            weapon.addDoubleHit(doubleHit);
            short criticalHarm = sc.readShort();
            weapon.addCriticalHarm(criticalHarm);
            weapon.setIconUrl(sc.readString());
            weapon.setDurability(sc.readShort());
            weapon.setRepairCost((int) Utils.getRepairprice(weapon.getRemainDurability()));
            getDetailSuccess(weapon);
        } else {
            sc.readShort();
            String errorInfo = sc.readString();
            getDetailFailed(errorInfo);
        }
    }


    /**
     * Same header fields as the weapon, followed by the armour attribute set and the same
     * repair-cost derivation.
     */
    private void handleArmorDetails(ServerCommand sc) {
        int state = sc.readByte();
        // 成功
        if (state == 0) {
            Equipment armour = new Equipment();
            armour.setType("20");
            armour.setProfession(sc.readString());
            armour.setId(sc.readLong());
            armour.setLevel(sc.readShort());
            armour.setOrder(sc.readShort());
            armour.setStrengthenLv(sc.readByte());
            armour.setName(sc.readString());
            armour.setRemainDurability(sc.readShort());
            short defense = sc.readShort();
            armour.addDefenseAttr(defense);
            short physique = sc.readShort();
            armour.addPhysiqueAttr(physique);
            short damageDecrease = sc.readShort();
            armour.addDamageDecreaseAttr(damageDecrease);
            short luck = sc.readShort();
            armour.addLuckAttr(luck);
            short dodge = sc.readShort();
            armour.addDodgeAttr(dodge);
            armour.setIconUrl(sc.readString());
            armour.setDurability(sc.readShort());
            armour.setRepairCost((int) Utils.getRepairprice((armour.getRemainDurability())));
            getDetailSuccess(armour);
        } else {
            sc.readShort();
            String errorInfo = sc.readString();
            getDetailFailed(errorInfo);
        }
    }


    /**
     * The attribute order differs from the weapon's (HP first, and attack as a single value), so
     * the reads cannot be shared with the weapon parser.
     */
    private void handleDecorationDetails(ServerCommand sc) {
        int state = sc.readByte();
        // 成功
        if (state == 0) {
            Equipment decoration = new Equipment();
            decoration.setType("30");
            decoration.setProfession(sc.readString());
            decoration.setId(sc.readLong());
            decoration.setLevel(sc.readShort());
            decoration.setOrder(sc.readShort());
            decoration.setStrengthenLv(sc.readByte());
            decoration.setName(sc.readString());
            decoration.setRemainDurability(sc.readShort());
            int hps = sc.readInt();
            decoration.addHPAttr(hps);
            short attack = sc.readShort();
            decoration.addAttack(attack);
            short defense = sc.readShort();
            decoration.addDefenseAttr(defense);
            short harm = sc.readShort();
            decoration.addHarmAttr(harm);
            short damageDecrease = sc.readShort();
            decoration.addDamageDecreaseAttr(damageDecrease);
            short hitRate = sc.readShort();
            decoration.addHitRate(hitRate);
            short doubleHit = sc.readShort();
            decoration.addDoubleHit(doubleHit);
            short critialRate = sc.readShort();
            decoration.addCriticalRate(critialRate);
            short criticalHarm = sc.readShort();
            decoration.addCriticalHarm(criticalHarm);
            short dodge = sc.readShort();
            decoration.addDodgeAttr(dodge);
            decoration.setIconUrl(sc.readString());
            decoration.setDurability(sc.readShort());
            decoration.setRepairCost((int) Utils.getRepairprice((decoration.getRemainDurability())));
            getDetailSuccess(decoration);
        } else {
            sc.readShort();
            String errorInfo = sc.readString();
            getDetailFailed(errorInfo);
        }
    }


    /**
     * Different layout: id comes first and there is no profession or order field. The cost comes
     * from getEnergizedprice rather than getRepairprice.
     */
    private void handleArtifactDetail(ServerCommand sc) {
        int state = sc.readByte();
        // 成功
        if (state == 0) {
            Equipment artifact = new Equipment();
            artifact.setType("40");
            artifact.setId(sc.readLong());
            artifact.setName(sc.readString());
            artifact.setLevel(sc.readShort());
            String type = sc.readString();
            int value = sc.readInt();
            artifact.addArtifaceAttr(type, value);
            artifact.setIconUrl(sc.readString());
            artifact.setRemainDurability(sc.readShort());
            artifact.setDurability(sc.readShort());
            artifact.setRepairCost((int) Utils.getEnergizedprice((artifact.getRemainDurability())));
            getDetailSuccess(artifact);
        } else {
            sc.readShort();
            String errorInfo = sc.readString();
            getDetailFailed(errorInfo);
        }
    }


    /**
     * Continues the two-argument initValue path now that myId and the strategy exist.
     */
    private void getEquipedIdSuccess() {
        sendEquipmentDetailRequest();
    }

    /**
     * Any equipped-id failure, including a type mismatch, shows the message and closes the dialog.
     */
    private void getEquipedIdFailed(String errorInfo) {
        Toast.makeText(getContext(), errorInfo, Toast.LENGTH_SHORT).show();
        dismiss();
    }

    /**
     * With isMineInLeft never changed, the equipped item always goes to the left panel.
     */
    private void setMyEquipment() {
        if (isMineInLeft) {
            data.setLeftEquipment(myEquipment);
        } else {
            data.setRightEquipment(myEquipment);
        }
    }

    /**
     * Skips the work when no strategy exists yet.
     */
    private void setOtherdEquipment() {
        if (data != null) {
            if (isMineInLeft) {
                data.setRightEquipment(otherEquipment);
            } else {
                data.setLeftEquipment(otherEquipment);
            }
        }
    }

    /**
     * Sorts a parsed detail reply. Example from PACKAGE with myId 5 and otherId 8: id 5 fills the
     * left panel, and id 8 fills the right one. From SHOP or LIB, id 8 is stored first, and the
     * panel is only filled after the price reply. If myId is 0 or -1 no equipped request was sent,
     * so the left panel is set to empty when the other item arrives.
     */
    private void getDetailSuccess(Equipment equipment) {
        if (equipment.getId() == myId && !getMyInf) {
            getMyInf = true;
            myEquipment = equipment;
            setMyEquipment();
            // 如果该装备为未穿戴装备，显示两个已穿戴装备的信息
            if (otherId == 0 || otherId == -1 || otherId == myId) {
                setOtherdEquipment();
            }
        } else if (equipment.getId() == otherId) {
            otherEquipment = equipment;

            if (from == SHOP) {
                sendGetShopDetailsRequest(otherId, type);
            } else if (from == LIB) {
                sendGetLibDetailsRequest(otherId, type);
            } else {
                setOtherdEquipment();
            }

            // 如果该装备为已穿戴装备，显示两个已穿戴装备的信息
            if (myId == 0 || myId == -1) {
                setMyEquipment();
            }
        }
        // Keeps the caller's item in step with the server's durability values when ids match.
        if (this.selectedEquipment != null && equipment != null) {
            if (equipment.getId() == selectedEquipment.getId()) {
                selectedEquipment.setDurability(equipment.getDurability());
                selectedEquipment.setRemainDurability(equipment.getRemainDurability());
            }
        }
    }

    private void getDetailFailed(String errorInfo) {
        Toast.makeText(getContext(), errorInfo, Toast.LENGTH_SHORT).show();
        dismiss();
    }

    private void getShopOrLibDetailSuccess() {
        setOtherdEquipment();
    }


    private void getShopOrLibDetailFailed(String errorInfo) {
        Toast.makeText(getContext(), errorInfo, Toast.LENGTH_SHORT).show();
        dismiss();
    }

    /**
     * Refreshes the remaining time on ticks 0, 10, 20 and so on; the time is read with
     * getLeftTime(true).
     */
    @Override
    public void timerTaskRun() {
        if (timeCount % 10 == 0) {
            updateTime();
        }
        if (timeCount != -1) {
            timeCount++;
        }
    }

    private void updateTime() {
        if (otherEquipment != null) {
            initTime(otherEquipment.getLeftTime(true));
        }
    }

    // 初始化控件及文字等的基类
    private abstract class Inf {
        Equipment leftEquipment, rightEquipment;
        String leftTip = "", rightTip = "";

        int leftBtnRes = -1, middleBtnRes = -1, rightBtnRes = -1;
        boolean leftBtnClickalbe = false, rightBtnClickable = false,
                middleBtnClickable = false;

        /**
         * initBtnText runs here, before the subclass constructor body, so it can only use
         * outer-class fields and views, not anything set later in that constructor.
         */
        public Inf() {
            initBtnText();
        }

        abstract void initBtnText();

        abstract void initBtnClickable();

        public void setLeftEquipment(Equipment leftEquipment) {
            this.leftEquipment = leftEquipment;
            initLeftValue();
        }

        public void setRightEquipment(Equipment rightEquipment) {
            this.rightEquipment = rightEquipment;
            initRightValue();
        }

        /**
         * Hook run from afterGetData before the buttons are enabled; FromShop and FromLib use it
         * for cost, time and source text.
         */
        public void initOtherValue() {

        }

        private void setTitle() {
            leftTipTv.setText(leftTip);
            rightTipTv.setText(rightTip);
        }

        /**
         * Hidden buttons use INVISIBLE, so they still take their place in the layout.
         */
        private void setBtnText() {
            if (leftBtnRes != -1) {
                leftBtn.setText(leftBtnRes);
                leftBtn.setVisibility(View.VISIBLE);
            } else {
                leftBtn.setVisibility(View.INVISIBLE);
            }
            if (middleBtnRes != -1) {
                middleBtn.setVisibility(View.VISIBLE);
                middleBtn.setText(middleBtnRes);
            } else {
                middleBtn.setVisibility(View.INVISIBLE);
            }
            if (rightBtnRes != -1) {
                rightBtn.setVisibility(View.VISIBLE);
                rightBtn.setText(rightBtnRes);
            } else {
                rightBtn.setVisibility(View.INVISIBLE);
            }
        }

        private void setBtnClickable() {
            setBtnClickable(leftBtn, leftBtnClickalbe);
            setBtnClickable(middleBtn, middleBtnClickable);
            setBtnClickable(rightBtn, rightBtnClickable);
        }

        private void setBtnClickable(Button leftBtn, boolean clickable) {
            Utils.setCommunicationButtonClickalbe(leftBtn, clickable);
        }

        /**
         * The right item is passed as the comparison peer, and it can still be null when the left
         * panel is filled first. Because mine is always left, filling the left panel only finishes
         * setup when there is no compared item.
         */
        void initLeftValue() {
            if (leftEquipment == null) {
                leftView = (EquipmentCompareDetailView) findViewById(R.id.unequipedDetailLayout);
                leftView.initNull();
            } else {
                leftView = (EquipmentCompareDetailView) findViewById(R.id.unequipedDetailLayout);
                leftView.initValue(!isMineInLeft, from, leftEquipment, rightEquipment);
            }

            if (!isMineInLeft || otherId == 0 || otherId == -1) {
                afterGetData();
            }
        }

        /**
         * Can run more than once, for example when both panels are filled for the same id, so its
         * steps must tolerate repetition.
         */
        private void afterGetData() {
            initOtherValue();
            initBtnClickable();
            setBtnClickable();

            setNumClickable(true);
        }

        private void setNumClickable(boolean clickable) {
            numEt.setEnabled(clickable);
            decreaseBtn.setClickable(clickable);
            increaseBtn.setClickable(clickable);
        }

        /**
         * Filling the right panel is what normally finishes setup, because mine is always on the
         * left.
         */
        void initRightValue() {
            rightView = (EquipmentCompareDetailView) findViewById(R.id.equipedDetailLayout);
            if (rightEquipment == null) {
                rightView.initNull();
            } else {
                rightView.initValue(isMineInLeft, from, rightEquipment, leftEquipment);
            }

            if (isMineInLeft || otherId == 0 || otherId == -1) {
                afterGetData();
            }
        }

        /**
         * 获得详情 前把 按钮设置不可点
         * */
        void beforeGetData() {
            setBtnClickable();
            setTitle();
            setBtnText();
            setNumClickable(false);
        }

        abstract void clickLeftBtn();

        abstract void clickRightBtn();

        abstract void clickMiddleBtn();
    }

    /**
     * Read-only view: only a middle confirm button, which closes the dialog.
     */
    private class FromBoss extends Inf {

        public FromBoss() {
            super();
            leftTip = "我的装备";
            rightTip = "当前装备";
        }

        @Override
        void initBtnClickable() {
            middleBtnClickable = true;
        }

        @Override
        void initBtnText() {
            middleBtnRes = R.string.confirm;
        }

        @Override
        void clickLeftBtn() {

        }

        @Override
        void clickRightBtn() {

        }

        @Override
        void clickMiddleBtn() {
            dismiss();
        }

    }

    /**
     * Same as FromBoss apart from the right-hand title.
     */
    private class FromFight extends Inf {

        public FromFight() {
            super();
            leftTip = "我的装备";
            rightTip = "TA的装备";
        }

        @Override
        void initBtnClickable() {
            middleBtnClickable = true;
        }

        @Override
        void initBtnText() {
            middleBtnRes = R.string.confirm;
        }

        @Override
        void clickLeftBtn() {

        }

        @Override
        void clickRightBtn() {

        }

        @Override
        void clickMiddleBtn() {
            dismiss();
        }

    }

    /**
     * Own-item view when otherId is 0, -1 or equals myId: remove plus repair or energize.
     * Otherwise equip plus discard. Type "30" gets no right button resource, so that button is
     * hidden.
     */
    private class FromPersonalInf extends Inf {

        public FromPersonalInf() {
            super();
            leftTip = "已装备";
            rightTip = "未装备";
        }

        @Override
        void initBtnClickable() {
            // 本人
            if (otherId == -1 || otherId == 0 || otherId == myId || otherId == myId) {
                leftBtnClickalbe = true;
                if (myEquipment != null) {
                    // Repair is enabled only when remaining durability is below the maximum and
                    // the maximum is non-zero; for example 80 of 100 enables it, while 100 of 100
                    // leaves it disabled.
                    if (myEquipment.getRemainDurability() < myEquipment
                            .getDurability()
                            && myEquipment.getDurability() != 0) {
                        rightBtnClickable = true;
                        middleBtnClickable = true;
                    } else {
                        rightBtnClickable = false;
                    }
                }
            }
            // 非本人
            else {
                middleBtnClickable = true;
                if (otherEquipment != null) {
                    leftBtnClickalbe = true;
                    if (otherEquipment.getRemainDurability() < otherEquipment
                            .getDurability()
                            && otherEquipment.getDurability() != 0) {
                        rightBtnClickable = true;
                        middleBtnClickable = true;
                    } else {
                        rightBtnClickable = false;
                    }
                }
            }
        }

        @Override
        void initBtnText() {
            if (type != null && type.trim().equals("40")) {
                rightBtnRes = R.string.personal_info_dialog_energized;
            } else if (type != null && type.trim().equals("30")) {
            } else {
                rightBtnRes = R.string.equipment_compare_repair;
            }
            // 本人
            if (otherId == -1 || otherId == 0 || otherId == myId) {
                leftBtnRes = R.string.equipment_compare_remove;
            }
            // 非本人
            else {
                leftBtnRes = R.string.equipment_compare_equip;
                middleBtnRes = R.string.equipment_compare_discard;
            }
        }

        @Override
        void clickLeftBtn() {
            equip();
            dismiss();
        }

        /**
         * The cost comes from the compared item when present, otherwise from the equipped one;
         * type "40" uses the energize wording.
         */
        @Override
        void clickRightBtn() {
            int cost = 0;
            if (otherEquipment != null) {
                cost = otherEquipment.getRepairCost();
            } else if (myEquipment != null) {
                cost = myEquipment.getRepairCost();
            }
            if (type.trim().equals("40")) {
                showRepairDialog("充能需花费：\n龙币：", cost);
            } else {
                showRepairDialog("修理该装备需花费：\n龙币：", cost);
            }
        }

        @Override
        void clickMiddleBtn() {
            // Discards by otherId with the category parsed from type as a byte, then closes.
            if (packageId != 0 || packageId != -1) {
                sendDiscardRequest(otherId, Byte.parseByte(type));
            }
            dismiss();
        }
    }

    /**
     * Shows the lib panel with remaining time and source; only the buy button is active.
     */
    private class FromLib extends Inf {
        public FromLib() {
            super();
            leftTip = "我的装备";
            rightTip = "当前商品";
        }

        /**
         * The time is read here with getLeftTime(false); the timer ticks later refresh it with
         * getLeftTime(true).
         */
        @Override
        public void initOtherValue() {
            super.initOtherValue();
            if (otherEquipment != null) {
                initTime(otherEquipment.getLeftTime(false));
                fromTv.setText(Utils.formatString(getContext(), R.string.equipment_compare_from,
                        otherEquipment.getFromName()));
            } else {
                timeTv.setText(Utils.formatString(getContext(), R.string.equipment_compare_time,
                        ""));
                fromTv.setText(Utils.formatString(getContext(), R.string.equipment_compare_from, ""));
            }
        }

        @Override
        void initBtnClickable() {
            rightBtnClickable = true;
        }

        @Override
        void initBtnText() {
            libLeftLayout.setVisibility(View.VISIBLE);
            timeTv.setText(Utils.formatString(getContext(), R.string.equipment_compare_time, ""));
            fromTv.setText(Utils.formatString(getContext(), R.string.equipment_compare_from, ""));
            rightBtnRes = R.string.equipment_compare_buy;
        }

        @Override
        void clickLeftBtn() {
        }

        @Override
        void clickRightBtn() {
            // Buys by the compared item's own id and type, and closes even when there is no item.
            if (otherEquipment != null) {
                sendBuyFromLibRequest(otherEquipment.getId(), otherEquipment.getType());
            }
            dismiss();
        }

        @Override
        void clickMiddleBtn() {
        }
    }

    /**
     * Same labels and rules as FromPersonalInf, but the right button starts enabled before the
     * durability checks below may turn it off.
     */
    private class FromPackage extends Inf {
        public FromPackage() {
            super();
            leftTip = "已装备";
            rightTip = "未装备";
        }

        @Override
        void initBtnClickable() {
            rightBtnClickable = true;
            // 本人
            if (otherId == -1 || otherId == 0 || otherId == myId) {
                leftBtnClickalbe = true;
                if (myEquipment != null) {
                    if (myEquipment.getRemainDurability() < myEquipment
                            .getDurability()
                            && myEquipment.getDurability() != 0) {
                        rightBtnClickable = true;
                        middleBtnClickable = true;
                    } else {
                        rightBtnClickable = false;
                    }
                }
            }
            // 非本人
            else {
                middleBtnClickable = true;
                if (otherEquipment != null) {
                    leftBtnClickalbe = true;
                    if (otherEquipment.getRemainDurability() < otherEquipment
                            .getDurability()
                            && otherEquipment.getDurability() != 0) {
                        rightBtnClickable = true;
                        middleBtnClickable = true;
                    } else {
                        rightBtnClickable = false;
                    }
                }
            }
        }

        @Override
        void initBtnText() {
            // 本人
            if (otherId == -1 || otherId == 0 || otherId == myId) {
                leftBtnRes = R.string.equipment_compare_remove;
            }
            // 非本人
            else {
                leftBtnRes = R.string.equipment_compare_equip;
                middleBtnRes = R.string.equipment_compare_discard;
            }

            if (type != null && type.trim().equals("40")) {
                rightBtnRes = R.string.personal_info_dialog_energized;
            } else if (type != null && type.trim().equals("30")) {
            } else {
                rightBtnRes = R.string.equipment_compare_repair;
            }
        }

        @Override
        void clickLeftBtn() {
            equip();
            dismiss();
        }

        @Override
        void clickRightBtn() {
            int cost = 0;
            if (otherEquipment != null) {
                cost = otherEquipment.getRepairCost();
            } else if (myEquipment != null) {
                cost = myEquipment.getRepairCost();
            }
            if (type.trim().equals("40")) {
                showRepairDialog("充能需花费：\n龙币：", cost);
            } else {
                showRepairDialog("修理该装备需花费：\n龙币：", cost);
            }
        }

        @Override
        void clickMiddleBtn() {
            // Discards by packageId with type byte 1, and only when packageId is neither 0 nor -1.
            if (packageId != 0 && packageId != -1) {
                sendDiscardRequest(packageId, (byte) 1);
            }
            dismiss();
        }
    }

    /**
     * Shop view: shows the quantity row and cost line, and only the buy button is active.
     */
    private class FromShop extends Inf {

        public FromShop() {
            super();
            leftTip = "我的装备";
            rightTip = "当前商品";
        }

        @Override
        void initBtnClickable() {
            rightBtnClickable = true;
        }

        @Override
        void initBtnText() {
            shopLeftLayout.setVisibility(View.VISIBLE);
            costTv.setVisibility(View.VISIBLE);
            rightBtnRes = R.string.equipment_compare_buy;
        }

        /**
         * getCurrency must come before setBuyNum so the cost line carries the label; both rely on
         * otherEquipment being filled by then.
         */
        @Override
        public void initOtherValue() {
            super.initOtherValue();
            getCurrency();
            setBuyNum();
        }

        @Override
        void clickLeftBtn() {
        }

        @Override
        void clickRightBtn() {
            // Empty text only shows a message and keeps the dialog open. Otherwise the purchase is
            // sent when buyNum is within 1..99 and an item exists, and the dialog closes in every
            // case.
            if (null == numEt.getText().toString()
                    || numEt.getText().toString().trim().equals("")) {
                Toast.makeText(getContext(), "购买数量不可为空", Toast.LENGTH_SHORT).show();
            } else {
                if (buyNum > 0 && buyNum < 100 && otherEquipment != null) {
                    sendBuyRequest_shop(otherId, type, otherEquipment.getCurrency(), buyNum);
                }
                dismiss();
            }
        }

        @Override
        void clickMiddleBtn() {

        }
    }
}
