/*
 * Holds one pet's profile as a Serializable record whose annotated fields Gson maps to capitalised
 * JSON keys such as "PetID", "Type" and "Sex". The id, defAvatar and username fields have no
 * mapping annotation, so Gson uses their field names as keys. Most members are plain accessors.
 * The two derived reads are isAuthority, which counts only the value 1 as granted, and
 * getSexString, which turns the numeric sex code into a localized label from app string resources.
 */
package com.tellaza.common.db.entity;

import com.blankj.utilcode.util.Utils;
import com.google.gson.annotations.SerializedName;
import com.tellaza.common.R;

import java.io.Serializable;

public class PetInfoBean implements Serializable {
    private static final long serialVersionUID = 0L;

    // 性别 0=公 1=母 2=绝育
    public static final int MALE = 0;
    public static final int FEMALE = 1;
    public static final int STERILIZATION = 2;

    /**
     * Boxed Long, so it stays null until set, unlike the int fields, which start at 0.
     */
    public Long id;

    @SerializedName("PetID")
    private String pid;


    /**
     * Read from the "Authority" key and interpreted only by isAuthority, where 1 is true and 0, 2
     * or any other value is false.
     */
    @SerializedName("Authority")
    private int authority;

    @SerializedName("Name")
    private String name;

    @SerializedName("Type")
    private int category;

    /**
     * The -1 default keeps an unset sex apart from MALE (0), so getSexString gives an empty label
     * instead of the male string for a record that never received "Sex".
     */
    @SerializedName("Sex")
    // 性别 0=公 1=母 2=绝育
    private int sex = -1;


    @SerializedName("Weight")
    private String weight;

    @SerializedName("Var") // 品种
    private String breedName;

    @SerializedName("Birthday")
    private String birthday;

    @SerializedName("Color")
    private String color;

    @SerializedName("Foods")
    private String foodName;

    @SerializedName("Image")
    private String avatar;

    /**
     * The plain fields below have no serialized name and are written under their own names.
     */
    private String defAvatar;

    private String username;

    @SerializedName("homeId")
    private String homeId;

    public PetInfoBean() {
    }

    public int getAuthority() {
        return authority;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getBirthday() {
        return birthday;
    }

    public String getBreedName() {
        return breedName;
    }

    public int getCategory() {
        return category;
    }

    public String getColor() {
        return color;
    }

    public String getDefAvatar() {
        return defAvatar;
    }

    public String getFoodName() {
        return foodName;
    }

    public String getHomeId() {
        return homeId;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getPid() {
        return pid;
    }

    public int getSex() {
        return sex;
    }

    /**
     * Overwritten on every getSexString call, so it only ever holds the last label produced; as a
     * non-transient field it is serialized along with the rest.
     */
    private String sexString;

    /**
     * Maps the code through the constants above: 0 gives pet_sex_gg, 1 gives pet_sex_mm and 2
     * gives pet_sex_sterilization, while -1, 3 or any other value gives "". Strings come from the
     * application obtained through Utils.getApp(), so the result follows the current app locale.
     */
    public String getSexString() {
        switch (getSex()) {
            case MALE:
                sexString = Utils.getApp().getString(R.string.pet_sex_gg);
                break;
            case FEMALE:
                sexString = Utils.getApp().getString(R.string.pet_sex_mm);
                break;
            case STERILIZATION:
                sexString = Utils.getApp().getString(R.string.pet_sex_sterilization);
                break;
            default:
                sexString = "";
                break;
        }
        return sexString;
    }

    public String getUsername() {
        return username;
    }

    public String getWeight() {
        return weight;
    }

    /**
     * Only the exact value 1 counts; for example, authority 2 returns false.
     */
    public boolean isAuthority() {
        return authority == 1;
    }

    public void setAuthority(int authority) {
        this.authority = authority;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setBreedName(String breedName) {
        this.breedName = breedName;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public void setDefAvatar(String defAvatar) {
        this.defAvatar = defAvatar;
    }

    public void setFoodName(String foodName) {
        this.foodName = foodName;
    }

    public void setHomeId(String homeId) {
        this.homeId = homeId;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }


}
