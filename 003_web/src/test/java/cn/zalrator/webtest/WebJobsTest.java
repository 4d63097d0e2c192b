/*
 * Drives the request pipeline with auth on: reply wrapping under /apis, turning exceptions and
 * validation errors into reply bodies, the interceptor's handling of URIs containing "null" and of
 * the request URL, the session-backed token store, and AES on /apis/s- endpoints using the token's
 * stored key. The token-store test binds a mock request to the thread and calls RequestPool
 * directly; the rest go through MockMvc.
 */
package cn.zalrator.webtest;

import cn.zalrator.project.web.util.RequestPool;
import cn.zalrator.util.javaUtil.StringUtil;

import static org.hamcrest.Matchers.startsWith;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.header;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.status;

import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.mock.web.MockHttpSession;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

@SpringBootTest(properties = "easy.project.web.enable-auth=true")
@AutoConfigureMockMvc
class WebJobsTest {

    /**
     * Sixteen characters long; the same key is sent to login and used here to encrypt requests and
     * decrypt replies.
     */
    private static final String KEY = "0123456789abcdef";

    @Autowired
    private MockMvc mvc;

    @Test
    void repliesUnderThePrefixAreWrapped() throws Exception {
        // Wrapped replies carry code 200 with the handler's result under data, plus a UserCookie
        // header starting with SESSION=.
        mvc.perform(get("/apis/obj")).andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.data.a").value(1))
                .andExpect(header().string("UserCookie", startsWith("SESSION=")));
        mvc.perform(get("/apis/text")).andExpect(jsonPath("$.code").value(200)).andExpect(jsonPath("$.data").value("hi"));
        // A null object becomes {} with an empty page, while a null list becomes [] with a page
        // whose totalResult is 0.
        mvc.perform(get("/apis/null-obj")).andExpect(jsonPath("$.data").isMap()).andExpect(jsonPath("$.page").isEmpty());
        mvc.perform(get("/apis/null-list")).andExpect(jsonPath("$.data").isArray()).andExpect(jsonPath("$.page.totalResult").value(0));
        mvc.perform(get("/apis/rows")).andExpect(jsonPath("$.page.totalResult").value(11)).andExpect(jsonPath("$.page.totalPage").value(3));
        mvc.perform(get("/apis/body")).andExpect(jsonPath("$.code").value(1)).andExpect(jsonPath("$.data").isEmpty());
        // /plain is outside the prefix, so the map is sent bare, yet UserCookie is still set.
        mvc.perform(get("/plain")).andExpect(jsonPath("$.a").value(1)).andExpect(jsonPath("$.code").doesNotExist())
                .andExpect(header().exists("UserCookie"));
    }

