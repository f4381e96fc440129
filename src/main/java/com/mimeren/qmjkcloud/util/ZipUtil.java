/*
 * Turns strings into compressed Base64 text and back, in two formats: a raw GZIP stream, and a ZIP
 * archive holding one entry named "0". Compression encodes the text with the platform default
 * charset. GZIP decompression decodes with the default charset, while ZIP decompression decodes as
 * UTF-8, which Android uses as its default. Null or empty input returns null, and an IO error is
 * printed and also yields null.
 */
package com.mimeren.qmjkcloud.util;

import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

import sun.misc.BASE64Decoder;
import sun.misc.BASE64Encoder;

@Deprecated
public class ZipUtil {

	/***************************** gzip压缩 *******************************/

	public static String compressForGzip(String unzipString) {
		if (TextUtils.isEmpty(unzipString)) {
			return null;
		}
		String base64 = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			GZIPOutputStream os = new GZIPOutputStream(out);
			os.write(unzipString.getBytes());
			// The GZIP stream must be closed before the bytes are taken, so that its trailer (CRC
			// and length) is written into the output.
			os.close();
			byte[] byt = out.toByteArray();
			out.flush();
			out.close();
			// The sun.misc encoder breaks its output into lines, and the matching decoder accepts
			// those line breaks.
			base64 = new BASE64Encoder().encode(byt);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return base64;
	}

	public static String decompressForGzip(String zipString) {
		if (TextUtils.isEmpty(zipString)) {
			return null;
		}
		String str = null;
		try {
			byte[] b = new BASE64Decoder().decodeBuffer(zipString);
			// 创建一个新的 byte 数组输出流
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// 创建一个 ByteArrayInputStream，使用 buf 作为其缓冲区数组
			ByteArrayInputStream in = new ByteArrayInputStream(b);
			// 使用默认缓冲区大小创建新的输入流
			GZIPInputStream gzip = new GZIPInputStream(in);
			byte[] buffer = new byte[1024];
			int offset = -1;
			// read returns -1 at end of stream, which ends the loop; the decompressed bytes
			// collect in out.
			while ((offset = gzip.read(buffer, 0, buffer.length)) > 0) {
				out.write(buffer, 0, offset);
			}
			gzip.close();
			in.close();
			out.close();
			// Decodes with the default charset, the same one getBytes used when compressing.
			str = out.toString();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
	}

	/***************************** zip压缩 *******************************/

	public static String compressForZip(String unzipString) {
		if (TextUtils.isEmpty(unzipString)) {
			return null;
		}
		String base64 = null;
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			ZipOutputStream os = new ZipOutputStream(out);
			// closeEntry and close must run before toByteArray so the entry data and the archive's
			// central directory are in the output.
			os.putNextEntry(new ZipEntry("0"));
			os.write(unzipString.getBytes());
			os.closeEntry();
			os.close();
			byte[] byt = out.toByteArray();
			out.flush();
			out.close();
			base64 = new BASE64Encoder().encode(byt);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return base64;
	}

	public static String decompressForZip(String zipString) {
		if (TextUtils.isEmpty(zipString)) {
			return null;
		}
		String str = null;
		try {
			// Base64解码
			byte[] b = new BASE64Decoder().decodeBuffer(zipString);
			// 创建一个新的 byte 数组输出流
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			// 创建一个 ByteArrayInputStream，使用 buf 作为其缓冲区数组
			ByteArrayInputStream in = new ByteArrayInputStream(b);
			// 使用默认缓冲区大小创建新的输入流
			ZipInputStream zip = new ZipInputStream(in);
			// Only the first entry is read. If there is no entry, read returns -1 at once and the
			// result is an empty string.
			zip.getNextEntry();
			byte[] buffer = new byte[1024];
			int offset = -1;
			while ((offset = zip.read(buffer, 0, buffer.length)) > 0) {
				out.write(buffer, 0, offset);
			}
			//关闭
			zip.close();
			in.close();
			out.close();
			str = out.toString("UTF-8");
		} catch (IOException e) {
			e.printStackTrace();
		}
		return str;
	}

}
