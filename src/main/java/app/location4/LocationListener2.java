/*
 * Callback contract for reporting that a locator connected, raw timed data reports, and status
 * changes with metadata.
 */
package app.location4;

import org.json.JSONObject;

public interface LocationListener2 {

    /**
	 * 定位器：连接成功回调
	 */
	void onConnected();

	void onDataReport(String dataType, long reportTimeUs, long expirationTimeUs, byte[] data);

	void onStatusChanged(String statusInformation, long timestamp, long statusCode, JSONObject metadata);

}
