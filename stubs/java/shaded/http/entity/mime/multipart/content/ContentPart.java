// Stand-in for the repackaged HTTP mime library (shaded.http.entity.mime.multipart.content): one body part of a multipart form, an httpmime ContentBody.
package shaded.http.entity.mime.multipart.content;

import org.apache.http.entity.mime.content.ContentBody;

public abstract class ContentPart {

    public abstract ContentBody body();
}
