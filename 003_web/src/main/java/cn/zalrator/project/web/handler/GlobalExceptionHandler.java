/*
 * Catches any exception thrown from a controller and returns the body built by the
 * GlobalExceptionAdvice bean, or by a DefaultGlobalExceptionAdvice created on first use when no
 * such bean is wired.
 */
package cn.zalrator.project.web.handler;

import cn.zalrator.project.base.exception.CommonException;
import cn.zalrator.project.web.advice.GlobalExceptionAdvice;
import cn.zalrator.util.javaUtil.LoggerUtil;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.ExceptionHandler;
import org.springframework.web.bind.annotation.RestControllerAdvice;

@RestControllerAdvice
public class GlobalExceptionHandler {

    @Autowired(required = false)
    private GlobalExceptionAdvice advice;

    @ExceptionHandler(Exception.class)
    public Object exception(Exception e) {

        // CommonException is not logged here; every other exception is logged at error level with
        // its stack trace.
        if (!(e instanceof CommonException)) {
            LoggerUtil.error(getClass(),"" , e);
        }
        if(advice == null){
            advice = new DefaultGlobalExceptionAdvice();
        }
        return advice.parseResponseBody(e);
    }
}
