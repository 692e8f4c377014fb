/*
 * Shows game leaderboards in landscape, with five category buttons and one button that toggles
 * between world scope and friend scope. Every category and scope pair has its own cached row list.
 * Opening a pair shows its cache if it has rows; otherwise the shared display list is emptied and
 * command 8010 is sent with the role id, category and scope. handleCommand parses the reply and
 * appends the rows to the cache named by the oldest entry in pendingRequests. It redraws the list
 * only when that entry still matches the category and scope on screen.
 */
package com.quamerex.dragon.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.adapter.RankingItemAdapter;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RankingInf;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.mp3.MP3PlayerManager;

import java.util.ArrayList;
import java.util.List;

public class RankingActivity extends DragonBaseActivity implements View.OnClickListener{
	
	/**
	 * Category codes are sent as the short Classify field of command 8010 and also pick which
	 * cache a reply fills; windowState holds one of them.
	 */
	private static final short FIGHT = 10;
	
	private static final short TROPHY = 20;
	
	private static final short ARENA = 30;
	
	private static final short ACHIEVEMENT = 40;
	
	private static final short MONEY = 50;
	
	private static final short TORWE = 60;//传说中的通天塔 
	
	private static final short LEVEL = 70;
	
	/**
	 * Shared role object whose id is written first into every ranking request.
	 */
	private RoleInf inf = RoleInf.getInstance();
	
	private TextView title;
	
	private Button exitBtn;
	
	private LinearLayout centreBg;
	
	private ImageView fengexianupIv;
	
	private ImageView fengexiandownIv;
	
	private TextView nameTv;
	
	private TextView numberTv;
	
	private TextView dataTitle;
	
	private TextView timeTv;
	
	private TextView relationTv;
	
	private ListView listview;
	
	private RelativeLayout bgRl;
	
	private LinearLayout bottonLayout;
	
	//底部按钮
	private Button fightBtn;
	private Button arenaBtn;
	private Button achievementBtn;
	private Button moneyBtn;
	private Button levelBtn;
	private Button rankingBtn;
	
	/**
	 * Set to this activity by the constructor and passed to every RankingItemAdapter built here.
	 */
	private Context context;
	
	
	//当前排行列表状态
	private short windowState = FIGHT;
	//排行类型 ：0 为世界排行，1 为好友排行
	private byte rankingType = 0;
	
	/**
	 * Title of the current category as last set by an init method, kept so intitBotton can restore
	 * it when leaving friend scope.
	 */
	private String worldTitle;
	
	/**
	 * Friend-scope title, built by putting a fixed prefix in front of the title on screen.
	 */
	private String myTitle;
	
	
	/**
	 * World-scope caches, one per category code. Only handleCommand fills them and nothing here
	 * clears them, so a category seen once is shown again from its cache without a new request.
	 */
	private List<RankingInf> FightList = new ArrayList<RankingInf>();
	
	private List<RankingInf> TrophyList = new ArrayList<RankingInf>();
	
	private List<RankingInf> ArebaList = new ArrayList<RankingInf>();
	
	private List<RankingInf> AchievementList = new ArrayList<RankingInf>();
	
	private List<RankingInf> MoneyList = new ArrayList<RankingInf>();
	
	private List<RankingInf> towerList = new ArrayList<RankingInf>();
	
	private List<RankingInf> LevelList = new ArrayList<RankingInf>();
	
	
	/**
	 * Friend-scope caches, matched to the world caches by category code and filled the same way.
	 */
	private List<RankingInf> friend_FightList = new ArrayList<RankingInf>();
	
	
	private List<RankingInf> friend_TrophyList = new ArrayList<RankingInf>();
	
	private List<RankingInf> friend_ArebaList = new ArrayList<RankingInf>();
	
	private List<RankingInf> friend_AchievementList = new ArrayList<RankingInf>();
	
	private List<RankingInf> friend_MoneyList = new ArrayList<RankingInf>();
	
