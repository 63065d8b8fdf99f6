/*
 * Thin generic facade over a greenDAO AbstractDao for entity type T and key type K; the
 * repositories extend it and add finder queries built from queryBuilder.
 */
package free.rm.dorrilio.app.database;

import java.util.List;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.query.QueryBuilder;

public class DaoWrapper<T, K> {
    private AbstractDao<T, K> dao;

    public DaoWrapper(AbstractDao dao) {
        this.dao = dao;
    }

    public void saveAll(List<T> list) {
        // The InTx variants run the whole list in one transaction, so a failure part way writes
        // none of it.
        dao.insertOrReplaceInTx(list);
    }

    public void save(T item) {
        dao.insertOrReplace(item);
    }

    public void delete(T item) {
        dao.delete(item);
    }

    public void deleteAll(List<T> list) {
        dao.deleteInTx(list);
    }

    public List<T> loadAll() {
        return dao.loadAll();
    }

    public QueryBuilder<T> queryBuilder() {
        return dao.queryBuilder();
    }

    public long count() {
        return dao.count();
    }
}
