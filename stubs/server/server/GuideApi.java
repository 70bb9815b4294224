package server;

import java.text.SimpleDateFormat;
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
 * Replacement server: travel guides (攻略). A guide is a diary of entries (time1 "M-d", time2
 * "H:mm", city, scenery, mood, photos) with praise, collections and reviews. Tables: guides,
 * guide_feelings (photos as URLs joined by '|'), guide_reviews, guide_collects. A user has at
 * most one unfinished guide (finished "0"), which new entries extend until it is ended.
 */
class GuideApi {
	static final int PAGE_SIZE = 10;
	static final String HOST = "http://www.travel-app.example";

	static void register() {
		// the guide list: keyword, order by type, paged after the last id shown (or by page)
		AppServer.on("oneDay.svc/selStrategyList", req -> {
			String str = req.get("str").trim().toLowerCase();
			List<Map<String, Object>> all = new ArrayList<>();
			for (Map<String, String> g : new ArrayList<>(Store.table("guides"))) {
				Map<String, Object> out = gonglue(g);
				if (!((List<?>) out.get("feeling")).isEmpty() && (str.isEmpty() || matches(g, str))) {
					all.add(out);
				}
			}
			all.sort(order(req.get("type")));
			int from = 0;
			String id = req.get("id");
			if (!"0".equals(id) && !id.isEmpty()) {
				from = (req.getInt("page", 1) - 1) * PAGE_SIZE;
				for (int i = 0; i < all.size(); i++) {
					if (id.equals(all.get(i).get("strategyId"))) {
						from = i + 1;
					}
				}
			}
			from = Math.min(from, all.size());
			return AppServer.Reply.cb(new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE))));
		});
		// one user's guides, newest first (the personal centre)
		AppServer.on("oneDay.svc/selAppStrategyUid", req -> {
			List<Map<String, Object>> all = new ArrayList<>();
			for (Map<String, String> g : Store.where("guides", "userId", req.get("userid"))) {
				all.add(gonglue(g));
			}
			all.sort(order("1"));
			return AppServer.Reply.cb(Store.page(all, req.getInt("page", 1), PAGE_SIZE, 1));
		});
		// the user's unfinished guide, or no data
		AppServer.on("oneDay.svc/isHaveNoStategy", req -> {
			Map<String, String> g = openGuide(req.get("userid"));
			return AppServer.Reply.cb(g == null ? "" : g.get("strategyId"));
		});
		// ends a guide: 1 when ended, 0 when there is no such guide
		AppServer.on("oneDay.svc/upMood", req -> {
			Map<String, String> g = Store.first("guides", "strategyId", req.get("strategyid"));
			if (g == null) {
				return AppServer.Reply.cb(0);
			}
			g.put("finished", "1");
			return AppServer.Reply.cb(1);
		});
		// names the user's unfinished guide
		AppServer.on("oneDay.svc/telNameForStrategy", req -> {
			Map<String, String> g = openGuide(req.get("userid"));
			if (g == null || req.get("title").trim().isEmpty()) {
				return AppServer.Reply.cb(0);
			}
			g.put("titel", req.get("title").trim());
			return AppServer.Reply.cb(1);
		});
		AppServer.on("oneDay.svc/Praise", req -> {
			Map<String, String> g = Store.first("guides", "strategyId", req.get("strategyid"));
			if (g == null) {
				return AppServer.Reply.cb(0);
			}
			g.put("praiseCount", String.valueOf(num(g.get("praiseCount")) + 1));
			return AppServer.Reply.cb(1);
		});
		// a user collects a guide once: 1 when added, 0 otherwise
		AppServer.on("oneDay.svc/addUcollection", req -> {
			String sid = req.get("strategyid"), uid = req.get("userid");
			if (Store.first("guides", "strategyId", sid) == null || Store.first("users", "userId", uid) == null) {
				return AppServer.Reply.cb(0);
			}
			for (Map<String, String> c : Store.where("guide_collects", "strategyId", sid)) {
				if (uid.equals(c.get("userId"))) {
					return AppServer.Reply.cb(0);
				}
			}
			Map<String, String> c = new LinkedHashMap<>();
			c.put("strategyId", sid);
			c.put("userId", uid);
			Store.insert("guide_collects", "collectId", c);
			return AppServer.Reply.cb(1);
		});
		AppServer.on("oneDay.svc/addSReview", req -> {
			Map<String, String> user = Store.first("users", "userId", req.get("userid"));
			String sid = req.get("strategyid"), text = req.get("review").trim();
			if (user == null || text.isEmpty() || Store.first("guides", "strategyId", sid) == null) {
				return AppServer.Reply.cb(0);
			}
			Map<String, String> r = new LinkedHashMap<>();
			r.put("strategyId", sid);
			r.put("userId", user.get("userId"));
			r.put("userName", user.get("account"));
			r.put("review", text);
			Store.insert("guide_reviews", "sReviewId", r);
			return AppServer.Reply.cb(1);
		});
		// a new entry with its photos (multipart); starts a guide when no strategyid is given.
		// Answers the guide's id, or 0.
		AppServer.on("uploadVcrsOrPhotosNew.ashx", req -> {
			Map<String, String> user = Store.first("users", "userId", req.get("userid"));
			if (user == null || req.get("mood").trim().isEmpty() || req.get("time1").isEmpty()) {
				return AppServer.Reply.cb(0);
			}
			Map<String, String> g;
			if (req.get("strategyid").isEmpty()) {
				Map<String, String> open = openGuide(user.get("userId"));
				if (open != null) {
					open.put("finished", "1");
				}
				g = new LinkedHashMap<>();
				g.put("userId", user.get("userId"));
				g.put("titel", "");
				g.put("userName", user.get("account"));
				g.put("headUrl", headUrl(user.get("headUrl")));
				g.put("praiseCount", "0");
				g.put("shareCount", "0");
				g.put("finished", "0");
				Store.insert("guides", "strategyId", g);
			} else {
				g = Store.first("guides", "strategyId", req.get("strategyid"));
				if (g == null || !user.get("userId").equals(g.get("userId")) || !"0".equals(g.get("finished"))) {
					return AppServer.Reply.cb(0);
				}
			}
			g.put("pubTime", new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date()));
			Map<String, String> f = new LinkedHashMap<>();
			f.put("strategyId", g.get("strategyId"));
			for (String k : new String[] {"time1", "time2", "cityname", "sceneryStr", "mood"}) {
				f.put(k, req.get(k).trim());
			}
			String fid = Store.insert("guide_feelings", "feelingId", f);
			List<String> photos = new ArrayList<>();
			for (String name : req.files.keySet()) {
				String path = "/upload/gl/" + g.get("strategyId") + "_" + fid + "_" + photos.size() + ".jpg";
				Store.putUpload(path, req.files.get(name));
				photos.add(HOST + path);
			}
			f.put("photos", String.join("|", photos));
			return AppServer.Reply.cb(g.get("strategyId"));
		});
	}

	static Map<String, String> openGuide(String userId) {
		for (Map<String, String> g : Store.where("guides", "userId", userId)) {
			if ("0".equals(g.get("finished"))) {
				return g;
			}
		}
		return null;
	}

	static String headUrl(String h) {
		if (h == null || h.isEmpty()) {
			return HOST + "/img/im/head/default.png";
		}
		return h.startsWith("http") ? h : HOST + (h.startsWith("/") ? "" : "/") + h;
	}

	/** A guide as the app reads it (model.ma.Gonglue). */
	static Map<String, Object> gonglue(Map<String, String> g) {
		String sid = g.get("strategyId");
		List<Map<String, Object>> feelings = new ArrayList<>();
		Set<String> days = new HashSet<>();
		String min = "", max = "";
		for (Map<String, String> f : Store.where("guide_feelings", "strategyId", sid)) {
			Map<String, Object> o = new LinkedHashMap<>();
			for (String k : new String[] {"time1", "time2", "sceneryStr", "mood", "cityname"}) {
				o.put(k, f.get(k));
			}
			String p = f.get("photos");
			o.put("photo", p == null || p.isEmpty() ? new ArrayList<String>() : Arrays.asList(p.split("\\|")));
			o.put("vcr", new ArrayList<String>());
			feelings.add(o);
			String day = f.get("time1");
			days.add(day);
			if (min.isEmpty() || dayKey(day) < dayKey(min)) {
				min = day;
			}
			if (max.isEmpty() || dayKey(day) > dayKey(max)) {
				max = day;
			}
		}
		List<Map<String, String>> reviews = new ArrayList<>();
		for (Map<String, String> r : Store.where("guide_reviews", "strategyId", sid)) {
			Map<String, String> o = new LinkedHashMap<>();
			for (String k : new String[] {"sReviewId", "userId", "userName", "review"}) {
				o.put(k, r.get(k));
			}
			reviews.add(o);
		}
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("strategyId", sid);
		out.put("userId", g.get("userId"));
		out.put("titel", g.get("titel"));
		out.put("collectCount", String.valueOf(Store.where("guide_collects", "strategyId", sid).size()));
		out.put("reviewCount", String.valueOf(reviews.size()));
		out.put("praiseCount", g.get("praiseCount"));
		out.put("shareCount", g.get("shareCount"));
		out.put("minPubDate", min);
		out.put("maxPubDate", max);
		out.put("totalday", String.valueOf(days.size()));
		out.put("userName", g.get("userName"));
		out.put("headUrl", g.get("headUrl"));
		out.put("feeling", feelings);
		out.put("reply", new ArrayList<Object>());
		out.put("review", reviews);
		out.put("pubTime", g.get("pubTime"));
		return out;
	}

	private static boolean matches(Map<String, String> g, String str) {
		StringBuilder text = new StringBuilder(g.get("titel") + " " + g.get("userName"));
		for (Map<String, String> f : Store.where("guide_feelings", "strategyId", g.get("strategyId"))) {
			text.append(' ').append(f.get("cityname")).append(' ').append(f.get("sceneryStr")).append(' ')
					.append(f.get("mood"));
		}
		return text.toString().toLowerCase().contains(str);
	}

	/** 1 newest, 2 most praised, 3 most collected, 4 most reviewed, 5 most days; then newest id. */
	private static Comparator<Map<String, Object>> order(String type) {
		String key = "2".equals(type) ? "praiseCount" : "3".equals(type) ? "collectCount"
				: "4".equals(type) ? "reviewCount" : "5".equals(type) ? "totalday" : null;
		Comparator<Map<String, Object>> byId = Comparator.comparingLong(m -> -num((String) m.get("strategyId")));
		if (key == null) {
			return Comparator.<Map<String, Object>, String>comparing(m -> String.valueOf(m.get("pubTime")))
					.reversed().thenComparing(byId);
		}
		return Comparator.<Map<String, Object>>comparingLong(m -> -num((String) m.get(key))).thenComparing(byId);
	}

	/** "M-d" as a sortable number. */
	private static int dayKey(String day) {
		String[] p = day.split("-");
		return (int) (num(p[0]) * 100 + (p.length > 1 ? num(p[1]) : 0));
	}

	static long num(String s) {
		try {
			return Long.parseLong(s.trim());
		} catch (Exception e) {
			return 0;
		}
	}
}
