/*
 * Checks the request side and its helpers: the binary request header with its gzipped JSON body,
 * the app list and event encoders, the locking in TaskWorker and TaskPool, a failing fetch, the
 * image file cache, the queueing of tasks until the session is ready, and the answer given when
 * there is no network. Tests that change shared statics, such as SessionManager.sessionId or
 * RequestHelper.sessionReady, put the old values back in finally blocks so later tests are not
 * affected. The thread tests poll Thread.getState until they reach an exact interleaving before
 * acting.
 */
package com.veltatec.other;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.os.Looper;

import com.veltatec.DianJinPlatform;
import com.veltatec.webservice.WebServiceListener;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.lang.reflect.Field;
import java.nio.ByteBuffer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.apache.http.util.EntityUtils;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RequestPathTest {
	/** Method 1 (gzip): methods 2-4 encrypt through JniUtils, which stops the request. */
	@Test
	public void headerHoldsVersionMethodActLengthSessionAndZeros() throws Exception {
		SessionManager s = SessionManager.getInstance();
		// Saved so the finally block can restore it, since SessionManager is a shared singleton.
		byte[] old = s.sessionId;
		s.sessionId = "0123456789abcdef0123456789abcdef".getBytes();
		try {
			ListRequest req = new ListRequest(RuntimeEnvironment.getApplication());
			req.setAct((short) 2002);
			req.setEncryptMethod((byte) 1);
			req.setListType(2);
			req.setStart(20);
			req.setLen(10);
			// The header read below is a short version of 1000, a byte method, a short act, an int
			// body length, a 32-byte session id and 23 zero bytes: 2+1+2+4+32+23 = 64 bytes before
			// the body.
			DataInputStream in = new DataInputStream(req.getEntity().getContent());
			assertEquals(1000, in.readShort());
			assertEquals(1, in.readByte());
			assertEquals(2002, in.readShort());
			byte[] body = new byte[in.readInt()];
			byte[] sid = new byte[32];
			in.readFully(sid);
			assertArrayEquals(s.sessionId, sid);
			byte[] reserve = new byte[23];
			in.readFully(reserve);
			assertArrayEquals(new byte[23], reserve);
			in.readFully(body);
			// Reading -1 shows that nothing follows the body.
			assertEquals(-1, in.read());
			JSONObject json = new JSONObject(new String(GzipUtil.gzipDecompress(body)));
			assertEquals(2, json.getInt("list_type"));
			assertEquals(20, json.getInt("start"));
			assertEquals(10, json.getInt("len"));
			// Only the length of interference is checked, not its content.
			assertEquals(32, json.getString("interference").length());
		} finally {
			s.sessionId = old;
		}
	}

	@Test
	public void theInstalledAppListTravelsAsAnArray() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		AppListCollector req = new AppListCollector(app);
		req.setAct((short) 2009);
		req.setEncryptMethod((byte) 1);
		byte[] all = EntityUtils.toByteArray(req.getEntity());
		// The body length is the int at offset 5 (after the 2-byte version, the 1-byte method and
		// the 2-byte act), and the body is the last that many bytes.
		byte[] body = Arrays.copyOfRange(all, all.length - ByteBuffer.wrap(all).getInt(5), all.length);
		JSONObject json = new JSONObject(new String(GzipUtil.gzipDecompress(body)));
		assertEquals(app.getPackageName(), json.getJSONArray("app_list").getString(0));
	}

	@Test
	public void anEventsSizeIsWhatItWrites() throws Exception {
		AppEvent event = new AppEvent();
		event.eventId = "open";
		event.eventLabel = "wall";
		event.startTime = 99;
		event.parameters = new HashMap<String, Object>();
		event.parameters.put("page", 3);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		event.write(new ByteWriter(out));
		// computeSize must equal the number of bytes write actually produces for an event that has
		// a parameter map.
		assertEquals(out.size(), event.computeSize());
	}

	/**
	 * Acts as both the job and its callback; ran opens once doInBackground has run.
	 */
	static class Noop implements Job, TaskCallback {
		final CountDownLatch ran = new CountDownLatch(1);

		public Object doInBackground(Object... p) {
			ran.countDown();
			return null;
		}

		public void onResult(Object result, TaskWorker worker) {}

		public void onThreadStateChanged(TaskWorker worker, int status) {}
	}

	/** The job is given while the worker, having seen none, waits to enter its wait block. */
	@Test
	public void aWorkerRunsAJobGivenAsItGoesToWait() throws Exception {
		Noop job = new Noop();
		TaskWorker w = new TaskWorker(job);
		// Holding the worker's monitor before start makes the worker block when it tries to enter
		// its synchronized wait; BLOCKED confirms that point, and the job is handed over while the
		// worker is still blocked there.
		synchronized (w) {
			w.start();
			while (w.getState() != Thread.State.BLOCKED) {
				Thread.sleep(1);
			}
			w.start(job);
		}
		try {
			assertTrue(job.ran.await(5, TimeUnit.SECONDS));
		} finally {
			// Stops the worker thread even if the assert fails.
			w.shutdown();
		}
	}

	/** Holding the pool stands for a submission in progress: the stopped worker must wait for it. */
	@Test
	public void aWorkersReportWaitsWhileAJobIsSubmitted() throws Exception {
		TaskPool pool = TaskPool.getInstance();
		TaskWorker w = pool.execute(new Noop());
		// Waits until the worker reports status 0 and its thread is WAITING, that is, until it has
		// finished the Noop and is parked.
		while (w.getStatus() != 0 || w.getState() != Thread.State.WAITING) {
			Thread.sleep(1);
		}
		// shutdown wakes the worker, which then needs the pool's lock; while the test holds that
		// lock, the worker must be BLOCKED, not TERMINATED.
		synchronized (pool) {
			w.shutdown();
			// Polling for either state means a worker that exits without taking the lock fails the
			// assert below instead of spinning forever.
			while (w.getState() != Thread.State.BLOCKED && w.getState() != Thread.State.TERMINATED) {
				Thread.sleep(1);
			}
			assertEquals(Thread.State.BLOCKED, w.getState());
		}
	}

	@Test
	public void aFailedFetchStillAnswersItsCallback() throws Exception {
		final CountDownLatch answered = new CountDownLatch(1);
		// Starts as an empty array rather than null, so assertNull proves the callback was called
		// with null and not skipped.
		final byte[][] got = { {} };
		// Port 1 on localhost is the target, so the fetch is expected to fail.
		new FetchThread(RuntimeEnvironment.getApplication(), "http://127.0.0.1:1/", new Callback() {
			public void onData(byte[] data) {
				got[0] = data;
				answered.countDown();
			}
		}).start();
		assertTrue(answered.await(10, TimeUnit.SECONDS));
		assertNull(got[0]);
	}

	@Test
	public void imagesOfOneNameInTwoFoldersAreCachedApart() {
		ImageFileCache cache = new ImageFileCache(RuntimeEnvironment.getApplication());
		// The same file name is used under folders a and b, and b must miss, so the cache key has
		// to depend on more than the file name.
		cache.cacheBitmap(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888), "http://img.example/a/icon.png");
		assertNotNull(cache.readBitmap("http://img.example/a/icon.png"));
		assertNull(cache.readBitmap("http://img.example/b/icon.png"));
	}

	static class Probe extends BaseTask<Void> {
		Probe() {
			// Probe makes no request: doInBackground returns an EmptyResponse at once and onResult
			// ignores it.
			super(null);
		}

		protected void onResult(int code, BaseResponse r) {}

		public Object doInBackground(Object... p) {
			return new EmptyResponse();
		}
	}

	/** Draining needs a new session id, whose key comes from JniUtils: not reachable here. */
	@Test
	public void aTaskWaitsInTheQueueWhileTheSessionIsNotReady() throws Exception {
		// sessionReady is private, so it is changed by reflection; it is set back to true in
		// finally so later submissions go straight through.
		Field ready = RequestHelper.class.getDeclaredField("sessionReady");
		ready.setAccessible(true);
		Probe waiting = new Probe(), direct = new Probe();
		ready.set(null, false);
		try {
			RequestHelper.submitRequest(waiting);
			// While the session is not ready, the task goes to requestQueue and nothing is put on
			// its own queue; once the session is ready, submission skips requestQueue and fills
			// the task's queue.
			assertTrue(RequestHelper.requestQueue.contains(waiting));
			assertTrue(waiting.queue.isEmpty());
		} finally {
			ready.set(null, true);
			RequestHelper.requestQueue.remove(waiting);
		}
		RequestHelper.submitRequest(direct);
		assertFalse(RequestHelper.requestQueue.contains(direct));
		assertFalse(direct.queue.isEmpty());
	}

	@Test
	public void withNoNetworkATaskGetsMinusOneOnTheMainThread() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		DianJinPlatform.sContext = app;
		// With no active network, getBalance must answer through the listener with code -1 and
		// balance 0.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		final Object[] got = new Object[3];
		DianJinPlatform.getBalance(app, new WebServiceListener<Float>() {
			public void onResponse(int code, Float balance) {
				got[0] = code;
				got[1] = balance;
				got[2] = Thread.currentThread();
			}
		});
		// Up to 500 rounds of 10 ms, about 5 seconds, idling the main looper each time because the
		// answer is posted there.
		for (int i = 0; i < 500 && got[0] == null; i++) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(-1, got[0]);
		assertEquals(0f, got[1]);
		// The listener must have run on the main looper's thread, not on a worker.
		assertSame(Looper.getMainLooper().getThread(), got[2]);
	}
}
