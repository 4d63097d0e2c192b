/*
 * Bean for a user with id, name and age, extending BaseBean, which ExampleController binds from
 * request bodies for the add, update and list-page calls.
 */
package cn.zalrator.example.user;

import cn.zalrator.project.base.bean.BaseBean;

public class User extends BaseBean {

    private Long id;

    private String name;

    private Integer age;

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
