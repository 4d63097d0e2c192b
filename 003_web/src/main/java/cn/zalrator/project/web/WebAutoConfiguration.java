package cn.zalrator.project.web;

import cn.zalrator.project.web.handler.RequestBeforeHandler;

import com.fasterxml.jackson.databind.SerializationFeature;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.autoconfigure.jackson.Jackson2ObjectMapperBuilderCustomizer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

/**
 * Registers the web components under cn.zalrator.project.web and adds the request interceptor to
 * Spring MVC.
 */
@Configuration
@ComponentScan("cn.zalrator.project.web")
public class WebAutoConfiguration implements WebMvcConfigurer {

    @Autowired
    private RequestBeforeHandler requestBeforeHandler;

    @Override
    public void addInterceptors(InterceptorRegistry registry) {
        registry.addInterceptor(requestBeforeHandler);
    }

    /**
     * A null result is wrapped as an empty Object, which Jackson writes as {} only with this.
     */
    @Bean
    public Jackson2ObjectMapperBuilderCustomizer emptyBeanCustomizer() {
        return builder -> builder.featuresToDisable(SerializationFeature.FAIL_ON_EMPTY_BEANS);
    }
}
