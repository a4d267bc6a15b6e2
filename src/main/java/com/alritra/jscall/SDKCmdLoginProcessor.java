/*
 * Handles JavaScript bridge commands for the login module and answers the page by handing a
 * javascript: URL to the caller. process returns false for any other module, so another processor
 * can take the command. PageInit replies with the static juser object, and CloseWindow closes the
 * window through the call interface. LoginDone stores the auth result in AlriTra.LOGIN_AUTH_INFO,
 * writes the account mail and password to two files when a mail is set, reports to
 * AlriTra.LOGIN_LISTENER and dismisses the login panel. A reply is sent only when the command
 * carries a callback name.
 */
package com.alritra.jscall;

import android.util.Log;

import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraLoginOjbect;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKCmdLoginProcessor extends SDKCmdProcessor{
	 /**
	  * The LoginDone branch declares a local juser that hides this field, so that branch does not
	  * update it.
	  */
	 public static JSONObject juser = null;
	    public static JSONObject jargs = null;
	
	    static String TAG = "sdklogin";
	    static String module = "login";
	    
		@Override
		public boolean process(SDKJSCmd c, SDKOnJSCmdCall call){

			// local var
			callFuc = null;
			// The inherited fields are reset on every call, so a callback left from an earlier
			// command is not sent again.
			callBack = null;
			JSONObject callParam = null;
			
			if(c.getModule().equals(module)){
				
				Log.d(TAG, "login processor exec");
				callFuc = c.getCallback();

				// The command's payload is parsed into an action name and a params object.
				SDKJSCmdParams param = new SDKJSCmdParams(c.getCmd());
				
				if(param != null){
					Log.i(TAG,"login! action = " + param.getAction());
					
					if(param.getAction().equals("PageInit")){		
						JSONObject o = new JSONObject();
						try {
							o.put("user", juser);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						callParam = o;
						Log.d(TAG, "call back param is "+ callParam);
						
					} else
					if(param.getAction().equals("CloseWindow")){
						call.OnClose();
					}else{
						Log.i("sdk", "LoginOther action...");
						if(param.getAction().equals("LoginDone")){
							
							JSONObject jpa;
							try {
								// 存储登陆账号信息，
								jpa = param.getParams();

								// 获取账号信息
								JSONObject juser = jpa.getJSONObject("user");
								// Expects params shaped as {user:{result:{userEmail, password,
								// ...}}}. A missing key throws JSONException, which reports -1 to
								// the listener and still dismisses the panel.
								JSONObject jresult = juser.getJSONObject("result");
								
								JSONObject jauth = new JSONObject();
							
								// 整理出登录凭证
								jauth.put("result", jresult);
								// The auth info holds only the result object, wrapped as
								// {"result": ...}.
								AlriTra.LOGIN_AUTH_INFO = jauth.toString();
								
								// 整理出账号信息
								JSONObject jaccount = new JSONObject();
								
								jaccount.put("mail", jresult.getString("userEmail"));
								// An empty userEmail skips both file writes, but the login is
								// still reported as successful.
								if(!jresult.getString("userEmail").equals("")){
									
									jaccount.put("md5Pass", jresult.getString("password"));
									// 存到data目录
									String data_path = AlriTra.CONTEXT.getApplicationContext().getFilesDir().getAbsolutePath();
									// createNewFile does nothing when the file already exists, and
									// FileOutputStream then truncates it, so only the latest
									// account is kept.
									File file = new File(data_path,"alritra_account");
									file.createNewFile();
									FileOutputStream out = new FileOutputStream(file);
									out.write(jaccount.toString().getBytes());
									out.close();
									Log.i("aaa", "file: " + file.getAbsolutePath());
								
									
									// 存到私有存储，其他应用读不到
									File alritra_dir = new File(AlriTra.CONTEXT.getApplicationContext().getFilesDir(),"alritra.com");
									Log.i("aaa", "file: " + alritra_dir.getAbsolutePath());
									// mkdir creates one level at a time, so alritra.com has to
									// exist before the package-named folder can be made beneath
									// it.
									if (!alritra_dir.exists()){
										alritra_dir.mkdir();
									}
									File package_dir = new File(alritra_dir.getAbsolutePath(),AlriTra.CONTEXT.getApplicationContext().getPackageName());
									Log.i("aaa", "file: " + package_dir.getAbsolutePath());
									if (!package_dir.exists()){
										package_dir.mkdir();
									}
									
									File account_file = new File(package_dir.getAbsoluteFile(),"alritra_account");
									account_file.createNewFile();
									Log.i("aaa", "file: " + account_file.getAbsolutePath());
									FileOutputStream out1 = new FileOutputStream(account_file);
									out1.write(jaccount.toString().getBytes());
									out1.close();
								}
								
								// 回调应用登录成功
								AlriTra.LOGIN_LISTENER.onComplete(0, "", juser.toString());
								// 关闭登陆面板
								AlriTraLoginOjbect.INSTANCE.dismiss();
							} catch (JSONException e) {
								e.printStackTrace();
								AlriTra.LOGIN_LISTENER.onComplete(-1, e.getMessage(), null);
								AlriTraLoginOjbect.INSTANCE.dismiss();
							} catch (IOException e) {
								e.printStackTrace();
								AlriTra.LOGIN_LISTENER.onComplete(-1, e.getMessage(), null);
								AlriTraLoginOjbect.INSTANCE.dismiss();
							}
						}
						
					}
					
				}	
				
				// Without a callback name the page gets no reply, even for PageInit.
				if(SDKValid.IsValidString(callFuc)){

					if(callParam != null){
						// The reply reuses the command object: the action becomes the callback
						// name, the params become callParam, the callback is cleared, and the
						// whole command is serialized.
						param.setAction(callFuc);
						param.setParams(callParam);
						c.setCmd(param.toJSONObject());
						c.setCallback("");

						String re = c.toJsonObject().toString();
						// Backslashes are doubled so they survive inside the single-quoted
						// JavaScript string literal; for example, JSON text containing \/ becomes
						// \\/, which JavaScript reads back as \/.
						re = re.replaceAll("\\\\", "\\\\\\\\");
						Log.d(TAG, "whole callparam is "+ re);
						callBack = "javascript:myglobal.nativeCallJs('"+ re +"')";
					}else{
						// With no reply data, the page function is called with no argument.
						callBack = "javascript:myglobal.nativeCallJs()";
					}
										
					Log.d(TAG, "call back is "+ callBack);
					call.OnCall(callBack);	
					
					callFuc = null;
					callBack = null;
					
				}
				
				// true means the command belonged to this module, whether or not an action matched
				// or a reply was sent.
				return true;
				
			}else{
				return false;
			}
		}	
}
