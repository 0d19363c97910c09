/*
 * Declares the Retrofit contract for the clinic backend. Each method maps to one HTTP endpoint
 * whose relative path is an AppConfig constant joined with the shared token segment, except
 * checkVerifiedUserStatus, which has no token. Each method returns a Call that the caller runs
 * with execute or enqueue. Most endpoints are form-encoded POSTs that end with a mobile_token
 * field. Two doctor-side reads are parameterless GETs, and the profile picture upload is the one
 * multipart request. Patient calls for login, OTP, profile, booking, history and payment come
 * first, followed by doctor calls for patient lists, pricing, schedules, settings and
 * rescheduling.
 */
package com.oblavo.drkaranbhutani.api;

import com.oblavo.drkaranbhutani.Response.ChangePasswordResponse;
import com.oblavo.drkaranbhutani.Response.ForgotPasswordResponse;
import com.oblavo.drkaranbhutani.Response.ProfilePicResponse;
import com.oblavo.drkaranbhutani.Response.ProfileResponse;
import com.oblavo.drkaranbhutani.Response.SettingResponse;
import com.oblavo.drkaranbhutani.Response.UserInfoResponse;
import com.oblavo.drkaranbhutani.Response.UserNotificationResponse;
import com.oblavo.drkaranbhutani.common.Response.CommonResponse;
import com.oblavo.drkaranbhutani.common.Response.NotificationResponse;
import com.oblavo.drkaranbhutani.common.Response.TimeSlotResponse;
import com.oblavo.drkaranbhutani.doctor.RescheduleApproveAppointmentResponse;
import com.oblavo.drkaranbhutani.doctor.appointment.upcoming.response.DoctorAppointmentResponse;
import com.oblavo.drkaranbhutani.doctor.patients_list.response.PaintientListResponse;
import com.oblavo.drkaranbhutani.doctor.patients_list.response.VerifiedUserStatusResponse;
import com.oblavo.drkaranbhutani.doctor.setting.response.GetSettingResponse;
import com.oblavo.drkaranbhutani.doctor.setting.time_slots.WeekDaysDetailsResponse;
import com.oblavo.drkaranbhutani.doctor.un_approved_appointments.response.UnApporovedAppointmentResponse;
import com.oblavo.drkaranbhutani.patient.feedback.FeedBackResponse;
import com.oblavo.drkaranbhutani.patient.feedback.GetFeedbackResponse;
import com.oblavo.drkaranbhutani.patient.login_and_register.LoginResponse;
import com.oblavo.drkaranbhutani.patient.login_and_register.RegistrationResponse;
import com.oblavo.drkaranbhutani.patient.schedule_appointment.AppointmentPriceResponse;
import com.oblavo.drkaranbhutani.patient.view_appointment.response.AppointmentAcceptResponse;
import com.oblavo.drkaranbhutani.patient.view_appointment.response.AppointmentResponse;
import com.oblavo.drkaranbhutani.patient.view_appointment.response.UserAppointmentHistoryResponse;
import com.oblavo.drkaranbhutani.patient.view_appointment.response.ViewAppointmentResponse;
import com.oblavo.drkaranbhutani.payment.response.UserPaymentHistoryResponse;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;

/**
 * Retrofit.create builds the implementation at runtime. Each relative path resolves against the
 * base URL of that Retrofit instance, which is why no path here starts with a slash: a leading
 * slash would resolve from the host root and drop any base path.
 */
public interface ApiService {

    /**
     * As an interface field this is implicitly public static final. It must stay a compile-time
     * constant because every annotation value concatenates it with an AppConfig constant. Its
     * trailing slash makes each URL end in a slash: URL_LOGIN gives api/Userslogin/, then the
     * token segment, then /.
     */
    public static final String token = "API_TOKEN_PLACEHOLDER/";

