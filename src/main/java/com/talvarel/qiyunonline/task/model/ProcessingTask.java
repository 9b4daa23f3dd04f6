/*
 * Holds one task assignment, decoded by Gson from the JSON keys in @SerializedName and passed
 * between Android components as a Parcelable. The outer object nests Task, Kpi, Point, SubTask and
 * CommitRecords. Each has a Parcel constructor that must read its fields in the same order its
 * writeToParcel writes them. taskProgress combines several inputs into a fraction: taskStatus, the
 * task's category and type, the kpi target, and either totalCommitValue, finished commit records
 * or finished subtasks. The string constants are the status and category values those comparisons
 * expect, and getTaskCategory turns a category into its display label.
 */
package com.talvarel.qiyunonline.task.model;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.talvarel.qiyunonline.file.model.Attachment;
import com.talvarel.qiyunonline.utils.QArrays;

import java.util.ArrayList;
import java.util.List;

// 任务数据
public class ProcessingTask implements Parcelable{
    /**
     * Core task definition. taskProgress reads its category and type, so it must be non-null
     * before that call.
     */
    @SerializedName("task")
    public Task task;
    @SerializedName("reject_msg")
    public String rejectMsg;
    @SerializedName("reject_task_ids")
    public List<String> rejectTaskIds;
    @SerializedName("instance_id")
    public String instanceId;
    @SerializedName("belong_legion_id")
    public String belongLegionId;
    @SerializedName("owner")
    public TaskOwner owner;
    @SerializedName("receive_members")
    public List<String> receiveMembers; //接受任务的成员
    @SerializedName("point")
    public Point point;

    /**
     * Sent through the parcel as one byte, 1 for true and 0 for false.
     */
    @SerializedName("sub_task_order")
    public boolean subTaskOrder;
    /**
     * Its value is the target that taskProgress divides by for team and quantitative tasks.
     */
    @SerializedName("kpi")
    public Kpi kpi;
    /**
     * For tasks whose type is not quantitative, the share of these entries with status
     * STATUS_FINISHED is the progress.
     */
    @SerializedName("sub_tasks")
    public List<SubTask> subTask;
    /**
     * For quantitative non-team tasks, only records whose status equals STATUS_FINISHED add their
     * value to progress; processing or rejected records count for nothing.
     */
    @SerializedName("commit_records")
    public List<CommitRecords> commitRecords;
    /**
     * When this equals STATUS_FINISHED, taskProgress returns 1.0 without reading any other field.
     */
    @SerializedName("task_status")
    public String taskStatus;
    @SerializedName("finished_time")
    public String finishedTime;
    @SerializedName("approval_status")
    public String approvalStatus;   // 审核状态
    /**
     * Summed commit amount, used as the numerator for team and team_pk tasks instead of individual
     * records.
     */
    @SerializedName("total_commit_value")
    public int totalCommitValue;

    /**
     * Task definition whose Parcel layout is the field order in writeToParcel, mirrored exactly by
     * the Parcel constructor.
     */
    public static class Task implements Parcelable {
        /**
         * Required by the Parcelable contract; ProcessingTask reads Task through readParcelable,
         * which looks up this field on the class.
         */
        public static final Creator<Task> CREATOR = new Creator<Task>() {
            @Override
            public Task createFromParcel(Parcel source) {
                return new Task(source);
            }

            @Override
            public Task[] newArray(int size) {
                return new Task[size];
            }
        };

        public Task() { }

        /**
         * Reads fields in exactly the order writeToParcel writes them; adding or moving a field on
         * only one side shifts every later value.
         */
        protected Task(Parcel in) {
            uuid = in.readString();
            createdAt = in.readString();
            updatedAt = in.readString();
            deletedAt = in.readString();
            // The boolean travels as a byte, any nonzero value meaning true.
            isDeleted = in.readByte() != 0;
            parentId = in.readString();
            category = in.readString();
            name = in.readString();
            description = in.readString();
            pointId = in.readString();
            amount = in.readInt();
            beginTime = in.readString();
            endTime = in.readString();
            owner = in.readString();
            type = in.readString();
            scopeType = in.readString();
            order = in.readInt();
            kpiId = in.readString();
            tenantId = in.readString();
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uuid);
            dest.writeString(createdAt);
            dest.writeString(updatedAt);
            dest.writeString(deletedAt);
            dest.writeByte((byte) (isDeleted ? 1 : 0));
            dest.writeString(parentId);
            dest.writeString(category);
            dest.writeString(name);
            dest.writeString(description);
            dest.writeString(pointId);
            dest.writeInt(amount);
            dest.writeString(beginTime);
            dest.writeString(endTime);
            dest.writeString(owner);
            dest.writeString(type);
            dest.writeString(scopeType);
            dest.writeInt(order);
            dest.writeString(kpiId);
            dest.writeString(tenantId);
        }

