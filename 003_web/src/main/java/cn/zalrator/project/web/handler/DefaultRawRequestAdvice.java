/*
 * Decodes the raw request body before Jackson binds it, but only when RequestPool.ENABLE_AUTH is
 * on and the last URI segment starts with RequestPool.ENABLE_AS_LAST_URI_PREFIX; otherwise the
 * body passes through unchanged. RawRequestAuthorization calls it for each body it reads.
 */
package cn.zalrator.project.web.handler;

import cn.zalrator.project.base.exception.CommonException;
import cn.zalrator.project.web.advice.RawRequestAdvice;
import cn.zalrator.project.web.util.RequestPool;
import cn.zalrator.util.javaUtil.LoggerUtil;
import cn.zalrator.util.javaUtil.StringUtil;

import javax.servlet.http.HttpServletRequest;

/**
 * 针对请求的自动解析处理
 */
public class DefaultRawRequestAdvice implements RawRequestAdvice {

    @Override
    public String process(String bodyContext, HttpServletRequest request, Class<?> controllerClass) {
        String requestUri = request.getRequestURI();
        // Last path segment, e.g. /api/user/xyz123 gives xyz123; a URI with no slash yields the
        // whole URI, because lastIndexOf returns -1.
        String callNoStr = request.getRequestURI().substring(requestUri.lastIndexOf("/") + 1);
        if(!RequestPool.ENABLE_AUTH){
            return bodyContext;
        }
        if(!callNoStr.startsWith(RequestPool.ENABLE_AS_LAST_URI_PREFIX)){
            return bodyContext;
        }
        String aesKey = RequestPool.getAESKey();
        LoggerUtil.info(getClass(),  "["+callNoStr+"]请求密文为:"+bodyContext);
        Long userId = RequestPool.getUserId();
        LoggerUtil.info(getClass(),  "["+callNoStr+"]请求用户id为:" + userId);
        try {
            bodyContext = StringUtil.AESDecode(bodyContext,aesKey);
        }catch (Exception e){
            // Any decode failure, such as a wrong key or a body that was never encoded, becomes a
            // request_not_token CommonException.
            throw new CommonException(cn.zalrator.project.base.exception.Error.request_not_token);
        }
        return bodyContext;
    }
}
