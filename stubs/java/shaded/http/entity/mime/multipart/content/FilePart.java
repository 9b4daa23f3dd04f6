// Stand-in for the repackaged HTTP mime library (shaded.http.entity.mime.multipart.content): a file of a multipart form sent under its own name, an httpmime FileBody.
package shaded.http.entity.mime.multipart.content;

import java.io.File;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.FileBody;

public class FilePart extends ContentPart {

    private final FileBody body;

    public FilePart(File file) {
        if (file == null) {
            throw new IllegalArgumentException("File may not be null");
        }
        body = new FileBody(file);
    }

    @Override
    public ContentBody body() {
        return body;
    }
}
