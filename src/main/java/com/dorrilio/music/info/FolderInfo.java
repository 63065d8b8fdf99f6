package com.dorrilio.music.info;

/**
 * A folder of the device that holds songs.
 */
public class FolderInfo {

    public String folderName;
    public String folderPath;
    public String sortName;
    public int count;
}
