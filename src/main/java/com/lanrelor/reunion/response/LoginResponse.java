/*
 * Login reply type, adding nothing to BaseResponse.
 */
package com.lanrelor.reunion.response;

import com.lanrelor.reunion.net.BaseResponse;

public class LoginResponse extends BaseResponse {
}
