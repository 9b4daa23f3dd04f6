// Stand-in for the repackaged HTTP mime library (shaded.http.entity.mime.multipart.content): a text field of a multipart form, in UTF-8.
package shaded.http.entity.mime.multipart.content;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

public class TextPart extends ContentPart {

    private final byte[] content;

    /** @throws IllegalArgumentException when {@code text} is null */
    public TextPart(String text) {
        if (text == null) {
            throw new IllegalArgumentException("Text may not be null");
        }
        this.content = text.getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public String getContentType() {
        return "text/plain; charset=UTF-8";
    }

    @Override
    public String getFilename() {
        return null;
    }

    @Override
    public String getTransferEncoding() {
        return "8bit";
    }

    @Override
    public long getContentLength() {
        return content.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(content);
    }
}
