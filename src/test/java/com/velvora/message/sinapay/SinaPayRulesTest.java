/*
 * Checks the Sina Pay helpers in isolation: the '^' list parsers, public-key encryption, MD5 and
 * SHA1withRSA signing, order numbers, link strings, Gson name mapping and the error for an unknown
 * transaction. One RSA key pair, made per class, serves both the encryption and signature checks.
 */
package com.velvora.message.sinapay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.velvora.are.ARE;
import com.velvora.message.send.SendFactory;
import com.velvora.message.sinapay.templet.SinaPayTemplet;
import com.velvora.message.sinapay.utils.SinaPayUtils;
import com.velvora.transcation.entity.TranscationQueryResult;
import com.sina.tools.Base64;
import com.sina.tools.GsonUtil;
import com.sina.tools.SignUtil;

import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.Signature;
import java.util.HashMap;
import java.util.TreeMap;
import java.util.concurrent.Callable;

import javax.crypto.Cipher;

import org.junit.BeforeClass;
import org.junit.Test;

public class SinaPayRulesTest {
	static KeyPair keys;

	@BeforeClass
	public static void init() throws Exception {
		ARE.init();
		KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
		generator.initialize(1024);
		keys = generator.generateKeyPair();
	}

	/**
	 * Every parsed result must have snId 0 and rtnMsg equal to rtnCode.
	 */
	static void assertResult(TranscationQueryResult r, String trxCode, double amount, String rtnCode, String submitTime, String finishDate) {
		assertEquals(trxCode, r.getTrxCode());
		assertEquals(0, r.getSnId());
		assertEquals(amount, r.getAmount(), 0);
		assertEquals(rtnCode, r.getRtnCode());
		assertEquals(rtnCode, r.getRtnMsg());
		assertEquals(submitTime, r.getSubmitTime());
		assertEquals(finishDate, r.getFinishDate());
	}

	/**
	 * fail() throws AssertionError, an Error, so it escapes this catch; only a thrown Exception
	 * passes.
	 */
	static void rejects(Callable<?> call) {
		try {
			call.call();
			fail("no exception");
		} catch (Exception expected) {
		}
	}

	@Test
	public void listParsersReadEveryField() throws Exception {
		// Withdraw and deposit entries read code^amount^status^submit^finish; trade entries carry
		// an extra second field that is not kept.
		assertResult(SinaPayUtils.getParseWithdrawList("W1^122.00^SUCCESS^20261201^20261202"), "W1", 122, "SUCCESS", "20261201", "20261202");
		assertResult(SinaPayUtils.getParseDepositList("D1^10.50^FAILED^20261203^20261204"), "D1", 10.5, "FAILED", "20261203", "20261204");
		assertResult(SinaPayUtils.getParseHostTrade("T1^summary^99.90^PAY_FINISHED^20261205^20261206"), "T1", 99.9, "PAY_FINISHED", "20261205", "20261206");
	}

	@Test
	public void listParsersRejectEmptyAndShortEntries() {
		rejects(() -> SinaPayUtils.getParseWithdrawList(""));
		// A trailing ^ with nothing after it counts as short, as do empty and null input.
		rejects(() -> SinaPayUtils.getParseWithdrawList("W1^122.00^SUCCESS^20261201^"));
		rejects(() -> SinaPayUtils.getParseDepositList(null));
		rejects(() -> SinaPayUtils.getParseDepositList("D1^10.50^SUCCESS^20261203"));
		rejects(() -> SinaPayUtils.getParseHostTrade(""));
		rejects(() -> SinaPayUtils.getParseHostTrade("T1^summary^99.90^PAY_FINISHED^20261205"));
	}

	@Test
	public void publicKeyEncryptionDecryptsWithPrivateKey() throws Exception {
		// The Base64 result must decrypt back to the UTF-8 input; a non-key string must throw.
		String encrypted = SinaPayUtils.encodeByPublicKey("370101190001010354", Base64.encode(keys.getPublic().getEncoded()), "UTF-8");
		Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
		assertEquals("370101190001010354", new String(cipher.doFinal(Base64.decode(encrypted)), "UTF-8"));
		rejects(() -> SinaPayUtils.encodeByPublicKey("x", "not a key", "UTF-8"));
	}

	@Test
	public void signsWithMd5AndRsa() throws Exception {
		byte[] digest = MessageDigest.getInstance("MD5").digest("a=1&b=张key".getBytes("UTF-8"));
		// %032x on the unsigned digest gives lower-case hex with leading zeros kept, compared
		// against content plus key.
		assertEquals(String.format("%032x", new java.math.BigInteger(1, digest)), SignUtil.sign("a=1&b=张", "MD5", "key", "UTF-8"));
		// Any type other than MD5 takes a Base64 PKCS#8 private key and must verify with the
		// public key.
		String sign = SignUtil.sign("a=1&b=张", "RSA", Base64.encode(keys.getPrivate().getEncoded()), "UTF-8");
		Signature verifier = Signature.getInstance("SHA1withRSA");
		verifier.initVerify(keys.getPublic());
		verifier.update("a=1&b=张".getBytes("UTF-8"));
		assertTrue(verifier.verify(Base64.decode(sign)));
	}

	@Test
	public void orderNumbersFollowTheSequence() throws Exception {
		String first = SinaPayUtils.getOrderNo();
		String second = SinaPayUtils.getOrderNo();
		assertTrue(first, first.matches("\\d{10}"));
		// Consecutive calls give consecutive numbers; getOrderNo(14) must be 14 characters
		// starting with four zeros.
		assertEquals(Long.parseLong(first) + 1, Long.parseLong(second));
		String padded = SinaPayUtils.getOrderNo(14);
		assertTrue(padded, padded.startsWith("0000") && padded.length() == 14);
	}

	@Test
	public void linkStringIsSortedAndEncodedOnRequest() throws Exception {
		// Reverse order proves createLinkString sorts keys itself.
		TreeMap<String, String> params = new TreeMap<String, String>(java.util.Collections.reverseOrder());
		params.put("b", "张 三");
		params.put("a", "1&2");
		SinaPayTemplet templet = new SinaPayTemplet();
		assertEquals("a=1&2&b=张 三", templet.createLinkString(params, false));
		// Encoding turns & into %26, a space into + and each UTF-8 byte of 张 and 三 into %XX; null
		// encodes as ''.
		assertEquals("a=1%262&b=%E5%BC%A0+%E4%B8%89", templet.createLinkString(params, true));
		assertEquals("", SinaPayUtils.encode(null, "UTF-8"));
	}

	@Test
	public void gsonUsesUnderscoreNames() {
		TranscationQueryResult result = new TranscationQueryResult();
		result.setTrxCode("W1");
		result.setAmount(122);
		String json = GsonUtil.toJson(result);
		assertTrue(json, json.contains("\"trx_code\":\"W1\""));
		assertEquals(122, GsonUtil.fromJsonUnderScoreStyle(json, TranscationQueryResult.class).getAmount(), 0);
		HashMap<String, String> map = GsonUtil.fronJson2Map("{\"response_code\":\"APPLY_SUCCESS\"}");
		assertEquals("APPLY_SUCCESS", map.get("response_code"));
	}

	@Test
	public void unknownTransactionIsNamed() {
		try {
			// A null connection suffices because the lookup throws before any templet exists.
			new SendFactory("新浪_不存在", new HashMap<String, Object>(), null);
			fail("no exception");
		} catch (Exception e) {
			assertTrue(e.getMessage(), e.getMessage().contains("新浪_不存在"));
		}
	}
}
