/*
 * Merges the document and room notification callbacks into a single listener type.
 */
package com.yuntongxun.wbsssdk;

public interface OnReceiveWbssNotifyListener extends OnReceiveDocumentNotifyListener ,OnReceiveRoomNotifyListener {


}
