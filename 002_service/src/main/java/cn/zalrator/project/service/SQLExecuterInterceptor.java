/*
 * MyBatis plugin that supplies the SQL for BaseMapper's statements. On each Executor update or
 * query it checks whether the statement id names a BaseMapper method on a mapper interface
 * extending BaseMapper, and if so swaps the statement's SqlSource once for a BaseMapperSqlSource.
 * That source builds MySQL text on each call from an SQLExecuter, or from an entity wrapped as
 * one, and binds every value as a named JDBC parameter in the order its ? appears.
 */
package cn.zalrator.project.service;

import cn.zalrator.project.base.bean.Page;
import cn.zalrator.project.base.jdbc.QueryType;
import cn.zalrator.project.base.sqlExecuter.SQLExecuter;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.StringJoiner;

import org.apache.ibatis.executor.Executor;
import org.apache.ibatis.io.Resources;
import org.apache.ibatis.mapping.BoundSql;
import org.apache.ibatis.mapping.MappedStatement;
import org.apache.ibatis.mapping.ParameterMapping;
import org.apache.ibatis.mapping.SqlSource;
import org.apache.ibatis.plugin.Interceptor;
import org.apache.ibatis.plugin.Intercepts;
import org.apache.ibatis.plugin.Invocation;
import org.apache.ibatis.plugin.Signature;
import org.apache.ibatis.reflection.SystemMetaObject;
import org.apache.ibatis.session.Configuration;
import org.apache.ibatis.session.ResultHandler;
import org.apache.ibatis.session.RowBounds;
import org.springframework.stereotype.Component;

/**
 * Fills the empty SQL of BaseMapper's statements at run time: from the SQLExecuter, or for add
 * from the entity's non-null columns. Every value goes to the database as a JDBC parameter.
 */
@Component
@Intercepts({
        @Signature(type = Executor.class, method = "update", args = {MappedStatement.class, Object.class}),
        @Signature(type = Executor.class, method = "query", args = {MappedStatement.class, Object.class, RowBounds.class, ResultHandler.class})})
public class SQLExecuterInterceptor implements Interceptor {

    // Names of BaseMapper's own methods; a statement qualifies only if the last part of its id,
    // after the final dot, is one of them.
    private static final Set<String> STATEMENTS = new HashSet<>();

    static {
        for (Method method : BaseMapper.class.getDeclaredMethods()) {
            STATEMENTS.add(method.getName());
        }
    }

    @Override
    public Object intercept(Invocation invocation) throws Throwable {
        MappedStatement ms = (MappedStatement) invocation.getArgs()[0];
        int dot = ms.getId().lastIndexOf('.');
        String statement = ms.getId().substring(dot + 1);
        if (STATEMENTS.contains(statement) && !(ms.getSqlSource() instanceof BaseMapperSqlSource)
                && isBaseMapper(ms.getId().substring(0, dot))) {
            // The MappedStatement's sqlSource is replaced in place through MyBatis's reflection
            // helper; the instanceof check above then skips it on later calls, so the swap happens
            // once per statement.
            SystemMetaObject.forObject(ms).setValue("sqlSource", new BaseMapperSqlSource(ms.getConfiguration(), statement));
        }
        return invocation.proceed();
    }

    // A namespace that cannot be loaded as a class is not treated as a BaseMapper.
    private static boolean isBaseMapper(String namespace) {
        try {
            return BaseMapper.class.isAssignableFrom(Resources.classForName(namespace));
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * MySQL statements for one BaseMapper method, built for each call.
     */
    private static class BaseMapperSqlSource implements SqlSource {

        private final Configuration configuration;

        private final String statement;

        BaseMapperSqlSource(Configuration configuration, String statement) {
            this.configuration = configuration;
            this.statement = statement;
        }

        @Override
        public BoundSql getBoundSql(Object parameterObject) {
            // An entity parameter becomes an SQLExecuter of its non-null fields, so for add only
            // those columns are inserted and the table decides the rest.
            SQLExecuter executer = parameterObject instanceof SQLExecuter ? (SQLExecuter) parameterObject : new SQLExecuter(parameterObject);
            List<Object> params = new ArrayList<>();
            StringBuilder sql = new StringBuilder();
            String table = executer.getTableName();
            if ("add".equals(statement)) {
                StringJoiner columns = new StringJoiner(", ");
                StringJoiner marks = new StringJoiner(", ");
                // Columns and marks grow in the same loop, so each column lines up with its ? and
                // value; e.g. a Person named ann aged 30 with no id gives two columns, two marks
                // and the values ann and 30.
                for (SQLExecuter.Condition condition : executer.getConditions()) {
                    columns.add(condition.column);
                    marks.add("?");
                    params.add(condition.value);
                }
                sql.append("INSERT INTO ").append(table).append(" (").append(columns).append(") VALUES (").append(marks).append(")");
            } else if ("update".equals(statement)) {
                StringJoiner sets = new StringJoiner(", ");
                for (SQLExecuter.Condition value : executer.getValues()) {
                    sets.add(value.column + " = ?");
                    params.add(value.value);
                }
                // SET parameters are added before appendWhere adds the WHERE ones, matching the
                // order of their marks in the text.
                sql.append("UPDATE ").append(table).append(" SET ").append(sets);
            } else if ("delete".equals(statement)) {
                sql.append("DELETE FROM ").append(table);
            } else if ("count".equals(statement)) {
                sql.append("SELECT COUNT(*) FROM ").append(table);
            } else {
                // get, select, listPage and any other statement here read every column field, not
                // only the non-null ones.
                StringJoiner columns = new StringJoiner(", ");
                for (Field field : executer.getColumnFields()) {
                    columns.add(field.getName());
                }
                sql.append("SELECT ").append(columns).append(" FROM ").append(table);
            }
            if (!"add".equals(statement)) {
                appendWhere(executer, sql, params);
            }
            Page page = executer.getPage();
            // Only listPage is limited; the offset and then the row count are bound last, e.g.
            // offset 4 and count 2 for page 3 with two rows per page.
            if ("listPage".equals(statement) && page != null) {
                sql.append(" LIMIT ?, ?");
                params.add(page.getCurrentResult());
                params.add(page.getShowCount());
            }
            List<ParameterMapping> mappings = new ArrayList<>();
            for (int i = 0; i < params.size(); i++) {
                // Each value gets a mapping named p0, p1 and so on with type Object, so the type
                // handler follows the value itself.
                mappings.add(new ParameterMapping.Builder(configuration, "p" + i, Object.class).build());
            }
            BoundSql boundSql = new BoundSql(configuration, sql.toString(), mappings, parameterObject);
            for (int i = 0; i < params.size(); i++) {
                // The values go in as additional parameters under those names, which MyBatis's
                // parameter handler reads before the parameter object.
                boundSql.setAdditionalParameter("p" + i, params.get(i));
            }
            return boundSql;
        }

        private void appendWhere(SQLExecuter executer, StringBuilder sql, List<Object> params) {
            String join = " WHERE ";
            for (SQLExecuter.Condition condition : executer.getConditions()) {
                // The first condition opens WHERE and later ones join with AND; the operator text
                // comes from the QueryType.
                sql.append(join).append(condition.column).append(' ').append(condition.type.oper).append(" ?");
                // leftLike matches values starting with the given text and allLike those
                // containing it: ann becomes ann% or %ann%.
                if (condition.type == QueryType.leftLike) {
                    params.add(condition.value + "%");
                } else if (condition.type == QueryType.allLike) {
                    params.add("%" + condition.value + "%");
                } else {
                    params.add(condition.value);
                }
                join = " AND ";
            }
        }
    }
}
