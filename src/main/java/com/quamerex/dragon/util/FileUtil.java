/*
 * Saves an input stream to a file under the external storage root, creating the directory and the
 * file first.
 */
package com.quamerex.dragon.util;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtil {
	private String SDPASH;
	public FileUtil(){
		// The root path ends with a slash, so names are appended to it directly.
		SDPASH=Environment.getExternalStorageDirectory().getAbsolutePath()+"/";
	}
	public String getSDPASH(){
		return SDPASH;
	}
	public File createSDDir(String dirName){
		File dir = new File(SDPASH + dirName);
        if( !dir.exists()){
        	dir.mkdirs();
        }
        return dir;
	}
	
	public File createFile(String fileName)throws IOException{
	     File file = new File(SDPASH + fileName);
	     if(!file.exists()){
	    	 file.createNewFile();
	     }
	     return file;
	}
	
	/**
	 * The path should end with a separator because it is joined to fileName as is: "a/" and
	 * "b.txt" give root plus "a/b.txt". Errors are only printed, and the result is null if
	 * creation failed. The input stream is left open for the caller.
	 */
	public File write(String path,String fileName,InputStream in){
		OutputStream os = null;
		File file=null;
		try{
			createSDDir(path);
			file = createFile(path+fileName);
            os = new FileOutputStream(file);
            byte[] buffer = new byte[1024];
            int number = -1;
            while((number=in.read(buffer)) != -1){
            	os.write(buffer,0,number);
            }
        }catch(Exception e){
        	e.printStackTrace();
        }finally{
        	try{
        		if(os != null){
        			os.close();
        		}
        	}catch(IOException e){
        		e.printStackTrace();
        	}
        }
		return file;
	}
    
}
