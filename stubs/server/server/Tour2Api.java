package server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement server: second-generation day tours, comments and orders. The tours are the
 * shared `tours` table; what only these screens show is in tables of their own: tour2_lines
 * (prices, intro, departure weekdays, share count), tour2_points (pickup points),
 * tour2_images, tour2_vcrs, tour2_reviews and tour2_replies, tour2_orders. A tour without a
 * tour2_lines row is shown with its list price, every weekday and its list image. Departure
 * dates are the coming days (from tomorrow, 60 days ahead, at most 10) on the tour's weekdays.
 * Order states: 1 unpaid, 2 paid, 3 done, 11 cancelled, 12 refund pending, 13 refunded,
 * 14 refund failed.
 */
class Tour2Api {
	static final String[] STATES = {"1", "未支付", "2", "已支付", "3", "已完成", "11", "已取消", "12", "退款处理中",
			"13", "退款成功", "14", "退款失败"};

	static void register() {
		AppServer.on("oneDay.svc/tourSearchAppNew", Tour2Api::search);
		AppServer.on("oneDay.svc/tourDetailAppNew", req -> {
			Map<String, String> t = Store.first("tours", "traListId", req.get("traListId"));
			return AppServer.Reply.cb(t == null ? "null" : detail(t));
		});
		AppServer.on("oneDay.svc/addDayTourReview", req -> {
			Map<String, String> user = Store.first("users", "userId", req.get("userid"));
			String text = req.get("review").trim();
			if (user == null || text.isEmpty() || Store.first("tours", "traListId", req.get("daytourid")) == null) {
				return AppServer.Reply.cb(0);
			}
			Map<String, String> r = new LinkedHashMap<>();
			r.put("daytourid", req.get("daytourid"));
			r.put("userid", user.get("userId"));
			r.put("review", text);
			r.put("publicTime", now("yyyy/MM/dd HH:mm:ss"));
			r.put("greatnum", "0");
			Store.insert("tour2_reviews", "reviewid", r);
			return AppServer.Reply.cb(1);
		});
		AppServer.on("oneDay.svc/addDayTourReply", req -> {
			Map<String, String> user = Store.first("users", "userId", req.get("userid"));
			String text = req.get("Reply").trim();
			if (user == null || text.isEmpty() || Store.first("tour2_reviews", "reviewid", req.get("ReviewId")) == null) {
				return AppServer.Reply.cb(0);
			}
			Map<String, String> r = new LinkedHashMap<>();
			r.put("reviewId", req.get("ReviewId"));
			r.put("userId", user.get("userId"));
			r.put("reply", text);
			r.put("replyTime", now("yyyy/MM/dd HH:mm:ss"));
			Store.insert("tour2_replies", "replyid", r);
			return AppServer.Reply.cb(1);
		});
		AppServer.on("oneDay.svc/oneDayBookAppNew", Tour2Api::book);
		AppServer.on("oneDay.svc/selDayOrderApp", Tour2Api::orders);
		AppServer.on("oneDay.svc/selOrderStuByIdApp", req -> {
			Map<String, String> o = Store.first("tour2_orders", "orderId", req.get("oid"));
			return AppServer.Reply.cb(o == null ? "null" : order(o));
		});
		// an unpaid order is cancelled: Cb(0) done, Cb(1) refused
		AppServer.on("oneDay.svc/cancelOrder", req -> {
			Map<String, String> o = Store.first("tour2_orders", "orderId", req.get("orderId"));
			if (o == null || !"1".equals(o.get("orderStatu"))) {
				return AppServer.Reply.cb(1);
			}
			o.put("orderStatu", "11");
			return AppServer.Reply.cb(0);
		});
		// a refund of a paid order is asked for: Cb(1) applied, Cb(0) refused
		AppServer.on("oneDay.svc/refund", req -> {
			Map<String, String> o = Store.first("tour2_orders", "orderId", req.get("orderNo"));
			if (o == null || !"2".equals(o.get("orderStatu"))) {
				return AppServer.Reply.cb(0);
			}
			o.put("orderStatu", "12");
			return AppServer.Reply.cb(1);
		});
		// the trade number of an unpaid order whose total is given right: {tn}
		AppServer.on("oneDay.svc/returnTn", req -> {
			Map<String, String> o = Store.first("tour2_orders", "orderId", req.get("orderNo"));
			if (o == null || !unpaid(o) || num(req.get("total")) != num(o.get("orderTotal"))) {
				return AppServer.Reply.cb("null");
			}
			if (String.valueOf(o.get("tn")).isEmpty()) {
				o.put("tn", "TN" + now("yyyyMMddHHmmss") + o.get("id"));
			}
			Map<String, String> tn = new LinkedHashMap<>();
			tn.put("tn", o.get("tn"));
			return AppServer.Reply.cb(tn);
		});
		// payment notice (type 1): the fee must be the total; a paid order (t 1 card, 2 WeChat)
		// must carry its trade number, a free one (t 0) must cost nothing. Cb(1) paid, Cb(0) not.
		AppServer.on("oneDay.svc/isPayOk", req -> {
			Map<String, String> o = Store.first("tour2_orders", "orderId", req.get("orderNo"));
			String t = req.get("t");
			if (o == null || !"1".equals(req.get("type")) || !unpaid(o) || num(req.get("fee")) != num(o.get("orderTotal"))) {
				return AppServer.Reply.cb(0);
			}
			boolean ok = "0".equals(t) ? num(o.get("orderTotal")) == 0
					: ("1".equals(t) || "2".equals(t)) && !req.get("tradeNo").isEmpty() && req.get("tradeNo").equals(o.get("tn"));
			if (!ok) {
				return AppServer.Reply.cb(0);
			}
			o.put("orderStatu", "2");
			o.put("tradeNo", req.get("tradeNo"));
			o.put("payType", t);
			return AppServer.Reply.cb(1);
		});
		// the tours' video files (a small MP4 stand-in)
		for (Map<String, String> v : Store.table("tour2_vcrs")) {
			String[] p = v.get("url").split("/");
			AppServer.on(p[p.length - 2] + "/" + p[p.length - 1], req -> new AppServer.Reply(200, "video/mp4", VideoApi.MP4));
		}
	}

