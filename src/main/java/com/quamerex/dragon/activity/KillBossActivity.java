/*
 * Screen for one boss picked in KillBossListActivity, through which the player challenges it,
 * watches its cooldown and browses other players' challenge records. Each onResume sends three
 * requests: boss info, cooldown and kill records. handleCommand routes the replies by command id
 * to handlers that fill fields and views. A challenge runs in two steps: FightManager's request
 * comes back as 2007, whose success sends 2408, whose success hands the boss Role to GamePage and
 * opens GameActivity. Cooldown state is shared through startCDTime and bossCD, which PublicTimer
 * ticks via timerTaskRun; startCDTime of -1 means no countdown is running.
 */
package com.quamerex.dragon.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.quamerex.ui.util.ICalender;
import cn.quamerex.ui.util.PublicTimer;
import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Role;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.Rtn;
import com.quamerex.dragon.dialog.CommunicationPopupWindow;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.game.battle.BattlePlayerData;
import com.quamerex.dragon.game.main.GamePage;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.BossUtil;
import com.quamerex.dragon.util.ChallengeCountHandler;
import com.quamerex.dragon.util.FightManager;
import com.quamerex.dragon.util.Utils;

import java.util.Vector;

/**
 * Acts as its own timer listener and as the click listener for every button set up in initUI. The
 * listener is registered in onCreate and removed in onDestroy.
 */
