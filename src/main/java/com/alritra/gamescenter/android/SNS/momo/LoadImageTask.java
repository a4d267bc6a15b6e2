/*
 * Fetches an image for an observer on one of three static thread pools, caches it as a JPEG file,
 * and reports the cache file's path back through onAvator. execute picks the pool: a task whose
 * cache file already exists goes to the local pool, and otherwise to the Wi-Fi or the mobile
 * network pool, depending on AndroidKit.isWifi. run then either reports the existing file, or gets
 * a bitmap over HTTP or through the SDK, writes it to the cache file and reports that path. When
 * no path was delivered, the observer gets null instead. Because the pools are static, clear
 * affects queued tasks from every instance.
 */
package com.alritra.gamescenter.android.SNS.momo;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import com.immomo.gamesdk.api.MDKMomo;
import com.alritra.gamecenter.android.third.onShareOb;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class LoadImageTask extends CallbackTask<Bitmap>{	
	
	/**
	 * Each pool passes the same value for both constructor arguments: 10 for cache reads, 3 for
	 * Wi-Fi downloads and 2 for mobile downloads.
	 */
	private static ThreadPool localThreadPool = new ThreadPool(10,10);	
	private static ThreadPool g3NetThreadPool = new ThreadPool(2,2);	
	private static ThreadPool wifiNetThreadPool = new ThreadPool(3,3);
	

	Image image = null ; 
	onShareOb ob ; 
	
	public LoadImageTask(Image image, onShareOb ob){
		super();
		this.image = image;
		this.ob = ob;
	}
	
	/**
	 * Clears the queues of all three shared pools, so it drops pending tasks from every
	 * LoadImageTask, not only this one's.
	 */
	public static void clear(){
		localThreadPool.getQueue().clear();
		g3NetThreadPool.getQueue().clear();
		wifiNetThreadPool.getQueue().clear();
	}
	
	
	@Override
	public void run() {
		// Set only once the observer has a real path; the finally block reads it to decide whether
		// to send the null fallback.
		boolean hasloaded = false ; 
		try {

			Bitmap bmp = null ;
			
			File cache = image.getCacheFile() ; 
			// A cache hit skips all downloading.
			if (cache.exists()){
				ob.onAvator(image.getImageId(), cache.getAbsolutePath());
				hasloaded = true ;
			}
			
			if (hasloaded  == false ){
				// URL images go over HTTP; otherwise type 1 uses downloadPhotoImage and type 2
				// uses downloadFeedImage. Any other type leaves bmp null, so the null path is
				// reported.
				if (image.isUrlAddress()){
					bmp = downloadImage(image.getUrlString()) ; 
				} else if (image.getImageType() == 1 ) { 
					Log.d("ShareWrapper", "Load image " + image.getImageId());
					bmp = MDKMomo.defaultMDKMomo().downloadPhotoImage(image.getImageId(), true);
					Log.d("ShareWrapper", "Load image DONE:" + image.getImageId());
				} else if (image.getImageType() == 2 ){ 
					bmp = MDKMomo.defaultMDKMomo().downloadFeedImage(image.getImageId(), true);
				}
				
				// The bitmap is re-encoded as JPEG at quality 85 into the cache file, so later
				// tasks for the same image take the cache branch and execute routes them to the
				// local pool.
				if (bmp != null ){
					OutputStream out = new FileOutputStream(cache) ; 
					try {
						bmp.compress(Bitmap.CompressFormat.JPEG, 85, out);
						out.flush(); 
					} finally {
						out.close();
					}
					hasloaded = true ;
					if (ob != null)
						ob.onAvator(image.getImageId(), cache.getAbsolutePath());
				}

			}
				
		}
		catch (Throwable e) {
			e.printStackTrace();
		} finally {
			// null tells the observer that no image could be had
			if (!hasloaded && ob != null)
				ob.onAvator(image.getImageId(), null);
		}
	}
	
	
	/**
	 * Reads the whole response body into memory in 4096-byte chunks and decodes it. Returns null
	 * when the body is empty or cannot be decoded as a bitmap, and rethrows connection or read
	 * failures to run.
	 */
	public static Bitmap downloadImage(String url) throws Throwable{
		Bitmap bmp = null ;  
		HttpURLConnection conn = null ; 
		try {			
			 URL ul = new URL(url);
		     conn = (HttpURLConnection)ul.openConnection();
		     // Timeouts are in milliseconds: 150 s to connect and 600 s to read.
		     conn.setConnectTimeout(150000);
		     conn.setReadTimeout(600000);
		     conn.setRequestMethod("GET");
		     
		     InputStream is = conn.getInputStream();
			 
			 try {
				 ByteArrayOutputStream outStream = new ByteArrayOutputStream();
	            byte[] buffer = new byte[4096];
	            int len = 0;
	            while( (len=is.read(buffer)) != -1){
	                outStream.write(buffer, 0, len);
	            }
	            is.close();
	            byte[] arr = outStream.toByteArray() ; 
	            
	            if (arr != null && arr.length >0 ){
	            	bmp = BitmapFactory.decodeByteArray(arr, 0, arr.length);	            	
	            }
			 } catch (Exception e) {
				throw e ; 
			 }
			 
		} catch (Throwable e){
			throw e ; 
		} finally {
			// Disconnect runs on both success and failure.
			if (conn != null )
				conn.disconnect();
		}
		return bmp ; 
	}
	
	public static Bitmap loadLocalImage(Image imageObj) throws IOException {
		
		return loadLocalImage(imageObj.getCacheFile()) ; 
	}
	
	/**
	 * Only chooses the pool; run checks the cache file again and that second check decides what
	 * actually happens.
	 */
	public void execute(){
		
		if (image.getCacheFile().exists()){
			localThreadPool.execute(this);
		} else if (AndroidKit.isWifi()){
			wifiNetThreadPool.execute(this);
		} else {
			g3NetThreadPool.execute(this) ;
		}
	}
	
	/**
	 * Returns null when the file is absent or cannot be decoded; this never touches the network.
	 */
	public static Bitmap loadLocalImage(File imageFile ) throws IOException{
		
		Bitmap bmp = null ; 
		
		if (imageFile.exists()){
			bmp = BitmapFactory.decodeFile(imageFile.getPath()) ; 
		}
		
		return bmp ;
	}

}
