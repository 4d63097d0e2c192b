/*
 * Request parameters that pair a record id with optional paging input, and turn that input into a
 * Page for queries.
 */
package cn.zalrator.project.base.dto;

import cn.zalrator.project.base.bean.BaseBean;
import cn.zalrator.project.base.bean.Page;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * <p> Title：IdAndPageDto <p>
 * <p> Description: ID and PageDTO <p>
 * <p>  *************************************** <p>
 */
@ApiModel(value="分页+编号公共参数")
public class IdAndPageDto extends BaseBean {
    @ApiModelProperty(value ="编号",example = "1")
    private Long id;
    @ApiModelProperty(value ="分页信息")
    private PageDto page;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    /**
     * Builds a fresh Page on each call, copying only the current page and page size. When no
     * paging input was sent the result is null, so callers must check it. A null page size leaves
     * Page's default of 5.
     */
    public Page getPage() {
        if(page==null) {
            return null;
        }
        Page pageBean=new Page();
        pageBean.setCurrentPage(page.getCurrentPage());
        pageBean.setShowCount(page.getShowCount());
        return pageBean;
    }

    public void setPage(PageDto page) {
        this.page = page;
    }

}
