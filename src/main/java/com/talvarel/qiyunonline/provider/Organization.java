/*
 * DBFlow table model for an organization, also filled from JSON through its Gson names, storing
 * parent, leader, ancestry, headcount and soft-delete fields. Its users are not stored in this
 * table; getUsers loads them on demand from the User table by matching organizationID to this
 * uuid.
 */
package com.talvarel.qiyunonline.provider;

import com.google.gson.annotations.SerializedName;
import com.talvarel.qiyunonline.utils.StringList;
import com.raizlabs.android.dbflow.annotation.Column;
import com.raizlabs.android.dbflow.annotation.PrimaryKey;
import com.raizlabs.android.dbflow.annotation.Table;
import com.raizlabs.android.dbflow.sql.language.SQLite;
import com.raizlabs.android.dbflow.structure.BaseModel;

import java.util.List;

@Table(database = AppDatabase.class, name = "organization")
public class Organization extends BaseModel {
    /**
     * Sole primary key, so saving a model whose uuid already exists updates that row.
     */
    @PrimaryKey
    public String uuid;
    @Column
    @SerializedName("tenant_id")
    public String tenantId;
    @Column
    @SerializedName("parent_organization_ID")
    public String parentOrganizationID;
    @Column
    @SerializedName("parent_organization")
    public String parentOrganization;
    private List<User> users;
    @Column
    @SerializedName("user_id")
    public String userId;
    @Column
    @SerializedName("leader_ID")
    public String leaderID;
    @Column
    public String leader;

    @Column
    public StringList ancestors;

    @Column
    public String name;
    @Column
    public int headcount;
    @Column
    @SerializedName("is_top_org")
    public String isTopOrg;
    @Column
    @SerializedName("is_leaf")
    public String isLeaf;
    @Column
    public String status;
    @Column
    @SerializedName("deleted_at")
    public String deletedAt;
    @Column
    @SerializedName("is_deleted")
    public boolean isDeleted;
    @Column
    @SerializedName("created_at")
    public String createdAt;
    @Column
    @SerializedName("updated_at")
    public String updatedAt;

    public int numberOfPeople;


    public List<User> getUsers() {

        // Queries again whenever the list is null or empty, so an organization with no users hits
        // the database on every call, while a non-empty list is cached and later user changes are
        // not seen.
        if (users == null||users.isEmpty()) {
            // Needs uuid set first; the query returns users whose organizationID equals it.
            users = SQLite.select().from(User.class).where(User_Table.organizationID.eq(uuid)).queryList();
        }
        return users;
    }

}
