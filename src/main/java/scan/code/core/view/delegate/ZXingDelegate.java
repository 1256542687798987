package scan.code.core.view.delegate;

/**
 * Told by ZXingView what a scan found and when the camera could not open.
 */
public interface ZXingDelegate {
    /**
     * The decoded text, or null when nothing was found.
     */
    void onScanResult(String result);

    void onCameraOpenFailed();
}
