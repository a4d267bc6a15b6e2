/*
 * Runs a background service that polls a remote server for a message and shows it as a
 * notification that opens the game activity. onStartCommand builds the notification objects and
 * starts one MessageThread. The thread sleeps for an interval read from shared preferences, then
 * posts the ids it has already seen and gets back at most one message as JSON. The seen-id list
 * lives in historyMessageIds, which the service and its thread share. It is reloaded from the
 * preferences file before each request and saved back after each shown message. onDestroy ends the
 * thread's loop.
 */
package com.alritra.cardthirteen;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.util.Log;

import com.google.gson.Gson;
import com.alritra.cardthirteen.utils.HttpClientUtils;
import com.alritra.gamecenter.android.MD5Util;
import com.alritra.gamescenter.android.SNS.momo.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageService extends Service {
    private static final String TAG = MessageService.class.getSimpleName();

    /**
     * Every setting comes from this one preferences file. The service reads the player id, server
     * URL and interval from it, and writes only the id history.
     */
    private static final String PREFS_NAME = "Cocos2dxPrefsFile";

    private static final String STORE_NAME_PLAYER_ID = "playerId";

    private static final String STORE_NAME_REMOTESERVERMESSAGE_URL = "remoteServerMessageUrl";

    /**
     * Stored as one comma-joined string, for example "3,7,12".
     */
    private static final String STORE_NAME_MESSAGESERVICE_HISTORY_MESSAGEIDS = "historyMessageIds";

    /**
     * Interval in milliseconds, read as an int. Values below the minimum are raised to it.
     */
    private static final String STORE_NAME_SERVERMESSAGE_INTERVAL = "serverMessageInterval";

    /**
     * 10 * 60 * 1000 = 600000 ms. This is also the value used when no interval is stored.
     */
    private static final int SERVERMESSAGE_MIN_INTERVAL = 10 * 60 * 1000; // 10min
    // 推送消息最小间隔；

    // 历史消息id集合最大长度
    private static final int HISTORY_MESSAGEIDS_MAX_SIZE = 20;

    // 历史消息id集合分隔符
    private static final String HISTORY_MESSAGEIDS_SPLIT = ",";

    /**
     * Appended after the joined id list when building the request's MD5 sign.
     */
    private static final String SIGN_KEY = "SIGN_KEY_PLACEHOLDER";

    private MessageThread messageThread = null;

    private Intent messageIntent = null;

    private PendingIntent messagePendingIntent = null;

    /**
     * Seen message ids as strings, oldest first. Each initHistoryMessageIds call replaces this
     * list with a new one, so the service and the thread both use whichever list was loaded last.
     */
    private List<String> historyMessageIds = null;

    private Notification messageNotification = null;

    private NotificationManager messageNotificatioManager = null;

    /**
     * Gson fills this from the JSON reply by field name, messageId and message.
     */
    class ServerMessage {
        private int messageId;

        private String message;

        public int getMessageId() {
            return messageId;
        }

        public void setMessageId(int messageId) {
            this.messageId = messageId;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }
    }

    class MessageThread extends Thread {
        /**
         * Cleared by onDestroy, so the loop ends once the current iteration finishes.
         */
        private boolean running = true;

        private String title = "";

        /**
         * Cached after the first non-null read, so this thread never sees later changes to the
         * stored URL. A null read is retried on the next poll.
         */
        private String remoteServerMessageUrl = null;

        public MessageThread(String title) {
            this.title = title;
        }

        public void run() {
            while (running) {
                try {
                    // Re-read each cycle, so a changed stored interval applies from the next
                    // sleep. Example: a stored 60000 is raised to 600000, while 1800000 is used as
                    // is.
                    int serverMessageInterval = getIntForKey(STORE_NAME_SERVERMESSAGE_INTERVAL, SERVERMESSAGE_MIN_INTERVAL);
                    // 如果拉取间隔小于最小间隔，则使用最小间隔
                    if (serverMessageInterval < SERVERMESSAGE_MIN_INTERVAL) {
                        serverMessageInterval = SERVERMESSAGE_MIN_INTERVAL;
                    }

                    Log.i(TAG, "MessageThread sleep " + serverMessageInterval);
                    // The thread sleeps before its first poll, so nothing is fetched right after
                    // the service starts.
                    Thread.sleep(serverMessageInterval);

                    pollServerMessage();

                } catch (Throwable t) {
                    // Any failure is logged and the loop re-checks running. This includes the
                    // InterruptedException from onDestroy's interrupt, after which running is
                    // false and the thread exits.
                    Log.e(TAG, t.getMessage());
                }
            }
        }

        /**
         * One poll after the sleep: asks the server, shows the message and stores the id history.
         */
        void pollServerMessage() {
            ServerMessage serverMessage = getServerMessage();
            if (serverMessage != null) {
                messageNotification.setLatestEventInfo(MessageService.this, title, serverMessage.getMessage(),
                        messagePendingIntent);
                // The message id doubles as the notification id, so a repeated id replaces the
                // shown notification instead of adding another.
                messageNotificatioManager.notify(serverMessage.getMessageId(), messageNotification);

                // Ids are kept as strings so they join straight into the request parameter; a
                // duplicate is not added again.
                if (!historyMessageIds.contains(serverMessage.getMessageId() + "")) {
                    historyMessageIds.add(serverMessage.getMessageId() + "");
                }

                // A poll adds at most one id, so dropping the single oldest entry keeps the list
                // at 20. Example: with 20 ids stored and new id 21, "21" is appended and the first
                // id removed.
                if (historyMessageIds.size() > HISTORY_MESSAGEIDS_MAX_SIZE) {
                    historyMessageIds.remove(0);
                }

                // Saved after each shown message, so the reload before the next request includes
                // it.
                storeHistoryMessageIds();
                Log.i(TAG,
                        "推送消息：" + serverMessage.getMessage() + ", historyMessageIds:"
                                + String.valueOf(historyMessageIds));
            }
        }

        private ServerMessage getServerMessage() {

            try {
                // Replaces the in-memory list with the stored one before every request.
                initHistoryMessageIds();

                Map<String, String> paramMap = new HashMap<String, String>();
                String historyMessageIdStr = StringUtils.join(historyMessageIds, HISTORY_MESSAGEIDS_SPLIT);
                paramMap.put("histroyMessageIds", historyMessageIdStr);
                // The sign is the MD5 of "histroyMessageIds=" plus the joined ids plus SIGN_KEY.
                // With ids 3 and 7, the hashed text begins "histroyMessageIds=3,7". The parameter
                // name uses the same spelling as the signed text.
                paramMap.put("sign", MD5Util.MD5("histroyMessageIds=" + historyMessageIdStr + SIGN_KEY));
                String playerId = getStringForKey(STORE_NAME_PLAYER_ID, null);
                // The player id is sent only when stored and non-empty, and it is not part of the
                // sign.
                if (playerId != null && !StringUtils.isEmpty(playerId)) {
                    paramMap.put("playerId", playerId);
                    Log.i(TAG, "playerId is " + playerId);
                }

                String remoteServerMessageUrl = getRemoteServerMessageUrl();

                Log.i(TAG, "remoteServerMessageUrl is " + remoteServerMessageUrl + ", param is:" + paramMap);
                // Without a stored URL no request is made and null is returned, so that poll shows
                // nothing.
                if (remoteServerMessageUrl != null && !StringUtils.isEmpty(remoteServerMessageUrl)) {
                    String content = HttpClientUtils.executeHttpPost(remoteServerMessageUrl, paramMap);
                    if (content != null && !StringUtils.isEmpty(content)) {
                        Gson gson = new Gson();
                        // An empty or missing reply gives null. A non-empty reply is parsed as a
                        // single message.
                        return gson.fromJson(content, ServerMessage.class);
                    }
                }

            } catch (Throwable t) {
                Log.e(TAG, t.getMessage());
            }

            return null;
        }

        private String getRemoteServerMessageUrl() {
            if (this.remoteServerMessageUrl == null) {
                this.remoteServerMessageUrl = getStringForKey(STORE_NAME_REMOTESERVERMESSAGE_URL, null);
            }
            return this.remoteServerMessageUrl;
        }

        public boolean isRunning() {
            return running;
        }

        public void setRunning(boolean running) {
            this.running = running;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }
    }

    public MessageService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // The app name serves as both the ticker text and the notification title.
            String title = getApplicationContext().getString(R.string.app_name);

            messageNotification = new Notification();
            messageNotification.icon = R.drawable.icon;
            messageNotification.tickerText = title;
            messageNotification.defaults = Notification.DEFAULT_LIGHTS;
            messageNotification.flags |= Notification.FLAG_AUTO_CANCEL;
            messageNotification.flags |= Notification.FLAG_SHOW_LIGHTS;
            messageNotificatioManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            messageIntent = new Intent(this, Card.class);
            // Tapping the notification opens Card. The request code and flags are both 0.
            messagePendingIntent = PendingIntent.getActivity(this, 0, messageIntent, 0);

            // Repeated start commands rebuild the notification objects but never start a second
            // thread, nor reload the id history that the thread's polls use.
            if (messageThread == null) {
                // Loads the saved ids before the thread exists. The thread reloads them before
                // each request as well.
                initHistoryMessageIds();
                messageThread = new MessageThread(title);
                messageThread.setRunning(true);
                messageThread.start();
            }

        } catch (Exception e) {
            Log.e(TAG, e.getMessage());
        }

        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if (messageThread != null) {
            // The flag is cleared before the interrupt, so when the interrupt wakes the sleeping
            // thread, its loop sees running false and ends.
            messageThread.setRunning(false);
            messageThread.interrupt();
        }
        super.onDestroy();
    }

    // 初始化历史消息ID
    private void initHistoryMessageIds() {
        // Always starts from a new empty list, so a missing or empty stored string leaves no ids.
        historyMessageIds = new ArrayList<String>();

        try {
            String historyMessageIdStr = getStringForKey(STORE_NAME_MESSAGESERVICE_HISTORY_MESSAGEIDS, "");
            if (historyMessageIdStr == null || StringUtils.isEmpty(historyMessageIdStr)) {
                return;
            }
            // Splits on the comma separator and keeps each piece as it is.
            String[] historyMessageIdArr = StringUtils.str2Arr(historyMessageIdStr,
                    HISTORY_MESSAGEIDS_SPLIT);

            for (String str : historyMessageIdArr) {
                historyMessageIds.add(str);
            }

        } catch (Exception e) {
        }
    }

    private void storeHistoryMessageIds() {
        try {
            // Nothing is stored while no list exists yet.
            if (historyMessageIds != null) {
                setStringForKey(STORE_NAME_MESSAGESERVICE_HISTORY_MESSAGEIDS,
                        StringUtils.join(historyMessageIds, HISTORY_MESSAGEIDS_SPLIT));
            }
        } catch (Exception e) {
        }
    }

    private String getStringForKey(String key, String defaultValue) {
        SharedPreferences settings = getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getString(key, defaultValue);
    }

    private int getIntForKey(String key, int defaultValue) {
        SharedPreferences settings = getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        return settings.getInt(key, defaultValue);
    }

    private void setStringForKey(String key, String value) {
        SharedPreferences settings = getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = settings.edit();
        prefsEditor.putString(key, value);
        // commit writes synchronously on the calling thread, which here is the polling thread.
        prefsEditor.commit();
    }

}
