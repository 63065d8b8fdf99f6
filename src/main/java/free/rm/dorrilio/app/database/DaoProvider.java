/*
 * Lazily builds one repository per entity, each wrapping the matching DAO from the shared
 * DaoManager session, and returns that same instance on every later call. The first getter to run
 * opens the database, so DaoManager.init must already have run.
 */
package free.rm.dorrilio.app.database;

public class DaoProvider {
    /**
     * Each field stays null until its getter first runs.
     */
    private static PlaylistRepo playlistRepo;
    private static VideoRepo videoRepo;
    private static VideoCacheRepo videoCacheRepo;
    private static SongTrackRepo songTrackRepo;

    public static PlaylistRepo getPlaylistRepo() {
        if (playlistRepo == null) {
            playlistRepo = new PlaylistRepo(DaoManager.getDaoSession().getPlaylistDao());
        }
        return playlistRepo;
    }

    public static VideoRepo getVideoRepo() {
        if (videoRepo == null) {
            videoRepo = new VideoRepo(DaoManager.getDaoSession().getVideoDao());
        }
        return videoRepo;
    }

    public static VideoCacheRepo getVideoCacheRepo() {
        if (videoCacheRepo == null) {
            videoCacheRepo = new VideoCacheRepo(DaoManager.getDaoSession().getVideoCacheDao());
        }
        return videoCacheRepo;
    }

    public static SongTrackRepo getSongTrackRepo() {
        if (songTrackRepo == null) {
            songTrackRepo = new SongTrackRepo(DaoManager.getDaoSession().getSongTrackDao());
        }
        return songTrackRepo;
    }
}
