/*
 * Implements CacheService on Redis through Spring's StringRedisTemplate, so keys and values are
 * strings and objects pass through Jackson JSON. Plain values use Redis strings, arrays Redis
 * lists and maps Redis hashes; lock and unlock build a simple lock on a prefixed key holding a
 * value for a time limit, where the two-argument unlock deletes only while the value still
 * matches.
 */
package cn.zalrator.project.service;

import cn.zalrator.project.base.context.Context;
import cn.zalrator.project.base.service.CacheService;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.redis.connection.DataType;
import org.springframework.data.redis.core.RedisCallback;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.data.redis.core.script.DefaultRedisScript;
import org.springframework.stereotype.Component;

/**
 * CacheService on Redis. Expiry times are milliseconds, except for setObj, which takes seconds.
 * Arrays are Redis lists and maps are Redis hashes.
 */
@Component
public class RedisCacheService implements CacheService {

    /**
     * Compares and deletes in one Lua script, which Redis runs atomically, so no other client can
     * replace the lock between the check and the delete; it returns the number of keys deleted, or
     * 0.
     */
    private static final DefaultRedisScript<Long> UNLOCK_SCRIPT = new DefaultRedisScript<>(
            "if redis.call('get', KEYS[1]) == ARGV[1] then return redis.call('del', KEYS[1]) else return 0 end", Long.class);

    private final ObjectMapper objectMapper = new ObjectMapper();

    @Autowired
    private StringRedisTemplate redis;

    @Override
    public void set(String k, String v) {
        redis.opsForValue().set(k, v);
    }

    @Override
    public void set(String k, int n) {
        set(k, (long) n);
    }

    /**
     * Sets k's time to live to n milliseconds.
     */
    @Override
    public void set(String k, long n) {
        // Despite the set name, this stores nothing: it only gives k a time to live of n
        // milliseconds, and Redis ignores it for a missing key.
        redis.expire(k, n, TimeUnit.MILLISECONDS);
    }

    @Override
    public void set(String k, String v, int exp) {
        set(k, v, (long) exp);
    }

    @Override
    public void set(String k, String v, long exp) {
        redis.opsForValue().set(k, v, exp, TimeUnit.MILLISECONDS);
    }

    @Override
    public String get(String k) {
        return redis.opsForValue().get(k);
    }

    @Override
    public Map<String, Object> getAll() {
        Map<String, Object> all = new LinkedHashMap<>();
        // Walks every key in the current database; types other than list, hash, set and string,
        // such as sorted sets, are left out, as is a key that expired after being listed, whose
        // type is then NONE.
        for (String k : redis.keys("*")) {
            DataType type = redis.type(k);
            if (type == DataType.LIST) {
                all.put(k, getArray(k));
            } else if (type == DataType.HASH) {
                all.put(k, getMap(k));
            } else if (type == DataType.SET) {
                all.put(k, redis.opsForSet().members(k));
            } else if (type == DataType.STRING) {
                all.put(k, get(k));
            }
        }
        return all;
    }

    @Override
    public List<String> get(String[] keys) {
        return redis.opsForValue().multiGet(Arrays.asList(keys));
    }

    @Override
    public <T> void setObj(String k, T t, long seconds) {
        // Serialised to JSON first; the time limit here is in seconds, unlike the millisecond set
        // methods.
        redis.opsForValue().set(k, toJson(t), seconds, TimeUnit.SECONDS);
    }

    @Override
    public <T> void setObj(String k, T t, int seconds) {
        setObj(k, t, (long) seconds);
    }

    @Override
    public <T> void setObj(String k, T t) {
        set(k, toJson(t));
    }

