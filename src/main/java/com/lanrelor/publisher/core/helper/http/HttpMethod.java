/*
 * Request verbs; RequestHelper passes name() straight to setRequestMethod.
 */
package com.lanrelor.publisher.core.helper.http;

public enum HttpMethod {
    POST,
    GET
}
