/*
 * Generic service that turns entity-based or SQLExecuter-based calls into BaseMapper calls, whose
 * SQL SQLExecuterInterceptor builds. The entity class comes from a concrete subclass's type
 * argument; the entity forms wrap the entity in an SQLExecuter, and listPage and update add paging
 * and id handling on top.
 */
package cn.zalrator.project.service;

import cn.zalrator.project.base.bean.BaseBean;
import cn.zalrator.project.base.bean.Page;
import cn.zalrator.project.base.exception.CommonException;
import cn.zalrator.project.base.jdbc.QueryType;
import cn.zalrator.project.base.service.BaseService;
import cn.zalrator.project.base.sqlExecuter.SQLExecuter;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.GenericTypeResolver;

/**
 * BaseService over the app's BaseMapper&lt;T&gt;: an app's service extends BaseServiceImpl&lt;User&gt;.
 * The entity forms take the entity's non-null fields as equals conditions.
 */
public class BaseServiceImpl<T> implements BaseService<T> {

    @Autowired
    protected BaseMapper<T> mapper;

    /**
     * Resolved from the subclass's declared superclass, e.g. User for a subclass of
     * BaseServiceImpl<User>; used where a query is built without an entity instance.
     */
    private final Class<?> entityClass = GenericTypeResolver.resolveTypeArgument(getClass(), BaseServiceImpl.class);

    @Override
    public List<T> listPage(T t) {
        SQLExecuter sqlExecuter = new SQLExecuter(t);
        // Only a BaseBean carries a Page; any other entity gets null and so fails in listPage with
        // request_page_params.
        sqlExecuter.setPage(t instanceof BaseBean ? ((BaseBean) t).getPage() : null);
        return listPage(sqlExecuter);
    }

    /**
     * Counts first, fills the Page, then selects that page and puts the Page on the rows.
     */
    @Override
    public List<T> listPage(SQLExecuter sqlExecuter) {
        Page page = sqlExecuter.getPage();
        if (page == null) {
            throw new CommonException(cn.zalrator.project.base.exception.Error.request_page_params);
        }
        // The total is set before the offset is computed because setting it can change the show
        // count (a show count of 0 becomes the total) that the offset and the LIMIT then use.
        // Example: 5 rows, show count 2, page 3 give offset (3 - 1) * 2 = 4.
        page.setTotalResult(mapper.count(sqlExecuter));
        page.setCurrentResult((page.getCurrentPage() - 1) * page.getShowCount());
        List<T> rows = mapper.listPage(sqlExecuter);
        // Every returned BaseBean row gets the same Page instance, so the totals can be read from
        // any row.
        for (T row : rows) {
            if (row instanceof BaseBean) {
                ((BaseBean) row).setPage(page);
            }
        }
        return rows;
    }

    /**
     * Writes the entity's non-null fields to the row with its id.
     */
    @Override
    public Integer update(T t) {
        SQLExecuter entity = new SQLExecuter(t);
        SQLExecuter sqlExecuter = new SQLExecuter(entityClass);
        String idColumn = entity.getIdColumn();
        for (SQLExecuter.Condition condition : entity.getConditions()) {
            // The id column becomes the only WHERE condition and every other non-null field a SET
            // value; e.g. id 7 and age 31 with a null name give SET age = ? WHERE id = ?.
            if (condition.column.equals(idColumn)) {
                sqlExecuter.where(condition.column, QueryType.equals, condition.value);
            } else {
                sqlExecuter.set(condition.column, condition.value);
            }
        }
        return update(sqlExecuter);
    }

    @Override
    public Integer update(SQLExecuter sqlExecuter) {
        return mapper.update(sqlExecuter);
    }

    @Override
    public T add(T t) {
        // Returns the very object it was given, so the caller sees whatever the mapper wrote into
        // it.
        mapper.add(t);
        return t;
    }

    @Override
    public T get(T t) {
        return get(new SQLExecuter(t));
    }

    @Override
    public T get(SQLExecuter sqlExecuter) {
        return mapper.get(sqlExecuter);
    }

    @Override
    public T getById(Long id) {
        return get(byId(id));
    }

    @Override
    public Integer deleteById(Long id) {
        return delete(byId(id));
    }

    @Override
    public Integer delete(T t) {
        return delete(new SQLExecuter(t));
    }

    @Override
    public Integer delete(SQLExecuter sqlExecuter) {
        return mapper.delete(sqlExecuter);
    }

    @Override
    public List<T> select(T t) {
        return select(new SQLExecuter(t));
    }

    @Override
    public List<T> select(SQLExecuter sqlExecuter) {
        return mapper.select(sqlExecuter);
    }

    @Override
    public Integer count(T t) {
        return count(new SQLExecuter(t));
    }

    @Override
    public Integer count(SQLExecuter sqlExecuter) {
        return mapper.count(sqlExecuter);
    }

    private SQLExecuter byId(Long id) {
        SQLExecuter sqlExecuter = new SQLExecuter(entityClass);
        return sqlExecuter.where(sqlExecuter.getIdColumn(), QueryType.equals, id);
    }
}
