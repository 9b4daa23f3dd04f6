// Stand-in for the repackaged HTTP mime library (shaded.http.entity.mime.multipart.content): one body part of a multipart form.
package shaded.http.entity.mime.multipart.content;

import java.io.IOException;
import java.io.OutputStream;

public abstract class ContentPart {

    /** The MIME type of the body, e.g. "text/plain; charset=UTF-8". */
    public abstract String getContentType();

    /** The file name sent with the part, or null for a plain field. */
    public abstract String getFilename();

    /** "8bit" for text, "binary" for files. */
    public abstract String getTransferEncoding();

    /** Length of the body in bytes, or -1 when unknown. */
    public abstract long getContentLength();

    public abstract void writeTo(OutputStream out) throws IOException;
}
