/*
 * Non-cancelable download progress dialog: a progress bar, a count text and a stop button whose
 * click handler the caller supplies.
 */
package com.zalvobex.elabel.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.zalvobex.elabel.R;

public class DownloadDialog extends BaseDialog {

    private ProgressBar progressBar;
    private TextView progressText;
    private Button stopButton;

    public DownloadDialog(Context context) {
        super(context);
        // Back key and outside touches leave it open, so it closes through dismiss.
        setCancelable(false);
        progressBar = getDialog().findViewById(R.id.progressBar);
        progressText = getDialog().findViewById(R.id.tv_progress);
        stopButton = getDialog().findViewById(R.id.bt_stop);
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_download;
    }

    public void setStopListener(View.OnClickListener listener) {
        stopButton.setOnClickListener(listener);
    }

    /****
     * 设置进度
     */
    public void setProgress(int max, int progress) {
        // Max is set before progress so the bar does not clamp the new value against an old max.
        // Example: setProgress(10, 3) shows 3/10.
        progressBar.setMax(max);
        progressBar.setProgress(progress);
        progressText.setText(progress + "/" + max);
    }
}
