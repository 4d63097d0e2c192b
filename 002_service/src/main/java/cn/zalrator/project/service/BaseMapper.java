/*
 * Declares a generic MyBatis mapper for entity type T, where the query, update, delete and count
 * methods each take an SQLExecuter argument and add takes the entity itself.
 */
package cn.zalrator.project.service;

import cn.zalrator.project.base.sqlExecuter.SQLExecuter;

import java.util.List;

import org.apache.ibatis.annotations.Delete;
import org.apache.ibatis.annotations.Insert;
import org.apache.ibatis.annotations.Options;
import org.apache.ibatis.annotations.Select;
import org.apache.ibatis.annotations.Update;

public interface BaseMapper<T> {

      @Select("")
      List<T> listPage(SQLExecuter executer);

      @Update("")
      Integer update(SQLExecuter executer);

      /**
       * After the insert, MyBatis copies the database-generated id column back into the id
       * property of the object passed in.
       */
      @Insert("")
      @Options(useGeneratedKeys = true, keyProperty="id", keyColumn="id")
      Integer add(T obj);

      @Select("")
      T get(SQLExecuter executer);

      @Delete("")
      Integer delete(SQLExecuter executer);

      @Select("")
      List<T> select(SQLExecuter executer);

      @Select("")
      Integer count(SQLExecuter executer);

}