    @Override
    public <T> T getObj(String k, Class<T> tClass) {
        String json = get(k);
        try {
            // A missing key gives null; JSON that cannot be read as tClass is rethrown unchecked.
            return json == null ? null : objectMapper.readValue(json, tClass);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void setArray(String k, String... vals) {
        // Appends at the tail and creates the list if needed; existing elements stay.
        redis.opsForList().rightPushAll(k, vals);
    }

    @Override
    public void setArray(String k, long start, String val) {
        // Replaces the element at index start; Redis rejects an index outside the list.
        redis.opsForList().set(k, start, val);
    }

    @Override
    public List<String> getArray(String k, Long start, Long end) {
        return redis.opsForList().range(k, start, end);
    }

    @Override
    public List<String> getArray(String k) {
        // 0 to -1 is the whole list, since Redis range ends are inclusive and -1 is the last
        // element.
        return getArray(k, 0L, -1L);
    }

    @Override
    public String getArray(String k, Long index) {
        return redis.opsForList().index(k, index);
    }

    @Override
    public Long getArraySize(String k) {
        return redis.opsForList().size(k);
    }

    @Override
    public String removeArrayRight(String k) {
        return redis.opsForList().rightPop(k);
    }

    @Override
    public String removeArrayLeft(String k) {
        return redis.opsForList().leftPop(k);
    }

    @Override
    public void removeArrayVal(String k, String val) {
        // A count of 0 removes every element equal to val, not just the first.
        redis.opsForList().remove(k, 0, val);
    }

    @Override
    public void setMap(String k, Map<String, String> vals) {
        redis.opsForHash().putAll(k, vals);
    }

    @Override
    public void setMap(String redisKey, String k, String v) {
        redis.opsForHash().put(redisKey, k, v);
    }

    @Override
    public Map<String, String> getMap(String redisKey) {
        return redis.<String, String>opsForHash().entries(redisKey);
    }

    @Override
    public String getMap(String redisKey, String k) {
        return redis.<String, String>opsForHash().get(redisKey, k);
    }

    @Override
    public Set<String> getMapKeys(String redisKey) {
        return redis.<String, String>opsForHash().keys(redisKey);
    }

    @Override
    public List<String> getMapVals(String key) {
        return redis.<String, String>opsForHash().values(key);
    }

    @Override
    public Long getMapSize(String key) {
        return redis.opsForHash().size(key);
    }

    @Override
    public void incr(String k, Number exp) {
        // Double and Float increment as floats; any other Number is cut to a long, so a BigDecimal
        // of 1.5 adds 1.
        if (exp instanceof Double || exp instanceof Float) {
            redis.opsForValue().increment(k, exp.doubleValue());
        } else {
            redis.opsForValue().increment(k, exp.longValue());
        }
    }

    @Override
    public void incr(String k) {
        redis.opsForValue().increment(k);
    }

    @Override
    public boolean isExists(String k) {
        return Boolean.TRUE.equals(redis.hasKey(k));
    }

    @Override
    public void delExpireTime(String k) {
        redis.persist(k);
    }

    @Override
    public Long getExpireTime(String k) {
        return redis.getExpire(k, TimeUnit.MILLISECONDS);
    }

    @Override
    public void delete(String... keys) {
        redis.delete(Arrays.asList(keys));
    }

    @Override
    public boolean lock(String k) {
        return lock(k, Context.cache_lock_timeout);
    }

    @Override
    public boolean lock(String k, long timeout) {
        return lock(k, k, timeout);
    }

    /**
     * Sets cache_lock_key + k to v only where it is absent, for timeout milliseconds.
     */
    @Override
    public boolean lock(String k, String v, long timeout) {
        // SET with NX and a time limit in one command, so taking the lock and setting its expiry
        // cannot be split; a lock whose holder never unlocks frees itself after timeout.
        return Boolean.TRUE.equals(redis.opsForValue().setIfAbsent(Context.cache_lock_key + k, v, timeout, TimeUnit.MILLISECONDS));
    }

    /**
     * Deletes the lock only while it still holds v.
     */
    @Override
    public boolean unlock(String k, String v) {
        Long deleted = redis.execute(UNLOCK_SCRIPT, Collections.singletonList(Context.cache_lock_key + k), v);
        return deleted != null && deleted > 0;
    }

    @Override
    public boolean unlock(String lock) {
        // Deletes the lock whatever value it holds.
        return Boolean.TRUE.equals(redis.delete(Context.cache_lock_key + lock));
    }

    @Override
    public void deleteAll() {
        redis.execute((RedisCallback<Object>) connection -> {
            // Empties the whole current Redis database, including keys this service did not write.
            connection.flushDb();
            return null;
        });
    }

    private String toJson(Object obj) {
        try {
            return objectMapper.writeValueAsString(obj);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
