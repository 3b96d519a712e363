/*
 * Holds a contact number with an availability flag, the same shape as CarContactMsg; both fields
 * are assigned once in the constructor, so an instance cannot change after creation.
 */
package com.velreren.xiangyin.model.msg;

// 是否为可打电话
public class ContactMessage {
    private String contactNumber;
    private boolean isAvailable;

    public ContactMessage(String contactNumber, boolean isAvailable) {
        this.contactNumber = contactNumber;
        this.isAvailable = isAvailable;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public boolean isAvailable() {
        return isAvailable;
    }
}
