/*
 * Reads an input stream to its end in 1 KB chunks and returns the text in the platform default
 * charset, or null if a read fails; the stream is closed either way.
 */
package jz.yd.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class StreamTool {
	public static String getDate(InputStream is){
		ByteArrayOutputStream bos=new ByteArrayOutputStream();
		byte[] buf=new byte[1024];
		int len;
		try {
			while((len=is.read(buf))!=-1){
				bos.write(buf, 0, len);
			}
			return bos.toString();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				is.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return null;
	}
}