	/** Unpaid: new (1) or a refund that failed (14). */
	static boolean unpaid(Map<String, String> o) {
		return "1".equals(o.get("orderStatu")) || "14".equals(o.get("orderStatu"));
	}

	/** The list: city, type, keyword on the name, price band, price order, pages of `item`. */
	static AppServer.Reply search(AppServer.Request req) {
		String city = req.get("cityId"), type = req.get("tourType"), key = req.get("Search").trim();
		int band = req.getInt("priceInterval", 0);
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> t : new ArrayList<>(Store.table("tours"))) {
			double price = num(t.get("tarListPrice"));
			if ((city.isEmpty() || city.equals(t.get("cityId"))) && (type.isEmpty() || "0".equals(type)
					|| type.equals(t.get("type"))) && (key.isEmpty() || String.valueOf(t.get("traListName")).contains(key))
					&& inBand(price, band)) {
				rows.add(t);
			}
		}
		int sort = req.getInt("priceSort", 0);
		if (sort == 1 || sort == 2) {
			rows.sort(Comparator.comparingDouble(t -> (sort == 1 ? 1 : -1) * num(t.get("tarListPrice"))));
		}
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> t : Store.page(rows, req.getInt("page", 0), req.getInt("item", 20), 0)) {
			Map<String, String> m = new LinkedHashMap<>();
			for (String k : new String[] {"traListImg", "traListName", "traListDesc", "tarListPrice", "traListId",
					"type", "tag"}) {
				m.put(k, t.get(k));
			}
			String id = t.get("traListId");
			m.put("reviewNum", String.valueOf(Store.where("tour2_reviews", "daytourid", id).size()));
			int stores = 0;
			for (Map<String, String> s : Store.where("store", "proId", id)) {
				if ("1".equals(s.get("proTypeId"))) {
					stores++;
				}
			}
			m.put("storeNum", String.valueOf(stores));
			m.put("shareNum", line(t).get("shareNum"));
			out.add(m);
		}
		return AppServer.Reply.cb(out);
	}

	/** Price bands of the filter: 1 below 100, 2 100-200, 3 200-500, 4 above 500. */
	static boolean inBand(double price, int band) {
		switch (band) {
		case 1:
			return price < 100;
		case 2:
			return price >= 100 && price <= 200;
		case 3:
			return price > 200 && price <= 500;
		case 4:
			return price > 500;
		default:
			return true;
		}
	}

	/** The tour's tour2_lines row, or one made from its list row. */
	static Map<String, String> line(Map<String, String> t) {
		Map<String, String> l = Store.first("tour2_lines", "traListId", t.get("traListId"));
		if (l != null) {
			return l;
		}
		l = new LinkedHashMap<>();
		l.put("traListId", t.get("traListId"));
		l.put("adultPrice", t.get("tarListPrice"));
		l.put("childPrice", money(num(t.get("tarListPrice")) / 2));
		l.put("introduct", t.get("traListDesc"));
		l.put("beginDate", "1,2,3,4,5,6,7");
		l.put("shareNum", "0");
		return l;
	}

	/** Departure dates: from tomorrow, on the line's weekdays (1 Monday .. 7 Sunday). */
	static List<String> goDates(Map<String, String> line) {
		List<String> days = new ArrayList<>();
		String week = "," + line.get("beginDate") + ",";
		Calendar c = Calendar.getInstance();
		for (int i = 1; i <= 60 && days.size() < 10; i++) {
			c.setTime(new Date());
			c.add(Calendar.DATE, i);
			int d = (c.get(Calendar.DAY_OF_WEEK) + 5) % 7 + 1;
			if (week.contains("," + d + ",")) {
				days.add(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()));
			}
		}
		return days;
	}

	static Map<String, Object> detail(Map<String, String> t) {
		String id = t.get("traListId");
		Map<String, String> l = line(t);
		Map<String, Object> out = new LinkedHashMap<>();
		Map<String, String> info = new LinkedHashMap<>();
		info.put("dayTourId", id);
		info.put("lineName", t.get("traListName"));
		info.put("introduct", l.get("introduct"));
		info.put("isGroup", "跟团");
		info.put("adultPrice", l.get("adultPrice"));
		info.put("childPrice", l.get("childPrice"));
		info.put("beginDate", l.get("beginDate"));
		out.put("info", info);
		List<Map<String, String>> go = new ArrayList<>();
		for (String d : goDates(l)) {
			Map<String, String> g = new LinkedHashMap<>();
			g.put("groupdate", d);
			g.put("aPrice", l.get("adultPrice"));
			g.put("cPrice", l.get("childPrice"));
			go.add(g);
		}
		out.put("go", go);
		out.put("back", points(id));
		List<Map<String, String>> img = new ArrayList<>();
		for (Map<String, String> i : Store.where("tour2_images", "traListId", id)) {
			img.add(pick(i, "url", "dayTourId", i.get("url"), id));
		}
		if (img.isEmpty()) {
			img.add(pick(t, "url", "dayTourId", t.get("traListImg"), id));
		}
		out.put("img", img);
		List<Map<String, String>> vcr = new ArrayList<>();
		for (Map<String, String> v : Store.where("tour2_vcrs", "traListId", id)) {
			Map<String, String> m = new LinkedHashMap<>();
			for (String k : new String[] {"title", "duration", "firstUrl", "url"}) {
				m.put(k, v.get(k));
			}
			vcr.add(m);
		}
		out.put("vcr", vcr);
		// other tours of the same city, as {title: id, url: name}
		List<Map<String, String>> like = new ArrayList<>();
		for (Map<String, String> o : Store.where("tours", "cityId", t.get("cityId"))) {
			if (!id.equals(o.get("traListId")) && like.size() < 3) {
				like.add(pick(o, "title", "url", o.get("traListId"), o.get("traListName")));
			}
		}
		out.put("likeLine", like);
		List<Map<String, Object>> reviews = new ArrayList<>();
		List<Map<String, String>> rows = Store.where("tour2_reviews", "daytourid", id);
		rows.sort(Comparator.comparingDouble(r -> -num(r.get("reviewid"))));
		for (Map<String, String> r : rows) {
			Map<String, Object> m = new LinkedHashMap<>();
			for (String k : new String[] {"reviewid", "review", "publicTime", "greatnum"}) {
				m.put(k, r.get(k));
			}
			Map<String, String> u = Store.first("users", "userId", r.get("userid"));
			m.put("nickName", u == null ? "" : u.get("nickName"));
			m.put("headUrl", u == null ? "" : u.get("headUrl"));
			List<Map<String, String>> replies = new ArrayList<>();
			for (Map<String, String> p : Store.where("tour2_replies", "reviewId", r.get("reviewid"))) {
				Map<String, String> q = new LinkedHashMap<>();
				for (String k : new String[] {"reviewId", "reply", "replyTime", "userId"}) {
					q.put(k, p.get(k));
				}
				Map<String, String> pu = Store.first("users", "userId", p.get("userId"));
				q.put("nickName", pu == null ? "" : pu.get("nickName"));
				q.put("headUrl", pu == null ? "" : pu.get("headUrl"));
				replies.add(q);
			}
			m.put("reply", replies);
			reviews.add(m);
		}
		out.put("reviews", reviews);
		return out;
	}

	/** The pickup points {time, addre}; a tour without its own has the city's meeting point. */
	static List<Map<String, String>> points(String id) {
		List<Map<String, String>> back = new ArrayList<>();
		for (Map<String, String> p : Store.where("tour2_points", "traListId", id)) {
			back.add(pick(p, "time", "addre", p.get("time"), p.get("addre")));
		}
		if (back.isEmpty()) {
			Map<String, String> p = new LinkedHashMap<>();
			p.put("time", "08:00");
			p.put("addre", "市中心游客集散中心");
			back.add(p);
		}
		return back;
	}

	static Map<String, String> pick(Map<String, String> row, String k1, String k2, String v1, String v2) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put(k1, v1);
		m.put(k2, v2);
		return m;
	}

	/**
	 * A booking: the tour, a departure date, the prices of that date, one name and a mobile per
	 * adult, the total, the contact, the account of a user, a pickup point of the tour; an
	 * invoice needs a receiver, a mobile, an address and a title (and a company name for a
	 * company). Replies the new unpaid order, or no data.
	 */
	static AppServer.Reply book(AppServer.Request req) {
		Map<String, String> t = Store.first("tours", "traListId", req.get("traListId"));
		Map<String, String> user = Store.first("users", "account", req.get("account"));
		if (t == null || user == null || req.get("account").isEmpty()) {
			return AppServer.Reply.cb("null");
		}
		Map<String, String> l = line(t);
		String go = req.get("goTime");
		String[] names = split(req.get("manNames")), tels = split(req.get("tels")), kids = split(req.get("childNanmes"));
		boolean telsOk = tels.length == names.length;
		for (String tel : tels) {
			telsOk &= mobile(tel);
		}
		double adult = num(l.get("adultPrice")), child = num(l.get("childPrice"));
		double total = names.length * adult + kids.length * child;
		boolean pointOk = false;
		for (Map<String, String> p : points(t.get("traListId"))) {
			pointOk |= p.get("addre").equals(req.get("outAddres")) && p.get("time").equals(req.get("outTimes"));
		}
		boolean invoice = !"0".equals(req.get("invoiceOwner")) && !req.get("invoiceOwner").isEmpty();
		boolean invoiceOk = !invoice || (!req.get("nameC").isEmpty() && mobile(req.get("telC1"))
				&& !req.get("address").isEmpty() && !"0".equals(req.get("invoiceTypeId"))
				&& ("1".equals(req.get("invoiceOwner")) || !req.get("lookUpName").isEmpty()));
		if (!goDates(l).contains(go) || names.length == 0 || names.length + kids.length > 10 || !telsOk
				|| num(req.get("manPrice")) != adult || num(req.get("childPrice")) != child
				|| num(req.get("orderTotal")) != total || req.get("names").isEmpty() || !mobile(req.get("telc"))
				|| !pointOk || !invoiceOk) {
			return AppServer.Reply.cb("null");
		}
		Map<String, String> o = new LinkedHashMap<>();
		o.put("orderId", "");
		o.put("traListId", t.get("traListId"));
		o.put("userId", user.get("userId"));
		o.put("goDate", go);
		o.put("manNames", req.get("manNames"));
		o.put("tels", req.get("tels"));
		o.put("childNames", req.get("childNanmes"));
		o.put("manNum", String.valueOf(names.length));
		o.put("childNum", String.valueOf(kids.length));
		o.put("manPrice", money(adult));
		o.put("childPrice", money(child));
		o.put("orderTotal", money(total));
		o.put("ocName", req.get("names"));
		o.put("ocTel", req.get("telc"));
		o.put("outAddres", req.get("outAddres"));
		o.put("outTimes", req.get("outTimes"));
		o.put("address", invoice ? req.get("address") : "");
		o.put("nameC", invoice ? req.get("nameC") : "");
		o.put("telC", invoice ? req.get("telC1") : "");
		o.put("lookUpName", invoice ? req.get("lookUpName") : "");
		o.put("invoiceTypeId", invoice ? req.get("invoiceTypeId") : "0");
		o.put("invoiceOwner", invoice ? req.get("invoiceOwner") : "0");
		o.put("orderStatu", "1");
		o.put("postTime", now("yyyy-MM-dd HH:mm:ss"));
		o.put("tn", "");
		String id = Store.insert("tour2_orders", "id", o);
		o.put("orderId", "D" + now("yyyyMMdd") + String.format("%04d", Long.parseLong(id)));
		Map<String, String> out = new LinkedHashMap<>();
		out.put("orderId", o.get("orderId"));
		out.put("traListName", t.get("traListName"));
		out.put("goDate", go);
		out.put("manNum", o.get("manNum"));
		out.put("childNum", o.get("childNum"));
		out.put("orderTotal", o.get("orderTotal"));
		out.put("ocName", o.get("ocName"));
		out.put("ocTel", o.get("ocTel"));
		out.put("goType", "跟团");
		out.put("tn", "");
		return AppServer.Reply.cb(out);
	}

	/**
	 * The user's orders, newest first, after the cursor id: by state (orderStatuId -1 all, 0
	 * unpaid, 1 paid or done, 2 refund, 3 cancelled), by order number, or by departure month.
	 */
	static AppServer.Reply orders(AppServer.Request req) {
		List<Map<String, String>> rows = Store.where("tour2_orders", "userId", req.get("userId"));
		rows.sort(Comparator.comparingDouble(r -> -num(r.get("id"))));
		double cursor = num(req.get("id"));
		String orderId = req.get("orderId"), from = req.get("beginDate"), to = req.get("endDate");
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> o : rows) {
			if ((cursor == 0 || num(o.get("id")) < cursor) && stateIn(o.get("orderStatu"), req.get("orderStatuId"))
					&& (orderId.isEmpty() || orderId.equals(o.get("orderId"))) && inMonth(o.get("goDate"), from, to)
					&& out.size() < req.getInt("count", 10)) {
				Map<String, String> t = Store.first("tours", "traListId", o.get("traListId"));
				Map<String, String> m = new LinkedHashMap<>();
				m.put("id", o.get("id"));
				m.put("orderId", o.get("orderId"));
				m.put("name", t == null ? "" : t.get("traListName"));
				m.put("price", o.get("orderTotal"));
				m.put("manN", o.get("manNum"));
				m.put("childN", o.get("childNum"));
				m.put("btime", o.get("postTime"));
				m.put("orderStatu", o.get("orderStatu"));
				m.put("beginDate", o.get("goDate"));
				out.add(m);
			}
		}
		return AppServer.Reply.cb(out);
	}

	static boolean stateIn(String state, String filter) {
		switch (filter) {
		case "0":
			return "1".equals(state);
		case "1":
			return "2".equals(state) || "3".equals(state);
		case "2":
			return "12".equals(state) || "13".equals(state) || "14".equals(state);
		case "3":
			return "11".equals(state);
		default:
			return true;
		}
	}

	/**
	 * Whether the date lies in [from, to]; days are compared as numbers, so "2015-02-31" works.
	 * An end on the first of a month (the December search ends on next year's 1 January) is
	 * left out. Empty bounds don't filter.
	 */
	static boolean inMonth(String date, String from, String to) {
		long d = ymd(date);
		if (!from.isEmpty() && d < ymd(from)) {
			return false;
		}
		if (!to.isEmpty()) {
			long end = ymd(to);
			return end % 100 == 1 ? d < end : d <= end;
		}
		return true;
	}

	static long ymd(String s) {
		String[] p = String.valueOf(s).trim().split("[-/ ]");
		try {
			return Long.parseLong(p[0]) * 10000 + Long.parseLong(p[1]) * 100 + Long.parseLong(p[2]);
		} catch (Exception e) {
			return 0;
		}
	}

	/** One order as the detail screen reads it. */
	static Map<String, Object> order(Map<String, String> o) {
		Map<String, String> t = Store.first("tours", "traListId", o.get("traListId"));
		Map<String, String> info = new LinkedHashMap<>();
		info.put("orderid", o.get("orderId"));
		info.put("linename", t == null ? "" : t.get("traListName"));
		info.put("begindate", o.get("goDate"));
		info.put("orderstatuid", o.get("orderStatu"));
		info.put("orderstatu", stateName(o.get("orderStatu")));
		info.put("postTime", o.get("postTime"));
		info.put("amount", o.get("orderTotal"));
		info.put("adultNum", o.get("manNum"));
		info.put("childNum", o.get("childNum"));
		info.put("ocName", o.get("ocName"));
		info.put("ocTel", o.get("ocTel"));
		// the invoice title: the company, or 个人 for a personal invoice; "" without an invoice
		String owner = o.get("invoiceOwner");
		info.put("lookUpName", "1".equals(owner) ? "个人" : "0".equals(owner) ? "" : o.get("lookUpName"));
		info.put("adultPrice", money(num(o.get("manPrice")) * num(o.get("manNum"))));
		info.put("childPrice", money(num(o.get("childPrice")) * num(o.get("childNum"))));
		info.put("fpamuont", "0".equals(owner) ? "0.00" : o.get("orderTotal"));
		List<Map<String, String>> people = new ArrayList<>();
		String[] names = split(o.get("manNames")), tels = split(o.get("tels"));
		for (int i = 0; i < names.length; i++) {
			people.add(pick(o, "perName", "perTel", names[i], i < tels.length ? tels[i] : ""));
		}
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("orderinfo", info);
		out.put("personInfo", people);
		return out;
	}

	static String stateName(String state) {
		for (int i = 0; i < STATES.length; i += 2) {
			if (STATES[i].equals(state)) {
				return STATES[i + 1];
			}
		}
		return "";
	}

	static String[] split(String s) {
		List<String> out = new ArrayList<>();
		for (String p : String.valueOf(s == null ? "" : s).split(",")) {
			if (!p.trim().isEmpty()) {
				out.add(p.trim());
			}
		}
		return out.toArray(new String[0]);
	}

	static boolean mobile(String s) {
		return s != null && s.matches("1[3-9]\\d{9}");
	}

	static double num(String s) {
		try {
			return Double.parseDouble(String.valueOf(s).trim());
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	static String money(double v) {
		return new BigDecimal(v).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString();
	}

	static String now(String format) {
		return new SimpleDateFormat(format).format(new Date());
	}
}
