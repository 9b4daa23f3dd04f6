// Stand-in for the repackaged HTTP mime library (shaded.http.entity.mime.multipart.content): a text field of a multipart form in UTF-8, an httpmime StringBody.
package shaded.http.entity.mime.multipart.content;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.content.ContentBody;
import org.apache.http.entity.mime.content.StringBody;

public class TextPart extends ContentPart {

    private final StringBody body;

    public TextPart(String text) {
        if (text == null) {
            throw new IllegalArgumentException("Text may not be null");
        }
        try {
            body = new StringBody(text, Charset.forName("UTF-8"));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public ContentBody body() {
        return body;
    }
}
