/*
 * Spring MVC interceptor that runs before each handler. It finds the controller method and class,
 * refreshes the token held by RequestPool, logs the session id and lets the RequestBeforeAdvice
 * decide whether the request continues. preHandle returns the advice's answer, so false stops the
 * request before the controller runs.
 */
package cn.zalrator.project.web.handler;

import cn.zalrator.project.web.advice.RequestBeforeAdvice;
import cn.zalrator.project.web.util.RequestPool;
import cn.zalrator.project.web.util.SpringUtil;
import cn.zalrator.util.javaUtil.LoggerUtil;

import java.lang.reflect.Method;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.method.HandlerMethod;
import org.springframework.web.servlet.HandlerInterceptor;

/**
 * 请求前置处理器，对session链路进行配置，和进行请求合法性检验
 */
@Component
public class RequestBeforeHandler implements HandlerInterceptor {

    @Autowired(required = false)
    private RequestBeforeAdvice requestBeforeAdvice;

    @Override
    public boolean preHandle(HttpServletRequest request, HttpServletResponse response, Object handler) throws Exception {

        Method method = null;
        Class<?> controllerClass = null;
        // Only HandlerMethod handlers expose a method; for any other handler, such as a static
        // resource, method and class stay null and the advice receives nulls.
        if (handler instanceof HandlerMethod) {
            HandlerMethod hm = (HandlerMethod) handler;
            method = hm.getMethod();
            controllerClass = method.getDeclaringClass();
        }
        if(requestBeforeAdvice == null){
            // If field injection found nothing, the Spring context is asked once more; whichever
            // advice is chosen stays in the field for later requests.
            RequestBeforeAdvice bean = SpringUtil.getBean(RequestBeforeAdvice.class);
            if(bean == null){
                requestBeforeAdvice = new DefaultRequestBeforeAdvice();
            }else{
                requestBeforeAdvice = bean;
            }
        }
        RequestPool.refreshToken();//刷新token
        //打印sessionId
        LoggerUtil.info(getClass() , "==> sessionId : " + RequestPool.get().getSession().getId());
        return requestBeforeAdvice.process(request , response , method , controllerClass);

    }

    @Override
    public void afterCompletion(HttpServletRequest request, HttpServletResponse response, Object handler, Exception ex) throws Exception {

    }
}
