package server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement server: second-generation day tours, their comments, booking and orders. The tours,
 * their departures (from their weekdays), pickup points, images and video are the first
 * generation's (`tours`, TourApi), and so are the orders (`tour_orders`): cancelling, refunds,
 * trade numbers and payments go through TourApi's endpoints for both. Only these screens'
 * data is kept here: tour2_reviews and tour2_replies, tour2_shares (share counts) and
 * tour2_invoices (the invoice asked for with an order). Order states: 1 unpaid, 2 paid, 3 done,
 * 11 cancelled, 12 refund pending, 13 refunded, 14 refund failed.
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
			Map<String, String> o = TourApi.order(req.get("oid"));
			return AppServer.Reply.cb(o == null ? "null" : order(o));
		});
		// the tours' video files (a small MP4 stand-in), downloaded by the detail's video page
		for (Map<String, String> t : Store.table("tours")) {
			String[] p = String.valueOf(t.get("vcrUrl")).split("/");
			if (p.length > 1) {
				AppServer.on(p[p.length - 2] + "/" + p[p.length - 1], req -> new AppServer.Reply(200, "video/mp4", VideoApi.MP4));
			}
		}
	}

	/** The list: city, type, keyword on the name, price band, price order, pages of `item` from 0. */
	static AppServer.Reply search(AppServer.Request req) {
		String key = req.get("Search").trim();
		int band = req.getInt("priceInterval", 0);
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> t : new ArrayList<>(Store.table("tours"))) {
			if (TourApi.any(req.get("cityId"), t.get("cityId")) && TourApi.any(req.get("tourType"), t.get("type"))
					&& TourApi.any(req.get("sceneryType"), t.get("sceneryType"))
					&& (key.isEmpty() || t.get("traListName").contains(key)) && inBand(num(t.get("tarListPrice")), band)) {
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
			Map<String, String> share = Store.first("tour2_shares", "traListId", id);
			m.put("shareNum", share == null ? "0" : share.get("shareNum"));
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

	/** TourApi's detail with the comments (newest first, replies under each) and other lines of the city. */
	static Map<String, Object> detail(Map<String, String> t) {
		String id = t.get("traListId");
		Map<String, Object> out = TourApi.detail(t);
		// a tour without pickup points is met at its own place and time (booking needs one)
		if (TourApi.pickups(t).isEmpty()) {
			out.put("back", Collections.singletonList(pick("time", t.get("beginTime"), "addre", t.get("addre"))));
		}
		// other tours of the same city, as {title: id, url: name}
		List<Map<String, String>> like = new ArrayList<>();
		for (Map<String, String> o : Store.where("tours", "cityId", t.get("cityId"))) {
			if (!id.equals(o.get("traListId")) && like.size() < 3) {
				like.add(pick("title", o.get("traListId"), "url", o.get("traListName")));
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

	static Map<String, String> pick(String k1, String v1, String k2, String v2) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put(k1, v1);
		m.put(k2, v2);
		return m;
	}

	/**
	 * A booking: on top of TourApi's checks (user, departure, prices, total, contact), a mobile
	 * for each adult name, a contact mobile, one of the tour's pickup points, and for an invoice
	 * a receiver, a mobile, an address, a type and (for a company title) the company. The
	 * invoice is kept in tour2_invoices. Replies the new unpaid order, or no data.
	 */
	static AppServer.Reply book(AppServer.Request req) {
		Map<String, String> t = Store.first("tours", "traListId", req.get("traListId"));
		if (t == null) {
			return AppServer.Reply.cb("null");
		}
		String[] names = split(req.get("manNames")), tels = split(req.get("tels"));
		boolean telsOk = tels.length == names.length && mobile(req.get("telc"));
		for (String tel : tels) {
			telsOk &= mobile(tel);
		}
		List<Map<String, String>> points = TourApi.pickups(t);
		boolean pointOk = points.isEmpty();
		for (Map<String, String> p : points) {
			pointOk |= p.get("addre").equals(req.get("outAddres")) && p.get("time").equals(req.get("outTimes"));
		}
		String owner = req.get("invoiceOwner");
		boolean invoice = !owner.isEmpty() && !"0".equals(owner);
		boolean invoiceOk = !invoice || (!req.get("nameC").trim().isEmpty() && mobile(req.get("telC1"))
				&& !req.get("address").trim().isEmpty() && !"0".equals(req.get("invoiceTypeId"))
				&& ("1".equals(owner) || !req.get("lookUpName").trim().isEmpty()));
		if (!telsOk || !pointOk || !invoiceOk) {
			return AppServer.Reply.cb("null");
		}
		Map<String, String> o = TourApi.book(req);
		if (o == null) {
			return AppServer.Reply.cb("null");
		}
		if (invoice) {
			Map<String, String> inv = new LinkedHashMap<>();
			inv.put("orderId", o.get("orderId"));
			inv.put("address", req.get("address").trim());
			inv.put("nameC", req.get("nameC").trim());
			inv.put("telC", req.get("telC1"));
			inv.put("lookUpName", "1".equals(owner) ? "" : req.get("lookUpName").trim());
			inv.put("invoiceTypeId", req.get("invoiceTypeId"));
			inv.put("invoiceOwner", owner);
			Store.table("tour2_invoices").add(inv);
		}
		return AppServer.Reply.cb(TourApi.tourOrder(o));
	}

	/**
	 * The user's orders, newest first, after the cursor id (the order id): by state (orderStatuId
	 * -1 all, 0 unpaid, 1 paid or done, 2 refund, 3 cancelled), by order number, or by departure
	 * month.
	 */
	static AppServer.Reply orders(AppServer.Request req) {
		List<Map<String, String>> rows = Store.where("tour_orders", "userId", req.get("userId"));
		rows.sort(Comparator.comparingDouble(r -> -num(r.get("orderId"))));
		double cursor = num(req.get("id"));
		String orderId = req.get("orderId").trim(), from = req.get("beginDate"), to = req.get("endDate");
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> o : rows) {
			TourApi.finishPast(o);
			if ((cursor == 0 || num(o.get("orderId")) < cursor) && stateIn(o.get("struts"), req.get("orderStatuId"))
					&& (orderId.isEmpty() || orderId.equals(o.get("orderId"))) && inMonth(o.get("goDate"), from, to)
					&& out.size() < req.getInt("count", 10)) {
				Map<String, String> m = new LinkedHashMap<>();
				m.put("id", o.get("orderId"));
				m.put("orderId", o.get("orderId"));
				m.put("name", o.get("lineName"));
				m.put("price", o.get("orderTotal"));
				m.put("manN", o.get("manNum"));
				m.put("childN", o.get("childNum"));
				m.put("btime", o.get("anOrderDate"));
				m.put("orderStatu", o.get("struts"));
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

	/** One order as the detail screen reads it: its fees as subtotals, its invoice, its travellers. */
	static Map<String, Object> order(Map<String, String> o) {
		Map<String, String> inv = Store.first("tour2_invoices", "orderId", o.get("orderId"));
		Map<String, String> info = new LinkedHashMap<>();
		info.put("orderid", o.get("orderId"));
		info.put("linename", o.get("lineName"));
		info.put("begindate", o.get("goDate"));
		info.put("orderstatuid", o.get("struts"));
		info.put("orderstatu", stateName(o.get("struts")));
		info.put("postTime", o.get("anOrderDate"));
		info.put("amount", o.get("orderTotal"));
		info.put("adultNum", o.get("manNum"));
		info.put("childNum", o.get("childNum"));
		info.put("ocName", o.get("ocName"));
		info.put("ocTel", o.get("ocTel"));
		// the invoice title: the company, or 个人 for a personal invoice; "" without an invoice
		info.put("lookUpName", inv == null ? "" : "1".equals(inv.get("invoiceOwner")) ? "个人" : inv.get("lookUpName"));
		info.put("adultPrice", money(num(o.get("manPrice")) * num(o.get("manNum"))));
		info.put("childPrice", money(num(o.get("childPrice")) * num(o.get("childNum"))));
		info.put("fpamuont", inv == null ? "0.00" : o.get("orderTotal"));
		List<Map<String, String>> people = new ArrayList<>();
		String[] names = split(o.get("manNames")), tels = o.get("tels") == null ? new String[0] : o.get("tels").split(",");
		for (int i = 0; i < names.length; i++) {
			people.add(pick("perName", names[i], "perTel", i < tels.length ? tels[i].trim() : ""));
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
