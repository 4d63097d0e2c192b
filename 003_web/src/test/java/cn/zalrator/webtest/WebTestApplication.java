package cn.zalrator.webtest;

import org.springframework.boot.autoconfigure.SpringBootApplication;

/**
 * An app that only depends on the web jar: its auto-configuration registers the rest.
 */
@SpringBootApplication
public class WebTestApplication {
}
