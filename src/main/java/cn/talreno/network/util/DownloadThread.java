/*
 * Runs one file download on its own thread through a native library and reports the result to a
 * Handler. The static block loads the "download" library before any instance exists. run calls
 * DownFile, which makes sure the target file exists, then passes the URL, path, NetApplication
 * cookie and timeout to nativeHttpDownload. It then sends one message carrying the local path
 * under "image_file".
 */
package cn.talreno.network.util;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import cn.talreno.network.NetApplication;
import cn.talreno.network.handler.BaseHandler;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;

public class DownloadThread extends Thread { 
	
	private Handler mHandler;
	private String mUrl;
	private String mLocalFile;
	/**
	 * Used when the three-argument constructor is called; the unit is whatever nativeHttpDownload
	 * expects.
	 */
	private int mTimeout = 100;
	static
	{
		System.loadLibrary("download");
	}	
		
	public native int nativeHttpDownload(String FileUrl, String SaveFile, String cookies, int timeout);
	public native void helloworld();
	
	private URLConnection connection ;
	private InputStream inputStream ;
	private OutputStream outputStream;	
	
    private int FileLength ;
    private int DownedFileLength=0;
    
	public DownloadThread( Handler pHandler, String pUrl, String filePath) {
		mUrl = pUrl;
		mLocalFile = filePath;
		mHandler = pHandler;		
	}

	public DownloadThread( Handler pHandler, String pUrl, String filePath, int timeout) {
		mUrl = pUrl;
		mLocalFile = filePath;
		mHandler = pHandler;
		mTimeout = timeout;
	}
	
	private void DownFile(String pUrl){

		String SaveFile = mLocalFile;
		File AppFile = new File(SaveFile);
		if (!AppFile.exists()) {
			try {
				AppFile.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
		// Only a return value of 1 is taken as success below.
		int iRet = nativeHttpDownload(pUrl, SaveFile, NetApplication.getInstance().getCookie(), mTimeout);

		new Message();
		
		Message message = new Message();
		Bundle data = message.getData();
		data.putString("image_file", SaveFile );
		
		// A failure is sent as the handlers' connection-failure code.
		if(iRet == 1 ){
			message.what = BaseHandler.MSG_DOWN_PDF_FINISH;
		}else {
			message.what = BaseHandler.MSG_HTTPS_ERROR;
		}
		
		mHandler.sendMessage(message);
		
		return;
	}
	
    @Override
    public void run() {
            // An exception from DownFile is swallowed, so the handler gets no message in that
            // case.
            try {
            	DownFile(mUrl);

            } catch (Exception e) {
            }
    }
	
}
