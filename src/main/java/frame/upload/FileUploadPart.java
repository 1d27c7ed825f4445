/*
 * A multipart file part whose charset comes from the constructor, with a default used when that
 * argument is null or empty.
 */
package frame.upload;

import android.text.TextUtils;

import cn.meetoftuhao.StringHelper;

import java.io.File;
import java.io.FileNotFoundException;

public class FileUploadPart extends org.apache.commons.httpclient.methods.multipart.FilePart {
    String charset = StringHelper.lookup("");

    public FileUploadPart(String path, File file, String charset) throws FileNotFoundException {
        super(path, file);
        if (TextUtils.isEmpty(charset)) {
            charset = StringHelper.lookup("");
        }
        this.charset = charset;
        setCharSet(charset);
    }

    /**
     * The override returns the stored field, so the charset chosen in the constructor is the one
     * the part reports.
     */
    @Override
    public String getCharSet() {
        return this.charset;
    }
}
