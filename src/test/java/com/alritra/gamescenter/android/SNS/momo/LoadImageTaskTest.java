/*
 * Tests LoadImageTask against a local HTTP server that serves a 2×2 PNG and counts the requests.
 * An existing cache file is handed to the observer as it is, with no download. Otherwise type 0
 * images are fetched from their URL, while types 1 and 2 are taken by name from MDKMomo; either
 * way the result is written to the cache as JPEG. A missing SDK image gives the observer a null
 * path and leaves no cache file. run() is called on the test thread, so the results can be checked
 * as soon as it returns.
 */
package com.alritra.gamescenter.android.SNS.momo;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;

import com.alritra.gamecenter.android.AlriTra;
import com.immomo.gamesdk.api.MDKMomo;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;

/**
 * Native graphics make Bitmap.compress write real PNG and JPEG bytes.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoadImageTaskTest {
	HttpServer server;
	AtomicInteger hits = new AtomicInteger();
	String url;

	@Before
	public void setUp() throws Exception {
		AlriTra.CONTEXT = Robolectric.buildActivity(Activity.class).setup().get();
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// The server sends PNG bytes, so a JPEG cache file shows that the image was re-encoded.
		Bitmap.createBitmap(2, 2, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		// Port 0 lets the system pick a free port, which is read back to build the URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/a.png", ex -> {
			hits.incrementAndGet();
			ex.sendResponseHeaders(200, png.size());
			ex.getResponseBody().write(png.toByteArray());
			ex.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort() + "/a.png";
	}

	@After
	public void tearDown() {
		server.stop(0);
	}

	/** The paths handed to the observer by one whole load. */
	private List<String> load(Image image) throws Exception {
		List<String> paths = new CopyOnWriteArrayList<>();
		// String.valueOf turns a null path into "null", so a failed load can still be compared.
		new LoadImageTask(image, (id, path) -> paths.add(String.valueOf(path))).run();
		return paths;
	}

	private void assertLoadedAsJpeg(Image image) throws Exception {
		File cache = image.getCacheFile();
		assertEquals(Arrays.asList(cache.getAbsolutePath()), load(image));
		byte[] b = Files.readAllBytes(cache.toPath());
		// A JPEG file starts with the bytes ff d8.
		assertEquals("ffd8", String.format("%02x%02x", b[0], b[1])); // JPEG
	}

	@Test
	public void cachedImageIsHandedOnWithoutDownload() throws Exception {
		Image image = new Image(url, 0);
		File cache = image.getCacheFile();
		// Content that is not an image shows the cached file was neither downloaded again nor
		// rewritten.
		Files.write(cache.toPath(), "cached".getBytes());
		assertEquals(Arrays.asList(cache.getAbsolutePath()), load(image));
		assertEquals(0, hits.get());
		assertEquals("cached", new String(Files.readAllBytes(cache.toPath())));
	}

	@Test
	public void otherImagesAreDownloadedFromTheUrlOrTheSdkAndCachedAsJpeg() throws Exception {
		assertLoadedAsJpeg(new Image(url, 0));
		assertEquals(1, hits.get());
		for (int type = 1; type <= 2; type++) {
			MDKMomo.defaultMDKMomo().setImage("img" + type, Bitmap.createBitmap(3, 3, Bitmap.Config.ARGB_8888));
			assertLoadedAsJpeg(new Image("img" + type, type));
		}
		Image missing = new Image("none", 1);
		assertEquals(Arrays.asList("null"), load(missing));
		assertFalse(missing.getCacheFile().exists());
		// A load with a null observer must still finish without throwing.
		new LoadImageTask(missing, null).run();
	}
}
