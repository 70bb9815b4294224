package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement server: the points shop (jifen.svc). Tables: jifen_goods (the shop's goods, with
 * their prices and stock rCounts), jifen_points (each user's total and available points),
 * jifen_records (point movements), jifen_orders (exchange orders) and jifen_order_goods (one line
 * per goods of an order).
 *
 * Price types: 1 pure points (chunjifen a piece), 2 points plus cash (jifen points and xianjin
 * yuan a piece). Order status: 1 to ship, 2 shipped; the records list asks with orderStatuId 3,
 * which means every status. Paged lists carry countData, the row's position in the whole
 * (filtered) list, which the app sends back as the cursor for the next page.
 */
class IntegralApi {

	static void register() {
		// a user's available and total points (0 for a user who has none yet)
		AppServer.on("jifen.svc/selUserPointById", req -> {
			Map<String, String> p = Store.first("jifen_points", "userId", req.get("uid"));
			Map<String, String> out = new LinkedHashMap<>();
			out.put("userid", req.get("uid"));
			out.put("totalPoint", p == null ? "0" : p.get("totalPoint"));
			out.put("avapoint", p == null ? "0" : p.get("avapoint"));
			out.put("Invalidpoint", p == null ? "0" : p.get("Invalidpoint"));
			out.put("roleId", p == null ? "" : p.get("roleId"));
			out.put("vipname", p == null ? "" : p.get("vipname"));
			out.put("description", p == null ? "" : p.get("description"));
			return AppServer.Reply.cb(out);
		});
		// the shop's goods in a price type and a points / cash range (-1 = any), count after cursor id
		AppServer.on("jifen.svc/selGoodsbyPagesByorder", req -> {
			int type = req.getInt("pTypeId", -1);
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> g : Store.table("jifen_goods")) {
				int points = num(g.get("chunjifen"));
				int cash = num(g.get("xianjin"));
				if ((type == 1 && points <= 0) || (type == 2 && cash <= 0)) {
					continue;
				}
				if (in(points, req.getInt("minintegral", -1), req.getInt("maxintegral", -1))
						&& in(cash, req.getInt("minmoney", -1), req.getInt("maxmoney", -1))) {
					found.add(g);
				}
			}
			List<Map<String, String>> out = new ArrayList<>();
			for (Map<String, String> g : after(found, req.getInt("id", 0), req.getInt("count", 20))) {
				Map<String, String> m = new LinkedHashMap<>(g);
				m.put("countData", String.valueOf(found.indexOf(g) + 1));
				out.add(m);
			}
			return AppServer.Reply.cb(out);
		});
		// a user's point movements, newest first, count older than cursor uGetPointId (0 = newest)
		AppServer.on("jifen.svc/selExPointByUseridpages", req -> {
			List<Map<String, String>> rows = Store.where("jifen_records", "userId", req.get("userid"));
			rows.sort((a, b) -> num(b.get("uGetPointId")) - num(a.get("uGetPointId")));
			int cursor = req.getInt("uGetPointId", 0);
			List<Map<String, String>> out = new ArrayList<>();
			for (int i = 0; i < rows.size() && out.size() < req.getInt("count", 6); i++) {
				if (cursor == 0 || num(rows.get(i).get("uGetPointId")) < cursor) {
					Map<String, String> m = new LinkedHashMap<>(rows.get(i));
					m.put("countData", String.valueOf(i + 1));
					out.add(m);
				}
			}
			return AppServer.Reply.cb(out);
		});
		// a user's exchange orders, newest first, by consignee, goods name, date range and status
		AppServer.on("jifen.svc/selchOrderbyUserId", req -> {
			String status = req.get("orderStatuId");
			List<Map<String, String>> found = new ArrayList<>();
			for (Map<String, String> o : Store.where("jifen_orders", "userId", req.get("userid"))) {
				String day = o.get("chOrderTime").substring(0, 10);
				if ((req.get("userName").isEmpty() || o.get("name").contains(req.get("userName")))
						&& (req.get("goodsName").isEmpty() || hasGoods(o, req.get("goodsName")))
						&& (req.get("TimeStart").isEmpty() || day.compareTo(req.get("TimeStart")) >= 0)
						&& (req.get("TimeEnd").isEmpty() || day.compareTo(req.get("TimeEnd")) <= 0)
						&& (status.isEmpty() || status.equals("3") || status.equals(o.get("orderStatuId")))) {
					found.add(o);
				}
			}
			Collections.reverse(found);
			List<Map<String, Object>> out = new ArrayList<>();
			for (Map<String, String> o : after(found, req.getInt("id", 0), req.getInt("count", 10))) {
				List<Map<String, String>> info = new ArrayList<>();
				for (Map<String, String> line : Store.where("jifen_order_goods", "chOrderId", o.get("chOrderId"))) {
					Map<String, String> g = goods(line.get("goodsId"));
					Map<String, String> m = new LinkedHashMap<>();
					m.put("goodsname", g.get("name"));
					m.put("name", o.get("name"));
					m.put("tel", o.get("tel"));
					m.put("email", o.get("email"));
					m.put("counts", line.get("counts"));
					m.put("jifen", line.get("jifen"));
					m.put("xianjin", line.get("xianjin"));
					m.put("chunjifen", g.get("chunjifen"));
					m.put("orderStatuId", o.get("orderStatuId"));
					m.put("chOrderTime", o.get("chOrderTime"));
					m.put("orderId", o.get("orderId"));
					m.put("goodsid", line.get("goodsId"));
					m.put("priceType", line.get("priceType"));
					m.put("url", g.get("url"));
					info.add(m);
				}
				Map<String, Object> m = new LinkedHashMap<>();
				m.put("chOrderId", o.get("chOrderId"));
				m.put("userId", o.get("userId"));
				m.put("orderId", o.get("orderId"));
				m.put("goodsId", info.isEmpty() ? "" : info.get(0).get("goodsid"));
				m.put("goodsname", info.isEmpty() ? "" : info.get(0).get("goodsname"));
				m.put("counts", info.isEmpty() ? "" : info.get(0).get("counts"));
				m.put("chOrderTime", o.get("chOrderTime"));
				m.put("orderStatuName", o.get("orderStatuName"));
				m.put("name", o.get("name"));
				m.put("countData", String.valueOf(found.indexOf(o) + 1));
				m.put("info", info);
				out.add(m);
			}
			return AppServer.Reply.cb(out);
		});
		// the goods lines of one order ([] for an unknown order)
		AppServer.on("jifen.svc/selOrGoodsByOrderidApp", req -> {
			List<Map<String, String>> out = new ArrayList<>();
			Map<String, String> o = Store.first("jifen_orders", "orderId", req.get("strorderid"));
			if (o != null) {
				for (Map<String, String> line : Store.where("jifen_order_goods", "chOrderId", o.get("chOrderId"))) {
					Map<String, String> g = goods(line.get("goodsId"));
					Map<String, String> m = new LinkedHashMap<>();
					m.put("chOrderId", o.get("chOrderId"));
					m.put("userId", o.get("userId"));
					m.put("orderId", o.get("orderId"));
					m.put("goodsId", line.get("goodsId"));
					m.put("goodsname", g.get("name"));
					m.put("counts", line.get("counts"));
					m.put("chOrderTime", o.get("chOrderTime"));
					m.put("orderStatuName", o.get("orderStatuName"));
					m.put("name", o.get("name"));
					m.put("tel", o.get("tel"));
					m.put("chOrderId1", line.get("chOrderId1"));
					m.put("jifen", line.get("jifen"));
					m.put("xianjin", line.get("xianjin"));
					m.put("chunjifen", g.get("chunjifen"));
					m.put("sendtype", g.get("sendTypeId"));
					m.put("priceType", line.get("priceType"));
					out.add(m);
				}
			}
			return AppServer.Reply.cb(out);
		});
		AppServer.on("jifen.svc/exChangeChOrder", IntegralApi::exchange);
	}

	/**
	 * Exchanges goods for points: isSuccess 5 with the new order id, or 0 unknown user, 1 goods
	 * unknown, out of stock or not sold at that price type, 2 not enough points, 3 no consignee
	 * (name, mobile, address). On success the points and the stock are taken and a movement and
	 * the order with its lines are stored.
	 */
	private static synchronized AppServer.Reply exchange(AppServer.Request req) {
		String user = req.get("userId");
		String[] ids = req.get("goodsIdStr").split(",");
		String[] counts = req.get("countsStr").split(",");
		String[] types = req.get("pTypeIdStr").split(",");
		if (Store.first("users", "userId", user) == null) {
			return result(0, "");
		}
		if (req.get("name").isEmpty() || req.get("tel").isEmpty() || req.get("address").isEmpty()) {
			return result(3, "");
		}
		if (ids.length == 0 || ids[0].isEmpty() || counts.length != ids.length || types.length != ids.length) {
			return result(1, "");
		}
		int points = 0;
		int cash = 0;
		int[] linePoints = new int[ids.length];
		int[] lineCash = new int[ids.length];
		for (int i = 0; i < ids.length; i++) {
			Map<String, String> g = goods(ids[i]);
			int n = num(counts[i]);
			int type = num(types[i]);
			if (g == null || n <= 0 || num(g.get("rCounts")) < n) {
				return result(1, "");
			}
			if (type == 1 && num(g.get("chunjifen")) > 0) {
				linePoints[i] = n * num(g.get("chunjifen"));
			} else if (type == 2 && num(g.get("xianjin")) > 0) {
				linePoints[i] = n * num(g.get("jifen"));
				lineCash[i] = n * num(g.get("xianjin"));
			} else {
				return result(1, "");
			}
			points += linePoints[i];
			cash += lineCash[i];
		}
		Map<String, String> balance = Store.first("jifen_points", "userId", user);
		int available = balance == null ? 0 : num(balance.get("avapoint"));
		if (balance == null || available < points) {
			return result(2, "");
		}
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
		balance.put("avapoint", String.valueOf(available - points));
		Map<String, String> record = new LinkedHashMap<>();
		record.put("userId", user);
		record.put("pointTypeId", "积分兑换");
		record.put("times", now);
		record.put("point", "-" + points);
		record.put("valid", "-");
		record.put("status", "已扣除");
		record.put("avapoint", balance.get("avapoint"));
		record.put("Invalidpoint", balance.get("Invalidpoint"));
		Store.insert("jifen_records", "uGetPointId", record);

		Map<String, String> order = new LinkedHashMap<>();
		order.put("userId", user);
		order.put("chOrderTime", now);
		order.put("orderStatuId", "1");
		order.put("orderStatuName", "待发货");
		order.put("name", req.get("name"));
		order.put("tel", req.get("tel"));
		order.put("plane", req.get("plane"));
		order.put("email", req.get("email"));
		order.put("address", req.get("address"));
		order.put("amount", String.valueOf(cash));
		order.put("isInvoice", req.get("isInvoice"));
		String chOrderId = Store.insert("jifen_orders", "chOrderId", order);
		String orderId = "JF" + now.substring(0, 10).replace("-", "") + String.format("%04d", num(chOrderId));
		order.put("orderId", orderId);
		for (int i = 0; i < ids.length; i++) {
			Map<String, String> g = goods(ids[i]);
			g.put("rCounts", String.valueOf(num(g.get("rCounts")) - num(counts[i])));
			Map<String, String> line = new LinkedHashMap<>();
			line.put("chOrderId", chOrderId);
			line.put("goodsId", ids[i]);
			line.put("counts", String.valueOf(num(counts[i])));
			line.put("priceType", types[i]);
			line.put("jifen", String.valueOf(linePoints[i]));
			line.put("xianjin", String.valueOf(lineCash[i]));
			Store.insert("jifen_order_goods", "chOrderId1", line);
		}
		return result(5, orderId);
	}

	private static AppServer.Reply result(int code, String orderId) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("isSuccess", code);
		m.put("oid", orderId);
		return AppServer.Reply.cb(m);
	}

	private static Map<String, String> goods(String id) {
		return Store.first("jifen_goods", "goodsId", id);
	}

	private static boolean hasGoods(Map<String, String> order, String name) {
		for (Map<String, String> line : Store.where("jifen_order_goods", "chOrderId", order.get("chOrderId"))) {
			Map<String, String> g = goods(line.get("goodsId"));
			if (g != null && g.get("name").contains(name)) {
				return true;
			}
		}
		return false;
	}

	/** count rows after the cursor (a 1-based position; 0 = from the start) */
	private static <T> List<T> after(List<T> rows, int cursor, int count) {
		int from = Math.max(0, cursor);
		if (count <= 0 || from >= rows.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + count)));
	}

	/** min and max bound the value; -1 leaves that side open */
	private static boolean in(int value, int min, int max) {
		return (min < 0 || value >= min) && (max < 0 || value <= max);
	}

	private static int num(String s) {
		try {
			return (int) Double.parseDouble(s.trim());
		} catch (RuntimeException e) {
			return 0;
		}
	}
}
