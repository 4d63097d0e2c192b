package cn.zalrator.project.web.advice;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 返回对象的处理切面，封装属性等进行处理
 */
public interface ResponseOutAdvice {

    /**
     * 对返回对象进行处理，封装为统一的返回对象，也可对返回值进行加密处理
     * @param outObj
     * @param MethodReturnType
     * @param request
     * @param response
     * @return
     */
    public Object process(Object outObj , Class<?> MethodReturnType, HttpServletRequest request, HttpServletResponse response);
}
