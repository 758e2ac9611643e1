// Stand-in for afinal's AjaxParams: the form fields and files of a FinalHttp request.
package net.tsz.afinal.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;

public class AjaxParams {
	private static final String BOUNDARY = "----AjaxParamsBoundary7MA4YWxkTrZu0gW";
	private final Map<String, String> fields = new LinkedHashMap<String, String>();
	private final Map<String, File> files = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		if (key != null && value != null)
			fields.put(key, value);
	}

	public void put(String key, File file) throws FileNotFoundException {
		if (!file.isFile())
			throw new FileNotFoundException(file.getPath());
		files.put(key, file);
	}

	/** The fields, form-encoded in UTF-8. */
	public String getParamString() {
		StringBuilder sb = new StringBuilder();
		try {
			for (Map.Entry<String, String> e : fields.entrySet()) {
				if (sb.length() > 0)
					sb.append('&');
				sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
						.append(URLEncoder.encode(e.getValue(), "UTF-8"));
			}
		} catch (UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
		return sb.toString();
	}

	/** Form-encoded, or multipart/form-data once a file was put. */
	public String getContentType() {
		return files.isEmpty() ? "application/x-www-form-urlencoded; charset=UTF-8"
				: "multipart/form-data; boundary=" + BOUNDARY;
	}

	public byte[] getBody() throws IOException {
		if (files.isEmpty())
			return getParamString().getBytes("UTF-8");
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (Map.Entry<String, String> e : fields.entrySet()) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"\r\n\r\n" + e.getValue() + "\r\n").getBytes("UTF-8"));
		}
		byte[] buf = new byte[8192];
		for (Map.Entry<String, File> e : files.entrySet()) {
			out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
					+ "\"; filename=\"" + e.getValue().getName()
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
			InputStream in = new FileInputStream(e.getValue());
			try {
				for (int n; (n = in.read(buf)) > 0;)
					out.write(buf, 0, n);
			} finally {
				in.close();
			}
			out.write("\r\n".getBytes("UTF-8"));
		}
		out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
		return out.toByteArray();
	}
}
