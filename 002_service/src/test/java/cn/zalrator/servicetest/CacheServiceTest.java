/*
 * Runs CacheService against a live Redis through the Spring Boot context, with one test per data
 * shape: plain strings with expiry, JSON objects, lists, hashes, counters and locks. clear runs
 * deleteAll before each test, so no test sees keys another left behind, and the tests may run in
 * any order. Lifetimes read back from getExpireTime are in milliseconds, and a key stored without
 * one reads -1.
 */
package cn.zalrator.servicetest;

import cn.zalrator.project.base.context.Context;
import cn.zalrator.project.base.service.CacheService;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;

/**
 * Against the Redis server on localhost that .ci/run starts.
 */
@SpringBootTest
class CacheServiceTest {

    @Autowired
    private CacheService cache;

    @BeforeEach
    void clear() {
        // Without this wipe, the counter test would start from an old "n" and read 12 instead of 6
        // on a second run.
        cache.deleteAll();
    }

    @Test
    void stringsAndExpiry() {
        cache.set("a", "1");
        // The third argument is a lifetime in milliseconds: 60000 still reads above 50000 when
        // checked.
        cache.set("b", "2", 60000L);
        assertEquals(Arrays.asList("1", "2", null), cache.get(new String[]{"a", "b", "c"}));
        assertEquals(-1L, cache.getExpireTime("a"));
        assertTrue(cache.getExpireTime("b") > 50000L);
        // Given a number instead of a value, set puts a lifetime on the existing key "a": 7200000
        // ms, which reads back above 7000000.
        cache.set("a", 7200000);
        assertTrue(cache.getExpireTime("a") > 7000000L);
        cache.delExpireTime("a");
        assertEquals(-1L, cache.getExpireTime("a"));
        assertEquals("2", cache.getAll().get("b"));
        cache.delete("a", "b");
        assertFalse(cache.isExists("a"));
        assertNull(cache.get("b"));
    }

    @Test
    void objectsAsJson() {
        // Unlike set, setObj takes its lifetime in seconds: 60 reads back above 50000 ms.
        cache.setObj("o", Collections.singletonMap("n", 1), 60);
        assertEquals(Collections.singletonMap("n", 1), cache.getObj("o", java.util.Map.class));
        assertTrue(cache.getExpireTime("o") > 50000L);
        assertNull(cache.getObj("none", java.util.Map.class));
    }

    @Test
    void lists() {
        cache.setArray("l", "a", "b", "c", "d");
        // With an index, setArray replaces the element at that position, so index 1 turns "b" into
        // "B".
        cache.setArray("l", 1, "B");
        assertEquals(Arrays.asList("a", "B", "c", "d"), cache.getArray("l"));
        // Both range bounds are included, so 1 to 2 yields two elements.
        assertEquals(Arrays.asList("B", "c"), cache.getArray("l", 1L, 2L));
        assertEquals("c", cache.getArray("l", 2L));
        assertEquals("a", cache.removeArrayLeft("l"));
        assertEquals("d", cache.removeArrayRight("l"));
        cache.removeArrayVal("l", "B");
        assertEquals(Collections.singletonList("c"), cache.getArray("l"));
        assertEquals(1L, cache.getArraySize("l"));
    }

    @Test
    void maps() {
        cache.setMap("m", Collections.singletonMap("a", "1"));
        cache.setMap("m", "b", "2");
        assertEquals("2", cache.getMap("m", "b"));
        assertEquals(2, cache.getMap("m").size());
        assertEquals(new HashSet<>(Arrays.asList("a", "b")), cache.getMapKeys("m"));
        assertEquals(new HashSet<>(Arrays.asList("1", "2")), new HashSet<>(cache.getMapVals("m")));
        assertEquals(2L, cache.getMapSize("m"));
    }

    @Test
    void counters() {
        // The counter starts from a missing key: 0 + 1 + 5 = 6, and a fractional step turns it
        // into "6.5".
        cache.incr("n");
        cache.incr("n", 5);
        assertEquals("6", cache.get("n"));
        cache.incr("n", 0.5);
        assertEquals("6.5", cache.get("n"));
    }

    @Test
    void locks() {
        // While "me" holds the lock, a second attempt fails; the lock's key is
        // Context.cache_lock_key plus the name.
        assertTrue(cache.lock("job", "me", 60000L));
        assertFalse(cache.lock("job"));
        assertTrue(cache.getExpireTime(Context.cache_lock_key + "job") > 50000L);
        assertFalse(cache.unlock("job", "other"));
        assertTrue(cache.unlock("job", "me"));
        assertTrue(cache.lock("job"));
        // Without a lifetime, the lock expires within Context.cache_lock_timeout, and unlock
        // without an owner releases it.
        assertTrue(cache.getExpireTime(Context.cache_lock_key + "job") <= Context.cache_lock_timeout);
        assertTrue(cache.unlock("job"));
        assertTrue(cache.lock("job", 60000L));
    }
}
