/*
 * A list adapter that shows each ECWBSSDocument as a thumbnail with a text label. The thumbnail
 * comes from a PNG file built from the SDK data path, the current room id and the document id.
 * convert casts every item, so the data list must contain only ECWBSSDocument objects.
 */
package com.yuntongxun.wbss.bottom.widget;

import android.net.Uri;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.yuntongxun.plugin.common.recycler.BaseViewHolder;
import com.yuntongxun.plugin.common.recycler.ConfBaseQuickAdapter;
import com.yuntongxun.wbss.R;
import com.yuntongxun.wbss.custom.CustomWbssManager;
import com.yuntongxun.wbsssdk.ECWbss;
import com.yuntongxun.wbsssdk.document.ECWBSSDocument;

import java.io.File;
import java.util.List;

/**
 * <p>
 * Description: Select File Whiteboard
 */

public class SelectFileWbssAdapter extends ConfBaseQuickAdapter {
    @Override
    protected void convert(BaseViewHolder helper, Object item) {
        bindDocument(helper, (ECWBSSDocument) item);
    }

    public SelectFileWbssAdapter(@Nullable List data) {
        super(R.layout.layout_selected_wbss, data);
    }

    protected void bindDocument(BaseViewHolder helper, ECWBSSDocument item){
        ImageView image = (ImageView) helper.getView(R.id.image);

        String roomId = "" + CustomWbssManager.getInstance().getRoomId();
        // Example: room 12 and document 3 give <dataPath>/roomdata/12/3/12-3_1.png. The "" prefix
        // turns the room id into a string.
        String path = ECWbss.getDataPath() + "/roomdata/" + roomId + "/" + item.getDocumentId() + "/" + roomId + "-" + item.getDocumentId() + "_1.png";

        image.setImageURI(Uri.fromFile(new File(path)));

        // The label is the fixed word "文件" followed by the document id.
        helper.setText(R.id.tv,"文件" + item.getDocumentId());
    }
}
