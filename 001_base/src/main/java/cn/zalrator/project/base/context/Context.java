/*
 * Gathers shared string constants used as keys or key prefixes for session, thread-local and cache
 * entries, plus a lock timeout value and a token length. Values ending in an underscore, such as
 * the cache_token_ entries, are prefixes rather than whole keys.
 */
package cn.zalrator.project.base.context;

public interface Context {
	/**
	 * Interface fields are implicitly static and final, so the ones declared without static are
	 * constants too.
	 */
	public final String id_generator = "id_generator";
	public final String courses_order_no="courses_order_no";

	public final static String cache_key = "take_cache_";
	public final static String session_user = "session_user";
	/**
	 * The value starts with "session_" even though the name says threadLocal, so code must refer
	 * to the constant and not build the string from its name.
	 */
	public final static String threadLocal_request_url = "session_request_url";
	public final static Long cache_lock_timeout = 3000L;
	public final static String cache_lock_key = "cache_lock_";

	public final static String session_sms_code = "session_sms_code";
	public final static String session_sms_phone = "session_sms_phone";
	/* 动态令牌长度 */
	public final static Integer session_token_length = 16;
	/* 动态令牌 */
	public final static String session_token = "session_token";
	/* 用户id */
	public final static String session_userId = "session_userId";

	/* 用户信息 */
	public final static String cache_token_user_info_ = "cache_token_user_info_";

	/* 用户id */
	public final static String cache_token_user_id_ = "cache_token_user_id_";

	/* 用户手机号 */
	public final static String cache_token_user_mobile_ = "cache_token_user_mobile_";
	// 已经发送到号码
	public final static String cache_sms_mobile_ = "cache_sms_mobile_";
	// 已经发送验证码
	public final static String cache_sms_code_ = "cache_sms_code_";

	/* 用户aesKey */
	public final static String cache_token_user_aes_key_ = "cache_token_user_aes_key_";
}
