/*
 * Root of the entities: carries an optional Page that travels with a query or its results but is
 * never read as a table column.
 */
package cn.zalrator.project.base.bean;

import cn.zalrator.project.base.sqlExecuter.annotation.TableIgnore;

import java.io.Serializable;

/**
 * <p> Title：BaseBean <p>
 * <p> Description: 实体公共父类，携带分页信息 <p>
 */
public class BaseBean implements Serializable {

    private static final long serialVersionUID = 1L;

    @TableIgnore
    private Page page;

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }
}
