/*
 * Stand-in for afinal's AjaxParams: the form fields of a FinalHttp post, text values and files.
 * With any file the form is sent as multipart/form-data, otherwise url-encoded.
 */
package net.tsz.afinal.http;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {

	private Map<String, String> values = new LinkedHashMap<String, String>();
	private Map<String, File> files = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		if (key != null && value != null) {
			values.put(key, value);
		}
	}

	public void put(String key, File file) throws FileNotFoundException {
		if (file == null || !file.isFile()) {
			throw new FileNotFoundException(file == null ? "null" : file.getPath());
		}
		files.put(key, file);
	}

	public Map<String, String> getValues() {
		return values;
	}

	public Map<String, File> getFiles() {
		return files;
	}
}
