/*
 * Holds one song's data for the lists, the player queue and the saved queue. Several pairs of
 * fields hold the same value, and the setters keep them in step. It is passed between components
 * as a Parcelable, and MusicPlayback also stores it as JSON through Gson. The Parcel constructor
 * must read fields in exactly the order that writeToParcel writes them.
 */
package com.dorrilio.music.info;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One song: a local file of the media store, or an online video shown as a song.
 * The title is held under the names its readers use (musicName, title, name and getTitle());
 * setTitle writes all of them. Likewise album/albumName (setAlbum) and albumArt/albumData
 * (setAlbumArt, and getAlbumArt reads whichever was written).
 */
public class MusicInfo implements Parcelable {

    /**
     * The ids are -1 until they are set, as they are for an online video that has no media store
     * entry.
     */
    public long songId = -1;
    public long albumId = -1;
    public long artistId = -1;
    public String musicName;
    public String title;
    public String name;
    public String artist;
    public String album;
    public String albumName;
    public String albumData;
    public String albumArt;
    public String lrc;
    public String sortName;
    public long size;
    public int duration;
    public String folder;
    public boolean isLocal;
    private String path;
    private String videoId;
    private String thumbnailUrl;

    public MusicInfo() {
    }

    /**
     * Reads only musicName, so a value assigned straight to title or name is not returned here.
     */
    public String getTitle() {
        return musicName;
    }

    public void setTitle(String title) {
        this.musicName = title;
        this.title = title;
        this.name = title;
    }

    public String getArtist() {
        return artist;
    }

    public void setArtist(String artist) {
        this.artist = artist;
    }

    public void setAlbum(String album) {
        this.album = album;
        this.albumName = album;
    }

    /**
     * A value assigned straight to albumData is still found when albumArt is null.
     */
    public String getAlbumArt() {
        return albumArt != null ? albumArt : albumData;
    }

    public void setAlbumArt(String albumArt) {
        this.albumArt = albumArt;
        this.albumData = albumArt;
    }

    public String getPath() {
        return path;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    /**
     * Reads in exactly the order of writeToParcel below; adding a field or moving one means
     * changing both methods the same way.
     */
    protected MusicInfo(Parcel in) {
        songId = in.readLong();
        albumId = in.readLong();
        artistId = in.readLong();
        // Only musicName is written to the parcel, so title and name are rebuilt from it; values
        // that differed before are lost.
        setTitle(in.readString());
        artist = in.readString();
        // albumName is not in the parcel and comes back equal to album.
        setAlbum(in.readString());
        // Read one by one, not through setAlbumArt, so two different values for these fields
        // survive the trip.
        albumArt = in.readString();
        albumData = in.readString();
        lrc = in.readString();
        sortName = in.readString();
        size = in.readLong();
        duration = in.readInt();
        folder = in.readString();
        // The boolean travels as a byte, where 1 means true.
        isLocal = in.readByte() != 0;
        path = in.readString();
        videoId = in.readString();
        thumbnailUrl = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(songId);
        dest.writeLong(albumId);
        dest.writeLong(artistId);
        dest.writeString(musicName);
        dest.writeString(artist);
        dest.writeString(album);
        dest.writeString(albumArt);
        dest.writeString(albumData);
        dest.writeString(lrc);
        dest.writeString(sortName);
        dest.writeLong(size);
        dest.writeInt(duration);
        dest.writeString(folder);
        dest.writeByte((byte) (isLocal ? 1 : 0));
        dest.writeString(path);
        dest.writeString(videoId);
        dest.writeString(thumbnailUrl);
    }

    @Override
    public int describeContents() {
        // The parcel carries no file descriptors.
        return 0;
    }

    public static final Creator<MusicInfo> CREATOR = new Creator<MusicInfo>() {
        @Override
        public MusicInfo createFromParcel(Parcel in) {
            return new MusicInfo(in);
        }

        @Override
        public MusicInfo[] newArray(int size) {
            return new MusicInfo[size];
        }
    };
}
