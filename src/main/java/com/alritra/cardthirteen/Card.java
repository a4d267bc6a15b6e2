/*
 * Starts the game activity. On the first creation in a process, it chooses which native library to
 * load: either the packaged one or an updated copy under the app's files directory. It then writes
 * the installed version name to a version file, so the next launch can tell whether the app
 * changed. The choice compares that file with the package's version name. A mismatch, or no file,
 * means the packaged library is loaded and the update folder is wiped. The activity also starts
 * the message service on each start, keeps the screen on, forces landscape, and routes activity
 * results to the pay SDK or to login handling.
 */
package com.alritra.cardthirteen;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.WindowManager;

import com.alritra.gamecenter.android.LoginConfig;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamecenter.android.thirdSDK.QihooSDK;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import org.apache.http.util.EncodingUtils;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.json.JSONObject;
import org.welvavan.CustomCocos2dxGLSurfaceView;
import org.welvavan.PlatformSDKManager;

public class Card extends Cocos2dxActivity {

    private static final String TAG = "Card";
    /**
     * True when the packaged library was chosen. It is set once by loadSo and read by apkInit to
     * decide whether to wipe the update folder.
     */
    private static boolean usingOriginSo;
    /**
     * Process-wide guard, so the choice and load happen once even if the activity is created again
     * in the same process.
     */
    private static boolean soloaded = false;
    /**
     * Absolute path of the app's files directory. isUsingOriginSo and apkInit build their paths
     * from it, so loadSo fills it in before either runs.
     */
    private static String packageDataPath;
    /**
     * Installed version name. It is compared with the stored version file and then written into
     * it.
     */
    private static String CURRENT_VERTION;
    private PlatformSDKManager plaformManager;
    public static Activity mActivity = null;

