package cn.zalrator.project.web.advice;

import javax.servlet.http.HttpServletRequest;

/**
 * 针对请求，前置切面拦截处理
 */
public interface RawRequestAdvice{

    /**
     * 对请求进行处理，返回处理加密解密等处理后，再转为对应参数对象
     * @param bodyContext
     * @param request
     * @param controllerClass
     * @return
     */
    String process(String bodyContext, HttpServletRequest request, Class<?> controllerClass);
}
