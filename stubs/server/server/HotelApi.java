package server;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Replacement server: hotels, rooms and hotel orders (hotelTwo.svc). Tables: hotels, hotel_rooms
 * (room types), hotel_rates (the bookable plans of a room type, with their nightly stock),
 * hotel_orders.
 */
class HotelApi {

	static void register() {
		// hotels of a city: keyword, price range of the lowest price, star levels, facilities, sort, pages from 1
		AppServer.on("hotelTwo.svc/hotelList", req -> {
			List<Map<String, Object>> found = search(req.get("goCityId"), req.get("keyWords"), req.get("priceInterval"),
					req.get("starLevel"), req.get("facilities"), date(req.get("timeEnter")), date(req.get("timeLeave")),
					Double.NaN, Double.NaN, -1);
			sort(found, req.get("sort"));
			return AppServer.Reply.cb(Store.page(found, req.getInt("pageIndex", 1), req.getInt("pageSize", 8), 1));
		});
		// hotels within dist metres of a point (any city), with their distance
		AppServer.on("hotelTwo.svc/placeSearchHotel", req -> {
			double lat = number(req.get("latitude"));
			double lon = number(req.get("longitude"));
			if (Double.isNaN(lat) || Double.isNaN(lon)) {
				return AppServer.Reply.cb(new ArrayList<>());
			}
			List<Map<String, Object>> found = search("", req.get("keyWords"), req.get("price"), req.get("star"),
					req.get("facilities"), date(req.get("inTime")), date(req.get("outTime")), lat, lon,
					req.getInt("dist", 20000));
			sort(found, req.get("sort"));
			return AppServer.Reply.cb(Store.page(found, req.getInt("pageIndex", 1), req.getInt("pageSize", 8), 1));
		});
		// a hotel's photos as one comma list
		AppServer.on("hotelTwo.svc/hotelDetailImg", req -> {
			Map<String, String> h = Store.first("hotels", "hotelId", req.get("hotelId"));
			if (h == null) {
				return AppServer.Reply.cb("null");
			}
			Map<String, String> out = new LinkedHashMap<>();
			out.put("imgUrl", h.get("imgs"));
			return AppServer.Reply.cb(out);
		});
		// the room types of a hotel with their plans, prices and rooms left for the stay
		AppServer.on("hotelTwo.svc/hotelInfor", req -> {
			LocalDate in = date(req.get("hotelStartTime"));
			LocalDate out = date(req.get("hotelLeaveTime"));
			List<Map<String, Object>> types = new ArrayList<>();
			for (Map<String, String> t : Store.where("hotel_rooms", "hotelId", req.get("hotelId"))) {
				Map<String, Object> type = new LinkedHashMap<>();
				for (String k : new String[] { "roomId", "image", "bigImage", "roomName", "wifi", "floor", "smoke", "bed",
						"other", "m2" }) {
					type.put(k, t.get(k));
				}
				List<Map<String, String>> rt = new ArrayList<>();
				for (Map<String, String> rate : Store.where("hotel_rates", "roomTypeId", t.get("roomId"))) {
					rt.add(room(t, rate, in, out));
				}
				type.put("rt", rt);
				types.add(type);
			}
			return AppServer.Reply.cb(types);
		});
		// a hotel's description, services, traffic, phone and address
		AppServer.on("hotelTwo.svc/hotelDescs", req -> {
			Map<String, String> h = Store.first("hotels", "hotelId", req.get("hotelId"));
			if (h == null) {
				return AppServer.Reply.cb("null");
			}
			Map<String, String> out = new LinkedHashMap<>();
			out.put("desc", h.get("desc"));
			out.put("service", h.get("service"));
			out.put("traffic", h.get("traffic"));
			out.put("tel", h.get("tel"));
			out.put("adres", h.get("address"));
			return AppServer.Reply.cb(out);
		});
		// day tours in the hotel's city
		AppServer.on("hotelTwo.svc/hotelOneDay", req -> {
			Map<String, String> h = Store.first("hotels", "hotelId", req.get("hotelId"));
			List<Map<String, String>> out = new ArrayList<>();
			if (h != null) {
				for (Map<String, String> t : Store.where("tours", "cityId", h.get("cityId"))) {
					Map<String, String> m = new LinkedHashMap<>();
					m.put("id", t.get("traListId"));
					m.put("name", t.get("traListName"));
					m.put("desc", t.get("traListDesc"));
					m.put("price", t.get("tarListPrice"));
					out.add(m);
				}
			}
			return AppServer.Reply.cb(out);
		});
		AppServer.on("hotelTwo.svc/hotelBook", req -> book(req, false));
		AppServer.on("hotelTwo.svc/hotelEnsureBook", req -> book(req, true));
		// payment notice of a hotel order (type 2): records the trade number when there is one
		AppServer.on("hotelTwo.svc/isPayOk", req -> {
			Map<String, String> o = Store.first("hotel_orders", "orderId", req.get("orderNo"));
			if (o == null || !"2".equals(req.get("type"))) {
				return AppServer.Reply.cb(0);
			}
			String trade = req.get("tradeNo");
			if (!trade.isEmpty() && !"null".equals(trade)) {
				o.put("tradeNo", trade);
			}
			return AppServer.Reply.cb(1);
		});
		// one order with its guests
		AppServer.on("hotelTwo.svc/hotelBookInfor", req -> {
			Map<String, String> o = Store.first("hotel_orders", "orderId", req.get("orderId"));
			if (o == null) {
				return AppServer.Reply.cb("null");
			}
			Map<String, String> h = Store.first("hotels", "hotelId", o.get("hotelId"));
			Map<String, Object> out = new LinkedHashMap<>();
			out.put("hotelId", o.get("hotelId"));
			out.put("hotelName", o.get("hotelName"));
			out.put("hotelAddress", h == null ? "" : h.get("address"));
			out.put("hotelPhone", h == null ? "" : h.get("tel"));
			out.put("hotelStartTime", o.get("inTime"));
			out.put("hotelLeaveTime", o.get("outTime"));
			out.put("orderNumber", o.get("orderId"));
			out.put("orderState", o.get("state"));
			out.put("otherService", "最晚到店" + o.get("lateTime") + ":00"
					+ (o.get("bankNum").isEmpty() ? "" : "，信用卡担保"));
			out.put("placeOederTime", o.get("btime"));
			out.put("roomType", o.get("roomType") + " " + o.get("numOfRoom") + "间");
			out.put("totalPrice", o.get("price"));
			List<Map<String, String>> guests = new ArrayList<>();
			String[] names = o.get("names").split(",");
			String[] tels = o.get("tels").split(",");
			for (int i = 0; i < names.length && i < tels.length; i++) {
				Map<String, String> c = new LinkedHashMap<>();
				c.put("name", names[i]);
				c.put("phone", tels[i]);
				guests.add(c);
			}
			out.put("inNameAdnTel", guests);
			return AppServer.Reply.cb(out);
		});
		// cancel: 0 done, 1 refused (checked in, left, no-show or already cancelled), -1 no such order
		AppServer.on("hotelTwo.svc/cancelOrder", req -> {
			Map<String, String> o = Store.first("hotel_orders", "orderId", req.get("orderId"));
			if (o == null) {
				return AppServer.Reply.cb(-1);
			}
			String state = o.get("state");
			if (!"1".equals(state) && !"2".equals(state)) {
				return AppServer.Reply.cb(1);
			}
			o.put("state", "5");
			return AppServer.Reply.cb(0);
		});
		// a user's orders, newest first: struts 0 all, else that state
		AppServer.on("hotelTwo.svc/orderList", req -> {
			String struts = req.get("struts");
			List<Map<String, String>> mine = Store.where("hotel_orders", "userId", req.get("userId"));
			mine.sort(Comparator.comparing((Map<String, String> o) -> o.get("btime")).reversed());
			List<Map<String, String>> out = new ArrayList<>();
			for (Map<String, String> o : mine) {
				if (!"0".equals(struts) && !o.get("state").equals(struts)) {
					continue;
				}
				Map<String, String> m = new LinkedHashMap<>();
				m.put("orderId", o.get("orderId"));
				m.put("hoteName", o.get("hotelName"));
				m.put("proId", o.get("hotelId"));
				m.put("struts", o.get("state"));
				m.put("price", o.get("price"));
				m.put("type", o.get("roomType"));
				m.put("inTime", o.get("inTime"));
				m.put("outTime", o.get("outTime"));
				m.put("btime", o.get("btime"));
				out.add(m);
			}
			return AppServer.Reply.cb(out);
		});
	}

