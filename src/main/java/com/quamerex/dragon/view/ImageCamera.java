/*
 * Plays a flip animation of a bitmap around the Y axis, then sends a task report and closes the
 * activity. doInBackground builds one rotated copy of the bitmap per step and publishes it, and
 * onProgressUpdate shows each frame in the ImageView on the UI thread. When the loop ends,
 * onPostExecute puts the original bitmap back and starts a timer. After 2400 ms, MyTask sends
 * command 5000 and finishes the activity. The timer field is created in onPostExecute and
 * cancelled from inside MyTask.
 */
package com.quamerex.dragon.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Matrix;
import android.os.AsyncTask;
import android.widget.ImageView;

import cn.hy.network.socket.ClientCommand;

import com.quamerex.dragon.bean.RoleInf;
import com.quamerex.dragon.util.DragonLog;
import com.quamerex.dragon.util.TaskDataClass;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 获得收藏品的动画<br/>
 * bitmap绕Y轴转动<br/>
 */
public class ImageCamera extends AsyncTask<String, Bitmap, Bitmap> {

	private Bitmap mBitmap;
	private ImageView mImageView;
	
	private Matrix mMatrix;
	private int _angle = 0;//旋转角度
	private int _add = 16;//旋转步长
	private final int ANGLE = 180;
	private Activity mActivity;
	
	private Timer timer;

	@Override
	protected void onPostExecute(Bitmap result) {

		mImageView.setImageBitmap(mBitmap);	
		timer = new Timer();
		// MyTask runs on the Timer's own thread, not the UI thread, 2400 ms after the original
		// bitmap is shown again.
		timer.schedule(new MyTask(mActivity), 2400);
		
		super.onPostExecute(result);
	}

	public ImageCamera(Activity activity,ImageView image, Bitmap bitmap) {
		mImageView = image;
		mBitmap = bitmap;
		mActivity = activity;
		mImageView.setImageBitmap(mBitmap);
		
		mMatrix = new Matrix();
		DragonLog.e("获得收藏品", "构造函数");
	}
	
	@Override
	protected Bitmap doInBackground(String... params) {
		//获得收藏品动画
		
		while (_angle < ANGLE){

			// The angle runs 16, 32, … 176, then 192, because 176 is still below 180; that makes
			// twelve frames, and the last one is past a half turn.
			_angle += _add;

			//Y轴翻转效果
			
			Camera c = new Camera();
			c.save();
			c.rotateY(_angle);//根据Y轴旋转
			c.getMatrix(mMatrix);
			c.restore();
			Bitmap bitTemp = Bitmap.createBitmap(mBitmap, 0, 0,
					mBitmap.getWidth(), mBitmap.getHeight(), mMatrix, true);
			publishProgress(bitTemp);
				
			try {
				// About 50 ms between frames, so the whole flip takes roughly 600 ms plus the time
				// to build each bitmap.
				Thread.sleep(50);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			

			}
		
		return null;
	}
	
	@Override
	protected void onProgressUpdate(Bitmap... values) {
		mImageView.setImageBitmap(values[0]);
		super.onProgressUpdate(values);
	}
	private class MyTask extends TimerTask{
		private Activity activity;
		public MyTask(Activity activity){
			this.activity = activity;
		}
		@Override
		public void run() {
			sendTaskInf();
			activity.finish();
			// Cancelling after the single run stops the timer thread.
			timer.cancel();
		}
	}
	
	/**
	 * 发送任务信息到服务器
	 */
	private void sendTaskInf(){
		// The payload is written in this order: the role id as a long, then the task chapter and
		// the task order as shorts.
		ClientCommand msg = new ClientCommand((short) 5000);
		RoleInf roleInf = RoleInf.getInstance();
		msg.writeLong(roleInf.getId());
		msg.writeShort( TaskDataClass.taskSections );// 任务章节
		msg.writeShort( TaskDataClass.taskOrder );// 任务序号
		msg.submit();
	}
}
