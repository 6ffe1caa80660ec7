package com.veldadex.kznktv.model;

/** Auto-renew contract answer (get_weixin_contract_by_user); result.state 0 means a contract exists. */
public class WeixinContract extends ResultCode {
}
