/*
 * Serves the example application's REST endpoints under /apis, and each handler returns a bean,
 * list or map. The login and echo handlers share per-request state through RequestPool: login ties
 * a user id and key to the request's token, and echo reads that user id back, so a client calls
 * login first. The user endpoints pass their bodies and path ids straight to UserService, which
 * does the create, read, paged list, update and delete.
 */
package cn.zalrator.example;

import cn.zalrator.example.user.User;
import cn.zalrator.example.user.UserService;
import cn.zalrator.project.base.context.Context;
import cn.zalrator.project.base.exception.CommonException;
import cn.zalrator.project.base.exception.Error;
import cn.zalrator.project.web.util.RequestPool;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.bind.annotation.DeleteMapping;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.PutMapping;
import org.springframework.web.bind.annotation.RequestBody;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping("/apis")
public class ExampleController {

    @Autowired
    private UserService userService;

    /**
     * Stores the user id and a fresh AES key for the request's token header and returns the key.
     */
    @PostMapping("/login")
    public Map<String, String> login(@RequestParam Long userId) {
        RequestPool.setToken(RequestPool.getToken());
        RequestPool.setUserId(userId);
        // A UUID without dashes is 32 hex characters, cut to Context.session_token_length; a
        // length of 16, for example, yields a 16-character key, and any length above 32 makes
        // substring throw.
        String aesKey = UUID.randomUUID().toString().replace("-", "").substring(0, Context.session_token_length);
        RequestPool.setAESKey(aesKey);
        return Collections.singletonMap("aesKey", aesKey);
    }

    /**
     * The body arrives AES-encrypted with the token's key and the reply's data leaves encrypted.
     */
    @PostMapping("/s-echo")
    public Map<String, Object> echo(@RequestBody Map<String, Object> body) {
        // Overwrites any userId the client sent with the one stored at login for this request's
        // token.
        body.put("userId", RequestPool.getUserId());
        return body;
    }

    @GetMapping("/object")
    public Map<String, Object> object() {
        return Collections.singletonMap("name", "easy");
    }

    @GetMapping("/list")
    public List<String> list() {
        return Arrays.asList("a", "b");
    }

    @GetMapping("/error")
    public Object error() {
        // Never returns normally; the handler exists to raise CommonException carrying
        // Error.user_no_power.
        throw new CommonException(Error.user_no_power);
    }

    @PostMapping("/user")
    public User add(@RequestBody User user) {
        return userService.add(user);
    }

    @GetMapping("/user/{id}")
    public User get(@PathVariable Long id) {
        return userService.getById(id);
    }

    /**
     * The body's fields are equals conditions and its page is the page asked for.
     */
    @PostMapping("/user/list")
    public List<User> listPage(@RequestBody User user) {
        return userService.listPage(user);
    }

    @PutMapping("/user")
    public Integer update(@RequestBody User user) {
        return userService.update(user);
    }

    @DeleteMapping("/user/{id}")
    public Integer delete(@PathVariable Long id) {
        return userService.deleteById(id);
    }
}
