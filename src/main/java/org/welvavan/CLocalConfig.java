/*
 * Lazily created singleton that, once Init receives a Context, looks for config.txt under the
 * product's buffer directory. If the file is present, it is parsed with Gson into a CTest holding
 * server addresses. Without the file, info stays an empty CTest whose getters return null.
 */
package org.welvavan;

import android.content.Context;

import com.google.gson.Gson;
import com.alritra.cardthirteen.R;

import java.io.File;

public class CLocalConfig 
{
	/**
	 isConf：是否有config配置
	 info：配置信息
	 context：上下文
	 configFile：配置文件
	 */
        
	static String TAG =CLocalConfig.class.getSimpleName();
	boolean isConf;
	CTest info; 
	Context context ; 
	static CLocalConfig ins;
	String configFile;
	
	/**
	 * Not synchronized; the instance is created on the first call.
	 */
	public static  CLocalConfig getins()
	{
		if(null ==ins)
		{
			ins = new CLocalConfig();
		}
		return ins;
	}
	/**
	 * info stays null until Init runs, so callers of getInfo depend on Init having been called.
	 */
	public void Init(Context ctext)
	{
		context = ctext;
		
		isConf=isLocConf();
		info = new CTest();
		if(isConf)
		{
			initConfig();
		}
	}
	CLocalConfig()
	{
	}
	public boolean isConf() {
		return isConf;
	}
	public void setConf(boolean isConf) {
		this.isConf = isConf;
	}
	public CTest getInfo() {
		return info;
	}
	public void setInfo(CTest info) {
		this.info = info;
	}
	private boolean isLocConf()
	{
		String symbol = CBufDir.GetBufDir(context.getString(R.string.product));
		symbol += File.separator;
		symbol+= context.getString(R.string.productdir);
		
		File file = new File(symbol, "config.txt");
		if (file.isFile()) 
		{
			// Stores the same file's path as a string for initConfig to read.
			configFile = symbol+ File.separator + "config.txt";
			return true;
		}
		else
		{
			return false;
		} 
	}
	public void initConfig()
	{
		if(CValid.IsValidString(configFile))
		{
			
			File file = new File(configFile);
			if(file.exists())
			{
				String c = CBufDir.readFile(configFile);
				Gson gson = new Gson();
				// Gson yields null for empty content, so info can become null; getServerUrl and
				// getUpgradeServerUrl check for that.
				info = gson.fromJson(c, CTest.class);
			}
		}
	}
}
