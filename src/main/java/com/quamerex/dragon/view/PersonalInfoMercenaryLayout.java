/*
 * Shows the player's mercenary slots as a paged gallery on the left and the selected slot's
 * details and action button on the right. initValue takes the slot list, pads it to whole pages of
 * 12, binds it to a GridGalleryAdapter, picks a selection and renders the right panel from that
 * slot's state and type. Clicks on the action button send ClientCommand requests and disable the
 * button, and the public success and failure callbacks re-enable it, update the slot, reorder the
 * list around openedEndPosition and redraw. selectedMercenarySlot and mercenarySlotList are the
 * shared state that the click, gallery and server callbacks work on.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.adapter.GridGalleryAdapter;
import com.quamerex.dragon.adapter.MercenaryAdapter;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.Mercenary;
import com.quamerex.dragon.bean.MercenarySlot;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.dialog.PersonalInfoDialog;
import com.quamerex.dragon.dialog.VIPMainDialog;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.listener.OnGridGalleryItemClickListener;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.Utils;

import java.util.HashMap;
import java.util.List;

/**
 * 人物信息-> 佣兵页面
 */
public class PersonalInfoMercenaryLayout extends RelativeLayout implements View.OnClickListener, OnGridGalleryItemClickListener {

    private TextView detailTitleTv;
    private TextView nameTv;
    private TextView levelTv;
    private TextView professionTv;
    private TextView defenseTv;
    private TextView attackTv;
    private TextView hpTv;
    private TextView fightTv;
    private TextView tipTv;
    private TextView upgradeTitleTv;
    private TextView leftTimeTv;
    private TextView titleTv;
    
    private Button   relieveBtn;
    private GridGallery mercenaryGg;
    private Button leftBtn;
    private Button rightBtn;
    
    private PersonalInfoHeadView headView;
    
    private RelativeLayout middleLayout;
    
    /**
     * Gap between gallery items, passed to setSpacing in initLeftUI; changing it later has no
     * effect because it is read only there.
     */
    private int spacing = 10;
    
    /**
     * Index of selectedMercenarySlot inside mercenarySlotList, kept in step by
     * getSelectedSlotInfo, onItemClick and changeMercenaryPosition, and used by
     * changeMercenaryPosition as the index to remove.
     */
    private int selectedMercenaryPosition;
    /**
     * The slot whose details the right panel shows and whose state decides what the action button
     * does; null until initValue runs.
     */
    private MercenarySlot selectedMercenarySlot;
    /**
     * The list passed to initValue, held by reference: padding and reordering change the caller's
     * list too, and the adapter is built on this same list, so notifyDataSetChanged shows those
     * changes.
     */
    private List<MercenarySlot> mercenarySlotList;
    /**
     * Created anew by each initValue call; the open and relieve success handlers call
     * notifyDataSetChanged on it after reordering.
     */
    private GridGalleryAdapter<MercenarySlot> adapter;
    
    // 已开启槽位的结束位置
    private int openedEndPosition = 0;  
    
    private Context mContext;
    
    /**
     * Every constructor stores the context before createLayout, because inflation and resource
     * lookups read mContext.
     */
    public PersonalInfoMercenaryLayout(Context context) {
        super(context);
        this.mContext = context;
        createLayout();
    }
    
    public PersonalInfoMercenaryLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
        createLayout();
    }
    
    public PersonalInfoMercenaryLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.mContext = context;
        createLayout();
    }
    
    /**
     * Applies the shared App.tf typeface to the text views and the action button; it must run
     * after both init methods have looked the views up, or these fields are still null.
     */
    private void setTypeface(){
    	titleTv.setTypeface(App.tf);
    	nameTv.setTypeface(App.tf);
    	levelTv.setTypeface(App.tf);
    	professionTv.setTypeface(App.tf);
    	defenseTv.setTypeface(App.tf);
    	attackTv.setTypeface(App.tf);
    	hpTv.setTypeface(App.tf);
    	fightTv.setTypeface(App.tf);
    	leftTimeTv.setTypeface(App.tf);
    	relieveBtn.setTypeface(App.tf);
    	detailTitleTv.setTypeface(App.tf);
    	upgradeTitleTv.setTypeface(App.tf);
    	tipTv.setTypeface(App.tf);
    }
    
    /**
     * Sets the index where changeMercenaryPosition reinserts a slot after it is opened or
     * released; nothing in this class changes it, so the value in effect when a success callback
     * arrives is the one used.
     */
    public void setOpenedEndPosition(int openedEndPosition) {
        this.openedEndPosition = openedEndPosition;
    }
    
    private void createLayout() {
        // Inflated without a parent and added as the only child at the end, so all lookups happen
        // on the detached tree first.
        View view = View.inflate(mContext, R.layout.personal_info_mercenary_base, null);
        headView = (PersonalInfoHeadView)view.findViewById(R.id.head_view);
        // Both background loaders here and in initRightUI receive this view's hashCode() as their
        // second argument.
        view.findViewById(R.id.leftLayout).setBackgroundDrawable(Utils.getDrawable("shouye_zhuyaoxinxi_bg", hashCode()));
        initLeftUI(view);
        initRightUI(view);
        setTypeface();
        addView(view);
    }
    
    private void initRightUI(View view) {
        detailTitleTv = (TextView)view.findViewById(R.id.detail_title_tv);
        nameTv = (TextView) view.findViewById(R.id.name_tv);
        levelTv = (TextView) view.findViewById(R.id.level_tv);
        professionTv = (TextView) view.findViewById(R.id.profession_tv);
        middleLayout = (RelativeLayout)view.findViewById(R.id.middleLayout);
        defenseTv = (TextView) view.findViewById(R.id.defense_tv);
        attackTv = (TextView) view.findViewById(R.id.attack_tv);
        hpTv = (TextView) view.findViewById(R.id.hp_tv);
        fightTv = (TextView) view.findViewById(R.id.fight_tv);
        upgradeTitleTv = (TextView)view.findViewById(R.id.upgrade_title_tv);
        leftTimeTv = (TextView)view.findViewById(R.id.left_time_tv);
        relieveBtn = (Button)view.findViewById(R.id.relieve_btn);
        tipTv = (TextView)view.findViewById(R.id.tip_tv);
        
        ImageView bgIv = (ImageView) view.findViewById(R.id.right_bg_iv);
        bgIv.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/gerenxinxi_bg.swf",hashCode()).getBitmapDrawable());
    }
    
    private void initLeftUI(View view) {
    	titleTv = (TextView)view.findViewById(R.id.my_mercenary_tv);
        leftBtn = (Button)view.findViewById(R.id.left_btn);
        rightBtn = (Button)view.findViewById(R.id.right_btn);
        // The page arrows start hidden and are shown by the selection listener once the gallery
        // reports a selected position.
        leftBtn.setVisibility(View.INVISIBLE);
        rightBtn.setVisibility(View.INVISIBLE);
        
        mercenaryGg = (GridGallery)view.findViewById(R.id.mercenary_gg);
        
        mercenaryGg.setSpacing(spacing);
        mercenaryGg.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                if (adapter != null) {
                    // The right arrow hides on the last item and the left on the first; with 24
                    // padded slots, position 23 shows only the left arrow, position 0 only the
                    // right, and anything between shows both. With no adapter yet, visibility is
                    // left unchanged.
                    if (position >= adapter.getCount() - 1 ) {
                        rightBtn.setVisibility(View.INVISIBLE);
                    } else {
                        rightBtn.setVisibility(View.VISIBLE);
                    }
                    if (position == 0) {
                        leftBtn.setVisibility(View.INVISIBLE);
                    } else {
                        leftBtn.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
                
            }
        });
        // Both arrows route to onClick, which moves the gallery one step as a d-pad key press
        // would.
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
    }
    
    // 按每页12个槽位补齐空槽位
    private void fillInPage() {
        // Pads the list in place up to the next multiple of 12 with empty MercenarySlot objects: 0
        // becomes 12, 5 becomes 12 (7 added), 15 becomes 24 (15 % 12 = 3, so 9 added), and 24
        // stays 24. A null list is left alone.
        if (mercenarySlotList != null) {
            int slotCount = mercenarySlotList.size();
            if (slotCount < 12) {           // 如果插糟位个数小于12，需要填充空插槽位
                for (int i = 0; i < 12 - slotCount; i++) {
                    mercenarySlotList.add(new MercenarySlot());
                }
            } else {
                int count = slotCount % 12;
                if (count != 0) {
                    for (int i = 0; i < 12 - count; i++) {
                        mercenarySlotList.add(new MercenarySlot());
                    }
                }
            }
        }
    }
    
    /**
     * Order matters: the list is padded before the adapter is built so the gallery sees full
     * pages, and a selection is chosen before initRightValue, which reads selectedMercenarySlot
     * without a null check. A selection from an earlier call survives only if the same object is
     * in the new list. The game guide is advanced only after the panel has been drawn.
     */
    public void initValue(List<MercenarySlot> list) {
        this.mercenarySlotList = list;
        fillInPage();
        initLeftValue();
        getSelectedSlotInfo();
        initRightValue();
        GameGuideManager.getInstance().move2NextStep();
    }
    
    /**
     * 设置自己的头像
     */
    public void initHeadValue() {
        headView.initValue();
    }
    
    /**
     * Builds a fresh adapter over the shared list, with MercenaryAdapter for the item views, and
     * registers this layout for item clicks, which arrive in onItemClick.
     */
    private void initLeftValue() {
        adapter = new GridGalleryAdapter<MercenarySlot>(mContext, mercenarySlotList, new MercenaryAdapter());
        adapter.setListener(this);
        mercenaryGg.setAdapter(adapter);
        getSelectedSlotInfo();
    }
    
    private void getSelectedSlotInfo() {
        if (mercenarySlotList != null) {
            // An existing selection is kept only while it is still in the list, and index 0 is the
            // fallback. After padding, a non-null list holds at least 12 entries, so get(0) cannot fail.
            if (selectedMercenarySlot == null || !mercenarySlotList.contains(selectedMercenarySlot)) {
                selectedMercenarySlot = mercenarySlotList.get(0);
            }
            selectedMercenaryPosition = mercenarySlotList.indexOf(selectedMercenarySlot);
        }
    }
    
    /**
     * Replaces the detail area with one line of text in nameTv, hiding the stats block and the
     * level and profession lines; showMercenayView reverses each of these.
     */
    private void showTipView(int resid) {
        middleLayout.setVisibility(View.INVISIBLE);
        nameTv.setText(mContext.getResources().getString(resid));
        levelTv.setVisibility(View.GONE);
        professionTv.setVisibility(View.GONE);
    }
    
    /**
     * Same as the resource-id variant but with ready text; initRightValue passes an empty string
     * to blank the panel for states it does not handle.
     */
    private void showTipView(String str) {
        middleLayout.setVisibility(View.INVISIBLE);
        nameTv.setText(str);
        levelTv.setVisibility(View.GONE);
        professionTv.setVisibility(View.GONE);
    }
    
    /**
     * Fills the detail panel from the slot's mercenary, which must be non-null; initRightValue
     * calls it only in state 30, and getMercenaryInfoSuccess only after setting the mercenary.
     */
    private void showMercenayView(MercenarySlot slot) {
        middleLayout.setVisibility(View.VISIBLE);
        Mercenary mercenary = slot.getMercenary();
        nameTv.setText(Utils.formatString(mContext, R.string.personal_info_mercenary_name, mercenary.getName()));
        levelTv.setVisibility(View.VISIBLE);
        levelTv.setText(Utils.formatString(mContext, R.string.personal_info_mercenary_level, mercenary.getLevel() + ""));
        
        professionTv.setVisibility(View.VISIBLE);
        // 0、10为战士，30为Boss，其余为刺客
        if (mercenary.getVocation() == 0 || mercenary.getVocation() == 10) { 
            professionTv.setText(Utils.formatString(mContext, R.string.personal_info_mercenary_profession, "战士"));
        } else if (mercenary.getVocation() == 30){
            professionTv.setText(Utils.formatString(mContext, R.string.personal_info_mercenary_profession, "Boss"));
        } else {
            professionTv.setText(Utils.formatString(mContext, R.string.personal_info_mercenary_profession, "刺客"));
        }
        List<HashMap<String, Short>> list = mercenary.getAttrAdditionList();
        TextView[] textViews = {defenseTv, attackTv,  hpTv, fightTv};
        // All four stat lines are hidden first so stats from a previously shown mercenary do not
        // linger when the new one has fewer entries.
        for(int i = 0; i < 4; i++) {
        	textViews[i].setVisibility(View.GONE);
        }
        
        if (list != null) {
            // At most four attribute entries are shown, one per text view in order; from each map
            // only the first key its key set yields is used, shown as the key text followed
            // directly by the number, so key "K" with 12 gives "K12".
            int count = list.size() > 4 ? 4 : list.size();
            for (int index = 0; index < count; index++) {
            	HashMap<String, Short> map = list.get(index);
                String key = map.keySet().iterator().next();
                textViews[index].setText(key + String.valueOf(map.get(key)));
                textViews[index].setVisibility(View.VISIBLE);
            }
        }
        // Refreshes the remaining-time line, which reads selectedMercenarySlot rather than the
        // slot argument.
        updateMercenaryTime();
    }
    
    /**
     * Writes the formatted remaining time of the selected mercenary; the text is left unchanged
     * when no slot or no mercenary is selected.
     */
    private void updateSelectedLeftTime() {
        if (selectedMercenarySlot != null) {
            if (selectedMercenarySlot.getMercenary() != null)
            leftTimeTv.setText(Utils.formatString(mContext, R.string.personal_info_mercenary_left, selectedMercenarySlot.getMercenary().getLeftTime()));
        }
    }
    
    /**
     * Chooses the panel and button from the selected slot's state, and for state 10 also from its
     * type: state 30 shows the mercenary with the relieve text, state 20 the capture text plus the
     * extra tip, state 10 an unlock hint whose button depends on type, and any other state blanks
     * the panel and hides the button. The click listener is set again on every call, replacing the
     * earlier one.
     */
    private void initRightValue() {
        relieveBtn.setOnClickListener(this);
        tipTv.setVisibility(View.GONE);
        switch (selectedMercenarySlot.getState()) {
            case 10:
                leftTimeTv.setVisibility(View.GONE);
                switch (selectedMercenarySlot.getType()) {
                    case 10:
                        relieveBtn.setVisibility(View.INVISIBLE);
                        // getTips() is concatenated into the formatted string, filling the level
                        // hint for type 10 and the coin hint for type 20.
                        String tips = Utils.formatString(mContext, R.string.personal_info_mercenary_unlock_level_tip, selectedMercenarySlot.getTips() + "");
                        showTipView(tips);
                        break;
                    case 20:
                        relieveBtn.setVisibility(View.VISIBLE);
                        relieveBtn.setText(R.string.personal_info_mercenary_open);
                        String tipStr = Utils.formatString(mContext, R.string.personal_info_mercenary_unlock_coin_tip, selectedMercenarySlot.getTips() + "");
                        showTipView(tipStr);
                        break;
                    case 30:
                        relieveBtn.setVisibility(View.VISIBLE);
                        relieveBtn.setText(R.string.personal_info_mercenary_vip);
                        showTipView(R.string.personal_info_mercenary_unlock_vip);
                        break;
                    default:
                        break;
                }
                break;
            case 20:
                leftTimeTv.setVisibility(View.GONE);
                relieveBtn.setVisibility(View.VISIBLE);
                relieveBtn.setText(R.string.personal_info_mercenary_capture);
                showTipView(R.string.personal_info_mercenary_add_tip);
                tipTv.setVisibility(View.VISIBLE);
                break;
            case 30:
                relieveBtn.setVisibility(View.VISIBLE);
                leftTimeTv.setVisibility(View.VISIBLE);
                relieveBtn.setText(R.string.personal_info_mercenary_relieve);
                // 已有详细信息时直接显示，否则从服务器获取
                if (selectedMercenarySlot.getMercenary().getCreateTime() == null 
                         ||  selectedMercenarySlot.getMercenary().getCreateTime().trim().equals("")) {
                    // This only asks for the details; the panel is drawn when
                    // getMercenaryInfoSuccess receives a Mercenary whose id matches the selected
                    // one.
                    sendMercerayInfoRequest();
                } else {
                    showMercenayView(selectedMercenarySlot);
                }
                break;
            default:
                relieveBtn.setVisibility(View.INVISIBLE);
                leftTimeTv.setVisibility(View.GONE);
                showTipView("");
                break;
        }
    }
    
    @Override
    public void onClick(View v) {
        // Each branch plays the same click sound before acting.
        switch (v.getId()) {
            case R.id.left_btn:
                MP3PlayerManager.playMusic(mContext, false, 2);
                // Moves the gallery one item by feeding it a d-pad key code with a null event; the
                // gallery's selection listener then updates the arrows.
                mercenaryGg.onKeyDown(KeyEvent.KEYCODE_DPAD_LEFT, null);
                break;
            case R.id.right_btn:
                MP3PlayerManager.playMusic(mContext, false, 2);
                mercenaryGg.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, null);
                break;
            case R.id.relieve_btn:
                MP3PlayerManager.playMusic(mContext, false, 2);
                // Mirrors initRightValue's choice: state 10 with type 20 sends an open request,
                // state 10 with type 30 opens the VIP dialog, state 20 starts the capture activity
                // by its action string, and state 30 sends a relieve request. State 10 with type
                // 10 does nothing, matching its hidden button.
                switch (selectedMercenarySlot.getState()) {
                    case 10:
                        switch (selectedMercenarySlot.getType()) {
                            case 20:
                                // The button is disabled before the request and re-enabled by
                                // openSlotSuccess or openSlotFailed, so a second tap cannot send a
                                // duplicate request while the first is pending.
                                Utils.setCommunicationMiddleButtonClickable(relieveBtn, false);
                                sendOpenSlot(selectedMercenarySlot.getId());
                                break;
                            case 30:
                                showVipDialog();
                                break;
                            default:
                                break;
                        }
                        break;
                    case 20:
                        Intent intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.CAPTUREACTIVITY");
                        mContext.startActivity(intent);
                        break;
                    case 30:
                        // Stays disabled until relieveSuccess or relieveFailed re-enables it.
                        Utils.setCommunicationMiddleButtonClickable(relieveBtn, false);
                        sendRelieve(selectedMercenarySlot.getId(), selectedMercenarySlot.getMercenary().getId());
                        break;
                    default:
                        break;
                }
                break;
            default:
                break;
        }
    }
    
    private void showVipDialog() {
    	VIPMainDialog dialog = new VIPMainDialog(mContext);
    	dialog.show();
    }
    
    /**
     * Offers a path to the exchange activity; the dismiss listener re-enables the action button
     * however the dialog closes, including through its own button, which dismisses first.
     */
    private void showCannotOpenDialog() {
        final PersonalInfoDialog dialog = new PersonalInfoDialog(mContext);
        dialog.show();
        dialog.setContentText(R.string.personal_info_dialog_mercenary_open_failed);
        dialog.setButtonTxt(R.string.charge);
        dialog.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MP3PlayerManager.playMusic(mContext, false, 2);
                dialog.dismiss();
                Intent intent = new Intent("COM_QUAMEREX_DRAGON_ACTIVITY_EXCHANGEACTIVITY");
                mContext.startActivity(intent);
            }
        });
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Utils.setCommunicationMiddleButtonClickable(relieveBtn, true);
            }  
        });
    }
    
    @Override
    public void onItemClick(int tag, int page, int item, int position) {
        MP3PlayerManager.playMusic(getContext(), false, 2);
        selectedMercenarySlot = mercenarySlotList.get(position);
        selectedMercenaryPosition = position;
        initRightValue();
    }
    
    /**
     * 发送刷新佣人列表请求
     */
    public void sendMercenaryListRequest() {
        // Command 3000 carries only the role id.
        ClientCommand cc = new ClientCommand((short) 3000);
        cc.writeLong(RoleInf.getInstance().getId());
        cc.submit(mContext, true);
    }
    
    private void sendMercerayInfoRequest() {
        // Command 3003 carries the role id and the selected mercenary's id; unlike the other three
        // requests it uses the no-argument submit.
        ClientCommand cc = new ClientCommand((short) 3003);
        cc.writeLong(RoleInf.getInstance().getId());
        cc.writeLong(selectedMercenarySlot.getMercenary().getId());
        cc.submit();
    }
    
    private void sendOpenSlot(long slotID) {
        // Command 3001 carries only the slot id, while 3002 in sendRelieve adds the mercenary id
        // after it.
        ClientCommand cc = new ClientCommand((short) 3001);
        cc.writeLong(slotID);
        cc.submit(mContext, true);
    }
    
    private void sendRelieve(long slotID, long mercenaryID) {
        ClientCommand cc = new ClientCommand((short) 3002);
        cc.writeLong(slotID);
        cc.writeLong(mercenaryID);
        cc.submit(mContext, true);
    }
    
    // 把选中的槽位移到已开启槽位的结束位置
    private void changeMercenaryPosition() {
        // From after openedEndPosition, with selected 5 and end 2, index 5 is removed and the slot
        // inserted at 2. From before, with selected 1 and end 4, removing index 1 shifts later
        // items down one, so the slot goes in at 3, just before the item that was at 4. Equal
        // positions leave the list unchanged.
        if (selectedMercenaryPosition > openedEndPosition) {
            mercenarySlotList.remove(selectedMercenaryPosition);
            mercenarySlotList.add(openedEndPosition, selectedMercenarySlot);
        } else if (selectedMercenaryPosition < openedEndPosition) {
            mercenarySlotList.remove(selectedMercenaryPosition);
            mercenarySlotList.add(openedEndPosition - 1, selectedMercenarySlot);
        }
        // The selection stays on the moved slot, and its position follows it.
        selectedMercenaryPosition = mercenarySlotList.indexOf(selectedMercenarySlot);
    }
    
    /**
     * 获取佣兵详细信息成功时调用
     */
    public void getMercenaryInfoSuccess(Mercenary merc) {
        // Only the first slot whose mercenary id matches is updated.
        long id = merc.getId();
        // 返回的不是当前选中的佣兵时，只更新对应槽位
        if (selectedMercenarySlot.getMercenary() == null || selectedMercenarySlot.getMercenary().getId() != id) {
            // The matching slot's mercenary is replaced without redrawing, because the panel is
            // showing a different slot.
            for(MercenarySlot slot: mercenarySlotList) {
                if (slot.getMercenary() != null && slot.getMercenary().getId() == id) {
                	// 佣兵图标不能更新
                    merc.setPicId(slot.getMercenary().getPicId());
                	slot.setMercenary(merc);
                	break;
                }
            }
        } else {
        	// 佣兵图标不能更新
            merc.setPicId(selectedMercenarySlot.getMercenary().getPicId());
        	selectedMercenarySlot.setMercenary(merc);
        	// Redraws at once because the panel already shows this slot.
        	showMercenayView(selectedMercenarySlot);
        }
    }
    public void getMercenaryInfoFailed() {
        Toast.makeText(mContext, "获取佣兵信息失败", Toast.LENGTH_SHORT).show();
    }
    
    /**
     * The slot is set to state 20 before reordering and redrawing, so both the gallery and
     * initRightValue show it with the state 20 panel and capture button.
     */
    public void openSlotSuccess() {
        Utils.setCommunicationMiddleButtonClickable(relieveBtn, true);
        selectedMercenarySlot.setState(20);
        changeMercenaryPosition();
        adapter.notifyDataSetChanged();
        initRightValue();
        showOpenDialog();
    }
    
    /**
     * resultType 10 gets the dialog with the HTML message; every other value shows the server's
     * info text as a short toast.
     */
    public void openSlotFailed(int resultType, String info) {
        Utils.setCommunicationMiddleButtonClickable(relieveBtn, true);
        if (resultType == 10) {
            openSlotFailedDialog();
        } else if (resultType == 9) {
            Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(mContext, info, Toast.LENGTH_SHORT).show();
        }
    }
    
    private void openSlotFailedDialog() {
        final PersonalInfoDialog dialog = new PersonalInfoDialog(mContext);
        // The message is HTML, so setContentTextHtml renders the line break and the font tag.
        String info = "您当前龙币不足，无法完成该操作！<br><font color = black>注：精灵探索可获得龙币</font> ";
        dialog.show();
        dialog.setContentTextHtml(info);
        dialog.setButtonTxt("确定");
        dialog.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }
    
    /**
     * Same steps as openSlotSuccess: the freed slot returns to state 20, moves to
     * openedEndPosition and is redrawn.
     */
    public void relieveSuccess() {
        Utils.setCommunicationMiddleButtonClickable(relieveBtn, true);
        selectedMercenarySlot.setState(20);
        changeMercenaryPosition();
        adapter.notifyDataSetChanged();
        initRightValue();
        showRelieveSuccessDialog();
    }
    
    /**
     * Only re-enables the button and reports the failure; the slot and the list stay as they were.
     */
    public void relieveFailed() {
        Utils.setCommunicationMiddleButtonClickable(relieveBtn, true);
        showRelieveFailedDialog();
    }
    
    /**
     * The success and failure dialogs differ only in the message; each button plays the click
     * sound and closes its dialog.
     */
    private void showRelieveSuccessDialog() {
        final PersonalInfoDialog dialog = new PersonalInfoDialog(mContext);
        dialog.show();
        dialog.setContentText(R.string.personal_info_dialog_mercenary_relieve_success);
        dialog.setButtonTxt(R.string.confirm);
        dialog.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MP3PlayerManager.playMusic(mContext, false, 2);
                dialog.dismiss();
            }
        });
    }
    private void showRelieveFailedDialog() {
        final PersonalInfoDialog dialog = new PersonalInfoDialog(mContext);
        dialog.show();
        dialog.setContentText(R.string.personal_info_dialog_mercenary_relieve_failed);
        dialog.setButtonTxt(R.string.confirm);
        dialog.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MP3PlayerManager.playMusic(mContext, false, 2);
                dialog.dismiss();
            }
        });
    }
    private void showOpenDialog() {
        final PersonalInfoDialog dialog = new PersonalInfoDialog(mContext);
        dialog.show();
        dialog.setContentText(R.string.personal_info_dialog_mercenary_open_success);
        dialog.setButtonTxt(R.string.confirm);
        dialog.setClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                MP3PlayerManager.playMusic(mContext, false, 2);
                dialog.dismiss();
            }
        });
    }
    
    /**
     * Advances the selected mercenary's countdown only while getLeftSecond() is positive, then
     * rewrites the time text either way.
     */
    public void updateMercenaryTime() {
        if (selectedMercenarySlot != null) {
            Mercenary m = selectedMercenarySlot.getMercenary();
            if (m != null && m.getLeftSecond() > 0) {
                m.updateLeftTime();
            }
            updateSelectedLeftTime();
        }
    }
}
