// Stand-in for the repackaged HTTP mime library (shaded.http.entity.mime.multipart.content): a file of a multipart form, sent as binary under its own name.
package shaded.http.entity.mime.multipart.content;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FilePart extends ContentPart {

    private final File file;

    /** @throws IllegalArgumentException when {@code file} is null */
    public FilePart(File file) {
        if (file == null) {
            throw new IllegalArgumentException("File may not be null");
        }
        this.file = file;
    }

    @Override
    public String getContentType() {
        return "application/octet-stream";
    }

    @Override
    public String getFilename() {
        return file.getName();
    }

    @Override
    public String getTransferEncoding() {
        return "binary";
    }

    @Override
    public long getContentLength() {
        return file.length();
    }

    /** @throws IOException when the file cannot be read (e.g. it does not exist) */
    @Override
    public void writeTo(OutputStream out) throws IOException {
        InputStream in = new FileInputStream(file);
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
    }
}
