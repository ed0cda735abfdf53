// Stand-in for the TapTap update SDK (com.taptap.services.update): update page callback.
package com.taptap.services.update;

public interface TapUpdateCallback {
    void onCancel();
}
