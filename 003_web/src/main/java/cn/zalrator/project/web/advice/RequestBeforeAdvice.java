package cn.zalrator.project.web.advice;

import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 拦截前置口
 */
public interface RequestBeforeAdvice {

    /**
     * 前置处理，可以对请求进行拦截处理，返回是否继续执行请求，false则拦截不继续执行后续流程
     * @param request
     * @param response
     * @param controllerMethod
     * @param controllerClass
     * @return
     */
    public boolean process(HttpServletRequest request, HttpServletResponse response, Method controllerMethod , Class<?> controllerClass);

}
