/*
 * Unchecked business error tied to an ErrorEnum: the enum's remark becomes the exception message,
 * and getViewMessage returns the enum's view text. A null ErrorEnum fails at construction, because
 * its remark is read first.
 */
package cn.zalrator.project.base.exception;

/**
 * <p> Title：CommonException <p>
 * <p> Description: 业务异常，message 为错误码简介 <p>
 */
public class CommonException extends RuntimeException {

    private static final long serialVersionUID = 1L;

    private final ErrorEnum errorCode;

    public CommonException(ErrorEnum errorCode) {
        super(errorCode.getRemark());
        this.errorCode = errorCode;
    }

    public ErrorEnum getErrorCode() {
        return errorCode;
    }

    public String getViewMessage() {
        return errorCode.getViewMsg();
    }
}
