/*
 * Single-method predicate: doFilter decides whether one item passes.
 */
package cn.zalrator.project.base.filter;

public interface Filter<T> {

    boolean doFilter(T t);
}