	private List<RankingInf> friend_towerList = new ArrayList<RankingInf>();
	
	private List<RankingInf> friend_LevelList = new ArrayList<RankingInf>();
	
	/**
	 * Display list that onCreate binds to the view; handleCommand replaces its contents with the
	 * rows of a reply that is still current, and it is emptied before each new request.
	 */
	private List<RankingInf> list = new ArrayList<RankingInf>();
	
	/**
	 * Category and scope of each request still awaiting its reply, oldest first.
	 */
	private List<short[]> pendingRequests = new ArrayList<short[]>();
	
	/**
	 * True while friend scope is shown. It starts false, like rankingType starts 0, and both flip
	 * on each scope-button click, so they stay in step.
	 */
	private boolean myOrWorld = false;
	
	public RankingActivity() {
		context = RankingActivity.this;
	}
	

	/**
	 * setContentView must run before any findViewById. windowState starts as FIGHT and rankingType
	 * as 0, so the closing request asks for the world fight ranking.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		setContentView(R.layout.ranking_info_layout);
		LinearLayout ranking_info_layout_bg_centre_layer = (LinearLayout)findViewById(R.id.ranking_info_layout_bg_centre);
		ranking_info_layout_bg_centre_layer.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/paihang_bg.swf", hashCode()).getBitmapDrawable());
		init();
		RankingItemAdapter adapter = new RankingItemAdapter(context, list);
		listview.setAdapter(adapter);
		sendRequestRanking();
	}

	private void init() {
		this.initUI();
		this.initValue();
	}

	/**
	 * Looks up every view, sets the background images and the shared typeface, and registers this
	 * activity as click listener for the back, scope and five category buttons. setTypeface
	 * dereferences the fields found here, so it must run after the lookups.
	 */
	private void initUI() {
		bgRl = (RelativeLayout)findViewById(R.id.ranking_info_layout_bg_rl);
		bgRl.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/dragon_char_select_bg.swf", hashCode()).getBitmapDrawable());
		
		this.title = (TextView)findViewById(R.id.ranking_info_layout_title);
		this.exitBtn = (Button)findViewById(R.id.ranking_info_layout_btn_back);
		
		this.centreBg = (LinearLayout)findViewById(R.id.ranking_info_layout_bg_centre);
		centreBg.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/paihang_bg.swf", hashCode()).getBitmapDrawable());
		
		this.fengexianupIv = (ImageView)findViewById(R.id.ranking_info_layout_fengexianup);
		
		this.fengexiandownIv = (ImageView)findViewById(R.id.ranking_info_layout_fengexiandown);
		
		fengexianupIv.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/paihangfengexian.swf", hashCode()).getBitmapDrawable());
		
		fengexiandownIv.setBackgroundDrawable(ResourceManager.getInstance().getBitmap("/swf/paihangfengexian.swf", hashCode()).getBitmapDrawable());
		
		this.nameTv = (TextView)findViewById(R.id.ranking_info_layout_head_name);
		
		this.numberTv = (TextView)findViewById(R.id.ranking_info_layout_head_number);
		
		this.dataTitle = (TextView)findViewById(R.id.ranking_info_layout_head_data);
		this.timeTv = (TextView)findViewById(R.id.ranking_info_layout_head_time);
		this.relationTv = (TextView)findViewById(R.id.ranking_info_layout_head_ralation);
		
		this.listview = (ListView)findViewById(R.id.ranking_info_layout_listview);
		
		this.bottonLayout = (LinearLayout)findViewById(R.id.ranking_info_layout_bottmo_btn);
		
		this.fightBtn = (Button)findViewById(R.id.ranking_info_layout_btn_fight);
		this.arenaBtn = (Button)findViewById(R.id.ranking_info_layout_btn_arena);
		this.achievementBtn = (Button)findViewById(R.id.ranking_info_layout_btn_achievement);
		this.moneyBtn = (Button)findViewById(R.id.ranking_info_layout_btn_money);
		this.levelBtn = (Button)findViewById(R.id.ranking_info_layout_btn_level);
		this.rankingBtn = (Button)findViewById(R.id.ranking_info_layout_btn_myranking);
		
		setTypeface();
		
		fightBtn.setOnClickListener(this);
		
		arenaBtn.setOnClickListener(this);
		
		achievementBtn.setOnClickListener(this);
		
		moneyBtn.setOnClickListener(this);
		
		levelBtn.setOnClickListener(this);
		
		rankingBtn.setOnClickListener(this);
		
		exitBtn.setOnClickListener(this);
	}

