/*
 * File suffixes, dot included, that NetworkCache.filenameForUrl appends at the end of a name.
 */
package unnamed;

/**
 * The kinds of file a composition is cached as.
 */
public enum FileExtension {
    JSON(".json"),
    ZIP(".zip");

    public final String extension;

    FileExtension(String extension) {
        this.extension = extension;
    }
}
