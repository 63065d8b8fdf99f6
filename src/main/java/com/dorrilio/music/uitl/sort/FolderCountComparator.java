/*
 * Orders FolderInfo items by count, largest first, by comparing the second count against the
 * first.
 */
package com.dorrilio.music.uitl.sort;

import com.dorrilio.music.info.FolderInfo;

import java.util.Comparator;

public class FolderCountComparator implements Comparator {
    public int compare(Object o1,Object o2){
        FolderInfo folder1 = (FolderInfo) o1;
        FolderInfo folder2 = (FolderInfo) o2;
        return compareFolders(folder1,folder2);
    }
    public int compareFolders(FolderInfo item1, FolderInfo item2) {
        Integer count1 = item1.count;
        Integer count2 = item2.count;
        // Example: counts 3 and 7 give 7.compareTo(3) > 0, so the folder with 7 sorts ahead.
        return count2.compareTo(count1);
    }
}
