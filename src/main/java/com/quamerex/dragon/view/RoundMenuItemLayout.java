/*
 * Inflates a row of seven menu icons into this LinearLayout and sends every icon click to onClick.
 * onClick plays a short sound through MP3PlayerManager and opens the matching screen with an
 * implicit Intent action. The constructors run init, which must create the inflater before initUi
 * inflates the layout and wires up the icons. setClickable pushes one clickable flag to the
 * container and to all seven icons together, so a parent can enable or disable the whole menu at
 * once. One entry is gated by a flag in App and shows a toast instead while that flag is off.
 */
package com.quamerex.dragon.view;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.mp3.MP3PlayerManager;

/**
 * 功能选项的布局
 */
public class RoundMenuItemLayout extends LinearLayout implements View.OnClickListener {

    private Context mContext;
    private LayoutInflater mInflater;
    
    
    private ImageView menu_exchange_icon;
	private ImageView menu_shop_icon;
	private ImageView menu_bag_icon;
	private ImageView menu_numen_icon;
	private ImageView menu_property_icon;
	private ImageView menu_help_icon;
	private ImageView menu_task_icon;

   

    
    /**
     * Touches every icon field, so it relies on initUi having found all seven views; a layout
     * missing any of these ids would leave a field null and throw NullPointerException here.
     */
    @Override
    public void setClickable(boolean clickable) {
    	super.setClickable(clickable);
    	menu_exchange_icon.setClickable(clickable);
    	menu_shop_icon.setClickable(clickable);
    	menu_bag_icon.setClickable(clickable);
    	menu_numen_icon.setClickable(clickable);
    	menu_property_icon.setClickable(clickable);
    	menu_help_icon.setClickable(clickable);
    	menu_task_icon.setClickable(clickable);
    }

    public RoundMenuItemLayout(Context context) {
        super(context);

        mContext = context;
        
        init();

    }

    public RoundMenuItemLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        
        init();
    }

  
    /**
     * Views are told apart by id, and any other id falls through to default and does nothing. Each
     * action string must match an intent filter declared for its target activity, or startActivity
     * throws ActivityNotFoundException.
     */
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.menu_numen_icon:
        	MP3PlayerManager.playMusic(mContext, false, 2);
            // Only the exact value 1 opens the dialog; any other value, including 0, shows a short
            // toast and starts nothing.
            if (App.NUMEN_tansuo_lueduo!=1) {
            	Toast.makeText(mContext, "精灵系统暂未开启！", Toast.LENGTH_SHORT).show();
            } else {
                Intent intent = new Intent(
                        "COM.QUAMEREX.DRAGON.ACTIVITY.NUMENMAINDIALOGACTIVITY");
                mContext.startActivity(intent);
              
            }
            break;
        case R.id.menu_exchange_icon:
        	Intent it  = new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.COMMUNICATIONACTIVITY");
        	// Adds the integer extra windowState = 1 to this intent; no other entry here passes
        	// extras.
        	it.putExtra("windowState", 1);
        	mContext.startActivity(it);
        	MP3PlayerManager.playMusic(mContext, false, 2);
            break;
        case R.id.menu_property_icon:
        	mContext.startActivity(new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.PERSONALINFOACTIVITY"));
        	MP3PlayerManager.playMusic(mContext, false, 2);
            break;
        case R.id.menu_bag_icon:
            mContext.startActivity(new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.BAGACTIVITY"));
            MP3PlayerManager.playMusic(mContext, false, 2);
            break;
        case R.id.menu_help_icon:
        	MP3PlayerManager.playMusic(mContext, false, 2);
        	mContext.startActivity(new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.HELPACTIVITY"));
        	break;
        case R.id.menu_task_icon:
        	MP3PlayerManager.playMusic(mContext, false, 2);
        	mContext.startActivity(new Intent("COM_QUAMEREX_DRAGON_ACTIVITY_CRUSAGETASKLISTACTIVITY"));
            break;
        case R.id.menu_shop_icon:
            mContext.startActivity(new Intent(
                    "COM.QUAMEREX.DRAGON.ACTIVITY.SHELLSHOPACTIVITY"));
            MP3PlayerManager.playMusic(mContext, false, 2);
            break;
        default:
            break;
        }
    }

    /**
     * The order matters: initUtil creates mInflater, which initUi uses at once.
     */
    private void init() {
        initUtil();
        initUi();
        initValue();
    }

    private void initUtil() {
        mInflater = LayoutInflater.from(mContext);
        
    }

    private void initUi() {
        // The layout is inflated with a null root, so layout attributes on the XML root element
        // are not applied; addView then gives the child this layout's default parameters.
        View layoutView = mInflater.inflate(
                R.layout.campaign_menu_itme_layout, null);
        menu_exchange_icon = (ImageView) layoutView.findViewById(R.id.menu_exchange_icon);
   	 	menu_shop_icon = (ImageView) layoutView.findViewById(R.id.menu_shop_icon);
   	 	menu_bag_icon = (ImageView) layoutView.findViewById(R.id.menu_bag_icon);
   	 	menu_numen_icon = (ImageView) layoutView.findViewById(R.id.menu_numen_icon);
   	 	menu_property_icon = (ImageView) layoutView.findViewById(R.id.menu_property_icon);
   	 	menu_help_icon = (ImageView) layoutView.findViewById(R.id.menu_help_icon);
   	 	menu_task_icon = (ImageView) layoutView.findViewById(R.id.menu_task_icon);
        
   	 	
   	 	
        // All seven icons share this instance as their listener, which is why onClick switches on
        // the view id.
        menu_exchange_icon.setOnClickListener(this);
        menu_shop_icon.setOnClickListener(this);
        menu_bag_icon.setOnClickListener(this);
        menu_numen_icon.setOnClickListener(this);
        menu_property_icon.setOnClickListener(this);
        menu_help_icon.setOnClickListener(this);
        
        menu_task_icon.setOnClickListener(this);
       
      

        addView(layoutView);
    }

    private void initValue() {
       
      
    }





}
