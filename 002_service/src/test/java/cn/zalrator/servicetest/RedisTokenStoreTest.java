/*
 * With enable-redis on, whatever the login endpoint stores through RequestPool lands in a Redis
 * hash named cache_ plus the token. A later request carrying the same token reads that data back
 * without any HTTP session.
 */
package cn.zalrator.servicetest;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.data.redis.core.StringRedisTemplate;
import org.springframework.test.web.servlet.MockMvc;

/**
 * The token store on Redis: no HTTP session carries the token's data from one request to the next.
 */
@SpringBootTest(properties = "easy.project.web.enable-redis=true")
@AutoConfigureMockMvc
class RedisTokenStoreTest {

    @Autowired
    private MockMvc mvc;

    @Autowired
    private StringRedisTemplate redis;

    @Test
    void theTokensDataLivesInRedis() throws Exception {
        // Deleting the hash first keeps leftovers from an earlier run from passing the assertions
        // below.
        redis.delete("cache_rt");
        mvc.perform(post("/apis/login").param("userId", "7").header("token", "rt")).andExpect(jsonPath("$.data").value(7));
        assertEquals("7", redis.opsForHash().get("cache_rt", "userId"));
        assertEquals("0123456789abcdef", redis.opsForHash().get("cache_rt", "cache_aesKey"));
        // Values such as the request URL are stored as JSON, hence the quotes.
        assertEquals("\"/apis/login\"", redis.opsForHash().get("cache_rt", "session_request_url"));
        assertTrue(redis.getExpire("cache_rt", TimeUnit.SECONDS) > 7000);
        // The SMS code is a plain string key, cache_sms_phone_ plus the phone, with a lifetime
        // above 3500 seconds rather than the hash's above 7000.
        assertEquals("1234", redis.opsForValue().get("cache_sms_phone_138"));
        assertTrue(redis.getExpire("cache_sms_phone_138", TimeUnit.SECONDS) > 3500);
        mvc.perform(get("/apis/user").header("token", "rt")).andExpect(jsonPath("$.data").value(7));
        // A token with no stored data gets errCode 301.
        mvc.perform(get("/apis/user").header("token", "other")).andExpect(jsonPath("$.errCode").value(301));
    }
}
