/*
 * Orders FolderInfo items by sortName, putting blank names (empty or only whitespace) before all
 * others and comparing the rest with case-sensitive String.compareTo.
 */
package com.dorrilio.music.uitl.sort;

import com.dorrilio.music.info.FolderInfo;

import java.util.Comparator;

public class FolderNameComparator implements Comparator {
    public int compare(Object o1,Object o2){
        FolderInfo folder1 = (FolderInfo) o1;
        FolderInfo folder2 = (FolderInfo) o2;
        return compareFolders(folder1,folder2);
    }
    public int compareFolders(FolderInfo item1, FolderInfo item2) {
        String name1 = item1.sortName;
        String name2 = item2.sortName;
        // Example: "" against "Music" returns -1; a null sortName fails in trim().
        return isBlank(name1) && isBlank(name2)?0:(isBlank(name1)?-1:(isBlank(name2)?1:name1.compareTo(name2)));
    }
    private boolean isBlank(String str) {
        return "".equals(str.trim());
    }
}
