// Stand-in for the repackaged HTTP mime library (shaded.http.entity.mime.multipart): a multipart/form-data request body as an org.apache.http entity.
package shaded.http.entity.mime.multipart;

import org.apache.http.entity.AbstractHttpEntity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import shaded.http.entity.mime.multipart.content.ContentPart;

/**
 * The parts added, in order, as a multipart/form-data body (RFC 7578) under a random boundary;
 * the entity's content type carries that boundary.
 */
public class MultipartFormEntity extends AbstractHttpEntity {

    private static final byte[] CRLF = {'\r', '\n'};

    private final String boundary;
    private final List<String> names = new ArrayList<>();
    private final List<ContentPart> parts = new ArrayList<>();

    public MultipartFormEntity() {
        boundary = "----" + UUID.randomUUID().toString().replace("-", "");
        setContentType("multipart/form-data; boundary=" + boundary);
    }

    public void addPart(String name, ContentPart part) {
        if (name == null || part == null) {
            throw new IllegalArgumentException("Name and part may not be null");
        }
        names.add(name);
        parts.add(part);
    }

    private byte[] header(int index) {
        ContentPart part = parts.get(index);
        StringBuilder sb = new StringBuilder();
        sb.append("--").append(boundary).append("\r\n");
        sb.append("Content-Disposition: form-data; name=\"").append(escape(names.get(index))).append('"');
        if (part.getFilename() != null) {
            sb.append("; filename=\"").append(escape(part.getFilename())).append('"');
        }
        sb.append("\r\n");
        sb.append("Content-Type: ").append(part.getContentType()).append("\r\n");
        sb.append("Content-Transfer-Encoding: ").append(part.getTransferEncoding()).append("\r\n");
        sb.append("\r\n");
        return sb.toString().getBytes(StandardCharsets.UTF_8);
    }

    private static String escape(String value) {
        return value.replace("\\", "\\\\").replace("\"", "\\\"");
    }

    private byte[] closing() {
        return ("--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8);
    }

    @Override
    public boolean isRepeatable() {
        return true;
    }

    @Override
    public long getContentLength() {
        long length = 0;
        for (int i = 0; i < parts.size(); i++) {
            long body = parts.get(i).getContentLength();
            if (body < 0) return -1;
            length += header(i).length + body + CRLF.length;
        }
        return length + closing().length;
    }

    @Override
    public InputStream getContent() throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        writeTo(out);
        return new ByteArrayInputStream(out.toByteArray());
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        if (out == null) {
            throw new IllegalArgumentException("Output stream may not be null");
        }
        for (int i = 0; i < parts.size(); i++) {
            out.write(header(i));
            parts.get(i).writeTo(out);
            out.write(CRLF);
        }
        out.write(closing());
        out.flush();
    }

    @Override
    public boolean isStreaming() {
        return false;
    }
}
