/*
 * Contract shared by the Redis-backed and servlet-session stores, plus the key names and prefixes
 * both use.
 */
package cn.zalrator.project.web.session;

public interface SessionCacheFactory {

    String cacheKey = "cache_";

    String cacheSmsPhone = "cache_sms_phone_";

    //AESkey
    String aesKeyName = "cache_aesKey";

    //userId
    String userIdName = "userId";

    String getAesKey(String token);
    String getUserId(String token);
    void setToken(String token,Long userId);
    void setAesKey(String token,String aesKey);
    void setUserInfo(String token,String key,String val);
    String getUserInfo(String token,String key);

    void setSmsCode(String phoneNo,String code,long ... expire );
    String getSmsCode(String phoneNo);
    void removeSmsCode(String phoneNo);
    void removeToken(String token);
    /**
     * Builds cache keys for the Redis store, e.g. token "abc" gives "cache_abc".
     */
    default String getKey(String key){
        return cacheKey + key;
    }

    /**
     * No-op by default, so on the servlet store refreshing a token changes nothing.
     */
    default void reletExpire(String key,long expire){

    }

}
