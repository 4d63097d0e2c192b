/*
 * Spring component that copies web configuration into public static settings and chooses the
 * session store. It then routes static token, user-id, AES-key, cache-attribute and SMS-code calls
 * to that store, using the token from the current request header. The static helpers depend on
 * init having run; before that sessionCacheFactory is null and they throw NullPointerException.
 * init uses applicationContext, which Spring sets through ApplicationContextAware before calling
 * @PostConstruct methods.
 */
package cn.zalrator.project.web.util;

import cn.zalrator.project.base.exception.CommonException;
import cn.zalrator.project.base.service.CacheService;
import cn.zalrator.project.web.configuration.EasyProjectWebConfiguration;
import cn.zalrator.project.web.session.RedisSessionCache;
import cn.zalrator.project.web.session.ServletSessionCache;
import cn.zalrator.project.web.session.SessionCacheFactory;
import cn.zalrator.util.javaUtil.JsonUtil;
import cn.zalrator.util.javaUtil.LoggerUtil;
import cn.zalrator.util.javaUtil.StringUtil;

import javax.annotation.PostConstruct;
import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.BeansException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.context.ApplicationContext;
import org.springframework.context.ApplicationContextAware;
import org.springframework.stereotype.Component;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@Component
public class RequestPool implements ApplicationContextAware {

    /**
     * The static settings below keep these defaults unless init finds a non-null configured value.
     */
    public static String ENABLE_LOGINURL = "";

    public static boolean ENABLE_AUTH = false;

    public static String  ENABLE_AS_LAST_URI_PREFIX = "s-";

    public static String URI_PREFIX = "/apis";

    public static String TOKEN_NAME = "token";

    public  static Integer SUCCESSCODE = 200;

    public  static Integer ERRORCODE = 500;

    private ApplicationContext applicationContext;

    private static SessionCacheFactory sessionCacheFactory;

    public static ThreadLocal<Boolean>  useResponse = new ThreadLocal<>();

    @Autowired
    private EasyProjectWebConfiguration configuration;

    @Override
    public void setApplicationContext(ApplicationContext applicationContext) throws BeansException {
        this.applicationContext = applicationContext;
    }

    /**
     * Throws IllegalStateException when no request is bound to the current thread.
     */
    public static HttpServletRequest get(){
        ServletRequestAttributes servletRequestAttributes = (ServletRequestAttributes)  RequestContextHolder.currentRequestAttributes();
        return servletRequestAttributes.getRequest();
    }

    public static void setSmsCode(String phone,String code){
        sessionCacheFactory.setSmsCode(phone,code);
    }

    /**
     * Overwrites with "" instead of calling the store's removeSmsCode, so getSmsCode afterwards
     * returns "" rather than null. On the Redis store this write uses the one-hour default.
     */
    public static void removeSmsCode(String phone){
        setSmsCode(phone,"");
    }

    public static String getSmsCode(String phone){
        return sessionCacheFactory.getSmsCode(phone);
    }

    /**
     * Empty tokens are rejected with system_error, whereas the Redis store would otherwise ignore
     * the write silently.
     */
    public static void setToken(String token){
        if(StringUtil.isEmpty(token)){
            throw new CommonException(cn.zalrator.project.base.exception.Error.system_error);
        }
        // The user id is stored as "" until setUserId runs, and an empty value counts as not logged
        // in.
        sessionCacheFactory.setToken(token,null);
    }

    /**
     * Keys by the token in the current request header, not the one given to setToken, so the
     * request must already carry it.
     */
    public static void setUserId(Long userId){
        sessionCacheFactory.setToken(getToken(),userId);
    }

    public static void refreshToken(){
        // 60*60*2 = 7200 seconds; the Redis store turns this into 7,200,000, the servlet store
        // does nothing.
        sessionCacheFactory.reletExpire(getToken(),60*60*2);
    }

    /**
     * A missing header gives null, which the Redis store treats as empty and the servlet store
     * maps to its shared default entry.
     */
    public static String getToken(){
        //从请求头中获取token
        return get().getHeader(TOKEN_NAME);
    }

    public static void removeToken(){
        sessionCacheFactory.removeToken(getToken());
    }

    public static Long getUserId(){
        // Throws user_not_login when nothing or "" is stored. Otherwise parseLong requires a
        // numeric string.
        String userId = sessionCacheFactory.getUserId(getToken());
        if(StringUtil.isEmpty(userId)){
            throw new CommonException(cn.zalrator.project.base.exception.Error.user_not_login);
        }
        return Long.parseLong(userId);
    }

    /**
     * Same lookup as getUserId but returns null when not logged in; a non-numeric value still
     * throws NumberFormatException.
     */
    public static Long getUserIdNotException(){
        String userId = sessionCacheFactory.getUserId(getToken());
        if(StringUtil.isEmpty(userId)){
            return null;
        }
        return Long.parseLong(userId);
    }

    public static void setAESKey(String aesVal){
        sessionCacheFactory.setAesKey(getToken(), aesVal);
    }

    public static String getAESKey(){
        return sessionCacheFactory.getAesKey(getToken());
    }

    public static void setCacheAttribute(String flag,Object val){
        // Values are stored as JSON text, so getCacheAttribute returns the JSON string rather than
        // the object.
        sessionCacheFactory.setUserInfo(getToken(),flag, JsonUtil.beanToJson(val));
    }

    public static String getCacheAttribute(String flag){
        return sessionCacheFactory.getUserInfo(getToken(),flag);
    }

    public static void removeCacheAttribute(String flag){
        // Clears by writing "" instead of deleting the field.
        sessionCacheFactory.setUserInfo(getToken(),flag,"");
    }

    @PostConstruct
    private void init() {
        // Without configuration, defaults stay and the servlet-session store is used.
        if(configuration!=null){
            ENABLE_AUTH = configuration.isEnableAuth();
            if(configuration.getLoginUrl()!=null){
                ENABLE_LOGINURL = configuration.getLoginUrl();
            }
            if(configuration.getUriPrefix()!=null){
                URI_PREFIX = configuration.getUriPrefix();
            }
            if(configuration.getTokenName()!=null){
                TOKEN_NAME = configuration.getTokenName();
            }
            if(configuration.getEnableAsLastUriPrefix()!=null){
                ENABLE_AS_LAST_URI_PREFIX = configuration.getEnableAsLastUriPrefix();
            }
            if(configuration.getSuccessCode()!=null){
                SUCCESSCODE = configuration.getSuccessCode();
            }
            if(configuration.getErrorCode()!=null){
                ERRORCODE = configuration.getErrorCode();
            }
            // If Redis is enabled but no CacheService bean can be obtained, the error is logged
            // and control falls through to the servlet store below; the return skips that fallback
            // on success.
            if(configuration.isEnableRedis()){
                try{
                    CacheService cache = applicationContext.getBean(CacheService.class);
                    sessionCacheFactory = new RedisSessionCache(cache);
                    return;
                }catch(BeansException e){
                    LoggerUtil.error(RequestPool.class,e.getMessage());
                }
            }

        }
        sessionCacheFactory = new ServletSessionCache();
    }


}
