/*
 * Stand-in for Sina Pay's member and order gateways, which cannot be reached here.
 * Start: java stubs/SinaPayStub.java [port, 8089] [md5 key, velvora-sinapay-md5-key]
 * Serves any path on this machine, reads a POST form or a GET query, checks the MD5 signature and
 * keeps members, verification, cards, balances, deposits, withdrawals and trades in memory.
 */
package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

public class SinaPayStub {
	static final String OK = "APPLY_SUCCESS";
	static final Map<String, Member> members = new HashMap<String, Member>();
	static final Set<String> trades = new HashSet<String>();
	static int cardSeq = 0;
	static String key;

	static class Member {
		String realName, verifyEntity, verifyTime;
		BigDecimal balance = BigDecimal.ZERO;
		List<String> cards = new ArrayList<String>(), deposits = new ArrayList<String>(), withdraws = new ArrayList<String>();
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
		key = args.length > 1 ? args[1] : "velvora-sinapay-md5-key";
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/", SinaPayStub::handle);
		server.start();
		System.out.println("Sina Pay stand-in listening on localhost:" + port);
	}

	static void handle(HttpExchange exchange) {
		Map<String, String> out = new LinkedHashMap<String, String>();
		String code;
		try {
			String raw = "POST".equals(exchange.getRequestMethod())
					? new String(exchange.getRequestBody().readAllBytes(), "UTF-8") : exchange.getRequestURI().getRawQuery();
			Map<String, String> params = new TreeMap<String, String>();
			for (String pair : raw == null ? new String[0] : raw.split("&")) {
				int i = pair.indexOf('=');
				if (i > 0) params.put(URLDecoder.decode(pair.substring(0, i), "UTF-8"), URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
			}
			synchronized (members) {
				code = answer(params, out);
			}
		} catch (Exception e) {
			code = "ILLEGAL_ARGUMENT";
		}
		StringBuilder json = new StringBuilder("{\"response_code\":\"" + code + "\",\"response_message\":\"" + (OK.equals(code) ? "success" : code) + "\"");
		for (Map.Entry<String, String> e : out.entrySet())
			json.append(",\"").append(e.getKey()).append("\":\"").append(e.getValue().replace("\\", "\\\\").replace("\"", "\\\"")).append('"');
		try {
			byte[] body = json.append('}').toString().getBytes("UTF-8");
			exchange.getResponseHeaders().set("Content-Type", "application/json;charset=UTF-8");
			exchange.sendResponseHeaders(200, body.length);
			OutputStream os = exchange.getResponseBody();
			os.write(body);
			os.close();
		} catch (Exception e) {
			exchange.close();
		}
	}

	static String answer(Map<String, String> p, Map<String, String> out) throws Exception {
		StringBuilder content = new StringBuilder();
		for (Map.Entry<String, String> e : p.entrySet())
			if (!e.getKey().equals("sign") && !e.getKey().equals("sign_type") && !e.getValue().isEmpty())
				content.append(content.length() > 0 ? "&" : "").append(e.getKey()).append('=').append(e.getValue());
		if (!"MD5".equals(p.get("sign_type")) || !md5(content + key).equals(p.get("sign")))
			return "ILLEGAL_SIGN";
		String service = String.valueOf(p.get("service"));
		String id = p.get("create_hosting_collect_trade".equals(service) ? "payer_id" : "identity_id");
		Member m = members.get(id);
		if ("create_activate_member".equals(service)) {
			if (m != null) return "DUPLICATE_IDENTITY_ID";
			members.put(id, new Member());
			return OK;
		}
		if (m == null) return "MEMBER_ID_NOT_EXIST";
		String now = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
		switch (service) {
		case "set_real_name":
			m.realName = p.get("real_name");
			return OK;
		case "binding_verify":
			m.verifyEntity = p.get("verify_entity");
			m.verifyTime = now;
			return OK;
		case "unbinding_verify":
			m.verifyEntity = m.verifyTime = null;
			return OK;
		case "query_verify":
			if (m.verifyEntity == null) return "VERIFY_NOT_EXIST";
			out.put("verify_entity", m.verifyEntity);
			out.put("verify_time", m.verifyTime);
			return OK;
		case "binding_bank_card":
			String cardId = String.valueOf(++cardSeq);
			m.cards.add(cardId + "^" + p.get("bank_code") + "^" + p.get("bank_account_no") + "^" + p.get("account_name"));
			out.put("card_id", cardId);
			return OK;
		case "query_bank_card":
			out.put("card_list", String.join("|", m.cards));
			return OK;
		case "create_hosting_deposit":
		case "create_hosting_withdraw":
			BigDecimal amount = new BigDecimal(p.get("amount")).setScale(2);
			boolean deposit = service.endsWith("deposit");
			if (!deposit && m.balance.compareTo(amount) < 0) return "BALANCE_NOT_ENOUGH";
			m.balance = deposit ? m.balance.add(amount) : m.balance.subtract(amount);
			(deposit ? m.deposits : m.withdraws).add(p.get("out_trade_no") + "^" + amount + "^SUCCESS^" + now + "^" + now);
			out.put("out_trade_no", p.get("out_trade_no"));
			return OK;
		case "query_hosting_deposit":
			out.put("deposit_list", list(m.deposits, p.get("out_trade_no")));
			return OK;
		case "query_hosting_withdraw":
			out.put("withdraw_list", list(m.withdraws, p.get("out_trade_no")));
			return OK;
		case "query_balance":
			out.put("balance", m.balance.setScale(2).toPlainString());
			out.put("available_balance", m.balance.setScale(2).toPlainString());
			return OK;
		case "create_hosting_collect_trade":
			if (!trades.add(p.get("out_trade_no"))) return "DUPLICATE_OUT_TRADE_NO";
			out.put("out_trade_no", p.get("out_trade_no"));
			out.put("trade_status", "WAIT_PAY");
			return OK;
		default:
			return "ILLEGAL_SERVICE";
		}
	}

	static String list(List<String> entries, String outTradeNo) {
		List<String> found = new ArrayList<String>();
		for (String entry : entries)
			if (outTradeNo == null || entry.startsWith(outTradeNo + "^")) found.add(entry);
		return String.join("|", found);
	}

	static String md5(String text) throws Exception {
		StringBuilder hex = new StringBuilder();
		for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes("UTF-8")))
			hex.append(String.format("%02x", b));
		return hex.toString();
	}
}
