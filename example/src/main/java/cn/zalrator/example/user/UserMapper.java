/*
 * MyBatis mapper for User, with all methods inherited from BaseMapper.
 */
package cn.zalrator.example.user;

import cn.zalrator.project.service.BaseMapper;

import org.apache.ibatis.annotations.Mapper;

@Mapper
public interface UserMapper extends BaseMapper<User> {
}
