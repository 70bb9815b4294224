package server;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement server: first-generation day tours and tour orders (oneDay.svc), and adding a
 * favourite (u.svc/addStore). Tables: tours (one row a line; the departure dates are computed
 * from its weekdays), tour_orders, store.
 *
 * Order status (struts): 1 unpaid, 2 paid, 3 done (a paid order whose date has passed), 11
 * cancelled, 12 refund pending, 13 refunded, 14 refund failed. An order's trade number (tn) is
 * issued when it is booked (returnTn may issue a new one); isPayOk accepts a payment only with
 * that number and the order's exact total, or, for a free order, with t "0" and the order id.
 */
class TourApi {
	/** How many days ahead departures are offered. */
	static final int DAYS_AHEAD = 30;

	static void register() {
		// a city's tours, 10 a page from page 1; an empty page is no data (stops load-more)
		AppServer.on("oneDay.svc/tourList", req -> {
			List<Map<String, String>> rows = Store.where("tours", "cityId", req.get("cityId"));
			List<Map<String, String>> page = Store.page(rows, req.getInt("page", 1), req.getInt("item", 10), 1);
			return AppServer.Reply.cb(page.isEmpty() ? "null" : tours(page));
		});
		// tours by city, type, group/free, scenery and a keyword in the name or intro ("" or "0" = any)
		AppServer.on("oneDay.svc/tourSearch", req -> {
			String key = req.get("search").trim();
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> t : Store.table("tours")) {
				if (any(req.get("cityId"), t.get("cityId")) && any(req.get("tourType"), t.get("type"))
						&& any(req.get("travelType"), t.get("travelType"))
						&& any(req.get("sceneryType"), t.get("sceneryType"))
						&& (key.isEmpty() || t.get("traListName").contains(key) || t.get("traListDesc").contains(key))) {
					found.add(t);
				}
			}
			List<Map<String, String>> rows = Store.page(found, req.getInt("page", 1), req.getInt("item", 10), 1);
			return AppServer.Reply.cb(rows.isEmpty() ? "null" : tours(rows));
		});
		// the city's tours nearest first from the given point; no tour at all is no data
		AppServer.on("oneDay.svc/nearList", req -> {
			double lat = number(req.get("latitude"));
			double lon = number(req.get("longitude"));
			List<Map<String, String>> rows = new ArrayList<>(Store.where("tours", "cityId", req.get("cityId")));
			if (rows.isEmpty() || Double.isNaN(lat) || Double.isNaN(lon)) {
				return AppServer.Reply.cb("null");
			}
			rows.sort(Comparator.comparingDouble(t -> distance(lat, lon, number(t.get("latitude")),
					number(t.get("longitude")))));
			List<Map<String, String>> out = new ArrayList<>();
			for (Map<String, String> t : Store.page(rows, req.getInt("page", 1), req.getInt("item", 10), 1)) {
				Map<String, String> m = new LinkedHashMap<>();
				m.put("dayTourId", t.get("traListId"));
				m.put("img", t.get("traListImg"));
				m.put("desc", t.get("traListDesc"));
				m.put("name", t.get("traListName"));
				m.put("latitude", t.get("latitude"));
				m.put("longitude", t.get("longitude"));
				m.put("type", t.get("type"));
				out.add(m);
			}
			return AppServer.Reply.cb(out);
		});
		AppServer.on("oneDay.svc/tourDetail", req -> {
			Map<String, String> t = Store.first("tours", "traListId", req.get("traListId"));
			return AppServer.Reply.cb(t == null ? "null" : detail(t));
		});
		// a tour's itinerary (tag 1), fee notes (3) or change/refund rules (4) as an HTML page
		AppServer.on("oneDay.svc/htmlCont", req -> {
			Map<String, String> t = Store.first("tours", "traListId", req.get("traListId"));
			String column = "1".equals(req.get("tag")) ? "walkDetail"
					: "3".equals(req.get("tag")) ? "feeDesc" : "4".equals(req.get("tag")) ? "quitDesc" : null;
			if (t == null || column == null) {
				return AppServer.Reply.cb("null");
			}
			return AppServer.Reply.cb("<html><head><meta charset=\"utf-8\"></head><body><h3>" + t.get("traListName")
					+ "</h3>" + t.get(column) + "</body></html>");
		});
		// a favourite of a user: 1 added, -1 already there, 0 failed (no such user or tour)
		AppServer.on("u.svc/addStore", req -> {
			String uId = req.get("uId");
			String typeId = req.get("proTypeId");
			String name = productName(typeId, req.get("proId"));
			if (Store.first("users", "userId", uId) == null || name == null) {
				return AppServer.Reply.cb("0");
			}
			for (Map<String, String> s : Store.where("store", "uId", uId)) {
				if (req.get("proId").equals(s.get("proId")) && typeId.equals(s.get("proTypeId"))) {
					return AppServer.Reply.cb("-1");
				}
			}
			Map<String, String> row = new LinkedHashMap<>();
			row.put("uId", uId);
			row.put("proId", req.get("proId"));
			row.put("proTypeId", typeId);
			row.put("name", name);
			Store.table("store").add(row);
			return AppServer.Reply.cb("1");
		});
		AppServer.on("oneDay.svc/oneDayBookApp", req -> {
			Map<String, String> order = book(req);
			return AppServer.Reply.cb(order == null ? "null" : tourOrder(order));
		});
		AppServer.on("oneDay.svc/orderDetail", req -> {
			Map<String, String> o = order(req.get("orderId"));
			if (o == null) {
				return AppServer.Reply.cb("null");
			}
			Map<String, Object> m = new LinkedHashMap<>();
			m.put("orderId", o.get("orderId"));
			m.put("goType", o.get("goType"));
			m.put("goDate", o.get("goDate"));
			m.put("manNum", o.get("manNum"));
			m.put("childNum", "0".equals(o.get("childNum")) ? "" : o.get("childNum"));
			m.put("orderTotal", o.get("orderTotal"));
			m.put("struts", o.get("struts"));
			m.put("route", o.get("lineName"));
			m.put("goTime", o.get("goTime"));
			m.put("collePlace", o.get("collePlace"));
			m.put("brestDesc", o.get("brestDesc"));
			m.put("anOrderDate", o.get("anOrderDate"));
			m.put("stay", o.get("stay"));
			Map<String, String> pay = new LinkedHashMap<>();
			pay.put("paycode", o.get("tn"));
			pay.put("paystyleid", o.get("payStyleId"));
			m.put("pay", pay);
			return AppServer.Reply.cb(m);
		});
		// a user's orders, newest first: struts 0 all, 1 unpaid, 2 paid, 3 done
		AppServer.on("oneDay.svc/orderList", req -> {
			String struts = req.get("struts");
			List<Map<String, String>> out = new ArrayList<>();
			List<Map<String, String>> rows = Store.where("tour_orders", "userId", req.get("userId"));
			rows.sort(Comparator.comparingLong((Map<String, String> o) -> Long.parseLong(o.get("orderId"))).reversed());
			for (Map<String, String> o : rows) {
				finishPast(o);
				if (!any(struts, o.get("struts"))) {
					continue;
				}
				Map<String, String> m = new LinkedHashMap<>();
				m.put("orderId", o.get("orderId"));
				m.put("proId", o.get("traListId"));
				m.put("name", o.get("lineName"));
				m.put("price", o.get("orderTotal"));
				m.put("type", o.get("goType"));
				m.put("struts", o.get("struts"));
				m.put("manN", o.get("manNum"));
				m.put("childN", o.get("childNum"));
				m.put("btime", o.get("goDate"));
				out.add(m);
			}
			return AppServer.Reply.cb(out);
		});
		// only an unpaid order can be cancelled: 0 done, 1 failed
		AppServer.on("oneDay.svc/cancelOrder", req -> {
			Map<String, String> o = order(req.get("orderId"));
			return AppServer.Reply.cb(move(o, "1", "11") ? 0 : 1);
		});
		// only a paid order can ask for a refund: 1 applied, 0 failed
		AppServer.on("oneDay.svc/refund", req -> {
			Map<String, String> o = order(req.get("orderNo"));
			return AppServer.Reply.cb(move(o, "2", "12") ? 1 : 0);
		});
		// a trade number for paying an unpaid order of that total
		AppServer.on("oneDay.svc/returnTn", req -> {
			Map<String, String> o = order(req.get("orderNo"));
			if (o == null || !"1".equals(o.get("struts")) || !sameAmount(req.get("total"), o.get("orderTotal"))) {
				return AppServer.Reply.cb("null");
			}
			synchronized (o) {
				o.put("tn", tradeNo(o.get("orderId")));
			}
			Map<String, String> m = new LinkedHashMap<>();
			m.put("tn", o.get("tn"));
			return AppServer.Reply.cb(m);
		});
		// the payment of a tour order (type 1): 1 marked paid, 0 refused
		AppServer.on("oneDay.svc/isPayOk", req -> {
			Map<String, String> o = order(req.get("orderNo"));
			if (o == null || !"1".equals(req.get("type"))) {
				return AppServer.Reply.cb(0);
			}
			synchronized (o) {
				boolean free = "0".equals(req.get("t"));
				boolean ok = "1".equals(o.get("struts")) && sameAmount(req.get("fee"), o.get("orderTotal"))
						&& (free ? sameAmount("0", o.get("orderTotal")) && o.get("orderId").equals(req.get("tradeNo"))
								: req.get("tradeNo").equals(o.get("tn")));
				if (ok) {
					o.put("struts", "2");
					o.put("payStyleId", req.get("t"));
					o.put("tn", req.get("tradeNo"));
				}
				return AppServer.Reply.cb(ok ? 1 : 0);
			}
		});
	}

	/** The list form of tours. */
	static List<Map<String, String>> tours(List<Map<String, String>> rows) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> t : rows) {
			Map<String, String> m = new LinkedHashMap<>();
			for (String k : new String[] { "traListId", "traListName", "tarListPrice", "traListDesc", "traListImg", "type",
					"tag", "latitude", "longitude", "image" }) {
				m.put(k, t.get(k));
			}
			out.add(m);
		}
		return out;
	}

	/** A tour's detail: info, departures, pickup points, images, video. */
	static Map<String, Object> detail(Map<String, String> t) {
		Map<String, String> info = new LinkedHashMap<>();
		info.put("dayTourId", t.get("traListId"));
		info.put("lineName", t.get("traListName"));
		info.put("introduct", t.get("traListDesc"));
		info.put("isGroup", t.get("isGroup"));
		info.put("dayTypeId", t.get("type"));
		info.put("adultPrice", t.get("tarListPrice"));
		info.put("childPrice", t.get("childPrice"));
		info.put("walkScenery", t.get("sceneryType"));
		for (String k : new String[] { "remark", "mealName", "walkDetail", "orderDetail", "beginTime", "addre",
				"beginDate", "haveLiving", "livingId", "livingName", "hotelName", "levels", "haveBreakfast",
				"walkDesc" }) {
			info.put(k, t.get(k) == null ? "" : t.get(k));
		}
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("info", info);
		m.put("go", departures(t, LocalDate.now()));
		m.put("back", pickups(t));
		List<Map<String, String>> imgs = new ArrayList<>();
		for (String url : t.get("imgs").split(",")) {
			Map<String, String> i = new LinkedHashMap<>();
			i.put("url", url);
			i.put("dayTourId", t.get("traListId"));
			imgs.add(i);
		}
		m.put("img", imgs);
		List<Map<String, String>> vcr = new ArrayList<>();
		if (!t.get("vcrUrl").isEmpty()) {
			Map<String, String> v = new LinkedHashMap<>();
			v.put("title", t.get("vcrTitle"));
			v.put("duration", t.get("vcrDuration"));
			v.put("firstUrl", t.get("vcrFirst"));
			v.put("url", t.get("vcrUrl"));
			vcr.add(v);
		}
		m.put("vcr", vcr);
		m.put("reviews", new ArrayList<>());
		m.put("likeLine", new ArrayList<>());
		return m;
	}

	/**
	 * The departures in the next DAYS_AHEAD days on the tour's weekdays (beginDate "1,3,5", 1 =
	 * Monday), as {groupdate yyyy-MM-dd, aPrice, cPrice}; weekends cost weekendAdd more a person.
	 */
	static List<Map<String, String>> departures(Map<String, String> t, LocalDate from) {
		List<String> days = Arrays.asList(t.get("beginDate").split(","));
		int adult = new BigDecimal(t.get("tarListPrice")).intValue();
		int child = new BigDecimal(t.get("childPrice")).intValue();
		int add = Integer.parseInt(t.get("weekendAdd"));
		List<Map<String, String>> out = new ArrayList<>();
		for (int i = 1; i <= DAYS_AHEAD; i++) {
			LocalDate d = from.plusDays(i);
			if (days.contains(String.valueOf(d.getDayOfWeek().getValue()))) {
				boolean weekend = d.getDayOfWeek() == DayOfWeek.SATURDAY || d.getDayOfWeek() == DayOfWeek.SUNDAY;
				Map<String, String> g = new LinkedHashMap<>();
				g.put("groupdate", d.toString());
				g.put("aPrice", String.valueOf(adult + (weekend ? add : 0)));
				g.put("cPrice", String.valueOf(child + (weekend ? add : 0)));
				out.add(g);
			}
		}
		return out;
	}

	/** Pickup points "time|address;…" as {time, addre}; a free tour has none. */
	static List<Map<String, String>> pickups(Map<String, String> t) {
		List<Map<String, String>> out = new ArrayList<>();
		for (String p : t.get("pickups").split(";")) {
			int bar = p.indexOf('|');
			if (bar > 0) {
				Map<String, String> m = new LinkedHashMap<>();
				m.put("time", p.substring(0, bar));
				m.put("addre", p.substring(bar + 1));
				out.add(m);
			}
		}
		return out;
	}

	/**
	 * Books a tour (oneDayBookApp): the account must be a user, the date a departure, the prices
	 * those of that date, the total adults×price + children×price, one name a traveller and a
	 * contact given. Returns the new order (status 1) or null.
	 */
	static Map<String, String> book(AppServer.Request req) {
		Map<String, String> t = Store.first("tours", "traListId", req.get("traListId"));
		Map<String, String> user = req.get("account").isEmpty() ? null : Store.first("users", "account", req.get("account"));
		if (t == null || user == null || req.get("names").trim().isEmpty() || req.get("telc").trim().isEmpty()) {
			return null;
		}
		String goDate = req.get("goTime").trim();
		int space = goDate.indexOf(' ');
		goDate = space > 0 ? goDate.substring(0, space) : goDate;
		Map<String, String> date = null;
		for (Map<String, String> g : departures(t, LocalDate.now())) {
			if (g.get("groupdate").equals(goDate)) {
				date = g;
			}
		}
		List<String> adults = names(req.get("manNames"));
		List<String> children = names(req.get("childNanmes"));
		int man = adults.size();
		int child = children.size();
		if (date == null || man == 0 || !date.get("aPrice").equals(req.get("manPrice"))
				|| (child > 0 && !date.get("cPrice").equals(req.get("childPrice")))) {
			return null;
		}
		int total = man * Integer.parseInt(date.get("aPrice")) + child * Integer.parseInt(date.get("cPrice"));
		if (!sameAmount(req.get("orderTotal"), String.valueOf(total))) {
			return null;
		}
		boolean group = "1".equals(t.get("travelType"));
		Map<String, String> o = new LinkedHashMap<>();
		o.put("userId", user.get("userId"));
		o.put("account", user.get("account"));
		o.put("traListId", t.get("traListId"));
		o.put("lineName", t.get("traListName"));
		o.put("goType", t.get("isGroup"));
		o.put("goDate", goDate);
		o.put("goTime", group && !"无".equals(req.get("outTimes")) ? req.get("outTimes") : t.get("beginTime"));
		o.put("collePlace", group && !"无".equals(req.get("outAddres")) ? req.get("outAddres") : t.get("addre"));
		o.put("manNum", String.valueOf(man));
		o.put("childNum", String.valueOf(child));
		o.put("manPrice", date.get("aPrice"));
		o.put("childPrice", date.get("cPrice"));
		o.put("orderTotal", total + ".00");
		o.put("struts", "1");
		o.put("manNames", String.join(",", adults));
		o.put("tels", req.get("tels"));
		o.put("certificateStr", req.get("certificateStr"));
		o.put("numberStr", req.get("numberStr"));
		o.put("sexStr", req.get("sexStr"));
		o.put("childNames", String.join(",", children));
		o.put("ocName", req.get("names").trim());
		o.put("ocTel", req.get("telc").trim());
		o.put("anOrderDate", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		o.put("brestDesc", t.get("mealName"));
		o.put("stay", t.get("livingName").isEmpty() ? "0" : "1");
		o.put("payStyleId", "0");
		synchronized (TourApi.class) {
			String id = Store.insert("tour_orders", "orderId", o);
			o.put("tn", tradeNo(id));
		}
		return o;
	}

	/** The tourOrder form of an order, as the pay screen reads it. */
	static Map<String, String> tourOrder(Map<String, String> o) {
		Map<String, String> m = new LinkedHashMap<>();
		m.put("orderId", o.get("orderId"));
		m.put("traListName", o.get("lineName"));
		m.put("goType", o.get("goType"));
		m.put("goDate", o.get("goDate"));
		m.put("manNum", o.get("manNum"));
		m.put("childNum", o.get("childNum"));
		m.put("orderTotal", o.get("orderTotal"));
		m.put("ocName", o.get("ocName"));
		m.put("ocTel", o.get("ocTel"));
		m.put("tn", o.get("tn"));
		return m;
	}

	/** An order by id, its status brought up to date. */
	static Map<String, String> order(String orderId) {
		Map<String, String> o = Store.first("tour_orders", "orderId", orderId);
		if (o != null) {
			finishPast(o);
		}
		return o;
	}

	/** A paid order whose day has passed is done. */
	static void finishPast(Map<String, String> o) {
		synchronized (o) {
			if ("2".equals(o.get("struts")) && LocalDate.parse(o.get("goDate")).isBefore(LocalDate.now())) {
				o.put("struts", "3");
			}
		}
	}

	/** Moves an order from one status to another; false when it is not in the first. */
	static boolean move(Map<String, String> o, String from, String to) {
		if (o == null) {
			return false;
		}
		synchronized (o) {
			if (!from.equals(o.get("struts"))) {
				return false;
			}
			o.put("struts", to);
			return true;
		}
	}

	/** The name of a favourite's product: a tour (type 1) or a hotel (type 2); null when none. */
	static String productName(String typeId, String proId) {
		if ("1".equals(typeId)) {
			Map<String, String> t = Store.first("tours", "traListId", proId);
			return t == null ? null : t.get("traListName");
		}
		if ("2".equals(typeId)) {
			Map<String, String> h = Store.first("hotels", "hotelId", proId);
			return h == null ? null : h.get("hotelName");
		}
		return null;
	}

	static String tradeNo(String orderId) {
		return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%06d", Long.parseLong(orderId));
	}

	/** The names of a comma list ("a,b," or ""), blanks left out. */
	static List<String> names(String list) {
		List<String> out = new ArrayList<>();
		for (String n : list.split(",")) {
			if (!n.trim().isEmpty()) {
				out.add(n.trim());
			}
		}
		return out;
	}

	/** A filter value: "" or "0" matches anything. */
	static boolean any(String filter, String value) {
		return filter.isEmpty() || "0".equals(filter) || filter.equals(value);
	}

	static boolean sameAmount(String a, String b) {
		try {
			return new BigDecimal(a.trim()).compareTo(new BigDecimal(b.trim())) == 0;
		} catch (RuntimeException e) {
			return false;
		}
	}

	static double number(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	/** Metres between two points. */
	static double distance(double lat1, double lon1, double lat2, double lon2) {
		double p1 = Math.toRadians(lat1);
		double p2 = Math.toRadians(lat2);
		double dp = p2 - p1;
		double dl = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dp / 2) * Math.sin(dp / 2) + Math.cos(p1) * Math.cos(p2) * Math.sin(dl / 2) * Math.sin(dl / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}
}
