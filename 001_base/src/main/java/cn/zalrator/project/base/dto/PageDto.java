package cn.zalrator.project.base.dto;

import cn.zalrator.project.base.bean.BaseBean;
import cn.zalrator.project.base.bean.Page;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * <p> Title：PageDTO <p>
 * <p> Description: PageDTO <p>
 * <p>  *************************************** <p>
 */
@ApiModel(value="分页查询入参参数")
public class PageDto extends BaseBean {
    @ApiModelProperty(value ="每页显示数量 默认5",example = "5")
    private Integer showCount=5; //每页显示数量
    @ApiModelProperty(value ="当前页",example = "1")
    private Integer currentPage=1; //当前页


    /**
     * This returns a fresh Page each time. The defaults of 5 and 1 apply when the client omits a
     * field. An explicit null is passed through, and Page then keeps its default page size.
     */
    public Page parseToPage() {
        Page page=new Page();
        page.setCurrentPage(currentPage);
        page.setShowCount(showCount);
        return page;
    }

    public Integer getShowCount() {
        return showCount;
    }

    public void setShowCount(Integer showCount) {
        this.showCount = showCount;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

}
