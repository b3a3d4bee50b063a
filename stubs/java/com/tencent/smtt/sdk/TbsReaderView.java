/* Stand-in for the Tencent TBS document reader (no registry serves it): only the members this app
 * calls. It renders no document: it accepts the formats a phone viewer would, and shows the opened
 * file's name and size as text. */
package com.tencent.smtt.sdk;

import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.io.File;
import java.util.Arrays;
import java.util.List;

public class TbsReaderView extends FrameLayout {

    public interface ReaderCallback {
        void onCallBackAction(Integer actionType, Object args, Object result);
    }

    private static final List<String> FORMATS = Arrays.asList(
            "doc", "docx", "xls", "xlsx", "ppt", "pptx", "pdf", "txt", "epub");
    private final TextView text;

    /**
     * The callback is never stored or called in this stub, whereas the TBS view reports reader
     * actions through it.
     */
    public TbsReaderView(Context context, ReaderCallback callback) {
        super(context);
        text = new TextView(context);
        text.setGravity(Gravity.CENTER);
        addView(text);
    }

    /** Whether the format can be shown. */
    public boolean preOpen(String format, boolean download) {
        return format != null && FORMATS.contains(format.toLowerCase());
    }

    /** Bundle keys: filePath (the document) and tempPath (the reader's scratch directory). */
    public void openFile(Bundle bundle) {
        File file = new File(bundle.getString("filePath", ""));
        text.setText(file.getName() + "\n" + file.length() + " B");
    }

    public void onStop() {
        text.setText("");
    }
}
