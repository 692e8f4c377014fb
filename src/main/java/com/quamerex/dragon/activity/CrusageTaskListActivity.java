/*
 * Shows a role's task list in two tabs, chosen by zhuxianShowFlag, and the details of one task.
 * Each screen action sends a ClientCommand: 2640 fetches the titles for the current tab, 2641
 * fetches one task's details, and 2642 gives up the task in currentTaskId. Replies come back
 * through handleCommand, which refills the title lists, the row maps in list and the detail views.
 * A row click goes through onItemClick to a 2641 request, and a successful 2642 reply ends with a
 * fresh 2640 request. currTitlePosition ties a detail or give-up reply back to the row that was
 * clicked.
 */
package com.quamerex.dragon.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.adapter.CrusageAdapter;
import com.quamerex.dragon.app.App;
import com.quamerex.dragon.bean.CrusageTaskBean;
import com.quamerex.dragon.bean.CrusageTaskTargetBean;
import com.quamerex.dragon.bean.CrusageTaskTitleBean;
import com.quamerex.dragon.bean.CrusageViewHolder;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.global.DeviceTools;
import com.quamerex.dragon.util.CommRegex;
import com.quamerex.dragon.util.DragonLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CrusageTaskListActivity extends DragonBaseActivity implements AdapterView.OnItemClickListener,
		View.OnClickListener {
	private Button closeBtn;
	private TextView taskNameValue;
	private TextView taskGradeInfoValue;
	private TextView taskDetailValue;
	private TextView taskTargetInfoValue;
	private TextView longbiValue;
	private TextView jingyanValue;
	private ArrayList<CrusageTaskBean> zhuxianTaskBeans;
	private ArrayList<CrusageTaskBean> zhixianTaskBeans;
	ListView tasklist = null;
	/**
	 * Row maps backing the adapter, each holding the title under "item_tv" and false under
	 * "item_cb". showCheckBoxListView fills it from the current tab's titles, and callers empty it
	 * before each rebuild.
	 */
	private List<HashMap<String, Object>> list = null;
	private Button zhuxianBtn;
	private Button zhixianBtn;
	/**
	 * True selects the tab sent as task type 1 and read from zhuxianTaskTitles; false selects type
	 * 2 and zhixianTaskTitles. Reply handling reads this flag when the reply arrives, not when the
	 * request was sent.
	 */
	private boolean zhuxianShowFlag = true;
	private Button giveUpBtn;
	private ArrayList<CrusageTaskTitleBean> zhuxianTaskTitles;
	private ArrayList<CrusageTaskTitleBean> zhixianTaskTitles;
	/**
	 * Set to the first row by a 2640 reply and to the shown task by a 2641 reply. The give-up
	 * request sends this id.
	 */
	private long currentTaskId;
	private CrusageAdapter adapter;
	/**
	 * Row last clicked, reset to 0 by each 2640 reply. A 2641 reply reads it, bounds-checked, to
	 * decide whether give-up is clickable, and a 2642 reply removes that row from list.
	 */
	private int currTitlePosition=0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.crusage_task);
		RelativeLayout layout_bg = (RelativeLayout) this
				.findViewById(R.id.layout_bg);
		// Bitmaps are requested under this.hashCode(), the same key that
		// DragonBaseActivity.releaseResource frees in onDestroy.
		layout_bg.setBackgroundDrawable(ResourceManager.getInstance()
				.getBitmap("/swf/dragon_char_select_bg.swf", this.hashCode())
				.getBitmapDrawable());
		this.findViewById(R.id.left_bg).setBackgroundDrawable(
				ResourceManager.getInstance()
						.getBitmap("/swf/paihang_bg.swf", this.hashCode())
						.getBitmapDrawable());

		// The lists are created before initUI and requestTaskList because handleCommand and
		// showCheckBoxListView use them without null checks.
		zhuxianTaskTitles = new ArrayList<CrusageTaskTitleBean>();
		zhixianTaskTitles = new ArrayList<CrusageTaskTitleBean>();
		zhuxianTaskBeans = new ArrayList<CrusageTaskBean>();
		zhixianTaskBeans = new ArrayList<CrusageTaskBean>();
		list = new ArrayList<HashMap<String, Object>>();
		initUI();
		requestTaskList();
	}

	private void initUI() {
		TextView taskTV = (TextView) findViewById(R.id.taskTV);
		taskTV.setTypeface(App.tf);
		TextView taskName = (TextView) findViewById(R.id.taskTV);
		taskName.setTypeface(App.tf);
		TextView taskGradeInfo = (TextView) findViewById(R.id.taskTV);
		taskGradeInfo.setTypeface(App.tf);
		TextView taskDetail = (TextView) findViewById(R.id.taskTV);
		taskDetail.setTypeface(App.tf);
		TextView taskTargetInfo = (TextView) findViewById(R.id.taskTV);
		taskTargetInfo.setTypeface(App.tf);
		TextView taskGiftInfo = (TextView) findViewById(R.id.taskTV);
		taskGiftInfo.setTypeface(App.tf);

		closeBtn = (Button) findViewById(R.id.closeBtn);
		closeBtn.setOnClickListener(this);
		findViewById(R.id.right_bg).setBackgroundDrawable(
				DeviceTools.getResDrawable("/swf/", "crusage_tasklist_bg.swf",
						this.hashCode()));

		tasklist = (ListView) findViewById(R.id.tasklist);
		this.taskNameValue = (TextView) findViewById(R.id.taskNameValue);
		taskNameValue.setTypeface(App.tf);
		this.taskGradeInfoValue = (TextView) findViewById(R.id.taskGradeInfoValue);
		taskGradeInfoValue.setTypeface(App.tf);
		this.taskDetailValue = (TextView) findViewById(R.id.taskDetailValue);
		taskDetailValue.setTypeface(App.tf);
		this.taskTargetInfoValue = (TextView) findViewById(R.id.taskTargetInfoValue);
		taskTargetInfoValue.setTypeface(App.tf);
		longbiValue = (TextView) findViewById(R.id.longbiValue);
		longbiValue.setTypeface(App.tf);
		jingyanValue = (TextView) findViewById(R.id.jingyanValue);
		jingyanValue.setTypeface(App.tf);
		zhuxianBtn = (Button) findViewById(R.id.zhuxianBtn);
		zhuxianBtn.setTypeface(App.tf);
		zhixianBtn = (Button) findViewById(R.id.zhixianBtn);
		zhixianBtn.setTypeface(App.tf);
		zhuxianBtn.setOnClickListener(this);
		zhixianBtn.setOnClickListener(this);
		giveUpBtn = (Button) findViewById(R.id.giveUpBtn);
		giveUpBtn.setOnClickListener(this);
		// Hidden at start because the first tab shown is the type-1 tab, where a 2641 reply also
		// keeps it invisible.
		giveUpBtn.setVisibility(View.INVISIBLE);
		zhuxianTaskTitles = new ArrayList<CrusageTaskTitleBean>();
		zhixianTaskTitles = new ArrayList<CrusageTaskTitleBean>();
	}

	/**
	 * Appends one row map per title of the current tab to list and binds a new CrusageAdapter over
	 * it, with single-choice mode and this activity as the click listener. When the tab has no
	 * titles, the loop body never runs and the ListView keeps whatever adapter it already had.
	 */
	public void showCheckBoxListView() {
		ArrayList<CrusageTaskTitleBean> currentTaskTitles = null;
		if (!zhuxianShowFlag) {
			currentTaskTitles = zhixianTaskTitles;
		} else {
			currentTaskTitles = zhuxianTaskTitles;
		}
		for (int i = 0; i < currentTaskTitles.size(); i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			map.put("item_tv", currentTaskTitles.get(i).getTaskTitle());
			map.put("item_cb", false);
			list.add(map);
			adapter = new CrusageAdapter(this, list,
					R.layout.crusage_task_item, new String[] { "item_tv",
							"item_cb" }, new int[] { R.id.item_tv,
							R.id.item_cb });
			tasklist.setAdapter(adapter);
			tasklist.setDivider(null);
			tasklist.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
			tasklist.setOnItemClickListener(this);
		}

	}

	/**
	 * Requests the clicked row's details. It then sets every entry of the shared
	 * CrusageAdapter.isSelected map to false and sets only this position to the state of the row's
	 * checkbox, read from the CrusageViewHolder in the view's tag.
	 */
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		currTitlePosition = position;
		showTaskItemDetail(position);
		CrusageViewHolder holder = (CrusageViewHolder) view.getTag();
		for (Integer key : CrusageAdapter.isSelected.keySet()) {
			CrusageAdapter.isSelected.put(key, false);
		}
		CrusageAdapter.isSelected.put(position, holder.cb.isChecked());

	}

	/**
	 * Maps a row position to its task id in the current tab's title list, so the position must lie
	 * inside that list.
	 */
	private void showTaskItemDetail(int position) {
		if (zhuxianShowFlag) {
			requestTaskDetial(zhuxianTaskTitles.get(position).getTaskId());
		} else {
			requestTaskDetial(zhixianTaskTitles.get(position).getTaskId());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.closeBtn:
			finish();
			break;
		case R.id.giveUpBtn:
			// Give-up is sent only while rows are shown, and the request carries the role id
			// followed by currentTaskId.
			if (list != null && list.size() > 0) {
				ClientCommand clientCommand = new ClientCommand(
						(short) 2642);
				clientCommand.writeLong(RoleInf.getInstance().getId());
				clientCommand.writeLong(this.currentTaskId);
				clientCommand.submit(this, true);
			}
			break;
		case R.id.zhuxianBtn:
			// Switching tabs sends a fresh 2640 request, clears the details and rebuilds the rows
			// from the titles already cached for the new tab; the 2640 reply later replaces them.
			// Clicking the tab that is already active does nothing.
			if (!zhuxianShowFlag) {
				zhuxianShowFlag = true;
				requestTaskList();
				clearDetailData();
				list.clear();
				this.showCheckBoxListView();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				giveUpBtn.setVisibility(View.INVISIBLE);
			}
			break;
		case R.id.zhixianBtn:
			if (zhuxianShowFlag) {
				zhuxianShowFlag = false;
				requestTaskList();
				clearDetailData();
				list.clear();
				this.showCheckBoxListView();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				giveUpBtn.setVisibility(View.VISIBLE);
			}
			break;
		default:
			break;
		}
	}

	private void clearDetailData() {
		this.taskNameValue.setText("");
		this.taskGradeInfoValue.setText("");
		this.taskDetailValue.setText("");
		this.taskTargetInfoValue.setText("");
		longbiValue.setText("");
		jingyanValue.setText("");
	}

	/**
	 * Handles the three task replies, returning true for them and false for any other id. Each
	 * reply starts with a result byte, and the other fields are read only when it is 0, in the
	 * exact order the server wrote them.
	 */
	public boolean handleCommand(ServerCommand sc) {
		switch (sc.cmdId()) {
		case 2640:
			byte result = sc.readByte();
			if (result == 0) {
				if (zhuxianShowFlag) {
					zhuxianTaskTitles.clear();
				} else {
					zhixianTaskTitles.clear();
				}
				list.clear();
				if (adapter != null) {
					adapter.notifyDataSetChanged();
				}
				// The count is a signed byte, so a value above 127 reads as negative and adds no
				// rows. Each row carries an id, a title, a give-up byte and a state byte, and each
				// byte counts as true only when it equals 1.
				byte count = sc.readByte();
				for (int i = 0; i < count; i++) {
					long taskId = sc.readLong();
					String taskTitle = sc.readString();
					byte canGiveup=sc.readByte();
					byte taskState=sc.readByte();
					CrusageTaskTitleBean taskTitleBean = new CrusageTaskTitleBean();
					taskTitleBean.setTaskId(taskId);
					taskTitleBean.setTaskTitle(taskTitle);
					taskTitleBean.setCanGiveUp(canGiveup==1);
					taskTitleBean.setState(taskState==1);
					if (zhuxianShowFlag) {
						zhuxianTaskTitles.add(taskTitleBean);
					} else {
						zhixianTaskTitles.add(taskTitleBean);
					}
				}
				// After the rebuild, the first row is marked selected and becomes the current one.
				// currentTaskId is updated only when the tab has at least one title, so an empty
				// list keeps the previous id.
				showCheckBoxListView();
				CrusageAdapter.isSelected.put(0, true);
				currTitlePosition=0;
				ArrayList<CrusageTaskTitleBean> shownTitles = zhuxianShowFlag ? zhuxianTaskTitles
						: zhixianTaskTitles;
				if (!shownTitles.isEmpty()) {
					currentTaskId = shownTitles.get(0).getTaskId();
				}
				if(adapter!=null){
					adapter.notifyDataSetChanged();
				}
			}
			return true;
		case 2641:
			result = sc.readByte();
			if (result == 0) {
				// 读取任务数据
				CrusageTaskBean crusageTaskBean = new CrusageTaskBean();
				long taskId = sc.readLong();
				// The id taken from the reply, not from the clicked row, becomes the give-up
				// target.
				currentTaskId=taskId;
				String taskName = sc.readString();
				short taskMinLvevl = sc.readShort();
				short taskMaxLvevl = sc.readShort();
				String taskDetail = sc.readString();
				byte targetCount = sc.readByte();
				for (int i = 0; i < targetCount; i++) {
					String target = sc.readString();
					short allCount = sc.readShort();
					short achieveCount = sc.readShort();
					CrusageTaskTargetBean targetBean = new CrusageTaskTargetBean();
					targetBean.setTarget(target);
					targetBean.setAllCount(allCount);
					targetBean.setAchieveCount(achieveCount);
					crusageTaskBean.getTasks().add(targetBean);
				}
				// Experience is read before gold; gold goes to longbiValue and experience to
				// jingyanValue.
				int taskExp = sc.readInt();
				int taskGold = sc.readInt();
				this.taskNameValue.setText(taskName);
				this.taskGradeInfoValue.setText(taskMinLvevl + "-"
						+ taskMaxLvevl);
				this.taskDetailValue.setText(CommRegex.replaceType(taskDetail));
				// Targets are listed one per line as name and achieved/total. For example, targets
				// A (1 of 3) and B (0 of 5) give "A 1/3" and "B 0/5" on two lines, with no
				// separator after the last one.
				int count = crusageTaskBean.getTasks().size();
				taskTargetInfoValue.setText("");
				if (count > 0) {
					for (int i = 0; i < count; i++) {
						CrusageTaskTargetBean targetBean = crusageTaskBean
								.getTasks().get(i);
						DragonLog.i("tasks", "====="+targetBean.getTarget());
						taskTargetInfoValue.append(targetBean.getTarget() + " "
								+ targetBean.getAchieveCount() + "/"
								+ targetBean.getAllCount());
						if (i < count - 1) {
							taskTargetInfoValue.append("\n");
						}
					}
				}
				this.longbiValue.setText(taskGold+"");
				this.jingyanValue.setText(taskExp+"");
				// Give-up stays hidden on the type-1 tab and is shown on the type-2 tab. Its
				// clickability follows the clicked row's can-give-up flag, but only while
				// currTitlePosition is still inside the title list.
				if (zhuxianShowFlag) {
					if (currTitlePosition < zhuxianTaskTitles.size()) {
						giveUpBtn.setClickable(zhuxianTaskTitles.get(currTitlePosition).isCanGiveUp());
					}
					giveUpBtn.setVisibility(View.INVISIBLE);
				} else {
					giveUpBtn.setVisibility(View.VISIBLE);
					if (currTitlePosition < zhixianTaskTitles.size()) {
						giveUpBtn.setClickable(zhixianTaskTitles.get(currTitlePosition).isCanGiveUp());
					}
				}

			}
			return true;
		case 2642:
			result = sc.readByte();
			if (result == 0) {
				// The row leaves list at once, and the title lists are brought back in line by the
				// 2640 request that follows.
				list.remove(currTitlePosition);
				adapter.notifyDataSetChanged();
				clearTaskDetialInfo();
				requestTaskList();
			}
			return true;
		}
		return false;
	}

	/**
	 * Sends the role id, then the task type: 1 for the zhuxian tab and 2 for zhixian, read from
	 * zhuxianShowFlag at send time.
	 */
	private void requestTaskList() {
		ClientCommand clientCommand = new ClientCommand((short) 2640);
		clientCommand.writeLong(RoleInf.getInstance().getId());
		byte taskType;
		if (this.zhuxianShowFlag) {
			taskType = 1;
		} else {
			taskType = 2;
		}
		clientCommand.writeByte(taskType);
		clientCommand.submit(this, true);
	}

	/**
	 * Asks for one task's details by role id and task id; handleCommand handles the reply under
	 * 2641.
	 */
	private void requestTaskDetial(long taskId) {
		ClientCommand clientCommand = new ClientCommand((short) 2641);
		clientCommand.writeLong(RoleInf.getInstance().getId());
		clientCommand.writeLong(taskId);
		clientCommand.submit(this, true);
	}

	/**
	 * Empties the six detail views, the same ones clearDetailData empties; the 2642 reply calls it
	 * after a successful give-up.
	 */
	private void clearTaskDetialInfo() {
		this.taskNameValue.setText("");
		this.taskGradeInfoValue.setText("");
		this.taskDetailValue.setText("");
		this.taskTargetInfoValue.setText("");
		longbiValue.setText("");
		jingyanValue.setText("");
	}
}
