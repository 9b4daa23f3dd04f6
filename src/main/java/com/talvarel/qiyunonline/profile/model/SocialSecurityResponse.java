/*
 * Gson-mapped social insurance and housing fund summary: a status label and value, one base amount
 * each for insurance and housing fund, and itemized lists where each item has a total plus company
 * and personal shares. The insurance and housing fund item types share the same shape but are
 * separate classes, so a change to one is not picked up by the other.
 */
package com.talvarel.qiyunonline.profile.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class SocialSecurityResponse {

    @SerializedName("id")
    public String id;
    @SerializedName("tenant_id")
    public String tenantId;
    @SerializedName("status")
    public StatusBean status;
    @SerializedName("insurance_base")
    public InsuranceBaseBean insuranceBase;
    @SerializedName("insurance_item")
    public List<InsuranceItemBean> insuranceItem;
    @SerializedName("housing_fund_base")
    public HousingFundBaseBean housingFundBase;
    @SerializedName("housing_fund_item")
    public List<HousingFundItemBean> housingFundItem;

    /**
     * Status arrives as an object with a display label and a string value rather than as a bare
     * string.
     */
    public static class StatusBean {
        @SerializedName("display_name")
        public String displayName;
        @SerializedName("value")
        public String value;
    }
    public static class InsuranceBaseBean {
        @SerializedName("display_name")
        public String displayName;
        @SerializedName("value")
        public float vlaue;
    }
    public static class HousingFundBaseBean {
        @SerializedName("display_name")
        public String displayName;
        /**
         * Like the insurance base, this reads from JSON key "value" into the field spelled vlaue.
         */
        @SerializedName("value")
        public float vlaue;
    }
    public static class InsuranceItemBean {
        @SerializedName("display_name")
        public String displayName;
        /**
         * Read straight from JSON; nothing here checks it against the shares, so a company 300 and
         * personal 100 are not summed into 400.
         */
        @SerializedName("total")
        public float total;
        @SerializedName("company")
        public CompanyBean company;
        @SerializedName("personal")
        public PersonalBean personal;
        /**
         * Personal and company shares are separate nested types, each deserialized into its own
         * object with its own label and amount.
         */
        public static class PersonalBean {
            @SerializedName("display_name")
            public String displayName;
            @SerializedName("value")
            public float value;
        }
        public static class CompanyBean {
            @SerializedName("display_name")
            public String displayName;
            @SerializedName("value")
            public float value;
        }
    }
    /**
     * Mirrors InsuranceItemBean field for field, with its own nested share types.
     */
    public static class HousingFundItemBean {
        @SerializedName("display_name")
        public String displayName;
        @SerializedName("total")
        public float total;
        @SerializedName("company")
        public CompanyBeanHouse company;
        @SerializedName("personal")
        public PersonalBeanHouse personal;
        public static class PersonalBeanHouse {
            @SerializedName("display_name")
            public String displayName;
            @SerializedName("value")
            public float value;
        }
        public static class CompanyBeanHouse {
            @SerializedName("display_name")
            public String displayName;
            @SerializedName("value")
            public float value;
        }
    }
}
