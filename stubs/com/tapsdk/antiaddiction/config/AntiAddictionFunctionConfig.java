// Stand-in for the TapTap anti-addiction SDK (com.tapsdk.antiaddiction): which limits are on.
package com.tapsdk.antiaddiction.config;

public class AntiAddictionFunctionConfig {
    public final boolean paymentLimit;
    public final boolean onLineTimeLimit;
    public final boolean showSwitchAccount;

    private AntiAddictionFunctionConfig(Builder b) {
        paymentLimit = b.paymentLimit;
        onLineTimeLimit = b.onLineTimeLimit;
        showSwitchAccount = b.showSwitchAccount;
    }

    public static class Builder {
        private boolean paymentLimit;
        private boolean onLineTimeLimit;
        private boolean showSwitchAccount;

        public Builder enablePaymentLimit(boolean v) {
            paymentLimit = v;
            return this;
        }

        public Builder enableOnLineTimeLimit(boolean v) {
            onLineTimeLimit = v;
            return this;
        }

        public Builder showSwitchAccount(boolean v) {
            showSwitchAccount = v;
            return this;
        }

        public AntiAddictionFunctionConfig build() {
            return new AntiAddictionFunctionConfig(this);
        }
    }
}
