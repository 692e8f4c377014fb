/*
 * Binds a list of RoleInf records to rows of friend_info_item, one row per record, and turns taps
 * on those rows into dialogs and server commands. The mode passed in as windowState decides, in
 * initView, which buttons each row shows and what Button1, Button2 and the delete button do:
 * accept or refuse a request, cancel one, ask to add, open a letter dialog, or start a plunder
 * fight. All rows write through the one shared friendView holder, so each row's click handlers
 * capture their own views and record as finals. Each server command writes the player's own id,
 * then the target id, and is submitted through ClientCommand.
 */
package com.quamerex.dragon.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.hy.network.socket.ClientCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.bean.TrophyInf;
import com.quamerex.dragon.dialog.ConsumeGoodsDialog;
import com.quamerex.dragon.dialog.LetterDialog;
import com.quamerex.dragon.dialog.OtherPageInfDialog;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.DragonLog;
import com.quamerex.dragon.util.FightHandler;
import com.quamerex.dragon.util.Utils;
import com.quamerex.dragon.view.FriendInfoItemView;

import java.util.List;

public class FriendItemAdapter extends BaseAdapter {

	/**
	 * Mode values for windowState. Each one picks an init method for the row layout and a branch
	 * in the button handlers. SEARCH shares NETFRIEND's layout and add action.
	 */
	public static final int FRIEND = 1; // 好友\私信\删除
	public static final int NETFRIEND = 2; // 添加
	public static final int APPLICATION = 3; // 申请\取消申请
	public static final int ADDFRIEND = 4; // 加好友\同意\拒绝
	public static final int PLUNDER = 5; // 掠夺
	public static final int SEARCH=6;

	/**
	 * The rows, in order. Only the three-argument constructor assigns it.
	 */
	private List<RoleInf> friendInf;
	/**
	 * The player's own record, fetched once at construction. Its id is the first long of every
	 * command sent below.
	 */
	private RoleInf inf = RoleInf.getInstance();
	/**
	 * One of the mode constants. The shorter constructors leave it at 0, which matches no case, so
	 * Button1 and Button2 then do nothing and no mode layout is applied.
	 */
	private int windowState;
	/**
	 * Set to the row's position by the delete, Button1 and Button2 handlers before they act.
	 */
	public int index;
	private LayoutInflater infater;
	private Context context;
	private int numPerPage = 12;
	private int numColumn = 12;
	/**
	 * Handed to the FightHandler started from a PLUNDER row. It is null unless assigned from
	 * outside.
	 */
	public TrophyInf trophyInf;

	/**
	 * Reply byte for command 1035. Button1 in ADDFRIEND mode (labelled 同意) sets 1, and Button2
	 * (拒绝) sets 0.
	 */
	public byte proving;
	/**
	 * A single holder shared by all rows. Each initView rebinds it, so it always points at the
	 * views of the row bound last; the click handlers below keep their own row's views instead.
	 */
	FriendInfoItemView friendView = new FriendInfoItemView();

	/**
	 * Sets up only the inflater and context. friendInf and windowState stay unset.
	 */
	public FriendItemAdapter(Context mContext) {
		infater = LayoutInflater.from(mContext);
		context = mContext;
	}

	public FriendItemAdapter(Context mContext, int windowState) {
		infater = LayoutInflater.from(mContext);
		context = mContext;
		this.windowState = windowState;
	}

	/**
	 * Takes the row count from the list's size once, here. Rows added to or removed from the list
	 * later do not change getCount.
	 */
	public FriendItemAdapter(Context mContext, int windowState,
			List<RoleInf> friendInf) {
		this(mContext, windowState);
		this.friendInf = friendInf;
		if (friendInf.size() == 0) {
			numColumn = 0;
		} else
			numColumn = friendInf.size();
	}

	public int getCount() {
		return numColumn;
	}

	/**
	 * Neither item nor id carries data. The handlers in initView read each row's record from
	 * friendInf by position instead.
	 */
	public Object getItem(int item) {
		return null;
	}

	public long getItemId(int id) {
		return 0;
	}

	/**
	 * A row layout is inflated only when none is offered for reuse. A reused row is rebound by
	 * initView, which replaces its click listeners and rewrites its text fields.
	 */
	public View getView(final int positionId, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = infater.inflate(R.layout.friend_info_item, null);
		}
		initView(convertView, positionId);

