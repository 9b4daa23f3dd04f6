// Stand-in for the repackaged HTTP mime library (shaded.http.entity.mime.multipart): hands on to httpmime's MultipartEntity (browser-compatible, UTF-8 names).
package shaded.http.entity.mime.multipart;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

import shaded.http.entity.mime.multipart.content.ContentPart;

public class MultipartFormEntity extends MultipartEntity {

    public MultipartFormEntity() {
        super(HttpMultipartMode.BROWSER_COMPATIBLE, null, Charset.forName("UTF-8"));
    }

    public void addPart(String name, ContentPart part) {
        if (name == null || part == null) {
            throw new IllegalArgumentException("Name and part may not be null");
        }
        addPart(name, part.body());
    }

    /** The body as bytes (httpmime's entity has no content stream; the log reads one). */
    @Override
    public InputStream getContent() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return new ByteArrayInputStream(out.toByteArray());
    }
}
