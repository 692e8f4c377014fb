/*
 * Shows one guide action at a time as a transparent dialog: it adds views to a RelativeLayout over
 * the current screen and replays taps on the real views underneath. dealAction reads the
 * ActionBean's click, toast, image and alert parts in that order and builds a widget for each one
 * it finds. It records them in guideLayerWidget so that the click handlers can clear them. Taps
 * that miss the guide widgets land on the parent layout and make the alert bounce faster for two
 * seconds, through a Handler. State is shared with GameGuideManager's static fields:
 * guideNextStepFlag is reset when an action is drawn and set when it is completed, and onStop
 * reports and resets the guide once GUIDEFINISH is set.
 */
package com.quamerex.dragon.gameguide.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hy.network.socket.ClientCommand;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.gameguide.bean.ActionBean;
import com.quamerex.dragon.gameguide.bean.ClickStep;
import com.quamerex.dragon.gameguide.bean.GuideAlt;
import com.quamerex.dragon.gameguide.bean.ImgStep;
import com.quamerex.dragon.gameguide.bean.ToastStep;
import com.quamerex.dragon.gameguide.tools.GameGuideManager;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.global.CtxLifeManager;
import com.quamerex.dragon.global.DeviceTools;
import com.quamerex.dragon.util.DragonLog;
import com.quamerex.dragon.view.GridGallery;
import com.quamerex.dragon.view.HallMenuView;
import com.quamerex.dragon.view.PersonalInfoSkillLayout;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

/**
 * 新手引导主Dialog,主要通过动态添加widget到Dialog布局上来实现引导功能；
 * 定义了集中引导效果的实现 ;
 * Toast... Click...guideAlt 等等； 
 */
public class GuideDialog extends Dialog implements DialogInterface.OnKeyListener{
    /**
     * Bound to the thread that builds the dialog; receives the two touch messages from
     * countDownTimer and retimes altAnimation on altView.
     */
    private Handler handler ; 
    /**
     * Holds at most one countdown; each stray tap cancels the running one and starts a new one, so
     * the fast bounce lasts two seconds after the last stray tap.
     */
    private CountDownTimer countDownTimer ; 
    /**
     * Created in createGuideAlt; the handler reuses this same object and only changes its
     * duration.
     */
    private TranslateAnimation altAnimation ;
    private ImageView altView ; 
    /**
     * At 100 ms per leg, 65530 repeats keep the bounce running for about 109 minutes.
     */
    private int animationRepeatCount = 65530 ; 
    /**
     * Duration in ms of one leg of the bounce; the stray-tap value of 30 makes it more than three
     * times faster than the normal 100.
     */
    private int normalAnimDurnation= 100;
    private int errorAnimDurnation= 30;
    private static final int MSG_ERROR_TOUCH = 1 ; 
    private static final int MSG_RIGHT_TOUCH = 2 ; 
    /**
     * Time of the last accepted tap on the toast's next button; starting at 0 lets the first tap
     * through.
     */
    private long lastTosatTouchTime = 0 ; 
    
    private Context context ; 
    private ActionBean actionBean ; 
    private RelativeLayout guideParentLayout ;  
    /**
     * Every view added by the create methods, so a completing click can clear their animations and
     * remove them.
     */
    private ArrayList<View> guideLayerWidget ; 
    private int actionStep = 0 ; 
    
    /**
     * Clears the three RoleInf start flags. The handler is built before initDlg so that it already
     * exists when the stray-tap listener set there first fires.
     */
    public GuideDialog(Context context , ActionBean actionBean) {
        super(context, R.style.Transparent);
        this.context = context;
        this.actionBean = actionBean;
        RoleInf.getInstance().isStartAchievement=false;
		RoleInf.getInstance().isStartUpgrade=false;
		RoleInf.getInstance().isStartOfflineAnim=false;
        //进行handler和动态layout的初始化 ;Dialog的一些属性设置 ; 
        initHandler() ; 
        initDlg() ; 
    }
    
