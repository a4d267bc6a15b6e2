/*
 * Tests MessageService's polling thread against GameTest's shared server: which URL it polls,
 * which replies become notifications, and the history of shown ids kept in Cocos2dxPrefsFile.
 * start builds the service from an intent and reads its private messageThread field, so each test
 * can call pollServerMessage directly instead of waiting on the thread's own schedule. stopThread
 * ends that thread after every test, since it would otherwise keep polling into the next one.
 */
package com.alritra.cardthirteen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowNotificationManager;

public class MessageServiceTest extends GameTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("Cocos2dxPrefsFile", 0);
	private final ShadowNotificationManager notices =
			shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE));
	private ServiceController<MessageService> service;
	/**
	 * Kept so stopThread can end it; null when a test never starts the service.
	 */
	private MessageService.MessageThread thread;

	private MessageService.MessageThread start(Intent intent) throws Exception {
		service = Robolectric.buildService(MessageService.class, intent).create().startCommand(0, 1);
		return thread = runningThread();
	}

	private MessageService.MessageThread runningThread() throws Exception {
		Field field = MessageService.class.getDeclaredField("messageThread");
		field.setAccessible(true);
		return (MessageService.MessageThread) field.get(service.get());
	}

	@After
	public void stopThread() {
		if (thread != null) {
			thread.setRunning(false);
			thread.interrupt();
		}
	}

	/**
	 * Checks the notification under that id and the stored history together, since each shown
	 * message should update both.
	 */
	private void assertNotice(int id, String text, String history) {
		Notification notice = notices.getNotification(id);
		assertEquals("Card Thirteen", shadowOf(notice).getContentTitle());
		assertEquals(text, shadowOf(notice).getContentText());
		assertEquals(history, prefs.getString("historyMessageIds", null));
	}

	@Test
	public void pollCycleAsCardStartsIt() throws Exception {
		// Stored before launch, as the game stores them, so the first poll already has a URL and a
		// player.
		prefs.edit().putString("remoteServerMessageUrl", base() + "v1/message").putString("playerId", "7").commit();
		launch();
		Intent intent = shadowOf(app).getNextStartedService();
		assertEquals(MessageService.class.getName(), intent.getComponent().getClassName());
		start(intent).pollServerMessage();
		// The server prints each request's form and its reply; playerId 7 is the value stored
		// above.
		assertTrue(out().contains("playerId=7} -> {\"messageId\":1,\"message\":\"first message\"}"));
		assertNotice(1, "first message", "1");
		thread.pollServerMessage();
		// Each poll shows the next message under its own notification id and appends that id to
		// the history.
		assertNotice(2, "second message", "1,2");
		// A second start command keeps the same running thread instead of making another.
		service.startCommand(0, 2);
		assertSame(thread, runningThread());
		assertTrue(thread.isAlive());
	}

	@Test
	public void historyUrlAndEmptyReply() throws Exception {
		// Builds the history "3,4,…,22": twenty ids.
		StringBuilder ids = new StringBuilder("3");
		for (int id = 4; id <= 22; id++) {
			ids.append(',').append(id);
		}
		prefs.edit().putString("historyMessageIds", ids.toString()).commit();
		// No remoteServerMessageUrl is stored yet, so the poll reaches no server and shows
		// nothing.
		start(new Intent(app, MessageService.class)).pollServerMessage();
		assertFalse(out().contains("AlriTraServer:"));
		assertEquals(0, notices.size());

		prefs.edit().putString("remoteServerMessageUrl", base() + "v1/message").commit();
		thread.pollServerMessage();
		// ids.substring(2) drops "3,": appending 1 to twenty stored ids pushes the oldest out, so
		// the history stays at twenty.
		assertNotice(1, "first message", ids.substring(2) + ",1");

		prefs.edit().putString("historyMessageIds", "1,2").commit();
		thread.pollServerMessage();
		// The history goes to the server in the request, as histroyMessageIds=1,2.
		assertTrue(out().contains("histroyMessageIds=1,2&"));
		// Both of the server's messages are already in the history, so nothing new is shown and
		// the history stays as it was.
		assertEquals(1, notices.size());
		assertEquals("1,2", prefs.getString("historyMessageIds", null));
	}
}
