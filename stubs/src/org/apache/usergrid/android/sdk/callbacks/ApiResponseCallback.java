/*
 * Stands in for the Usergrid Android SDK's ApiResponseCallback (not served by any registry).
 */
package org.apache.usergrid.android.sdk.callbacks;

import org.apache.usergrid.android.sdk.response.ApiResponse;

public interface ApiResponseCallback extends ClientCallback<ApiResponse> {
}
