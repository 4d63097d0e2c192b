/*
 * Generic create, read, update and delete contract for entity type T. Paired overloads accept
 * either an entity of T or an SQLExecuter; add, getById and deleteById take only an entity or a
 * Long id.
 */
package cn.zalrator.project.base.service;

import cn.zalrator.project.base.sqlExecuter.SQLExecuter;

import java.util.List;

/**
 * 数据的增删改查
 * @param <T>
 */
public interface BaseService<T> {

    List<T> listPage(T t);

    List<T> listPage(SQLExecuter sqlExecuter);


    Integer update(T t);

    Integer update(SQLExecuter sqlExecuter);


    T add(T t);

    T get(T t);

    T get(SQLExecuter sqlExecuter);

    T getById(Long t);

    Integer deleteById(Long id);


    Integer delete(T t);

    Integer delete(SQLExecuter sqlExecuter);

    List<T> select(T t);

    List<T> select(SQLExecuter sqlExecuter);

    Integer count(T t);

    Integer count(SQLExecuter sqlExecuter);




}
