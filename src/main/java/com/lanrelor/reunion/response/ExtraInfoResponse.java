/*
 * Response type that adds no fields or parsing of its own to BaseResponse.
 */
package com.lanrelor.reunion.response;

import com.lanrelor.reunion.net.BaseResponse;

public class ExtraInfoResponse extends BaseResponse {
}
