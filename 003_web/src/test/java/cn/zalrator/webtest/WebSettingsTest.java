/*
 * Checks that web settings given as test properties change the URI prefix and the success and
 * error codes of wrapped replies. It does this by sending three GET requests through MockMvc
 * against the full application context.
 */
package cn.zalrator.webtest;

import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.test.web.servlet.MockMvc;

@SpringBootTest(properties = {"easy.project.web.uri-prefix=/v1", "easy.project.web.success-code=0", "easy.project.web.error-code=1"})
@AutoConfigureMockMvc
class WebSettingsTest {

    @Autowired
    private MockMvc mvc;

    @Test
    void settingsChangeThePrefixAndTheCodes() throws Exception {
        mvc.perform(get("/v1/obj")).andExpect(jsonPath("$.code").value(0)).andExpect(jsonPath("$.data.a").value(1));
        // Without the /v1 prefix the reply is the bare object, not wrapped in code and data.
        mvc.perform(get("/apis/obj")).andExpect(jsonPath("$.a").value(1));
        mvc.perform(get("/v1/fail")).andExpect(jsonPath("$.code").value(1)).andExpect(jsonPath("$.errCode").value(307));
    }
}