    @FormUrlEncoded
    @POST(AppConfig.URL_REG + token)
    Call<RegistrationResponse> getRegister(@Field("name") String registerName,
                                           @Field("mobile") String mobile,
                                           @Field("password") String password,
                                           @Field("registration_token") String registration_token,
                                           @Field("mobile_token") String mobile_token);

    /**
     * getOtpVerification and getForgotPasswordOtp also parse their replies into LoginResponse, so
     * all three flows are read through one model even though they post to different paths.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_LOGIN + token)
    Call<LoginResponse> getLogin(@Field("mobile") String mobile,
                                 @Field("password") String password,
                                 @Field("registration_token") String registration_token,
                                 @Field("mobile_token") String mobile_token);


    /**
     * Sends mobile and otp without any password, so the OTP alone is what this request submits for
     * checking.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_OTP_VERIFICATION + token)
    Call<LoginResponse> getOtpVerification(@Field("mobile") String mobile,
                                           @Field("otp") String otp,
                                           @Field("mobile_token") String mobile_token);


    /**
     * Sends only mobile and mobile_token and parses the reply into ForgotPasswordResponse. The OTP
     * check for this flow goes through getForgotPasswordOtp instead.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_FORGOT_PASSWORD + token)
    Call<ForgotPasswordResponse> getForgotPassword(@Field("mobile") String mobile,
                                                   @Field("mobile_token") String mobile_token);


    /**
     * Sends the same three fields as getOtpVerification but to a different path:
     * Reuserotpverification rather than Usersotpverification.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_FORGOT_PASSWORD_OTP + token)
    Call<LoginResponse> getForgotPasswordOtp(@Field("mobile") String mobile,
                                             @Field("otp") String otp,
                                             @Field("mobile_token") String mobile_token);


    /**
     * The account is identified by mobile here, not by user_id as in the profile calls, so the
     * caller must pass the same mobile string used at login.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_CHANGE_PASSWORD + token)
    Call<ChangePasswordResponse> getchangePassword(@Field("mobile") String mobile,
                                                   @Field("password") String password,
                                                   @Field("mobile_token") String mobile_token);


    /**
     * Despite the get prefix, this posts every profile field as an update. The field is named sex
     * here, while the booking calls use gender for the same kind of value.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_PROFILE + token)
    Call<ProfileResponse> getProfileDeatails(@Field("user_id") String user_id,
                                             @Field("name") String name,
                                             @Field("email") String email,
                                             @Field("mobile") String mobile,
                                             @Field("age") String age,
                                             @Field("sex") String sex,
                                             @Field("mobile_token") String mobile_token);

    @Multipart
    @POST(AppConfig.URL_PROFILE_PIC + token)
    Call<ProfilePicResponse> submitImage(@Part("user_id") RequestBody user_id,
                                         @Part("mobile_token") RequestBody mobile_token,
                                         @Part MultipartBody.Part file);


    /**
     * Every value is a String, including amount and payment_status, so the caller decides the text
     * format. For example, an amount of 500 is sent as amount=500 only if the caller formats it
     * that way.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_SUBMIT_USER_PAYMENT_DETAIL + token)
    Call<CommonResponse> submitUserPaymentDetails(@Field("user_id") String user_id,
                                                  @Field("date") String date,
                                                  @Field("payment_id") String payment_id,
                                                  @Field("amount") String amount,
                                                  @Field("payment_status") String payment_status,
                                                  @Field("error_response") String error_response,
                                                  @Field("mobile_token") String mobile_token);


    /**
     * Only the date is sent. The returned TimeSlotResponse is the slot data for that one day.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_SCHEDULE + token)
    Call<TimeSlotResponse> getSchedule(@Field("user_appointment_date") String userAppointmentDate,
                                       @Field("mobile_token") String mobile_token);


    @FormUrlEncoded
    @POST(AppConfig.URL_SUBMIT_DOCTOR_BOOK_APPOINTMENT + token)
    Call<AppointmentResponse> doctorBookAppointment(@Field("user_id") String userId,
                                                    @Field("name") String name,
                                                    @Field("mobile") String mobile,
                                                    @Field("age") String age,
                                                    @Field("gender") String gender,
                                                    @Field("problem") String problem,
                                                    @Field("user_appointment_date") String userAppointmentDate,
                                                    @Field("time_slot") String timeSlot,
                                                    @Field("referral_name") String referralName,
                                                    @Field("mobile_token") String mobile_token);

    /**
     * Sends the same fields as doctorBookAppointment, but to a different path.
     * Both calls parse their reply into AppointmentResponse.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_SCHEDULE_APPN + token)
    Call<AppointmentResponse> userBookAppointment(@Field("user_id") String user_id,
                                                  @Field("name") String name,
                                                  @Field("mobile") String mobile,
                                                  @Field("age") String age,
                                                  @Field("gender") String gender,
                                                  @Field("problem") String problem,
                                                  @Field("user_appointment_date") String user_appointment_date,
                                                  @Field("time_slot") String time_slot,
                                                  @Field("referral_name") String referral_name,
                                                  @Field("mobile_token") String mobile_token);


    /**
     * Sends no user identifier, so the request body is identical for every caller. Items created
     * by createNotificationUpdate are posted to a different path from the one read here.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_GET_ALL_NOTIFICATION + token)
    Call<NotificationResponse> getAllTheNotification(@Field("mobile_token") String mobile_token);


    /**
     * Keyed by user_id. The server decides which of that user's appointments appear in
     * ViewAppointmentResponse.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_VIEW_APPN + token)
    Call<ViewAppointmentResponse> getAppointmentDetails(@Field("user_id") String user_id,
                                                        @Field("mobile_token") String mobile_token);


    /**
     * Same two fields as getAppointmentDetails and getUserPaymentHistory; only the path and the
     * reply type differ.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_GET_USER_APPOINTMENT_HISTORY + token)
    Call<UserAppointmentHistoryResponse> getUserAppointmentHistory(@Field("user_id") String user_id,
                                                                   @Field("mobile_token") String mobile_token);

    /**
     * Keyed by user_id like the appointment history call. The reply is parsed into
     * UserPaymentHistoryResponse.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_GET_USER_PAYMENT_HISTORY + token)
    Call<UserPaymentHistoryResponse> getUserPaymentHistory(@Field("user_id") String user_id,
                                                           @Field("mobile_token") String mobile_token);

    /**
     * URL_USER_NOTIFICATION holds the same path text as URL_RESCHEDULE_APPOINTMENT_ACCEPT. This
     * call, submitRescheduleAppointmentStatus and doctorApproveRescheduleAppointmentRequest
     * therefore all post to one endpoint and differ only in the fields they send.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_USER_NOTIFICATION + token)
    Call<UserNotificationResponse> getUserNotification(@Field("user_id") String user_id,
                                                       @Field("user_appointment_date") String user_appointment_date,
                                                       @Field("time_slot") String time_slot,
                                                       @Field("mobile_token") String mobile_token);


    //Doctor API
    @FormUrlEncoded
    @POST(AppConfig.URL_GET_ALL_PATIENTS_LIST + token)
    Call<PaintientListResponse> getAllPatientsList(@Field("mobile") String mobile,
                                                   @Field("mobile_token") String mobile_token);

    /**
     * Keyed by mobile rather than user_id. It shares DoctorAppointmentResponse with the upcoming
     * list, so one model parses both replies.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_DOCTOR_TODAYS_APPOINTMENTS + token)
    Call<DoctorAppointmentResponse> getDoctorTodaysAppointments(@Field("mobile") String mobile,
                                                                @Field("mobile_token") String mobile_token);


    /**
     * Same fields and reply type as getDoctorTodaysAppointments; only the path selects the
     * upcoming list instead of today's.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_DOCTOR_UPCOMING_APPOINTMENTS + token)
    Call<DoctorAppointmentResponse> getDoctorUpcomingAppointments(@Field("mobile") String mobile,
                                                                  @Field("mobile_token") String mobile_token);


    /**
     * The feedback text goes as a single form field beside the sender's mobile.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_POST_FEEDBACK + token)
    Call<FeedBackResponse> postFeedback(@Field("mobile") String mobile,
                                        @Field("feedback") String feedback,
                                        @Field("mobile_token") String mobile_token);

    /**
     * Reads feedback with the same mobile key that postFeedback writes with.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_GET_FEEDBACK + token)
    Call<GetFeedbackResponse> getFeedback(@Field("mobile") String mobile,
                                          @Field("mobile_token") String mobile_token);


    /**
     * Posts to URL_VIEW_APP_DOC. Together with mobile, the date and time fields pick out one
     * appointment's patient information.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_VIEW_APP_DOC + token)
    Call<UserInfoResponse> getUserInfo(@Field("mobile") String mobile,
                                       @Field("date") String date,
                                       @Field("time") String time,
                                       @Field("mobile_token") String mobile_token);


    @GET(AppConfig.URL_GET_APPOINTMENT_PRICE + token)
    Call<AppointmentPriceResponse> getAppointmentPrice();


    /**
     * appointment_price is a primitive int, so it can never be null and is always sent as decimal
     * text: 500 becomes appointment_price=500.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_SUBMIT_APPOINTMENT_PRICE + token)
    Call<CommonResponse> submitAppointmentPrice(@Field("appointment_price") int appointmentPrice,
                                                @Field("mobile_token") String mobile_token);


    /**
     * The interval is passed as a String, so its unit and format come from the caller.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_SUBMIT_APPOINTMENT_INTERVAL + token)
    Call<CommonResponse> submitAppointmentInterval(@Field("time_interval") String timeInterval,
                                                   @Field("mobile_token") String mobile_token);


    /**
     * Sets one start and end range for the schedule in the same request as the interval.
     * submitTimeSettingData instead sets a range for each day_id.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_SUBMIT_APPOINTMENT_SLOT_AND_INTERVAL + token)
    Call<CommonResponse> submitAppointmentSlotAndInterval(@Field("start_time") String start_time,
                                                          @Field("end_time") String end_time,
                                                          @Field("time_interval") String timeInterval,
                                                          @Field("mobile_token") String mobile_token);


    //Doctor notification setting API

    @FormUrlEncoded
    @POST(AppConfig.URL_NOTIFICATION_SETTING + token)
    Call<SettingResponse> getSetting(@Field("setting_title") String setting_title,
                                     @Field("set_status") Integer set_status,
                                     @Field("mobile_token") String mobile_token);


    /**
     * Sends only mobile_token. The reply reports setting status, while getSetting writes one
     * setting_title and set_status pair.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_GET_SETTING_RESPONSE + token)
    Call<GetSettingResponse> getSettingResponse(@Field("mobile_token") String mobile_token);


    /**
     * appointment_id and confirm_status are Integer objects here, while
     * doctorApproveRescheduleAppointmentRequest sends them as Strings to the same path and leaves
     * out reason.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_RESCHEDULE_APPOINTMENT_ACCEPT + token)
    Call<CommonResponse> submitRescheduleAppointmentStatus(@Field("appointment_id") Integer appointment_id,
                                                           @Field("confirm_status") Integer confirm_status,
                                                           @Field("reason") String reason,
                                                           @Field("mobile_token") String mobile_token);


    /**
     * Parameterless GET. The whole unapproved list comes from the path alone.
     */
    @GET(AppConfig.URL_DOCTOR_GET_UNAPPROVED_APPOINTMENTS + token)
    Call<UnApporovedAppointmentResponse> getUnapprovedAppointments();


