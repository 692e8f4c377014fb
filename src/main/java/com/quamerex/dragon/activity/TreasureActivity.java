/*
 * Shows the treasure-hunt sections in a horizontally scrolling gallery. On creation it requests
 * the section list from the server. handleCommand decodes reply 5000 into TreasurePage entries and
 * posts dataUpdateThread, which binds the data on its first run and a second later scrolls to the
 * page the server marked as current. Returning from a request-code-0 activity stops the adapter's
 * countdown updates and requests the list again.
 */
package com.quamerex.dragon.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.adapter.TreasureAdapter;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.TreasurePage;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.util.AgreementUtil;
import com.quamerex.dragon.view.TreasureScrollFlow;

import java.util.Vector;

/**
 * 寻宝页面
 */
public class TreasureActivity extends DragonBaseActivity {
    /** 滑动控件 */
    private TreasureScrollFlow gallery;

    /** 页面子item适配器 */
    private TreasureAdapter adapter;

    /** 提示 */
    private TextView detailText;

    /** 寻宝页面列表 */
    private Vector<TreasurePage> pageItemList;

    /** 当前页 */
    private int curPage;

    /** 是否滚动到当前页 */
    private boolean isScroll;

    /**
     * Posts dataUpdateThread; onDestroy removes its pending runs.
     */
    private Handler updateHandler;

    @Override
    public void
        onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        init();
    }

    @Override
    protected void
        onDestroy() {
        super.onDestroy();
        // Drops a pending scroll step and stops the adapter's timer so neither runs after the
        // screen is gone.
        updateHandler.removeCallbacks(dataUpdateThread);
        adapter.removeUpdateTimeThread();
    }

    @Override
    protected void
        onResume() {
        super.onResume();
       
    }

    @Override
    protected void
        onPause() {
        super.onPause();
        
    }

    @Override
    protected void
        onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
        case 0:
            // The old countdown updates are stopped before a fresh list arrives and rebinds the
            // adapter.
            adapter.removeUpdateTimeThread();
            AgreementUtil.sendTreasureListRequest(this);
            break;
        }
    }

    /** 初始化属性 */
    private void
        init() {
        // initUtil creates the list, handler and adapter that handleTreasureList and
        // dataUpdateThread use, and sends the list request before the layout is set.
        initUtil();
        initUi();
        initValue();
    }

    /** 初始化功能 */
    private void
        initUtil() {
        pageItemList = new Vector<TreasurePage>();
        updateHandler = new Handler();
        adapter = new TreasureAdapter(this);
        AgreementUtil.sendTreasureListRequest(this);
    }

    /** 初始化界面 */
    private void
        initUi() {
        setContentView(R.layout.treasure_layout);
        findViewById(R.id.treasure_layout).setBackgroundDrawable(ResourceManager.getInstance()
                .getBitmap("/swf/treasure_bg.swf", this.hashCode()).getBitmapDrawable());
        this.gallery = (TreasureScrollFlow) findViewById(R.id.treasure_gallery);
        // Registers the gallery under its resource name in the shared clickable-view table.
        Config.ClickAbleViewNames.put("R.id.treasure_gallery", R.id.treasure_gallery);
        this.detailText = (TextView) findViewById(R.id.treasure_prompt);
        this.detailText.setTypeface(App.tf);
    }

    /** 初始化值 */
    private void
        initValue() {
        this.detailText.setText("小提示：进入寻宝有几率获得稀有物品哦！");
    }

    @Override
    public boolean
        handleCommand(ServerCommand sc) {
        switch (sc.cmdId()) {
        case 5000:
            handleTreasureList(sc);
            break;
        }
        
        // Every command, 5000 included, still passes on to the base class.
        return super.handleCommand(sc);
    }

    /** 处理寻宝列表数据 */
    private void
        handleTreasureList(ServerCommand sc) {
        // Fields are read in the exact order the server writes them, so a reordered or missing
        // read shifts every field after it; a status of 0 means success, and any other value is
        // followed by a short and an error message shown as a toast.
        byte isSuccess = sc.readByte();
        if (isSuccess == 0) {
            // The list is replaced, not appended, so repeated replies do not duplicate sections.
            pageItemList.clear();
            this.curPage = sc.readByte();
            int num = sc.readShort();
            for (int i = 0; i < num; i++) {
                TreasurePage pageItem = new TreasurePage();

                pageItem.setSectionOrder(sc.readShort());
                pageItem.setSectionName(sc.readString());

                pageItem.setOpenLever(sc.readString());
                pageItem.setCompleteStep(sc.readShort());// 完成关数
                pageItem.setTotalStep(sc.readShort());
                pageItem.setOrder(sc.readShort());
                pageItem.setNeedLever(sc.readShort());

                pageItem.setCompleteCount(sc.readShort());// 完成度
                pageItem.setCompleteFlag(sc.readByte());// 完成标记
                pageItem.setClossFlag(sc.readByte());// 结束标记
                pageItem.setType(sc.readByte());// 区域类型

                pageItem.setCode(sc.readString());
                pageItem.setTime(sc.readShort());// 客服端倒计时
                pageItem.setDetail(sc.readString());

                // Example: with num 3 the loop reads three records of 16 fields each, each ending
                // with the section id as a long and the energy as a byte.
                pageItem.setId(sc.readLong());// sectionid
                pageItem.setEnergy(sc.readByte());// 精力值
                pageItemList.add(pageItem);

            }

            // Binding and scrolling are deferred to dataUpdateThread through updateHandler.
            updateHandler.post(dataUpdateThread);
        } else {
            sc.readShort();
            Toast toast_reg = Toast.makeText(this, sc.readString(), Toast.LENGTH_LONG);
            toast_reg.show();
        }
    }

    private Runnable dataUpdateThread = new Runnable() {

        public void
            run() {
            // Two-step cycle driven by isScroll: the first run binds the list and reschedules
            // itself 1000 ms later, and the second scrolls to curPage and resets the flag, so the
            // next reply starts over; with curPage 2 the gallery is filled, then one second later
            // moves to screen 2.
            if (!isScroll) {
                adapter.setAdapter(pageItemList);
                gallery.setAdapter(adapter);
                isScroll = true;
                updateHandler.postDelayed(this, 1000);
                // Advances the game guide once per bind.
                GameGuideManager.getInstance().move2NextStep();
            } else {
                isScroll = false;
                TreasureActivity.this.gallery.scrollToScreen(TreasureActivity.this.curPage);
                // Removes any further queued copy so the cycle ends after the scroll.
                updateHandler.removeCallbacks(this);
            }
        }
    };
}
