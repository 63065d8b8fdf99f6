/*
 * Playlist repository adding a lookup by the string playlist id; unique() gives null when no row
 * matches, and the UNIQUE ID column allows at most one match.
 */
package free.rm.dorrilio.app.database;

import free.rm.dorrilio.dao.YouTubePlaylistDao;
import free.rm.dorrilio.model.PlaylistItem;

import org.greenrobot.greendao.AbstractDao;

public class PlaylistRepo extends DaoWrapper<PlaylistItem, Long> {

    public PlaylistRepo(AbstractDao dao) {
        super(dao);
    }

    public PlaylistItem findByPlaylistId(String id) {
        return this.queryBuilder().where(YouTubePlaylistDao.Properties.playlistId.eq(id)).build().unique();
    }
}
