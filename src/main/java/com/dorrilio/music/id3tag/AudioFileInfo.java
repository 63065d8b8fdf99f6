/*
 * Pairs a jaudiotagger AudioFile with an integer index, both held in public, mutable fields.
 */
package com.dorrilio.music.id3tag;

import org.jaudiotagger.audio.AudioFile;

public class AudioFileInfo {

    public int index;
    public AudioFile audioFile;

    public AudioFileInfo(int index, AudioFile audioFile){
        this.index = index;
        this.audioFile = audioFile;
    }
}