public class KillBossActivity extends DragonBaseActivity implements
        PublicTimer.TimerListener, View.OnClickListener {
    /**
     * One row of the challenge-record list, built by handleKillBossRecord. id is the challenger's
     * role id, which the row click compares with the player's own id. isFriend is passed to the
     * communication popup and is overwritten after a successful friend request.
     */
    public class KillBossRecordData {
        public String title;
        public String content;
        public long id;
        public byte isFriend;

        public KillBossRecordData(String title, String content, long id,
                byte isFriend) {
            this.title = title;
            this.content = content;
            this.id = id;
            this.isFriend = isFriend;
        }
    }

    /**
     * Holds a recycled row's two text views and the record currently bound to it. getView
     * reassigns bossRecordData on every bind, so the click listener reads whichever record the row
     * shows at click time.
     */
    class ViewHodler {
        KillBossRecordData bossRecordData;
        TextView title;
        TextView content;

        public ViewHodler(View v) {
            title = (TextView) v.findViewById(R.id.kill_record_item_title);
            content = (TextView) v
                    .findViewById(R.id.kill_record_item_content);
            title.setTypeface(App.tf);
            content.setTypeface(App.tf);

        }
    }

    /**
     * Cleared and refilled on every successful 2406 reply, so repeated onResume refreshes do not
     * pile up duplicate rows. The adapter reads it directly.
     */
    private Vector<KillBossRecordData> records;
    private ListView listView;
    private Button close;
    private FightManager fightManager;
    private Rtn boss;
    /**
     * Cooldown length in seconds. timerTaskRun multiplies it by 1000 to compare with millisecond
     * clock differences.
     */
    private int bossCD;
    private TextView nextKillTime;
    private TextView canKillCount;
    private TextView killRecordTitle;
    private Button killBossBtn;
    /**
     * Rebuilt from scratch on each successful 2401 reply, then read by initBossInfoUI.
     */
    private KillBossListActivity.BossListData bossListData;
    private Button unlockTimeBtn;
    private Button killBossLeaderBoardBtn;
    /**
     * Diamond cost taken from the 2404 reply and shown in the confirm dialog built by showTips.
     */
    private int needDiamend;
    private Button addCountBtn;
    /**
     * Last record whose title was tapped, set even for the player's own row. handleTryAddData
     * updates its isFriend flag when a friend request succeeds.
     */
    private KillBossRecordData selectedRecordData;
    private ChallengeCountHandler handler;
    private TextView title;
    private Button helpBtn;
    /**
     * Numeric boss id sent with the 2403, 2406 and 2408 requests. bossCode is the string key used
     * by 2401 and FightManager. Both are assigned in onCreate, before the first onResume sends
     * anything.
     */
    private long bossID;

    private String bossCode;
    /**
     * Taken from the "BOSSSTATE" intent extra, defaulting to 1. initUI disables the count, unlock
     * and challenge buttons when it is 3.
     */
    private int bossState;
    private int picId;

    /**
     * getItem and getItemId both return the position rather than the record.
     */
    public class RecordListAdapt extends BaseAdapter {

        @Override
        public int getCount() {
            return records.size();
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
            // Inflates and tags a holder only for fresh rows. A recycled row reuses the holder
            // stored in its tag.
            ViewHodler hodler = null;
            if (convertView == null) {
                convertView = View.inflate(KillBossActivity.this
                        .getBaseContext(), R.layout.kill_record_item, null);
                hodler = new ViewHodler(convertView);
                convertView.setTag(hodler);
            } else {
                hodler = (ViewHodler) convertView.getTag();
            }
            hodler.bossRecordData = records.elementAt(position);
            initHodler(hodler);
            return convertView;
        }

        private void initHodler(final ViewHodler hodler) {
            hodler.title.setText(hodler.bossRecordData.title);
            hodler.content.setText(hodler.bossRecordData.content);

            // A new listener is set on every bind and replaces the previous one. The row that was
            // tapped is always remembered, but the popup opens only when the row belongs to
            // another player.
            hodler.title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedRecordData = hodler.bossRecordData;
                    if (hodler.bossRecordData.id != RoleInf.getInstance()
                            .getId()) {
                        hodler.title.setSelected(true);
                        CommunicationPopupWindow pw = new CommunicationPopupWindow(
                                KillBossActivity.this,
                                hodler.bossRecordData.id,
                                hodler.bossRecordData.isFriend,
                                hodler.bossRecordData.title);
                        // Passes the view width and minus twice its height as offsets; for
                        // example, a 120×40 title passes 120 and -80.
                        PopupWindow popupWindow = pw
                                .showPopupWindow(v, v.getWidth(), -v.getHeight() * 2);
                        // Clears the title's selected state when the popup closes, so the
                        // highlight lasts only while the popup is open.
                        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {

                            @Override
                            public void onDismiss() {
                                hodler.title.setSelected(false);
                            }
                        });
                    }
                }
            });

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before any request goes out, so reply handlers and the adapter never see a null
        // list.
        records = new Vector<KillBossRecordData>();
        PublicTimer.getInstance().setListener(this);
        fightManager = new FightManager();
        // Count handler bound to the player's id. It serves the 1500/1501 replies and the
        // add-count button.
        handler = new ChallengeCountHandler(this, RoleInf
                .getInstance().getId(), (byte) 3);
        setContentView(R.layout.kill_boss_layout_main);
        RelativeLayout layout_bg = (RelativeLayout) findViewById(R.id.kill_boss_layout_main_layout);
        layout_bg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap(
                "/swf/dragon_char_select_bg.swf", hashCode()).getBitmapDrawable());

        // Read before initUI, which uses it to decide whether the action buttons are enabled.
        bossState = getIntent().getIntExtra("BOSSSTATE", 1);
        // KillBossListActivity.selectedBoss must already be set when this activity starts. Its
        // picId is used later, for the boss portrait and the battle Role.
        picId = KillBossListActivity.selectedBoss.getPicId();
        initUI();
        bossID = KillBossListActivity.selectedBoss.getId();
        bossCode = KillBossListActivity.selectedBoss.getCode();
    }
    
  @Override
