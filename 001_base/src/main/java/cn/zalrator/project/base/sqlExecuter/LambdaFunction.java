package cn.zalrator.project.base.sqlExecuter;

import java.io.Serializable;
import java.util.function.Function;

/**
 *  可序列化的Function接口
 * @param <T>
 * @param <R>
 */
public interface LambdaFunction<T,R> extends Function<T, R>, Serializable {
}
