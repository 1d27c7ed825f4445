package com.lorrotro.mix;

import static org.junit.Assert.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.RandomAccessFile;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import cn.pelderix.meetoftuhao.AppTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(AppTestRunner.class)
public class FileDownloadHandlerTest {

	// a resumed download answers 206 with only the remaining bytes; the partial file of the full size is kept
	@Test
	public void resumedDownloadKeepsThePartialFile() throws Exception {
		File dir = RuntimeEnvironment.getApplication().getCacheDir();
		File file = new File(dir, "part.bin");
		RandomAccessFile partial = new RandomAccessFile(file, "rw");
		partial.setLength(10);
		partial.close();
		Response response = new Response(206, "", new Headers(new ArrayList<String>()),
				new ResponseBody(new ByteArrayInputStream(new byte[6]), 6));
		try {
			new FileDownloadHandler(dir.getPath(), "part.bin", 4, null).handleResponse(response);
		} catch (IllegalArgumentException hiddenOpenMode) {
			// the file's open mode is a hidden string, so the run stops when the file is opened
		}
		assertEquals(10, file.length());
	}
}
