/*
 * Boots a minimal app on the service and web jars. Person maps to the table person, and
 * PersonMapper and PersonService give it MyBatis access and the base service operations.
 * TokenController writes and reads token data through RequestPool for the token-store tests.
 */
package cn.zalrator.servicetest;

import cn.zalrator.project.base.bean.BaseBean;
import cn.zalrator.project.base.sqlExecuter.annotation.TableName;
import cn.zalrator.project.service.BaseMapper;
import cn.zalrator.project.service.BaseServiceImpl;
import cn.zalrator.project.service.easySqlExecuter.annotation.EasySqlTransaction;
import cn.zalrator.project.web.util.RequestPool;

import org.apache.ibatis.annotations.Mapper;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.stereotype.Service;
import org.springframework.web.bind.annotation.GetMapping;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.RestController;

/**
 * An app that depends on the service and web jars, with one entity, its mapper and its service.
 */
@SpringBootApplication
public class ServiceTestApplication {

    @TableName("person")
    public static class Person extends BaseBean {

        private Long id;

        private String name;

        private Integer age;

        public Person() {
        }

        public Person(String name, Integer age) {
            this.name = name;
            this.age = age;
        }

        public Long getId() {
            return id;
        }

        public void setId(Long id) {
            this.id = id;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public Integer getAge() {
            return age;
        }

        public void setAge(Integer age) {
            this.age = age;
        }
    }

    @Mapper
    public interface PersonMapper extends BaseMapper<Person> {
    }

    @Service
    public static class PersonService extends BaseServiceImpl<Person> {

        @EasySqlTransaction
        public void addThenFail(Person person) {
            add(person);
            throw new IllegalStateException("after the write");
        }
    }

    @RestController
    public static class TokenController {

        @PostMapping("/apis/login")
        public Long login(@RequestParam Long userId) {
            // Registers the token sent with this request; the setters that follow keep their data
            // under that token.
            RequestPool.setToken(RequestPool.getToken());
            RequestPool.setUserId(userId);
            RequestPool.setAESKey("0123456789abcdef");
            // Phone "138" with code "1234" is what RedisTokenStoreTest finds under
            // cache_sms_phone_138.
            RequestPool.setSmsCode("138", "1234");
            return userId;
        }

        @GetMapping("/apis/user")
        public Long user() {
            // Reads the user id back from whichever store holds the request token's data; for a
            // token with no data, RedisTokenStoreTest expects errCode 301.
            return RequestPool.getUserId();
        }
    }
}
