/*
 * Shows an NPC's dialog with its tasks and lets the player accept one by sending command 2603 and
 * reacting to the server's reply. onCreate builds the views, then initValue picks a mode from the
 * task type. For type 1 it shows the first task's rewards and a list where tapping a task sends
 * the request at once. For other types it lists the tasks, and a tap first shows that task's
 * description and rewards, then swaps in a one-row adapter whose row sends the request. The inner
 * TaskAdapter and the dialog share selectedTask and task_type, so the chosen task is still known
 * when handleAcceptNPCTask runs.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.NpcTask;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.global.Config;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class NpcTaskDialog extends DragonBaseDialog implements
		View.OnClickListener {
	private Context mContext;
	private NpcTask npcTask;
	// ui
	private TextView npcNameTv, npcWordsTv, rewardsTv;
	private View rewardsLayout;
	private ListView taskLv;
	private Button nextBtn;
	/**
	 * Copied from npcTask in initValue; 1 selects the main-task flow and any other value the
	 * side-task flow, both in the adapter rows and in the reply handler.
	 */
	private byte task_type;
	/**
	 * Set when a task row is tapped and read by acceptTask and handleAcceptNPCTask; acceptTask
	 * sends nothing while it is still null.
	 */
	private NpcTask.Task selectedTask;
	/**
	 * Passed unchanged as the third long of every accept request.
	 */
	private long customsId;
	private ImageView npcIv;
	/**
	 * Only 1 selects the npc image in setImg; any other value falls through to the female image.
	 */
	private int picId;// 1男2女

	/**
	 * Looks up every view before setTypeface and setImg run, since both dereference these fields.
	 */
	private void createLayout() {
		setContentView(R.layout.npc_task_dialog);
		npcNameTv = (TextView) findViewById(R.id.npc_name_tv);
		npcWordsTv = (TextView) findViewById(R.id.npc_words_tv);
		rewardsLayout = findViewById(R.id.rewards_layout);
		rewardsTv = (TextView) findViewById(R.id.rewards_tv);
		taskLv = (ListView) findViewById(R.id.task_lv);
		nextBtn = (Button) findViewById(R.id.next_btn);
		npcIv = (ImageView) findViewById(R.id.npc_iv);
		nextBtn.setOnClickListener(this);
		setTypeface();
		setImg();
	}

	private void setImg() {
		if(picId == 1){
			npcIv.setBackgroundDrawable(Utils.getDrawable("npc", this.hashCode()));
		}else{
			npcIv.setBackgroundDrawable(Utils.getDrawable("npc_femal", this.hashCode()));
		}
		findViewById(R.id.bg).setBackgroundDrawable(Utils.getDrawable("shouye_zhuyaoxinxi_bg", this.hashCode()));
	}

	private void setTypeface() {
		((TextView) findViewById(R.id.rewards_title_tv)).setTypeface(App.tf);
		npcNameTv.setTypeface(App.tf);
		npcWordsTv.setTypeface(App.tf);
		rewardsTv.setTypeface(App.tf);
	}

	public NpcTaskDialog(Context context, NpcTask npcTask, long customsId,
			int picId) {
		super(context);
		this.npcTask = npcTask;
		this.mContext = context;
		this.customsId = customsId;
		this.picId = picId;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Order matters: initValue writes into views that createLayout looks up, so swapping the
		// two would hit null fields.
		initUtils();
		createLayout();
		initValue();
	}

	private void initUtils() {
		// 再点击触屏区域时，不关闭对话框
		Config.ClickAbleViewNames.put("R.id.task_lv", R.id.task_lv);
	}

	private void initValue() {
		// With a null npcTask nothing is filled in and the layout keeps its defaults.
		if (npcTask != null) {
			npcNameTv.setText(npcTask.getNpcName());
			task_type = npcTask.getType();
			if (task_type == 1) {// 主要任务
				if (npcTask.getTasks() != null && npcTask.getTasks().size() > 0) {
					// Only the first task supplies the reward figures shown, though the whole list
					// goes into the adapter.
					NpcTask.Task main = npcTask.getTasks().get(0);
					initRewardsValue(npcTask.getNpcWords(false, true), main.getExp(),
							main.getGold());
					taskLv.setAdapter(new TaskAdapter(npcTask.getTasks(),
							TaskAdapter.TASK));
				} else {
					// A null or empty list falls back to the no-task words, with only the next
					// button visible.
					showNoTaskToAccept();
				}
			} else {// 支线任务或空
				initTaskListValue();
			}
		}

	}

	private void showNoTaskToAccept() {
		npcWordsTv.setText(npcTask.getNoTaskWords(false, true));
		taskLv.setVisibility(View.GONE);
		nextBtn.setVisibility(View.VISIBLE);
		rewardsLayout.setVisibility(View.GONE);
	}

	/**
	 * Rebuilds the side-task view from the current list and is also called after every accept
	 * reply; hiding the rewards panel first clears any task detail shown before. If the last
	 * remaining task is accepted, the list becomes empty and the no-task words appear.
	 */
	private void initTaskListValue() {
		rewardsLayout.setVisibility(View.GONE);
		if (npcTask != null) {
			List<NpcTask.Task> tasks = npcTask.getTasks();
			if (tasks != null) {
				int taskcount = tasks.size();
				if (taskcount <= 0) {
					showNoTaskToAccept();
				} else {
					npcWordsTv.setText(npcTask.getNpcWords(false, true));
					taskLv.setVisibility(View.VISIBLE);
					taskLv.setAdapter(new TaskAdapter(tasks, TaskAdapter.TASK));
					nextBtn.setVisibility(View.VISIBLE);
				}
			} else {
				showNoTaskToAccept();
			}
		}
	}

	/**
	 * Shows the reward panel and hides the next button; for example gold 120 and exp 40 give the
	 * text 120金币，40经验.
	 */
	private void initRewardsValue(String words, int exp, int gold) {
		npcWordsTv.setText(words);
		taskLv.setVisibility(View.VISIBLE);
		nextBtn.setVisibility(View.GONE);
		rewardsLayout.setVisibility(View.VISIBLE);
		rewardsTv.setText(new StringBuilder(String.valueOf(gold)).append("金币，")
				.append(exp).append("经验").toString());
	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		// Returns true for 2603 without asking the superclass; every other command id is delegated
		// to it.
		boolean tag = true;
		int cmd = sc.cmdId();
		switch (cmd) {
		case 2603:
			handleAcceptNPCTask(sc);
			break;
		default:
			tag = super.handleCommand(sc);
			break;
		}
		return tag;
	}

	/**
	 * Reply layout is one state byte, 0 meaning success; otherwise a short code and then a string
	 * follow, and they must be read from sc in that order.
	 */
	public void handleAcceptNPCTask(ServerCommand sc) {
		int state = sc.readByte();
		if (state == 0) {
			// A main task closes the dialog; a side task is removed from the shared list by
			// reference and the list is redrawn, so it no longer appears.
			if (task_type == 1) {
				dismiss();
			} else {
				Toast.makeText(
						mContext,
						new StringBuilder(String.valueOf(selectedTask.getName()))
								.append("任务已接受！").toString(), Toast.LENGTH_SHORT).show();
				npcTask.getTasks().remove(selectedTask);
				initTaskListValue();
			}
		} else {
			int resCode = sc.readShort();
			if (resCode == 0) {
				String errorInf = sc.readString();
				Toast.makeText(mContext, errorInf, Toast.LENGTH_SHORT).show();
			} else {
				String errorInf = sc.readString();
				Toast.makeText(mContext, errorInf, Toast.LENGTH_SHORT).show();
			}
			// Redraws the task list after a failure, leaving any detail view shown before.
			initTaskListValue();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.next_btn:
			MP3PlayerManager.playMusic(getContext(), false, 2);
			dismiss();
			break;
		}

	}

	/**
	 * Request body is three longs in this order: player id, task id, customs id; the reply comes
	 * back through handleCommand under the same id.
	 */
	private void acceptNPCTaskReq(long userId, long taskId, long customsId) {
		ClientCommand cc = new ClientCommand((short) 2603);
		cc.writeLong(userId);
		cc.writeLong(taskId);
		cc.writeLong(customsId);
		cc.submit(mContext, true);
	}

	/**
	 * Runs in two modes: TASK shows one row per task in mList, while ACCEPT ignores the list and
	 * shows a single accept row, which is why it can be built with a null list.
	 */
	class TaskAdapter extends BaseAdapter {
		static final byte TASK = 0;
		static final byte ACCEPT = 1;
		private List<NpcTask.Task> mList;
		private LayoutInflater mInflater;
		private Context mContext;
		private byte item_type;// 0:显示任务列表，1显示接受任务

		TaskAdapter(List<NpcTask.Task> list, byte type) {
			this.mList = list;
			this.mContext = getContext();
			this.mInflater = LayoutInflater.from(mContext);
			this.item_type = type;
		}

		/**
		 * item_type is not set here, so it keeps its default 0, which equals TASK.
		 */
		TaskAdapter(NpcTask.Task task) {
			this.mList = new ArrayList<NpcTask.Task>();
			this.mList.add(task);
			this.mContext = getContext();
			this.mInflater = LayoutInflater.from(mContext);
		}

		@Override
		public int getCount() {
			// ACCEPT always reports one row even with a null list; TASK with a null list reports
			// zero, so getView never indexes into null.
			return item_type == ACCEPT ? 1 : (mList == null ? 0 : mList.size());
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
			ViewHolder holder;
			// The ListView reuses rows, so text and listeners are reset on every call rather than
			// only when a row is inflated.
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.npc_task_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			if (item_type == ACCEPT) {
				initAcceptHolder(holder);
			} else {
				// The holder keeps the task for this position so the row listener acts on the task
				// currently shown, not one from an earlier use of the recycled view.
				holder.task = mList.get(position);
				initTaskHolder(holder);
			}
			return convertView;

		}

		private void initAcceptHolder(final ViewHolder holder) {
			holder.contentTv.setText("接受任务");
			// 这里holder==item_type为ACCEPT
			holder.v.setOnClickListener(new android.view.View.OnClickListener() {

				@Override
				public void onClick(View v) {
					MP3PlayerManager.playMusic(getContext(), false, 2);
					acceptTask();
				}

			});
		}

		private void initTaskHolder(final ViewHolder holder) {
			String content = "";
			if (holder.task != null) {
				if (task_type == 1) {
					content = new StringBuilder(content).append("(主线)")
							.append(holder.task.getName()).append("(点击接受)")
							.toString();
				} else {
					content = new StringBuilder(content).append("[支线]")
							.append(holder.task.getName()).append("(未接受)")
							.toString();
				}
				holder.contentTv.setText(content);
				holder.v.setOnClickListener(new android.view.View.OnClickListener() {

					@Override
					public void onClick(View v) {
						MP3PlayerManager.playMusic(getContext(), false, 2);
						// Stored on the dialog so acceptTask and the reply handler know which task
						// the request was for.
						selectedTask = holder.task;
						if (task_type == 1) {
							acceptTask();
						} else {
							initRewardsValue(
									selectedTask.getDescribe(false, true),
									selectedTask.getExp(),
									selectedTask.getGold());
							// Replaces this adapter with a single-row ACCEPT adapter, so the next
							// tap goes through initAcceptHolder.
							taskLv.setAdapter(new TaskAdapter(
									null, ACCEPT));
						}

					}

				});
			}
		}

		private void acceptTask() {
			// Guards against a tap before any task row has set selectedTask.
			if (selectedTask != null) {
				acceptNPCTaskReq(RoleInf.getInstance().getId(),
						selectedTask.getId(), customsId);
			}
		}

		class ViewHolder {
			TextView contentTv;
			View v;
			NpcTask.Task task;

			ViewHolder(View v) {
				this.v = v;
				this.contentTv = (TextView) v.findViewById(R.id.content_tv);
				// Runs on every holder creation, putting the same key again each time.
				Config.ClickAbleViewNames
						.put("R.id.content_tv", R.id.content_tv);
				contentTv.setTypeface(App.tf);
			}
		}
	}

}
