/*
 * Keeps the same per-token data in the current request's HttpSession. Each token's fields are one
 * Map<String,String> attribute named "defaultTokenKey" plus the token, and SMS codes are separate
 * attributes. getHttpSession finds the request bound to the current thread through
 * RequestContextHolder, so every method must run while a request is being handled; otherwise
 * currentRequestAttributes throws IllegalStateException. Because request.getSession() creates a
 * session when none exists, data follows the servlet session as well as the token.
 */
package cn.zalrator.project.web.session;

import cn.zalrator.util.javaUtil.StringUtil;

import java.util.HashMap;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

public class ServletSessionCache implements SessionCacheFactory {

    private static final String defaultTokenKey = "defaultTokenKey";


    /**
     * A null or empty token maps to the bare "defaultTokenKey", so all tokenless calls in one
     * session share a single map.
     */
    private String getDefaultKey(String token) {
        if(StringUtil.isEmpty(token)){
            token = "";
        }
        return defaultTokenKey + token;
    }



    @Override
    public String getAesKey(String token) {
        return getUserInfo(token, SessionCacheFactory.aesKeyName);
    }

    @Override
    public String getUserId(String token) {
        return getUserInfo(token,SessionCacheFactory.userIdName);
    }

    @Override
    public void setToken(String token, Long userId) {
        setUserInfo(token, SessionCacheFactory.userIdName,userId==null?"":userId.toString());
    }

    @Override
    public void setAesKey(String token, String aesKey) {
        setUserInfo(token, SessionCacheFactory.aesKeyName, aesKey);
    }

    @Override
    public void setUserInfo(String token, String key, String val) {
        token = getDefaultKey(token);
        Object sessionValue = getHttpSession().getAttribute(token);
        Map<String,String> userMap;
        if(null==sessionValue){
            userMap =  new HashMap<>();
        }else{
            // Unchecked cast: an attribute of another type stored under this name would throw
            // ClassCastException here or in getUserInfo.
            userMap = (Map<String,String>) sessionValue;
        }
        userMap.put(key,val);
        // The map is set back even when it was changed in place, so a newly created map gets
        // stored.
        getHttpSession().setAttribute(token,userMap);
    }

    @Override
    public String getUserInfo(String token, String key) {
        token = getDefaultKey(token);
        Object sessionValue = getHttpSession().getAttribute(token);
        if(null==sessionValue){
            return null;
        }
        Map<String,String> userMap = (Map<String,String>) sessionValue;

        return userMap.get(key);
    }

    @Override
    public void setSmsCode(String phoneNo, String code, long... expire) {
        // The expire arguments are ignored, so the code lasts as long as the session does.
        getHttpSession().setAttribute(cacheSmsPhone+phoneNo,code);
    }



    @Override
    public String getSmsCode(String phoneNo) {
        Object sessionValue = getHttpSession().getAttribute(cacheSmsPhone+phoneNo);
        if(null==sessionValue){
            return null;
        }
        return (String) sessionValue;
    }

    @Override
    public void removeSmsCode(String phoneNo) {
        getHttpSession().removeAttribute(cacheSmsPhone+phoneNo);
    }

    @Override
    public void removeToken(String token) {
        // Drops the token's whole field map, not a single field.
        getHttpSession().removeAttribute(getDefaultKey(token));
    }

    private HttpSession getHttpSession(){
        ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes)  RequestContextHolder.currentRequestAttributes();
        HttpServletRequest request = servletRequestAttributes.getRequest();
        return  request.getSession();
    }



}
