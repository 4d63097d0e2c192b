/*
 * Endpoints for the web tests, each giving the library one case to handle: a map, a string, a null
 * object and a null list, a row with paging data, a prebuilt ResponseBody, two kinds of exception,
 * body and query validation, a URI holding "null", and token data read and written through
 * RequestPool.
 */
package cn.zalrator.webtest;

import cn.zalrator.project.base.bean.BaseBean;
import cn.zalrator.project.base.bean.Page;
import cn.zalrator.project.base.bean.ResponseBody;
import cn.zalrator.project.base.exception.CommonException;
import cn.zalrator.project.base.exception.Error;
import cn.zalrator.project.web.util.RequestPool;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;
import javax.validation.Payload;
import javax.validation.Valid;
import javax.validation.constraints.NotBlank;

import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
public class TestController {

    /**
     * Public and static so WebJobsTest can check that the interceptor kept the null-URI endpoint
     * from running; nothing here resets it.
     */
    public static int nullCalls;

    /**
     * Three paths on one handler let tests compare a reply under /apis with replies outside it,
     * such as /plain.
     */
    @GetMapping({"/apis/obj", "/v1/obj", "/plain"})
    public Map<String, Object> obj() {
        return Collections.singletonMap("a", 1);
    }

    @GetMapping("/apis/text")
    public String text() {
        return "hi";
    }

    @GetMapping("/apis/null-obj")
    public Object nullObj() {
        return null;
    }

    @GetMapping("/apis/null-list")
    public List<String> nullList() {
        return null;
    }

    @GetMapping("/apis/rows")
    public List<BaseBean> rows() {
        Page page = new Page();
        page.setTotalResult(11);
        BaseBean row = new BaseBean();
        row.setPage(page);
        return Collections.singletonList(row);
    }

    /**
     * Returned as it is: WebJobsTest expects its own code 1, not the 200 of wrapped replies.
     */
    @GetMapping("/apis/body")
    public ResponseBody body() {
        ResponseBody body = new ResponseBody();
        body.setCode(1);
        return body;
    }

    @GetMapping({"/apis/fail", "/v1/fail"})
    public Object fail() {
        // Error.user_no_power reaches the client as errCode 307 in an HTTP 200 reply.
        throw new CommonException(Error.user_no_power);
    }

    @GetMapping("/apis/boom")
    public Object boom() {
        throw new IllegalStateException("boom");
    }

    @PostMapping("/apis/valid")
    public Form valid(@Valid @RequestBody Form form) {
        return form;
    }

    @GetMapping("/apis/form")
    public Form form(@Valid Form form) {
        return form;
    }

    @GetMapping("/apis/x/null/y")
    public Object nullUri() {
        return ++nullCalls;
    }

    /**
     * Stores the user id, the AES key and an SMS code for the request's token; the s-echo path
     * later uses that key.
     */
    @PostMapping("/apis/login")
    public Map<String, String> login(@RequestParam Long userId, @RequestParam String aesKey) {
        RequestPool.setToken(RequestPool.getToken());
        RequestPool.setUserId(userId);
        RequestPool.setAESKey(aesKey);
        RequestPool.setSmsCode("13800000000", "1234");
        return Collections.singletonMap("aesKey", aesKey);
    }

    @GetMapping("/apis/user")
    public Long user() {
        return RequestPool.getUserId();
    }

    /**
     * Both paths echo the body, but only /apis/s-echo is expected to arrive and leave
     * AES-encrypted.
     */
    @PostMapping({"/apis/s-echo", "/apis/echo"})
    public Map<String, Object> echo(@RequestBody Map<String, Object> body) {
        return body;
    }

    /**
     * A class-level constraint whose message shows up as "form：is x" in the error reply.
     */
    @Target(ElementType.TYPE)
    @Retention(RetentionPolicy.RUNTIME)
    @Constraint(validatedBy = NotXCheck.class)
    public @interface NotX {
        String message() default "is x";
        Class<?>[] groups() default {};
        Class<? extends Payload>[] payload() default {};
    }

    public static class NotXCheck implements ConstraintValidator<NotX, Form> {
        @Override
        public boolean isValid(Form form, ConstraintValidatorContext context) {
            // A null name passes this check, and @NotBlank on the field rejects it instead.
            return !"x".equals(form.getName());
        }
    }

    @NotX
    public static class Form {

        @NotBlank
        private String name;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }
    }
}
