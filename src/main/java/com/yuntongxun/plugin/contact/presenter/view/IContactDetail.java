/*
 * Result callbacks for refreshing a profile and for top, add and delete contact operations.
 */
package com.yuntongxun.plugin.contact.presenter.view;

import com.yuntongxun.plugin.okhttp.pbsbase.Profile;

public interface IContactDetail {
    void  onRefreshProfileComplete(Profile profile);
    void  onTopContactResult(boolean result);
    void  onAddContactResult(boolean result, Profile contactProfile);
    void  onDeleteContactResult(boolean result);
}
