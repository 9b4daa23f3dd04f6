/*
 * Company record as Gson reads it from JSON, with snake_case keys mapped to camelCase fields by
 * @SerializedName. Every field is a String except isDeleted, so dates such as expire_date stay
 * unparsed text. LoginDataSource.getUserCompanyList returns these wrapped in a Responze, and the
 * switch-company view receives them as a list.
 */
package com.talvarel.qiyunonline.auth.model;

import com.google.gson.annotations.SerializedName;

public class Tenant {
	public String uuid;

	@SerializedName("first_user_id")
	public String firstUserId;

	@SerializedName("first_user_mobile")
	public String firstUserMobile;

	public String account;

	@SerializedName("company_name")
	public String companyName;

	public String industry;

	public String website;

	public String province;

	public String city;

	public String district;

	public String logo;

	public String color;

	public String status;

	@SerializedName("contact_user_id")
	public String contactUserId;

	@SerializedName("expire_date")
	public String expireDate;

	@SerializedName("employee_status")
	public String employeeStatus;

	@SerializedName("created_at")
	public String createdAt;

	@SerializedName("updated_at")
	public String updatedAt;

	@SerializedName("deleted_at")
	public String deletedAt;

	@SerializedName("is_deleted")
	public boolean isDeleted;

}
