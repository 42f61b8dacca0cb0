/*
 * Writes an OkHttp response body to disk and returns the file. The file goes in a given folder,
 * under a name taken from the URL, and the folder is created when needed.
 */
package unnamed;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * Saves a download's response body as a file in the given folder, named after the last part of
 * the url.
 */
public class DownloadHelper {
    private final String url;
    private final String path;
    private ResponseCallback<File> callback;

    /**
     * @param url  下载链接。
     * @param path 存储目录。
     */
    public DownloadHelper(String url, String path) {
        this.url = url;
        this.path = path;
    }

    /**
     * The callback the download belongs to; the file is handed to it by its own convert.
     */
    public void setCallback(ResponseCallback<File> callback) {
        this.callback = callback;
    }

    public File download(Response response) throws IOException {
        ResponseBody body = response.body();
        if (body == null) {
            throw new IOException("empty body: " + url);
        }
        File dir = new File(path);
        // Fails only when the folder is missing and cannot be made; an existing folder is reused.
        if (!dir.exists() && !dir.mkdirs()) {
            throw new IOException("cannot create " + path);
        }
        // A file of the same name in the folder is overwritten.
        File file = new File(dir, fileName());
        InputStream in = body.byteStream();
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.flush();
        } finally {
            out.close();
            in.close();
        }
        return file;
    }

    private String fileName() {
        String name = url;
        int query = name.indexOf('?');
        if (query >= 0) {
            name = name.substring(0, query);
        }
        // Any query is already stripped, and this keeps the text after the last slash. Example:
        // "a/b/app.apk?v=2" becomes "app.apk". A URL ending in "/" yields "" and falls back to
        // "download".
        name = name.substring(name.lastIndexOf('/') + 1);
        return name.isEmpty() ? "download" : name;
    }
}
