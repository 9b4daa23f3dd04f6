/*
 * Resolves Android data binding lookups in three directions: a root view's tag string to a layout
 * resource ID, a layout ID plus its inflated root view to a binding object, and a numeric
 * binding-variable id to that variable's name. getLayoutId can feed getDataBinder, because every
 * nonzero ID it returns is also a case in the single-view getDataBinder switch. The class holds no
 * instance state. Its only shared data is the static name array in InnerBrLookup. Input that
 * matches no case yields 0 or null from this class's own code instead of an exception.
 */
package android.databinding;

import android.view.View;

class DataBinderMapper {
    final static int TARGET_MIN_SDK = 16;
    public DataBinderMapper() {
    }
    /**
     * Picks the binding by switching on layoutId, so each case label must be a compile-time
     * constant layout ID. The matching binding class's static bind(view, bindingComponent) is
     * called with the arguments unchanged. For example, layoutId equal to R.layout.activity_main
     * returns ActivityMainBinding.bind(view, bindingComponent). The view should be the root
     * inflated from that same layout, since each bind call is given only the view and trusts the
     * ID the caller passed. Adding a layout with bindings means adding a case here and a matching
     * tag case in getLayoutId.
     */
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        switch(layoutId) {
                // Each case returns straight away, so there is no fall-through between layouts.
                // The order of cases does not affect which one matches.
                case com.talvarel.qiyunonline.R.layout.activity_announcement_list:
                    return com.talvarel.qiyunonline.databinding.ActivityAnnouncementListBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.activity_approval:
                    return com.talvarel.qiyunonline.databinding.ActivityApprovalBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.activity_approval_detail:
                    return com.talvarel.qiyunonline.databinding.ActivityApprovalDetailBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.activity_approval_list:
                    return com.talvarel.qiyunonline.databinding.ActivityApprovalListBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.activity_attendance_records:
                    return com.talvarel.qiyunonline.databinding.ActivityAttendanceRecordsBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.activity_attendance_sign:
                    return com.talvarel.qiyunonline.databinding.ActivityAttendanceSignBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.activity_confirm_exchange:
                    return com.talvarel.qiyunonline.databinding.ActivityConfirmExchangeBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.activity_contact_person_info_acyivity:
                    return com.talvarel.qiyunonline.databinding.ActivityContactPersonInfoAcyivityBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.activity_exchange_record:
                    return com.talvarel.qiyunonline.databinding.ActivityExchangeRecordBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.activity_file_list:
                    return com.talvarel.qiyunonline.databinding.ActivityFileListBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.activity_file_preview_image:
                    return com.talvarel.qiyunonline.databinding.ActivityFilePreviewImageBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.activity_file_preview_not_support:
                    return com.talvarel.qiyunonline.databinding.ActivityFilePreviewNotSupportBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.activity_id_card_info:
                    return com.talvarel.qiyunonline.databinding.ActivityIdCardInfoBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.activity_main:
                    return com.talvarel.qiyunonline.databinding.ActivityMainBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.activity_out_sign_in:
                    return com.talvarel.qiyunonline.databinding.ActivityOutSignInBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.activity_payroll_verification:
                    return com.talvarel.qiyunonline.databinding.ActivityPayrollVerificationBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.activity_point_mall:
                    return com.talvarel.qiyunonline.databinding.ActivityPointMallBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.activity_post_announcement:
                    return com.talvarel.qiyunonline.databinding.ActivityPostAnnouncementBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.activity_pre_entry:
                    return com.talvarel.qiyunonline.databinding.ActivityPreEntryBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.activity_reset_login_password:
                    return com.talvarel.qiyunonline.databinding.ActivityResetLoginPasswordBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.activity_search_contact:
                    return com.talvarel.qiyunonline.databinding.ActivitySearchContactBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.activity_sms_code_verificate:
                    return com.talvarel.qiyunonline.databinding.ActivitySmsCodeVerificateBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.activity_start:
                    return com.talvarel.qiyunonline.databinding.ActivityStartBinding.bind(view, bindingComponent);
                // Small reusable layouts such as the empty views resolve the same way as activity
                // and fragment screens. Any layout with an entry here can be bound through this
                // method.
                case com.talvarel.qiyunonline.R.layout.empty_view:
                    return com.talvarel.qiyunonline.databinding.EmptyViewBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.empty_view_center:
                    return com.talvarel.qiyunonline.databinding.EmptyViewCenterBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.fragment_attendance_normal:
                    return com.talvarel.qiyunonline.databinding.FragmentAttendanceNormalBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.fragment_attendance_records:
                    return com.talvarel.qiyunonline.databinding.FragmentAttendanceRecordsBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.fragment_file_list:
                    return com.talvarel.qiyunonline.databinding.FragmentFileListBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.fragment_login:
                    return com.talvarel.qiyunonline.databinding.FragmentLoginBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.fragment_login_by_password:
                    return com.talvarel.qiyunonline.databinding.FragmentLoginByPasswordBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.fragment_login_by_sms:
                    return com.talvarel.qiyunonline.databinding.FragmentLoginBySmsBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.fragment_message:
                    return com.talvarel.qiyunonline.databinding.FragmentMessageBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.fragment_organization:
                    return com.talvarel.qiyunonline.databinding.FragmentOrganizationBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.fragment_personal_homepage:
                    return com.talvarel.qiyunonline.databinding.FragmentPersonalHomepageBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.fragment_set_safety_code:
                    return com.talvarel.qiyunonline.databinding.FragmentSetSafetyCodeBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.fragment_setting:
                    return com.talvarel.qiyunonline.databinding.FragmentSettingBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.fragment_shopping_mall_list:
                    return com.talvarel.qiyunonline.databinding.FragmentShoppingMallListBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.fragment_task_point:
                    return com.talvarel.qiyunonline.databinding.FragmentTaskPointBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.fragment_work:
                    return com.talvarel.qiyunonline.databinding.FragmentWorkBinding.bind(view, bindingComponent);
                // List-item layouts go through the same single-view bind path. A caller binding
                // many rows calls this once per row view with the same layoutId.
                case com.talvarel.qiyunonline.R.layout.list_announcement:
                    return com.talvarel.qiyunonline.databinding.ListAnnouncementBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.list_item_organization:
                    return com.talvarel.qiyunonline.databinding.ListItemOrganizationBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.view_file_list_filter:
                    return com.talvarel.qiyunonline.databinding.ViewFileListFilterBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.view_file_list_order:
                    return com.talvarel.qiyunonline.databinding.ViewFileListOrderBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.view_input:
                    return com.talvarel.qiyunonline.databinding.ViewInputBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.view_task_profile:
                    return com.talvarel.qiyunonline.databinding.ViewTaskProfileBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.view_work_attendance:
                    return com.talvarel.qiyunonline.databinding.ViewWorkAttendanceBinding.bind(view, bindingComponent);
                case com.talvarel.qiyunonline.R.layout.view_work_weather:
                    // Every matched case has already returned, so control reaches the end of the
                    // switch only for an ID with no case. That includes 0, which getLayoutId
                    // returns for an unknown tag.
                    return com.talvarel.qiyunonline.databinding.ViewWorkWeatherBinding.bind(view, bindingComponent);
        }
        // Null is the only signal of an unknown layout ID here. Callers must check for it, or
        // dereferencing the result will throw.
        return null;
    }
    /**
     * The multi-root-view overload returns null for every layoutId and ignores both
     * bindingComponent and views. Every layout listed in this class is therefore reachable only
     * through the single-view overload.
     */
    ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        return null;
    }
    /**
     * Maps a root-view tag of the form "layout/<layout name>_0" to its layout ID, or to 0 when
     * nothing matches. It switches on the tag's String.hashCode first, so usually only one case is
     * examined. An exact equals check then confirms the text. Example: "layout/activity_main_0"
     * hashes to the value in one case, passes the equals test and returns R.layout.activity_main.
     * "layout/activity_main_1" matches no tag text and ends at return 0.
     */
    int getLayoutId(String tag) {
        // A null tag returns 0 before hashCode is called, which would otherwise throw a
        // NullPointerException. A view with no tag is treated the same as an unrecognised tag.
        if (tag == null) {
            return 0;
        }
        // String.hashCode is fixed by the Java specification, so these integer case labels stay
        // valid across runs and devices. Two different strings can share a hash, which is why each
        // case still compares the full text.
        final int code = tag.hashCode();
        // The case labels are listed in ascending numeric order. A new tag can go anywhere, but
        // its label must be the hashCode of the exact tag string. Two tags with the same hash
        // would need to share one case with two equals checks, because Java forbids duplicate case
        // labels.
        switch(code) {
            case -2041508024: {
                // The comparison is exact and case-sensitive. A tag differing only in letter case,
                // suffix or whitespace fails here even when its hash lands in this case.
                if(tag.equals("layout/fragment_file_list_0")) {
                    return com.talvarel.qiyunonline.R.layout.fragment_file_list;
                }
                // Break rather than return 0, so a string that collides on hash but differs in
                // text leaves the switch and reaches the common return 0 at the end.
                break;
            }
            case -2002974644: {
                if(tag.equals("layout/activity_post_announcement_0")) {
                    return com.talvarel.qiyunonline.R.layout.activity_post_announcement;
                }
                break;
            }
            case -1985036632: {
                if(tag.equals("layout/activity_attendance_records_0")) {
                    return com.talvarel.qiyunonline.R.layout.activity_attendance_records;
                }
                break;
            }
            case -1776062220: {
                if(tag.equals("layout/list_item_organization_0")) {
                    return com.talvarel.qiyunonline.R.layout.list_item_organization;
                }
                break;
            }
            case -1737036756: {
                if(tag.equals("layout/view_file_list_order_0")) {
                    return com.talvarel.qiyunonline.R.layout.view_file_list_order;
                }
                break;
            }
            case -1630568726: {
                if(tag.equals("layout/activity_sms_code_verificate_0")) {
                    return com.talvarel.qiyunonline.R.layout.activity_sms_code_verificate;
                }
                break;
            }
            case -1603563876: {
                if(tag.equals("layout/activity_pre_entry_0")) {
                    return com.talvarel.qiyunonline.R.layout.activity_pre_entry;
                }
                break;
            }
            case -1596525988: {
                if(tag.equals("layout/activity_announcement_list_0")) {
                    return com.talvarel.qiyunonline.R.layout.activity_announcement_list;
                }
                break;
            }
            case -1563694356: {
                // The tag text must spell the layout name exactly as the resource does, including
                // "acyivity". Correcting the spelling in only one place makes the lookup return 0.
                if(tag.equals("layout/activity_contact_person_info_acyivity_0")) {
                    return com.talvarel.qiyunonline.R.layout.activity_contact_person_info_acyivity;
                }
                break;
            }
            case -1395647437: {
                if(tag.equals("layout/view_work_attendance_0")) {
                    return com.talvarel.qiyunonline.R.layout.view_work_attendance;
                }
                break;
            }
            case -1361876254: {
                if(tag.equals("layout/fragment_login_by_sms_0")) {
                    return com.talvarel.qiyunonline.R.layout.fragment_login_by_sms;
                }
                break;
            }
            case -1252597431: {
                if(tag.equals("layout/empty_view_center_0")) {
                    return com.talvarel.qiyunonline.R.layout.empty_view_center;
                }
                break;
            }
            case -1157660239: {
                if(tag.equals("layout/activity_payroll_verification_0")) {
                    return com.talvarel.qiyunonline.R.layout.activity_payroll_verification;
                }
                break;
            }
            case -1021484411: {
                if(tag.equals("layout/activity_search_contact_0")) {
                    return com.talvarel.qiyunonline.R.layout.activity_search_contact;
                }
                break;
            }
            case -986431952: {
                // This tag is a prefix of the password and SMS login tags, yet it cannot match
                // them. The hashes differ, and equals compares the whole string, not a prefix.
                if(tag.equals("layout/fragment_login_0")) {
                    return com.talvarel.qiyunonline.R.layout.fragment_login;
                }
                break;
            }
            case -946468500: {
                if(tag.equals("layout/view_work_weather_0")) {
                    return com.talvarel.qiyunonline.R.layout.view_work_weather;
                }
                break;
            }
            case -775240076: {
                if(tag.equals("layout/fragment_login_by_password_0")) {
                    return com.talvarel.qiyunonline.R.layout.fragment_login_by_password;
                }
                break;
            }
            case -741730208: {
                if(tag.equals("layout/activity_approval_list_0")) {
                    return com.talvarel.qiyunonline.R.layout.activity_approval_list;
                }
                break;
            }
            case -686401940: {
                if(tag.equals("layout/fragment_work_0")) {
                    return com.talvarel.qiyunonline.R.layout.fragment_work;
                }
                break;
            }
            case -292938899: {
                if(tag.equals("layout/fragment_shopping_mall_list_0")) {
                    return com.talvarel.qiyunonline.R.layout.fragment_shopping_mall_list;
                }
                break;
            }
            case -139346157: {
                if(tag.equals("layout/activity_approval_detail_0")) {
                    return com.talvarel.qiyunonline.R.layout.activity_approval_detail;
                }
                break;
            }
            case -53229773: {
                if(tag.equals("layout/activity_exchange_record_0")) {
                    return com.talvarel.qiyunonline.R.layout.activity_exchange_record;
                }
                break;
            }
            case -34961452: {
                if(tag.equals("layout/fragment_personal_homepage_0")) {
                    return com.talvarel.qiyunonline.R.layout.fragment_personal_homepage;
                }
                break;
            }
            case -9834723: {
                if(tag.equals("layout/activity_file_preview_image_0")) {
                    return com.talvarel.qiyunonline.R.layout.activity_file_preview_image;
                }
                break;
            }
            case 30964252: {
                if(tag.equals("layout/view_file_list_filter_0")) {
                    return com.talvarel.qiyunonline.R.layout.view_file_list_filter;
                }
                break;
            }
            case 164866494: {
                if(tag.equals("layout/activity_confirm_exchange_0")) {
                    return com.talvarel.qiyunonline.R.layout.activity_confirm_exchange;
                }
                break;
            }
            case 174604759: {
                if(tag.equals("layout/fragment_setting_0")) {
                    return com.talvarel.qiyunonline.R.layout.fragment_setting;
                }
                break;
            }
            case 222671089: {
                if(tag.equals("layout/fragment_task_point_0")) {
                    return com.talvarel.qiyunonline.R.layout.fragment_task_point;
                }
                break;
            }
            // Worked example: "layout/activity_main_0" has this hashCode value, so this is the
            // only case examined for it. The equals check then passes and the activity_main layout
            // ID is returned.
            case 423753077: {
                if(tag.equals("layout/activity_main_0")) {
                    return com.talvarel.qiyunonline.R.layout.activity_main;
                }
                break;
            }
            case 441990655: {
                if(tag.equals("layout/activity_approval_0")) {
                    return com.talvarel.qiyunonline.R.layout.activity_approval;
                }
                break;
            }
            case 525167711: {
                if(tag.equals("layout/activity_point_mall_0")) {
                    return com.talvarel.qiyunonline.R.layout.activity_point_mall;
                }
                break;
            }
            case 543354516: {
                if(tag.equals("layout/list_announcement_0")) {
                    return com.talvarel.qiyunonline.R.layout.list_announcement;
                }
                break;
            }
            case 601403221: {
                if(tag.equals("layout/view_task_profile_0")) {
                    return com.talvarel.qiyunonline.R.layout.view_task_profile;
                }
                break;
            }
            case 650563941: {
                if(tag.equals("layout/activity_file_preview_not_support_0")) {
                    return com.talvarel.qiyunonline.R.layout.activity_file_preview_not_support;
                }
                break;
            }
            case 699829085: {
                if(tag.equals("layout/activity_reset_login_password_0")) {
                    return com.talvarel.qiyunonline.R.layout.activity_reset_login_password;
                }
                break;
            }
            case 739867413: {
                if(tag.equals("layout/activity_id_card_info_0")) {
                    return com.talvarel.qiyunonline.R.layout.activity_id_card_info;
                }
                break;
            }
            case 776794638: {
                if(tag.equals("layout/fragment_organization_0")) {
                    return com.talvarel.qiyunonline.R.layout.fragment_organization;
                }
                break;
            }
            case 1011323399: {
                if(tag.equals("layout/fragment_attendance_records_0")) {
                    return com.talvarel.qiyunonline.R.layout.fragment_attendance_records;
                }
                break;
            }
            case 1293103142: {
                if(tag.equals("layout/view_input_0")) {
                    return com.talvarel.qiyunonline.R.layout.view_input;
                }
                break;
            }
            case 1393678276: {
                if(tag.equals("layout/fragment_attendance_normal_0")) {
                    return com.talvarel.qiyunonline.R.layout.fragment_attendance_normal;
                }
                break;
            }
            case 1459512601: {
                if(tag.equals("layout/activity_attendance_sign_0")) {
                    return com.talvarel.qiyunonline.R.layout.activity_attendance_sign;
                }
                break;
            }
            case 1505665486: {
                if(tag.equals("layout/fragment_message_0")) {
                    return com.talvarel.qiyunonline.R.layout.fragment_message;
                }
                break;
            }
            case 1595040036: {
                if(tag.equals("layout/fragment_set_safety_code_0")) {
                    return com.talvarel.qiyunonline.R.layout.fragment_set_safety_code;
                }
                break;
            }
            case 1766961933: {
                // The tag "layout/empty_view_0" is distinct from "layout/empty_view_center_0",
                // which has its own case above. Each resolves to its own layout ID.
                if(tag.equals("layout/empty_view_0")) {
                    return com.talvarel.qiyunonline.R.layout.empty_view;
                }
                break;
            }
            case 1818204840: {
                if(tag.equals("layout/activity_start_0")) {
                    return com.talvarel.qiyunonline.R.layout.activity_start;
                }
                break;
            }
            case 1915069564: {
                if(tag.equals("layout/activity_out_sign_in_0")) {
                    return com.talvarel.qiyunonline.R.layout.activity_out_sign_in;
                }
                break;
            }
            case 1956903303: {
                if(tag.equals("layout/activity_file_list_0")) {
                    return com.talvarel.qiyunonline.R.layout.activity_file_list;
                }
                break;
            }
        }
        // 0 is the single no-match result. It covers tags whose hash is absent and tags whose hash
        // matched but whose text did not. Passing it on to getDataBinder gives null, because no
        // case there handles 0.
        return 0;
    }
    /**
     * Turns a binding-variable id into its name by using the id directly as an index into
     * InnerBrLookup.sKeys. Example: id 0 gives "_all" and id 20 gives "user". Id 21, or any
     * negative id, gives null because the array holds 21 names.
     */
    String convertBrIdToString(int id) {
        // Both bounds are checked before indexing, so an out-of-range id returns null instead of
        // throwing ArrayIndexOutOfBoundsException. The upper bound is read from the array's
        // current length, not a fixed count.
        if (id < 0 || id >= InnerBrLookup.sKeys.length) {
            return null;
        }
        // The returned string is the array element itself. An id is only meaningful if it was
        // assigned from the same position in this array.
        return InnerBrLookup.sKeys[id];
    }
    /**
     * The names are kept in a nested static class, so the array is built when convertBrIdToString
     * first reads sKeys. Java initialises a nested class on its first static field access, not
     * when DataBinderMapper loads.
     */
    private static class InnerBrLookup {
        /**
         * Position is meaning: the index of each name is its id, and the list runs in ASCII order,
         * which is why "_all" comes before the lowercase names. Inserting, removing or reordering
         * an entry shifts the ids of every later name. Names such as "fragmnet" beside "fragment",
         * and "handle" beside "handler", are separate entries with their own ids.
         */
        static String[] sKeys = new String[]{
            "_all"
            ,"activity"
            ,"announcement"
            ,"app"
            ,"approvalCount"
            ,"atWorklogCount"
            ,"code"
            ,"company"
            ,"fragment"
            ,"fragmnet"
            ,"handle"
            ,"handler"
            ,"idCard"
            ,"location"
            ,"messageTips"
            ,"newEmployee"
            ,"password"
            ,"presenter"
            ,"time"
            ,"uiConfigs"
            ,"user"};
    }
}
