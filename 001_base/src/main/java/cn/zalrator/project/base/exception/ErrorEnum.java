package cn.zalrator.project.base.exception;

/**
 * <p> Title：ErrorEnum <p>
 * <p> Description: 错误码接口 <p>
 * <p>  *************************************** <p>
 */
public interface ErrorEnum {

    /**
     * <p> Title: getCode </p>
     * <p> Description: 获取错误码 </p>
     * @return
     */
    public int getCode();

    /**
     * <p> Title: getRemark </p>
     * <p> Description: 获取错误码简介 </p>
     * @return
     */
    public String getRemark();


    /**
     * <p> Title: getViewMsg </p>
     * <p> Description: 获取错误码返回前端信息 </p>
     * @return
     */
    public String getViewMsg();
}
