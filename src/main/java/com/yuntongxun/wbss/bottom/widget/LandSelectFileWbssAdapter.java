/*
 * Binds each whiteboard document to a layout_selected_wbss row, with a thumbnail read from local
 * storage and the label "文件" plus the document id. The quick adapter calls convert for each row,
 * and convert hands off to bindItem.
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

public class LandSelectFileWbssAdapter extends ConfBaseQuickAdapter<ECWBSSDocument, BaseViewHolder> {

    @Override
    protected void convert(BaseViewHolder helper, ECWBSSDocument item) {
        bindItem(helper, item);
    }

    public LandSelectFileWbssAdapter(@Nullable List<ECWBSSDocument> data) {
        super(R.layout.layout_selected_wbss, data);
    }

    protected void bindItem(BaseViewHolder helper, ECWBSSDocument item) {
        ImageView image = helper.getView(R.id.image);
        //填充本地图片
        String rooomId = CustomWbssManager.getInstance().getRoomId() + "";
        // Example: room 12 and document 3 give <dataPath>/roomdata/12/3/12-3_1.png; the room id is
        // turned into a string first, so it appears twice in the path.
        String path = ECWbss.getDataPath() + "/roomdata/" + rooomId + "/" + item.getDocumentId() + "/" + rooomId + "-" + item.getDocumentId() + "_" + 1 + ".png";
        image.setImageURI(Uri.fromFile(new File(path)));
        helper.setText(R.id.tv, "文件" + item.getDocumentId());
    }
}