	/**
	 * App.tf is the one typeface applied to the title, column headers and all buttons.
	 */
	private void setTypeface() {
		title.setTypeface(App.tf);
		
		dataTitle.setTypeface(App.tf);
		
		fightBtn.setTypeface(App.tf);
		
		arenaBtn.setTypeface(App.tf);
		
		achievementBtn.setTypeface(App.tf);
		
		moneyBtn.setTypeface(App.tf);
		
		levelBtn.setTypeface(App.tf);
		
		rankingBtn.setTypeface(App.tf);
		
		nameTv.setTypeface(App.tf);
		
		numberTv.setTypeface(App.tf);
		
		timeTv.setTypeface(App.tf);
		
		relationTv.setTypeface(App.tf);
	}
	
	

	/**
	 * Sets up the fight category: titles, fight button highlighted (initBottomBtn also plays the
	 * click sound) and the scope button labelled for the switch away from world scope.
	 */
	private void initValue() {
		this.initFight();
		this.initBottomBtn();
		rankingBtn.setText(R.string.ranking_info_layout_my_ranking);
		RankingItemAdapter adapter = new RankingItemAdapter(context, list);
		listview.setAdapter(adapter);
	}
	
	
	/**************初始化          **************VVVVVV********************************************/
	
	private void initFight() {
		title.setText(R.string.ranking_info_layout_title_ranking_fight);
		dataTitle.setText(R.string.ranking_info_layout_fight);
		this.worldTitle = title.getText().toString();
	}
	
	private void initTrophy() {
		title.setText(R.string.ranking_info_layout_title_ranking_trophy);
		dataTitle.setText(R.string.ranking_info_layout_title_trophy);
		this.worldTitle = title.getText().toString();
	}
	
	private void initArena() {
		title.setText(R.string.ranking_info_layout_title_ranking_arena);
		dataTitle.setText(R.string.ranking_info_layout_title_arena);
		this.worldTitle = title.getText().toString();
	}
	
	//成就
	private void initAchievement() {
		title.setText(R.string.ranking_info_layout_title_ranking_achievement);
		dataTitle.setText(R.string.ranking_info_layout_title_achievement);
		this.worldTitle = title.getText().toString();
	}
	
	private void initMoney() {
		title.setText(R.string.ranking_info_layout_title_ranking_money);
		dataTitle.setText(R.string.ranking_info_layout_title_money);
		this.worldTitle = title.getText().toString();
	}
	
	private void initLevel() {
		title.setText(R.string.ranking_info_layout_title_ranking_level);
		dataTitle.setText(R.string.ranking_info_layout_title_ranking_level);
		this.worldTitle = title.getText().toString();
	}
	
	private void initTower() {
		title.setText(R.string.ranking_info_layout_title_ranking_tower);
		dataTitle.setText(R.string.ranking_info_layout_title_ranking_tower);
		this.worldTitle = title.getText().toString();
	}
	
	//世界排行和我的排行按钮
	private void intitBotton() {
		if(myOrWorld) {//切换到世界排行
			myOrWorld = false;
			rankingBtn.setText(R.string.ranking_info_layout_my_ranking);
			bottonLayout.setVisibility(View.VISIBLE);
			title.setText(worldTitle);
		}else {//切换到好友排行
			rankingBtn.setText(R.string.ranking_info_layout_world_ranking);
			myTitle = "\u597d\u53cb"+title.getText().toString();
			title.setText(myTitle);
			bottonLayout.setVisibility(View.GONE);
			myOrWorld = true;
		}
	}
	
	
	
	
	/**************初始化          **************^^^^^^********************************************/
	
	
	
