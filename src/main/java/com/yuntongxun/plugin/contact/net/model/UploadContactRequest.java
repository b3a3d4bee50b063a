/*
 * Request body for the batch upload of local phone contacts. It holds a flat list of
 * number-and-name pairs, one per phone number, built by ContactRequestUtil.uploadLocalContact.
 */
package com.yuntongxun.plugin.contact.net.model;

import java.util.List;

public class UploadContactRequest {

    /**
     * Holds the list reference passed to the constructor, which does not copy it.
     */
    private List<PhoneContactsBean> PhoneContacts;

    public UploadContactRequest(List<PhoneContactsBean> phoneContacts) {
        this.PhoneContacts = phoneContacts;
    }

    public List<PhoneContactsBean> getPhoneContacts() {
        return PhoneContacts;
    }

    public void setPhoneContacts(List<PhoneContactsBean> phoneContacts) {
        PhoneContacts = phoneContacts;
    }

    /**
     * One upload entry. A person with several numbers appears once per number, each time with the
     * same MobileName.
     */
    public static class PhoneContactsBean {
        /**
         * Mobile : 电话号码
         * MobileName : 联系人名称
         */

        private String Mobile;
        private String MobileName;

        public PhoneContactsBean(String mobile, String mobileName) {
            this.Mobile = mobile;
            this.MobileName = mobileName;
        }

        public String getMobile() {
            return Mobile;
        }

        public void setMobile(String mobile) {
            Mobile = mobile;
        }

        public String getMobileName() {
            return MobileName;
        }

        public void setMobileName(String mobileName) {
            MobileName = mobileName;
        }
    }
}
