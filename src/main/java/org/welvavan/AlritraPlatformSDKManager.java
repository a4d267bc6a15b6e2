/*
 * Wraps the AlriTra game-center SDK as a PlatformSDKManager, handling account, guest, third-party
 * channel and registration logins plus purchases. initSDK must run first: it stores the Activity
 * that every later resource lookup and SDK call uses, initialises the SDK with its server URL,
 * then builds the per-channel configuration map for ThirdSDKConfig. The login entry points set the
 * shared nOperate field and start an asynchronous SDK call that reports back to onComplete with
 * this object as listener. onComplete then fills userId and sessionId and sends nOperate with a
 * SUCCESS or FAIL code through notifyEventByJNI.
 */
package org.welvavan;

import android.app.Activity;
import android.util.Log;

import com.qihoo.gamecenter.sdk.matrix.Matrix;
import com.alritra.cardthirteen.R;
import com.alritra.gamecenter.android.GuestLogin;
import com.alritra.gamecenter.android.LoginConfig;
import com.alritra.gamecenter.android.ThirdSDKConfig;
import com.alritra.gamecenter.android.AlriTra;
import com.alritra.gamecenter.android.AlriTraUtil;
import com.alritra.gamecenter.android.AlritraLogin;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AlritraPlatformSDKManager extends PlatformSDKManager implements AlriTra.LoginListener {

    private static final String TAG = "AlritraPlatformSDKManager";
    /**
     * Holds which event onComplete reports; each entry point that can reach onComplete sets it
     * before starting its SDK call, so concurrent operations would share and overwrite it.
     */
    private int nOperate = PlatformEventConstant.LOGIN;
    /**
     * Stays null until a successful onComplete stores the numeric user id as text.
     */
    private String userId;
    private String sessionId;
    /**
     * Null until initSDK runs, and every method that reads resources dereferences it.
     */
    private Activity ctx;

    @Override
    public void initSDK(Activity act) {
        super.initSDK(act);
        Log.d(TAG, "initSDK");
        ctx = act;

        // The client string is built the same way in three methods; for example version "1.2" and
        // client_default "abc" give "Android_1.2_abc".
        String client = "Android" + "_" + ctx.getString(R.string.version) + "_"
                + ctx.getString(R.string.client_default);
        // Matrix is initialised only when that combined string contains "360", whether from the
        // version or the client resource.
        if (client.contains("360")) {
            Matrix.init(ctx);
        }
        // Local config must be initialised before AlriTra.init, because its server URL, when
        // configured, overrides the urlserver resource.
        CLocalConfig config = CLocalConfig.getins();
        config.Init(ctx);
        AlriTra.init(act, ctx.getString(R.string.gameid), client, true, "",
                config.isConf() ? config.getInfo().getUrlServer() : ctx.getString(R.string.urlserver));
        // Sets the pay channel statically before initThirdSDK, which reads the same resource again
        // to choose the pay entries.
        AlriTra.PAY_CHANNEL = ctx.getString(R.string.paychannel_default);

        // Must follow AlriTra.init, because initThirdMap builds callback URLs from
        // AlriTra.getServer().
        initThirdSDK();
    }

    private void initThirdSDK() {
        String client = "Android" + "_" + ctx.getString(R.string.version) + "_"
                + ctx.getString(R.string.client_default);
        System.out.println("cPackageConfig.client is " + client);
        // The string always contains "_", so index is at least 0.
        int index = client.lastIndexOf("_");
        // Keeps everything through the last underscore, so "Android_1.2_abc" becomes
        // "Android_1.2_".
        String prefix = client.substring(0, index + 1);
        System.out.println("in threesdk , prefix is " + prefix);
        HashMap<String, HashMap<String, String>> sdkMap = initThirdMap();
        // Passes this object as the login listener, so third-party SDK logins also end in
        // onComplete.
        ThirdSDKConfig.init(prefix, sdkMap, this);

    }

    /**
     * Returns a map from channel name to that channel's key/value settings, mostly read from
     * string resources; the "config" entry carries the login client string and the pay channel
     * name.
     */
    public HashMap<String, HashMap<String, String>> initThirdMap() {
        String client = "Android" + "_" + ctx.getString(R.string.version) + "_"
                + ctx.getString(R.string.client_default);

        HashMap<String, HashMap<String, String>> sdkMap = new HashMap<String, HashMap<String, String>>();
        String strPay = ctx.getString(R.string.paychannel_default);
        Log.d(TAG, "pay type is " + strPay);

        HashMap<String, String> configMap = new HashMap<String, String>();
        configMap.put("login", client);
        configMap.put("pay", strPay);
        sdkMap.put("config", configMap);

        HashMap<String, String> moliduoMap = new HashMap<String, String>();
        // Only these two pay channel values add an entry, both under the "chinaMobile" key but
        // with different resource sets and sdkName; any other pay channel leaves that key absent.
        if (strPay.equals("chinaMobile")) {
            Log.d(TAG, "Init moliduo pay type");
            moliduoMap.put("chinaMobile_appID", ctx.getString(R.string.chinaMobile_appID));
            moliduoMap.put("chinaMobile_appKey", ctx.getString(R.string.chinaMobile_appKey));
            moliduoMap.put("chinaMobile_secretKey", ctx.getString(R.string.chinaMobile_secretKey));
            moliduoMap.put("sdkName", "yidongmm.msg");
            // The callback URL is the configured server URL with a fixed path appended, so it
            // needs AlriTra.init to have run first.
            moliduoMap.put("chinaMobile_url", AlriTra.getServer() + "v1/pay/yidongmm/msg/callback");
            sdkMap.put("chinaMobile", moliduoMap);
        } else if (strPay.equals("chinaMobileTuYou")) {
            Log.d(TAG, "init alritra chinaMobile pay type");
            moliduoMap.put("chinaMobile_appID", ctx.getString(R.string.chinaMobile_tuyou_appID));
            moliduoMap.put("chinaMobile_appKey", ctx.getString(R.string.chinaMobile_tuyou_appKey));
            moliduoMap.put("chinaMobile_secretKey", ctx.getString(R.string.chinaMobile_tuyou_secretKey));
            moliduoMap.put("sdkName", "yidongmmtuyou.msg");
            moliduoMap.put("chinaMobile_url", AlriTra.getServer() + "v1/pay/yidongmm/msg/callback");
            sdkMap.put("chinaMobile", moliduoMap);
        }

        HashMap<String, String> wandouMap = new HashMap<String, String>();
        HashMap<String, String> lenovoMap = new HashMap<String, String>();
        // This map is never filled, so the "qihoo" entry is registered with no settings.
        HashMap<String, String> qihooMap = new HashMap<String, String>();
        HashMap<String, String> xiaomiMap = new HashMap<String, String>();
        HashMap<String, String> weakChinaMobileMap = new HashMap<String, String>();

        HashMap<String, String> duokuMap = new HashMap<String, String>();
        duokuMap.put("duoku_gameID", ctx.getString(R.string.duoku_gameID));
        duokuMap.put("duoku_ProductKey", ctx.getString(R.string.duoku_ProductKey));
        duokuMap.put("duoku_ProductSecret", ctx.getString(R.string.duoku_ProductSecret));

        HashMap<String, String> laohuMap = new HashMap<String, String>();
        laohuMap.put("laohu_secretKey", ctx.getString(R.string.laohu_secretKey));
        laohuMap.put("laohu_URL", AlriTra.getServer() + "v1/pay/laohu/callback");
        sdkMap.put("laohu", laohuMap);

        HashMap<String, String> aipayMap = new HashMap<String, String>();
        aipayMap.put("aipay_appID", ctx.getString(R.string.aipay_appID));
        aipayMap.put("aipay_appKey", ctx.getString(R.string.aipay_appKey));
        sdkMap.put("aipay", aipayMap);

        HashMap<String, String> apphuiMap = new HashMap<String, String>();
        apphuiMap.put("yyh_appID", ctx.getString(R.string.yyh_appID));
        apphuiMap.put("yyh_chnid", ctx.getString(R.string.yyh_chnid));
        sdkMap.put("apphui", apphuiMap);

        HashMap<String, String> momoMap = new HashMap<String, String>();
        momoMap.put("momo_appKey", ctx.getString(R.string.momo_appKey));
        momoMap.put("momo_appSecriet", ctx.getString(R.string.momo_appSecriet));

        wandouMap.put("wannew_appID", ctx.getString(R.string.wannew_appID));
        wandouMap.put("wannew_secretKey", ctx.getString(R.string.wannew_secretKey));
        wandouMap.put("wannew_appName", ctx.getString(R.string.client_wannew));

        lenovoMap.put("lenovo_appID", ctx.getString(R.string.lenovo_appID));
        lenovoMap.put("lenovo_appKey", ctx.getString(R.string.lenovo_appKey));
        xiaomiMap.put("xiaomi_appID", ctx.getString(R.string.xiaomi_appID));
        xiaomiMap.put("xiaomi_appKey", ctx.getString(R.string.xiaomi_appKey));

        weakChinaMobileMap.put("weakChinaMobile_appID", ctx.getString(R.string.weakChinaMobile_appID));
        weakChinaMobileMap.put("weakChinaMobile_appKey", ctx.getString(R.string.weakChinaMobile_appKey));
        sdkMap.put("wannew", wandouMap);
        sdkMap.put("duoku", duokuMap);

        sdkMap.put("lenovo", lenovoMap);

        sdkMap.put("qihoo", qihooMap);

        sdkMap.put("momo", momoMap);

        sdkMap.put("xiaomi", xiaomiMap);

        sdkMap.put("weakChinaMobile", weakChinaMobileMap);

        return sdkMap;
    }

    @Override
    public int getPlatformId() {

        Log.d(TAG, "getPlatformId - PLATFORM_TOYOO");
        return PlatformIDConstant.PLATFORM_TOYOO;
    }

    @Override
    public String getUsername() {
        return userId;
    }

    @Override
    public String getSessionId() {
        return sessionId;
    }

    @Override
    public int changeAccount() {
        nOperate = PlatformEventConstant.LOGIN;
        // Uses the third-party SDK only when one is active and it supports switching accounts;
        // otherwise the AlriTra switch login runs.
        if (ThirdSDKConfig.isThirdSDK && ThirdSDKConfig.thirdSDK.isSwitchAccount()) {
            ThirdSDKConfig.thirdSDK.login(this);
        } else {
            System.out.println("choose the alritra login");
            alriTraSwitchLogin();
        }

        return 0;
    }

    void alriTraLogin() {
        nOperate = PlatformEventConstant.LOGIN;
        AlritraLogin.login(this);
    }

    /**
     * This does not set nOperate itself and relies on changeAccount having set it to LOGIN.
     */
    void alriTraSwitchLogin() {
        AlritraLogin.switchLogin(this);
    }

    @Override
    public int registAccount(String account, String password) {
        // Registration results are reported as REGIST instead of LOGIN.
        nOperate = PlatformEventConstant.REGIST;
        AlriTra.regist(ctx, account, password, this);
        return 0;
    }

    private void showSocial() {
    }

    @Override
    public int accountLogin() {
        // Stays -1 only if autoLogin throws; 0 means a login was started, not that it succeeded,
        // since the outcome arrives later in onComplete.
        int ret = -1;

        try {
            autoLogin();

            ret = 0;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ret;

    }

    @Override
    public int guestLogin() {

        nOperate = PlatformEventConstant.LOGIN;
        LoginConfig config = new LoginConfig();
        // Saving mode 1 makes the next autoLogin choose guestLogin again.
        config.setMode(1);
        config.save();
        GuestLogin.login(this);

        return 0;
    }

    void alriTraAutoLogin(String acct, String passwd) {
        nOperate = PlatformEventConstant.LOGIN;
        Log.i("snswrapper", "snswrapper, auto login");
        AlritraLogin.auto(acct, passwd, this);
    }

    @Override
    public int LoginSNS(String snsName) {

        nOperate = PlatformEventConstant.LOGIN;
        // Reaches ThirdSDKConfig.thirdSDK directly, without the isThirdSDK check that
        // changeAccount and autoLogin make.
        ThirdSDKConfig.thirdSDK.login(snsName, this);

        return 0;
    }

    public void autoLogin() throws Exception

    {
        nOperate = PlatformEventConstant.LOGIN;
        LoginConfig config = new LoginConfig();
        // The saved mode picks the route: 1 gives guest login, 5 gives the AlriTra login screen, 0
        // gives auto login with the stored account and MD5 password.
        if (config.getMode() == 1) {
            guestLogin();

        } else if (config.getMode() == 5) {
            alriTraLogin();

        } else if (config.getMode() == 0) {
            alriTraAutoLogin(config.getAccount(), config.getMd5pass());

        } else {
            // Any other mode starts a login only if a third-party SDK is active and reports
            // isLogin; otherwise nothing starts and no event is sent.
            if (ThirdSDKConfig.isThirdSDK && ThirdSDKConfig.thirdSDK.isLogin()) {
                ThirdSDKConfig.thirdSDK.login(this);

            }

        }
    }

    @Override
    public String asynPay(String gameOrderId, String itemId, String itemName, int unitPrice, int count,
                          String iapId) {
        // Records the order before doPurchase, passing the unit price as a string; count is not
        // part of this call.
        AlriTra.setOrder(gameOrderId, String.valueOf(unitPrice), itemName, iapId,
                "");
        // The SDK order id takes System.currentTimeMillis() as its suffix, while the game's own
        // order id is what this method returns, before the purchase has finished.
        AlriTra.doPurchase(ctx, "my_app_order_" + System.currentTimeMillis(),
                false, new AlriTra.PurchaseListener() {
                    @Override
                    public void onComplete(int resultCode, String result) {
                        Log.i(TAG, "Finish pay, code:" + resultCode);
                        Log.i("Pay", result);

                        // none of these results needs further handling here
                        if (result.equals("onBackPressed")) {

                        } else if (result.equals("doClose")) {

                        } else if (result.equals("onInstallAli")) {

                        } else if (result.equals("onInstallAliCancel")) {

                        }
                    }
                });
        return gameOrderId;
    }

    public void purchaseFinish(int errorCode, String errorInfo) {
        // Forwards the result only while the SDK holds a pending purchase object; otherwise the
        // call does nothing.
        if (AlriTra.purchaseObject != null) {
            AlriTra.purchaseObject.purchaseFinish(errorCode, errorInfo);
        }
    }

    private boolean checkBuyInfo(String serialId, String productId, String productName, int price, int count,
                                 String level) {
        boolean result = false;

        // Count is checked first, so a count of 0 with a null serialId logs only the count error;
        // the other arguments are not checked.
        if (count < 1) {
            Log.e(TAG, "订单数量不能小于1");
        } else if (serialId == null) {
            Log.e(TAG, "订单号不能为空");
        } else {
            result = true;
        }

        return result;
    }

    private int transLoginCode(int code) {
        return 0;

    }

    private int transGuestLoginCode(int code) {
        return 0;

    }

    private int transPayCode(int code) {
        return 0;
    }

    /**
     * Every login, register and guest call reports back here. On code 0 the user id and auth code
     * are read from the "result" object and the nOperate in force is reported with SUCCESS. A
     * JSONException is only logged, so the caller gets no event at all in that case.
     */
    @Override
    public void onComplete(int code, String codeString, String result) {
        if (code == 0) {
            Log.i(TAG, result);
            try {
                JSONObject obj = AlriTraUtil.parseJson(result).getJSONObject("result");
                // getInt and getString throw JSONException when the field is missing or of the
                // wrong type, which ends in the catch below.
                int userId = obj.getInt("userId");
                String authorCode = obj.getString("authorCode");
                // Stores the numeric id as text, for example 42 becomes "42".
                this.userId = userId + "";
                this.sessionId = authorCode;
                notifyEventByJNI(nOperate, PlatformEventCodeConstant.SUCCESS);
            } catch (JSONException e) {
                Log.e(TAG, e.getMessage());
            }
        } else {
            // A "guestLogin" code string is retried as a guest login, which resets nOperate to
            // LOGIN, instead of reporting a failure.
            if (codeString != null && "guestLogin".equals(codeString)) {
                guestLogin();
            } else {
                Log.i(TAG, String.valueOf(code));
                if (codeString != null) {
                    Log.i(TAG, codeString);
                }
                // Uses whatever nOperate is current, so a failed registAccount reports REGIST with
                // FAIL and a failed login reports LOGIN.
                notifyEventByJNI(nOperate, PlatformEventCodeConstant.FAIL);
            }
        }
    }
}
