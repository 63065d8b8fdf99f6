/*
 * Video-cache repository adding a lookup by cache key; it returns every matching row as a list,
 * which is empty when none match.
 */
package free.rm.dorrilio.app.database;

import free.rm.dorrilio.dao.YouTubeVideoCacheDao;
import free.rm.dorrilio.model.VideoCache;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;

public class VideoCacheRepo extends DaoWrapper<VideoCache, Long> {

    public VideoCacheRepo(AbstractDao dao) {
        super(dao);
    }

    public List<VideoCache> findByVideoCacheKey(String cacheKey) {
        return this.queryBuilder().where(YouTubeVideoCacheDao.Properties.cacheKey.eq(cacheKey)).build().list();
    }
}
