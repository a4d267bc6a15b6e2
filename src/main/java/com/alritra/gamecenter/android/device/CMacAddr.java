/*
 * Produces a stable device identifier: the MD5 hex of the Wi-Fi MAC address, or of a random UUID
 * when no MAC is available. The raw value is kept as a small JSON object in two copies, one in
 * app-private storage and one on external storage. getMd5MacAddress reads the private copy first,
 * falls back to the external one, and generates a new value only when neither parses, syncing the
 * copies as it goes. The result is cached in id on the shared instance from getins. Each problem
 * met along the way is OR-ed into errCode and appended to errString.
 */
package com.alritra.gamecenter.android.device;

import android.content.Context;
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

public class CMacAddr {
    static String TAG = CMacAddr.class.getSimpleName();
	/**
	 * Created by getins on its first call; later calls return the same instance, so id and the
	 * error fields persist across calls.
	 */
	static CMacAddr macins = null;
	String ALRITRA_DEVICE = "alritra.dev.json";
	/**
	 * Cached MD5 hex id; once it is valid, getMd5MacAddress returns it without touching storage.
	 */
	String id;
	/**
	 * Flags accumulate across calls and are never reset here; errString grows the same way with
	 * |||-separated messages.
	 */
	public int errCode = NOERR;
	public String errString = "";
	// errCode bit flags
	static int NOERR = 0;
	/**
	 * Each flag doubles the one before (1, 2, 4, 8, 16, 32, 64, 128), so several can be combined
	 * with |.
	 */
	static int SD_FILE_READ_ERR = 1;      // SD文件读取异常
	static int SD_FILE_WRITE_ERR = SD_FILE_READ_ERR * 2; // SD文件写入异常
	static int NO_SD_FILE = SD_FILE_WRITE_ERR * 2;    // 没有SD卡文件
	static int DATA_FILE_READ_ERR = NO_SD_FILE* 2;    // 数据文件读取异常
	static int DATA_FILE_WRITE_ERR = DATA_FILE_READ_ERR * 2;// 数据文件写入异常
	static int NO_DATA_FILE = DATA_FILE_WRITE_ERR * 2;    // 没有数据文件，貌似是新用户
	static int NO_MAC_ERR = NO_DATA_FILE * 2;         // 没有MAC设备
	static int JSON_PARSE_ERR = NO_MAC_ERR * 2;
	/**
	 * Bit 31 is the int sign bit, so once the UUID fallback is recorded errCode is negative;
	 * combined values must be tested with & rather than compared with zero.
	 */
	static int DEV_GUID = (1 << 31);
	
	public static CMacAddr getins(){
		if(macins == null)
			macins = new CMacAddr();
		
		return macins;
	}
	
	String GetMac(){
		// Uses the global AlriTra.CONTEXT, so that context must be set before any id is requested.
		WifiManager wifi  =(WifiManager)AlriTra.CONTEXT.getSystemService(Context.WIFI_SERVICE);  
		String MAC_str = null;
        if(wifi!=null){
            WifiInfo info = wifi.getConnectionInfo();  
            MAC_str = info.getMacAddress();  
            Log.d(TAG, "find mac addr " + MAC_str);
        }else{
            // NO_MAC_ERR is set only when the WifiManager is null; a null address from the
            // connection info sets no flag.
            this.errCode |= NO_MAC_ERR;
            this.errString += "|||Can not get Mac device";
        }
		return MAC_str;
	}
	
	String GetUUID(){
		String uuid = UUID.randomUUID().toString();
		Log.d(TAG, "get uuid " +uuid);
		return uuid;
	}
	
