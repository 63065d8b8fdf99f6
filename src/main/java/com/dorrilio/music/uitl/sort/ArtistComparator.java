/*
 * Orders ArtistInfo items by sortName, putting blank names (empty or only whitespace) before all
 * others and comparing the rest with case-sensitive String.compareTo.
 */
package com.dorrilio.music.uitl.sort;

import com.dorrilio.music.info.ArtistInfo;

import java.util.Comparator;

public class ArtistComparator implements Comparator {
    public int compare(Object o1,Object o2){
        ArtistInfo artist1 = (ArtistInfo) o1;
        ArtistInfo artist2 = (ArtistInfo) o2;
        return compareArtists(artist1,artist2);
    }
    public int compareArtists(ArtistInfo item1, ArtistInfo item2) {
        String name1 = item1.sortName;
        String name2 = item2.sortName;
        // Example: "  " against "Abba" returns -1; a null sortName fails in trim().
        return isBlank(name1) && isBlank(name2)?0:(isBlank(name1)?-1:(isBlank(name2)?1:name1.compareTo(name2)));
    }
    private boolean isBlank(String str) {
        return "".equals(str.trim());
    }
}
