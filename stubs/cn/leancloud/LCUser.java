// Stand-in for LeanCloud's user (cn.leancloud.LCUser), the base of the TDS user; users live in process memory.
package cn.leancloud;

import java.util.HashMap;
import java.util.Map;

/**
 * Unlike LeanCloud's LCUser, which extends LCObject, this stub has no base class: its fields are
 * plain members set only in process memory.
 */
public class LCUser {
    protected String objectId;
    protected String username;
    protected String mobilePhoneNumber;
    protected String email;
    protected String sessionToken;
    protected boolean mobilePhoneVerified;
    protected boolean anonymous;
    protected String createdAt;
    protected String updatedAt;
    protected final Map<String, Map<String, Object>> authData = new HashMap<>();

    public String getUuid() {
        return objectId;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getUsername() {
        return username;
    }

    public String getMobilePhoneNumber() {
        return mobilePhoneNumber;
    }

    public String getEmail() {
        return email;
    }

    public String getSessionToken() {
        return sessionToken;
    }

    public boolean isMobilePhoneVerified() {
        return mobilePhoneVerified;
    }

    public boolean isAuthenticated() {
        return sessionToken != null && !sessionToken.isEmpty();
    }

    public boolean isAnonymous() {
        return anonymous;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    protected void touch() {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", java.util.Locale.US);
        f.setTimeZone(java.util.TimeZone.getTimeZone("UTC"));
        updatedAt = f.format(new java.util.Date());
        if (createdAt == null) {
            createdAt = updatedAt;
        }
    }
}