    // -------Life Cycle------
    private static void getCurrentVersion(ContextWrapper thiz) {
        // get the version info
        try {
            // Looks up the app's own package. The catch only logs, which leaves CURRENT_VERTION
            // null.
            PackageInfo info = thiz.getPackageManager().getPackageInfo(
                    thiz.getPackageName(), 0);
            CURRENT_VERTION = info.versionName;
            int vertionCode = info.versionCode;
            Log.d(TAG, "version name:" + CURRENT_VERTION + "" + "version code:"
                    + vertionCode);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses and loads the native library once per process. The version name and files path must
     * be filled in before isUsingOriginSo reads them. Example: stored "1.2" with app "1.3" is a
     * mismatch, so the packaged "card" library loads. Stored "1.3" with files/update/libcard.so
     * present loads that file by absolute path instead.
     */
    private static void loadSo(ContextWrapper thiz) {
        if (!soloaded) {
            // Set before the load, so a second call never tries to load again.
            soloaded = true;
            getCurrentVersion(thiz);
            packageDataPath = thiz.getFilesDir().getAbsolutePath();
            usingOriginSo = isUsingOriginSo();
            if (usingOriginSo) {
                Log.i(TAG, "using origin so");
                System.loadLibrary("card");
            } else {
                // The updated library is only taken when the versions match. If the file is
                // absent, the code falls back to the packaged library.
                String soLibPath = packageDataPath + "/update/libcard.so";
                File file = new File(soLibPath);
                if (file.exists()) {// 有更新so库文件，则动态加载更新的so文件
                    Log.d(TAG, "The so file exist, load the so:" + soLibPath);
                    System.load(soLibPath);// 动态加载文件
                } else {
                    Log.d(TAG, "The so file doesn't exist.");
                    System.loadLibrary("card");
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(TAG, "onCreate");
        // This must run before apkInit, because apkInit overwrites the version file with the
        // current version. Comparing after that write would always find a match.
        loadSo(this);
        super.onCreate(savedInstanceState);
        Card.mActivity = this;
        apkInit();// update so
        plaformManager = PlatformSDKManager.create();
        plaformManager.initSDK(this);

        // 屏幕常亮
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    @Override
    protected void onDestroy() {
        Log.i(TAG, "onDestroy");
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        Log.i(TAG, "onStart");
        super.onStart();

        // Runs on every onStart. MessageService creates its polling thread only on the first start
        // command, so repeats add no threads.
        Intent messageServiceIntent = new Intent(this, MessageService.class);
        startService(messageServiceIntent);
    }

    @Override
    protected void onRestart() {
        Log.i(TAG, "onRestart");
        super.onRestart();
    }

    @Override
    protected void onResume() {
        Log.i(TAG, "onResume");
        // Landscape is requested before the base resume runs, and only when it is not already the
        // requested orientation.
        if (getRequestedOrientation() != ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }

        super.onResume();
    }

    @Override
    protected void onPause() {
        Log.i(TAG, "onPause");
        super.onPause();
    }

    @Override
    protected void onStop() {
        Log.i(TAG, "onStop");
        super.onStop();
    }

    // ---------end life cycle-----

    private static boolean isUsingOriginSo() {
        // Starts true, so a read failure also chooses the packaged library. The result is true
        // when no version file exists yet or the stored version differs, ignoring case. Only a
        // match gives false.
        boolean result = true;
        final String strPath = packageDataPath + "/version";
        File versionfile = new File(strPath);
        if (!versionfile.exists()) {
            return true;
        } else {
            FileInputStream fis;
            try {
                fis = new FileInputStream(versionfile);
                // available() is taken as the whole file length; the file holds only the version
                // name that writeFile stored.
                int length = fis.available();
                byte[] buffer = new byte[length];
                fis.read(buffer);
                fis.close();
                String strVersion = EncodingUtils.getString(buffer, "UTF-8");
                if (!strVersion.equalsIgnoreCase(CURRENT_VERTION)) {
                    Log.i(TAG, "current version is not equal to origin，so using new apk so");
                    Log.i(TAG, "doc version:" + strVersion + " app version:" + CURRENT_VERTION);
                    result = true;
                } else {
                    Log.i(TAG, "current vertion is equal to origin");
                    result = false;
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    // 每次重新安装apk都要删除so 的更新文件夹
    private void apkInit() {
        // delete update files
        if (usingOriginSo) {
            // Only on a first run or a version change is the update folder removed, so updated
            // libraries left from another version are not loaded later.
            String updatePath = packageDataPath + "/update";
            try {
                Log.i(TAG, "delete files:" + updatePath);
                deleteDir(updatePath);
            } catch (Exception e) {
                Log.e(TAG, "delete dir fail:" + updatePath);
                e.printStackTrace();
            }
        }

        // Written on every creation, so the next launch compares against this version.
        // openFileOutput writes into the same files directory that packageDataPath names, so this
        // is the file isUsingOriginSo reads.
        writeFile("version", CURRENT_VERTION);// 写入当前版本号
    }

    /**
     * Recursive delete. Returns false when the path does not exist or a direct child file cannot
     * be deleted. The directory itself is removed only while result stays true.
     */
    private boolean deleteDir(String filePath) {
        boolean result = true;
        int i, len;
        File df = new File(filePath);
        if (df.exists()) {
            File[] fileList = df.listFiles();
            if (fileList != null)
                for (i = 0, len = fileList.length; i < len; i++) {
                    if (fileList[i].isDirectory()) {
                        deleteDir(fileList[i].getPath());
                    } else {
                        boolean bRet = fileList[i].delete();
                        if (!bRet) {
                            result = false;
                        }
                    }
                }
        } else {
            result = false;
        }

        if (result) {
            df.delete();
        }

        return result;
    }

    public void writeFile(String fileName, String wirtestr) {
        try {
            // MODE_PRIVATE replaces any earlier content, so the file holds only the latest string.
            // Failures are only logged.
            FileOutputStream fout = openFileOutput(fileName, Context.MODE_PRIVATE);
            byte[] bytes = wirtestr.getBytes();
            fout.write(bytes);
            fout.close();
        } catch (Exception e) {
            Log.e(TAG, "witreFile fail :" + fileName);
            e.printStackTrace();
        }
    }

    @Override
    public Cocos2dxGLSurfaceView onCreateView() {
        Cocos2dxGLSurfaceView glSurfaceView = new CustomCocos2dxGLSurfaceView(this);
        // Card should create stencil buffer
        glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

        return glSurfaceView;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        Log.d(TAG, "ddz activity onActivityResult");
        super.onActivityResult(requestCode, resultCode, intent);
        // Routing order: the pay SDK takes the result first. Otherwise a null intent falls back to
        // guest login, and otherwise the request code picks the handling.
        if (ThirdSDKConfig.thirdPaySDK.isActivityResult()) {
            ThirdSDKConfig.thirdPaySDK.thirdActivityResult(requestCode, resultCode, intent);
        } else if (intent == null) {
            plaformManager.guestLogin();
        } else {
            switch (requestCode) {
                case QihooSDK.REQUEST_PAY:
                    Log.i("zkzk", "ProtocolConfigs.RESULT_CODE_PAY -- ProtocolConfigs.RESULT_CODE_PAY -- ProtocolConfigs.RESULT_CODE_PAY -- ");
                    break;
                case QihooSDK.REQUEST_LOGIN:
                    // 360登录之后,获取到code
                    try {
                        // The login result arrives as a JSON string extra. Any parse or lookup
                        // failure is caught below and falls back to guest login.
                        JSONObject json = new JSONObject(intent.getStringExtra("login_result_back")); // client返回json数据;
                        // Stays empty when the JSON has no "code" field, and login still goes
                        // ahead with the empty code.
                        String mAuthorizationCode = "";
                        if (json.has("code")) {
                            mAuthorizationCode = json.getString("code"); // 设置code
                        }

                        if (mAuthorizationCode != null) {
                            LoginConfig loginConfig = new LoginConfig();
                            // The snsid is the fixed prefix followed by the code. It is saved in
                            // the config, then used for the social login.
                            loginConfig.setMode(4);
                            loginConfig.setSnsid("360:" + mAuthorizationCode); // 设置snsid
                            loginConfig.save();
                            plaformManager.LoginSNS(loginConfig.getSnsid());
                        }
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                        plaformManager.guestLogin();

                    }
                    break;
                default:
                    break;
            }
        }
    }

}
