/*
 * Contract for a string-keyed cache holding plain strings, numbers, typed objects, ordered lists
 * (the Array methods), field maps (the Map methods) and counters, plus key expiry, existence
 * checks, deletion and lock operations. Callers depend only on these signatures, so the storage
 * behaviour comes from whichever implementation is supplied. Objects stored with setObj are read
 * back through getObj, which takes the target Class so the implementation can rebuild a value of
 * that type.
 */
package cn.zalrator.project.base.service;

import java.util.List;
import java.util.Map;
import java.util.Set;

public interface CacheService {


    void set(String k, String v);

    void set(final String k, final int n);

    void set(final String k, final long n);

    /**
     * The int and long overloads differ only in the type of the expiry argument.
     */
    void set(final String k, final String v, final int exp);

    void set(final String k, final String v, final long exp);

    String get(final String k);

    Map<String, Object> getAll();

    /**
     * Batch lookup: one key array in, one list of values out.
     */
    List<String> get(final String keys[]);

    <T> void setObj(final String k, final T t, final long seconds);

    <T> void setObj(final String k, final T t, final int seconds);

    <T> void setObj(final String k, final T t);

    <T> T getObj(final String k, Class<T> tClass);

    void setArray(final String k, final String... vals);

    void setArray(final String k, long start, final String val);

    List<String> getArray(final String k, final Long start, final Long end);

    List<String> getArray(final String k);

    String getArray(final String k, final Long index);

    Long getArraySize(final String k);

    /**
     * 弹出取出最右侧的元素
     *
     * @param k
     * @return
     */
    String removeArrayRight(final String k);

    String removeArrayLeft(final String k);

    void removeArrayVal(final String k, final String val);

    void setMap(final String k, final Map<String, String> vals);

    void setMap(final String redisKey, final String k, final String v);

    Map<String, String> getMap(final String redisKey);

    String getMap(final String redisKey, final String k);

    Set<String> getMapKeys(String redisKey);

    List<String> getMapVals(String key);

    Long getMapSize(final String key);

    void incr(final String k, final Number exp);

    void incr(final String k);

    boolean isExists(final String k);

    void delExpireTime(final String k);

    Long getExpireTime(final String k);

    void delete(final String... keys);

    /**
     * Lock and unlock report success as a boolean; the overloads add an optional timeout and an
     * explicit lock value.
     */
    boolean lock(final String k);

    boolean lock(final String k, final long timeout);

    boolean lock(final String k, final String v, final long timeout);

    boolean unlock(final String k, final String v);

    boolean unlock(final String lock);

    /**
     * Clears every entry, not a chosen set of keys.
     */
    void deleteAll();
}
