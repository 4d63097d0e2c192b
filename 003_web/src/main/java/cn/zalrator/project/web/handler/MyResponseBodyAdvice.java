/*
 * Hooks every controller reply just before Spring writes it, since supports returns true for all
 * of them. beforeBodyWrite hands the body and the declared return type to the ResponseOutAdvice
 * bean, or to DefaultResponseOutAdvice if none is wired. It then logs the result as JSON and
 * returns it to the chosen message converter. It relies on RequestPool.get() returning the current
 * servlet request.
 */
package cn.zalrator.project.web.handler;

import cn.zalrator.project.web.advice.ResponseOutAdvice;
import cn.zalrator.project.web.util.RequestPool;
import cn.zalrator.util.javaUtil.JsonUtil;
import cn.zalrator.util.javaUtil.LoggerUtil;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import javax.servlet.http.HttpServletResponse;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.MethodParameter;
import org.springframework.http.MediaType;
import org.springframework.http.converter.StringHttpMessageConverter;
import org.springframework.http.server.ServerHttpRequest;
import org.springframework.http.server.ServerHttpResponse;
import org.springframework.http.server.ServletServerHttpResponse;
import org.springframework.web.bind.annotation.RestControllerAdvice;
import org.springframework.web.servlet.mvc.method.annotation.ResponseBodyAdvice;

@RestControllerAdvice
public class MyResponseBodyAdvice implements ResponseBodyAdvice {

    @Autowired
    private ObjectMapper objectMapper;

    @Autowired(required = false)
    private ResponseOutAdvice responseOutAdvice;

    @Override
    public boolean supports(MethodParameter returnType, Class converterType) {
        return true;
    }

    @Override
    public Object beforeBodyWrite(Object body, MethodParameter returnType, MediaType selectedContentType, Class selectedConverterType, ServerHttpRequest request, ServerHttpResponse response) {
        // The cast expects a servlet response; the raw HttpServletResponse is needed because
        // ResponseOutAdvice sets the UserCookie header on it.
        HttpServletResponse rs = ((ServletServerHttpResponse)response).getServletResponse();
        if(responseOutAdvice == null) {
            responseOutAdvice = new DefaultResponseOutAdvice();
        }
        // The declared return type is passed rather than the runtime class, so a null body from a
        // method returning a List is still treated as a collection.
        Class<?> type = returnType.getMethod().getReturnType();
        Object obj = responseOutAdvice.process(body, type, RequestPool.get(), rs);
        LoggerUtil.info(getClass() , "接口【"+RequestPool.get().getRequestURI()+"】的响应数据为:"+JsonUtil.beanToJson(obj));
        // The String converter writes text only, so a wrapped String reply goes out as JSON text.
        if (StringHttpMessageConverter.class.isAssignableFrom(selectedConverterType) && !(obj instanceof String)) {
            response.getHeaders().setContentType(MediaType.APPLICATION_JSON);
            try {
                return objectMapper.writeValueAsString(obj);
            } catch (JsonProcessingException e) {
                // Rethrown unchecked because beforeBodyWrite cannot declare the checked
                // JsonProcessingException.
                throw new IllegalStateException(e);
            }
        }
        return obj;
    }
}
