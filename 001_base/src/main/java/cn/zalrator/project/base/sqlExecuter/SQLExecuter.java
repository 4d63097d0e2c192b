/*
 * Holds one statement on an entity's table as data: WHERE conditions, column values to write and
 * an optional Page, which SQLExecuterInterceptor turns into SQL. It is built either from a class
 * and then filled through chained where and set calls, or from an entity, whose non-null column
 * fields become equals conditions. Columns are field names, given as strings or as getter
 * references that columnName resolves, and reflection over the class hierarchy supplies the table,
 * the id column and the column list.
 */
package cn.zalrator.project.base.sqlExecuter;

import cn.zalrator.project.base.bean.Page;
import cn.zalrator.project.base.jdbc.QueryType;
import cn.zalrator.project.base.sqlExecuter.annotation.TableId;
import cn.zalrator.project.base.sqlExecuter.annotation.TableIgnore;
import cn.zalrator.project.base.sqlExecuter.annotation.TableName;

import java.io.Serializable;
import java.lang.invoke.SerializedLambda;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;

/**
 * <p> Title：SQLExecuter <p>
 * <p> Description: 一条针对某实体表的语句：查询条件、要修改的值和分页信息 <p>
 * The table is the entity's @TableName, else its simple name; the columns are its fields that are
 * neither static nor @TableIgnore; the id column is the @TableId field, else "id".
 */
public class SQLExecuter implements Serializable {

    private static final long serialVersionUID = 1L;

    private final Class<?> entityClass;

    /**
     * Conditions for the WHERE clause; for an insert the interceptor uses these same entries as
     * the column list and the inserted values.
     */
    private final List<Condition> conditions = new ArrayList<>();

    /**
     * Columns to assign in an UPDATE; each is stored as an equals Condition, and only the update
     * statement reads them.
     */
    private final List<Condition> values = new ArrayList<>();

    private Page page;

    public SQLExecuter(Class<?> entityClass) {
        this.entityClass = entityClass;
    }

    /**
     * The entity's non-null columns become equals conditions.
     */
    public SQLExecuter(Object entity) {
        this(entity.getClass());
        // Field.get boxes primitive fields, so they are never null and always become conditions,
        // even at their default value.
        for (Field field : getColumnFields()) {
            try {
                Object value = field.get(entity);
                if (value != null) {
                    where(field.getName(), QueryType.equals, value);
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    /**
     * 条件，列由getter引用给出，如 User::getName
     */
    public <T> SQLExecuter where(LambdaFunction<T, ?> column, QueryType type, Object value) {
        return where(columnName(column), type, value);
    }

    public SQLExecuter where(String column, QueryType type, Object value) {
        conditions.add(new Condition(column, type, value));
        return this;
    }

    /**
     * 要修改的值，列由getter引用给出
     */
    public <T> SQLExecuter set(LambdaFunction<T, ?> column, Object value) {
        return set(columnName(column), value);
    }

    public SQLExecuter set(String column, Object value) {
        values.add(new Condition(column, QueryType.equals, value));
        return this;
    }

    public String getTableName() {
        TableName tableName = entityClass.getAnnotation(TableName.class);
        return tableName == null || tableName.value().isEmpty() ? entityClass.getSimpleName() : tableName.value();
    }

    public String getIdColumn() {
        // Fields are scanned subclass first, so a @TableId in the entity wins over one in a
        // superclass; with none at all the column is literally id.
        for (Field field : getColumnFields()) {
            if (field.isAnnotationPresent(TableId.class)) {
                return field.getName();
            }
        }
        return "id";
    }

    public List<Field> getColumnFields() {
        List<Field> fields = new ArrayList<>();
        // Walks from the entity class up to, but not including, Object; each class's own fields
        // come before its superclass's, and BaseBean's page is left out by its @TableIgnore.
        for (Class<?> c = entityClass; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic() && !field.isAnnotationPresent(TableIgnore.class)) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    private static String columnName(LambdaFunction<?, ?> getter) {
        try {
            // A serializable lambda's writeReplace returns a SerializedLambda naming the method
            // the reference points to, so Person::getName gives getName.
            Method writeReplace = getter.getClass().getDeclaredMethod("writeReplace");
            writeReplace.setAccessible(true);
            String name = ((SerializedLambda) writeReplace.invoke(getter)).getImplMethodName();
            // Drops an is prefix, otherwise three characters, then lowercases the first letter:
            // getName gives name, isActive gives active.
            name = name.substring(name.startsWith("is") ? 2 : 3);
            return Character.toLowerCase(name.charAt(0)) + name.substring(1);
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("not a getter reference", e);
        }
    }

    public Class<?> getEntityClass() {
        return entityClass;
    }

    public List<Condition> getConditions() {
        return conditions;
    }

    public List<Condition> getValues() {
        return values;
    }

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }

    /**
     * 一个条件或一个要修改的值
     */
    public static class Condition implements Serializable {

        private static final long serialVersionUID = 1L;

        public final String column;

        public final QueryType type;

        public final Object value;

        public Condition(String column, QueryType type, Object value) {
            this.column = column;
            this.type = type;
            this.value = value;
        }
    }
}
