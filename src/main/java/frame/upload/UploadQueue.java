/*
 * Collects file parts for a multipart upload, each added with a default charset. getUploads
 * returns the list itself, so later adds show up in it, and createUpload builds a single part with
 * a charset the caller chooses.
 */
package frame.upload;

import cn.meetoftuhao.StringHelper;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.httpclient.methods.multipart.Part;

public class UploadQueue {

	private ArrayList<Part> uploads=new ArrayList<Part>();
	
	public void add(String path, File file) throws FileNotFoundException{
		FileUploadPart part = new FileUploadPart(path, file, StringHelper.lookup(""));
		this.uploads.add(part);
	}

	public List<Part> getUploads(){
		return this.uploads;
	}
	
	public static Part createUpload(String path, File file, String charset) throws FileNotFoundException{
		return new FileUploadPart(path, file, charset);
	}

}
