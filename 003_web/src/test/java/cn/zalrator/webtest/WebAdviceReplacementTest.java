/*
 * Registers the app's own RequestBeforeAdvice, ResponseOutAdvice, RawRequestAdvice and
 * GlobalExceptionAdvice as beans and checks that each is used in place of the library's default.
 */
package cn.zalrator.webtest;

import cn.zalrator.project.web.advice.GlobalExceptionAdvice;
import cn.zalrator.project.web.advice.RawRequestAdvice;
import cn.zalrator.project.web.advice.RequestBeforeAdvice;
import cn.zalrator.project.web.advice.ResponseOutAdvice;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.content;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.context.TestConfiguration;
import org.springframework.context.annotation.Bean;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest
@AutoConfigureMockMvc
class WebAdviceReplacementTest {

    @TestConfiguration
    static class Advices {

        @Bean
        RequestBeforeAdvice requestBeforeAdvice() {
            // Returning false for /plain stops that request before the controller runs, so its
            // body is empty.
            return (request, response, method, controllerClass) -> !request.getRequestURI().equals("/plain");
        }

        @Bean
        ResponseOutAdvice responseOutAdvice() {
            // Wraps every reply under "out", error replies included.
            return (outObj, type, request, response) -> Collections.singletonMap("out", outObj);
        }

        @Bean
        RawRequestAdvice rawRequestAdvice() {
            // Runs on the raw body before Jackson parses it, so {"msg":"hi"} binds as
            // {"MSG":"HI"}.
            return (body, request, controllerClass) -> body.toUpperCase();
        }

        @Bean
        GlobalExceptionAdvice globalExceptionAdvice() {
            // Any exception becomes its simple class name and then still passes through
            // responseOutAdvice, hence $.out.error.
            return e -> Collections.singletonMap("error", e.getClass().getSimpleName());
        }
    }

    @Autowired
    private MockMvc mvc;

    @Test
    void anAppsAdvicesTakeThePlaceOfTheDefaults() throws Exception {
        mvc.perform(get("/plain")).andExpect(content().string(""));
        // $.out.a rather than $.out.data.a shows that the default wrapping no longer runs.
        mvc.perform(get("/apis/obj")).andExpect(jsonPath("$.out.a").value(1));
        // The echo reply shows the body advice and the reply advice applied in turn.
        mvc.perform(post("/apis/echo").contentType(MediaType.APPLICATION_JSON).content("{\"msg\":\"hi\"}"))
                .andExpect(jsonPath("$.out.MSG").value("HI"));
        mvc.perform(get("/apis/fail")).andExpect(jsonPath("$.out.error").value("CommonException"));
    }
}
