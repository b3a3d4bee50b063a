/*
 * Serializable user profile model whose capitalised fields match JSON keys. Most fields have
 * getter and setter pairs. UserType, CompanyUserId and FirstLogin have getters only, so they get
 * values only from deserialization. Gender and FirstLogin are Integer, so a missing value stays
 * null and can be told apart from 0.
 */
package com.yuntongxun.plugin.okhttp.pbsbase;

import java.io.Serializable;

public class Profile implements Serializable {

    /**
     * 用户id
     */
    private String UserId;
    /**
     * 用户名(昵称)，唯一
     */
    private String NickName;
    /**
     * Photo
     */
    private String Photo;
    /**
     * 电话
     */
    private String Mobile;
    /**
     * 电子邮箱
     */
    private String Email;
    /**
     * 性别
     */
    private Integer Gender;
    /**
     * 更新时间
     */
    private String UpdatedAt;
    /**
     * 照片
     */
    private String PhotoUrl;

    /**
     * 拼音
     */
    private String spell;

    /**
     * 首字母
     */
    private String firstSpell;

    /**
     * Primitive int, so a missing "UserType" reads as 0, not null.
     */
    private int UserType;

    /**
     * Read-only here. It is filled only when a response is deserialized.
     */
    private String CompanyUserId;

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    /**
     * Unlike its neighbours this field is lowercase, so the matching JSON key is "position".
     */
    private String position;

    public int getUserType() {
        return UserType;
    }

    public String getCompanyUserId() {
        return CompanyUserId;
    }

    /**
     * Null when the key is missing, since the field is an Integer.
     */
    public Integer getFirstLogin() {
        return FirstLogin;
    }

    private Integer FirstLogin;


    /**
     * No-arg constructor that Gson uses to create instances before it fills in the fields.
     */
    public Profile() {
    }

    /**
     * Sets only the four given fields and leaves UserId, Mobile, UpdatedAt, PhotoUrl and the
     * spelling fields null.
     */
    public Profile(String nickName, String photo, String email, Integer gender) {
        this.NickName = nickName;
        this.Photo = photo;
        this.Email = email;
        this.Gender = gender;


    }

    /**
     * The int gender is boxed into the Integer field, so a Profile built this way never has a null
     * Gender.
     */
    public Profile(String userId, String nickName, String photo, String mobile, String email, int gender, String updatedAt, String photoUrl, String spell, String firstSpell) {
        UserId = userId;
        NickName = nickName;
        Photo = photo;
        Mobile = mobile;
        Email = email;
        Gender = gender;
        UpdatedAt = updatedAt;
        PhotoUrl = photoUrl;
        // Nothing in this class computes spell or firstSpell from NickName. They hold whatever the
        // constructor or setters pass in.
        this.spell = spell;
        this.firstSpell = firstSpell;
    }

    /**
     * Gets user id.
     *
     * @return the user id
     */
    public String getUserId() {
        return UserId;
    }

    /**
     * Sets user id.
     *
     * @param userId the user id
     */
    public void setUserId(String userId) {
        // Replaces the id with no check, and null is accepted.
        UserId = userId;
    }

    /**
     * Gets nick name.
     *
     * @return the nick name
     */
    public String getNickName() {
        return NickName;
    }

    /**
     * Sets nick name.
     *
     * @param nickName the nick name
     */
    public void setNickName(String nickName) {
        NickName = nickName;
    }

    /**
     * Gets photo.
     *
     * @return the photo
     */
    public String getPhoto() {
        return Photo;
    }

    /**
     * Sets photo.
     *
     * @param photo the photo
     */
    public void setPhoto(String photo) {
        Photo = photo;
    }

    /**
     * Gets mobile.
     *
     * @return the mobile
     */
    public String getMobile() {
        return Mobile;
    }

    /**
     * Sets mobile.
     *
     * @param mobile the mobile
     */
    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    /**
     * Gets email.
     *
     * @return the email
     */
    public String getEmail() {
        return Email;
    }

    /**
     * Sets email.
     *
     * @param email the email
     */
    public void setEmail(String email) {
        Email = email;
    }

    /**
     * Gets gender.
     *
     * @return the gender
     */
    public Integer getGender() {
        return Gender;
    }

    /**
     * Sets gender.
     *
     * @param gender the gender
     */
    public void setGender(Integer gender) {
        // Accepts null, which getGender then returns as is.
        Gender = gender;
    }

    /**
     * Gets updated at.
     *
     * @return the updated at
     */
    public String getUpdatedAt() {
        return UpdatedAt;
    }

    /**
     * Sets updated at.
     *
     * @param updatedAt the updated at
     */
    public void setUpdatedAt(String updatedAt) {
        UpdatedAt = updatedAt;
    }

    /**
     * Gets photo url.
     *
     * @return the photo url
     */
    public String getPhotoUrl() {
        return PhotoUrl;
    }

    /**
     * Sets photo url.
     *
     * @param photoUrl the photo url
     */
    public void setPhotoUrl(String photoUrl) {
        PhotoUrl = photoUrl;
    }

    /**
     * Gets spell.
     *
     * @return the spell
     */
    public String getSpell() {
        return spell;
    }

    /**
     * Sets spell.
     *
     * @param spell the spell
     */
    public void setSpell(String spell) {
        // Stored as given, without checking it against the nick name.
        this.spell = spell;
    }

    /**
     * Gets first spell.
     *
     * @return the first spell
     */
    public String getFirstSpell() {
        return firstSpell;
    }

    /**
     * Sets first spell.
     *
     * @param firstSpell the first spell
     */
    public void setFirstSpell(String firstSpell) {
        this.firstSpell = firstSpell;
    }


    @Override
    public String toString() {
        // Includes FirstLogin but not UserType, CompanyUserId or position.
        return "Profile{" +
                "UserId='" + UserId + '\'' +
                ", NickName='" + NickName + '\'' +
                ", Photo='" + Photo + '\'' +
                ", Mobile='" + Mobile + '\'' +
                ", Email='" + Email + '\'' +
                ", Gender=" + Gender +
                ", UpdatedAt='" + UpdatedAt + '\'' +
                ", PhotoUrl='" + PhotoUrl + '\'' +
                ", spell='" + spell + '\'' +
                ", firstSpell='" + firstSpell + '\'' +
                ", FirstLogin=" + FirstLogin +
                '}';
    }
}
