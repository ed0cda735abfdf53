// Stand-in for the TapTap anti-addiction SDK (com.tapsdk.antiaddiction): answer of a pay-limit check.
package com.tapsdk.antiaddiction.entities.response;

public class CheckPayResult {
    public boolean status;
    public String title;
    public String description;
}
