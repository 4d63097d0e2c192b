/*
 * Stores per-token session fields and SMS codes through a CacheService. Each token's fields live
 * in one map under getKey(token), which is "cache_" plus the token. Every field write also passes
 * that key to the two-argument cacheService.set with a duration.
 */
package cn.zalrator.project.web.session;

import cn.zalrator.project.base.service.CacheService;
import cn.zalrator.util.javaUtil.StringUtil;

public class RedisSessionCache  implements SessionCacheFactory {

    private CacheService cacheService = null;

    public RedisSessionCache(CacheService cacheService){
        this.cacheService = cacheService;
    }

    @Override
    public String getAesKey(String token) {
        return getUserInfo(token,aesKeyName);
    }

    @Override
    public String getUserId(String token) {
        return getUserInfo(token, userIdName);
    }

    @Override
    public void setToken(String token, Long userId) {
        // A null userId is stored as "", so the field exists; RequestPool treats "" as not logged
        // in.
        setUserInfo(token,userIdName,userId==null?"":userId.toString());
    }

    @Override
    public void setAesKey(String token, String aesKey) {
        setUserInfo(token,aesKeyName,aesKey);
    }

    @Override
    public void setUserInfo(String token, String key, String val) {
        // Empty tokens make writes silently do nothing here and make reads return null in
        // getUserInfo.
        if(StringUtil.isEmpty(token)){
            return;
        }
        cacheService.setMap(getKey(token),key,val);
        // 60*60*2*1000 = 7,200,000, the same figure reletExpire computes from
        // RequestPool.refreshToken's 7200 seconds, so each field write renews the token entry.
        cacheService.set(getKey(token),60*60*2*1000);
    }

    @Override
    public String getUserInfo(String token, String key) {
        if(StringUtil.isEmpty(token)){
            return null;
        }
        return cacheService.getMap(getKey(token),key);
    }

    @Override
    public void setSmsCode(String phoneNo, String code, long... expire) {
        // Default 1000*60*60 = 3,600,000. Only a first expire argument above zero replaces it:
        // setSmsCode(p, c, 0) keeps the default, and extra arguments are ignored.
        long exTime = 1000*60*60;
        if(expire.length>0){
            if(expire[0]>0){
                exTime = expire[0];
            }
        }
        cacheService.set(cacheSmsPhone+phoneNo,code,exTime);
    }

    @Override
    public String getSmsCode(String phoneNo) {

        return cacheService.get(cacheSmsPhone+phoneNo);
    }

    @Override
    public void removeSmsCode(String phoneNo) {
        cacheService.delete(cacheSmsPhone+phoneNo);
    }

    @Override
    public void removeToken(String token) {
        cacheService.delete(getKey(token));
    }

    @Override
    public void reletExpire(String token,long expire) {
        if(StringUtil.isEmpty(token)){
            return;
        }
        // Seconds are turned into the cache's unit by multiplying by 1000, e.g. 7200 becomes
        // 7,200,000.
        cacheService.set(getKey(token), expire*1000);
    }



}
