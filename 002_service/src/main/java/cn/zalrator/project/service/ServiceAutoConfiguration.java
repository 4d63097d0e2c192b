package cn.zalrator.project.service;

import org.springframework.context.annotation.ComponentScan;
import org.springframework.context.annotation.Configuration;

/**
 * Registers Spring components under cn.zalrator.project.service and its subpackages whenever this
 * configuration loads.
 */
@Configuration
@ComponentScan("cn.zalrator.project.service")
public class ServiceAutoConfiguration {

}