    /**
     * 引导错误或正确响应处理Handler初始化 ; 
     */
    private void initHandler(){
        // Created with no Looper argument, so it runs on the looper of the constructing thread.
        handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                // Actions without a GuideAlt have no altView, so stray taps then show no visible
                // effect.
                if(altView == null ){
                    return ; 
                }
                switch(msg.what){
                case MSG_ERROR_TOUCH:
                    // Clears the running animation and attaches the same one again with the 30 ms
                    // leg.
                    altView.clearAnimation() ;
                    altAnimation.setDuration(errorAnimDurnation);
                    altAnimation.setRepeatMode(Animation.REVERSE) ; 
                    altAnimation.setRepeatCount(animationRepeatCount) ; 
                    altView.setAnimation(altAnimation) ;
                    break ; 
                case MSG_RIGHT_TOUCH:
                    // Same steps as the error case, but with the normal 100 ms leg, which restores
                    // the usual bounce.
                    altView.clearAnimation() ; 
                    altAnimation.setDuration(normalAnimDurnation) ; 
                    altAnimation.setRepeatMode(Animation.REVERSE) ; 
                    altAnimation.setRepeatCount(animationRepeatCount) ; 
                    altView.setAnimation(altAnimation) ; 
                    break ; 
                }
            }
        } ; 
    }
    
    /**
     * guideLayerWidget must exist before dealAction, because every create method appends to it.
     */
    private void initDlg(){
         guideLayerWidget = new ArrayList<View>() ; 
        
        setContentView(R.layout.guide_dialog_ui) ; 
        guideParentLayout = (RelativeLayout) findViewById(R.id.guideParentLayout) ; 
        // A missing asset or missing target view is printed and swallowed; the dialog still shows
        // whatever widgets were added before the failure.
        try {
            dealAction();
        } catch (Exception e) {
            e.printStackTrace();
        } 
        // Guide buttons sit above this layout, so only taps outside them reach this listener.
        guideParentLayout.setOnClickListener(new View.OnClickListener() {
            
            @Override
            public void onClick(View v) {
                //此处的点击事件用于处理所有引导误点事件 用于处理防连击 ；
                //并对点击这些区域时 播放点击误触效果 ;主要对点击误触效果做一个延时处理 ；引导成功后不再播放跳转效果进行一个延时 ；
                //用状态量进行控制 ;如果当前状态位如果没有被修改 ， 则直接播放误触效果 ,反之则播放为正常引导成功效果；
                if(countDownTimer != null){
                    countDownTimer.cancel() ; 
                    countDownTimer = null ; 
                }
                // Runs for 2000 ms in 100 ms ticks. The flag makes only the first tick send
                // MSG_ERROR_TOUCH, and onFinish restores the normal bounce. Example: a stray tap
                // at t=0 speeds the bounce up; another at t=1.5 s restarts the timer, so the
                // normal speed returns at t=3.5 s.
                countDownTimer = new CountDownTimer(2000, 100) {
                    private boolean animationChangeFlag = false ; 
                    @Override
                    public void onTick(long millisUntilFinished) {
                        if(!animationChangeFlag){
                            handler.sendEmptyMessage(MSG_ERROR_TOUCH) ; 
                            animationChangeFlag = true ; 
                        }
                    }
                    
                    @Override
                    public void onFinish() {
                        handler.sendEmptyMessage(MSG_RIGHT_TOUCH) ;                 
                    }
                }.start();
            }
        });
        setOnKeyListener(this);
    }
    
    /**
     * Empty body, so focus changes trigger nothing in this dialog.
     */
    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
    }
    
    /**
     * 对ActionBean中包含的ToastStep根据引导配置进行动态创建浮软 ;
     * @param toastStep
     * @throws IOException 
     */
    private void createToastWidget(final ToastStep toastStep) throws IOException{
        // Builds three views: a background image, text over it and a next button. Their margins
        // come from the config in pixels and are used unscaled, while the images are scaled by
        // Config.deviceDensity.
        ImageView imageView = new ImageView(context) ; 
        RelativeLayout.LayoutParams text_bk_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT) ;
        text_bk_params.leftMargin = toastStep.getBk_img_x() ; 
        text_bk_params.topMargin = toastStep.getBk_img_y() ;
        
        guideParentLayout.addView(imageView , text_bk_params);
        
        String bkImgName = toastStep.getBk_imgName();
        Bitmap bkImgTemp = decodeGuideImg(bkImgName);
        // Scales the decoded asset by device density; for example, a 100x40 image at density 1.5
        // becomes 150x60.
        BitmapDrawable bkImg = new BitmapDrawable(DeviceTools.resizeBitmap(bkImgTemp,(int)(bkImgTemp.getWidth()*Config.deviceDensity),(int)(bkImgTemp.getHeight()*Config.deviceDensity)));
        
        imageView.setImageDrawable(bkImg) ;
        imageView.postInvalidate() ; 
        guideLayerWidget.add(imageView) ; 
        
        TextView textView = new TextView(context) ;
        //设置字体样式 ; 统一行间距 ; 
        textView.setTextSize(toastStep.getTextSize()) ;
        textView.setTypeface(App.tf); 
        textView.setTextColor(Color.BLACK) ; 
        // The width is fixed by the config and the height wraps, so long text wraps and is centred
        // within that width.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(toastStep.getAreaWidth(), RelativeLayout.LayoutParams.WRAP_CONTENT) ; 
        params.leftMargin = toastStep.getLocationX() ; 
        params.topMargin = toastStep.getLocationY() ; 
        textView.setGravity(Gravity.CENTER) ;
        guideParentLayout.addView(textView,params) ; 
        textView.setTextSize(toastStep.getTextSize()) ;
        textView.setText(toastStep.getInfo()) ; 
        textView.postInvalidate(); 
        guideLayerWidget.add(textView) ; 
        
        final Button button = new Button(context) ; 
        RelativeLayout.LayoutParams nextBtnparams = 
        	new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT);
        
        String nextBtnImgName = toastStep.getNextBtnImgName() ; 
        Bitmap nextBtnImgTemp = decodeGuideImg(nextBtnImgName) ; 
        BitmapDrawable nextBtnImg = new BitmapDrawable(DeviceTools.resizeBitmap(nextBtnImgTemp,(int)(nextBtnImgTemp.getWidth()*Config.deviceDensity),(int)(nextBtnImgTemp.getHeight()*Config.deviceDensity))) ;
        button.setBackgroundDrawable(nextBtnImg) ;
        nextBtnparams.leftMargin = toastStep.getNextBtn_x() ; 
        nextBtnparams.topMargin = toastStep.getNextBtn_y() ; 
        guideParentLayout.addView(button,nextBtnparams) ; 
        button.postInvalidate() ; 
        guideLayerWidget.add(button) ; 
        // Completes the toast action; unlike a click step, no tap is replayed on an underlying
        // view.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            	// 防连击
				if(System.currentTimeMillis() - lastTosatTouchTime < 300) {
					return;
				} else {
					lastTosatTouchTime = System.currentTimeMillis();
				}
            	
                // Clears every view in the parent layout, including widgets that other parts of
                // this action added.
                guideParentLayout.removeAllViews() ; 
                guideLayerWidget.clear() ; 
                GameGuideManager.guideNextStepFlag = true;
                // An ownAct that starts with an uppercase character is read as "intent
                // action,activity class name". The dialog is cancelled and the first queued action
                // is dropped from the guide bean.
                if(DeviceTools.checkStrStartWithUpperChar(actionBean.getOwnAct()))
                {
                	cancel();
                	GameGuideManager.gameGuideBean.getActionBeans().remove(0);
                	String[] gotoTargets = actionBean.getOwnAct().split(",");
                	// Starts the activity by its intent action only when the current context is
                	// not already that class, so the current screen is not launched again.
                	if(!context.getClass().getName().equals(gotoTargets[1]))//判断跳转的目标是否时当前的activity
                	{
                		Intent intent = new Intent(gotoTargets[0]) ;
                		context.startActivity(intent) ;
                	}
                }
                // GUIDEFINISH is set elsewhere; dismissing here leads to onStop, which reports the
                // finished guide.
                if (GameGuideManager.GUIDEFINISH) {
					dismiss();
				}
                // Runs whatever branch fired above, so the manager advances even after cancel or
                // dismiss.
                GameGuideManager.getInstance(context).move2NextStep(button.hashCode()) ; 
            }
        });
    }
    
     /** 
     * 创建需要点击的widget ; 对背景进行处理使其全透明，以完成挡住点击事件; 
     */
    private void createClickAbleWidget(final ClickStep clickStep){
        	// Places an invisible button over the target area. On tap it removes the guide widgets
        	// and replays the click on the real view named by the click identity.
        	String clickIntent = clickStep.getClickIdentity() ; 
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(clickStep.getWidth() , clickStep.getHeight()) ; 
            final Button button = new Button(context) ;
            button.postInvalidate() ;
            guideParentLayout.addView(button, params) ; 
            button.setTextSize(clickStep.getTextSize()) ; 
            button.setText(clickStep.getText()) ; 
            // A zero-alpha background makes the button invisible while it still takes the tap,
            // which the listener then forwards with performClick.
            button.getBackground().setAlpha(0) ;
            
            // For the level list, the button is placed at the live target's screen position
            // instead of the configured one.
            if ("R.id.item_layout,R.id.challenge_btn".equals(clickIntent)) {
				// Picks the child group for the player's level; levels 1–10 give 0 and level 23
				// gives 2.
				int level=(RoleInf.getInstance().getLevel()-1)/10;//关卡数范围为：level到level+9
				String[] targetIds = clickIntent.split(",");
				int inArrLength = targetIds.length;
				ViewGroup viewGroup = null;
				// Stops before the last id. With two ids only i=0 runs, so viewGroup is the
				// activity's container and the last id is searched inside its level child.
				for (int i = 0; i < inArrLength-1; i++) {
					if(i==0){
						viewGroup = (ViewGroup)((Activity) context).findViewById(Config.ClickAbleViewNames.get(targetIds[0]));
					}else {
						viewGroup = (ViewGroup)viewGroup.findViewById(Config.ClickAbleViewNames.get(targetIds[i]));
					}
				}
				
				ViewGroup levelGroup=(ViewGroup) viewGroup.getChildAt(level);
				View view = levelGroup.findViewById(Config.ClickAbleViewNames.get(targetIds[inArrLength-1]));
				
				// Screen coordinates are used as margins unchanged, so the overlay lines up only
				// when the dialog layout's origin is the screen origin.
				int[] location = new int[2]; 
				view.getLocationOnScreen(location);
				
				params.leftMargin = location[0];
				params.topMargin = location[1];
			} else {
				params.leftMargin = clickStep.getLocationX();
				params.topMargin = clickStep.getLocationY();
			}
            button.postInvalidate() ; 
            
            if("multiple".equals(clickStep.getWidgetType())){
            	//处理背包引导前，先将菜单滚动到背包图标所在的页
            	String[] targetIds = clickIntent.split(",");
            	// Scrolls the menu to screen 1 when the widget is built, before any tap, so the
            	// bag icon is visible under the overlay.
            	if(targetIds.length==3&&targetIds[2].equals("R.id.menu_bag_icon"))
            	{
            		((HallMenuView)((Activity)context).findViewById(Config.ClickAbleViewNames.get(targetIds[0]))).scrollToScreen(1);
            	}
            }	
            
            button.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                	// Stops a second tap from re-entering this handler while the step completes.
                	button.setClickable(false) ;  //防连击
                	
                	// Dismisses before the click is replayed; the rest of the handler still runs
                	// afterwards.
                	if(clickStep.isEnd() == true )
                		dismiss() ; 
                    // 清除动画以及移除
                    for(View t : guideLayerWidget){
                        t.clearAnimation() ; 
                        guideParentLayout.removeView(t) ;
                    }
                    
                    // Also clears views in the layout that guideLayerWidget does not track.
                    guideParentLayout.removeAllViews() ; 
                    guideParentLayout.postInvalidate() ; 
                    
                    guideLayerWidget.clear() ; 
                    GameGuideManager.guideNextStepFlag = true ; 
                    final String clickIntent = clickStep.getClickIdentity() ;
                    try {
                        // A null identity replays nothing, yet the step still counts as done
                        // because the flag was set above.
                        if(clickIntent != null){//此时引导已完成 ;
                            //读取该Step的childIdentity数据，查找对应的控件并模拟点击;
                            if("simple".equals(clickStep.getWidgetType())){//若控件类型为simple，即引导控件是一个单一且简单的控件
                                // When context is not an Activity, the current activity from
                                // CtxLifeManager replaces the field, and later steps keep using
                                // it.
                                if(!(context instanceof Activity)){ 
									context = CtxLifeManager.getCurrentAtx();
									DragonLog.i("param","ctx not instanceof activity");
								}
                                View view;
								// Any failure to find or click the view marks the step as
								// not completed.
								try {
									view = ((Activity)context).findViewById(Config.ClickAbleViewNames.get(clickIntent));
									view.performClick(); 
								} catch (Exception e) {
									GameGuideManager.guideNextStepFlag = false ;
									e.printStackTrace();
								}
                            }else if ("multiple".equals(clickStep.getWidgetType())) {
                            	   // Unlike the other branches, this loop covers every id, and
                            	   // each id is looked up inside the previous result. For "a,b,c",
                            	   // it finds a in the activity, b in a and c in b, then clicks c.
                            	   String[] targetIds = clickIntent.split(",");
                            	   int inArrLength = targetIds.length;
                            	   View viewGroup = null;
								 for (int i = 0; i < inArrLength; i++) {
										if(i==0){
											viewGroup = ((Activity) context).findViewById(Config.ClickAbleViewNames.get(targetIds[0]));
										}
										else {
											viewGroup = viewGroup.findViewById(Config.ClickAbleViewNames.get(targetIds[i]));
										}
									}
								viewGroup.performClick();
							}else if("dialog".equals(clickStep.getWidgetType())){
								// Builds row 0 through the adapter with no convert view and clicks
								// that new view, so only a click listener set on the row view
								// itself runs.
								if("R.id.task_lv".equals(clickIntent)){ 
								ListView lv=(ListView)GameGuideManager.showingBaseDialog.getWindow().findViewById(R.id.task_lv);
								View task1=lv.getAdapter().getView(0, null, null);//获取指定项的view(主线任务)
								task1.performClick();
								}else{
								// With no dialog showing, nothing is clicked, but the flag set
								// above still marks the step as done.
								if(GameGuideManager.showingBaseDialog!=null){
									View dlgview = GameGuideManager.showingBaseDialog.getWindow().findViewById(Config.ClickAbleViewNames.get(clickIntent));
									dlgview.performClick() ; 
								}
								}
							}else if ("selfDef".equals(clickStep.getWidgetType())) {
								// Each identity below has its own hard-coded walk through the view
								// tree under the activity.
								if("R.id.contentLayout,R.id.skill_gg".equals(clickIntent)){
									RelativeLayout contentLayout=(RelativeLayout) ((Activity) context).findViewById(R.id.contentLayout);
									//技能view要作精确引导，比较特殊
									PersonalInfoSkillLayout skillLayout = (PersonalInfoSkillLayout) contentLayout.getChildAt(0);
									GridGallery skillGallery = (GridGallery) skillLayout.getChildAt(0).findViewById(R.id.skill_gg);
									GridView skillGridView = (GridView) skillGallery.getAdapter().getView(0, null, null);
									skillGridView.performItemClick(skillGridView, 1, skillGridView.getAdapter().getView(0, null, null).getId());
								}else if("R.id.contentLayout,R.id.config_btn".equals(clickIntent)){
									RelativeLayout contentLayout=(RelativeLayout) ((Activity) context).findViewById(R.id.contentLayout);
									PersonalInfoSkillLayout skillLayout = (PersonalInfoSkillLayout) contentLayout.getChildAt(0);
									View view=skillLayout.findViewById(R.id.config_btn);
									view.performClick() ; 
								}else if("R.id.layout,R.id.friend_item_btn2".equals(clickIntent)){
									String[] targetIds = clickIntent.split(",");
									int inArrLength = targetIds.length;
									ViewGroup viewGroup = (ViewGroup)((Activity) context).findViewById(Config.ClickAbleViewNames.get(targetIds[0]));
									// Descends two levels of first children under the container
									// before it looks up the button.
									ViewGroup viewGroup0 = (ViewGroup)viewGroup.getChildAt(0);
									ViewGroup viewGroup1 = (ViewGroup)viewGroup0.getChildAt(0);
									View view=viewGroup1.findViewById(Config.ClickAbleViewNames.get(targetIds[inArrLength-1]));
									view.performClick() ; 
								}else if ("R.id.task_pager,R.id.task_execute_but".equals(clickIntent)) {
								    String[] targetIds = clickIntent.split(",");
								    int inArrLength = targetIds.length;
								    ViewGroup viewGroup = null;
								    for (int i = 0; i < inArrLength-1; i++) {
										if(i==0){
											viewGroup = (ViewGroup)((Activity) context).findViewById(Config.ClickAbleViewNames.get(targetIds[0]));
										}else {
											viewGroup = (ViewGroup)viewGroup.findViewById(Config.ClickAbleViewNames.get(targetIds[i]));
										}
									}
									// Walks every id but the last, then takes child 1 of that
									// group and finds the last id inside it.
									ViewGroup viewGroup1 = (ViewGroup)viewGroup.getChildAt(1);
									View view = viewGroup1.findViewById(Config.ClickAbleViewNames.get(targetIds[inArrLength-1]));
									view.performClick();
								}else if ("R.id.item_layout,R.id.challenge_btn".equals(clickIntent)) {
									// Same level-to-child mapping as in placement, so the replayed
									// click hits the row the overlay covered; level 15 gives child
									// 1.
									int level=(RoleInf.getInstance().getLevel()-1)/10;//关卡数范围为：level到level+9
									String[] targetIds = clickIntent.split(",");
									int inArrLength = targetIds.length;
									ViewGroup viewGroup = null;
									for (int i = 0; i < inArrLength-1; i++) {
										if(i==0){
											viewGroup = (ViewGroup)((Activity) context).findViewById(Config.ClickAbleViewNames.get(targetIds[0]));
										}else {
											viewGroup = (ViewGroup)viewGroup.findViewById(Config.ClickAbleViewNames.get(targetIds[i]));
										}
									}
									
									ViewGroup viewGroup1 = (ViewGroup)viewGroup.getChildAt(level);
									View view = viewGroup1.findViewById(Config.ClickAbleViewNames.get(targetIds[inArrLength-1]));
									view.performClick();
								}else {
								    // Default walk: every id but the last, then child 0, then the
								    // last id inside it.
								    String[] targetIds = clickIntent.split(",");
				                    int inArrLength = targetIds.length;
				                    ViewGroup viewGroup = null;
				                    for (int i = 0; i < inArrLength-1; i++) {
										if(i==0){
											viewGroup = (ViewGroup)((Activity) context).findViewById(Config.ClickAbleViewNames.get(targetIds[0]));
										}else {
											viewGroup = (ViewGroup)viewGroup.findViewById(Config.ClickAbleViewNames.get(targetIds[i]));
										}
									}
									ViewGroup viewGroup1 = (ViewGroup)viewGroup.getChildAt(0);
									View view = viewGroup1.findViewById(Config.ClickAbleViewNames.get(targetIds[inArrLength-1]));
									view.performClick();
								}
							}
                        }
                    }catch(Exception e){
                        GameGuideManager.guideNextStepFlag = false ;  
                        e.printStackTrace();
                    }
                    //如果actionBean的retain成员为真的话 ， 则不移动到下一个Action继续记录 ; 
                    if(!actionBean.isRetain())
                    	GameGuideManager.getInstance(context).move2NextStep() ; 
                }
            }) ; 
            // Tracked so that the completing click of any widget removes this button too.
            guideLayerWidget.add(button) ; 
    }
    
    
    /**
     * 创建ToImgStep需要引导提示的图片控件 ;只需要添加到父布局中即可；
     * @throws IOException 
     */
    private void createImgGuideWidget(ImgStep imgStep) throws IOException{
        // Adds one density-scaled image at its configured position; it has no listener of its own.
        ImageView imageView = new ImageView(context) ; 
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT) ; 
        
        String guideImgName = imgStep.getToastImg() ; 
        Bitmap toastImgTemp = decodeGuideImg(guideImgName) ;
        BitmapDrawable guideImg = new BitmapDrawable(DeviceTools.resizeBitmap(toastImgTemp,(int)(toastImgTemp.getWidth()*Config.deviceDensity),(int)(toastImgTemp.getHeight()*Config.deviceDensity))) ;
        
        imageView.setImageDrawable(guideImg);
        params.leftMargin = imgStep.getLocationX() ; 
        params.topMargin = imgStep.getLocationY() ; 
        guideParentLayout.addView(imageView,params) ; 
        imageView.postInvalidate() ;
        guideLayerWidget.add(imageView) ;
    }
    
    /**
     * 创建动画控件 ；暂时无用 ;
     */
    private void createAnimWidget(){
        
    }
    
    /**
     * Reads assets under guideImg/. The stream is closed in finally even if decoding throws, and a
     * missing asset raises IOException to the create method's caller.
     */
    private Bitmap decodeGuideImg(String imgName) throws IOException{
        InputStream in = context.getResources().getAssets().open("guideImg/"+imgName);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }
    
    /**
     * 针对GuideAlt类型的引导提示 ；
     * 动态加载对应资源图片 ， 并根据配置将其添加至布局 ；
     */
    private void createGuideAlt(GuideAlt guideAlt , ClickStep clickStep) throws IOException{
        // Replaced on every call, so the handler only ever retimes the most recent alert.
        altView = new ImageView(context) ; 
        String clickIntent = clickStep.getClickIdentity();
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.WRAP_CONTENT) ; 
         
        String altDrawableName = guideAlt.getAltDrawableName() ; 
        Bitmap altImgTemp = decodeGuideImg(altDrawableName);
        BitmapDrawable altDrawable = new BitmapDrawable(DeviceTools.resizeBitmap(altImgTemp,(int)(altImgTemp.getWidth()*Config.deviceDensity),(int)(altImgTemp.getHeight()*Config.deviceDensity)));       
        altView.setImageDrawable(altDrawable) ;
        // Locates the target the same way as createClickAbleWidget, then offsets the arrow. At
        // density 1.0 it moves 20 px right, otherwise 50 px, and always 50 px up; a target at
        // (300, 400) at density 1.5 gives (350, 350).
        if ("R.id.item_layout,R.id.challenge_btn".equals(clickIntent)) {
        	int level=(RoleInf.getInstance().getLevel()-1)/10;//关卡数范围为：level到level+9
			String[] targetIds = clickIntent.split(",");
			int inArrLength = targetIds.length;
			ViewGroup viewGroup = null;
			for (int i = 0; i < inArrLength-1; i++) {
				if(i==0){
					viewGroup = (ViewGroup)((Activity) context).findViewById(Config.ClickAbleViewNames.get(targetIds[0]));
				}else {
					viewGroup = (ViewGroup)viewGroup.findViewById(Config.ClickAbleViewNames.get(targetIds[i]));
				}
			}
			
			ViewGroup levelGroup = (ViewGroup)viewGroup.getChildAt(level);
			View view = levelGroup.findViewById(Config.ClickAbleViewNames.get(targetIds[inArrLength-1]));
			
			int[] location = new int[2]; 
			view.getLocationOnScreen(location);
			if (Config.deviceDensity ==1.0F) {
				params.leftMargin = location[0]+20;
			} else {
				params.leftMargin = location[0]+50;
			}
			params.topMargin = location[1]-50;
		} else {
			params.leftMargin = guideAlt.getLocationX();
			params.topMargin = guideAlt.getLocationY();
		}
        guideParentLayout.addView(altView,params) ; 
        altView.postInvalidate() ; 
        // Moves 0 px horizontally and 10 px down; REVERSE brings it back, so the image bobs
        // vertically.
        altAnimation = new TranslateAnimation(0, 0,0, 10);
        altAnimation.setDuration(normalAnimDurnation);
        altAnimation.setRepeatMode(Animation.REVERSE);
        altAnimation.setRepeatCount(animationRepeatCount);
        altView.setAnimation(altAnimation); 
        guideLayerWidget.add(altView) ; 
    }
    
    /**
     * Resets the completion flag, then builds click, toast, image and alert widgets in that order;
     * later views are drawn above earlier ones in the RelativeLayout.
     */
    private void dealAction() throws IOException{
        GameGuideManager.guideNextStepFlag = false ; 
        ClickStep clickStep = actionBean.getClickStep() ; 
        if(clickStep != null){
            createClickAbleWidget(clickStep) ; 
        }
        
        ToastStep toastStep = actionBean.getToastStep() ; 
        if(toastStep != null){
            createToastWidget(toastStep) ; 
        }
        
        ImgStep imgStep  = actionBean.getImgStep() ; 
        if(imgStep != null)
            createImgGuideWidget(imgStep) ; 
        
        GuideAlt guideAlt = actionBean.getGuideAlt() ; 
        // Positions the alert from this action's click step, since the level-list case uses that
        // step's identity.
        if(guideAlt != null)
            createGuideAlt(guideAlt , clickStep); 
    }
    
    /**
     * Replaces the current action and draws it on the same dialog; the earlier widgets were
     * already removed by the completing click handler.
     */
    public void showNextGuide(ActionBean actionBean){
        this.actionBean = actionBean ; 
        try {
            dealAction() ; 
        } catch (Exception e) {
            e.printStackTrace();
        }
        
    }
    
    @Override
    public void cancel() {
    	super.cancel();
    	// Asks for garbage collection after closing, to reclaim the decoded guide bitmaps.
    	System.gc() ; 
    }
    @Override
    public void dismiss() {
    	super.dismiss();
    	System.gc() ; 
    }
    
    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
	    // Consumes the back key so the guide cannot be closed with it; other keys pass through.
	    if(keyCode == KeyEvent.KEYCODE_BACK) {
	    	return true;
	    }
		return false;
    }
    
    @Override
	protected void onStop() {
		// 新手引导 end
		super.onStop();
		// Runs only after the last guide step. It sends command 11001 with the role id and the
		// current guide index before the index is reset, then clears the step and finish state.
		if (GameGuideManager.GUIDEFINISH) {
			ClientCommand clientCommand = new ClientCommand((short)11001);
			clientCommand.writeLong(RoleInf.getInstance().getId());
			// The cast keeps the low 8 bits, so an index above 127 arrives as a negative byte.
			clientCommand.writeByte((byte)GameGuideManager.getInstance().getGUIDE_INDEX());
			clientCommand.submit();
			GameGuideManager.guideNextStepFlag = true;
		    GameGuideManager.getInstance().setCurrentStep(0);
			GameGuideManager.GUIDEFINISH = false;
			// After guide index 3, the manager also requests another guide with a null argument;
			// any other index is simply reset to 0.
			if (GameGuideManager.getInstance().getGUIDE_INDEX() == 3) {
				GameGuideManager.getInstance().setGUIDE_INDEX(0);
				GameGuideManager.requestGuide(null);
			} else {
				GameGuideManager.getInstance().setGUIDE_INDEX(0);
			}
		}
	}
    
}
