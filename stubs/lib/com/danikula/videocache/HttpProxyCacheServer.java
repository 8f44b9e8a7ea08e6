// Stand-in for AndroidVideoCache (com.danikula.videocache): hands back the cached copy of a stream when one is on disk, else the stream's own URL.
package com.danikula.videocache;

import android.content.Context;
import android.net.Uri;

import com.danikula.videocache.file.FileNameGenerator;

import java.io.File;

/**
 * No local proxy runs here: a URL whose file is not yet in the cache directory is played from the
 * network as it is, and nothing is written to the cache directory by this class.
 */
public class HttpProxyCacheServer {

    private final File cacheRoot;
    private final FileNameGenerator fileNameGenerator;

    private HttpProxyCacheServer(File cacheRoot, FileNameGenerator fileNameGenerator) {
        this.cacheRoot = cacheRoot;
        this.fileNameGenerator = fileNameGenerator;
    }

    /**
     * "file://..." of the cached file when the cache directory holds one under the name the
     * FileNameGenerator gives for this URL; otherwise the URL unchanged.
     */
    public String getProxyUrl(String url) {
        File file = new File(cacheRoot, fileNameGenerator.generate(url));
        if (file.exists()) {
            return Uri.fromFile(file).toString();
        }
        return url;
    }

    public static final class Builder {
        private File cacheRoot;
        /**
         * This stays null unless fileNameGenerator() is called, while the library defaults to an
         * MD5-based generator. getProxyUrl relies on one being set.
         */
        private FileNameGenerator fileNameGenerator;

        /** By default the cache lives in "video-cache" under the app's external (else internal) cache dir. */
        public Builder(Context context) {
            File base = context.getExternalCacheDir() != null ? context.getExternalCacheDir() : context.getCacheDir();
            this.cacheRoot = new File(base, "video-cache");
        }

        public Builder cacheDirectory(File file) {
            this.cacheRoot = file;
            return this;
        }

        public Builder fileNameGenerator(FileNameGenerator fileNameGenerator) {
            this.fileNameGenerator = fileNameGenerator;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(cacheRoot, fileNameGenerator);
        }
    }
}