	/**
	 * A dev-mac entry wins over dev-uuid, and either is returned as its MD5 hex; the UUID case
	 * also sets DEV_GUID. For example, {"dev-uuid":"abc"} yields getMd5("abc"), while text that is
	 * not JSON sets JSON_PARSE_ERR and returns null.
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
					this.errCode |= DEV_GUID;
					this.errString += "|||Use GUID";
					return getMd5(uuid);
				}
			}
		}catch(Exception e){
			this.errCode |= JSON_PARSE_ERR;
			this.errString += "|||JSON PARSE ERR:"+devStr+"|||"+e.getMessage();
			e.printStackTrace();
		}
		return null;
	}

	public String getMd5MacAddress(){
		if(!SDKValid.IsValidString(this.id)){
            Log.d(TAG, "getMd5MacAddress in alritra sdk");
			// The private copy under the app files directory and the external copy under the
			// external storage root share the same file name.
			File alritraDev = new File(AlriTra.CONTEXT.getFilesDir(), ALRITRA_DEVICE);
			File sdCache = new File(Environment.getExternalStorageDirectory(), ALRITRA_DEVICE);
            
			String data = null;
			String sd = null;
			if(alritraDev.exists()){
				try{
					data = SDKCopy.readFile(alritraDev.getAbsolutePath());
				}catch(IOException e){
					this.errCode |= DATA_FILE_READ_ERR;
					this.errString += "|||Data file read err:" + alritraDev.getAbsolutePath() + "|||"+e.getMessage();
					e.printStackTrace();
				}
				Log.d(TAG, "data cache file : " + data);
			}else{
				this.errCode |= NO_DATA_FILE;
				this.errString += "|||No data file, maybe new user";
			}

			if(sdCache.exists()){
				try{
					sd = SDKCopy.readFile(sdCache.getAbsolutePath());
				}catch(IOException e){
					this.errCode |= SD_FILE_READ_ERR;
					this.errString += "|||SD cache file read err:" + e.getMessage();
					e.printStackTrace();
				}
				Log.d(TAG, "sd card cache file : " + sd);
			}else{
				this.errCode |= NO_SD_FILE;
				this.errString += "|||No SD file";
			}
            
			// This is an else-if, so when the private file has text but ParseID fails, the
			// external copy is not tried and a new id is generated below.
			if(SDKValid.IsValidString(data)){
				this.id = ParseID(data);
				if(SDKValid.IsValidString(this.id)){
					// 同步到SD卡, 在SD卡文件无效或者不同的情况下才继续写
					if(!SDKValid.IsValidString(sd) || !data.equals(sd)){
						try{
							SDKCopy.writeFile(sdCache.getAbsolutePath(), data);
						}catch(IOException e){
							this.errCode |= SD_FILE_WRITE_ERR;
							this.errString += "|||SD file write err:"+e.getMessage();
						}
					}
				}
			}
			// 不能从Data文件中读取
			else if(SDKValid.IsValidString(sd)){
				this.id = ParseID(sd);
				if(SDKValid.IsValidString(this.id)){
					if(!SDKValid.IsValidString(data) || !sd.equals(data)){
						try{
							// Restores the private copy from the external one when only the
							// external copy gave a usable id.
							SDKCopy.writeFile(alritraDev.getAbsolutePath(), sd);
						}catch(IOException e){
							this.errCode |= DATA_FILE_WRITE_ERR;
							this.errString += "|||Data file write err:"+e.getMessage();
							e.printStackTrace();
						}
					}
				}
			}

			// Reached when neither copy gave an id. The raw MAC or UUID, not its hash, is stored
			// as JSON, so ParseID hashes it to the same id on the next run.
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
				
				// Both writes are attempted independently; a failure in one sets its own flag but
				// does not stop the other or change the returned id.
				try{
					SDKCopy.writeFile(alritraDev.getAbsolutePath(), data);
				}catch(IOException e){
					this.errCode |= DATA_FILE_WRITE_ERR;
					this.errString += "|||Data file write err:"+e.getMessage();
					e.printStackTrace();
				}

				try{
					SDKCopy.writeFile(sdCache.getAbsolutePath(), data);
				}catch(IOException e){
					this.errCode |= SD_FILE_WRITE_ERR;
					this.errString += "|||SD file write err:"+e.getMessage();
					e.printStackTrace();
				}
			}
		}
		
		return this.id;
	}
	
	/**
	 * Each char contributes only its low 8 bits. The 16 digest bytes become 32 lowercase hex
	 * digits, and values below 16 are padded, e.g. byte 0x0a becomes "0a". On any exception the
	 * input is returned unchanged.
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
     * Runs cat on /proc/cpuinfo and joins every trimmed line before hashing. Because cpu starts as
     * null, the first append produces the text "null" followed by the line. When no line is read,
     * null reaches getMd5, which catches the NullPointerException and returns null.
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
