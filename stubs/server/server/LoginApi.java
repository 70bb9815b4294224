/*
 * Serves each endpoint as a lambda that reads request fields, reads or edits Store rows in place
 * and answers through AppServer.Reply.cb with a code or a map. Registration and password reset by
 * code follow one order: sendCode stores six random digits with their time and verified "0",
 * checkCode sets verified to "1" if they match within CODE_MINUTES, and useVerifiedCode, called by
 * reSetPwd and regAppNew, deletes the row so each checked code serves once. Passwords arrive as
 * 40-hex-digit hashes, are stored lowercased and compared ignoring case. Lookups through user()
 * try the account column, then email.
 */
package server;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement server: login, registration, password reset and the user accounts (table users:
 * userId, account, email, pwd = hex SHA-1 of the lowercased password, nickName, headUrl, sex,
 * tel, addr, sign, roleId, state "0" = disabled, count = logins), plus the core "me" endpoints:
 * favourites (table store: uId, proId, proTypeId, name), frequent travellers (table contacts),
 * follows (table notes: iniUId follows passUId while valied is "1") and recommended lines.
 * Codes and passwords a real server would send by SMS or e-mail go to the outbox (table codes
 * keeps the code per account until it is used; table pending_pwds the sent registration
 * passwords).
 */
class LoginApi {
	static final long CODE_MINUTES = 30;
	private static final SecureRandom random = new SecureRandom();

