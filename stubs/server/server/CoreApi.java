package server;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** Replacement server: the home banner and the update check. */
class CoreApi {

	static void register() {
		// the home banner: the city's tours marked for the top, as {tourid, url}
		AppServer.on("oneDay.svc/homeTop", req -> {
			List<Map<String, String>> out = new ArrayList<>();
			for (Map<String, String> t : Store.where("tours", "cityId", req.get("cityCode"))) {
				if ("1".equals(t.get("homeTop"))) {
					Map<String, String> m = new LinkedHashMap<>();
					m.put("tourid", t.get("traListId"));
					m.put("url", t.get("traListImg"));
					out.add(m);
				}
			}
			return AppServer.Reply.cb(out);
		});
		// the newest version of the app, as the update check reads it
		AppServer.on("version.xml", req -> {
			Map<String, String> v = Store.table("app_version").get(0);
			return AppServer.Reply.xml("<update><version>" + v.get("version") + "</version><name>"
					+ v.get("name") + "</name><url>" + v.get("url") + "</url></update>");
		});
		// The body is only "apk " and the version name, not an installable Android package,
		// despite the package-archive content type.
		AppServer.on("app01.apk", req -> new AppServer.Reply(200, "application/vnd.android.package-archive",
				("apk " + Store.table("app_version").get(0).get("name")).getBytes("UTF-8")));
	}
}
