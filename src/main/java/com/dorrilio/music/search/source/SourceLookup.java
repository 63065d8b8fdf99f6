package com.dorrilio.music.search.source;

/**
 * The sources that search suggestions can come from, by name.
 */
public class SourceLookup {

    private static final String[] NAMES = {"Youtube"};
    /** The suggestion service's data set for each source ("ds" parameter). */
    private static final String[] SUGGEST_SETS = {"yt"};

    public static int getSourceIndex(String name) {
        for (int i = 0; i < NAMES.length; i++) {
            if (NAMES[i].equalsIgnoreCase(name)) {
                return i;
            }
        }
        throw new IllegalArgumentException("Unknown source: " + name);
    }

    public static String getSuggestSet(int sourceIndex) {
        return SUGGEST_SETS[sourceIndex];
    }
}
