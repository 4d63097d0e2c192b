/*
 * Uniform reply object: a result code, an error code with a short message and a longer
 * description, and an arbitrary data payload, plus the Page inherited from BaseBean for paged
 * replies. It only holds values; nothing here fills in or checks the fields.
 */
package cn.zalrator.project.base.bean;

/**
 * <p> Title：ResponseBody <p>
 * <p> Description: 统一返回对象 <p>
 */
public class ResponseBody extends BaseBean {

    private static final long serialVersionUID = 1L;

    private Integer code;
    private Integer errCode;
    private String errMsg;
    private String errMsgDesc;
    private Object data;

    public Integer getCode() {
        return code;
    }

    public void setCode(Integer code) {
        this.code = code;
    }

    public Integer getErrCode() {
        return errCode;
    }

    public void setErrCode(Integer errCode) {
        this.errCode = errCode;
    }

    public String getErrMsg() {
        return errMsg;
    }

    public void setErrMsg(String errMsg) {
        this.errMsg = errMsg;
    }

    public String getErrMsgDesc() {
        return errMsgDesc;
    }

    public void setErrMsgDesc(String errMsgDesc) {
        this.errMsgDesc = errMsgDesc;
    }

    public Object getData() {
        return data;
    }

    public void setData(Object data) {
        this.data = data;
    }
}
