// Stand-in for the freight-location reporting SDK (a service): where its calls report.
package com.hdgq.locationlib.listener;

public interface OnResultListener {
    void onSuccess();

    void onFailure(String code, String message);
}
