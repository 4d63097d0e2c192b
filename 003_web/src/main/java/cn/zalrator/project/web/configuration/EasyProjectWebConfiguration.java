/*
 * Spring Boot binds each easy.project.web property to the field of the same name through relaxed
 * binding, so easy.project.web.enable-redis sets enableRedis. The bean only carries these values
 * and does nothing with them itself.
 */
package cn.zalrator.project.web.configuration;

import org.springframework.boot.context.properties.ConfigurationProperties;
import org.springframework.stereotype.Component;

/**
 * 读取 application.properties 中 easy.project.web.* 的配置，未配置的项保持 RequestPool 的默认值
 */
@Component
@ConfigurationProperties(prefix = "easy.project.web")
public class EasyProjectWebConfiguration {

    /**
     * A primitive, so an absent property reads false; WebJobsTest sets enable-auth=true.
     */
    private boolean enableAuth;

    /**
     * Like the other String fields, this is null when the property is absent.
     */
    private String loginUrl;

    private String uriPrefix;

    private String tokenName;

    private String enableAsLastUriPrefix;

    /**
     * Boxed like errorCode, so an absent code stays null instead of becoming 0.
     */
    private Integer successCode;

    private Integer errorCode;

    /**
     * RedisTokenStoreTest turns this on to keep token data in Redis rather than in the HTTP
     * session.
     */
    private boolean enableRedis;

    public boolean isEnableAuth() {
        return enableAuth;
    }

    public void setEnableAuth(boolean enableAuth) {
        this.enableAuth = enableAuth;
    }

    public String getLoginUrl() {
        return loginUrl;
    }

    public void setLoginUrl(String loginUrl) {
        this.loginUrl = loginUrl;
    }

    public String getUriPrefix() {
        return uriPrefix;
    }

    public void setUriPrefix(String uriPrefix) {
        this.uriPrefix = uriPrefix;
    }

    public String getTokenName() {
        return tokenName;
    }

    public void setTokenName(String tokenName) {
        this.tokenName = tokenName;
    }

    public String getEnableAsLastUriPrefix() {
        return enableAsLastUriPrefix;
    }

    public void setEnableAsLastUriPrefix(String enableAsLastUriPrefix) {
        this.enableAsLastUriPrefix = enableAsLastUriPrefix;
    }

    public Integer getSuccessCode() {
        return successCode;
    }

    public void setSuccessCode(Integer successCode) {
        this.successCode = successCode;
    }

    public Integer getErrorCode() {
        return errorCode;
    }

    public void setErrorCode(Integer errorCode) {
        this.errorCode = errorCode;
    }

    public boolean isEnableRedis() {
        return enableRedis;
    }

    public void setEnableRedis(boolean enableRedis) {
        this.enableRedis = enableRedis;
    }
}
