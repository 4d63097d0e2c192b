package cn.zalrator.project.web.advice;

/**
 * 系统错误转为规划的返回对象
 */
public interface GlobalExceptionAdvice {

    /**
     * 将错误解析为返回对象
     * @param e
     * @return
     */
    public Object parseResponseBody(Exception e);
}
