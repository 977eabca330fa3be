// Stand-in for AndroidVideoCache's cache-file naming hook (com.danikula.videocache.file.FileNameGenerator),
// which no registry serves: gives the name of the file a URL is cached in.
package com.danikula.videocache.file;

public interface FileNameGenerator {

    String generate(String url);
}
