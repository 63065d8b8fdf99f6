/*
 * Video repository adding a lookup by video id; unique() returns null when no row matches and
 * throws if more than one does.
 */
package free.rm.dorrilio.app.database;

import free.rm.dorrilio.dao.YouTubeVideoDao;
import free.rm.dorrilio.model.VideoInfo;

import org.greenrobot.greendao.AbstractDao;

public class VideoRepo extends DaoWrapper<VideoInfo, Long> {

    public VideoRepo(AbstractDao dao) {
        super(dao);
    }

    public VideoInfo findByVideoId(String id) {
        return this.queryBuilder().where(YouTubeVideoDao.Properties.videoId.eq(id)).build().unique();
    }
}
