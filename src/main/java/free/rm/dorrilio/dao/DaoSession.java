/*
 * One greenDAO session holding a DAO per entity, each with its own copy of the master's DaoConfig
 * and an identity scope of the requested type. The constructor needs all four DAO classes in the
 * map, as DaoMaster registers them; the getters then hand out the same DAO objects for the
 * session's whole lifetime.
 */
package free.rm.dorrilio.dao;

import free.rm.dorrilio.model.FavoriteSong;
import free.rm.dorrilio.model.PlaylistItem;
import free.rm.dorrilio.model.VideoCache;
import free.rm.dorrilio.model.VideoInfo;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

public class DaoSession extends AbstractDaoSession {
    private final DaoConfig songTrackConfig;
    private final SongTrackDao songTrackDao;
    private final DaoConfig playlistConfig;
    private final YouTubePlaylistDao playlistDao;
    private final DaoConfig videoConfig;
    private final YouTubeVideoDao videoDao;
    private final DaoConfig videoCacheConfig;
    private final YouTubeVideoCacheDao videoCacheDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> map) {
        super(db);
        // Each config is cloned before initIdentityScope so the scope belongs to this session
        // alone and the master's shared map stays untouched for later sessions.
        this.songTrackConfig = map.get(SongTrackDao.class).clone();
        this.songTrackConfig.initIdentityScope(type);
        this.playlistConfig = map.get(YouTubePlaylistDao.class).clone();
        this.playlistConfig.initIdentityScope(type);
        this.videoConfig = map.get(YouTubeVideoDao.class).clone();
        this.videoConfig.initIdentityScope(type);
        this.videoCacheConfig = map.get(YouTubeVideoCacheDao.class).clone();
        this.videoCacheConfig.initIdentityScope(type);
        // DAOs are built only after their configs have scopes, since each DAO takes its identity
        // scope from its config at construction.
        this.songTrackDao = new SongTrackDao(this.songTrackConfig, this);
        this.playlistDao = new YouTubePlaylistDao(this.playlistConfig, this);
        this.videoDao = new YouTubeVideoDao(this.videoConfig, this);
        this.videoCacheDao = new YouTubeVideoCacheDao(this.videoCacheConfig, this);
        // Registering ties each entity class to its DAO for the session's generic entity methods.
        registerDao(FavoriteSong.class, this.songTrackDao);
        registerDao(PlaylistItem.class, this.playlistDao);
        registerDao(VideoInfo.class, this.videoDao);
        registerDao(VideoCache.class, this.videoCacheDao);
    }

    public SongTrackDao getSongTrackDao() {
        return this.songTrackDao;
    }

    public YouTubePlaylistDao getPlaylistDao() {
        return this.playlistDao;
    }

    public YouTubeVideoDao getVideoDao() {
        return this.videoDao;
    }

    public YouTubeVideoCacheDao getVideoCacheDao() {
        return this.videoCacheDao;
    }
}
