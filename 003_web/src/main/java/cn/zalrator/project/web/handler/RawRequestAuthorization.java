/*
 * Extends Jackson's JSON converter so that request bodies can be decoded before binding. read
 * copies the whole body into a UTF-8 string and passes it to the RawRequestAdvice bean, or to
 * DefaultRawRequestAdvice. It logs the result and binds it to the target type with the converter's
 * ObjectMapper. Afterwards it stores the last URI segment in RequestPool under
 * threadLocal_request_url, the key DefaultRequestBeforeAdvice used for the full URI. Writing is
 * left to the parent converter.
 */
package cn.zalrator.project.web.handler;

import cn.zalrator.project.base.context.Context;
import cn.zalrator.project.web.advice.RawRequestAdvice;
import cn.zalrator.project.web.util.RequestPool;
import cn.zalrator.util.javaUtil.LoggerUtil;

import com.fasterxml.jackson.databind.JavaType;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpInputMessage;
import org.springframework.http.HttpOutputMessage;
import org.springframework.http.converter.HttpMessageNotReadableException;
import org.springframework.http.converter.HttpMessageNotWritableException;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.stereotype.Component;

@Component
public class RawRequestAuthorization extends MappingJackson2HttpMessageConverter {

    @Autowired(required = false)
    private RawRequestAdvice jsonRequestAdvice;

    /**
     * The parent converter receives the application's ObjectMapper, which read later uses through
     * the inherited objectMapper field.
     */
    public RawRequestAuthorization(ObjectMapper objectMapper) {
        super(objectMapper);
    }

    @Override
    public Object read(Type type, Class<?> contextClass, HttpInputMessage inputMessage)
            throws IOException, HttpMessageNotReadableException {

        HttpServletRequest request = RequestPool.get();
        String requestUri = request.getRequestURI();

        //获取请求密文
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int value = 0;
        // Bytes are collected one at a time until end of stream, and the text is built as UTF-8
        // whatever charset the request declares.
        while ((value = inputMessage.getBody().read()) != -1) {
            baos.write(value);
        }
        String text = baos.toString(StandardCharsets.UTF_8.name());
        if(jsonRequestAdvice == null){
            jsonRequestAdvice = new DefaultRawRequestAdvice();
        }
        text = jsonRequestAdvice.process(text , request , contextClass);
        LoggerUtil.info(contextClass, "接口【"+requestUri+"】的请求参数为:" + text);
        // getJavaType resolves generic targets such as List<UserDto> against the controller class,
        // so decoded text binds like ordinary JSON.
        JavaType javaType = getJavaType(type, contextClass);
        Object obj =  objectMapper.readerFor(javaType).readValue(text);

        // Same last-segment rule as DefaultRawRequestAdvice, e.g. /api/order/abc gives abc.
        String callNoStr = request.getRequestURI().substring(requestUri.lastIndexOf("/") + 1);
        //缓存到请求上下文
        RequestPool.setCacheAttribute(Context.threadLocal_request_url, callNoStr);

        return obj;
    }

    @Override
    protected void writeInternal(Object object, Type type, HttpOutputMessage outputMessage) throws IOException, HttpMessageNotWritableException {


        super.writeInternal(object, type, outputMessage);
    }
}