	/*******************事件           **************VVVVVV********************************************/
	@Override
	public void onClick(View v) {
		// Dispatches on the id of the clicked view; the back button plays the click sound, starts
		// the activity registered for the hall action string and finishes this one.
		switch(v.getId()) {
		case R.id.ranking_info_layout_btn_back:
			MP3PlayerManager.playMusic(RankingActivity.this, false, 2);
			startActivity(new Intent("COM.QUAMEREX.DRAGON.ACTIVITY.HAllACTIVITY"));
			finish();
			break;
		case R.id.ranking_info_layout_btn_myranking:
			MP3PlayerManager.playMusic(RankingActivity.this, false, 2);
			// intitBotton runs before rankingType flips, and both toggle on every click of this
			// button.
			intitBotton();
			// rankingType is flipped first, so sendRequestRanking sends and queues the new scope.
			// windowState is only ever set to the five button categories, each of which has a case
			// below.
			if(rankingType == 0) {
				rankingType = 1;
				switch(windowState) {
				case FIGHT:
					if(friend_FightList.size() == 0) {
						list.clear();
						sendRequestRanking();
					}else {
						// The cache list itself is bound to the view here, not the shared display
						// list.
						RankingItemAdapter adapter = new RankingItemAdapter(context, friend_FightList);
						listview.setAdapter(adapter);
					}
					break;
				case ARENA:
					if(friend_ArebaList.size() == 0) {
						list.clear();
						sendRequestRanking();
					}else {
						RankingItemAdapter adapter = new RankingItemAdapter(context, friend_ArebaList);
						listview.setAdapter(adapter);
					}
					break;
				case ACHIEVEMENT:
					if(friend_AchievementList.size() == 0) {
						list.clear();
						sendRequestRanking();
					}else {
						RankingItemAdapter adapter = new RankingItemAdapter(context, friend_AchievementList);
						listview.setAdapter(adapter);
					}
					break;
				case MONEY:
					if(friend_MoneyList.size() == 0) {
						list.clear();
						sendRequestRanking();
					}else {
						RankingItemAdapter adapter = new RankingItemAdapter(context, friend_MoneyList);
						listview.setAdapter(adapter);
					}
					break;
				case LEVEL:
					if(friend_LevelList.size() == 0) {
						list.clear();
						sendRequestRanking();
					}else {
						RankingItemAdapter adapter = new RankingItemAdapter(context, friend_LevelList);
						listview.setAdapter(adapter);
					}
					break;
				}
			}else if(rankingType == 1) {
				// Returning to world scope works the same way, reading the world caches instead.
				rankingType = 0;
				switch(windowState) {
				case FIGHT:
					if(FightList.size() == 0) {
						list.clear();
						sendRequestRanking();
					}else {
						RankingItemAdapter adapter = new RankingItemAdapter(context, FightList);
						listview.setAdapter(adapter);
					}
					break;
				case ARENA:
					if(ArebaList.size() == 0) {
						list.clear();
						sendRequestRanking();
					}else {
						RankingItemAdapter adapter = new RankingItemAdapter(context, ArebaList);
						listview.setAdapter(adapter);
					}
					break;
				case ACHIEVEMENT:
					if(AchievementList.size() == 0) {
						list.clear();
						sendRequestRanking();
					}else {
						RankingItemAdapter adapter = new RankingItemAdapter(context, AchievementList);
						listview.setAdapter(adapter);
					}
					break;
				case MONEY:
					if(MoneyList.size() == 0) {
						list.clear();
						sendRequestRanking();
					}else {
						RankingItemAdapter adapter = new RankingItemAdapter(context, MoneyList);
						listview.setAdapter(adapter);
					}
					break;
				case LEVEL:
					if(LevelList.size() == 0) {
						list.clear();
						sendRequestRanking();
					}else {
						RankingItemAdapter adapter = new RankingItemAdapter(context, LevelList);
						listview.setAdapter(adapter);
					}
					break;
				}
			}
			break;
		
		case R.id.ranking_info_layout_btn_fight:
			// Clicking the category already shown does nothing and plays no sound, since the sound
			// comes from initBottomBtn. These buttons are visible only in world scope, so every
			// branch reads a world cache.
			if(windowState != FIGHT) {
				windowState = FIGHT;
				this.initFight();
				this.initBottomBtn();
				if(FightList.size() == 0) {
					list.clear();
					sendRequestRanking();
				}else {
					RankingItemAdapter adapter = new RankingItemAdapter(context, FightList);
					listview.setAdapter(adapter);
				}
			}
			break;
		case R.id.ranking_info_layout_btn_arena:
			if(windowState != ARENA) {
				windowState = ARENA;
				this.initArena();
				this.initBottomBtn();
				if(ArebaList.size() == 0) {
					list.clear();
					sendRequestRanking();
				}else {
					RankingItemAdapter adapter = new RankingItemAdapter(context, ArebaList);
					listview.setAdapter(adapter);
				}
			}
			
			break;
		case R.id.ranking_info_layout_btn_achievement:
			if(windowState != ACHIEVEMENT) {
				windowState = ACHIEVEMENT;
				this.initAchievement();
				this.initBottomBtn();
				if(AchievementList.size() == 0) {
					list.clear();
					sendRequestRanking();
				}else {
					RankingItemAdapter adapter = new RankingItemAdapter(context, AchievementList);
					listview.setAdapter(adapter);
				}
			}
			
			break;
		case R.id.ranking_info_layout_btn_money:
			if(windowState != MONEY) {
				windowState = MONEY;
				this.initMoney();
				this.initBottomBtn();
				if(MoneyList.size() == 0) {
					list.clear();
					sendRequestRanking();
				}else {
					RankingItemAdapter adapter = new RankingItemAdapter(context, MoneyList);
					listview.setAdapter(adapter);
				}
			}
			
			break;
		case R.id.ranking_info_layout_btn_level:
			if(windowState != LEVEL) {
				windowState = LEVEL;
				this.initLevel();
				this.initBottomBtn();
				if(LevelList.size() == 0) {
					list.clear();
					sendRequestRanking();
				}else {
					RankingItemAdapter adapter = new RankingItemAdapter(context, LevelList);
					listview.setAdapter(adapter);
				}
			}
			break;
		}
	}
	
