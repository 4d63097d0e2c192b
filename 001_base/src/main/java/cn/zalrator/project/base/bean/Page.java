/*
 * Holds paging state for a query: page size (default 5), current page, start index, total record
 * count and total page count. getTotalPage recomputes the page count from the total and the page
 * size on every call, and stores it, so setTotalPage only lasts until the next read. Call
 * setTotalResult after the page size is settled, because a zero page size is replaced by the total
 * at that moment.
 */
package cn.zalrator.project.base.bean;

import io.swagger.annotations.ApiModel;
import io.swagger.annotations.ApiModelProperty;

/**
 * <p> Title：Page <p>
 * <p> Description: 分页工具 <p>
 * <p>  *************************************** <p>
 */
@ApiModel("分页信息")
public class Page extends BaseBean {
	private static final long serialVersionUID = 1L;
	
	@ApiModelProperty(value = "每页显示数量 默认5",example = "5",hidden = true)
    private Integer showCount=5; //每页显示数量
    @ApiModelProperty(value = "总页数",example = "1",hidden = true)
    private Integer totalPage=0; //总页数
    @ApiModelProperty(value = "总记录数",example = "5",hidden = true)
    private Integer totalResult=0; //总记录数
    @ApiModelProperty(value = "当前页",example = "1",hidden = true)
    private Integer currentPage=1; //当前页
    @ApiModelProperty(value = "当前记录起始索引",hidden = true)
    private Integer currentResult=0; //当前记录起始索引
    
    /**
     * <p> Title: getTotalPage </p>
     * <p> Description: 获取总页数 </p>
     * @return
     */
    public Integer getTotalPage() {
    	// A null total is treated as zero records so the arithmetic below cannot unbox null.
    	if(totalResult==null){
    		totalResult=0;
    	}
    	// A zero page size with zero records returns 0 here, before the modulo below could divide
    	// by zero.
    	if(showCount==0&&totalResult==0){
    		return 0;
    	}
        // Rounds up so a partial last page counts: 12 records at 5 per page gives 12 / 5 + 1 = 3,
        // while 10 records gives exactly 2.
        if (totalResult % showCount == 0) {
			totalPage = totalResult / showCount;
		} else {
			totalPage = totalResult / showCount + 1;
		}
		return totalPage;
	}
    
    public void setTotalPage(Integer totalPage) {
        this.totalPage = totalPage;
    }

    public Integer getTotalResult() {
        return totalResult;
    }

    public void setTotalResult(Integer totalResult) {
        // A zero page size becomes the total, so all records fit on one page: size 0 with 7
        // records gives size 7 and a page count of 1.
        if(showCount==0){
        	showCount=totalResult;
        }
        this.totalResult = totalResult;
    }

    public Integer getCurrentPage() {
        return currentPage;
    }

    public void setCurrentPage(Integer currentPage) {
        this.currentPage = currentPage;
    }

    public Integer getShowCount() {
        return showCount;
    }

    public void setShowCount(Integer showCount) {
        // A null page size keeps the default of 5.
        if(showCount!=null){
        	this.showCount = showCount;
        }
    }

    public Integer getCurrentResult() {
        return currentResult;
    }

    public void setCurrentResult(Integer currentResult) {
        this.currentResult = currentResult;
    }
}