		return convertView;
	}

	/**
	 * Binds one row in order: it points the shared holder at this row's views, wires four click
	 * listeners, fills the values from the record, then applies the mode's layout. id and name are
	 * read first as finals, so each listener keeps this row's record rather than whatever the
	 * holder points at later.
	 */
	private void initView(final View convertView, final int positionId) {
		final long id = friendInf.get(positionId).getId();
		final String name = friendInf.get(positionId).getName();
		friendView.setBgIv((ImageView) convertView
				.findViewById(R.id.friend_item_bg));
		// The bitmap is fetched with this adapter's hashCode as the second argument, the same as
		// for the head images in initValue.
		friendView
				.getBgIv()
				.setBackgroundDrawable(
						ResourceManager.getInstance()
								.getBitmap("/swf/haoyouxinxizuobian_bg.swf",
										hashCode()).getBitmapDrawable());
		friendView.setHeadView((ImageView) convertView
				.findViewById(R.id.friend_item_head));

		friendView.setLevel((TextView) convertView
				.findViewById(R.id.friend_item_level));
		friendView.setVocation((TextView) convertView
				.findViewById(R.id.friend_item_vocation));
		friendView.setFriendName((TextView) convertView
				.findViewById(R.id.friend_item_name));
		friendView.setFriendFight((TextView) convertView
				.findViewById(R.id.friend_item_fight));
		friendView.setFriendWin((TextView) convertView
				.findViewById(R.id.friend_item_win));
		friendView.setFriendMercenary((TextView) convertView
				.findViewById(R.id.friend_item_mercenary));
		friendView.setLoginTime((TextView) convertView
				.findViewById(R.id.friend_item_loginTime));
		friendView.setAthleticsIv((ImageView) convertView
				.findViewById(R.id.friend_item_athletics));
		friendView.setAthleticsTv((TextView) convertView
				.findViewById(R.id.friend_item_tv_athletics));
		friendView.setButton1((Button) convertView
				.findViewById(R.id.friend_item_btn1));
		friendView.setButton2((Button) convertView
				.findViewById(R.id.friend_item_btn2));
		// Saved now because friendView will be rebound to other rows. The listeners below must
		// disable and re-enable this row's own buttons.
		final Button rowButton1 = friendView.getButton1();
		final Button rowButton2 = friendView.getButton2();
		Config.ClickAbleViewNames.put("R.id.friend_item_btn2", R.id.friend_item_btn2);
		friendView.setDelete((Button) convertView
				.findViewById(R.id.friend_item_but_delete));
		// 设置字体
		friendView.getLevel().setTypeface(App.tf);
		// The login time, athletics label and delete button keep the typeface from the layout.
		friendView.getVocation().setTypeface(App.tf);
		friendView.getFriendName().setTypeface(App.tf);
		friendView.getFriendFight().setTypeface(App.tf);
		friendView.getFriendWin().setTypeface(App.tf);
		friendView.getFriendMercenary().setTypeface(App.tf);
		friendView.getButton1().setTypeface(App.tf);
		friendView.getButton2().setTypeface(App.tf);
		// Tapping the row opens the other player's info dialog with 4 and this row's id. The row
		// and both of its buttons stop taking clicks until the dialog is dismissed, so a second
		// tap cannot stack another dialog or fire a button behind it.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				convertView.setClickable(false);
				rowButton1.setClickable(false);
				rowButton2.setClickable(false);
				MP3PlayerManager.playMusic(context, false, 2);
				OtherPageInfDialog dialog = new OtherPageInfDialog(context, 4,
						id);
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					@Override
					public void onDismiss(DialogInterface dialog) {
						convertView.setClickable(true);
						rowButton1.setClickable(true);
						rowButton2.setClickable(true);
					}
				});
				dialog.show();
			}
		});
		// Delete disables the row's click and sends command 1036. Nothing here re-enables it, but
		// a later initView on this view does, because setOnClickListener makes a view clickable
		// again.
		friendView.getDelete().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				convertView.setClickable(false);
				MP3PlayerManager.playMusic(context, false, 2);
				index = positionId;
				sendRequestDelete(id);
			}
		});
		// Button1 acts only in ADDFRIEND mode, where it is shown as 同意. The other named modes hide
		// it.
		friendView.getButton1().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MP3PlayerManager.playMusic(context, false, 2);
				index = positionId;
				switch (windowState) {
				case ADDFRIEND:
					proving = 1;
					sendRequestReplyTryAdd(id, proving);
					break;
				}

			}
		});
		// Button2's action follows the mode. It can cancel a request (1034), refuse one (1035 with
		// 0), ask to add (1032, for both NETFRIEND and SEARCH), open a letter dialog, or start a
		// plunder.
		friendView.getButton2().setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				MP3PlayerManager.playMusic(context, false, 2);
				index = positionId;
				switch (windowState) {
				case APPLICATION:
					sendRequestCancelTryAdd(id);
					break;
				case ADDFRIEND:
					proving = 0;
					sendRequestReplyTryAdd(id, proving);
					break;
				case NETFRIEND:
					sendRequestTryAdd(id);
					break;
				case SEARCH:
					sendRequestTryAdd(id);
					break;
				case FRIEND:
					// While the letter dialog is open, this row's Button2 and body are disabled,
					// and they are re-enabled on dismiss. Button1 is hidden in this mode, so it is
					// left alone.
					rowButton2.setClickable(false);
					convertView.setClickable(false);
					// 写信
					LetterDialog dialog1 = new LetterDialog(context);
					dialog1.setLetterToAndFromPeopleNameAndId(name, id);
					dialog1.setOnDismissListener(new DialogInterface.OnDismissListener() {
						@Override
						public void onDismiss(DialogInterface dialog) {
							rowButton2.setClickable(true);
							convertView.setClickable(true);
						}
					});
					dialog1.show();
					break;
				case PLUNDER:
					DragonLog.i("RoleInf--------->",
							RoleInf.getInstance().getCurFightCount() + "");
					// A fight is started only while the role has fights left. With a count of 0 or
					// less, a ConsumeGoodsDialog of type Fight is shown instead and no
					// FightHandler is made.
					if (RoleInf.getInstance().getCurFightCount() > 0) {
						FightHandler handler = new FightHandler(context, id,
								5, (byte) 0);
						handler.setBattleReturnType(PLUNDER);
						handler.setTrophyInf(trophyInf);
						handler.submit();
					} else {
						ConsumeGoodsDialog dialog = new ConsumeGoodsDialog(
								context, ConsumeGoodsDialog.Fight);
						dialog.show();
					}
					break;
				}
			}
		});
		// initValue sets values and the mode switch sets only visibility and button text. They
		// touch different things, but both must run on every binding of a recycled row.
		initValue(positionId);

		switch (windowState) {
		case FRIEND:
			initFriend();
			break;
		case NETFRIEND:
			initNetFriend();
			break;
		case APPLICATION:
			initApplication();
			break;
		case ADDFRIEND:
			initAddfriend();
			break;
		case PLUNDER:
			initSnatch();
			break;
		case SEARCH:
			initNetFriend();
			break;
		default:
			break;
		}

	}

	/**
	 * Each init method hides the login time and shows or hides the delete button and both action
	 * buttons. Only initSnatch touches the athletics icon and label, so other modes leave these as
	 * the layout or the row's previous binding set them.
	 */
	private void initFriend() {
		friendView.getDelete().setVisibility(View.VISIBLE);
		friendView.getLoginTime().setVisibility(View.GONE);
		friendView.getButton1().setVisibility(View.GONE);
		friendView.getButton2().setVisibility(View.VISIBLE);
		friendView.getButton2().setText("私信");
	}

	private void initNetFriend() {
		friendView.getLoginTime().setVisibility(View.GONE);
		friendView.getDelete().setVisibility(View.GONE);
		friendView.getButton1().setVisibility(View.GONE);
		friendView.getButton2().setVisibility(View.VISIBLE);
		friendView.getButton2().setText("添加");
	}

	private void initApplication() {
		friendView.getLoginTime().setVisibility(View.GONE);
		friendView.getDelete().setVisibility(View.GONE);
		friendView.getButton1().setVisibility(View.GONE);
		friendView.getButton2().setVisibility(View.VISIBLE);
		friendView.getButton2().setText("取消申请");
	}

	private void initAddfriend() {
		friendView.getLoginTime().setVisibility(View.GONE);
		friendView.getDelete().setVisibility(View.GONE);
		friendView.getButton1().setVisibility(View.VISIBLE);
		friendView.getButton2().setVisibility(View.VISIBLE);
		friendView.getButton1().setText("同意");
		friendView.getButton2().setText("拒绝");
	}

	private void initSnatch() {
		friendView.getAthleticsIv().setVisibility(View.VISIBLE);
		friendView.getAthleticsTv().setVisibility(View.VISIBLE);
		friendView.getLoginTime().setVisibility(View.GONE);
		friendView.getDelete().setVisibility(View.GONE);
		friendView.getButton1().setVisibility(View.GONE);
		friendView.getButton2().setVisibility(View.VISIBLE);
		friendView.getButton2().setText("抢夺");
	}

	/**
	 * Fills the holder from record i. Vocation 10 shows 战 and vocation 20 shows 刺, each with a
	 * head image chosen by sex: 1 selects the first file and any other value the second. Any other
	 * vocation changes neither the vocation text nor the head image.
	 */
	private void initValue(int i) {
		switch (friendInf.get(i).getVocation()) {
		case 10:
			friendView.getVocation().setText("战");
			if (friendInf.get(i).getSex() == 1)
				friendView
						.getHeadView()
						.setImageDrawable(
								ResourceManager
										.getInstance()
										.getBitmap("/swf/nanzhanshi_touxiang.swf",
												hashCode()).getBitmapDrawable()); 
			else
				friendView
						.getHeadView()
						.setImageDrawable(
								ResourceManager
										.getInstance()
										.getBitmap("/swf/nvzhanshi_touxiang.swf",
												hashCode()).getBitmapDrawable());
			break;
		case 20:
			friendView.getVocation().setText("刺");
			if (friendInf.get(i).getSex() == 1)
				friendView
						.getHeadView()
						.setImageDrawable(
								ResourceManager
										.getInstance()
										.getBitmap("/swf/nancike_touxiang.swf",
												hashCode()).getBitmapDrawable());
			else
				friendView
						.getHeadView()
						.setImageDrawable(
								ResourceManager
										.getInstance()
										.getBitmap("/swf/nvcike_touxiang.swf",
												hashCode()).getBitmapDrawable());
			break;
		default:
			break;
		}
		
		friendView.getLevel().setText(
				friendInf.get(i).getLevel() + "");
		friendView.getFriendName().setText(
				friendInf.get(i).getName());
		System.out.println((i+"--+-->"+friendInf.get(i).getName()));
		friendView.getFriendFight().setText(
				Utils.formatString(context, R.string.boss_layout_fight,
						friendInf.get(i).getFightValue()+""));
		// A % is appended to the win rate before formatting, so a rate of 57 is passed in as
		// "57%".
		friendView.getFriendWin().setText(
				Utils.formatString(context, R.string.personal_info_win_rate,
						friendInf.get(i).getWinRate()+"%"));
		friendView.getFriendMercenary().setText(
				Utils.formatString(context,
						R.string.friend_info_layout_mercenary, friendInf.get(i)
								.getMercenaryCount()+""));
		friendView.getLoginTime().setText(
				friendInf.get(i).getLoginTime() + "");
		// The athletics icon is set for every mode, even where it stays hidden.
		friendView.getAthleticsIv().setImageResource(Utils.getSmallAthleticsResId(friendInf.get(i).getAthleticsStep()));
	}

	// 发送好友申请
	private void sendRequestTryAdd(long id) {
		ClientCommand cc = new ClientCommand((short) 1032);
		cc.writeLong(inf.getId());
		cc.writeLong(id);
		cc.submit(context, true);
	}

	// 取消好友申请
	private void sendRequestCancelTryAdd(long id) {
		ClientCommand cc = new ClientCommand((short) 1034);
		cc.writeLong(inf.getId());
		cc.writeLong(id);
		cc.submit(context, true);
	}

	// 回复好友申请
	private void sendRequestReplyTryAdd(long id, byte a) {
		// The payload is the own id, the target id, then the reply byte. For example, accepting
		// player 42 sends the own id, 42, then 1.
		ClientCommand cc = new ClientCommand((short) 1035);
		cc.writeLong(inf.getId());
		cc.writeLong(id);
		cc.writeByte(a);
		cc.submit(context, true);
	}

	// 删除好友
	private void sendRequestDelete(long id) {
		ClientCommand cc = new ClientCommand((short) 1036);
		cc.writeLong(inf.getId());
		cc.writeLong(id);
		cc.submit(context, true);
	}
}
