/*
 * Spring service for User; every method ExampleController calls is inherited from BaseServiceImpl.
 */
package cn.zalrator.example.user;

import cn.zalrator.project.service.BaseServiceImpl;

import org.springframework.stereotype.Service;

@Service
public class UserService extends BaseServiceImpl<User> {
}
