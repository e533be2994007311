/*
 * Callbacks a speed test reports through: readiness, results, errors with a code, and completion.
 */
package speedtest;

import com.ericsson.watchdog.model.result.SpeedTestResult;

public interface SpeedTestCallback {
  void onReady();

  void onResult(SpeedTestResult result);

  void onError(int errorCode, String errorMessage);

  void onComplete();
}
