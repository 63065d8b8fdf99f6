/*
 * Repository of favourite-song rows adding a lookup by song id, the UNIQUE ID column of
 * SONG_TRACK; the lookup returns null when no row has that id.
 */
package free.rm.dorrilio.app.database;

import free.rm.dorrilio.dao.SongTrackDao;
import free.rm.dorrilio.model.FavoriteSong;

import org.greenrobot.greendao.AbstractDao;

public class SongTrackRepo extends DaoWrapper<FavoriteSong, Long> {

    public SongTrackRepo(AbstractDao dao) {
        super(dao);
    }

    public FavoriteSong findBySongId(String id) {
        return this.queryBuilder().where(SongTrackDao.Properties.songId.eq(id)).build().unique();
    }
}
