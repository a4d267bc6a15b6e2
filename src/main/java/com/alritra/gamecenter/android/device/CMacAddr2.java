/*
 * Resolves the same kind of device identifier, an MD5 hex of the Wi-Fi MAC or of a random UUID.
 * The private copy lives in SharedPreferences under the devid key instead of a file, alongside a
 * JSON file on external storage. getMd5MacAddress tries the preference first, then the external
 * file, and otherwise generates a value and writes it to both. The result is cached in id on the
 * instance returned by getins. Failures are only logged or printed, and no error state is kept.
 */
package com.alritra.gamecenter.android.device;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Environment;
import android.util.Log;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.jscall.SDKCopy;
import com.alritra.jscall.SDKValid;

import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.LineNumberReader;
import java.security.MessageDigest;
import java.util.UUID;

import org.json.JSONObject;

public class CMacAddr2 {
    static String TAG = CMacAddr2.class.getSimpleName();
	String ALRITRA_DEVICE = "alritra.dev.json";
	/**
	 * Preference key that holds the raw JSON, inside a preference file that reuses the external
	 * file's name.
	 */
	String ALRITRA_DEV_NODE = "devid";
	
	String id;
	
	/**
	 * Created on the first getins call and reused afterwards, so the cached id persists.
	 */
	static CMacAddr2 macins = null;
	
	public static CMacAddr2 getins(){
		if(macins == null)
			macins = new CMacAddr2();
		
		return macins;
	}
	
	String GetMac(){
		WifiManager wifi  =(WifiManager)AlriTra.CONTEXT.getSystemService(Context.WIFI_SERVICE);  
		String MAC_str = null;
        if(wifi!=null){
            WifiInfo info = wifi.getConnectionInfo();  
            MAC_str = info.getMacAddress();  
            Log.d(TAG, "find mac addr " + MAC_str);
        }
		// Null when the WifiManager is unavailable, which sends getMd5MacAddress down the UUID
		// path.
		return MAC_str;
	}
	
	String GetUUID(){
		String uuid = UUID.randomUUID().toString();
		Log.d(TAG, "get uuid " +uuid);
		return uuid;
	}
	
	/**
	 * Prefers dev-mac over dev-uuid and returns its MD5 hex; returns null for unparseable text or
	 * when neither key holds a valid string.
	 */
	String ParseID(String devStr){
		try{
			JSONObject jdev = new JSONObject(devStr);
			if(jdev.has("dev-mac")){
				String mac = jdev.getString("dev-mac");
				if(SDKValid.IsValidString(mac)){
		            Log.d(TAG, "Find mac id form file " + mac);
					return getMd5(mac);
				}
			}

			if(jdev.has("dev-uuid")){
				String uuid = jdev.getString("dev-uuid");
				if(SDKValid.IsValidString(uuid)){
					Log.d(TAG, "Find uuid form file " + uuid);
					return getMd5(uuid);
				}
			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	public String getMd5MacAddress(){
		if(!SDKValid.IsValidString(this.id)){
            Log.d(TAG, "getMd5MacAddress in alritra sdk");
			SharedPreferences sp = AlriTra.CONTEXT.getSharedPreferences(ALRITRA_DEVICE, Context.MODE_PRIVATE);
			// Defaults to the empty string when the key is absent, so a first run falls through to
			// the external file.
			String data = sp.getString(ALRITRA_DEV_NODE, "");
            Log.d(TAG, "get device form share preference : " +data);
			File sdCache = new File(Environment.getExternalStorageDirectory(), ALRITRA_DEVICE);
			// Stays null when the external file does not exist.
			String sd = null;
			if(sdCache.exists()){
				sd = SDKCopy.readFile(sdCache);
                Log.d(TAG, "sd card cache file : " + sd);
			}
			
			// The preference is checked first; a valid preference that fails to parse skips the
			// external copy and leads to a fresh id below.
			if(SDKValid.IsValidString(data)){
				this.id = ParseID(data);
				
				if(SDKValid.IsValidString(this.id)){
					// 同步到SD卡, 在SD卡文件无效或者不同的情况下才继续写
					if(!SDKValid.IsValidString(sd) || !data.equals(sd)){
						SDKCopy.writeFile(sdCache, data);
					}
				}
			}else if(SDKValid.IsValidString(sd)){
				this.id= ParseID(sd);
				
				if(SDKValid.IsValidString(this.id)){
					Log.d(TAG, "save to share perference, aync form sd card...");
					Editor edit = sp.edit();
					edit.putString(ALRITRA_DEV_NODE, sd);
					// commit writes synchronously, so the restored value is stored before the
					// method returns.
					edit.commit();
				}
			}

			// The raw MAC or UUID is saved as JSON to both stores, so later runs parse and rehash
			// it to the same id.
			if(!SDKValid.IsValidString(this.id)){
				String mac = GetMac();
				if(SDKValid.IsValidString(mac)){
					this.id = getMd5(mac);
					data = "{\"dev-mac\":\""+mac+"\"}";
				}else{
					String uuid = GetUUID();
					this.id = getMd5(uuid);
					data = "{\"dev-uuid\":\""+uuid+"\"}";
				}
				
				Log.d(TAG, "save to sd card, first time...");
				SDKCopy.writeFile(sdCache, data);
				
				Log.d(TAG, "save to share perference, first time...");
				Editor edit = sp.edit();
				edit.putString(ALRITRA_DEV_NODE, data);
				edit.commit();
			}
		}
		
		return this.id;
	}
	
	/**
	 * Each char contributes its low byte; the digest becomes 32 lowercase hex digits with zero
	 * padding, and the input comes back unchanged on any exception.
	 */
	public String getMd5(String str){
		MessageDigest md5;
		try {
			md5 = MessageDigest.getInstance("MD5");
			char[] charArray = str.toCharArray();
			byte[] byteArray = new byte[charArray.length];
			for(int i=0; i < charArray.length; i++)
				byteArray[i] = (byte) charArray[i];
			byte[] md5Bytes = md5.digest(byteArray);
			StringBuffer hexValue = new StringBuffer();
			for(int i=0; i < md5Bytes.length; i++){
				int val = md5Bytes[i] & 0xff;
				if(val < 16) hexValue.append("0");
				hexValue.append(Integer.toHexString(val));
			}
            Log.d(TAG, "device id is " + hexValue.toString());
			str =  hexValue.toString();

		} catch (Exception e) {
			e.printStackTrace();
		}
		return str;
	}
	

    /**
     * Joins the trimmed /proc/cpuinfo lines and hashes them; since cpu starts as null, the hashed
     * text begins with "null", and a read that yields no lines returns null.
     */
    public String GetCpuInfo() {
        String str = "", cpu = null;

        try {
            Process pp = Runtime.getRuntime().exec("cat /proc/cpuinfo");
            InputStreamReader ir = new InputStreamReader(pp.getInputStream());
            LineNumberReader input = new LineNumberReader(ir);
            while (str != null) {
                str = input.readLine();
                if (str != null){
                	cpu += str.trim() ;
                }
            }
            input.close();
            pp.destroy();
        } catch (IOException ex) {
            ex.printStackTrace();
        }
        return getMd5(cpu);
    }
}
