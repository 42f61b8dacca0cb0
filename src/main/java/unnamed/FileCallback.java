/*
 * Response callback whose conversion step passes the HTTP response to a DownloadHelper bound to a
 * URL and a storage path. It then closes the response and returns the resulting file.
 */
package unnamed;

import java.io.File;

import okhttp3.Response;

/**
 * 文件下载回调实现，通过 {@link DownloadHelper} 将响应内容保存为文件。
 */
public abstract class FileCallback extends ResponseCallback<File> {

    private DownloadHelper downloader;

    /**
     * @param url  下载链接。
     * @param path 存储路径。
     */
    public FileCallback(String url, String path) {
        this.downloader = new DownloadHelper(url, path);
        this.downloader.setCallback(this);
    }

    @Override
    public File convert(Response response) throws Throwable {
        File file = this.downloader.download(response);
        // This line runs only when download returns normally. An exception from download leaves
        // convert before the close.
        response.close();
        return file;
    }
}
