/*
 * Holds the relative endpoint paths that ApiService joins with its token segment inside its
 * annotations, grouped by caller, plus one mutable key string.
 */
package com.oblavo.drkaranbhutani.api;

/**
 * The path fields are static final String literals, so they count as compile-time constants, which
 * Java requires for annotation values. Making any of them non-final or computed would break
 * ApiService's annotations.
 */
public class AppConfig {


    //Login and Register
    public static final String URL_REG = "api/Usersreg_v1/";
    public static final String URL_LOGIN = "api/Userslogin/";
    public static final String URL_OTP_VERIFICATION = "api/Usersotpverification/";
    public static final String URL_FORGOT_PASSWORD = "api/Userforgetpassword/";
    /**
     * Used by getForgotPasswordOtp. It differs from URL_OTP_VERIFICATION only in its first
     * segment, so the two OTP checks reach separate endpoints.
     */
    public static final String URL_FORGOT_PASSWORD_OTP = "api/Reuserotpverification/";
    public static final String URL_CHANGE_PASSWORD = "api/Userchangepassword/";


    //User and Doctor Profile
    public static final String URL_PROFILE = "api/Update_profile/";
    /**
     * Target of the multipart upload in submitImage, the one path here used with a multipart body.
     */
    public static final String URL_PROFILE_PIC = "api/Imageupload/";


    //User Appointment
    public static final String URL_SCHEDULE = "api/Get_schedule_v2/";
    /**
     * Patient bookings post here, while doctor bookings use URL_SUBMIT_DOCTOR_BOOK_APPOINTMENT
     * with the same fields.
     */
    public static final String URL_SCHEDULE_APPN = "api/Book_appointment/";
    public static final String URL_VIEW_APPN = "api/Appointment_details/";
    /**
     * Same string as URL_RESCHEDULE_APPOINTMENT_ACCEPT, so calls built on either constant reach
     * one endpoint.
     */
    public static final String URL_USER_NOTIFICATION = "api/Accept_reschedule_appointment/";
    public static final String URL_GET_ALL_NOTIFICATION = "api/Get_blog_list/";
    public static final String URL_SUBMIT_USER_PAYMENT_DETAIL = "api/Payment/";
    public static final String URL_SUBMIT_USER_RE_SCHEDULE_APPOINTMENT = "api/Reschedule_appointment/";
    public static final String URL_UPDDATE_USER_VERIFICATION_STATUS = "api/Pateints_verified/";
    /**
     * The only path without a trailing slash. It extends the URL_UPDDATE_USER_VERIFICATION_STATUS
     * path by one more segment.
     */
    public static final String URL_CHECK_VERIFIED_USER_STATUS = "api/Pateints_verified/check_patient_status";


    //Doctor Appointment
    public static final String URL_SUBMIT_DOCTOR_BOOK_APPOINTMENT = "api/Book_appointment_by_doctor/";
    public static final String URL_GET_ALL_PATIENTS_LIST = "api/Get_pateints_list/";
    public static final String URL_DOCTOR_TODAYS_APPOINTMENTS = "api/Doctor_appointment_today/";
    public static final String URL_DOCTOR_UPCOMING_APPOINTMENTS = "api/Doctor_appointment_upcoming/";
    public static final String URL_GET_FEEDBACK = "api/Get_feedback/";
    public static final String URL_POST_FEEDBACK = "api/User_feedback/";
    public static final String URL_VIEW_APP_DOC = "api/Pateints_appointment_list/";
    public static final String URL_SUBMIT_APPOINTMENT_PRICE = "api/Appointment_payment/";
    public static final String URL_SUBMIT_APPOINTMENT_INTERVAL = "api/Set_time_interval/";
    public static final String URL_SUBMIT_APPOINTMENT_SLOT_AND_INTERVAL = "api/Set_schedule/";
    public static final String URL_NOTIFICATION_SETTING = "api/Doctor_setting/";
    public static final String URL_GET_SETTING_RESPONSE = "api/Setting_status/";
    /**
     * Shared by submitRescheduleAppointmentStatus and doctorApproveRescheduleAppointmentRequest.
     */
    public static final String URL_RESCHEDULE_APPOINTMENT_ACCEPT = "api/Accept_reschedule_appointment/";
    public static final String URL_APPOINTMENT_ACCEPT = "api/Accept_appointment/";
    public static final String URL_CREATE_NOTIFICATION = "api/Blog/";
    public static final String URL_DOCTOR_APPOINTMENT_RESCHEDULE_DATA = "api/Get_reschedule_appointment_data/";
    public static final String URL_GET_APPOINTMENT_PRICE = "api/Get_appointment_price/";
    public static final String URL_DOCTOR_GET_DOCTOR_WEEK_SCHEDULE_TIMMING = "api/Get_days_schedule_detail/";
    /**
     * Per-day schedule writes go here, while URL_SUBMIT_APPOINTMENT_SLOT_AND_INTERVAL takes a
     * single range.
     */
    public static final String URL_DOCTOR_SUBMIT_WEEK_SCHEDULE_TIMMING = "api/Set_schedule_v2/";
    public static final String URL_DOCTOR_GET_UNAPPROVED_APPOINTMENTS = "api/Get_all_appointment_list/";


    //User
    public static final String URL_GET_USER_APPOINTMENT_HISTORY = "api/User_appointment_history/";
    public static final String URL_GET_USER_PAYMENT_HISTORY = "api/Payment_Detail/";

    /**
     * Unlike the path constants, this field is not final, so it is not a compile-time constant,
     * cannot appear in an annotation value, and any code can reassign it at runtime.
     */
    public static String secretKey = "SECRET_KEY_PLACEHOLDER";


}
