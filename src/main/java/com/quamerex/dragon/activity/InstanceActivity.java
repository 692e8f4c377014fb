/*
 * Shows one instance of a map area: it reads the area from the launching intent and asks
 * InstanceHandler for the instance details in the chosen difficulty mode. When the reply reaches
 * handleCommand, it fills the left panel (boss, name, address, introduction, reward icons) and the
 * right panel (record list, entry count). Switching the radio group between normal and hero mode
 * asks again, and the reset button sends a reset request whose replies update enterCount. Starting
 * the instance needs enterCount above zero and passes the area, tagged with the current mode, to
 * the next activity.
 */
package com.quamerex.dragon.activity;

import android.content.DialogInterface;
import android.content.DialogInterface.OnDismissListener;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.CrusageMapArea;
import com.quamerex.dragon.bean.Instance;
import com.quamerex.dragon.bean.Instance.Rewards;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.EquipmentCompareDialog;
import com.quamerex.dragon.dialog.GoodsDialog;
import com.quamerex.dragon.listener.ItemResourceListener;
import com.quamerex.dragon.listener.MenuScrollStateChangeListener;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.InstanceHandler;
import com.quamerex.dragon.util.Utils;
import com.quamerex.dragon.view.MenuScrollView;

import java.util.List;

/**
 * 副本页面
 */
public class InstanceActivity extends DragonBaseActivity implements OnClickListener {
    private Button backBtn;
    private Button startBtn;
    private TextView lvTv;
    private Button resetBtn;
    private TextView countTv;
    private RadioGroup modeGroup;
    private ListView infoLv;

    private TextView bossNameTv;
    private TextView instanceNameTv;
    private TextView instanceAddTv;
    private TextView instanceContentTv;
    private ImageView left_arrow;
    private ImageView right_arrow;
    private CrusageMapArea crusageMapArea;

    private LinearLayout goodsLayout;
    /**
     * Sends the instance-list and reset requests and parses their replies; it is created in
     * initUtils before any view or listener can use it.
     */
    private InstanceHandler handler;
    /**
     * The last parsed instance; it stays null until the first 2504 reply, so initInstanceValue
     * does nothing before then.
     */
    private Instance instance;

