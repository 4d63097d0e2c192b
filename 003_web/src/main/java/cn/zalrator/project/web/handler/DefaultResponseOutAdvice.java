/*
 * Shapes each controller reply before it is serialized. It always sets a UserCookie header echoing
 * the session id. Then, if RequestPool.useResponse was set earlier by the before-advice, it wraps
 * the value in a ResponseBody with the success code, paging info and optional encryption. process
 * calls isToPack and then pack, and pack calls encrypt, which delegates to process2Expected. The
 * useResponse thread-local is cleared on both the wrapped and the unwrapped path.
 */
package cn.zalrator.project.web.handler;

import cn.zalrator.project.base.bean.Page;
import cn.zalrator.project.base.bean.ResponseBody;
import cn.zalrator.project.web.advice.ResponseOutAdvice;
import cn.zalrator.project.web.util.RequestPool;
import cn.zalrator.util.javaUtil.JsonUtil;
import cn.zalrator.util.javaUtil.LoggerUtil;
import cn.zalrator.util.javaUtil.ObjectUtil;
import cn.zalrator.util.javaUtil.StringUtil;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.springframework.util.CollectionUtils;

/**
 * 默认的返回处理类
 */
public class DefaultResponseOutAdvice implements ResponseOutAdvice {

    private static final String USER_COOKIE_NAME = "UserCookie";

    /**
     * page数据
     */
    protected static final Page EMPTY_PAGE = new Page();
    /**
     * object数据
     */
    protected static final Object EMPTY_OBJ = new Object();
    /**
     * array数据
     */
    protected static final List EMPTY_ARRAY = new ArrayList();

    @Override
    public Object process(Object outObj, Class<?> MethodReturnType, HttpServletRequest request, HttpServletResponse response) {
        // Header value is a cookie-style string, e.g. SESSION=abc;path=/;HttpOnly; getSession()
        // creates a session if the request has none.
        String cookieValue = String.format("SESSION=%s;path=/;HttpOnly", RequestPool.get().getSession().getId());
        // 设置自己的cookie头发给前端
        response.setHeader(USER_COOKIE_NAME, cookieValue);
        if (!isToPack(outObj, MethodReturnType, request)) {// 看是否需要封装对象
            RequestPool.useResponse.remove();
            return outObj;
        }
        //封装对象处理
        return pack(outObj, MethodReturnType, request);
    }

    /**
     * 对返回数据按接口进行加密处理
     *
     * @param outObj
     * @param request
     * @return
     */
    protected Object encrypt(Object outObj, HttpServletRequest request) {
        String requestUrl = request.getRequestURI();
        // Only the last segment is compared with ENABLE_AS_LAST_URI_PREFIX, the same rule
        // DefaultRawRequestAdvice uses to choose which request bodies to decode.
        String lastUri = requestUrl.substring(requestUrl.lastIndexOf("/") + 1);
        return process2Expected(outObj, lastUri);
    }

    /**
     * 判断是否需要对返回对象进行封装处理
     *
     * @param outObj
     * @param MethodReturnType
     * @return
     */
    protected boolean isToPack(Object outObj, Class<?> MethodReturnType, HttpServletRequest request) {
        // 只对使用response的对象的返回值进行封装转化
        if (RequestPool.useResponse.get() != null && RequestPool.useResponse.get() == true) {
            if (outObj instanceof ResponseBody) { // 如果返回的是封装的对象，则不处理,确保纯粹的responseBody会被返回原对象
                return false;
            }
            return true;
        }
        return false;
    }

    /**
     * 对应持有参数的返回对象处理
     *
     * @param outObj
     * @param MethodReturnType
     * @return
     */
    protected Object pack(Object outObj, Class<?> MethodReturnType, HttpServletRequest request) {
        //不封装对象
        if (outObj instanceof ResponseBody) {
            return outObj;
        }
        //封装对象的处理
        ResponseBody rb = new ResponseBody();
        rb.setCode(RequestPool.SUCCESSCODE);
        rb.setData(outObj);
        RequestPool.useResponse.remove();
        // A null result is replaced so the data field is never null: a method declared to return a
        // Collection gets an empty list plus an empty Page, and anything else gets an empty
        // object.
        if (outObj == null) {
            // 判断返回类型是否为集合，是则返回空数组，否则返回空对象
            if (Collection.class.isAssignableFrom(MethodReturnType)) {
                rb.setData(EMPTY_ARRAY);
                rb.setPage(EMPTY_PAGE);
            } else {
                rb.setData(EMPTY_OBJ);
            }
        } else if (outObj instanceof Collection<?>) {
            Collection list = (Collection<?>) outObj;
            if (!CollectionUtils.isEmpty(list)) {// 组装分页
                // Paging info is taken from a page attribute of the first element only, via
                // ObjectUtil.getAttributeValue; an empty collection leaves page unset and data as
                // the empty collection.
                Object data = list.iterator().next();
                Page page = (Page) ObjectUtil.getAttributeValue(data, "page");
                rb.setPage(page);
                rb.setData(outObj);
            }
        }

        // Encryption runs last on whatever data was chosen above, so a substituted empty list or
        // object is encoded too when the URI qualifies.
        rb.setData(encrypt(rb.getData() , request));
        return rb;
    }

    /**
     * 将数据处理为期望结果的返回
     *
     * @param obj
     * @param requestUrl
     * @return
     */
    private Object process2Expected(Object obj, String requestUrl) {
        if(!RequestPool.ENABLE_AUTH){
            return obj;
        }
        if(!requestUrl.startsWith(RequestPool.ENABLE_AS_LAST_URI_PREFIX)){
            return obj;
        }
        String aesKey = RequestPool.getAESKey();
        // With an empty key the data is returned unchanged even for qualifying URIs; otherwise the
        // JSON form is logged and the encoded string replaces the data, so the client receives a
        // String.
        if (!StringUtil.isEmpty(aesKey)) {
            LoggerUtil.info(getClass(), "加密接口【" + requestUrl + "】的原始响应数据为:"+object2JsonString(obj));
            return StringUtil.AESEncode(object2JsonString(obj), aesKey);
        }
        return obj;
    }

    /**
     * 将对象转为JSON字符串
     *
     * @param obj
     * @return
     */
    private String object2JsonString(Object obj) {
        return JsonUtil.beanToJson(obj);
    }

}
