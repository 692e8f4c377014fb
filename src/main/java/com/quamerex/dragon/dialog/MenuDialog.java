/*
 * Shows a game menu dialog whose buttons each open another screen or dialog and then close this
 * one. init, called from onCreate, inflates the layout, looks up the views, applies the shared
 * App.tf typeface and sends every click to onClick, which switches on the view id. Eight buttons
 * start an activity by an implicit action string, the settings button shows a SettingDialog and
 * the close image only dismisses; each path also calls MP3PlayerManager.playMusic. Two view ids
 * are registered in Config.ClickAbleViewNames under their R.id source names.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.mp3.MP3PlayerManager;

public class MenuDialog extends DragonBaseDialog implements View.OnClickListener {

    private Button menu_exchange;//兑换
    private Button menu_friend;//好友
    private Button menu_collection;//图鉴
    private Button menu_shop;//商店
    private Button menu_knapsack;//背包
    private Button menu_help;//帮助
    private Button menu_vip;//VIP
    private Button menu_rank;//排行榜
    private Button menu_set;//设置
    private ImageView close_btn;//关闭
    private TextView menuTitle;
    /**
     * Kept from the constructor and used both to start activities with startActivity, without a
     * new-task flag, and to build SettingDialog, so it should be an Activity context.
     */
    private Context mContext;

    public MenuDialog(Context context) {
        super(context, R.style.GlobalDialog);
        this.mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registers the collection button's id under its source name in the shared Config map;
        // this runs before init, while the knapsack id is added at the end of init.
        Config.ClickAbleViewNames.put("R.id.menu_collection", R.id.menu_collection);

        init();

    }

    /**
     * Each case matches a view wired in init; any other id falls to default and is ignored.
     */
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.menu_exchange:
                // Only the exchange screen gets an extra, windowState set to 1, which is passed to
                // the activity resolved for this action.
                intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.COMMUNICATIONACTIVITY");
                intent.putExtra("windowState", 1);
                mContext.startActivity(intent);
                MP3PlayerManager.playMusic(mContext, false,  2);
                // The dialog is dismissed after the launch call; every activity case follows this
                // launch-then-dismiss order.
                dismiss();
                break;
            case R.id.menu_friend:
                intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.FRIENDINFOACTIVITY");
                mContext.startActivity(intent);
                MP3PlayerManager.playMusic(mContext, false,  2);
                dismiss();
                break;
            case R.id.menu_collection:
                intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.TROPHYACTIVITY");
                mContext.startActivity(intent);
                MP3PlayerManager.playMusic(mContext, false,  2);
                dismiss();
                break;
            case R.id.menu_shop:
                intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.SHELLSHOPACTIVITY");
                mContext.startActivity(intent);
                MP3PlayerManager.playMusic(mContext, false,  2);
                dismiss();
                break;
            case R.id.menu_knapsack:
                intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.BAGACTIVITY");
                mContext.startActivity(intent);
                MP3PlayerManager.playMusic(mContext, false,  2);
                dismiss();
                break;
            case R.id.menu_help:
            	// Here the sound call comes before the launch, unlike most activity cases; the
            	// result, launch plus dismiss, is the same.
            	MP3PlayerManager.playMusic(mContext, false,  2);
                intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.HELPACTIVITY");
                mContext.startActivity(intent);
                dismiss();
                break;
            case R.id.menu_vip:
                intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.ACHIEVEMENTTASKACTIVITY");
                mContext.startActivity(intent);
                MP3PlayerManager.playMusic(mContext, false,  2);
                dismiss();
                break;
            case R.id.menu_rank:
                intent = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.RANKINGACTIVITY");
                mContext.startActivity(intent);
                MP3PlayerManager.playMusic(mContext, false,  2);
                dismiss();
                break;
            case R.id.menu_set:
            	MP3PlayerManager.playMusic(mContext, false,  2);
                 // The settings dialog is built from the same context and shown before this menu
                 // is dismissed; no reference to it is kept afterwards.
                 SettingDialog settingDialog = new  SettingDialog(mContext);
                 settingDialog.show();
                 dismiss();
                break;
            // menu_close is the id of close_btn, the one clickable view that is an ImageView
            // rather than a Button.
            case R.id.menu_close:
            	MP3PlayerManager.playMusic(mContext, false,  2);
                dismiss();
                break;
            default: {
                break;
            }
        }
    }

    private void init() {
        // setContentView has to come first: findViewById returns null until the layout is set, and
        // a null field would fail at the setTypeface or setOnClickListener calls below.
        setContentView(R.layout.menu_dialog);
        menuTitle = (TextView) findViewById(R.id.menu_title);
        menu_exchange = (Button) findViewById(R.id.menu_exchange);
        menu_friend = (Button) findViewById(R.id.menu_friend);
        menu_collection = (Button) findViewById(R.id.menu_collection);
        menu_shop = (Button) findViewById(R.id.menu_shop);
        menu_knapsack = (Button) findViewById(R.id.menu_knapsack);
        menu_help = (Button) findViewById(R.id.menu_help);
        menu_vip = (Button) findViewById(R.id.menu_vip);
        menu_rank = (Button) findViewById(R.id.menu_rank);
        menu_set = (Button) findViewById(R.id.menu_set);
        close_btn = (ImageView) findViewById(R.id.menu_close);
        // Called only after all lookups because it dereferences the fields just assigned; it
        // styles the title and the nine buttons but not the close image.
        setTypeface();
        menu_exchange.setOnClickListener(this);
        menu_friend.setOnClickListener(this);
        menu_collection.setOnClickListener(this);
        menu_shop.setOnClickListener(this);
        menu_knapsack.setOnClickListener(this);
        menu_help.setOnClickListener(this);
        menu_vip.setOnClickListener(this);
        menu_rank.setOnClickListener(this);
        menu_set.setOnClickListener(this);
        // All ten clickable views share this one listener, so adding a button means adding both a
        // lookup here and a case in onClick.
        close_btn.setOnClickListener(this);
        Config.ClickAbleViewNames.put("R.id.menu_knapsack", R.id.menu_knapsack);
    }

    private void setTypeface(){
    	menuTitle.setTypeface(App.tf);
    	menu_exchange.setTypeface(App.tf);
    	menu_friend.setTypeface(App.tf);
    	menu_collection.setTypeface(App.tf);
    	menu_shop.setTypeface(App.tf);
    	menu_knapsack.setTypeface(App.tf);
    	menu_help.setTypeface(App.tf);
    	menu_vip.setTypeface(App.tf);
    	menu_rank.setTypeface(App.tf);
    	menu_set.setTypeface(App.tf);
    }
}
