/*
 * Company record with the same fields as Tenant except employee_status, each mapped through
 * @SerializedName even where the JSON key equals the field name.
 */
package com.talvarel.qiyunonline.auth.model;

import com.google.gson.annotations.SerializedName;

public class UserCompanyBean {

	@SerializedName("uuid")
	public String uuid;
	@SerializedName("first_user_id")
	public String firstUserId;
	@SerializedName("first_user_mobile")
	public String firstUserMobile;
	/**
	 * Unlike Tenant, account is filled from the JSON key mobile, not account; renaming the key or
	 * field breaks this mapping silently, leaving account null.
	 */
	@SerializedName("mobile")
	public String account;
	@SerializedName("company_name")
	public String companyName;
	@SerializedName("industry")
	public String industry;
	@SerializedName("website")
	public String website;
	@SerializedName("province")
	public String province;
	@SerializedName("city")
	public String city;
	@SerializedName("district")
	public String district;
	@SerializedName("logo")
	public String logo;
	@SerializedName("color")
	public String color;
	@SerializedName("status")
	public String status;
	@SerializedName("contact_user_id")
	public String contactUserId;
	@SerializedName("expire_date")
	public String expireDate;
	@SerializedName("created_at")
	public String createdAt;
	@SerializedName("updated_at")
	public String updatedAt;
	@SerializedName("deleted_at")
	public String deletedAt;
	@SerializedName("is_deleted")
	public boolean isDeleted;
}
