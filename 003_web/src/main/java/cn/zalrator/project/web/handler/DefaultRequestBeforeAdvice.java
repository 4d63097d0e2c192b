/*
 * Default check that RequestBeforeHandler runs before each controller call. It logs the query and
 * form parameters, stores the request URI in RequestPool and decides whether the request may go
 * on. checkUri also sets the thread-local RequestPool.useResponse flag, which
 * DefaultResponseOutAdvice later reads to decide whether to wrap the reply in a ResponseBody, so
 * this check has to run before the response advice.
 */
package cn.zalrator.project.web.handler;

import cn.zalrator.project.base.context.Context;
import cn.zalrator.project.web.advice.RequestBeforeAdvice;
import cn.zalrator.project.web.util.RequestPool;
import cn.zalrator.util.javaUtil.JsonUtil;
import cn.zalrator.util.javaUtil.LoggerUtil;

import java.lang.reflect.Method;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 前置处理切面
 */
public class DefaultRequestBeforeAdvice implements RequestBeforeAdvice {


    @Override
    public boolean process(HttpServletRequest request, HttpServletResponse response, Method controllerMethod, Class<?> controllerClass) {
        String requestUri = request.getRequestURI();
        if(!requestUri.startsWith("/"))
            requestUri = "/" + requestUri;
        // Handlers that are not controller methods arrive with a null class, so this class stands
        // in as the logging category.
        if(controllerClass == null) {
            controllerClass = this.getClass();
        }
        logger(requestUri , request.getParameterMap() , controllerClass);
        return checkUri(requestUri);
    }

    /**
     * 日志记录
     * @param requestUri
     * @param parameterMap
     * @param controllerClass
     */
    protected void logger(String requestUri ,Map<String,String[]> parameterMap,  Class<?> controllerClass){
        if(parameterMap != null && !parameterMap.isEmpty()) {
            LoggerUtil.info(controllerClass, "接口【" + requestUri + "】的请求参数为:" + JsonUtil.beanToJson(parameterMap));
        }
    }

    /**
     * 对uri进行安全检查，看是否为故意的非正常访问，如是则放回false
     * @param requestUri
     * @return
     */
    protected boolean checkUri(String requestUri){
        RequestPool.setCacheAttribute(Context.threadLocal_request_url, requestUri);
        // The flag is reset to false on every request so that only URIs under
        // RequestPool.URI_PREFIX get wrapped; if that prefix were /api, then /api/user sets it
        // true while /health leaves it false, as does a URI blocked for containing /null/.
        RequestPool.useResponse.set(false);
        if(requestUri.contains("/null/")){
            LoggerUtil.info(getClass(), "拦截null请求，中断");
            return false;
        }
        if(requestUri.startsWith(RequestPool.URI_PREFIX)) {
            RequestPool.useResponse.set(true);
        }
        return true;
    }

}
