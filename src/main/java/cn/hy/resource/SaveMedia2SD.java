/*
 * Copies a fixed list of sound files from the app's assets to storage through
 * ResourceManager.save2SD and records success in a small config file, so later calls skip the
 * copy. checkIsSavedMedia re-reads that file on every call, and save copies only when the stored
 * state is not OK. MediaConfig stores a UTF string followed by an int state, and read and save
 * must keep that order.
 */
package cn.hy.resource;

import android.content.res.AssetFileDescriptor;

import cn.hy.resource.constant.ResConstant;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

public class SaveMedia2SD {
	private MediaConfig mediaConfig;
	/**
	 * Each entry starts with "/", so "raw"+entry gives an asset path such as "raw/game_start.mp3";
	 * the same entry is passed unchanged to save2SD as the target name.
	 */
	private	String[] mediaList={ "/ddz_bg_music.mp3" , "/game_start.mp3" , "/mp3_2_flush.mp3" , "/mp3_3_1.mp3" ,"/mp3_3_2.mp3" , 
			"/mp3_3_flush.mp3" , "/mp3_4_2.mp3" , "/mp3_bomb.mp3" , "/mp3_cancel_robot.mp3" ,"/mp3_change_desk.mp3" , 
			"/mp3_dz_fld.mp3" , "/mp3_dz_win.mp3" , "/mp3_esc_desk.mp3" , "/mp3_nm_fld.mp3" ,"/mp3_nm_win.mp3" , 
			"/mp3_plane_wing.mp3" ,"/mp3_ready.mp3" , "/mp3_rocket.mp3" ,"/mp3_single_flush.mp3" ,"/mp3_use_robot.mp3" ,
			"/wav_bomb.wav" ,"/wav_cards_out.wav" ,"/wav_clock_on.wav" ,"/wav_keyboard.wav" ,"/wav_round_start.wav" , "/wav_message_in.wav"
			};
	/**
	 * A fresh MediaConfig is built on each call, so state reflects the file as it is now; with no
	 * file, state keeps its default 0 (NONE).
	 */
	private	void init(){
		mediaConfig=new MediaConfig();
		mediaConfig.read();
	}
	
	/**
	 * True only when the config file exists and its stored int is 1 (OK). A failed read leaves
	 * state at 0, so the check answers false.
	 */
	public boolean checkIsSavedMedia(){
		init();
		if(mediaConfig.state==MediaConfig.OK){
			return true;
		}
		return false;
	}
	
	
	
	/**
	 * Each asset is read whole into memory and written out; the OK mark is written only when all
	 * 26 entries were read.
	 */
	public	void save(){
		if(!checkIsSavedMedia()){
			byte[] buffer=null;
			boolean isHaveMedia=true;
			for(int i=0;i<mediaList.length;i++){
				AssetFileDescriptor afd=getAFD("raw"+mediaList[i]);
				if(afd!=null){
				buffer=getData(afd);
				if(buffer!=null)
					ResourceManager.getInstance().save2SD(buffer, mediaList[i]);
				else
					isHaveMedia=false;
				}else{
					// A missing asset or a read that returns null holds back the OK mark, so the
					// whole list is copied again on the next call.
					isHaveMedia=false;
				}
			}
			if(isHaveMedia){
				mediaConfig.state=MediaConfig.OK;
				mediaConfig.save();
			}
		}
	}
	
	private	byte[] getData(AssetFileDescriptor afd){
		// The whole asset is read until the buffer is full. An early -1 or an IOException gives null.
		byte[] buffer=new byte[(int) afd.getLength()];
		FileInputStream inStream=null;
		try {
			inStream = afd.createInputStream();
			int len=(int) afd.getLength();
			int total=0;
			// read may return fewer bytes than asked, so the loop keeps adding: for a length of
			// 1000, reads of 600 and then 400 end with total 1000.
			while(total<len){
				int n=inStream.read(buffer, total, len-total);
				if(n== -1) {
					buffer=null;
					break;
				}
				total+=n;
			}
		} catch (IOException e) {
			e.printStackTrace();
			buffer=null;
		} finally{
			// The stream and the descriptor are closed in separate try blocks, so a failure
			// closing one still closes the other.
			try {
				if(inStream!=null) inStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
			try {
				afd.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return buffer;
	}
	private	AssetFileDescriptor getAFD(String url){
		AssetFileDescriptor afd=null;
		try {
			afd=ResConstant.resourceConfig.getApplication().getAssets().openFd(url);
		} catch (IOException e) {
			e.printStackTrace();
		}
		return afd;
	}
	
	
	
	
	/**
	 * Holds the copy state and the string read from hy.cfg, located under getQuameRexPath(2).
	 */
	public	static class MediaConfig{
		public	static final int NONE=0;
		public	static final int OK=1;
		private	static final String CONFIG_PATH="/hy.cfg";
		public	int state;
		public	String data;
		/**
		 * 读出配置文件
		 */
		public	void read(){
			ResourceManager resourceManager=ResourceManager.getInstance();
			String url=resourceManager.getQuameRexPath(2)+CONFIG_PATH;
			File file=new File(url);
			// With no file, both fields keep their defaults: state 0 (NONE) and data null.
			if(file.exists()){
				FileInputStream fis=null;
				DataInputStream dis=null;
				try {
					fis=new FileInputStream(file);
					dis=new DataInputStream(fis);
					data=dis.readUTF();
					state=dis.readInt();
				} catch (Exception e) {
					e.printStackTrace();
				} finally{
					try {
						if(dis!=null) dis.close();
						if(fis!=null) fis.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		/**
		 * 保存配置文件
		 */
		public	void save(){
			ResourceManager resourceManager=ResourceManager.getInstance();
			String file=resourceManager.getQuameRexPath(2)+CONFIG_PATH;
			// The directory is everything before the last separator, for example "/a/b" for
			// "/a/b/hy.cfg"; it is created so FileOutputStream can open the file.
			String dir=file.substring(0, file.lastIndexOf(File.separator));
			if(!(new File(dir)).isDirectory()){
				(new File(dir)).mkdirs();
			}
			File dataFile=new File(file);
			FileOutputStream fos=null;
			DataOutputStream dos=null;
			try {
				fos=new FileOutputStream(dataFile);
				dos=new DataOutputStream(fos);
				Date date=new Date();
				SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
				String dateString=sdf.format(date);
				// The data field is not written here; the current time is, so after a read data
				// holds the time of the last save.
				dos.writeUTF(dateString);
				dos.writeInt(state);
				dos.flush();
			} catch (Exception e) {
				e.printStackTrace();
			} finally{
				try {
					if(dos!=null) dos.close();
					if(fos!=null) fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

}