	/**
	 * Plays the click sound, resets all five category buttons to the default background and then
	 * highlights the one for windowState. Callers must set windowState before calling.
	 */
	private void initBottomBtn() {
		MP3PlayerManager.playMusic(RankingActivity.this, false, 2);
		fightBtn.setBackgroundResource(R.drawable.btn_default);
		arenaBtn.setBackgroundResource(R.drawable.btn_default);
		achievementBtn.setBackgroundResource(R.drawable.btn_default);
		moneyBtn.setBackgroundResource(R.drawable.btn_default);
		levelBtn.setBackgroundResource(R.drawable.btn_default);
		switch(this.windowState) {
		case FIGHT:
			fightBtn.setBackgroundResource(R.drawable.btn_selected);
			break;
		case ARENA:
			arenaBtn.setBackgroundResource(R.drawable.btn_selected);
			break;
		case ACHIEVEMENT:
			achievementBtn.setBackgroundResource(R.drawable.btn_selected);
			break;
		case MONEY:
			moneyBtn.setBackgroundResource(R.drawable.btn_selected);
			break;
		case LEVEL:
			levelBtn.setBackgroundResource(R.drawable.btn_selected);
			break;
		}
	}



	/*******************事件           **************^^^^^^********************************************/
	
	
	
	
	/******************通信协议        ***************VVVVVVVVV****************************************/


