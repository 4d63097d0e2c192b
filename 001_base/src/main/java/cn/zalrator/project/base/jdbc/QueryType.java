/*
 * Comparison kinds for query conditions; leftLike and allLike share the operator "like".
 */
package cn.zalrator.project.base.jdbc;

public enum QueryType {
    equals("="),
    leftLike("like"),
    allLike("like"),
    gte(">="),
    lte("<=");


    QueryType(String s) {
        oper = s;
    }

    public String oper;
}
