/*
 * Downloads a file into memory and re-posts it as a multipart/form-data upload, returning the
 * address from the JSON reply and the size in whole KB; it can also read an image from a URL and
 * report its width*height. The private download helper supplies the bytes for downloadAndSaveFile.
 */
package com.tortanix.mf.datasave.download;

import com.tortanix.crawler.utils.JsonUtils;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import javax.imageio.ImageIO;

/**
 * 下载文件并上传到 go-fastdfs（multipart 字段 file，output=json 时返回 JSON）
 */
public class DownLoadFile {

	/**
	 * @param url    文件原地址
	 * @param putUrl go-fastdfs 上传地址
	 * @return realUrl：上传服务返回的地址；size：文件大小（KB）
	 */
	public static Map<String, Object> downloadAndSaveFile(String url, String putUrl) throws IOException {
		byte[] data = download(url);
		String fileName = url.replaceAll("[?#].*$", "");
		fileName = fileName.substring(fileName.lastIndexOf('/') + 1);
		if (fileName.isEmpty()) {
			fileName = "file";
		}
		// The random boundary makes it unlikely that the delimiter appears inside the file bytes.
		String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
		HttpURLConnection conn = (HttpURLConnection) new URL(putUrl).openConnection();
		conn.setDoOutput(true);
		conn.setRequestMethod("POST");
		conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
		try (OutputStream out = conn.getOutputStream()) {
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"output\"\r\n\r\njson\r\n")
					.getBytes(StandardCharsets.UTF_8));
			out.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + fileName
					+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
			out.write(data);
			// The closing delimiter needs its trailing "--".
			out.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		}
		if (conn.getResponseCode() != 200) {
			throw new IOException("上传失败 " + putUrl + " : " + conn.getResponseCode());
		}
		String answer;
		try (InputStream in = conn.getInputStream()) {
			answer = new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
		Map<String, Object> result = new HashMap<String, Object>();
		// If the reply JSON has no "url" key, realUrl is null.
		result.put("realUrl", JsonUtils.parseObject(answer).get("url"));
		// Integer division truncates, so 1536 bytes gives 1.
		result.put("size", data.length / 1024);
		return result;
	}

	/**
	 * @return 图片的 宽*高
	 */
	public static String imagesize(String url) throws IOException {
		BufferedImage image = ImageIO.read(new URL(url));
		// ImageIO.read returns null when no registered reader handles the content.
		if (image == null) {
			throw new IOException("不是图片 " + url);
		}
		return image.getWidth() + "*" + image.getHeight();
	}

	private static byte[] download(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// Connect waits up to 10 s and reads up to 30 s; the upload connection sets no timeouts.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		if (conn.getResponseCode() != 200) {
			throw new IOException("下载失败 " + url + " : " + conn.getResponseCode());
		}
		try (InputStream in = conn.getInputStream()) {
			return in.readAllBytes();
		}
	}
}