public void onWindowFocusChanged(boolean hasFocus) {
	super.onWindowFocusChanged(hasFocus);
	// The upgradeIdentify flag is not cleared here, so every focus gain while it stays true starts
	// the upgrade activity again.
	if(hasFocus){
		if(RoleInf.getInstance().upgradeIdentify){
		Intent intent=new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.UPGRADEANIMATIONACTIVITY");
		startActivity(intent);
		}
	}
}

    @Override
    protected void onResume() {
        super.onResume();
        // Sent on every resume, including a return from battle, so the count, cooldown and records
        // are refreshed after a fight.
        sendRequestBossInfo(bossCode);
        sendBossCD();
        sendKillRecord();
    }

    @Override
    public boolean handleCommand(ServerCommand sc) {
        // Ids not matched below fall through to the base class, whose return value is passed on.
        boolean retValue = true;
        switch (sc.cmdId()) {
            case 1032:
                handleTryAddData(sc);
                break;
            case 2408:
                handleKillBoss(sc);
                break;
            case 2401:
                handleBossInfo(sc);
                break;
            case 2406:
                handleKillBossRecord(sc);
                // Sets a new adapter on each record reply instead of notifying the old one, so the
                // list is rebuilt from records.
                listView.setAdapter(new RecordListAdapt());
                break;
            case 2403:
                handleBossCD(sc);
                break;
            case 2404:
                handleUnlockNeed(sc);
                break;
            case 2405:
                handleUnlock(sc);
                break;
            case 1500:
                handler.handleCanAddChallenge(sc);
                break;
            case 1501:
                handler.handleAddChallenge(sc);
                // After buying extra challenges, redraws the remaining-count label from the count
                // stored in RoleInf.
                canKillCount.setText(R.string.today_can_kill_count);
                canKillCount.append(String.valueOf(RoleInf.getInstance()
                        .getKillBossNum()));
                break;
            case 2007:
                // Reply to FightManager's boss request. Success moves on to 2408; failure shows
                // the server's message and no battle starts.
                boss = fightManager.handleCommand(sc);
                if (boss.getState() == (byte) 0) {
                    sendKillBoss();
                } else {
                    Toast.makeText(this, boss.getErrorInfo(), Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            default:
                retValue = super.handleCommand(sc);
                break;
        }
        return retValue;
    }

    private void handleTryAddData(ServerCommand sc) {
        int state = sc.readByte();
        // On failure the error code and text are read but left unused; the toast always shows a
        // fixed message.
        if (state == 0) {
            if (selectedRecordData != null) {
                // Marks the tapped record with 10, so that a later popup opened from that row
                // receives the new value.
                selectedRecordData.isFriend = 10;
            }
            showAddSuccessDialog();
        } else {
            int errorCode = sc.readShort();
            String errorInfo = sc.readString();
            Toast.makeText(this, "发送好友请求失败，请稍后再试！", Toast.LENGTH_SHORT).show();
        }
    }

    private void showAddSuccessDialog() {
        final PersonalInfoDialog dialog = new PersonalInfoDialog(this);
        dialog.show();
        dialog.setContentText("成功发送添加好友请求！");
        dialog.setButtonTxt("确定");
        dialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MP3PlayerManager.playMusic(KillBossActivity.this, false, 2);
                dialog.dismiss();
            }
        });

    }

    /**
     * Confirm dialog showing needDiamend. Confirming sends 2405, whose reply goes to handleUnlock.
     */
    private void showTips() {
        final PersonalInfoDialog dialog = new PersonalInfoDialog(this);
        dialog.show();
        dialog.setContentText("您确定要使用" + needDiamend + "钻石解除挑战限制吗？");
        dialog.setButtonTxt("确定");
        dialog.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MP3PlayerManager.playMusic(KillBossActivity.this, false, 2);
                sendRequestUnlock();
                dialog.dismiss();
            }
        });

        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface dialog) {
            }
        });
    }

    /**
     * Uses the Role from the last 2007 reply. Its picture id is replaced by this screen's picId,
     * and the data is stored in GamePage's static slot before GameActivity starts.
     */
    private void toFight() {
        Role role = (Role) boss.getData();
        role.setPicId(picId); // 设置图片的id
        BattlePlayerData data = new BattlePlayerData(
                (byte) 8, role, null);
        data.setBattleReturnType(9);
        GamePage.setBattlePlayerData(data);
        MP3PlayerManager.playMusic(this, false, 2);
        Intent intent = new Intent();
        intent.setClass(this, GameActivity.class);
        startActivity(intent);
    }

    private void handleKillBoss(ServerCommand sc) {
        byte state = sc.readByte();
        // A nonzero state consumes the error code and text; only the text is shown.
        if (state == 0) {
            toFight();
        } else {
            int errorCode = sc.readShort();
            String errorInfo = sc.readString();
            Toast.makeText(this, errorInfo, Toast.LENGTH_SHORT).show();
        }
    }

    private void sendKillBoss() {
        ClientCommand cc = new ClientCommand((short) 2408);
        cc.writeLong(RoleInf.getInstance().getId());
        cc.writeLong(bossID);
        cc.submit();
    }

    /**
     * Fields are read in the order the reply carries them. The local bossID shadows the field, so
     * the field keeps the id from selectedBoss.
     */
    private void handleBossInfo(ServerCommand sc) {
        byte state = sc.readByte();
        if (state == 0) {
            long bossID = sc.readLong();
            String code = sc.readString();
            short level = sc.readShort();
            String name = sc.readString();
            String levelInterval = sc.readString();
            int totalDamge = sc.readInt();
            short leftKillNum = sc.readShort();
            bossListData = new KillBossListActivity.BossListData(code, bossID, "", levelInterval,
                    (byte) 0, picId);
            bossListData.setLevel(level);
            bossListData.setName(name);
            bossListData.setLevelInterval(levelInterval);
            bossListData.setTotalDmage(totalDamge);
            // The remaining count is kept in RoleInf. onClick's challenge gate and the 1501 case
            // read it from there.
            RoleInf.getInstance().setKillBossNum(leftKillNum);
            initBossInfoUI();
        } else {
            int errorCode = sc.readShort();
            String errorInfo = sc.readString();
        }
    }

    /**
     * Although the parameter is named bossID, onResume passes bossCode, and it is written as a
     * string.
     */
    private void sendRequestBossInfo(String bossID) {
        ClientCommand cc = new ClientCommand(
                (short) 2401);
        cc.writeLong(RoleInf.getInstance().getId());
        cc.writeString(bossID);
        cc.submit();
    }

    private void sendKillRecord() {
        ClientCommand cc = new ClientCommand(
                (short) 2406);
        cc.writeLong(RoleInf.getInstance().getId());
        cc.writeLong(bossID);
        cc.submit();
    }

    /**
     * A successful reply replaces the whole list. A count of zero or less leaves it empty.
     */
    private void handleKillBossRecord(ServerCommand sc) {
        byte state = sc.readByte();
        if (state == 0) {
            records.removeAllElements();
            short num = sc.readShort();
            for (int i = 0; i < num; i++) {
                String name = sc.readString();
                int time = sc.readInt();
                int damage = sc.readInt();
                long id = sc.readLong();
                byte isfriend = sc.readByte();
                // Seconds become milliseconds before ICalender formats them; for example, 90
                // becomes 90000. The row text is that time string followed by the damage value.
                ICalender calender = new ICalender(time * 1000);
                String content = calender.getTimeString() + "前挑战BOSS，对其造成伤害："
                        + damage;
                records.addElement(new KillBossRecordData(name, content, id,
                        isfriend));
            }
        } else {
            int errorCode = sc.readShort();
            String errorInfo = sc.readString();
        }
    }

    /**
     * Runs on every successful 2401 reply. killRecordTitle is first assigned here; nextKillTime
     * and canKillCount are also looked up in initUI.
     */
    private void initBossInfoUI() {
        TextView bossName = (TextView) findViewById(R.id.boss_name);
        ImageView bossHead = (ImageView) findViewById(R.id.boss_head_icon);
        TextView canKillLevel = (TextView) findViewById(R.id.can_kill_level);
        TextView todayDamage = (TextView) findViewById(R.id.tody_damage);
        nextKillTime = (TextView) findViewById(R.id.next_kill_time);
        canKillCount = (TextView) findViewById(R.id.can_kill_count);
        killRecordTitle = (TextView) findViewById(R.id.kill_record_title);

        bossName.setText(bossListData.getName() + " v"
                + (int) bossListData.getLevel());
        bossHead.setImageDrawable(BossUtil.getBossImg(picId, "_touxiang", hashCode()));
        canKillLevel.setText(R.string.can_kill_level);
        canKillLevel.append(bossListData.getLevelInterval());

        todayDamage.setText(R.string.today_damage_value);
        // A total of 0 or less shows the placeholder; for example, 1500 shows "1500".
        String damage = "无";
        if (bossListData.getTotalDamge() > 0) {
            damage = String.valueOf(bossListData.getTotalDamge());
        }
        todayDamage.append(damage);
        nextKillTime.setText(R.string.next_kill_time);
        canKillCount.setText(R.string.today_can_kill_count);
        canKillCount.append(String.valueOf(RoleInf.getInstance()
                .getKillBossNum()));
        killRecordTitle.setText(bossListData.getName() + "-挑战记录");

    }

    private long startCDTime = -1;

    /**
     * Stores the remaining seconds and the local time at receipt. timerTaskRun counts down from
     * that moment, so the reply's network delay is not subtracted.
     */
    private void handleBossCD(ServerCommand sc) {
        byte state = sc.readByte();
        if (state == 0) {
            bossCD = sc.readInt();
            startCDTime = System.currentTimeMillis();
        } else {
            int errorCode = sc.readShort();
            String errorInfo = sc.readString();
        }
    }

    private void sendBossCD() {
        ClientCommand cc = new ClientCommand((short) 2403);
        cc.writeLong(RoleInf.getInstance().getId());
        cc.writeLong(bossID);
        cc.submit();
    }

    /**
     * Looks up the views and buttons and loads their backgrounds. Every bitmap is requested with
     * this activity's hashCode, as in the other ResourceManager calls here.
     */
    private void initUI() {
        RelativeLayout killRecord = (RelativeLayout) findViewById(R.id.kill_record);
        IBitmap killRecordBg = ResourceManager.getInstance().getBitmap(
                "/swf/shouye_zhuyaoxinxi_bg.swf", hashCode());
        killRecord.setBackgroundDrawable(killRecordBg.getBitmapDrawable());

        RelativeLayout boss_info_layout = (RelativeLayout) findViewById(R.id.boss_info_layout);
        boss_info_layout.setBackgroundDrawable(ResourceManager.getInstance().getBitmap(
                "/swf/dialog_bg_400.swf",hashCode()).getBitmapDrawable());

        listView = (ListView) findViewById(R.id.kill_record_list);
        nextKillTime = (TextView) findViewById(R.id.next_kill_time);
        canKillCount = (TextView) findViewById(R.id.can_kill_count);
        title = (TextView) findViewById(R.id.kill_record_title);
        title.setTypeface(App.tf);

        killBossLeaderBoardBtn = (Button) findViewById(R.id.kill_boss_leader_board_btn);
        killBossBtn = (Button) findViewById(R.id.kill_boss_btn);

        killBossLeaderBoardBtn.setOnClickListener(this);
        killBossBtn.setOnClickListener(this);

        addCountBtn = (Button) findViewById(R.id.add_count);
        IBitmap bitmap = ResourceManager.getInstance().getBitmap(
                "/swf/add_count_n.swf", hashCode());
        IBitmap bitmap2 = ResourceManager.getInstance().getBitmap(
                "/swf/add_count_p.swf", hashCode());

        // Gives the button separate drawables for its two states, built from the _n and _p
        // bitmaps.
        Utils.setBtnStateBackground(addCountBtn, bitmap.getBitmapDrawable(),
                bitmap2.getBitmapDrawable());

        unlockTimeBtn = (Button) findViewById(R.id.unlock_time);

        IBitmap bitmap3 = ResourceManager.getInstance().getBitmap(
                "/swf/unlock_n.swf", hashCode());
        IBitmap bitmap4 = ResourceManager.getInstance().getBitmap(
                "/swf/unlock_p.swf", hashCode());
        Utils.setBtnStateBackground(unlockTimeBtn, bitmap3.getBitmapDrawable(),
                bitmap4.getBitmapDrawable());
        

        addCountBtn.setOnClickListener(this);
        unlockTimeBtn.setOnClickListener(this);

        // Only the three action buttons are disabled; close, help and the leaderboard stay usable.
        if (bossState == 3) {
            addCountBtn.setEnabled(false);
            unlockTimeBtn.setEnabled(false);
            killBossBtn.setEnabled(false);
        }
        close = (Button) findViewById(R.id.kill_boss_back_btn);
        close.setOnClickListener(this);

        helpBtn = (Button) findViewById(R.id.help_btn);
        helpBtn.setText("?");
        helpBtn.setOnClickListener(this);
        helpBtn.setTypeface(App.tf);
    }

    /**
     * A successful cost reply opens the confirm dialog right away; failure shows nothing.
     */
    private void handleUnlockNeed(ServerCommand sc) {
        byte state = sc.readByte();
        if (state == 0) {
            needDiamend = sc.readInt();
            showTips();
        } else {
            int errorCode = sc.readShort();
            String errorInfo = sc.readString();
        }
    }

    /**
     * Setting startCDTime to 0 makes the next tick compute a large negative remainder, so
     * timerTaskRun resets it to -1 and shows the ready text. Until that tick, the challenge button
     * still reports the cooldown.
     */
    private void handleUnlock(ServerCommand sc) {
        byte state = sc.readByte();
        if (state == 0) {
            startCDTime = 0;
        } else {
            int errorCode = sc.readShort();
            String errorInfo = sc.readString();
            // Failure shows the server's message with a recharge button that opens the exchange
            // activity.
            final PersonalInfoDialog personalDialog = new PersonalInfoDialog(
                    this);
            personalDialog.show();
            personalDialog.setButtonTxt("充值");
            personalDialog.setContentText(errorInfo);
            personalDialog.setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MP3PlayerManager.playMusic(KillBossActivity.this, false, 2);
                    Intent intent = new Intent(
                            "COM_QUAMEREX_DRAGON_ACTIVITY_EXCHANGEACTIVITY");
                    startActivity(intent);
                    personalDialog.dismiss();
                }
            });

        }
    }

    /**
     * Static and sends only the player id; the reply is handled by handleUnlockNeed on this
     * activity.
     */
    public static void sendRequestUnlockNeed() {
        ClientCommand cc = new ClientCommand(
                (short) 2404);
        cc.writeLong(RoleInf.getInstance().getId());

        cc.submit();
    }

    public static void sendRequestUnlock() {
        ClientCommand cc = new ClientCommand(
                (short) 2405);
        cc.writeLong(RoleInf.getInstance().getId());
        cc.submit();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        PublicTimer.getInstance().removeListener(this);
    }

    @Override
    public void timerTaskRun() {
        // Runs only while a countdown is active. For example, with bossCD 60 and a reply received
        // 10 s ago, leftTime is 60000 - 10000 = 50000 ms.
        if (startCDTime > -1) {
            long leftTime = System.currentTimeMillis() - startCDTime;
            leftTime = bossCD * 1000 - leftTime;
            if (leftTime > 0) {
                nextKillTime.setText(R.string.next_kill_time);
                ICalender iCalender = new ICalender(leftTime);
                int hour = iCalender.getTime(8);
                int minute = iCalender.getTime(16);
                int second = iCalender.getTime(32);

                // The three values are joined with colons without zero padding.
                nextKillTime.append(hour + ":" + minute + ":" + second);
            } else {

                // Once time runs out, the countdown switches off so later ticks do nothing until a
                // new 2403 reply arrives.
                startCDTime = -1;
                nextKillTime.setText(R.string.next_kill_time);
                nextKillTime.append("可挑战");
            }
        }
    }

    @Override
    public void onClick(View v) {
        // The challenge is checked in order: cooldown first, then the remaining count in RoleInf,
        // then the FightManager request, whose reply returns as 2007.
        if (v == killBossBtn) {
            if (startCDTime > -1) {
                Toast.makeText(this, "挑战CD中，无法发起战斗！", Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            if (RoleInf.getInstance().getKillBossNum() <= 0) {
                Toast.makeText(this, "挑战次数已用完，无法挑战。", Toast.LENGTH_SHORT)
                        .show();
                return;
            }

            fightManager.sendBossRequest(this, true, bossCode);
        } else if (v == killBossLeaderBoardBtn) {
            Intent intent = new Intent(
                    "COM.QUAMEREX.DRAGON.ACTIVITY.KILLBOSSARANKCTIVITY");
            startActivity(intent);
        } else if (v == unlockTimeBtn) {
            // Unlocking is offered only while a countdown is active; otherwise a toast is shown
            // and no request is sent.
            if (startCDTime == -1) {
                Toast.makeText(this, "目前不需要解除限制。", Toast.LENGTH_SHORT).show();
                return;
            }
            sendRequestUnlockNeed();
        } else if (v == addCountBtn) {
            // Sends the count check through ChallengeCountHandler; its replies arrive as 1500 and
            // 1501.
            handler.sendCanAddChallenge(true);

        } else if (v == close) {
            finish();
        } else if (v.getId() == R.id.help_btn) {
            MP3PlayerManager.playMusic(KillBossActivity.this, false, 2);
            Intent intent3 = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.HELPACTIVITY");
            
            startActivity(intent3);
        }
    }
}
