/*
 * Five string constants, each naming one user role by its lowercase identifier.
 */
package com.talvarel.qiyunonline.auth.config;

public interface Role {

    String ADMIN = "admin";

    String HR_OFFICER = "hr_officer";

    String ATTENDANCE_OFFICER = "attendance_officer";

    String PAYROLL_OFFICER = "payroll_officer";

    String MEMBER = "member";

}