        @SerializedName("uuid")
        public String uuid;
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("updated_at")
        public String updatedAt;
        @SerializedName("deleted_at")
        public String deletedAt;
        @SerializedName("is_deleted")
        public boolean isDeleted;
        @SerializedName("parent_id")
        public String parentId;
        @SerializedName("category")
        public String category;

        @SerializedName("name")
        public String name;
        @SerializedName("description") // 任务说明
        public String description;
        @SerializedName("point_id")
        public String pointId;
        @SerializedName("amount")
        public int amount;
        @SerializedName("begin_time")
        public String beginTime;
        @SerializedName("end_time")
        public String endTime;
        @SerializedName("owner")
        public String owner;

        @SerializedName("type")
        public String type; // 任务类型 定量定性
        @SerializedName("scope_type") // 任务范围
        public String scopeType;
        @SerializedName("order")
        public int order; // 任务的顺序
        @SerializedName("kpi_id")
        public String kpiId;
        @SerializedName("tenant_id")
        public String tenantId;

        /**
         * Starts as an empty string rather than null when built through the no-argument
         * constructor.
         */
        @SerializedName("status")
        public String status = ""; // 任务状态
    }

    /**
     * One submitted progress entry; its status decides whether taskProgress counts its value.
     */
    public static class CommitRecords implements Parcelable {
        public static final Creator<CommitRecords> CREATOR = new Creator<CommitRecords>() {
            @Override
            public CommitRecords createFromParcel(Parcel in) {
                return new CommitRecords(in);
            }

            @Override
            public CommitRecords[] newArray(int size) {
                return new CommitRecords[size];
            }
        };

        public CommitRecords() { }

        protected CommitRecords(Parcel in) {
            uuid = in.readString();
            createdAt = in.readString();
            employeeTaskId = in.readString();
            value = in.readInt();
            description = in.readString();
            status = in.readString();
            // Read as a typed list through Attachment.CREATOR, matching writeTypedList below; a
            // list written as null reads back as null.
            attachments = in.createTypedArrayList(Attachment.CREATOR);
        }

        public String uuid;
        @SerializedName("created_time")
        public String createdAt;
        @SerializedName("employee_task_id")
        public String employeeTaskId;
        @SerializedName("value")
        public int value;       // 进度 kpi
        @SerializedName("description")
        public String description;
        /**
         * Gson fills this from the key status by field name; taskProgress compares it with
         * STATUS_FINISHED.
         */
        public String status;   // 审批状态 已审批(finished) 审核中(processing) 已驳回(rejected)
        @SerializedName("attachments")
        public ArrayList<Attachment> attachments;


        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uuid);
            dest.writeString(createdAt);
            dest.writeString(employeeTaskId);
            dest.writeInt(value);
            dest.writeString(description);
            dest.writeString(status);
            dest.writeTypedList(attachments);
        }
    }

    /**
     * One step of a non-quantitative task; taskProgress counts the steps whose status is finished.
     */
    public static class SubTask implements Parcelable {
        public static final Creator<SubTask> CREATOR = new Creator<SubTask>() {
            @Override
            public SubTask createFromParcel(Parcel source) {
                return new SubTask(source);
            }

            @Override
            public SubTask[] newArray(int size) {
                return new SubTask[size];
            }
        };

        public SubTask() { }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uuid);
            dest.writeString(name);
            dest.writeString(description);
            dest.writeString(beginTime);
            dest.writeString(endTime);
            dest.writeInt(order);
            dest.writeString(status);
            dest.writeString(tenantId);
            // Nested commit records go last, as a typed list that the Parcel constructor rebuilds
            // with CommitRecords.CREATOR.
            dest.writeTypedList(commitRecords);
        }

        protected SubTask(Parcel in) {
            uuid = in.readString();
            name = in.readString();
            description = in.readString();
            beginTime = in.readString();
            endTime = in.readString();
            order = in.readInt();
            status = in.readString();
            tenantId = in.readString();
            commitRecords = in.createTypedArrayList(CommitRecords.CREATOR);
        }

        @SerializedName("uuid")
        public String uuid;
        @SerializedName("name")
        public String name;
        @SerializedName("description")
        public String description;
        @SerializedName("begin_time")
        public String beginTime;
        @SerializedName("end_time")
        public String endTime;
        @SerializedName("order")
        public int order;
        @SerializedName("status")
        public String status;
        @SerializedName("tenant_id")
        public String tenantId;
        /**
         * Filled from the JSON key sub_commit_records, not commit_records.
         */
        @SerializedName("sub_commit_records")
        public ArrayList<CommitRecords> commitRecords;

    }

    /**
     * Target definition whose value is the denominator in taskProgress. The Parcel constructor
     * reads the same ten fields in the order writeToParcel writes them.
     */
    public static class Kpi implements Parcelable {
        public static final Creator<Kpi> CREATOR = new Creator<Kpi>() {
            @Override
            public Kpi createFromParcel(Parcel source) {
                return new Kpi(source);
            }

            @Override
            public Kpi[] newArray(int size) {
                return new Kpi[size];
            }
        };

        public Kpi() { }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uuid);
            dest.writeString(createdAt);
            dest.writeString(updatedAt);
            dest.writeString(deletedAt);
            dest.writeByte(isDeleted ? (byte) 1 : (byte) 0);
            dest.writeString(name);
            dest.writeInt(value);
            dest.writeString(valueDirection);
            dest.writeString(unit);
            dest.writeString(tenantId);
        }

        protected Kpi(Parcel in) {
            uuid = in.readString();
            createdAt = in.readString();
            updatedAt = in.readString();
            deletedAt = in.readString();
            isDeleted = in.readByte() != 0;
            name = in.readString();
            value = in.readInt();
            valueDirection = in.readString();
            unit = in.readString();
            tenantId = in.readString();
        }

        @SerializedName("uuid")
        public String uuid;
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("updated_at")
        public String updatedAt;
        @SerializedName("deleted_at")
        public String deletedAt;
        @SerializedName("is_deleted")
        public boolean isDeleted;
        @SerializedName("name")
        public String name;
        @SerializedName("value")
        public int value;
        @SerializedName("value_direction")
        public String valueDirection;
        @SerializedName("unit")
        public String unit;
        @SerializedName("tenant_id")
        public String tenantId;
    }

    /**
     * Point record parcelled as eight fields in one fixed order shared by writeToParcel and the
     * Parcel constructor.
     */
    public static class Point implements Parcelable {
        public static final Creator<Point> CREATOR = new Creator<Point>() {
            @Override
            public Point createFromParcel(Parcel source) {
                return new Point(source);
            }

            @Override
            public Point[] newArray(int size) {
                return new Point[size];
            }
        };

        public Point() { }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(uuid);
            dest.writeString(createdAt);
            dest.writeString(updatedAt);
            dest.writeString(deletedAt);
            dest.writeByte(isDeleted ? (byte) 1 : (byte) 0);
            dest.writeString(type);
            dest.writeInt(point);
            dest.writeString(tenantId);
        }

        protected Point(Parcel in) {
            uuid = in.readString();
            createdAt = in.readString();
            updatedAt = in.readString();
            deletedAt = in.readString();
            isDeleted = in.readByte() != 0;
            type = in.readString();
            point = in.readInt();
            tenantId = in.readString();
        }

        @SerializedName("uuid")
        public String uuid;
        @SerializedName("created_at")
        public String createdAt;
        @SerializedName("updated_at")
        public String updatedAt;
        @SerializedName("deleted_at")
        public String deletedAt;
        @SerializedName("is_deleted")
        public boolean isDeleted;
        @SerializedName("type")
        public String type;
        @SerializedName("point")
        public int point;
        @SerializedName("tenant_id")
        public String tenantId;
    }

    /**
     * Values of Task.type. taskProgress treats TASK_RATION as quantitative, and any other type,
     * including TASK_QUALITATIVE, is counted by subtasks.
     */
    public static final String TASK_QUALITATIVE = "qualitative";  // 定性
    public static final String TASK_RATION = "quantitative";        // 定量

    /**
     * Returns progress as a fraction. It is 1.0 once taskStatus is finished. For team or team_pk
     * tasks it is totalCommitValue over kpi.value; for other quantitative tasks, the sum of
     * finished record values over kpi.value; otherwise, finished subtasks over all subtasks. For
     * example, finished records of 30 and 50 plus a processing one of 20, against a kpi value of
     * 100, give 80 / 100 = 0.8. Two finished of five subtasks give 0.4. Empty lists leave 0.
     */
    public float taskProgress() {
        float percent = 0f;
        if (STATUS_FINISHED.equals(taskStatus)) {
            percent = 1.0f;
        } else if (TEAM_PK.equals(task.category) || TEAM.equals(task.category)) {
            percent = (float) totalCommitValue / kpi.value;
            // The negated comparison also maps NaN (0 / 0 when both total and target are 0) to
            // 1.0, and a positive total over a zero target gives Infinity, which is clamped too.
            if (!(percent <= 1.0f)) {
                percent = 1.0f;
            }
        } else {
            // task.type must be non-null here, since equals is called on it.
            if (task.type.equals(TASK_RATION)) {
                // With no records, progress stays 0 and kpi is never read.
                if (!QArrays.isEmpty(commitRecords)) {
                    int value = 0;
                    for (CommitRecords record: commitRecords) {
                        if (STATUS_FINISHED.equals(record.status)) {
                            value += record.value;
                        }
                    }
                    percent = (float) value / kpi.value;
                    if (!(percent <= 1.0)) {
                        percent = 1.0f;
                    }
                }
            } else {
                if (!QArrays.isEmpty(subTask)) {
                    int count = 0;
                    for (SubTask one : subTask) {
                        if (STATUS_FINISHED.equals(one.status)) {
                            count++;
                        }
                    }
                    // No clamp is needed, since count can never exceed the list size.
                    percent = (float) count / subTask.size();
                }
            }
        }

        return percent;
    }

    // 任务的状态
    public static final String STATUS_UNFINISHED = "unfinished";    // 未完成
    /**
     * The value that taskProgress compares taskStatus, record status and subtask status against.
     */
    public static final String STATUS_FINISHED = "finished";        // 已完成
    public static final String STATUS_PROCESSING = "processing";    // 审核中
    public static final String STATUS_REVIEWING = "reviewing";      // 审核中
    public static final String STATUS_REJECTED = "rejected";        // 已驳回
    public static final String STATUS_EXPIRED = "expired";          // 已过期
    public static final String STATUS_ACTIVE = "active";

    // 任务类型
    public static final String NEWBIE = "newbie";
    public static final String DAILY = "daily";
    public static final String REWARD = "reward";
    /**
     * TEAM and TEAM_PK are the two categories whose progress comes from totalCommitValue.
     */
    public static final String TEAM = "team";
    public static final String TEAM_PK = "team_pk";
    public static final String GRADE = "grade";

    // 显示用的一些数据
    public static String getTaskCategory(Context context, String type) {
        // Null, empty or unrecognised categories yield an empty title, so the result is never
        // null.
        String title = "";
        if (!TextUtils.isEmpty(type)) {
            switch (type) {
                case NEWBIE:
                    title = "新手";
                    break;
                case DAILY:
                    title = "日常";
                    break;
                case REWARD:
                    title = "悬赏";
                    break;
                case TEAM:
                    title = "军团";
                    break;
                case TEAM_PK:
                    title = "PK";
                    break;
                case GRADE:
                    title = "进阶";
                    break;
            }
        }

        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Nested objects go through writeParcelable, which records their class so the reader can
        // find each CREATOR. This sequence must match the ProcessingTask(Parcel) constructor field
        // for field.
        dest.writeParcelable(task, flags);
        dest.writeString(rejectMsg);
        dest.writeStringList(rejectTaskIds);
        dest.writeString(instanceId);
        dest.writeString(belongLegionId);
        dest.writeParcelable(owner, flags);
        dest.writeStringList(receiveMembers);
        dest.writeParcelable(point, flags);
        dest.writeByte((byte) (subTaskOrder ? 1 : 0));
        dest.writeParcelable(kpi, flags);
        // Lists of parcelables are written as typed lists without class names, so the reader must
        // pass the matching CREATOR.
        dest.writeTypedList(subTask);
        dest.writeTypedList(commitRecords);
        dest.writeString(taskStatus);
        dest.writeString(finishedTime);
        dest.writeString(approvalStatus);
        dest.writeInt(totalCommitValue);
    }

    public static final Creator<ProcessingTask> CREATOR = new Creator<ProcessingTask>() {
        @Override
        public ProcessingTask createFromParcel(Parcel in) {
            return new ProcessingTask(in);
        }

        @Override
        public ProcessingTask[] newArray(int size) {
            return new ProcessingTask[size];
        }
    };

    public ProcessingTask() { }

    protected ProcessingTask(Parcel in) {
        // Each readParcelable needs a class loader that can see the nested class; a nested object
        // written as null reads back as null.
        task = in.readParcelable(Task.class.getClassLoader());
        rejectMsg = in.readString();
        // String lists come back as new ArrayList instances.
        rejectTaskIds = in.createStringArrayList();
        instanceId = in.readString();
        belongLegionId = in.readString();
        owner = in.readParcelable(TaskOwner.class.getClassLoader());
        receiveMembers = in.createStringArrayList();
        point = in.readParcelable(Point.class.getClassLoader());
        subTaskOrder = in.readByte() != 0;
        kpi = in.readParcelable(Kpi.class.getClassLoader());
        subTask = in.createTypedArrayList(SubTask.CREATOR);
        commitRecords = in.createTypedArrayList(CommitRecords.CREATOR);
        taskStatus = in.readString();
        finishedTime = in.readString();
        approvalStatus = in.readString();
        totalCommitValue = in.readInt();
    }
}
