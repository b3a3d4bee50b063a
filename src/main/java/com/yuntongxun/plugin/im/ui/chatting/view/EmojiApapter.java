/*
 * Adapter for one page of an emoji grid. updateEmoji supplies the list, and getCount pads the page
 * so the last cell is always the delete key. getView draws delete, blank or emoji cells from
 * getItem, and clear releases the list and inflater.
 */
package com.yuntongxun.plugin.im.ui.chatting.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.yuntongxun.plugin.common.common.utils.LogUtil;
import com.yuntongxun.plugin.im.R;
import com.yuntongxun.plugin.im.common.utils.EmoticonUtil;
import com.yuntongxun.plugin.im.ui.chatting.model.CCPEmoji;

import java.util.ArrayList;

public class EmojiApapter extends BaseAdapter {

	ArrayList<CCPEmoji> emojis;
	LayoutInflater inflater;
	public EmojiApapter(Context context) {
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null or empty list gives 0 cells, so no delete key appears either.
		if(emojis != null && emojis.size() > 0){
			if(emojis.size() >= 20){
				return emojis.size() + 1;
			}else{
				// Pads short lists to 21 cells: with 7 emojis, 7 + (20 - 7 + 1) = 21, so the
				// delete key sits at position 20.
				return emojis.size() + (20 - (emojis.size()) + 1);
			}
			
		}
		return 0;
	}

	@Override
	public Object getItem(int position) {
		// Positions past the list, such as padding cells and the delete key, return null.
		if(emojis != null && position <= emojis.size()-1){
		    return emojis.get(position);
		}
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A convertView without a holder tag is treated as new and reinflated.
		if (convertView == null || convertView.getTag() == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.ytx_emoji_item, null);
			viewHolder.emojiImage = (ImageView) convertView.findViewById(R.id.emoji_id);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// The last position is always the delete key, whatever the list holds there.
		if((getCount() -1) == position){
			viewHolder.emojiImage.setImageResource(R.drawable.ytx_emoji_del_selector);
		}else{

			CCPEmoji emoji = (CCPEmoji) getItem(position);
			if (emoji != null) {
				// A list entry may itself carry the delete drawable; it is shown with its
				// background removed.
				if(emoji.getEmojiCode() == R.drawable.ytx_emoji_del_selector){
					convertView.setBackgroundDrawable(null);
					viewHolder.emojiImage.setImageResource(emoji.getEmojiCode());
				}else{
					// An emoji with an empty name is drawn as a blank cell.
					if (TextUtils.isEmpty(emoji.getEmojiName())) {
						convertView.setBackgroundDrawable(null);
						viewHolder.emojiImage.setImageDrawable(null);
					} else {
						// The ImageView carries its CCPEmoji as a tag, so code holding the view
						// can recover the entry.
						viewHolder.emojiImage.setTag(emoji);
						viewHolder.emojiImage.setImageResource(emoji.getEmojiCode());
					}
				}
			}
		
		}
		return convertView;
	}
	
	/**
	 * Call this only when discarding the adapter, since getView needs the inflater to create new
	 * cells.
	 */
	public void clear(){
		if(emojis != null){
			emojis.clear();
			emojis = null;
		}
		inflater = null;
	}
	
	class ViewHolder {
		public ImageView emojiImage;
	}

	/**
	 * 更新数据
	 * @param emojis
	 */
	public void updateEmoji(ArrayList<CCPEmoji> emojis) {
		// Keeps the caller's list reference, so later changes to that list show up after the next
		// notify. A null list leaves emojis null, and getCount then returns 0.
		this.emojis = emojis;
		if (this.emojis == null) {
			new ArrayList<>();
			LogUtil.e(LogUtil.getLogUtilsTag(EmoticonUtil.class), "EmojiApapter.updateEmoji get emoji list fail, new one");
		}
		notifyDataSetChanged();
	}

}
