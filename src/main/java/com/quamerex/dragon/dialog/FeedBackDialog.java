/*
 * Shows a feedback conversation page in a WebView, loaded from a base URL plus the current
 * messageId and reloaded by a Timer every 10 s. On open it asks the server for feedback types
 * (8824), which fill two parallel lists, and the first type is preselected into typeStr. Submit
 * sends 8820 with role data, the text, typeStr and messageId; a success reply supplies a new
 * messageId and reloads the page. Resolve (8822) and exit (8825) close the dialog on a success
 * reply; exit also closes at once. dismiss releases the background and stops the timer.
 */
package com.quamerex.dragon.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.hy.network.socket.ClientCommand;
import cn.hy.network.socket.ServerCommand;
import cn.hy.resource.ResourceManager;
import cn.hy.resource.bitmap.IBitmap;

import com.quamerex.dragon.activity.R;
import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.mp3.MP3PlayerManager;
import com.quamerex.dragon.util.DragonLog;
import com.quamerex.dragon.util.Utils;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class FeedBackDialog extends DragonBaseDialog {
	// 界面
	private Button exitBtn, minimizeBtn, resolveBtn, submitBtn;
	private TextView typeTv, promptTv;
	private EditText messageEt;
	private WebView textWv;
	private ListView listView;
	private ImageView typeIv;
	// 选择反馈类型
	private List<String> list = new ArrayList<String>();
	/**
	 * Parallel to list: index i holds the id for the display name at list index i, so both lists
	 * must always be appended together.
	 */
	private List<String> listId = new ArrayList<String>();
	private ArrayAdapter<String> adapter;
	// 反馈类型id
	private String typeStr;
	// 反馈内容Id
	private long messageId = 0;
	/**
	 * Created in init and cancelled in dismiss.
	 */
	private Timer timer;
	private String urlStr = "http://game-server.example:8080/Dragon_Server_Manager/feedback/chatmsg.jsp?fbid=";
	private String urlPro="http://game-server.example:8080/Dragon_Server_Manager/GeneralUcServerApi";

	private String[] mListItems;
	private Context mContext;
	private ImageView bgIv;
	/**
	 * Tracks whether the type list is visible; both toggle views and the item click keep it in
	 * step with the list's visibility.
	 */
	private boolean isShow = false;

	public FeedBackDialog(Context context) {
		super(context, R.style.GlobalDialog);
		this.mContext = context;
	}

	public FeedBackDialog(Context context, long id) {
		super(context, R.style.GlobalDialog);
		this.mContext = context;
		messageId = id;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setContentView(R.layout.feedback_dialog);
		init();
		

	}

	
	//一个timeTask定时器，每隔一段时间更新反馈界面
	private TimerTask timeTk = new TimerTask() {
		
		// Runs on the Timer's own thread, so the page reload is posted to the WebView instead of
		// being called directly.
		@Override
		public void run() {
			// a WebView takes calls on its own thread only
			textWv.post(new Runnable() {
				public void run() {
					updateUrl();
				}
			});
			DragonLog.i("Runnable--->", ""+messageId);
		}
	};
	
	private void init() {
		initUI();
		initValue();
		timer = new Timer();
		// First reload after 1000 ms, then every 10000 ms until dismiss cancels the timer.
		timer.schedule(timeTk, 1000,10000);

	}

	private void initUI() {
		bgIv = (ImageView) findViewById(R.id.feedback_bg);
		IBitmap bitmap = ResourceManager.getInstance().getBitmap(
				"/swf/dialog_bg_590.swf", hashCode());
		Drawable drawable = bitmap.getBitmapDrawable();
		bgIv.setBackgroundDrawable(drawable);
		exitBtn = (Button) findViewById(R.id.feedback_exit_btn);
		minimizeBtn = (Button) findViewById(R.id.feedback_minimize_btn);
		promptTv = (TextView) findViewById(R.id.feedback_tv);
		typeTv = (TextView) findViewById(R.id.feedback_type_tv);
		typeIv = (ImageView) findViewById(R.id.feedback_showidlist);
		listView = (ListView) findViewById(R.id.feedback_listview);
		textWv = (WebView) findViewById(R.id.feedback_webview);
		// Colour 0 is fully transparent, so the dialog background shows through the page.
		textWv.setBackgroundColor(0); // 设置背景色
		messageEt = (EditText) findViewById(R.id.feedback_et);
		submitBtn = (Button) findViewById(R.id.feedback_lift_btn);
		resolveBtn = (Button) findViewById(R.id.feedback_right_btn);

		Utils.setBtnStateBackground(
				minimizeBtn,
				ResourceManager.getInstance()
						.getBitmap("/swf/mini_default_btn.swf", hashCode())
						.getBitmapDrawable(),
				ResourceManager.getInstance()
						.getBitmap("/swf/mini_selected_btn.swf", hashCode())
						.getBitmapDrawable());

		Utils.setBtnStateBackground(
				submitBtn,
				ResourceManager.getInstance()
						.getBitmap("/swf/submit_default_btn.swf", hashCode())
						.getBitmapDrawable(),
				ResourceManager.getInstance()
						.getBitmap("/swf/submit_selected_btn.swf", hashCode())
						.getBitmapDrawable());

		Utils.setBtnStateBackground(
				resolveBtn,
				ResourceManager.getInstance()
						.getBitmap("/swf/solve_default_btn.swf", hashCode())
						.getBitmapDrawable(),
				ResourceManager.getInstance()
						.getBitmap("/swf/solve_selected_btn.swf", hashCode())
						.getBitmapDrawable());

		exitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(getContext(), false, 2);
				// Marks the message read, then closes without waiting for the reply.
				sendRequsetIsRead();
				dismiss();
			}
		});

		minimizeBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(getContext(), false, 2);
				// Minimize closes without sending the read request.
				dismiss();
			}
		});

		submitBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(getContext(), false, 2);
				// Only a completely empty text is blocked; whitespace-only text is still sent.
				if (messageEt.getText().toString().equalsIgnoreCase("")) {
					Toast.makeText(mContext, "请输入提交内容！", 0).show();
				} else {
					// Sends the current typeStr, which is set only by handleType or by picking an
					// item in the list.
					sendsendRequestCreate();
				}

			}
		});

		resolveBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(getContext(), false, 2);
				sendRequestResolve();
			}
		});

		typeIv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(getContext(), false, 2);
				if (isShow == false) {
					listView.setVisibility(View.VISIBLE);
					isShow = true;
				} else {
					listView.setVisibility(View.GONE);
					isShow = false;
				}

			}
		});

		// Same toggle as the arrow image, sharing the isShow flag.
		typeTv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				MP3PlayerManager.playMusic(getContext(), false, 2);
				if (isShow == false) {
					listView.setVisibility(View.VISIBLE);
					isShow = true;
				} else {
					listView.setVisibility(View.GONE);
					isShow = false;
				}
			}
		});

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				MP3PlayerManager.playMusic(getContext(), false, 2);
				isShow = false;
				// The same position indexes both parallel lists.
				typeTv.setText(list.get(position));
				typeStr = listId.get(position);
				listView.setVisibility(View.GONE);
			}
		});

	}

	private void initValue() {
		// First load uses messageId 0 unless the second constructor supplied an id.
		updateUrl();
		sendsendRequestType();
		// This adapter is never attached; handleType builds a new one and attaches it to the list.
		adapter = new ArrayAdapter<String>(
				mContext,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}

	/*
	 * 8824
	 */
	private void sendsendRequestType() {
		ClientCommand cc = new ClientCommand(urlPro, (short)8824);
		cc.submit(mContext, true);

	}

	/*
	 * 8820
	 */
	private void sendsendRequestCreate() {
		ClientCommand cc = new ClientCommand(urlPro, (short)8820);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeString(RoleInf.getInstance().getName());
		cc.writeString("" + RoleInf.getInstance().getServerId());
		cc.writeString(messageEt.getText().toString());
		cc.writeString(typeStr);
		// 0 on the first submit; after a successful create it is the id returned by the server.
		cc.writeLong(messageId);
		cc.submit(mContext, true);
	}

	/*
	 * 8822
	 */
	private void sendRequestResolve() {
		ClientCommand cc = new ClientCommand(urlPro, (short)8822);
		cc.writeLong(RoleInf.getInstance().getId());
		cc.writeLong(messageId);
		cc.submit(mContext, true);
	}

	/*
	 * 8825
	 */
	private void sendRequsetIsRead() {
		ClientCommand cc = new ClientCommand(urlPro, (short)8825);
		cc.writeLong(messageId);
		// Uses the no-argument submit, unlike the other requests.
		cc.submit();
	}

	@Override
	public boolean handleCommand(ServerCommand sc) {
		boolean rc = false;
		// Each case matches the id used by one of the request methods above.
		switch (sc.cmdId()) {
		case 8820:
			handleCreate(sc);
			rc = true;
			break;
		case 8822:
			handleResolue(sc);
			rc = true;
			break;
		case 8824:
			handleType(sc);
			rc = true;
			break;
		case 8825:
			handleIsRead(sc);
			rc = true;
			break;
		default:
			rc = super.handleCommand(sc);
			break;
		}
		return rc;
	}

	private void handleIsRead(ServerCommand sc) {
		// Every reply here starts with a status byte: 0 means success, otherwise a short and then
		// a message string follow.
		byte state = sc.readByte();
		if (state == 0) {
			dismiss();
		} else {
			sc.readShort();
			String cause = sc.readString();
			Toast.makeText(mContext, cause, 0).show();
		}
	}

	private void handleResolue(ServerCommand sc) {
		byte state = sc.readByte();
		if (state == 0) {
			dismiss();
		} else {
			sc.readShort();
			String cause = sc.readString();
			Toast.makeText(mContext, cause, 0).show();
		}
	}

	private void handleCreate(ServerCommand sc) {
		byte state = sc.readByte();
		if (state == 0) {
			// The server's id replaces messageId, so the page reload and later requests use it.
			messageId = sc.readLong();
			updateUrl();
			messageEt.setText("");
		} else {
			sc.readShort();
			String cause = sc.readString();
			Toast.makeText(mContext, cause, 0).show();
		}
	}

	private void handleType(ServerCommand sc) {
		byte state = sc.readByte();
		if (state == 0) {
			// count entries follow, each as an id string then a name string.
			short count = sc.readShort();
			for (int i = 0; i < count; i++) {
				String typeId = sc.readString();
				String typeName = sc.readString();
				listId.add(typeId);
				list.add(typeName);
			}
		} else {
			sc.readShort();
			String cause = sc.readString();
			Toast.makeText(mContext, cause, 0).show();
		}
		// Runs on failure too, and because both lists are appended rather than cleared, a repeated
		// reply adds its types again.
		adapter = new ArrayAdapter<String>(
				mContext,
				android.R.layout.simple_spinner_item, list);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		// Preselects the first type so a submit carries a type without a manual pick.
		if (!list.isEmpty()) {
			typeTv.setText(list.get(0));
			typeStr = listId.get(0);
		}
		listView.setAdapter(adapter);
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// Drops the background drawable after the dialog closes.
		bgIv.setBackgroundDrawable(null);
		timer.cancel();
	}

	public void updateUrl() {
		// The page address is the base URL followed by messageId in decimal, so id 42 ends the
		// address in 42.
		textWv.loadUrl(urlStr + messageId);

	}

}
