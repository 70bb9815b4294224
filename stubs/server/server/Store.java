package server;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The replacement server's data: tables loaded from stubs/server/data/<name>.json (arrays of
 * objects whose values are strings, as the app reads them), changed in memory by the endpoints;
 * uploads; and the outbox of messages (SMS / e-mail codes) a real server would send.
 */
public class Store {
	public static final Gson gson = new Gson();
	private static final Map<String, List<Map<String, String>>> tables = new HashMap<>();
	private static final Map<String, byte[]> uploads = new HashMap<>();
	private static final List<String[]> outbox = new ArrayList<>();
	static File dataDir = new File(System.getProperty("server.data", "stubs/server/data"));

	/** The rows of a table, loaded on first use. */
	public static synchronized List<Map<String, String>> table(String name) {
		List<Map<String, String>> rows = tables.get(name);
		if (rows == null) {
			rows = Collections.synchronizedList(new ArrayList<Map<String, String>>());
			File f = new File(dataDir, name + ".json");
			if (f.exists()) {
				try {
					List<Map<String, String>> loaded = gson.fromJson(
							new String(Files.readAllBytes(f.toPath()), StandardCharsets.UTF_8),
							new TypeToken<List<LinkedHashMap<String, String>>>() {
							}.getType());
					rows.addAll(loaded);
				} catch (IOException e) {
					throw new IllegalStateException(e);
				}
			}
			tables.put(name, rows);
		}
		return rows;
	}

	/** Rows whose column equals value. */
	public static List<Map<String, String>> where(String name, String column, String value) {
		List<Map<String, String>> out = new ArrayList<>();
		for (Map<String, String> row : new ArrayList<>(table(name))) {
			if (value != null && value.equals(row.get(column))) {
				out.add(row);
			}
		}
		return out;
	}

	public static Map<String, String> first(String name, String column, String value) {
		List<Map<String, String>> rows = where(name, column, value);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** Adds a row with the next numeric id in idColumn; returns the id. */
	public static synchronized String insert(String name, String idColumn, Map<String, String> row) {
		long max = 0;
		for (Map<String, String> r : table(name)) {
			try {
				max = Math.max(max, Long.parseLong(r.get(idColumn)));
			} catch (NumberFormatException e) {
				// ids that aren't numbers don't count
			}
		}
		String id = String.valueOf(max + 1);
		row.put(idColumn, id);
		table(name).add(row);
		return id;
	}

	/** A page of rows: page counts from pageBase (0 or 1 as the caller numbers them). */
	public static <T> List<T> page(List<T> rows, int page, int size, int pageBase) {
		int from = Math.max(0, (page - pageBase) * size);
		if (size <= 0 || from >= rows.size()) {
			return new ArrayList<>();
		}
		return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
	}

	public static synchronized void putUpload(String path, byte[] data) {
		uploads.put(path, data);
	}

	public static synchronized byte[] upload(String path) {
		return uploads.get(path);
	}

	/** What a real server would send by SMS or e-mail: {to, text}. */
	public static synchronized void send(String to, String text) {
		outbox.add(new String[] {to, text});
	}

	/** The last message sent to this address, or null. */
	public static synchronized String lastMessage(String to) {
		for (int i = outbox.size() - 1; i >= 0; i--) {
			if (outbox.get(i)[0].equals(to)) {
				return outbox.get(i)[1];
			}
		}
		return null;
	}

	/** Back to the stored data (tests start from it). */
	public static synchronized void reset() {
		tables.clear();
		uploads.clear();
		outbox.clear();
	}
}
