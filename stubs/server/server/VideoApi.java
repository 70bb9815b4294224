package server;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Replacement server: short videos. Tables: videos (url and firstUrl are paths on the media
 * host), video_likes (one row per user who likes a video), video_reviews. Lists are newest
 * first, paged after the cursor countData (the id). Uploaded files are kept with
 * Store.putUpload and served back from their path; the stored videos' files are a small
 * stand-in MP4 header.
 */
class VideoApi {
	/** ftyp + free boxes: the start of an MP4 file, served for the stored videos. */
	static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o',
			'm', 'm', 'p', '4', '1', 0, 0, 0, 8, 'f', 'r', 'e', 'e'};

	static void register() {
		AppServer.on("video.svc/selvideos", req -> AppServer.Reply.cb(list(Store.table("videos"), req)));
		AppServer.on("video.svc/selVideosByUid", req -> AppServer.Reply.cb(list(
				Store.where("videos", "userid", req.get("userid")), req)));
		AppServer.on("video.svc/addVideoView", req -> {
			Map<String, String> v = Store.first("videos", "videoid", req.get("videoid"));
			if (v == null) {
				return AppServer.Reply.cb(0);
			}
			v.put("videoView", String.valueOf(GuideApi.num(v.get("videoView")) + 1));
			return AppServer.Reply.cb(1);
		});
		// num 1 likes, -1 takes the like back; 1 when it changed
		AppServer.on("video.svc/addVideogreatNum", req -> {
			Map<String, String> v = Store.first("videos", "videoid", req.get("videoid"));
			String uid = req.get("userid");
			if (v == null || Store.first("users", "userId", uid) == null) {
				return AppServer.Reply.cb(0);
			}
			Map<String, String> like = like(v.get("videoid"), uid);
			boolean add = "1".equals(req.get("num"));
			if (add == (like != null)) {
				return AppServer.Reply.cb(0);
			}
			if (add) {
				like = new LinkedHashMap<>();
				like.put("videoid", v.get("videoid"));
				like.put("userid", uid);
				Store.insert("video_likes", "likeId", like);
			} else {
				Store.table("video_likes").remove(like);
			}
			v.put("greatNum", String.valueOf(GuideApi.num(v.get("greatNum")) + (add ? 1 : -1)));
			return AppServer.Reply.cb(1);
		});
		AppServer.on("video.svc/selReviewVideoByVid", req -> {
			List<Map<String, String>> rows = Store.where("video_reviews", "videoid", req.get("videoid"));
			rows.sort(Comparator.comparingLong(r -> -GuideApi.num(r.get("reviewId"))));
			long cursor = GuideApi.num(req.get("id"));
			List<Map<String, String>> out = new ArrayList<>();
			for (Map<String, String> r : rows) {
				if ((cursor == 0 || GuideApi.num(r.get("reviewId")) < cursor) && out.size() < req.getInt("count", 20)) {
					Map<String, String> o = new LinkedHashMap<>();
					for (String k : new String[] {"videoid", "userid", "headUrl", "nickName", "reviewTime",
							"reviewContent"}) {
						o.put(k, r.get(k));
					}
					o.put("countData", r.get("reviewId"));
					out.add(o);
				}
			}
			return AppServer.Reply.cb(out);
		});
		AppServer.on("video.svc/addVideoreviewNum", req -> {
			Map<String, String> user = Store.first("users", "userId", req.get("userid"));
			String text = req.get("reviewContent").trim();
			if (user == null || text.isEmpty() || Store.first("videos", "videoid", req.get("videoid")) == null) {
				return AppServer.Reply.cb(0);
			}
			Map<String, String> r = new LinkedHashMap<>();
			r.put("videoid", req.get("videoid"));
			r.put("userid", user.get("userId"));
			r.put("nickName", nick(user));
			r.put("headUrl", headPath(user.get("headUrl")));
			r.put("reviewTime", now());
			r.put("reviewContent", text);
			Store.insert("video_reviews", "reviewId", r);
			return AppServer.Reply.cb(1);
		});
		// deletes a video with its file, likes and reviews when the path is its file
		AppServer.on("video.svc/delVideoByid", req -> {
			Map<String, String> v = Store.first("videos", "videoid", req.get("videoid"));
			if (v == null || !v.get("url").equals(req.get("path"))) {
				return AppServer.Reply.cb(0);
			}
			Store.table("videos").remove(v);
			Store.table("video_likes").removeAll(Store.where("video_likes", "videoid", v.get("videoid")));
			Store.table("video_reviews").removeAll(Store.where("video_reviews", "videoid", v.get("videoid")));
			Store.putUpload(v.get("url"), null);
			return AppServer.Reply.cb(1);
		});
		// a new video (multipart: userid, content and the file)
		AppServer.on("addVideo.ashx", req -> {
			Map<String, String> user = Store.first("users", "userId", req.get("userid"));
			if (user == null || req.get("content").trim().isEmpty() || req.files.isEmpty()) {
				return AppServer.Reply.cb(0);
			}
			Map<String, String> v = new LinkedHashMap<>();
			v.put("userid", user.get("userId"));
			v.put("name", req.get("content").trim());
			v.put("nickName", nick(user));
			v.put("headUrl", headPath(user.get("headUrl")));
			v.put("pubTime", now());
			v.put("videoView", "0");
			v.put("greatNum", "0");
			String id = Store.insert("videos", "videoid", v);
			v.put("url", "/upload/video/" + id + ".mp4");
			v.put("firstUrl", "/upload/video/" + id + ".jpg");
			Store.putUpload(v.get("url"), req.files.values().iterator().next());
			return AppServer.Reply.cb(1);
		});
		// the stored videos' files, while the video exists
		for (Map<String, String> v : Store.table("videos")) {
			String[] parts = v.get("url").split("/");
			AppServer.on(parts[parts.length - 2] + "/" + parts[parts.length - 1], req -> {
				if (Store.first("videos", "url", req.path) == null) {
					return AppServer.Reply.text(404, "not found");
				}
				return new AppServer.Reply(200, "video/mp4", MP4);
			});
		}
	}

	/** Newest first after the cursor id, count of them, isgreat for the userid asking. */
	private static List<Map<String, String>> list(List<Map<String, String>> rows, AppServer.Request req) {
		List<Map<String, String>> sorted = new ArrayList<>(rows);
		sorted.sort(Comparator.comparingLong(v -> -GuideApi.num(v.get("videoid"))));
		long cursor = GuideApi.num(req.get("id"));
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> v : sorted) {
			if ((cursor == 0 || GuideApi.num(v.get("videoid")) < cursor) && out.size() < req.getInt("count", 10)) {
				Map<String, String> o = new LinkedHashMap<>();
				for (String k : new String[] {"videoid", "userid", "name", "url", "firstUrl", "nickName", "headUrl",
						"pubTime", "videoView", "greatNum"}) {
					o.put(k, v.get(k));
				}
				o.put("countData", v.get("videoid"));
				o.put("reviewNum", String.valueOf(Store.where("video_reviews", "videoid", v.get("videoid")).size()));
				o.put("isgreat", like(v.get("videoid"), req.get("userid")) == null ? "0" : "1");
				out.add(o);
			}
		}
		return out;
	}

	private static Map<String, String> like(String videoid, String userid) {
		for (Map<String, String> l : Store.where("video_likes", "videoid", videoid)) {
			if (l.get("userid").equals(userid)) {
				return l;
			}
		}
		return null;
	}

	private static String nick(Map<String, String> user) {
		String n = user.get("nickName");
		return n == null || n.isEmpty() ? user.get("account") : n;
	}

	/** The media host prefixes the path, so a full address keeps only its path. */
	private static String headPath(String h) {
		if (h == null || h.isEmpty()) {
			return "/img/im/head/default.png";
		}
		return h.startsWith("http") ? h.replaceFirst("^https?://[^/]+", "") : (h.startsWith("/") ? h : "/" + h);
	}

	private static String now() {
		return new SimpleDateFormat("yyyy/MM/dd HH:mm:ss").format(new Date());
	}
}
