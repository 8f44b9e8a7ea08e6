// Stand-in for AndroidVideoCache (com.danikula.videocache): names the cache file kept for a stream's URL.
package com.danikula.videocache.file;

public interface FileNameGenerator {

    /** The name, inside the cache directory, of the file that holds the stream at this URL. */
    String generate(String url);
}
