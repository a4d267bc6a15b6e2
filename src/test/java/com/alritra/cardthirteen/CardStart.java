package com.alritra.cardthirteen;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.KeyEvent;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.welvavan.PlatformSDKManager;

/**
 * Starts the game's Android side as Android does and makes the game's calls:
 * mvn test -Dtest=CardStart -Dserver=http://127.0.0.1:8080/ -Dgame="callGuestLogin;key(82)"
 * Each call is PlatformSDKManager's static method by name, with its arguments in brackets.
 */
@RunWith(RobolectricTestRunner.class)
public class CardStart {

	@Test
	public void start() throws Exception {
		String server = System.getProperty("server", "http://127.0.0.1:8080/");
		GameTest.writeConfig(server);
		Card card = Robolectric.buildActivity(Card.class).setup().get();
		// what the game stores for the message service, before it polls
		card.getSharedPreferences("Cocos2dxPrefsFile", Context.MODE_PRIVATE).edit()
				.putString("remoteServerMessageUrl", server + "v1/message").commit();
		Robolectric.buildService(MessageService.class, shadowOf(card.getApplication()).getNextStartedService())
				.create().startCommand(0, 1);
		for (String call : System.getProperty("game", "").split(";")) {
			if (call.trim().isEmpty()) {
				continue;
			}
			String name = call.replaceAll("\\(.*", "").trim();
			String[] args = call.contains("(") ? call.replaceAll(".*\\((.*)\\).*", "$1").split(",") : new String[0];
			if (name.equals("key")) {
				int code = Integer.parseInt(args[0].trim());
				card.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, code));
				System.out.println("key " + code);
			} else {
				System.out.println(name + " -> " + invoke(name, args));
			}
			settle();
		}
	}

	private static Object invoke(String name, String[] args) throws Exception {
		for (Method method : PlatformSDKManager.class.getMethods()) {
			Class<?>[] types = method.getParameterTypes();
			if (method.getName().equals(name) && types.length == args.length) {
				Object[] values = new Object[args.length];
				for (int i = 0; i < args.length; i++) {
					values[i] = types[i] == int.class ? (Object) Integer.parseInt(args[i].trim()) : args[i].trim();
				}
				return method.invoke(null, values);
			}
		}
		throw new IllegalArgumentException("no game call " + name + " with " + args.length + " arguments");
	}

	/** Runs the main looper for a second, while the requests in flight answer. */
	private static void settle() throws InterruptedException {
		for (int i = 0; i < 20; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}
}
