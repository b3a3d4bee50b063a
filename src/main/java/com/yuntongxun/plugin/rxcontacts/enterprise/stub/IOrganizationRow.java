/*
 * Contract for the two row kinds of the organisation tree: a row first supplies a view through
 * inflateView, then bindView fills it using that view's IHolder tag and the row's RXOrganization.
 */
package com.yuntongxun.plugin.rxcontacts.enterprise.stub;

import android.view.LayoutInflater;
import android.view.View;

import com.yuntongxun.plugin.rxcontacts.enterprise.stub.fragment.EnterpriseHierarchyFragment;

/** Draws one kind of row (department or employee) of the organisation tree. */
public interface IOrganizationRow {

    /** Reuses convertView when it was made by this row, else inflates one with its IHolder tag. */
    View inflateView(LayoutInflater inflater, View convertView);

    /**
     * holder must be the tag that this row's inflateView set, because implementations cast it to
     * their own Holder class.
     */
    void bindView(EnterpriseHierarchyFragment fragment, IHolder holder, RXOrganization organization, int position);
}