	static void register() {
		// ---------- login / logout ----------
		AppServer.on("u.svc/loginByTel", req -> login("account", req.get("tel"), req.get("pwd"), isMobile(req.get("tel"))));
		AppServer.on("u.svc/loginByEmail", req -> login("email", req.get("email"), req.get("pwd"), isEmail(req.get("email"))));
		AppServer.on("u.svc/logOff", req -> {
			Map<String, String> u = user(req.get("account"));
			if (u == null) {
				return AppServer.Reply.cb("1");
			}
			u.put("online", "0");
			return AppServer.Reply.cb("0");
		});

		// ---------- old registration: the server sends a password, typing it activates ----------
		AppServer.on("u.svc/sendPwdByAppTel", req -> sendPwd(req.get("tel"), isMobile(req.get("tel"))));
		AppServer.on("u.svc/sendPwdByAppEmail", req -> sendPwd(req.get("email"), isEmail(req.get("email"))));
		AppServer.on("u.svc/regApp", req -> {
			String account = req.get("account");
			String pwd = req.get("pwd");
			if (!(isMobile(account) || isEmail(account)) || !isHash(pwd)) {
				return AppServer.Reply.cb("{\"err\":4}");
			}
			if (user(account) != null) {
				return AppServer.Reply.cb("{\"err\":3}");
			}
			Map<String, String> sent = Store.first("pending_pwds", "account", account);
			if (sent == null) {
				return AppServer.Reply.cb("{\"err\":5}");
			}
			if (!sent.get("pwd").equalsIgnoreCase(pwd)) {
				return AppServer.Reply.cb("{\"err\":2}");
			}
			Store.table("pending_pwds").remove(sent);
			return AppServer.Reply.cb(uid(newUser(account, "", pwd)));
		});

		// ---------- codes: old find-password and the new register / reset steps ----------
		AppServer.on("u.svc/sendCodeByTel", req -> sendFindCode(req.get("tel"), isMobile(req.get("tel"))));
		AppServer.on("u.svc/sendCodeByEmail", req -> sendFindCode(req.get("email"), isEmail(req.get("email"))));
		AppServer.on("u.svc/existTel", req -> AppServer.Reply.cb(user(req.get("tel")) == null ? "1" : "0"));
		AppServer.on("u.svc/sendCodeByTelApp", req -> {
			String tel = req.get("tel");
			boolean registered = user(tel) != null;
			// Title 1: register (the phone must be new), 2: reset (the phone must be registered)
			boolean ok = isMobile(tel) && ("1".equals(req.get("Title")) ? !registered
					: "2".equals(req.get("Title")) && registered);
			if (!ok) {
				return AppServer.Reply.cb("1");
			}
			sendCode(tel);
			return AppServer.Reply.cb("0");
		});
		AppServer.on("u.svc/checkCode", req -> {
			String account = req.get("account");
			String code = req.get("validCode").trim();
			if (!(isMobile(account) || isEmail(account)) || !code.matches("\\d{4,8}")) {
				return AppServer.Reply.cb("3");
			}
			Map<String, String> c = Store.first("codes", "account", account);
			if (c == null || System.currentTimeMillis() - Long.parseLong(c.get("time")) > CODE_MINUTES * 60000) {
				return AppServer.Reply.cb("1");
			}
			if (!c.get("code").equals(code)) {
				return AppServer.Reply.cb("2");
			}
			c.put("verified", "1");
			return AppServer.Reply.cb("0");
		});
		AppServer.on("u.svc/reSetPwd", req -> {
			String account = req.get("account");
			String pwd = req.get("pwd");
			if (!(isMobile(account) || isEmail(account)) || !isHash(pwd)) {
				return AppServer.Reply.cb("3");
			}
			Map<String, String> u = user(account);
			if (u == null) {
				return AppServer.Reply.cb("2");
			}
			if (!useVerifiedCode(account)) {
				return AppServer.Reply.cb("1");
			}
			u.put("pwd", pwd.toLowerCase());
			return AppServer.Reply.cb("0");
		});
		AppServer.on("u.svc/regAppNew", req -> {
			String tel = req.get("account");
			String pwd = req.get("pwd");
			String nick = req.get("nickName").trim();
			if (!isMobile(tel) || !isHash(pwd) || nick.isEmpty() || user(tel) != null || !useVerifiedCode(tel)) {
				return AppServer.Reply.cb(uid(""));
			}
			return AppServer.Reply.cb(uid(newUser(tel, nick, pwd)));
		});

		// ---------- profile and account ----------
		AppServer.on("u.svc/selUserInfo", req -> {
			Map<String, String> u = Store.first("users", "userId", req.get("userid"));
			if (u == null) {
				return AppServer.Reply.cb("");
			}
			Map<String, String> info = new LinkedHashMap<>();
			info.put("nickName", str(u.get("nickName")));
			info.put("telephone", str(u.get("tel")));
			info.put("gender", str(u.get("sex")));
			info.put("addr", str(u.get("addr")));
			info.put("sign", str(u.get("sign")));
			info.put("headUrl", str(u.get("headUrl")));
			return AppServer.Reply.cb(info);
		});
		// Type=upHead: multipart with the photo; Type=upUserInfoNophoto: the profile form
		AppServer.on("util/uploadUserHead.ashx", req -> {
			Map<String, String> u = Store.first("users", "userId", req.get("userid"));
			Map<String, String> out = new LinkedHashMap<>();
			out.put("success", "0");
			if ("upHead".equals(req.get("Type"))) {
				byte[] photo = req.files.get("photo");
				out.put("headurl", "");
				if (u != null && photo != null && photo.length > 0) {
					String path = "/img/im/head/u" + u.get("userId") + "_" + System.currentTimeMillis() + ".jpg";
					Store.putUpload(path, photo);
					u.put("headUrl", path);
					out.put("success", "1");
					out.put("headurl", path);
				}
			} else if ("upUserInfoNophoto".equals(req.get("Type"))) {
				String tel = req.get("tel");
				String gender = req.get("gender");
				if (u != null && !req.get("nickname").trim().isEmpty() && (tel.isEmpty() || isMobile(tel))
						&& gender.matches("[012]")) {
					u.put("nickName", req.get("nickname").trim());
					u.put("sex", gender);
					u.put("tel", tel);
					u.put("addr", req.get("addr"));
					u.put("sign", req.get("sign"));
					out.put("success", "1");
				}
			}
			return AppServer.Reply.cb(out);
		});
		// 0 ok, 2 wrong old password, 1 failed
		AppServer.on("u.svc/upPwds", req -> {
			Map<String, String> u = user(req.get("account"));
			if (u == null || !isHash(req.get("nPwd"))) {
				return AppServer.Reply.cb(1);
			}
			if (!u.get("pwd").equalsIgnoreCase(req.get("oPwd"))) {
				return AppServer.Reply.cb(2);
			}
			u.put("pwd", req.get("nPwd").toLowerCase());
			return AppServer.Reply.cb(0);
		});
		// 0 ok, 1 failed, 3 new account exists, 4 bad format, 6 wrong password
		AppServer.on("u.svc/upAccount", req -> {
			String newAccount = req.get("newAccount");
			if (!(isMobile(newAccount) || isEmail(newAccount))) {
				return AppServer.Reply.cb(4);
			}
			Map<String, String> u = user(req.get("oldAccount"));
			if (u == null) {
				return AppServer.Reply.cb(1);
			}
			if (!u.get("pwd").equalsIgnoreCase(req.get("pwd"))) {
				return AppServer.Reply.cb(6);
			}
			if (user(newAccount) != null) {
				return AppServer.Reply.cb(3);
			}
			u.put("account", newAccount);
			u.put(isEmail(newAccount) ? "email" : "tel", newAccount);
			return AppServer.Reply.cb(0);
		});

		// ---------- favourites ----------
		AppServer.on("u.svc/getStore", req -> {
			List<Map<String, String>> out = new ArrayList<>();
			for (Map<String, String> s : Store.where("store", "uId", req.get("uId"))) {
				Map<String, String> m = new LinkedHashMap<>();
				m.put("prodId", s.get("proId"));
				Map<String, String> t = Store.first("tours", "traListId", s.get("proId"));
				m.put("name", str(s.get("name")).isEmpty() && t != null ? t.get("traListName") : str(s.get("name")));
				out.add(m);
			}
			return AppServer.Reply.cb(out);
		});
		// the number of favourites removed
		AppServer.on("u.svc/delStore", req -> {
			List<String> ids = Arrays.asList(req.get("ids").split(","));
			int n = 0;
			for (Map<String, String> s : Store.where("store", "uId", req.get("uid"))) {
				if (ids.contains(s.get("proId")) && Store.table("store").remove(s)) {
					n++;
				}
			}
			return AppServer.Reply.cb(n);
		});
		// recommended lines: the tours most often kept as favourites first
		AppServer.on("oneDay.svc/fineLinesRecs", req -> {
			final Map<String, Integer> kept = new HashMap<>();
			for (Map<String, String> s : new ArrayList<>(Store.table("store"))) {
				kept.merge(str(s.get("proId")), 1, Integer::sum);
			}
			List<Map<String, String>> tours = new ArrayList<>(Store.table("tours"));
			tours.sort((a, b) -> {
				int c = kept.getOrDefault(b.get("traListId"), 0) - kept.getOrDefault(a.get("traListId"), 0);
				return c != 0 ? c : Long.compare(num(a.get("traListId")), num(b.get("traListId")));
			});
			List<Map<String, String>> out = new ArrayList<>();
			for (Map<String, String> t : Store.page(tours, 0, 10, 0)) {
				Map<String, String> m = new LinkedHashMap<>();
				for (String k : new String[] {"tag", "traListImg", "traListName", "tarListPrice", "traListId",
						"traListDesc", "type", "latitude", "longitude", "image"}) {
					m.put(k, str(t.get(k)));
				}
				out.add(m);
			}
			return AppServer.Reply.cb(out);
		});

		// ---------- frequent travellers ----------
		AppServer.on("oneDay.svc/seluContact", req -> {
			List<Map<String, String>> out = new ArrayList<>();
			for (Map<String, String> c : Store.where("contacts", "userId", req.get("userid"))) {
				Map<String, String> m = new LinkedHashMap<>();
				m.put("uContactId", c.get("uContactId"));
				m.put("name", c.get("name"));
				m.put("tel", c.get("tel"));
				out.add(m);
			}
			return AppServer.Reply.cb(out);
		});
		AppServer.on("oneDay.svc/adduContact", req -> {
			if (Store.first("users", "userId", req.get("userid")) == null || !validContact(req)) {
				return AppServer.Reply.cb(success(false));
			}
			Map<String, String> c = new LinkedHashMap<>();
			c.put("userId", req.get("userid"));
			putContact(c, req);
			Store.insert("contacts", "uContactId", c);
			return AppServer.Reply.cb(success(true));
		});
		AppServer.on("oneDay.svc/upuContact", req -> {
			Map<String, String> c = Store.first("contacts", "uContactId", req.get("uContactId"));
			if (c == null || !validContact(req)) {
				return AppServer.Reply.cb(success(false));
			}
			putContact(c, req);
			return AppServer.Reply.cb(success(true));
		});
		AppServer.on("oneDay.svc/deluContact", req -> {
			Map<String, String> c = Store.first("contacts", "uContactId", req.get("uContactId"));
			return AppServer.Reply.cb(success(c != null && Store.table("contacts").remove(c)));
		});

		// ---------- follows ----------
		// type 0: the users userid follows; type 1: userid's fans. Newest first, after the id cursor.
		AppServer.on("oneDay.svc/selNoteByUid", req -> {
			String me = req.get("userid");
			boolean fans = "1".equals(req.get("type"));
			long cursor = num(req.get("id"));
			int count = req.getInt("count", 10);
			List<Map<String, String>> rows = new ArrayList<>();
			for (Map<String, String> n : Store.where("notes", fans ? "passUId" : "iniUId", me)) {
				if ("1".equals(n.get("valied")) && (cursor <= 0 || num(n.get("noteId")) < cursor)) {
					rows.add(n);
				}
			}
			rows.sort((a, b) -> Long.compare(num(b.get("noteId")), num(a.get("noteId"))));
			List<Map<String, String>> out = new ArrayList<>();
			for (Map<String, String> n : Store.page(rows, 0, count, 0)) {
				String other = fans ? n.get("iniUId") : n.get("passUId");
				Map<String, String> u = Store.first("users", "userId", other);
				Map<String, String> f = new LinkedHashMap<>();
				f.put("userName", u == null ? "" : str(u.get("account")));
				f.put("valied", n.get("valied"));
				f.put("counts", String.valueOf(followers(other)));
				f.put("noteId", n.get("noteId"));
				f.put("noteTypeId", str(n.get("noteTypeId")));
				f.put("noteStatus", fans ? (follows(me, other) ? "1" : "0") : "1");
				f.put("realName", "");
				f.put("nickName", u == null ? "" : str(u.get("nickName")));
				f.put("headUrl", u == null ? "" : str(u.get("headUrl")));
				f.put("noteDate", str(n.get("noteDate")));
				f.put("iniUId", n.get("iniUId"));
				f.put("passUId", n.get("passUId"));
				f.put("countData", n.get("noteId"));
				out.add(f);
			}
			return AppServer.Reply.cb(out);
		});
		// valied 1 follows, 0 unfollows
		AppServer.on("oneDay.svc/addnote", req -> {
			String ini = req.get("iniUId");
			String pass = req.get("passUId");
			String valied = "1".equals(req.get("valied")) ? "1" : "0";
			if (ini.equals(pass) || Store.first("users", "userId", ini) == null
					|| Store.first("users", "userId", pass) == null) {
				return AppServer.Reply.cb("0");
			}
			Map<String, String> n = note(ini, pass);
			if (n == null) {
				n = new LinkedHashMap<>();
				n.put("iniUId", ini);
				n.put("passUId", pass);
				n.put("noteTypeId", req.get("noteTypeId").isEmpty() ? "1" : req.get("noteTypeId"));
				n.put("valied", valied);
				n.put("noteDate", new java.text.SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new java.util.Date()));
				Store.insert("notes", "noteId", n);
			} else {
				n.put("valied", valied);
			}
			return AppServer.Reply.cb("1");
		});
	}

	// ---------- helpers ----------

	private static AppServer.Reply login(String column, String account, String pwd, boolean format) {
		if (!format || !isHash(pwd)) {
			return AppServer.Reply.cb("{\"err\":1}");
		}
		Map<String, String> u = Store.first("users", column, account);
		if (u == null) {
			return AppServer.Reply.cb("{\"err\":2}");
		}
		if (!u.get("pwd").equalsIgnoreCase(pwd)) {
			return AppServer.Reply.cb("{\"err\":3}");
		}
		if ("0".equals(u.get("state"))) {
			return AppServer.Reply.cb("{\"err\":4}");
		}
		u.put("count", String.valueOf(num(u.get("count")) + 1));
		u.put("online", "1");
		Map<String, String> m = new LinkedHashMap<>();
		m.put("uid", u.get("userId"));
		m.put("account", u.get("account"));
		m.put("roleId", str(u.get("roleId")));
		m.put("headUrl", str(u.get("headUrl")));
		m.put("nickName", str(u.get("nickName")));
		m.put("count", u.get("count"));
		return AppServer.Reply.cb(m);
	}

	// old registration: "3" bad format, "2" already registered, "0" sent
	private static AppServer.Reply sendPwd(String account, boolean format) throws Exception {
		if (!format) {
			return AppServer.Reply.cb("3");
		}
		if (user(account) != null) {
			return AppServer.Reply.cb("2");
		}
		String pwd = digits(6);
		Map<String, String> p = Store.first("pending_pwds", "account", account);
		if (p == null) {
			p = new LinkedHashMap<>();
			p.put("account", account);
			Store.table("pending_pwds").add(p);
		}
		p.put("pwd", sha1(pwd));
		Store.send(account, "您的注册密码是" + pwd + "，请在应用中输入此密码激活账号。");
		return AppServer.Reply.cb("0");
	}

	// old find-password: "1" failed (format), "2" no such account, "0" sent
	private static AppServer.Reply sendFindCode(String account, boolean format) {
		if (!format) {
			return AppServer.Reply.cb("1");
		}
		if (user(account) == null) {
			return AppServer.Reply.cb("2");
		}
		sendCode(account);
		return AppServer.Reply.cb("0");
	}

	private static void sendCode(String account) {
		String code = digits(6);
		Map<String, String> c = Store.first("codes", "account", account);
		if (c == null) {
			c = new LinkedHashMap<>();
			c.put("account", account);
			Store.table("codes").add(c);
		}
		c.put("code", code);
		c.put("time", String.valueOf(System.currentTimeMillis()));
		c.put("verified", "0");
		Store.send(account, "您的验证码是" + code + "，" + CODE_MINUTES + "分钟内有效。");
	}

	// a code checked for this account (checkCode) is used once
	private static boolean useVerifiedCode(String account) {
		Map<String, String> c = Store.first("codes", "account", account);
		if (c == null || !"1".equals(c.get("verified"))) {
			return false;
		}
		Store.table("codes").remove(c);
		return true;
	}

	private static String newUser(String account, String nickName, String pwd) {
		Map<String, String> u = new LinkedHashMap<>();
		u.put("account", account);
		u.put("email", isEmail(account) ? account : "");
		u.put("pwd", pwd.toLowerCase());
		u.put("nickName", nickName);
		u.put("headUrl", "");
		u.put("sex", "0");
		u.put("tel", isMobile(account) ? account : "");
		u.put("addr", "");
		u.put("sign", "");
		u.put("roleId", "1");
		u.put("state", "1");
		u.put("count", "0");
		return Store.insert("users", "userId", u);
	}

	/** The user whose account (phone) or e-mail this is. */
	static Map<String, String> user(String account) {
		if (account == null || account.isEmpty()) {
			return null;
		}
		Map<String, String> u = Store.first("users", "account", account);
		return u != null ? u : Store.first("users", "email", account);
	}

	private static Map<String, String> uid(String id) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put("uid", id);
		return m;
	}

	private static Map<String, String> success(boolean ok) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put("success", ok ? "1" : "0");
		return m;
	}

	private static boolean validContact(AppServer.Request req) {
		return !req.get("name").trim().isEmpty() && isMobile(req.get("tel"));
	}

	private static void putContact(Map<String, String> c, AppServer.Request req) {
		c.put("name", req.get("name").trim());
		c.put("tel", req.get("tel"));
		c.put("sex", req.get("sex"));
		c.put("credTypeId", req.get("credTypeId"));
		c.put("number", req.get("number"));
	}

	private static Map<String, String> note(String ini, String pass) {
		for (Map<String, String> n : Store.where("notes", "iniUId", ini)) {
			if (pass.equals(n.get("passUId"))) {
				return n;
			}
		}
		return null;
	}

	private static boolean follows(String ini, String pass) {
		Map<String, String> n = note(ini, pass);
		return n != null && "1".equals(n.get("valied"));
	}

	private static int followers(String userId) {
		int n = 0;
		for (Map<String, String> r : Store.where("notes", "passUId", userId)) {
			if ("1".equals(r.get("valied"))) {
				n++;
			}
		}
		return n;
	}

	static boolean isMobile(String s) {
		return s != null && s.matches("^1[3-9]\\d{9}$");
	}

	static boolean isEmail(String s) {
		return s != null && s.matches("^[\\w.+-]+@[A-Za-z0-9-]+(\\.[A-Za-z0-9-]+)*\\.[A-Za-z]{2,}$");
	}

	private static boolean isHash(String s) {
		return s != null && s.matches("(?i)[0-9a-f]{40}");
	}

	private static String digits(int n) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	static String sha1(String s) throws Exception {
		StringBuilder sb = new StringBuilder();
		for (byte b : MessageDigest.getInstance("SHA-1").digest(s.getBytes(StandardCharsets.UTF_8))) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	private static String str(String s) {
		return s == null ? "" : s;
	}

	private static long num(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
