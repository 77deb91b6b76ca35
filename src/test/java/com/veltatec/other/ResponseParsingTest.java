/*
 * Feeds hand-built response frames to each BaseResponse subclass and checks the error code from
 * the header and the fields parsed from the JSON body. frame builds the bytes, and check parses
 * one body with two fresh instances, once plain and once gzipped. SessionResponse writes into the
 * SessionManager singleton, so its checks read that singleton, whose old values are restored
 * afterwards.
 */
package com.veltatec.other;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.veltatec.DianJinPlatform;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResponseParsingTest {
	/** flag, version, errorCode, extra, 21 reserved bytes, then the body (gzipped when flag is 1). */
	static byte[] frame(int flag, int errorCode, String body) throws Exception {
		// The header is 1+2+4+4+21 = 32 bytes before the body.
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		DataOutputStream out = new DataOutputStream(bos);
		out.writeByte(flag);
		out.writeShort(1000);
		out.writeInt(errorCode);
		out.writeInt(-7);
		out.write(new byte[21]);
		// Only flag 1 gzips the body; flag 0 leaves the UTF-8 bytes as they are.
		out.write(flag == 1 ? GzipUtil.gzipCompress(body.getBytes("UTF-8")) : body.getBytes("UTF-8"));
		return bos.toByteArray();
	}

	@SuppressWarnings("unchecked")
	static <R extends BaseResponse> void check(Class<R> cls, String body, Consumer<R> fields) throws Exception {
		for (int flag = 0; flag <= 1; flag++) {
			// newInstance needs an accessible no-argument constructor on each response class.
			R r = cls.newInstance();
			r.parseResponse(frame(flag, 1001, body));
			// 1001 is written into the header and must come back from getErrorCode for both flags;
			// the message names the class and the flag that failed.
			assertEquals(cls.getSimpleName() + " flag " + flag, 1001, r.getErrorCode());
			fields.accept(r);
		}
	}

	@Test
	public void eachResponseReadsItsBodyPlainAndGzipped() throws Exception {
		DianJinPlatform.sContext = RuntimeEnvironment.getApplication();
		SessionManager s = SessionManager.getInstance();
		byte[] oldId = s.sessionId;
		String oldToken = s.token, oldKey = s.publicKey;
		boolean oldShop = s.showShop;
		try {
			// Because SessionResponse stores its result in the singleton, these lambdas check s
			// rather than r.
			check(SessionResponse.class, "{\"sessionid\":\"S42\",\"token\":\"T\",\"is_show_shop\":1}", r -> {
				assertArrayEquals("S42".getBytes(), s.sessionId);
				assertEquals("T", s.token);
				assertTrue(s.showShop);
			});
			check(SessionResponse.class, "{\"publickey\":\"AB12\"}", r -> assertEquals("AB12", s.publicKey));
		} finally {
			s.sessionId = oldId;
			s.token = oldToken;
			s.publicKey = oldKey;
			s.showShop = oldShop;
		}
		// The name " X " must come back trimmed to X, adv_is_more 2 must mean registration is
		// needed, and the entry must get sort 1.
		check(OfferListResponse.class, "{\"count\":30,\"list_type\":2,\"list\":[{\"app_id\":5,\"app_key\":\"com.x\","
				+ "\"app_name\":\" X \",\"app_money\":2.5,\"adv_is_more\":2,\"adv_id\":9,\"app_size\":77}]}", r -> {
			assertEquals(30, r.getTotalCount());
			AppBean a = r.getApps().get(r.getApps().size() - 1);
			assertEquals(5, a.getId());
			assertEquals("com.x", a.getPackageName());
			assertEquals("X", a.getName());
			assertEquals(2.5f, a.getMoney(), 0);
			assertTrue(a.isNeedRegister());
			assertEquals(9, a.getAdvId());
			assertEquals(77, a.getSize());
			assertEquals(1, a.getSort());
		});
		// A count of 0 with no list must give an app list that is empty, not null, since isEmpty
		// is called on it.
		check(OfferListResponse.class, "{\"count\":0}", r -> assertTrue(r.getApps().isEmpty()));
		check(BalanceResponse.class, "{\"balance\":12.5}", r -> assertEquals(12.5f, r.getBalance(), 0));
		check(ActionResponse.class, "{\"action\":3}", r -> assertEquals(3, r.getAction()));
		// DetailResponse must map money to status, money_name to fileName and is_finish to
		// progress on the DownloadInfo.
		check(DetailResponse.class, "{\"desc\":\"d\",\"list\":[{\"action_desc\":\"before\",\"money\":4,"
				+ "\"money_name\":\"coins\",\"action_tip\":\"after\",\"is_finish\":1}]}", r -> {
			assertEquals("d", r.getDetail().description);
			DownloadInfo step = r.getDetail().downloadInfos.get(0);
			assertEquals(4, step.status);
			assertEquals("coins", step.fileName);
			assertEquals(1, step.progress);
		});
		// The two-element app_screenshot array must give 2 URLs, and the desc of award_action_list
		// must end up in getMoreRewardBean.
		check(ProductInfoResponse.class, "{\"app_name\":\"P\",\"app_downloads\":8,\"app_screenshot\":[\"s1\",\"s2\"],"
				+ "\"award_action_list\":{\"desc\":\"r\"}}", r -> {
			assertEquals("P", r.getResult().getName());
			assertEquals(8, r.getResult().getDownloadTimes());
			assertEquals(2, r.getResult().getScreenshotshotsUrl().size());
			assertEquals("r", r.getResult().getMoreRewardBean().description);
		});
	}

	@Test
	public void aShortHeaderGivesErrorMinusOne() {
		BalanceResponse r = new BalanceResponse();
		// Five bytes are shorter than the 32-byte header that frame writes, and parsing them must
		// give error code -1.
		r.parseResponse(new byte[] { 0, 3, (byte) 0xE8, 0, 0 });
		assertEquals(-1, r.getErrorCode());
	}
}