	@Override
	public boolean handleCommand(ServerCommand sc) {
		// Only command 8010 is handled and returns true; any other id returns false untouched.
		boolean handled = false;
		switch (sc.cmdId()) {
		case 8010:
			handled = true;
			// Replies arrive in the order requests were sent; each answers the oldest pending one.
			short[] req = pendingRequests.isEmpty() ? new short[]{windowState, rankingType} : pendingRequests.remove(0);
			
			// On a nonzero state nothing more is read. The queue entry is still consumed, and no
			// cache or view changes.
			byte state = sc.readByte();//0 表示成功
			if(state == 0) {//success
				// The count is a signed byte, so at most 127 rows are read. A count of 0 leaves
				// the cache empty, and the next visit to that pair sends a new request.
				byte num = sc.readByte();
				List<RankingInf> rows = new ArrayList<RankingInf>();
				for(int i=0;i<num;i++) {
					// Fields must be read in this exact order for each row: long id, int rank,
					// then four strings.
					long id = sc.readLong();//<角色Id 
					int ranking = sc.readInt();// <排名
					String name = sc.readString();//<名字 
					String value = sc.readString();//<点数 
					String time = sc.readString();//<时间 
					String relation = sc.readString();//<关系 
					RankingInf rankingInf = new RankingInf();
					rankingInf.setId(id);
					rankingInf.setRanking(ranking);
					rankingInf.setName(name);
					rankingInf.setValue(value);
					rankingInf.setTime(time);
					rankingInf.setRelation(relation);
					rows.add(rankingInf);
				}
				// The cache that gets these rows is chosen from windowState and rankingType as
				// they stood when the request was sent.
				switch(req[0]){
					case FIGHT:
						if(req[1] == 0) {
							FightList.addAll(rows);
						}else {
							friend_FightList.addAll(rows);
						}
						break;
					case TROPHY:
						if(req[1] == 0) {
							TrophyList.addAll(rows);
						}else {
							friend_TrophyList.addAll(rows);
						}
						break;
					case ARENA:
						if(req[1] == 0) {
							ArebaList.addAll(rows);
						}else {
							friend_ArebaList.addAll(rows);
						}
						break;
					case ACHIEVEMENT:
						if(req[1] == 0) {
							AchievementList.addAll(rows);
						}else {
							friend_AchievementList.addAll(rows);
						}
						break;
					case MONEY:
						if(req[1] == 0) {
							MoneyList.addAll(rows);
						}else {
							friend_MoneyList.addAll(rows);
						}
						break;
					case TORWE:
						if(req[1] == 0) {
							towerList.addAll(rows);
						}else {
							friend_towerList.addAll(rows);
						}
						break;
					case LEVEL:
						if(req[1] == 0) {
							LevelList.addAll(rows);
						}else {
							friend_LevelList.addAll(rows);
						}
						break;
					default:
						break;
				}
				// Example: a world fight request is sent and the user switches to arena before the
				// reply. The rows are added to FightList, but req is {FIGHT, 0} while windowState
				// is ARENA, so the arena view is left alone.
				if(req[0] == windowState && req[1] == rankingType) {
					list.clear();
					list.addAll(rows);
					// A fresh adapter is bound each time instead of notifying the old one.
					RankingItemAdapter adapter = new RankingItemAdapter(context, list);
					listview.setAdapter(adapter);
				}
			}
			break;
		}
		return handled;
	}
	
	/**
	 * Fields are written in the order of the protocol note: role id, category, scope. The pair is
	 * queued before submit so that it is already waiting when the reply is handled.
	 */
	private void sendRequestRanking() {
		//8010 RoleId Classify Type
		ClientCommand cc = new ClientCommand((short) 8010);
		cc.writeLong(inf.getId());
		cc.writeShort(windowState);
		cc.writeByte(rankingType);
		pendingRequests.add(new short[]{windowState, rankingType});
		cc.submit(RankingActivity.this, true);
	}
	
	
	/******************通信协议        ***************^^^^^^^^^****************************************/
}
