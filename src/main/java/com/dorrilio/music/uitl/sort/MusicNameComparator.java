/*
 * Orders MusicInfo items by sortName, putting blank names (empty or only whitespace) before all
 * others and comparing the rest with case-sensitive String.compareTo.
 */
package com.dorrilio.music.uitl.sort;

import com.dorrilio.music.info.MusicInfo;

import java.util.Comparator;

public class MusicNameComparator implements Comparator {
    public int compare(Object o1,Object o2){
        MusicInfo music1 = (MusicInfo) o1;
        MusicInfo music2 = (MusicInfo) o2;
        return compareMusic(music1,music2);
    }
    public int compareMusic(MusicInfo item1, MusicInfo item2) {
        String name1 = item1.sortName;
        String name2 = item2.sortName;
        // Example: "b" against "B" is positive, since uppercase letters sort first; a null
        // sortName fails in trim().
        return isBlank(name1) && isBlank(name2)?0:(isBlank(name1)?-1:(isBlank(name2)?1:name1.compareTo(name2)));
    }
    private boolean isBlank(String str) {
        return "".equals(str.trim());
    }
}
