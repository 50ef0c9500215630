/*
 * Runs each demo's main with System.out captured and compares the printed text against
 * SinaPayStub, started once per class. Methods run in name order because each step relies on
 * gateway state left by earlier ones: the member must exist before real name, verification, cards
 * and money moves, and a09 expects the balance earlier steps left. Most demos must print OK alone.
 */
package Demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.velvora.are.ARE;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.URL;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;

import org.junit.BeforeClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.SinaPayStub;

/**
 * Runs each demo's main against the Sina Pay stand-in, in the order a member goes through.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public class DemoTest {
	static final String OK = "11111111111111111111";

	@BeforeClass
	public static void startStandIn() throws Exception {
		// Loads are.properties first so demos and a08 can read settings such as dbName.
		ARE.init();
		// Listens on localhost:8089 with the default MD5 key; its state lives in static maps for
		// the whole run.
		SinaPayStub.main(new String[0]);
	}

	/**
	 * Restores System.out in finally so a throwing demo does not leave output redirected; returns
	 * all printed text.
	 */
	static String run(Runnable demo) throws Exception {
		PrintStream out = System.out;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		System.setOut(new PrintStream(buffer, true, "UTF-8"));
		try {
			demo.run();
		} finally {
			System.setOut(out);
		}
		return buffer.toString("UTF-8");
	}

	@Test
	public void a01_createMember() throws Exception {
		assertEquals(OK, run(() -> create_activate_memberDemo.main(null)).trim());
	}

	@Test
	public void a02_createSameMemberAgain() throws Exception {
		// Creating the same identity again must print DUPLICATE_IDENTITY_ID.
		assertTrue(run(() -> create_activate_memberDemo.main(null)).contains("DUPLICATE_IDENTITY_ID"));
	}

	@Test
	public void a03_setRealName() throws Exception {
		String out = run(() -> set_real_nameDemo.main(null));
		// Expects commons-codec somewhere and a line H2 directly before the OK line.
		assertTrue(out, out.contains("commons-codec") && out.contains("H2\n" + OK));
	}

	@Test
	public void a04_bindingVerify() throws Exception {
		assertEquals(OK, run(() -> binding_verifyDemo.main(null)).trim());
	}

	@Test
	public void a05_queryVerify() throws Exception {
		assertEquals(OK, run(() -> query_verifyDemo.main(null)).trim());
	}

	@Test
	public void a06_bindingBankCard() throws Exception {
		assertEquals(OK, run(() -> binding_bank_cardDemo.main(null)).trim());
	}

	@Test
	public void a07_queryBankCardKeepsVerification() throws Exception {
		assertEquals(OK, run(() -> query_bank_cardDemo.main(null)).trim());
		// The card query in between must not clear the verification bound in a04.
		assertEquals(OK, run(() -> query_verifyDemo.main(null)).trim());
	}

	@Test
	public void a08_gatewayDepositUrlOpened() throws Exception {
		assertEquals(OK, run(() -> u7f51u5173u5145u503c.main(null)).trim());
		Connection conn = ARE.getDBConnection(ARE.getProperty("dbName"));
		// Newest log row for the deposit; its RESPONSEMSG's first line must read URL=..., whose
		// remainder is fetched.
		PreparedStatement ps = conn.prepareStatement("SELECT RESPONSEMSG FROM INTERFACE_LOG WHERE TRANSNAME = ? ORDER BY INPUTTIME DESC");
		ps.setString(1, "新浪_网关充值托管充值");
		ResultSet rs = ps.executeQuery();
		rs.next();
		String url = rs.getString(1).split("\n")[0].substring("URL=".length());
		conn.close();
		InputStream in = new URL(url).openStream();
		// The \A delimiter makes Scanner return the whole stream as one token.
		String answer = new java.util.Scanner(in, "UTF-8").useDelimiter("\\A").next();
		in.close();
		assertTrue(answer, answer.contains("APPLY_SUCCESS"));
	}

	@Test
	public void a09_queryBalance() throws Exception {
		// Expects 122.0 on its own line before OK.
		assertEquals("122.0\n" + OK, run(() -> query_balanceDemo.main(null)).trim());
	}

	@Test
	public void a10_withdraw() throws Exception {
		assertEquals(OK, run(() -> u6258u7ba1u63d0u73b0.main(null)).trim());
	}

	@Test
	public void a11_queryWithdraw() throws Exception {
		assertEquals(OK, run(() -> u6258u7ba1u63d0u73b0u67e5u8be2.main(null)).trim());
	}

	@Test
	public void a12_queryDeposit() throws Exception {
		assertEquals(OK, run(() -> u6258u7ba1u5145u503cu67e5u8be2Demo.main(null)).trim());
	}

	@Test
	public void a13_collectTrade() throws Exception {
		assertEquals(OK, run(() -> create_hosting_collect_tradeDemo.main(null)).trim());
	}

	@Test
	public void a14_unbindingVerify() throws Exception {
		assertEquals(OK, run(() -> unbinding_verifyDemo.main(null)).trim());
		// After unbinding, a verification query must report VERIFY_NOT_EXIST.
		assertTrue(run(() -> query_verifyDemo.main(null)).contains("VERIFY_NOT_EXIST"));
	}
}
