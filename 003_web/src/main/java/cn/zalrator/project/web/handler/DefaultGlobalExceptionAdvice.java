/*
 * Turns any exception raised by a controller into a ResponseBody whose code is
 * RequestPool.ERRORCODE, with a more specific errCode and messages. GlobalExceptionHandler calls
 * parseResponseBody when no other GlobalExceptionAdvice bean is present. The method first fills
 * defaults from the exception message, then overwrites errCode and errMsg according to the
 * exception type.
 */
package cn.zalrator.project.web.handler;

import cn.zalrator.project.base.bean.ResponseBody;
import cn.zalrator.project.base.exception.CommonException;
import cn.zalrator.project.web.advice.GlobalExceptionAdvice;
import cn.zalrator.project.web.util.RequestPool;

import org.springframework.validation.BindException;
import org.springframework.validation.FieldError;
import org.springframework.validation.ObjectError;
import org.springframework.web.bind.MethodArgumentNotValidException;

/**
 * 全局的异常返回处理
 */
public class DefaultGlobalExceptionAdvice implements GlobalExceptionAdvice {

    @Override
    public Object parseResponseBody(Exception e) {

        ResponseBody result = new ResponseBody();
        result.setCode(RequestPool.ERRORCODE);
        result.setErrCode(-1);
        result.setErrMsg(e.getMessage());
        // errMsgDesc keeps the raw exception message in every branch except the CommonException
        // one, which replaces it with the view message.
        result.setErrMsgDesc(e.getMessage());
        // Both validation exceptions report only the first field error, in the form
        // "field：message", or else the first class-level error as "object：message".
        if (e instanceof BindException) {
            BindException ex = (BindException)e;
            FieldError fieldError = ex.getBindingResult().getFieldError();
            // When no field error exists the global error is used, and the prefix then comes from
            // its object name, e.g. an object named user with message invalid gives user：invalid.
            ObjectError error = fieldError != null ? fieldError : ex.getBindingResult().getGlobalError();
            result.setErrCode(cn.zalrator.project.base.exception.Error.request_params_error.getCode());
            result.setErrMsg((fieldError != null ? fieldError.getField() : error.getObjectName()) + "：" + error.getDefaultMessage());
        }else if (e instanceof MethodArgumentNotValidException) {
            MethodArgumentNotValidException ex = (MethodArgumentNotValidException)e;
            FieldError fieldError = ex.getBindingResult().getFieldError();
            ObjectError error = fieldError != null ? fieldError : ex.getBindingResult().getGlobalError();
            result.setErrCode(cn.zalrator.project.base.exception.Error.request_params_error.getCode());
            result.setErrMsg((fieldError != null ? fieldError.getField() : error.getObjectName()) + "：" + error.getDefaultMessage());
        } else if (e instanceof CommonException) {
            CommonException ex = (CommonException) e;
            // CommonException supplies its own error code and keeps two texts: getMessage goes to
            // errMsg and getViewMessage to errMsgDesc.
            result.setErrCode(ex.getErrorCode().getCode());
            result.setErrMsg(ex.getMessage());
            result.setErrMsgDesc(ex.getViewMessage());
        } else {
            // Any other exception puts the system_error remark in errMsg, while errMsgDesc still
            // carries e.getMessage() from the defaults above.
            result.setErrCode(cn.zalrator.project.base.exception.Error.system_error.getCode());
            result.setErrMsg(cn.zalrator.project.base.exception.Error.system_error.getRemark());
        }
        return result;
    }
}
