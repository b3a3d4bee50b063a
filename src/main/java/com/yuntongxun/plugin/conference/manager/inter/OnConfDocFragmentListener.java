/*
 * Supplies the document fragment, as an AbstractConferenceFragment, whenever the caller asks.
 */
package com.yuntongxun.plugin.conference.manager.inter;

import com.yuntongxun.plugin.conference.view.fragment.AbstractConferenceFragment;

public interface OnConfDocFragmentListener {

    AbstractConferenceFragment getDocFragment();
}