	/** Hotels matching the filters, as the app's hotel rows; with a point, only those within maxDist metres. */
	private static List<Map<String, Object>> search(String cityId, String key, String priceInterval, String stars,
			String facilities, LocalDate in, LocalDate out, double lat, double lon, int maxDist) {
		key = "null".equals(key) ? "" : key.trim();
		double lo = 0, hi = Double.MAX_VALUE;
		String[] range = priceInterval.split("-");
		if (range.length == 2) {
			lo = number(range[0]);
			hi = number(range[1]);
			if (Double.isNaN(lo) || Double.isNaN(hi)) {
				lo = 0;
				hi = Double.MAX_VALUE;
			}
		}
		// "-2" (and "0" from the map, "" when absent) means any level
		Set<String> levels = new HashSet<>();
		for (String s : stars.split(",")) {
			if (!s.trim().isEmpty() && !"-2".equals(s.trim()) && !"0".equals(s.trim())) {
				levels.add(s.trim());
			}
		}
		Set<String> wanted = new HashSet<>();
		for (String s : facilities.split(",")) {
			if (!s.trim().isEmpty() && !"0".equals(s.trim())) {
				wanted.add(s.trim());
			}
		}
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, String> h : new ArrayList<>(Store.table("hotels"))) {
			if (!cityId.isEmpty() && !"null".equals(cityId) && !cityId.equals(h.get("cityId"))) {
				continue;
			}
			if (!key.isEmpty() && !(h.get("hotelName") + h.get("address") + h.get("dist") + h.get("busz")).contains(key)) {
				continue;
			}
			if (!levels.isEmpty() && !levels.contains(h.get("level"))) {
				continue;
			}
			if (!new HashSet<>(Arrays.asList(h.get("facilities").split(","))).containsAll(wanted)) {
				continue;
			}
			double distance = 0;
			if (!Double.isNaN(lat)) {
				distance = metres(lat, lon, Double.parseDouble(h.get("latitude")), Double.parseDouble(h.get("longitude")));
				if (distance > maxDist) {
					continue;
				}
			}
			double lowest = lowestPrice(h.get("hotelId"), in, out);
			if (Double.isNaN(lowest) || lowest < lo || lowest > hi) {
				continue;
			}
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("hotelId", h.get("hotelId"));
			row.put("hotelName", h.get("hotelName"));
			row.put("hotelListImage", h.get("hotelListImage"));
			row.put("start", h.get("start"));
			row.put("address", h.get("address"));
			row.put("hotelLowestPrice", plain(lowest));
			row.put("hotelIsTravel", h.get("hotelIsTravel"));
			row.put("longitude", h.get("longitude"));
			row.put("latitude", h.get("latitude"));
			row.put("facilities", h.get("facilities"));
			row.put("dist", h.get("dist"));
			row.put("busz", h.get("busz"));
			row.put("distance", distance);
			found.add(row);
		}
		return found;
	}

	/** Default keeps the stored order; RateAsc by lowest price; DistanceAsc by distance from the point. */
	private static void sort(List<Map<String, Object>> rows, String sort) {
		if ("RateAsc".equals(sort)) {
			rows.sort(Comparator.comparingDouble(r -> Double.parseDouble((String) r.get("hotelLowestPrice"))));
		} else if ("DistanceAsc".equals(sort)) {
			rows.sort(Comparator.comparingDouble(r -> (Double) r.get("distance")));
		}
	}

	/** The lowest nightly price among the hotel's plans that still have a room for the whole stay (NaN: none). */
	private static double lowestPrice(String hotelId, LocalDate in, LocalDate out) {
		double lowest = Double.NaN;
		for (Map<String, String> rate : Store.where("hotel_rates", "hotelId", hotelId)) {
			if (roomsLeft(rate, in, out) <= 0) {
				continue;
			}
			double p = Double.parseDouble(rate.get("price"));
			if (Double.isNaN(lowest) || p < lowest) {
				lowest = p;
			}
		}
		return lowest;
	}

	/** One bookable plan as the app's room. */
	private static Map<String, String> room(Map<String, String> type, Map<String, String> rate, LocalDate in,
			LocalDate out) {
		int left = roomsLeft(rate, in, out);
		Map<String, String> r = new LinkedHashMap<>();
		r.put("roomId", type.get("roomId"));
		r.put("roomTypeId", type.get("roomId"));
		r.put("rpId", rate.get("rpId"));
		r.put("roomName", type.get("roomName"));
		r.put("price", rate.get("price"));
		r.put("breakFast", rate.get("breakFast"));
		r.put("type", rate.get("type"));
		r.put("payType", rate.get("payType"));
		r.put("customerType", rate.get("customerType"));
		r.put("regu", rate.get("regu"));
		r.put("isAmountGuarantee", rate.get("isAmountGuarantee"));
		r.put("isTimeGuarantee", rate.get("isTimeGuarantee"));
		r.put("amount", String.valueOf(Math.max(0, left)));
		r.put("stayTime", rate.get("stayTime"));
		r.put("full", left <= 0 ? "1" : "0");
		for (String k : new String[] { "m2", "image", "wifi", "floor", "smoke", "bed", "other" }) {
			r.put(k, type.get(k));
		}
		return r;
	}

	/** Rooms of a plan free on every night of the stay: its stock less the rooms of live orders on that night. */
	private static int roomsLeft(Map<String, String> rate, LocalDate in, LocalDate out) {
		int stock = Integer.parseInt(rate.get("stock"));
		if (in == null || out == null || !out.isAfter(in)) {
			in = LocalDate.now();
			out = in.plusDays(1);
		}
		int left = stock;
		List<Map<String, String>> orders = Store.where("hotel_orders", "rpId", rate.get("rpId"));
		for (LocalDate night = in; night.isBefore(out); night = night.plusDays(1)) {
			int taken = 0;
			for (Map<String, String> o : orders) {
				LocalDate oin = date(o.get("inTime"));
				LocalDate oout = date(o.get("outTime"));
				if ("5".equals(o.get("state")) || oin == null || oout == null) {
					continue;
				}
				if (!night.isBefore(oin) && night.isBefore(oout)) {
					taken += Integer.parseInt(o.get("numOfRoom"));
				}
			}
			left = Math.min(left, stock - taken);
		}
		return left;
	}

	/** hotelBook / hotelEnsureBook: checks the booking and stores the order, or answers "0|reason". */
	private static AppServer.Reply book(AppServer.Request req, boolean ensure) {
		Map<String, String> user = user(req.get("account"));
		if (user == null) {
			return fail("请先登录");
		}
		Map<String, String> h = Store.first("hotels", "hotelId", req.get("hotelId"));
		Map<String, String> rate = Store.first("hotel_rates", "rpId", req.get("rpId"));
		if (h == null || rate == null || !rate.get("hotelId").equals(h.get("hotelId"))
				|| !rate.get("roomTypeId").equals(req.get("roomId"))) {
			return fail("没有该房型");
		}
		LocalDate in = date(req.get("inTime"));
		LocalDate out = date(req.get("outTime"));
		if (in == null || out == null || !out.isAfter(in) || in.isBefore(LocalDate.now())) {
			return fail("入住日期有误");
		}
		int rooms = req.getInt("numOfRoom", 0);
		if (rooms < 1) {
			return fail("房间数有误");
		}
		if (rooms > roomsLeft(rate, in, out)) {
			return fail("房间不足");
		}
		String[] names = req.get("names").split(",");
		String[] tels = req.get("tels").split(",");
		int people = req.getInt(ensure ? "numOfPeople" : "numOfPerson", -1);
		if (names.length != people || tels.length != people || people < rooms) {
			return fail("入住人信息不完整");
		}
		for (int i = 0; i < people; i++) {
			if (names[i].trim().isEmpty() || !tels[i].matches("1\\d{10}")) {
				return fail("入住人姓名或手机号有误");
			}
		}
		long nights = ChronoUnit.DAYS.between(in, out);
		double total = Double.parseDouble(rate.get("price")) * rooms * nights;
		double price;
		try {
			price = Double.parseDouble(req.get("price"));
		} catch (NumberFormatException e) {
			price = -1;
		}
		if (Math.abs(price - total) > 0.01) {
			return fail("价格有误");
		}
		int late = req.getInt("lateTime", -1);
		if (late < 0 || late > 24) {
			return fail("到店时间有误");
		}
		// a plan of type 1 is always guaranteed; a time guarantee holds the room only until stayTime
		boolean needsCard = "1".equals(rate.get("type")) || ("true".equals(rate.get("isTimeGuarantee"))
				&& late > Integer.parseInt(rate.get("stayTime").substring(0, 2)));
		if (needsCard && !ensure) {
			return fail("需要信用卡担保");
		}
		if (ensure) {
			if (req.get("bank").isEmpty() || !req.get("bankNum").matches("\\d{12,19}") || req.get("period").isEmpty()
					|| !req.get("safeNo").matches("\\d{3,4}") || req.get("name").isEmpty()) {
				return fail("担保信息不完整");
			}
			if (!"IdentityCard".equals(req.get("cardType").trim()) || !idCard(req.get("idCart"))) {
				return fail("身份证号有误");
			}
		}
		Map<String, String> t = Store.first("hotel_rooms", "roomId", rate.get("roomTypeId"));
		Map<String, String> o = new LinkedHashMap<>();
		o.put("userId", user.get("userId"));
		o.put("hotelId", h.get("hotelId"));
		o.put("hotelName", h.get("hotelName"));
		o.put("roomTypeId", rate.get("roomTypeId"));
		o.put("rpId", rate.get("rpId"));
		o.put("roomType", t == null ? "" : t.get("roomName"));
		o.put("numOfRoom", String.valueOf(rooms));
		o.put("inTime", in.toString());
		o.put("outTime", out.toString());
		o.put("names", req.get("names"));
		o.put("tels", req.get("tels"));
		o.put("price", String.valueOf(total));
		o.put("state", "1");
		o.put("btime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
		o.put("lateTime", String.valueOf(late));
		o.put("keepTime", ensure ? "" : req.get("keepTime"));
		o.put("customType", req.get("customType"));
		o.put("payType", req.get("payType"));
		o.put("bank", ensure ? req.get("bank") : "");
		String card = req.get("bankNum");
		o.put("bankNum", ensure ? "****" + card.substring(card.length() - 4) : "");
		o.put("period", "");
		o.put("safeNo", "");
		o.put("cardName", ensure ? req.get("name") : "");
		o.put("idCart", "");
		o.put("tradeNo", "");
		String id = Store.insert("hotel_orders", "orderId", o);
		Map<String, String> reply = new LinkedHashMap<>();
		reply.put("orderId", id);
		reply.put("price", o.get("price"));
		reply.put("type", rate.get("type"));
		reply.put("num", o.get("numOfRoom"));
		reply.put("inTime", o.get("inTime"));
		reply.put("outTime", o.get("outTime"));
		reply.put("servicet", o.get("btime"));
		reply.put("tn", "");
		return AppServer.Reply.cb(reply);
	}

	private static AppServer.Reply fail(String why) {
		return AppServer.Reply.cb("0|" + why);
	}

	/** The user whose login account (phone) or e-mail this is, or whose id it is. */
	private static Map<String, String> user(String account) {
		if (account.isEmpty() || "null".equals(account)) {
			return null;
		}
		Map<String, String> u = Store.first("users", "account", account);
		if (u == null) {
			u = Store.first("users", "email", account);
		}
		if (u == null) {
			u = Store.first("users", "userId", account);
		}
		return u;
	}

	/** A mainland ID number: 15 digits, or 17 digits and a check character. */
	static boolean idCard(String id) {
		if (id.matches("\\d{15}")) {
			return true;
		}
		if (!id.matches("\\d{17}[\\dXx]")) {
			return false;
		}
		int[] w = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (id.charAt(i) - '0') * w[i];
		}
		return "10X98765432".charAt(sum % 11) == Character.toUpperCase(id.charAt(17));
	}

	/** Dates as the app sends them: yyyy-M-d with or without leading zeros (null when not a date). */
	static LocalDate date(String s) {
		if (s == null) {
			return null;
		}
		String[] p = s.trim().split("[-/ ]");
		try {
			return LocalDate.of(Integer.parseInt(p[0]), Integer.parseInt(p[1]), Integer.parseInt(p[2]));
		} catch (RuntimeException e) {
			return null;
		}
	}

	private static double number(String s) {
		try {
			return Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return Double.NaN;
		}
	}

	private static String plain(double d) {
		return d == Math.rint(d) ? String.valueOf((long) d) : String.valueOf(d);
	}

	/** Great-circle distance in metres. */
	static double metres(double lat1, double lon1, double lat2, double lon2) {
		double r = 6371000;
		double dLat = Math.toRadians(lat2 - lat1);
		double dLon = Math.toRadians(lon2 - lon1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
				* Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
		return 2 * r * Math.asin(Math.sqrt(a));
	}
}