    private long userId; // 当前用户ID
    private long zoneId; // 副本关卡地图ID
    private int minLv;
    private int maxLv;
    private byte mode = 0; // 难度模式 0为普通模式 1为英雄模式
    private int enterCount; // 拥有的副本进入次数
    private int maxEnterCount; // 副本进入上限

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.instance_layout);
        // initUtils must run before initUI, because lvTv's text is built from minLv and maxLv and
        // the mode listener needs the handler.
        initUtils();
        initUI();
        // Asks for the instance in normal mode, since mode starts at 0; the views are filled
        // later, when the reply reaches handleCommand under 2504.
        handler.getInstanceList(userId, zoneId, mode);

    }

    @Override
    protected void onResume() {

        // Backgrounds and the reset button's state images are set again on every resume; resetBtn
        // is already bound here because onCreate runs first.
        setImg();
        super.onResume();
    }

    private void initUtils() {
        handler = new InstanceHandler(this);
        userId = RoleInf.getInstance().getId();
        // The launching intent must carry a serialized CrusageMapArea under "crusageMapArea";
        // without it the next line throws a NullPointerException.
        crusageMapArea = (CrusageMapArea) getIntent().getSerializableExtra("crusageMapArea");
        zoneId = crusageMapArea.getAreaId();
        minLv = crusageMapArea.getMinLevel();
        maxLv = crusageMapArea.getMaxLevel();
    }

    private void initRightUI() {
        resetBtn = (Button) findViewById(R.id.reset_btn);
        countTv = (TextView) findViewById(R.id.count_tv);

        modeGroup = (RadioGroup) findViewById(R.id.mode_group);
        infoLv = (ListView) findViewById(R.id.info_lv);

        modeGroup.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // The click sound plays on every check change, even when the mode stays the same.
                MP3PlayerManager.playMusic(InstanceActivity.this, false, 2);
                // Only a real change of mode sends a new request, so checking the button that is
                // already selected sends nothing; ids other than the two mode buttons are ignored.
                if (checkedId == R.id.com_mode_rb) {
                    if (mode != 0) {
                        mode = 0;
                        handler.getInstanceList(userId, zoneId, mode);
                    }
                } else if (checkedId == R.id.hero_mode_rb) {
                    if (mode != 1) {
                        mode = 1;
                        handler.getInstanceList(userId, zoneId, mode);
                    }
                }

            }
        });

        resetBtn.setOnClickListener(this);
    }

    @Override
    public boolean handleCommand(ServerCommand sc) {
        // Returns true for the three instance commands handled here; every other command id goes
        // to the base activity's handleCommand.
        switch (sc.cmdId()) {
        case 2504: { // 副本信息
            // A null result leaves every view as it was.
            instance = handler.handlerInstanceList(sc);
            if (instance != null) {
                infoLv.setAdapter(new InfoAdapter(instance.getRecords()));
                // maxEnterCount must be stored before initEnterCount runs, because the label reads
                // it; for example, enterCount 3 with a maximum of 5 shows "可进入次数：3/5".
                maxEnterCount = instance.getMaxEnterCount();
                enterCount = instance.getEnterCount();
                initEnterCount(instance.getEnterCount());
                initRewardsValue(instance.getRewards());
                initInstanceValue();
            }

            break;
        }
        case 2510: { // 重置副本请求
            // Both reset replies use -1 as the not-applied result; any other value becomes the
            // local enterCount and is shown against the maximum from the last 2504 reply, or 0 if
            // none has arrived.
            int code = handler.handleResetInstanceReq(sc);
            if (code != -1) {
                enterCount = code;
                initEnterCount(code);
            }

            break;
        }
        case 2511: { // 重置副本
            int code = handler.handleResetInstance(sc);
            if (code != -1) {
                enterCount = code;
                initEnterCount(code);
            }

            break;
        }

        default:
            return super.handleCommand(sc);
        }

        return true;
    }

    private void initUI() {
        backBtn = (Button) findViewById(R.id.back_btn);
        startBtn = (Button) findViewById(R.id.start_btn);
        lvTv = (TextView) findViewById(R.id.lv_tv);
        // For an area with minimum level 10 and maximum level 20 this shows "Lv10~Lv20".
        lvTv.setText("Lv" + minLv + "~" + "Lv" + maxLv);
        backBtn.setOnClickListener(this);
        startBtn.setOnClickListener(this);

        initLeftUI();
        initRightUI();
        // setTypeface must come after both panels are bound, because it uses countTv and the
        // left-panel text views they look up.
        setTypeface();
    }

    private void setImg() {
        ((ImageView) findViewById(R.id.right_bg_iv)).setBackgroundDrawable(ResourceManager.getInstance()
                .getBitmap("/swf/gerenxinxi_bg.swf", hashCode()).getBitmapDrawable());
        ((ImageView) findViewById(R.id.left_bg_iv)).setBackgroundDrawable(Utils.getDrawable(
                "shouye_zhuyaoxinxi_bg", hashCode()));

        findViewById(R.id.layout_bg).setBackgroundDrawable(
                ResourceManager.getInstance().getBitmap("/swf/dragon_char_select_bg.swf", hashCode())
                        .getBitmapDrawable());
        // resetBtn gets separate images for its default and selected states.
        Utils.setBtnStateBackground(resetBtn, Utils.getDrawable("reset_default", hashCode()),
                Utils.getDrawable("reset_selected", hashCode()));

    }

    private void initLeftUI() {
        bossNameTv = (TextView) findViewById(R.id.boss_name_tv);
        instanceNameTv = (TextView) findViewById(R.id.instance_name_tv);
        instanceAddTv = (TextView) findViewById(R.id.instance_address_tv);
        instanceContentTv = (TextView) findViewById(R.id.instance_content_tv);

        left_arrow = (ImageView) findViewById(R.id.left_arrow);
        right_arrow = (ImageView) findViewById(R.id.right_arrow);
        // The parent of goodsLayout must be a MenuScrollView or the cast below fails; its scroll
        // callbacks hide the arrow at whichever end has been reached and show both arrows in
        // between.
        goodsLayout = (LinearLayout) findViewById(R.id.goods_layout);

        ((MenuScrollView) goodsLayout.getParent())
                .setOnHorizontalStateChangedListener(new MenuScrollStateChangeListener() {

                    @Override
                    public void onScrollToEnd() {
                        right_arrow.setVisibility(View.INVISIBLE);
                    }

                    @Override
                    public void onScrollToBegin() {
                        left_arrow.setVisibility(View.INVISIBLE);

                    }

                    @Override
                    public void onScrollToMiddle() {
                        left_arrow.setVisibility(View.VISIBLE);
                        right_arrow.setVisibility(View.VISIBLE);
                    }

                });
    }

    private void initRewardsValue(List<Rewards> rewards) {
        // Old icons are cleared first, so a mode switch replaces the reward row instead of
        // appending a second set; a null list leaves the row empty.
        goodsLayout.removeAllViews();
        if (rewards != null) {

            for (Rewards reward : rewards) {
                View view = getGoodsView(reward);
                goodsLayout.addView(view);
            }
        }

    }

    private void initInstanceValue() {
        if (instance != null) {
            instanceNameTv.setText("副本名称：" + instance.getInstanceName());
            // Appending "" turns a null introduction or boss name into the text "null" instead of
            // passing null to setText.
            instanceContentTv.setText(instance.getIntroduction() + "");
            instanceAddTv.setText("副本所在地：" + instance.getAddress());
            bossNameTv.setText(instance.getBossName() + "");
        }
    }

    private View getGoodsView(final Rewards rewards) {
        final ImageView child = new ImageView(this);
        child.setBackgroundResource(R.drawable.grid_9);
        // The grid background is shown even when there is no icon; a loaded icon is drawn at once,
        // otherwise an ItemResourceListener holding this view and the bitmap is registered
        // instead.
        IBitmap iBitmap = rewards.getIcon();
        if (iBitmap != null) {
            if (iBitmap.isCompleted()) {
                child.setImageDrawable(iBitmap.getBitmapDrawable());
            } else {
                iBitmap.setListener(new ItemResourceListener(child, iBitmap));
            }
        }
        child.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The icon is made unclickable before a dialog opens, and only a dialog's dismiss
                // listener makes it clickable again, so repeated taps cannot open several dialogs
                // at once.
                if (child.isClickable()) {
                    child.setClickable(false);
                    MP3PlayerManager.playMusic(InstanceActivity.this, false, 2);
                    // Types 10 to 40 open the equipment comparison dialog with the type as a
                    // string and the reward id; type 50 opens the goods dialog with the reward
                    // code.
                    switch (rewards.getType()) {
                    case 10:
                        showEquipmentDialog("10", rewards.getId(), child);
                        break;
                    case 20:
                        showEquipmentDialog("20", rewards.getId(), child);
                        break;
                    case 30:
                        showEquipmentDialog("30", rewards.getId(), child);
                        break;
                    case 40:
                        showEquipmentDialog("40", rewards.getId(), child);
                        break;
                    case 50:
                        GoodsDialog goodsDialog = new GoodsDialog(InstanceActivity.this, 9,
                                rewards.getCode());
                        goodsDialog.show();
                        goodsDialog.setOnDismissListener(new OnDismissListener() {

                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                child.setClickable(true);
                            }
                        });
                        break;

                    default:
                        break;
                    }
                }
            }
        });
        return child;

    }

    private void showEquipmentDialog(String type, long id, final ImageView iv) {
        // The dialog is shown before initValue fills it with the type and id; dismissing it
        // re-enables the icon that opened it.
        EquipmentCompareDialog dialog = new EquipmentCompareDialog(InstanceActivity.this, 5);
        dialog.show();
        dialog.initValue(type, id);
        dialog.setOnDismissListener(new OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
                iv.setClickable(true);
            }
        });
    }

    /**
     * 设置字体
     */
    private void setTypeface() {
        ((TextView) findViewById(R.id.tag_tv)).setTypeface(App.tf);
        ((TextView) findViewById(R.id.goods_title)).setTypeface(App.tf);
        ((TextView) findViewById(R.id.instance_introduction_tv)).setTypeface(App.tf);
        startBtn.setTypeface(App.tf);
        bossNameTv.setTypeface(App.tf);
        instanceNameTv.setTypeface(App.tf);
        instanceAddTv.setTypeface(App.tf);
        instanceContentTv.setTypeface(App.tf);
        countTv.setTypeface(App.tf);
        lvTv.setTypeface(App.tf);
        ((RadioButton) findViewById(R.id.com_mode_rb)).setTypeface(App.tf);
        ((RadioButton) findViewById(R.id.hero_mode_rb)).setTypeface(App.tf);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.back_btn:
            MP3PlayerManager.playMusic(this, false, 2);
            finish();
            break;
        // Only sends the reset request; the count on screen changes when a reset reply reaches
        // handleCommand.
        case R.id.reset_btn: { // 重置次数
            MP3PlayerManager.playMusic(this, false, 2);
            handler.resetInstanceReq(userId, zoneId);
            break;
        }
        case R.id.start_btn: { // 进入副本
            MP3PlayerManager.playMusic(this, false, 2);
            // enterCount is the value from the latest server reply and is not decremented here.
            if (enterCount > 0) {
                Intent intent = new Intent("COM_QUAMEREX_DRAGON_ACTIVITY_CRUSAGESECONDMAPACTIVITY");
                // The current mode (0 normal, 1 hero) is written into the area object held by this
                // activity before it is passed on, so the next activity gets the difficulty chosen
                // here.
                crusageMapArea.setAreaDifficulty(mode);
                intent.putExtra("crusageMapArea", crusageMapArea);
                startActivity(intent);
            } else {
                Toast.makeText(this, "战斗场次已用完！", Toast.LENGTH_SHORT).show();
            }
            break;
        }

        default:
            break;
        }
    }

    private void initEnterCount(int count) {
        countTv.setText("可进入次数：" + count + "/" + maxEnterCount);
    }

    /**
     * Lists the instance records as plain text rows, one string per row.
     */
    class InfoAdapter extends BaseAdapter {
        private List<String> mList;

        public InfoAdapter(List<String> list) {
            mList = list;
        }

        @Override
        public int getCount() {
            // A null record list is treated as empty, so the list shows no rows.
            return mList == null ? 0 : mList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // New rows are TextViews styled once when created (12 sp text, the app typeface, the
            // label colour, 5 px top padding); recycled rows only get new text.
            if (convertView == null) {
                convertView = new TextView(InstanceActivity.this);
                ((TextView) convertView).setTextSize(12);
                ((TextView) convertView).setTypeface(App.tf);
                ((TextView) convertView).setTextColor(getResources().getColor(R.color.new_labelColor));
                convertView.setPadding(0, 5, 0, 0);
            }
            ((TextView) convertView).setText(mList.get(position));
            return convertView;
        }
    }
}