    /**
     * user_id is an Integer here but a String in the other calls. Form encoding turns both into
     * the same text, e.g. 42 becomes user_id=42. The status and reason fields carry the doctor's
     * decision on the slot named by date and time_slot.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_APPOINTMENT_ACCEPT + token)
    Call<AppointmentAcceptResponse> appointmentAccept(@Field("user_id") Integer user_id,
                                                      @Field("user_appointment_date") String user_appointment_date,
                                                      @Field("time_slot") String time_slot,
                                                      @Field("status") Integer status,
                                                      @Field("reason") String reason,
                                                      @Field("mobile_token") String mobile_token);


    /**
     * Writes a title and description entry. getAllTheNotification reads entries from a different
     * path.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_CREATE_NOTIFICATION + token)
    Call<CommonResponse> createNotificationUpdate(@Field("title") String title,
                                                  @Field("description") String description,
                                                  @Field("mobile_token") String mobile_token);


    /**
     * Same URL as submitRescheduleAppointmentStatus, but the ids go as Strings and no reason field
     * is sent.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_RESCHEDULE_APPOINTMENT_ACCEPT + token)
    Call<CommonResponse> doctorApproveRescheduleAppointmentRequest(@Field("appointment_id") String appointment_id,
                                                                   @Field("confirm_status") String confirm_status,
                                                                   @Field("mobile_token") String mobile_token);


    /**
     * Fetches data for the one appointment named by appointment_id, parsed into
     * RescheduleApproveAppointmentResponse.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_DOCTOR_APPOINTMENT_RESCHEDULE_DATA + token)
    Call<RescheduleApproveAppointmentResponse> getRescheduleAppointmentData(@Field("appointment_id") String appointment_id,
                                                                            @Field("mobile_token") String mobile_token);


    /**
     * Sends one day at a time: day_id selects the weekday, and status goes with its start and end
     * times. A full week needs one call per day.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_DOCTOR_SUBMIT_WEEK_SCHEDULE_TIMMING + token)
    Call<CommonResponse> submitTimeSettingData(@Field("start_time") String start_time,
                                               @Field("end_time") String end_time,
                                               @Field("day_id") Integer day_id,
                                               @Field("status") Integer status,
                                               @Field("mobile_token") String mobile_token);


    /**
     * Sends only mobile_token. The reply is the per-day schedule that submitTimeSettingData writes
     * one day at a time.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_DOCTOR_GET_DOCTOR_WEEK_SCHEDULE_TIMMING + token)
    Call<WeekDaysDetailsResponse> getScheduleOfWeekForDoctor(@Field("mobile_token") String mobile_token);


    /**
     * Sends the booking fields, all but the referral name, together with appointment_id. This way
     * the new date and slot arrive alongside the patient details in a single request.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_SUBMIT_USER_RE_SCHEDULE_APPOINTMENT + token)
    Call<CommonResponse> userReScheduleAppointment(@Field("user_id") String user_id,
                                                   @Field("appointment_id") Integer appointment_id,
                                                   @Field("name") String name,
                                                   @Field("mobile") String mobile,
                                                   @Field("age") String age,
                                                   @Field("gender") String gender,
                                                   @Field("problem") String problem,
                                                   @Field("user_appointment_date") String user_appointment_date,
                                                   @Field("time_slot") String time_slot,
                                                   @Field("mobile_token") String mobile_token);


    /**
     * Shares the Pateints_verified path prefix with checkVerifiedUserStatus. This call carries the
     * token segment and sends user_id and verified_status as Integer.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_UPDDATE_USER_VERIFICATION_STATUS + token)
    Call<CommonResponse> updateUserVerificationStatus(@Field("user_id") Integer user_id,
                                                      @Field("verified_status") Integer verified_status,
                                                      @Field("mobile_token") String mobile_token);


    /**
     * This is the only endpoint here whose path is not followed by token, so its URL ends at
     * check_patient_status with no trailing slash.
     */
    @FormUrlEncoded
    @POST(AppConfig.URL_CHECK_VERIFIED_USER_STATUS)
    Call<VerifiedUserStatusResponse>  checkVerifiedUserStatus(@Field("user_id") String user_id);
}