    @Test
    void errorsBecomeResponseBodies() throws Exception {
        // Errors still answer HTTP 200, with code 500, the error's own number in errCode, and
        // errMsgDesc equal to errMsg here.
        mvc.perform(get("/apis/fail")).andExpect(status().isOk()).andExpect(jsonPath("$.code").value(500))
                .andExpect(jsonPath("$.errCode").value(307)).andExpect(jsonPath("$.errMsg").value("该用户无权限"))
                .andExpect(jsonPath("$.errMsgDesc").value("该用户无权限"));
        // A failed field constraint gives errCode 106, with the message prefixed by the field name
        // and a full-width colon.
        mvc.perform(post("/apis/valid").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"\"}"))
                .andExpect(jsonPath("$.errCode").value(106)).andExpect(jsonPath("$.errMsg", startsWith("name：")));
        mvc.perform(get("/apis/form")).andExpect(jsonPath("$.errCode").value(106)).andExpect(jsonPath("$.errMsg", startsWith("name：")));
        // A class-level failure is reported under the object name "form" instead of a field name.
        mvc.perform(post("/apis/valid").contentType(MediaType.APPLICATION_JSON).content("{\"name\":\"x\"}"))
                .andExpect(jsonPath("$.errCode").value(106)).andExpect(jsonPath("$.errMsg").value("form：is x"));
        mvc.perform(get("/apis/form").param("name", "x")).andExpect(jsonPath("$.errMsg").value("form：is x"));
        mvc.perform(get("/apis/boom")).andExpect(jsonPath("$.errCode").value(9999)).andExpect(jsonPath("$.errMsg").value("系统异常"));
    }

    @Test
    void interceptorStopsNullUrisAndRecordsTheUrl() throws Exception {
        MockHttpSession session = new MockHttpSession();
        mvc.perform(get("/apis/x/null/y").session(session)).andExpect(status().isOk());
        // The interceptor answers the "null" URI itself, so the handler's counter stays 0.
        assertEquals(0, TestController.nullCalls);
        mvc.perform(get("/apis/obj").header("token", "t").session(session));
        // Token data lives in the session attribute "defaultTokenKey" plus the token, with the URL
        // stored JSON-encoded.
        Map<?, ?> tokenData = (Map<?, ?>) session.getAttribute("defaultTokenKeyt");
        assertEquals("\"/apis/obj\"", tokenData.get("session_request_url"));
    }

    @Test
    void tokenStoreKeepsTheTokensDataInTheSession() {
        MockHttpServletRequest request = new MockHttpServletRequest();
        request.addHeader("token", "t1");
        // Binding the mock request to the thread lets RequestPool's static calls find the token
        // header outside MockMvc; the finally block unbinds it so later tests on this thread see
        // no request.
        RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
        try {
            // A null token is refused, and before the token is registered, getUserId throws code
            // 301 where getUserIdNotException gives null.
            assertThrows(RuntimeException.class, () -> RequestPool.setToken(null));
            assertNull(RequestPool.getUserIdNotException());
            assertEquals(301, assertThrows(cn.zalrator.project.base.exception.CommonException.class, RequestPool::getUserId).getErrorCode().getCode());
            RequestPool.setToken("t1");
            assertNull(RequestPool.getUserIdNotException());
            assertThrows(cn.zalrator.project.base.exception.CommonException.class, RequestPool::getUserId);
            RequestPool.setUserId(7L);
            RequestPool.setAESKey(KEY);
            RequestPool.setCacheAttribute("k", "v");
            RequestPool.setSmsCode("138", "1234");
            assertEquals(7L, RequestPool.getUserId());
            assertEquals(KEY, RequestPool.getAESKey());
            // Cache attributes are kept as JSON, so "v" reads back quoted, and removed entries
            // read as "" rather than null.
            assertEquals("\"v\"", RequestPool.getCacheAttribute("k"));
            assertEquals("1234", RequestPool.getSmsCode("138"));
            RequestPool.removeCacheAttribute("k");
            RequestPool.removeSmsCode("138");
            assertEquals("", RequestPool.getCacheAttribute("k"));
            assertEquals("", RequestPool.getSmsCode("138"));
            // After the token is removed, the user id reads null again.
            RequestPool.removeToken();
            assertNull(RequestPool.getUserIdNotException());
        } finally {
            RequestContextHolder.resetRequestAttributes();
        }
    }

    @Test
    void sEndpointsAreEncryptedWithTheTokensKey() throws Exception {
        MockHttpSession session = new MockHttpSession();
        String body = StringUtil.AESEncode("{\"msg\":\"hi\"}", KEY);
        // Before login the token has no user or key, so the encrypted call fails with 301.
        mvc.perform(post("/apis/s-echo").header("token", "t").session(session).contentType(MediaType.APPLICATION_JSON).content(body))
                .andExpect(jsonPath("$.errCode").value(301));
        mvc.perform(post("/apis/login").param("userId", "7").param("aesKey", KEY).header("token", "t").session(session))
                .andExpect(jsonPath("$.data.aesKey").value(KEY));
        String reply = mvc.perform(post("/apis/s-echo").header("token", "t").session(session).contentType(MediaType.APPLICATION_JSON).content(body))
                .andReturn().getResponse().getContentAsString();
        // The reply's data field is ciphertext in the token's key and decrypts to the same JSON
        // that was sent.
        String data = new ObjectMapper().readTree(reply).get("data").asText();
        assertEquals("{\"msg\":\"hi\"}", StringUtil.AESDecode(data, KEY));
        // A body that is not ciphertext for the key fails with errCode 108.
        mvc.perform(post("/apis/s-echo").header("token", "t").session(session).contentType(MediaType.APPLICATION_JSON).content("not encrypted"))
                .andExpect(jsonPath("$.errCode").value(108));
        // Paths without the s- prefix take plain JSON, and "é" checks that the body is read as
        // UTF-8.
        mvc.perform(post("/apis/echo").header("token", "t").session(session).contentType(MediaType.APPLICATION_JSON).content("{\"msg\":\"hé\"}"))
                .andExpect(jsonPath("$.data.msg").value("hé"));
    }
}
