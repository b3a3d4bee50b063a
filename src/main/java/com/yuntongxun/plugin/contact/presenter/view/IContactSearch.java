/*
 * Callbacks for online contact search results or failure, and for adding a found Profile.
 */
package com.yuntongxun.plugin.contact.presenter.view;

import com.yuntongxun.plugin.okhttp.pbsbase.Profile;

import java.util.List;

public interface IContactSearch {
    void onContactOnlineSearchResult(List<Profile> result);

    void onContactOnlineSearchFailed();

    void onAddContactResult(boolean hasSuccess, Profile target);
}
